/*
 * Looks up the six views of the authentication screen in a root view and stores them in the
 * activity's fields. Clicks on both option rows are routed to the activity's single onViewClicked
 * handler. The two clickable rows are also kept in private fields, so unbind can detach their
 * listeners after the activity's fields are nulled.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class AuthenticationCenterActivity_ViewBinding implements Unbinder {
  private AuthenticationCenterActivity target;

  /**
   * Holds the first clickable row, so unbind can still reach it to remove its click listener after
   * the activity's own field has been cleared.
   */
  private View view7f0900f0;

  private View view7f0900ef;

  public AuthenticationCenterActivity_ViewBinding(AuthenticationCenterActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public AuthenticationCenterActivity_ViewBinding(final AuthenticationCenterActivity target,
      View source) {
    this.target = target;

    View view;
    target.authenticationOneText = Utils.findRequiredViewAsType(source, R.id.authenticationOneText, "field 'authenticationOneText'", TextView.class);
    target.authenticationTwoText = Utils.findRequiredViewAsType(source, R.id.authenticationTwoText, "field 'authenticationTwoText'", TextView.class);
    // One lookup serves both the field and the click handler; a missing view fails here with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.authenticationOne, "field 'authenticationOne' and method 'onViewClicked'");
    target.authenticationOne = Utils.castView(view, R.id.authenticationOne, "field 'authenticationOne'", LinearLayout.class);
    view7f0900f0 = view;
    // Both rows call the same handler with the clicked view, so the activity tells them apart by
    // that view; the debouncing listener drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authenticationTwo, "field 'authenticationTwo' and method 'onViewClicked'");
    target.authenticationTwo = Utils.castView(view, R.id.authenticationTwo, "field 'authenticationTwo'", LinearLayout.class);
    view7f0900ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.successIconOne = Utils.findRequiredViewAsType(source, R.id.successIconOne, "field 'successIconOne'", ImageView.class);
    target.successIconTwo = Utils.findRequiredViewAsType(source, R.id.successIconTwo, "field 'successIconTwo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuthenticationCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else is what makes a second unbind throw instead of
    // nulling the fields twice.
    this.target = null;

    target.authenticationOneText = null;
    target.authenticationTwoText = null;
    target.authenticationOne = null;
    target.authenticationTwo = null;
    target.successIconOne = null;
    target.successIconTwo = null;

    view7f0900f0.setOnClickListener(null);
    view7f0900f0 = null;
    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
  }
}
