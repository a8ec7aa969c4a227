/*
 * Looks up MatchingActivity's nine views by resource id and assigns them to its fields; a missing
 * id or a view of the wrong type throws in the constructor. No click listeners are set here, since
 * the activity attaches its own in initListener. unbind nulls every field and throws if it is
 * called a second time.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.norsalin.yuyin.R;

public class MatchingActivity_ViewBinding implements Unbinder {
  private MatchingActivity target;

  @UiThread
  public MatchingActivity_ViewBinding(MatchingActivity target) {
    // Without an explicit source, lookups run over the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchingActivity_ViewBinding(MatchingActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error message when the view is
    // missing.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.linear_info = Utils.findRequiredViewAsType(source, R.id.linear_info, "field 'linear_info'", LinearLayout.class);
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", ImageView.class);
    target.start_chat = Utils.findRequiredViewAsType(source, R.id.start_chat, "field 'start_chat'", TextView.class);
    target.matching_text = Utils.findRequiredViewAsType(source, R.id.matching_text, "field 'matching_text'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.user_lable = Utils.findRequiredViewAsType(source, R.id.user_lable, "field 'user_lable'", TextView.class);
    target.disance = Utils.findRequiredViewAsType(source, R.id.disance, "field 'disance'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.lottieAnimationView = null;
    target.linear_info = null;
    target.head_image = null;
    target.start_chat = null;
    target.matching_text = null;
    target.name = null;
    target.user_lable = null;
    target.disance = null;
    target.age = null;
  }
}
