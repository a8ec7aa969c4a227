/*
 * Holds a list of fans results for a list view but writes nothing into the rows.
 */
package com.norsalin.yuyin.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.FansModel;

import java.util.List;

public class RecentVisitAdapter extends BaseQuickAdapter<FansModel, BaseHolder> {

    public RecentVisitAdapter(int layoutResId, @Nullable List<FansModel> data) {
        super(layoutResId, data);
    }

    /**
     * Empty, so each row keeps its inflated layout's content, or a recycled row's previous
     * content.
     */
    @Override
    protected void convert(BaseHolder helper, FansModel item) {

    }

}
