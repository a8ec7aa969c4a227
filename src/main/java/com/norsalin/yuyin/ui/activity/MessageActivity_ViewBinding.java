/*
 * Binds the views of MessageActivity's layout to its fields and clears them again. The constructor
 * finds each view by resource id under a root view, checks its class and stores it in the matching
 * field of the target. unbind nulls those same fields and drops the target reference. Create it
 * once the layout is in place, and call unbind at most once.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.AudioRecordButton;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null here means the bindings were already cleared, which is the state
   * unbind checks for.
   */
  private MessageActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs or every lookup below fails.
   */
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is absent under source or the
   * view is of another class, and puts the quoted field description in the error so the failing
   * field can be identified.
   */
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.mMsgEditText = Utils.findRequiredViewAsType(source, R.id.message_edittiext, "field 'mMsgEditText'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mRecyclerView'", RecyclerView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.recordButton, "field 'recordButton'", AudioRecordButton.class);
    target.text_voice_hint = Utils.findRequiredViewAsType(source, R.id.text_voice_hint, "field 'text_voice_hint'", TextView.class);
    target.relative_bottom_view = Utils.findRequiredViewAsType(source, R.id.relative_bottom_view, "field 'relative_bottom_view'", RelativeLayout.class);
    target.linear_record_View = Utils.findRequiredViewAsType(source, R.id.linear_record_View, "field 'linear_record_View'", RelativeLayout.class);
    // Despite the name, this field holds a FrameLayout container, not a Fragment.
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.recordAnim = Utils.findRequiredViewAsType(source, R.id.recordAnim, "field 'recordAnim'", LottieAnimationView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.leftIco = Utils.findRequiredViewAsType(source, R.id.leftIco, "field 'leftIco'", ImageView.class);
    target.disance = Utils.findRequiredViewAsType(source, R.id.disance, "field 'disance'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference to a local so the field can be cleared first; a second call then finds
    // null and throws instead of running again.
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the views are not kept alive through
    // the activity; a field added above without a matching line here keeps its view referenced.
    target.mMsgEditText = null;
    target.send = null;
    target.swipeRefresh = null;
    target.mRecyclerView = null;
    target.recordButton = null;
    target.text_voice_hint = null;
    target.relative_bottom_view = null;
    target.linear_record_View = null;
    target.fragment = null;
    target.recordAnim = null;
    target.name = null;
    target.avatar = null;
    target.leftIco = null;
    target.disance = null;
    target.age = null;
    target.menu = null;
  }
}
