/*
 * Connects RecentVisitActivity's annotated view fields to views found by id under a source view.
 * Clicks on toFinishOne, toFinishTwo, like and close are routed to onViewClicked. The four view7f…
 * fields keep those clickable views so that unbind can detach their listeners and then clear every
 * bound field.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.URecyclerView;

public class RecentVisitActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind uses this to detect that the bindings are gone.
   */
  private RecentVisitActivity target;

  /**
   * Holds the toFinishOne view so unbind can remove its click listener. The next three fields do
   * the same for toFinishTwo, like and close.
   */
  private View view7f080427;

  private View view7f080428;

  private View view7f080209;

  private View view7f0800e5;

  public RecentVisitActivity_ViewBinding(RecentVisitActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public RecentVisitActivity_ViewBinding(final RecentVisitActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type raises an error naming the field from this
    // description string.
    target.lookNum = Utils.findRequiredViewAsType(source, R.id.lookNum, "field 'lookNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toFinishOne, "field 'toFinishOne' and method 'onViewClicked'");
    target.toFinishOne = Utils.castView(view, R.id.toFinishOne, "field 'toFinishOne'", TextView.class);
    view7f080427 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, which
    // passes the clicked view so its id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toFinishTwo, "field 'toFinishTwo' and method 'onViewClicked'");
    target.toFinishTwo = Utils.castView(view, R.id.toFinishTwo, "field 'toFinishTwo'", TextView.class);
    view7f080428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.oneTypeLayout = Utils.findRequiredViewAsType(source, R.id.oneTypeLayout, "field 'oneTypeLayout'", LinearLayout.class);
    target.lookNum2 = Utils.findRequiredViewAsType(source, R.id.lookNum2, "field 'lookNum2'", TextView.class);
    target.repeatRecyclerView = Utils.findRequiredViewAsType(source, R.id.repeatRecyclerView, "field 'repeatRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'onViewClicked'");
    target.like = Utils.castView(view, R.id.like, "field 'like'", TextView.class);
    view7f080209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.twoTypeLayout = Utils.findRequiredViewAsType(source, R.id.twoTypeLayout, "field 'twoTypeLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", URecyclerView.class);
    target.twinklingRefreshLayout = Utils.findRequiredViewAsType(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view7f0800e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noImage = Utils.findRequiredViewAsType(source, R.id.noImage, "field 'noImage'", ImageView.class);
    target.noText = Utils.findRequiredViewAsType(source, R.id.noText, "field 'noText'", TextView.class);
    target.noBtn = Utils.findRequiredViewAsType(source, R.id.noBtn, "field 'noBtn'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecentVisitActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.lookNum = null;
    target.toFinishOne = null;
    target.toFinishTwo = null;
    target.oneTypeLayout = null;
    target.lookNum2 = null;
    target.repeatRecyclerView = null;
    target.like = null;
    target.twoTypeLayout = null;
    target.recyclerView = null;
    target.twinklingRefreshLayout = null;
    target.close = null;
    target.noImage = null;
    target.noText = null;
    target.noBtn = null;
    target.noDataLayout = null;

    // Listeners are removed before the view references are cleared, because the views are needed
    // to remove them.
    view7f080427.setOnClickListener(null);
    view7f080427 = null;
    view7f080428.setOnClickListener(null);
    view7f080428 = null;
    view7f080209.setOnClickListener(null);
    view7f080209 = null;
    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
  }
}
