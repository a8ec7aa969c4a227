/*
 * Plain RecyclerView adapter that inflates a photo item for each PhotoSelectModel in the list and
 * draws a white border on the selected one. It works like FindPhotoAdapter, but it compares the
 * selection with the position passed to onBindViewHolder rather than with the holder's adapter
 * position.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.PhotoSelectModel;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.MLog;

import java.util.List;

public class FindPhotoAdapter2 extends RecyclerView.Adapter<FindPhotoAdapter2.PhotoHolder> {

    private Context context;
    private List<PhotoSelectModel> list;

    public FindPhotoAdapter2(Context context, List<PhotoSelectModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout params from the
        // RecyclerView without attaching the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.slide_photo_data_item_layout, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        PhotoSelectModel model = list.get(position);

        GlideUtils.loadImg(holder.photo, model.getUrl());

        MLog.d("photoAdapter1","getAdapterPosition="+position);

        // Borders are painted only at bind time, so after a selection change both the old and the
        // new row must be notified to move the border.
        holder.photo.setBorderColor(MyApplication.getInstance().getResources().getColor(model.getSelectPos() == position ? R.color.white : R.color.transparent_color));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    public class PhotoHolder extends BaseHolder{
        @BindView(R.id.photo)
        RoundedImageView photo;
        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
