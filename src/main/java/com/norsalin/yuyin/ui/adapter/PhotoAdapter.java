/*
 * Shows a row of photos in which one is marked as selected. The selected photo gets a yellow
 * border and no mask, and every other photo gets a white border under a mask.
 */
package com.norsalin.yuyin.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.PhotoSelectModel;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<PhotoSelectModel, BaseHolder> {
    public PhotoAdapter(int layoutResId, @Nullable List<PhotoSelectModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseHolder helper, PhotoSelectModel item) {
        if (item == null) {
            return;
        }
        RoundedImageView photo = helper.getView(R.id.photo);
        GlideUtils.loadImg(photo, item.getUrl());
        // Selection is read per item: a row counts as selected when its item's selectPos equals
        // the row's adapter position, so selectPos 2 highlights only the third row.
        photo.setBorderColor(MyApplication.getInstance().getResources().getColor(item.getSelectPos() == helper.getAdapterPosition() ?
                R.color.btn_yellow_color : R.color.white));
        helper.setVisible(R.id.mask, item.getSelectPos() != helper.getAdapterPosition());
        // emptyView1 is toggled by whether this row is at position 0.
        helper.setGone(R.id.emptyView1, helper.getAdapterPosition() != 0);
    }
}
