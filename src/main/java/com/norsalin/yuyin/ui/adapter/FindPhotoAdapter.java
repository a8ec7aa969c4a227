/*
 * Shows selectable photos as rounded images and gives the selected one a white border. Each model
 * carries a selected position. The row whose adapter position equals it gets a white border and
 * all other rows a transparent one, so when the selection moves, both affected rows must be
 * rebound to repaint.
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
import com.norsalin.yuyin.utils.MLog;

import java.util.List;

public class FindPhotoAdapter extends BaseQuickAdapter<PhotoSelectModel, BaseHolder> {
    public FindPhotoAdapter(int layoutResId, @Nullable List<PhotoSelectModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseHolder holder, PhotoSelectModel model) {
        if (model == null){
            return;
        }

        RoundedImageView photo = holder.getView(R.id.photo);
        GlideUtils.loadImg(photo, model.getUrl());
        MLog.d("photoAdapter1","getAdapterPosition="+holder.getAdapterPosition());

        // getAdapterPosition returns -1 while the holder is detached from the adapter's data, and
        // then it matches only a selectPos of -1.
        photo.setBorderColor(MyApplication.getInstance().getResources().getColor(model.getSelectPos() == holder.getAdapterPosition() ? R.color.white : R.color.transparent_color));
    }
}
