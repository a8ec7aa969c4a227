/*
 * Shows VIP benefit entries, each with an icon, a title and a description, through the holder
 * fields bound to the row views. The first row gets a 15dp left margin and every other row gets
 * none.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.VipExplain;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.Util;

import java.util.List;

public class VipExplainAdapter extends BaseQuickAdapter<VipExplain.Data, VipExplainAdapter.MyViewHolder> {

    /**
     * Used to convert 15dp to pixels for the first row's margin.
     */
    private Context context;

    public VipExplainAdapter(Context mContext, int layoutResId, @Nullable List<VipExplain.Data> data) {
        super(layoutResId, data);
        this.context = mContext;
    }

    @Override
    protected void convert(MyViewHolder helper, VipExplain.Data item, List<?> list) {
        // Only passes the call on, unchanged.
        super.convert(helper, item, list);
    }

    @Override
    protected void convert(MyViewHolder helper, VipExplain.Data item) {
        helper.name.setText(item.getTitle());
        helper.content.setText(item.getDesc());

        GlideUtils.loadImg(helper.top_icon, item.getImg());
        // The margin is set on the row's RecyclerView.LayoutParams, so only the row at adapter
        // position 0 is pushed in from the list's left edge.
        if (helper.getAdapterPosition() == 0) {
            RecyclerView.LayoutParams headerViewLp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            headerViewLp.leftMargin = Util.dp2px(context, 15);
            helper.itemView.setLayoutParams(headerViewLp);
        } else {
            // A recycled first row drops its margin again.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            lp.leftMargin = 0;
            helper.itemView.setLayoutParams(lp);
        }
        // An empty listener still makes the row clickable, so the row takes taps and does nothing
        // with them.
        helper.itemView.setOnClickListener(view -> {
        });
    }

    public class MyViewHolder extends BaseHolder {

        @BindView(R.id.title)
        TextView name;

        @BindView(R.id.top_icon)
        ImageView top_icon;

        @BindView(R.id.content)
        TextView content;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
