/*
 * Binds each view field of a RechargeVipActivity to the view with the matching id and clears them
 * again on unbind. It searches from the window's decor view unless another root view is given.
 * Only view lookups happen here; click handling stays in the activity.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;

public class RechargeVipActivity_ViewBinding implements Unbinder {
  private RechargeVipActivity target;

  public RechargeVipActivity_ViewBinding(RechargeVipActivity target) {
    // Uses the activity's whole window as the search root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeVipActivity_ViewBinding(RechargeVipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, so a
    // layout change that drops or retypes any of these ids fails here.
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", RoundedImageView.class);
    target.vip_label = Utils.findRequiredViewAsType(source, R.id.vip_label, "field 'vip_label'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.vip_time = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vip_time'", TextView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RadioButton.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", RadioButton.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeVipActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first is what makes the guard above trip on any later call.
    this.target = null;

    target.head_image = null;
    target.vip_label = null;
    target.name = null;
    target.vip_time = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.radioGroup = null;
    target.wechat = null;
    target.alipay = null;
    target.open = null;
  }
}
