/*
 * Butter Knife binder for EditHintDialog. It assigns two images and three text views into the
 * target, and it sends clicks on start_button and dismiss to the target's onViewClicked, which
 * decides by view id. unbind clears those fields, detaches both listeners, and throws if it is
 * called a second time.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class EditHintDialog_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which marks the bindings as cleared.
   */
  private EditHintDialog target;

  /**
   * Keeps a reference to start_button because unbind nulls the target's field before it removes
   * the listener.
   */
  private View startButtonClickView;

  private View dismissClickView;

  public EditHintDialog_ViewBinding(EditHintDialog target, View source) {
    this.target = target;

    View view;
    // Missing ids or wrong view types fail immediately, with this description in Butter Knife's
    // exception message.
    target.hint_content = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'hint_content'", TextView.class);
    target.hint_title = Utils.findRequiredViewAsType(source, R.id.hint_title, "field 'hint_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_button, "field 'start_button' and method 'onViewClicked'");
    target.start_button = Utils.castView(view, R.id.start_button, "field 'start_button'", TextView.class);
    startButtonClickView = view;
    // The debouncing listener drops a click that arrives before the previous click's reset is
    // posted, so a double tap cannot launch act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // image and image2 get no listeners. initData only toggles their visibility and image.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onViewClicked'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", TextView.class);
    dismissClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditHintDialog target = this.target;
    // A repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint_content = null;
    target.hint_title = null;
    target.start_button = null;
    target.image = null;
    target.image2 = null;
    target.dismiss = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // dialog.
    startButtonClickView.setOnClickListener(null);
    startButtonClickView = null;
    dismissClickView.setOnClickListener(null);
    dismissClickView = null;
  }
}
