/*
 * Connects five view fields of RechargeUBActivity to views found by id under a source view. No
 * click listeners are attached here, so unbind only clears the target and nulls those fields, and
 * a second unbind throws.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalin.yuyin.R;

public class RechargeUBActivity_ViewBinding implements Unbinder {
  private RechargeUBActivity target;

  public RechargeUBActivity_ViewBinding(RechargeUBActivity target) {
    // The decor view root requires the content view to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeUBActivity_ViewBinding(RechargeUBActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type raises an error naming the field from its
    // description string.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RadioButton.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", RadioButton.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeUBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.radioGroup = null;
    target.wechat = null;
    target.alipay = null;
    target.open = null;
  }
}
