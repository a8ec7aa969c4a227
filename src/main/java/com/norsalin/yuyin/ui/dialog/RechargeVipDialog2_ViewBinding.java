/*
 * Connects RechargeVipDialog2's annotated fields to views found by id in the inflated layout, and
 * routes clicks on open and close to onViewClicked. The constructor fails if any required id is
 * missing or has the wrong view type. It keeps the open and close views so that unbind can detach
 * their listeners. unbind clears every field and may be called only once.
 */
package com.norsalin.yuyin.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.view.LineView;

public class RechargeVipDialog2_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Its being null marks the bindings as cleared.
   */
  private RechargeVipDialog2 target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View openView;
  private View closeView;

  @UiThread
  public RechargeVipDialog2_ViewBinding(RechargeVipDialog2 target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type. The quoted text names the field in
    // that error.
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RadioButton.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", RadioButton.class);
    // Found as a plain View first, because the same view serves both the field cast and the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onViewClicked'");
    target.open = Utils.castView(view, R.id.open, "field 'open'", TextView.class);
    openView = view;
    // The debouncing listener drops clicks that come right after one already handled, which guards
    // against a double tap on open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bigLayout = Utils.findRequiredViewAsType(source, R.id.bigLayout, "field 'bigLayout'", RelativeLayout.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.head6 = Utils.findRequiredViewAsType(source, R.id.head6, "field 'head6'", RoundedImageView.class);
    target.head1 = Utils.findRequiredViewAsType(source, R.id.head1, "field 'head1'", RoundedImageView.class);
    target.head3 = Utils.findRequiredViewAsType(source, R.id.head3, "field 'head3'", RoundedImageView.class);
    target.head2 = Utils.findRequiredViewAsType(source, R.id.head2, "field 'head2'", RoundedImageView.class);
    target.head4 = Utils.findRequiredViewAsType(source, R.id.head4, "field 'head4'", RoundedImageView.class);
    target.head5 = Utils.findRequiredViewAsType(source, R.id.head5, "field 'head5'", RoundedImageView.class);
    target.threeHeart = Utils.findRequiredViewAsType(source, R.id.threeHeart, "field 'threeHeart'", ImageView.class);
    target.distance6 = Utils.findRequiredViewAsType(source, R.id.distance6, "field 'distance6'", TextView.class);
    target.distance1 = Utils.findRequiredViewAsType(source, R.id.distance1, "field 'distance1'", TextView.class);
    target.distance3 = Utils.findRequiredViewAsType(source, R.id.distance3, "field 'distance3'", TextView.class);
    target.distance2 = Utils.findRequiredViewAsType(source, R.id.distance2, "field 'distance2'", TextView.class);
    target.distance4 = Utils.findRequiredViewAsType(source, R.id.distance4, "field 'distance4'", TextView.class);
    target.distance5 = Utils.findRequiredViewAsType(source, R.id.distance5, "field 'distance5'", TextView.class);
    target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", LineView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeVipDialog2 target = this.target;
    // A second call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later access in the dialog sees null fields, which setOpenBtnState checks
    // for open.
    target.recyclerView2 = null;
    target.radioGroup = null;
    target.wechat = null;
    target.alipay = null;
    target.open = null;
    target.bigLayout = null;
    target.bg = null;
    target.close = null;
    target.head = null;
    target.head6 = null;
    target.head1 = null;
    target.head3 = null;
    target.head2 = null;
    target.head4 = null;
    target.head5 = null;
    target.threeHeart = null;
    target.distance6 = null;
    target.distance1 = null;
    target.distance3 = null;
    target.distance2 = null;
    target.distance4 = null;
    target.distance5 = null;
    target.lineView = null;
    target.hint = null;

    // Removing the listeners keeps the views from referring back to the dialog after unbind.
    openView.setOnClickListener(null);
    openView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
