/*
 * Binds MainActivity's ViewPager and four tab layouts by resource id, and routes clicks on each
 * tab to onViewClicked through a debouncing listener. The tab views are also kept here so that
 * unbind can detach their listeners; unbind clears everything and may run only once.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private MainActivity target;

  private View conversationView;

  private View findView;

  private View speedDatingView;

  private View myView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, views are searched in the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Each tab view is found once, cast into the activity field, remembered for unbind and given a
    // click listener, in that order; a missing id or a wrong type throws here.
    view = Utils.findRequiredView(source, R.id.conversation, "field 'conversation' and method 'onViewClicked'");
    target.conversation = Utils.castView(view, R.id.conversation, "field 'conversation'", RelativeLayout.class);
    conversationView = view;
    // DebouncingOnClickListener drops clicks that come too soon after a previous one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find, "field 'find' and method 'onViewClicked'");
    target.find = Utils.castView(view, R.id.find, "field 'find'", RelativeLayout.class);
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speedDating, "field 'speedDating' and method 'onViewClicked'");
    target.speedDating = Utils.castView(view, R.id.speedDating, "field 'speedDating'", RelativeLayout.class);
    speedDatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my, "field 'my' and method 'onViewClicked'");
    target.my = Utils.castView(view, R.id.my, "field 'my'", RelativeLayout.class);
    myView = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.viewPager = null;
    target.conversation = null;
    target.find = null;
    target.speedDating = null;
    target.my = null;

    // Listeners are removed from the remembered tab views so they no longer reference the
    // activity.
    conversationView.setOnClickListener(null);
    conversationView = null;
    findView.setOnClickListener(null);
    findView = null;
    speedDatingView.setOnClickListener(null);
    speedDatingView = null;
    myView.setOnClickListener(null);
    myView = null;
  }
}
