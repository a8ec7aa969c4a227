/*
 * Binds PersonalTagsActivity's flowLayout and createTagBtn fields and sends clicks on createTagBtn
 * and the title's right text to onViewClicked through ButterKnife's debounced listener. Both
 * clickable views are kept here so that unbind() can detach their listeners. unbind() also nulls
 * the activity's fields, and a second call throws IllegalStateException.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PersonalTagsActivity_ViewBinding implements Unbinder {
  private PersonalTagsActivity target;

  private View view7f0800fd;

  private View view7f080423;

  public PersonalTagsActivity_ViewBinding(PersonalTagsActivity target) {
    // Binds against the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalTagsActivity_ViewBinding(final PersonalTagsActivity target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.createTagBtn, "field 'createTagBtn' and method 'onViewClicked'");
    target.createTagBtn = Utils.castView(view, R.id.createTagBtn, "field 'createTagBtn'", TextView.class);
    view7f0800fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_rightText gets only a click listener and no field, which is how the save action
    // reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.title_rightText, "method 'onViewClicked'");
    view7f080423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalTagsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.createTagBtn = null;

    // Detaching the listeners stops the views from calling into the activity after it is released.
    view7f0800fd.setOnClickListener(null);
    view7f0800fd = null;
    view7f080423.setOnClickListener(null);
    view7f080423 = null;
  }
}
