/*
 * Lists U-coin recharge packages as single-choice cards. Each RechargeBean.Data holds its own
 * select flag. Binding reads that flag to set the selected state of the background, the two amount
 * texts and the check box. A tap sets the flag on the tapped item only, tells the OnItemClick
 * listener and rebinds every row.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.model.RechargeBean;

import java.util.List;

/**
 * 充值u币的适配器
 */
public class RechargeUbAdapter extends RecyclerView.Adapter<RechargeUbAdapter.ViewPriceViewHolder> {

    private List<RechargeBean.Data> list;

    private Context context;

    private OnItemClick click;

    public RechargeUbAdapter(Context context, List<RechargeBean.Data> list, OnItemClick click) {
        this.context = context;
        this.click = click;
        this.list = list;
    }

    @Override
    public ViewPriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recharge_price_item_layout, viewGroup, false);
        return new ViewPriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewPriceViewHolder viewHolder, int position) {
        // Exceptions while binding are printed and swallowed, leaving the row partly bound.
        try {
            RechargeBean.Data bean = list.get(position);
            if (bean == null) {
                return;
            }
            viewHolder.virtualCurrency.setText(bean.getRealpoint() + "");

            // The bonus text starts empty, so a recycled row that showed a bonus is cleared when
            // this package has none. A non-zero falsepoint shows the bonus amount.
            String sendstr = "";
            if (bean.getFalsepoint() != 0) {
                sendstr = "送" + bean.getFalsepoint() + "U币";
            }
            viewHolder.giftNum.setText(sendstr);

            // The price shown is the realpoint value divided by ten, after a ¥ sign.
            viewHolder.realy_money.setText("¥" + bean.getRealpoint() / 10);
            boolean isSelect = bean.isSelectPos();

            viewHolder.imgBg.setSelected(isSelect);
            viewHolder.realy_money.setSelected(isSelect);
            viewHolder.virtualCurrency.setSelected(isSelect);
            viewHolder.checkBox.setChecked(isSelect);

            // position is fixed when the row is bound. The flags are all rewritten before the
            // listener runs, so a listener reading the list already sees the new selection.
            viewHolder.itemView.setOnClickListener(view -> {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelectPos(i == position);
                }
                // click may be null; the selection still changes and only the callback is skipped.
                if (click != null) {
                    click.itemClick(position);
                }
                notifyDataSetChanged();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewPriceViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBg;
        private TextView realy_money;
        private TextView virtualCurrency;
        private TextView giftNum;
        private CheckBox checkBox;
        private RelativeLayout layout;

        public ViewPriceViewHolder(View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(R.id.imgBg);
            checkBox = itemView.findViewById(R.id.checkBox);
            realy_money = itemView.findViewById(R.id.realy_money);
            virtualCurrency = itemView.findViewById(R.id.virtualCurrency);
            giftNum = itemView.findViewById(R.id.giftNum);
            layout = itemView.findViewById(R.id.layout);
        }
    }

    public interface OnItemClick {
        void itemClick(int position);
    }
}
