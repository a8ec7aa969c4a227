/*
 * Binds the edit text, next button and root layout of FillInTheNicknameActivity. Only the next
 * button gets a click listener, which calls the no-argument onViewClicked(). unbind clears the
 * fields and that listener.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class FillInTheNicknameActivity_ViewBinding implements Unbinder {
  private FillInTheNicknameActivity target;

  /**
   * Only the clickable view is kept, because it is the only one with a listener to remove.
   */
  private View view7f080293;

  public FillInTheNicknameActivity_ViewBinding(FillInTheNicknameActivity target) {
    // Uses the window's decor view as the root for looking up the views.
    this(target, target.getWindow().getDecorView());
  }

  public FillInTheNicknameActivity_ViewBinding(final FillInTheNicknameActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step and throws if the id is missing or the
    // type does not match.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.nextStep, "field 'nextStep'", TextView.class);
    view7f080293 = view;
    // The debouncing listener drops rapid repeated taps, which would otherwise send the nickname
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.activityRootView = Utils.findRequiredViewAsType(source, R.id.activityRootView, "field 'activityRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FillInTheNicknameActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.nextStep = null;
    target.activityRootView = null;

    // Removing the listener stops the button from holding a reference to the activity.
    view7f080293.setOnClickListener(null);
    view7f080293 = null;
  }
}
