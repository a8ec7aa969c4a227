/*
 * Shows purchase options as a single-choice list of equal-width tiles that fill one row of three.
 * convert fills each tile from a RechargeItem and marks the one flagged as checked. A tap clears
 * the flag on every item in the shared list, sets it on the tapped item and redraws the list. The
 * position of the selection is reported through OnItemClick.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.RechargeItem;
import com.norsalin.yuyin.utils.Util;

import java.util.List;

public class VipOptionAdapter extends BaseQuickAdapter<RechargeItem, VipOptionAdapter.MyViewHolder> {
    private Context context;
    private OnItemClick onItemClick;
    /**
     * Same list instance handed to the base adapter, so resetting flags here changes the rows that
     * are drawn.
     */
    private List<RechargeItem> data;


    public VipOptionAdapter(Context context, int layoutResId, List<RechargeItem> data, OnItemClick onItemClick) {

        super(layoutResId, data);
        this.context = context;
        this.data = data;
        this.onItemClick = onItemClick;
    }

    @Override
    protected void convert(final MyViewHolder helper, final RechargeItem item) {
        helper.title.setText(item.getTitle());
        // Amounts are stored in cents
        helper.price.setText(item.getAmount() / 100 + "");
        String text = "￥" + Util.myDoubleTwo(item.getAverage_per_month() / 100d) + "/月";
        // A whole-number result such as "￥15.00/月" is shown as "￥15/月". Other decimals are kept as
        // they are.
        helper.option_text.setText(text.replace(".00", ""));
        helper.radioButton.setChecked(item.getIsCheck());
        // The checked tile is disabled, so tapping the current choice again does nothing.
        helper.itemView.setEnabled(!item.getIsCheck());
        // Report the currently selected option whenever it is bound
        if (item.getIsCheck() && onItemClick != null) {
            onItemClick.itemClick(helper.getLayoutPosition());
        }
        helper.itemView.setOnClickListener(view -> {
            // Clearing every flag before setting one keeps at most one item checked.
            for (RechargeItem item1 : data) {
                item1.setCheck(false);
            }
            helper.itemView.setEnabled(false);
            item.setCheck(true);
            // The full rebind redraws every radio button and enabled state from the new flags.
            notifyDataSetChanged();

            if (onItemClick != null) {
                onItemClick.itemClick(helper.getLayoutPosition());
            }
        });


    }

    public interface OnItemClick {
        void itemClick(int position);
    }

    /**
     * The holder is an inner class because it reads the adapter's context to size itself, so it
     * can only be created through an adapter instance.
     */
    public class MyViewHolder extends BaseHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.option_text)
        TextView option_text;
        @BindView(R.id.radiobutton)
        RadioButton radioButton;
        @BindView(R.id.price)
        TextView price;

        public MyViewHolder(View view) {
            super(view);
            // Three options share the screen width minus 40dp of margins
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // For example, with deviceWidth 1080 and dp2px returning 120, each tile is 960 / 3 =
            // 320 px wide.
            params.width = (BaseActivity.deviceWidth - Util.dp2px(context, 40)) / 3;
            view.setLayoutParams(params);
        }
    }

}
