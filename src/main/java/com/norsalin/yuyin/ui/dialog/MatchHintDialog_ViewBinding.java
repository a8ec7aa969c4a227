/*
 * Connects a MatchHintDialog to its view: hint_content and IKnow are looked up by id, and the
 * IKnow click is forwarded to onViewClicked through a debouncing listener. unbind may run only
 * once; it clears both fields and detaches the listener from the kept IKnowView.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class MatchHintDialog_ViewBinding implements Unbinder {
  private MatchHintDialog target;

  /**
   * Kept so unbind can detach the click listener after the dialog fields are cleared.
   */
  private View IKnowView;

  @UiThread
  public MatchHintDialog_ViewBinding(MatchHintDialog target, View source) {
    this.target = target;

    target.hint_content = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'hint_content'", TextView.class);
    View view;
    // Throws IllegalStateException naming the field and method if R.id.IKnow is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.IKnow, "field 'IKnow' and method 'onViewClicked'");
    target.IKnow = Utils.castView(view, R.id.IKnow, "field 'IKnow'", TextView.class);
    IKnowView = view;
    // Rapid repeat taps are dropped by the debouncing listener, so onViewClicked, and with it
    // dismiss, is not triggered twice in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchHintDialog target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint_content = null;
    target.IKnow = null;

    IKnowView.setOnClickListener(null);
    IKnowView = null;
  }
}
