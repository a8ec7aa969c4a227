/*
 * Feeds a banner of recharge privilege pages, one for each RechargeBannerModel. Each page shows an
 * image, a privilege title and a description in the model's text colour, over a panel whose
 * background colour comes from the model. The banner library inflates pages in onCreateHolder and
 * fills them in onBindView.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.RechargeBannerModel;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<RechargeBannerModel, ImageAdapter.BannerViewHolder> {

    private Context context;
    public ImageAdapter(Context context, List<RechargeBannerModel> banners) {
        super(banners);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_dialog_fragment_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, RechargeBannerModel data, int position, int size) {
        // Image, texts and both colours are set on every bind, so a reused page holder shows
        // nothing of the previous model.
        holder.image.setImageResource(data.getImage());
        holder.privilege.setText(data.getPrivilege());
        holder.privilegeDesc.setText(data.getPrivilegeDesc());
        // getColor is passed as a colour int for setTextColor, not as a resource id.
        holder.privilege.setTextColor(data.getColor());
        holder.privilegeDesc.setTextColor(data.getColor());
        // The bg view's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        // mutate() gives this page its own copy, so pages from the same layout keep their colours.
        GradientDrawable drawable = (GradientDrawable) holder.bg.getBackground().mutate();
        drawable.setColor(data.getBgColor());
        // Setting the mutated drawable back as the background makes the panel redraw with the new
        // fill colour.
        holder.bg.setBackground(drawable);
    }

    class BannerViewHolder extends BaseHolder {
        @BindView(R.id.bg)
        LinearLayout bg;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.privilege)
        TextView privilege;
        @BindView(R.id.privilegeDesc)
        TextView privilegeDesc;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
