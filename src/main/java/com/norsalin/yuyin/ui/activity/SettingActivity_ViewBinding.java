/*
 * Connects SettingActivity's view fields to the views with matching ids and routes clicks on six
 * of them to onViewClicked. It keeps a reference to each clickable view so unbind can detach its
 * listener and release the activity. Each of the five rows that also has a field is looked up
 * once, cast to the field's type and reused for the click listener; blackListLayout gets only a
 * listener.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These references exist only so unbind can remove the listeners, which hold the target through
   * their anonymous classes.
   */
  private View noticeLayoutClickView;
  private View authenticationLayoutClickView;
  private View clearCacheLayoutClickView;
  private View cancelAccountClickView;
  private View outLoginClickView;
  private View blackListLayoutClickView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; castView throws if the view is not the declared
    // type, and the field name appears in the message.
    view = Utils.findRequiredView(source, R.id.noticeLayout, "field 'noticeLayout' and method 'onViewClicked'");
    target.noticeLayout = Utils.castView(view, R.id.noticeLayout, "field 'noticeLayout'", LinearLayout.class);
    noticeLayoutClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // handling an earlier one, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authenticationLayout, "field 'authenticationLayout' and method 'onViewClicked'");
    target.authenticationLayout = Utils.castView(view, R.id.authenticationLayout, "field 'authenticationLayout'", LinearLayout.class);
    authenticationLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cache is display only, so it is looked up without a listener.
    target.cache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'cache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clearCacheLayout, "field 'clearCacheLayout' and method 'onViewClicked'");
    target.clearCacheLayout = Utils.castView(view, R.id.clearCacheLayout, "field 'clearCacheLayout'", LinearLayout.class);
    clearCacheLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelAccount, "field 'cancelAccount' and method 'onViewClicked'");
    target.cancelAccount = Utils.castView(view, R.id.cancelAccount, "field 'cancelAccount'", TextView.class);
    cancelAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.outLogin, "field 'outLogin' and method 'onViewClicked'");
    target.outLogin = Utils.castView(view, R.id.outLogin, "field 'outLogin'", TextView.class);
    outLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field exists for this view, so it is only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.blackListLayout, "method 'onViewClicked'");
    blackListLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeLayout = null;
    target.authenticationLayout = null;
    target.cache = null;
    target.clearCacheLayout = null;
    target.cancelAccount = null;
    target.outLogin = null;

    // Removing each listener breaks the link from the view back to target, so a view that outlives
    // the activity does not keep it reachable.
    noticeLayoutClickView.setOnClickListener(null);
    noticeLayoutClickView = null;
    authenticationLayoutClickView.setOnClickListener(null);
    authenticationLayoutClickView = null;
    clearCacheLayoutClickView.setOnClickListener(null);
    clearCacheLayoutClickView = null;
    cancelAccountClickView.setOnClickListener(null);
    cancelAccountClickView = null;
    outLoginClickView.setOnClickListener(null);
    outLoginClickView = null;
    blackListLayoutClickView.setOnClickListener(null);
    blackListLayoutClickView = null;
  }
}
