/*
 * Feeds live-room entries into a list. Each row shows the entry's user avatar as its cover and
 * opens that entry's live room when tapped. BaseQuickAdapter inflates layoutResId and calls
 * convert for every row it binds, passing that row's MyViewHolder.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.model.HomePageLiveBean;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.List;

public class NowLiveAdapter extends BaseQuickAdapter<HomePageLiveBean, NowLiveAdapter.MyViewHolder> {

    /**
     * Kept only so a row tap can start the live room activity.
     */
    private Context context;

    public NowLiveAdapter(Context mContext, int layoutResId, @Nullable List<HomePageLiveBean> data) {
        super(layoutResId, data);
        this.context = mContext;
    }

    @Override
    protected void convert(MyViewHolder helper, HomePageLiveBean item) {
        GlideUtils.loadImg(helper.cover,item.getUser_avatar());
        // The listener is replaced on each bind, so a recycled row opens the channel of the item
        // it now shows.
        helper.itemView.setOnClickListener(view -> {
            ActivityUtils.toLiveRoomActivity(context,item.getChannel_id());
        });
    }

    public class MyViewHolder extends BaseHolder {

        /**
         * text and gift_img are bound, but convert leaves them as the layout set them.
         */
        @BindView(R.id.cover)
        ImageView cover;

        @BindView(R.id.text)
        TextView text;

        @BindView(R.id.gift_img)
        ImageView gift_img;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
