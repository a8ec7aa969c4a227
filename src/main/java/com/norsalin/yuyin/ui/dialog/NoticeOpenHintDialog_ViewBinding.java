/*
 * Connects a NoticeOpenHintDialog to the views in its layout. The constructor looks up each
 * required view under the source view and stores it in the matching field of the target. It also
 * sends clicks on the start button and the dismiss view to the target's onViewClicked, through
 * debounced listeners. unbind clears those fields and both listeners, and it may be called only
 * once.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norsalin.yuyin.R;

public class NoticeOpenHintDialog_ViewBinding implements Unbinder {
  private NoticeOpenHintDialog target;

  /**
   * Kept so that unbind can remove the click listener from this view later.
   */
  private View startButtonView;

  private View dismissView;

  public NoticeOpenHintDialog_ViewBinding(NoticeOpenHintDialog target, View source) {
    this.target = target;

    View view;
    target.hint_content = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'hint_content'", TextView.class);
    target.hint_title = Utils.findRequiredViewAsType(source, R.id.hint_title, "field 'hint_title'", TextView.class);
    // A single lookup serves both the field and the click handler, so the description names both
    // in case the view is missing.
    view = Utils.findRequiredView(source, R.id.start_button, "field 'start_button' and method 'onViewClicked'");
    target.start_button = Utils.castView(view, R.id.start_button, "field 'start_button'", TextView.class);
    startButtonView = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, so a fast
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onViewClicked'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", TextView.class);
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeOpenHintDialog target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint_content = null;
    target.hint_title = null;
    target.start_button = null;
    target.lottieAnimationView = null;
    target.dismiss = null;

    // Removing the listener lets go of the anonymous listener, which still holds the dialog passed
    // to the constructor.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
