/*
 * Butter Knife binder that attaches BottomBlockDialog's layout views to the target's fields and
 * sends clicks on button1, button2 and cancel to the target's onViewClicked. The constructor looks
 * up each view by id, casts it, and keeps each clickable view so unbind can later remove its
 * listener. unbind clears the fields and listeners and may run only once.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class BottomBlockDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value is how a second unbind call is detected.
   */
  private BottomBlockDialog target;

  /**
   * Kept separately because unbind nulls target.button1 before it detaches the listener.
   */
  private View button1ClickView;

  private View button2ClickView;

  private View cancelClickView;

  public BottomBlockDialog_ViewBinding(BottomBlockDialog target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception Butter Knife throws when the id is missing
    // from source or the view has the wrong type.
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button1, "field 'button1' and method 'onViewClicked'");
    target.button1 = Utils.castView(view, R.id.button1, "field 'button1'", TextView.class);
    button1ClickView = view;
    // The anonymous listener captures the constructor's target parameter, not the field. It keeps
    // the target reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'button2' and method 'onViewClicked'");
    target.button2 = Utils.castView(view, R.id.button2, "field 'button2'", TextView.class);
    button2ClickView = view;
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
    BottomBlockDialog target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear = null;
    target.button1 = null;
    target.button2 = null;
    target.cancel = null;

    // Removing the listeners releases the captured target reference held by each anonymous class.
    button1ClickView.setOnClickListener(null);
    button1ClickView = null;
    button2ClickView.setOnClickListener(null);
    button2ClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
