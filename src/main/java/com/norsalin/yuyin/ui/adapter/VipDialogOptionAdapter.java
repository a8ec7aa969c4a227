/*
 * Shows VIP recharge options as fixed-size cards, three to a row. Each card has a title, a price,
 * a per-month text and a radio button that reflects the item's isCheck flag.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.RechargeItem;
import com.norsalin.yuyin.utils.Util;

import java.util.List;

public class VipDialogOptionAdapter extends BaseQuickAdapter<RechargeItem, BaseHolder> {

    private   boolean dialog;

    public VipDialogOptionAdapter(int layoutResId, @Nullable List<RechargeItem> data) {
        super(layoutResId, data);
    }

    public VipDialogOptionAdapter(int layoutResId, @Nullable List<RechargeItem> data,boolean dialog) {
        super(layoutResId, data);
        this.dialog=dialog;
    }

    @Override
    protected void convert(BaseHolder helper, RechargeItem item) {
        helper.setText(R.id.title, item.getTitle());
        TextView  priceText=helper.getView(R.id.price);
        priceText.getPaint().setFakeBoldText(true);
        // amount and average_per_month are both divided by 100. The per-month figure divides by
        // 100.0, so 1500 shows as ￥15.0/月.
        priceText.setText(item.getAmount()/100 + "");
        helper.setText(R.id.option_text, "￥" +item.getAverage_per_month()/100.0+ "/月");
        ((RadioButton) helper.getView(R.id.radiobutton)).setChecked(item.getIsCheck());
        // A checked item enables its price texts and disables its whole row; an unchecked item
        // does the reverse.
        helper.setEnabled(R.id.price, item.getIsCheck());
        helper.setEnabled(R.id.yuan, item.getIsCheck());
        helper.setEnabled(R.id.option_text, item.getIsCheck());
        helper.itemView.setEnabled(!item.getIsCheck());
    }

    @Override
    protected BaseHolder createBaseViewHolder(View view) {
        // Card width is a third of the screen less 86dp, and height is 1.2 times the width. If
        // dp2px gives 258 on a 1080px screen, (1080 - 258) / 3 = 274 and (int)(274 × 1.2) = 328.
        int width = (BaseActivity.deviceWidth - Util.dp2px(MyApplication.getInstance(), 86)) / 3;

        ViewGroup.LayoutParams imgLp = view.getLayoutParams();
        imgLp.width = width;
        imgLp.height = (int) (width * 1.2);
        view.setLayoutParams(imgLp);
        return super.createBaseViewHolder(view);
    }
}
