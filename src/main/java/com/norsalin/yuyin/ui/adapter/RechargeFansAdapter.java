/*
 * Lists fan-group recharge options as single-choice cards. Each RechargeItem carries its own
 * activate flag, and binding marks the card's layout selected from that flag. A tap sets the flag
 * on the tapped item only and rebinds every row. When an active item is bound, onItemClick is
 * called with a null view and its position, so the owner hears of the selection both on first
 * display and after each tap.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.model.RechargeItem;

import java.util.List;

/**
 * 粉丝团的充值适配器
 */
public class RechargeFansAdapter extends RecyclerView.Adapter<RechargeFansAdapter.ViewPriceViewHolder> {
    private Context context;
    private List<RechargeItem> list;
    /**
     * May be null; active items are then only drawn as selected.
     */
    private OnItemClickListener onItemClickListener;

    public RechargeFansAdapter(Context context, List<RechargeItem> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewPriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recharge_fans_item_layout, viewGroup, false);
        return new ViewPriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewPriceViewHolder viewHolder, int position) {
        // Any exception while binding is printed and leaves the row partly bound.
        try {
            RechargeItem bean = list.get(position);
            if (bean == null) {
                return;
            }
            // rightEmptyView shows only on the last row, and only when that row is not the first.
            // With 3 items only position 2 shows it; with a single item no row does.
            if (position == 0 || position != list.size() - 1) {
                viewHolder.rightEmptyView.setVisibility(View.GONE);
            } else {
                viewHolder.rightEmptyView.setVisibility(View.VISIBLE);
            }

            viewHolder.fans_group_time.setText(bean.getDays());

            String tag = bean.getTag();
            if (!TextUtils.isEmpty(tag)) {
                viewHolder.tv_tag.setText(tag);
                viewHolder.tv_tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_tag.setVisibility(View.GONE);
            }

            String title = bean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_hint.setText(title);
                viewHolder.tv_hint.setVisibility(View.VISIBLE);
            } else {
                // An empty title makes the hint INVISIBLE so it keeps its space, whereas an empty
                // tag is removed from the layout with GONE.
                viewHolder.tv_hint.setVisibility(View.INVISIBLE);
            }

            viewHolder.needMoney.setText(bean.getAmount() + "");
            boolean isActivate = bean.getActivate();
            // This runs on every bind of an active row, so scrolling that row back into view calls
            // the listener again.
            if (isActivate) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, position);
                }
            }
            viewHolder.layout.setSelected(isActivate);

            // position is fixed when the row is bound. The full notifyDataSetChanged rebinds every
            // row, so the old card loses its selection and the new active card reports through
            // onItemClick.
            viewHolder.itemView.setOnClickListener(view -> {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setActivate(i == position);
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
        private TextView fans_group_time;
        private TextView needMoney;
        private View rightEmptyView;
        private RelativeLayout layout;
        private TextView tv_tag;
        private TextView tv_hint;

        public ViewPriceViewHolder(View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(R.id.imgBg);
            fans_group_time = itemView.findViewById(R.id.fans_group_time);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            needMoney = itemView.findViewById(R.id.needMoney);
            rightEmptyView = itemView.findViewById(R.id.rightEmptyView);
            tv_hint = itemView.findViewById(R.id.tv_hint);
            layout = itemView.findViewById(R.id.layout);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
