/*
 * A RecyclerView adapter for the same card layout, where thumbnails are shown by a nested
 * horizontal RecyclerView backed by FindPhotoAdapter2. Each bind builds a PhotoSelectModel list in
 * which only the current picture carries the bean's currentPos and every other entry carries -1.
 * Tapping the into view cycles currentPos and rebuilds those marks. It also copies the new index
 * onto the first card in mCardList and reports it to the fragment's setCurrentPos. The ViewHolder
 * fields are bound by CardAdapter2$ViewHolder_ViewBinding through their @BindView ids.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.fragment.mainfragment.FindFragment;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.FindDataModel;
import com.norsalin.yuyin.ui.model.PhotoSelectModel;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CardAdapter2 extends RecyclerView.Adapter<CardAdapter2.ViewHolder> {

    private Context mContext;
    private List<FindDataModel.DataBean> mCardList;
    private FindFragment fragment;

    public CardAdapter2(Context context, List<FindDataModel.DataBean> cardList, FindFragment fragment) {
        this.mContext = context;
        this.mCardList = cardList;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.speed_dating_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FindDataModel.DataBean data = mCardList.get(position);
        MLog.d("cardAdapter11", "执行显示照片" + mCardList.get(0).getCurrentPos());
        holder.vipFrame.setVisibility(data.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
        if (data.getCurrentPos() == 0) {
            GlideUtils.loadImg(holder.photo, data.getUser_avatar());
        } else {
            GlideUtils.loadImg(holder.photo, data.getPic_list().get(data.getCurrentPos()));
        }
        holder.name.setText(data.getUsername());
        holder.distance.setText(Util.mToKM(data.getDistance()));
        // Only the city fills the location format here, and the second argument is left empty.
        holder.location.setText(String.format(mContext.getString(R.string.location), data.getCity_id(), ""));
        holder.age.setText(String.format(mContext.getString(R.string.age), data.getAge()));
        holder.age.setSelected(data.getGender() == 1);
        holder.num.setText(String.format(mContext.getString(R.string.age), data.getCurrentPos() + 1));
        // A null picture list counts as 0, and unlike the thumbnail strip in CardAdapter the total
        // is not capped at nine.
        holder.total.setText(String.format(mContext.getString(R.string.age), data.getPic_list() == null ? 0 : data.getPic_list().size()));
        holder.constellation.setText(String.format(mContext.getString(R.string.star), data.getAstro()));
        holder.picLayout.setVisibility(data.getPic_list() == null || data.getPic_list().size() == 0 ? View.GONE : View.VISIBLE);

        List<String> list = data.getPic_list();
        List<PhotoSelectModel> photoList = new ArrayList<>();
        if (list != null && list.size() != 0) {
            // More than three pictures fix the thumbnail list at 132dp so it scrolls; fewer let it
            // wrap its content.
            ViewGroup.LayoutParams layoutParams = holder.recyclerView.getLayoutParams();
            if (list.size() > 3) {
                layoutParams.width = Util.dp2px(mContext, 132);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.recyclerView.setLayoutParams(layoutParams);

            holder.num.setVisibility(View.VISIBLE);
            holder.hint.setVisibility(View.VISIBLE);
            holder.total.setVisibility(View.VISIBLE);
            // For example, currentPos 2 with four pictures gives select marks [-1, -1, 2, -1].
            for (int i = 0; i < list.size(); i++) {
                photoList.add(new PhotoSelectModel(list.get(i), i == data.getCurrentPos() ? data.getCurrentPos() : -1));
            }
            // A new layout manager and adapter are made on every bind, and the click listener
            // below captures this bind's photoList and adapter.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            FindPhotoAdapter2 adapter = new FindPhotoAdapter2(mContext, photoList);
            holder.recyclerView.setAdapter(adapter);
            holder.into.setOnClickListener(v -> {
                // The index wraps back to 0 after the last picture, so with 3 pictures it runs 0,
                // 1, 2, 0. Index 0 shows the avatar.
                if (data.getCurrentPos() + 1 == data.getPic_list().size()) {
                    data.setCurrentPos(-1);
                }
                data.setCurrentPos(data.getCurrentPos() + 1);
                holder.num.setText(String.format(mContext.getString(R.string.age), data.getCurrentPos() + 1));
                holder.total.setText(String.format(mContext.getString(R.string.age), data.getPic_list().size()));

                if (data.getCurrentPos() == 0) {
                    GlideUtils.loadImg(holder.photo, data.getUser_avatar());
                } else {
                    GlideUtils.loadImg(holder.photo, data.getPic_list().get(data.getCurrentPos()));
                }

                for (int i = 0; i < photoList.size(); i++) {
                    photoList.get(i).setSelectPos(i == data.getCurrentPos() ? data.getCurrentPos() : -1);
                }
                // The new index is written to the first card in the list whatever position was
                // tapped, and then passed to the fragment.
                mCardList.get(0).setCurrentPos(data.getCurrentPos());
                adapter.notifyDataSetChanged();
                fragment.setCurrentPos(data.getCurrentPos());
            });

        } else {
            holder.num.setVisibility(View.GONE);
            holder.hint.setVisibility(View.GONE);
            holder.total.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null card list is reported as an empty one.
        if (mCardList == null) {
            return 0;
        } else {
            return mCardList.size();
        }
    }

    private int getCardHeight() {
        return (int) ((BaseActivity.deviceWidth - Util.dp2px(Objects.requireNonNull(mContext), 40)) * 1.6);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends BaseHolder {
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.hint)
        TextView hint;
        @BindView(R.id.age)
        TextView age;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.constellation)
        TextView constellation;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.cardLayout)
        RelativeLayout cardLayout;
        @BindView(R.id.vipFrame)
        View vipFrame;
        @BindView(R.id.into)
        ImageView into;
        @BindView(R.id.picLayout)
        LinearLayout picLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
