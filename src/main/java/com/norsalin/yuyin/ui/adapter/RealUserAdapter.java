/*
 * Shows a grid of user avatars, setting each photo's height from the screen width before loading
 * the image.
 */
package com.norsalin.yuyin.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.FindDataModel;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.Util;

import java.util.List;

public class RealUserAdapter extends BaseQuickAdapter<FindDataModel.DataBean, BaseHolder> {

    public RealUserAdapter(int layoutResId, @Nullable List<FindDataModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseHolder helper, FindDataModel.DataBean item) {
        // Null items are skipped, which leaves a recycled row as it was.
        if (item == null) {
            return;
        }
        setPhotoHeight(helper);
        GlideUtils.loadImg(helper.getView(R.id.photo), item.getUser_avatar());
    }

    private void setPhotoHeight(BaseHolder helper) {
        // Takes the screen width less 40dp, splits it into five columns and removes 14dp from
        // each. For example, at 1080px, if dp2px gives 120 and 42, (1080 - 120) / 5 = 192 and 192
        // - 42 = 150px. Only the height is set, and it is set again on every bind.
        int width = (BaseActivity.deviceWidth - Util.dp2px(MyApplication.getInstance(), 40)) / 5;
        width=width-Util.dp2px(MyApplication.getInstance(),14);
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.photo).getLayoutParams();
        layoutParams.height = width;
        helper.getView(R.id.photo).setLayoutParams(layoutParams);
    }
}
