/*
 * Binds one row per date group: a group with a null or empty list collapses every section, and any
 * other group shows its day and month, a horizontal strip of its users and a link to that date's
 * detail screen. Each bind passes the group's users and the showHead flag to a new
 * LikeMeInAdapter, which decides how much of each profile is shown.
 */
package com.norsalin.yuyin.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.LikeMeModel;
import com.norsalin.yuyin.utils.ActivityUtils;

import java.util.List;

public class LikeMeAdapter extends BaseQuickAdapter<LikeMeModel.DataBean, BaseHolder> {

    private FragmentActivity context;
    private List<LikeMeModel.DataBean> list;
    private boolean showHead;

    public LikeMeAdapter(FragmentActivity context, int layoutResId, @Nullable List<LikeMeModel.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.list = data;
    }

    public LikeMeAdapter(FragmentActivity context, int layoutResId, @Nullable List<LikeMeModel.DataBean> data, boolean showHead) {
        super(layoutResId, data);
        this.context = context;
        this.list = data;
        this.showHead = showHead;
    }

    @Override
    protected void convert(BaseHolder helper, LikeMeModel.DataBean item) {
        if (item == null) return;
        // An empty group still takes a row, so all five sections are hidden rather than the row
        // being removed.
        if (item.getList() == null || item.getList().size() == 0) {
            helper.setGone(R.id.bigLayout, true);
            helper.setGone(R.id.inLayout, true);
            helper.setGone(R.id.recyclerView, true);
            helper.setGone(R.id.emptyView, true);
            helper.setGone(R.id.hint, true);
            return;
        }
        helper.setVisible(R.id.bigLayout, true);
        helper.setVisible(R.id.inLayout, true);
        helper.setVisible(R.id.recyclerView, true);
        helper.setVisible(R.id.emptyView, true);
        // The hint shows only on the last row. With three groups, position 2 gives 3 < 3, which is
        // false, so the hint stays visible there, while positions 0 and 1 hide it.
        helper.setGone(R.id.hint, (helper.getAdapterPosition() + 1) < list.size());
        if (!TextUtils.isEmpty(item.getYmd())) {
            // Only a value with exactly three dash-separated parts fills the day (third part) and
            // the month (second part). Any other value leaves these views as the previous bind set
            // them.
            String[] ymdParts = item.getYmd().split("-");
            if (ymdParts.length == 3) {
                helper.setText(R.id.day, ymdParts[2]);
                helper.setText(R.id.month, String.format(MyApplication.getInstance().getString(R.string.like_month_text), ymdParts[1]));
            }
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        // A new layout manager and inner adapter are set on every bind, so a recycled row never
        // keeps the previous group's users.
        LikeMeInAdapter meInAdapter = new LikeMeInAdapter(context, R.layout.like_me_in_item_layout, item.getList(), showHead);
        recyclerView.setAdapter(meInAdapter);
        helper.getView(R.id.all).setOnClickListener(v -> {
            ActivityUtils.toLikeMeSecondActivity(context, item.getYmd());
        });
    }

}
