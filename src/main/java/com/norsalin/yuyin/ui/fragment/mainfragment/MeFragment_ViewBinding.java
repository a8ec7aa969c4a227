/*
 * Holds the ButterKnife bindings for MeFragment. The constructor looks up each view that the
 * fragment's annotations name, stores the field views in the fragment, and attaches a debouncing
 * click listener that forwards every listed click to onViewClicked. It keeps its own references to
 * the clickable views so that unbind can detach their listeners and then clear both the fragment's
 * fields and its own. unbind may run only once per binding.
 */
package com.norsalin.yuyin.ui.fragment.mainfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind uses that null to detect a second call.
   */
  private MeFragment target;

  /**
   * References kept only so unbind can detach their listeners; most of these views have no field
   * in the fragment.
   */
  private View isAuthView;
  private View topSettingView;
  private View infoLayoutView;
  private View followLayoutView;
  private View fansLayoutView;
  private View visitorLayoutView;
  private View likeMeLayoutView;
  private View prerogativeLayoutView;
  private View balanceLayoutView;
  private View authenticationCenterView;
  private View aboutUsView;
  private View userAgreementView;
  private View privacyAgreementView;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the layout lacks the id or the view has another type, so a
    // layout change that drops a bound view fails at bind time rather than at first use.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", RoundedImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", TextView.class);
    target.userSign = Utils.findRequiredViewAsType(source, R.id.userSign, "field 'userSign'", TextView.class);
    target.followNum = Utils.findRequiredViewAsType(source, R.id.followNum, "field 'followNum'", TextView.class);
    target.fansNum = Utils.findRequiredViewAsType(source, R.id.fansNum, "field 'fansNum'", TextView.class);
    target.visitorNum = Utils.findRequiredViewAsType(source, R.id.visitorNum, "field 'visitorNum'", TextView.class);
    target.likeMeNum = Utils.findRequiredViewAsType(source, R.id.likeMeNum, "field 'likeMeNum'", TextView.class);
    target.prerogativeState = Utils.findRequiredViewAsType(source, R.id.prerogativeState, "field 'prerogativeState'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    // isAuth is both a field and a click target, so it is looked up once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.isAuth, "field 'isAuth' and method 'onViewClicked'");
    target.isAuth = Utils.castView(view, R.id.isAuth, "field 'isAuth'", ImageView.class);
    isAuthView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been cleared, which stops a rapid double tap from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views have only a click binding and no field, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.topSetting, "method 'onViewClicked'");
    topSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.infoLayout, "method 'onViewClicked'");
    infoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followLayout, "method 'onViewClicked'");
    followLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansLayout, "method 'onViewClicked'");
    fansLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitorLayout, "method 'onViewClicked'");
    visitorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.likeMeLayout, "method 'onViewClicked'");
    likeMeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.prerogativeLayout, "method 'onViewClicked'");
    prerogativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.balanceLayout, "method 'onViewClicked'");
    balanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authenticationCenter, "method 'onViewClicked'");
    authenticationCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUs, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAgreement, "method 'onViewClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyAgreement, "method 'onViewClicked'");
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Detaches everything set up by the constructor so that neither the fragment nor the listeners
   * hold the views after they are gone.
   */
  @Override
  public void unbind() {
    // Copies the target into a local and clears the field before nulling, so the null check turns
    // a second unbind into an IllegalStateException.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field the constructor set is cleared, including prerogativeState and isAuth.
    target.userAvatar = null;
    target.userName = null;
    target.userId = null;
    target.userSign = null;
    target.followNum = null;
    target.fansNum = null;
    target.visitorNum = null;
    target.likeMeNum = null;
    target.prerogativeState = null;
    target.balance = null;
    target.isAuth = null;

    // Each listener is removed before the stored reference is dropped, so no view keeps a handler
    // that calls the unbound fragment.
    isAuthView.setOnClickListener(null);
    isAuthView = null;
    topSettingView.setOnClickListener(null);
    topSettingView = null;
    infoLayoutView.setOnClickListener(null);
    infoLayoutView = null;
    followLayoutView.setOnClickListener(null);
    followLayoutView = null;
    fansLayoutView.setOnClickListener(null);
    fansLayoutView = null;
    visitorLayoutView.setOnClickListener(null);
    visitorLayoutView = null;
    likeMeLayoutView.setOnClickListener(null);
    likeMeLayoutView = null;
    prerogativeLayoutView.setOnClickListener(null);
    prerogativeLayoutView = null;
    balanceLayoutView.setOnClickListener(null);
    balanceLayoutView = null;
    authenticationCenterView.setOnClickListener(null);
    authenticationCenterView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
  }
}
