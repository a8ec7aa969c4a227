/*
 * Supplies one page of the gift grid: each cell shows a gift's image, title, and either its price
 * or a count of free ones left. A cell is highlighted when its slot in checkArr is true. The
 * caller owns checkArr, swaps it with setCheckArr, and must then call notifyDataSetChanged for the
 * highlight to move.
 */
package com.norsalin.yuyin.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.model.GiftBean;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.List;

/**
 * One page of the gift panel; checkArr marks the selected slot.
 */
public class RewardGridAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Not final, and may be shorter than the gift list; positions past its end render unchecked.
     */
    private boolean[] checkArr;
    private final List<GiftBean.Gift> list;

    public RewardGridAdapter(Activity activity, boolean[] checkArr, List<GiftBean.Gift> list) {
        this.activity = activity;
        this.checkArr = checkArr;
        this.list = list;
    }

    public void setCheckArr(boolean[] checkArr) {
        // Only stores the array; cells already on screen keep their highlight until the caller
        // notifies.
        this.checkArr = checkArr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; every field below is rewritten, so nothing stale shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.live_reward_item, parent, false);
        }
        GiftBean.Gift gift = list.get(position);
        GlideUtils.loadImg(convertView.findViewById(R.id.live_reward_image), gift.getImage());
        ((TextView) convertView.findViewById(R.id.live_reward_title)).setText(gift.getTitle());
        // A free gift shows how many are left instead of a price.
        ((TextView) convertView.findViewById(R.id.live_reward_price)).setText(gift.getReward_num() == 0
                ? activity.getString(R.string.live_gift_free, gift.getFree_limit())
                : activity.getString(R.string.live_gift_price, gift.getReward_num()));
        boolean checked = position < checkArr.length && checkArr[position];
        // Resource 0 clears the background, removing a highlight that a recycled cell may still
        // carry.
        convertView.setBackgroundResource(checked ? R.drawable.live_reward_checked : 0);
        return convertView;
    }
}
