/*
 * Binds the image and nextStep views of FillInTheAvatarActivity and sends clicks on both to its
 * onViewClicked(View), so the switch on view id chooses the action. unbind reverses the binding.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class FillInTheAvatarActivity_ViewBinding implements Unbinder {
  private FillInTheAvatarActivity target;

  /**
   * The bound views are kept so unbind can remove their click listeners.
   */
  private View view7f0801ac;

  private View view7f080293;

  public FillInTheAvatarActivity_ViewBinding(FillInTheAvatarActivity target) {
    // Uses the window's decor view as the root for looking up the views.
    this(target, target.getWindow().getDecorView());
  }

  public FillInTheAvatarActivity_ViewBinding(final FillInTheAvatarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such id; the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    view7f0801ac = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap does not
    // start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.nextStep, "field 'nextStep'", TextView.class);
    view7f080293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FillInTheAvatarActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.nextStep = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    view7f0801ac.setOnClickListener(null);
    view7f0801ac = null;
    view7f080293.setOnClickListener(null);
    view7f080293 = null;
  }
}
