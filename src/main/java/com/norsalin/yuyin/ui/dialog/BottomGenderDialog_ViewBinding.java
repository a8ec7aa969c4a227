/*
 * Butter Knife binder for BottomGenderDialog. It fills the target's linear and four text view
 * fields from the inflated view, and it sends clicks on unlimited, man, woman and cancel to the
 * target's onViewClicked. That method tells the views apart by id. The constructor stores every
 * clickable view so unbind can detach listeners after the target's fields are cleared. A second
 * unbind call throws.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class BottomGenderDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null here means the bindings are already gone.
   */
  private BottomGenderDialog target;

  /**
   * Holds the unlimited view independently of target.unlimited, which unbind clears first.
   */
  private View unlimitedClickView;

  private View manClickView;

  private View womanClickView;

  private View cancelClickView;

  public BottomGenderDialog_ViewBinding(BottomGenderDialog target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws with this description in the message if R.id.linear is absent or is not
    // a LinearLayout.
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.unlimited, "field 'unlimited' and method 'onViewClicked'");
    target.unlimited = Utils.castView(view, R.id.unlimited, "field 'unlimited'", TextView.class);
    unlimitedClickView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread. A quick double tap therefore fires onViewClicked, and with it callBack, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.man, "field 'man' and method 'onViewClicked'");
    target.man = Utils.castView(view, R.id.man, "field 'man'", TextView.class);
    manClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman, "field 'woman' and method 'onViewClicked'");
    target.woman = Utils.castView(view, R.id.woman, "field 'woman'", TextView.class);
    womanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BottomGenderDialog target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call hit the check above.
    this.target = null;

    target.linear = null;
    target.unlimited = null;
    target.man = null;
    target.woman = null;
    target.cancel = null;

    // Each anonymous listener captures target, so the listeners are removed to stop the views from
    // keeping the dialog reachable.
    unlimitedClickView.setOnClickListener(null);
    unlimitedClickView = null;
    manClickView.setOnClickListener(null);
    manClickView = null;
    womanClickView.setOnClickListener(null);
    womanClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
