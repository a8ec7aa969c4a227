/*
 * Feeds a banner of guide pages, one page for each drawable resource id in the list. The banner
 * library calls onCreateHolder to inflate a page from the guide image layout, then onBindView to
 * set that page's image from its Integer id.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class GuideAdapter extends BannerAdapter<Integer, GuideAdapter.BannerViewHolder> {
    private Context context;
    public GuideAdapter(Context context,List<Integer> banners) {
        super(banners);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_image_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, Integer drawableId, int position, int size) {
        // The Integer is unboxed for setImageResource, so a null entry in the list throws
        // NullPointerException.
        holder.image.setImageResource(drawableId);
    }

    class BannerViewHolder extends BaseHolder {
        @BindView(R.id.image)
        ImageView image;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
