/*
 * Lays photos out as a three-column grid of same-sized tiles and loads each URL into its tile.
 * Tile width is the device width minus 42dp, split three ways, and height is 1.62 times the width.
 * Margins depend on the column, taken from the adapter position modulo 3. An empty URL shows the
 * eyes view instead of loading an image.
 */
package com.norsalin.yuyin.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.Util;

import java.util.List;

public class DatePhotoAdapter extends BaseQuickAdapter<String, BaseHolder> {
    public DatePhotoAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseHolder holder, String url) {
        //(deviceWidth - 42dp)/3
        int width = (BaseActivity.deviceWidth - Util.dp2px(MyApplication.getInstance(),42)) / 3;
        // Example: a 1080px-wide screen at 3x density gives (1080 - 126) / 3 = 318px wide, and 318
        // * 1.62 = 515.16, truncated below to 515px high.
        double height = width * 1.62;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.photo).getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) height;
        // Column 0 gets a 10dp left margin, column 1 gets 5dp on each side and column 2 gets a
        // 10dp right margin, so the outer edges of the grid match.
        switch (holder.getAdapterPosition() % 3){
            case 0:
                layoutParams.setMargins(Util.dp2px(MyApplication.getInstance(),10), 0, 0, 0);
                break;
            case 1:
                layoutParams.setMargins(Util.dp2px(MyApplication.getInstance(),5), 0, Util.dp2px(MyApplication.getInstance(),5), 0);
                break;
            case 2:
                layoutParams.setMargins(0, 0, Util.dp2px(MyApplication.getInstance(),10), 0);
                break;
        }

        holder.getView(R.id.photo).setLayoutParams(layoutParams);

        // A null or empty URL skips Glide and shows the eyes view in its place.
        if (!TextUtils.isEmpty(url)){
            holder.getView(R.id.eyes).setVisibility(View.GONE);
            GlideUtils.loadImg(holder.getView(R.id.photo),url);
        }else {
            holder.getView(R.id.eyes).setVisibility(View.VISIBLE);
        }
    }
}
