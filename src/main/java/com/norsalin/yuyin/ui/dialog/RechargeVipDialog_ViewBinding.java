/*
 * Connects a RechargeVipDialog to the views inside a given root view and later releases them. The
 * constructor looks up eight required views by id, stores each in the dialog's fields, and wires
 * the open text and the close image to the dialog's single onViewClicked handler. unbind clears
 * the same fields and detaches both listeners, and may be called only once per binding.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;
import com.youth.banner.Banner;

public class RechargeVipDialog_ViewBinding implements Unbinder {
  private RechargeVipDialog target;

  private View view7f0802b9;

  private View view7f0800e5;

  /**
   * Each lookup throws an exception naming the field if the view is missing from source or has the
   * wrong type, so the layout must contain all eight ids.
   */
  public RechargeVipDialog_ViewBinding(final RechargeVipDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RadioButton.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onViewClicked'");
    target.open = Utils.castView(view, R.id.open, "field 'open'", TextView.class);
    view7f0802b9 = view;
    // The debouncing listener filters rapid repeat clicks; both buttons share one handler, which
    // must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view7f0800e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    RechargeVipDialog target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView2 = null;
    target.radioGroup = null;
    target.wechat = null;
    target.alipay = null;
    target.open = null;
    target.close = null;
    target.title = null;
    target.banner = null;

    // Removing the listeners drops their references to the dialog, so the views no longer keep it
    // reachable.
    view7f0802b9.setOnClickListener(null);
    view7f0802b9 = null;
    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
  }
}
