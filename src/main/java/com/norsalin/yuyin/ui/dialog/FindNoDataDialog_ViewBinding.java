/*
 * Connects a FindNoDataDialog to its inflated view. The constructor looks up each annotated view
 * by id, stores it in the dialog's fields, and attaches click listeners that forward to
 * onViewClicked. It keeps the two clickable views so unbind can detach their listeners. unbind
 * then nulls the dialog fields and the stored views, and it may run only once.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class FindNoDataDialog_ViewBinding implements Unbinder {
  private FindNoDataDialog target;

  /**
   * Kept only so unbind can remove the listener later.
   */
  private View toOpenView;
  private View notOpenView;

  @UiThread
  public FindNoDataDialog_ViewBinding(FindNoDataDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source, so a layout missing any of these ids fails at bind time.
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toOpen, "field 'toOpen' and method 'onViewClicked'");
    target.toOpen = Utils.castView(view, R.id.toOpen, "field 'toOpen'", TextView.class);
    toOpenView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, which
    // switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notOpen, "field 'notOpen' and method 'onViewClicked'");
    target.notOpen = Utils.castView(view, R.id.notOpen, "field 'notOpen'", TextView.class);
    notOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindNoDataDialog target = this.target;
    // A second unbind call lands here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint = null;
    target.toOpen = null;
    target.notOpen = null;
    target.image = null;

    // Listeners are removed so the views no longer forward clicks to the released dialog.
    toOpenView.setOnClickListener(null);
    toOpenView = null;
    notOpenView.setOnClickListener(null);
    notOpenView = null;
  }
}
