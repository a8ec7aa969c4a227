/*
 * Shows gift recipients from the caller's list, with each GiftUser's avatar and label. Rows whose
 * user is not enabled are drawn at 40% opacity and unselected. A tap looks the user up in the
 * ChatRoomManager channel data and hands the listener that user's Seat, or null when the user
 * holds no seat. Changes to the list appear only after the caller notifies this adapter.
 */
package com.norsalin.yuyin.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.GiftUser;
import com.norsalin.yuyin.live.model.Seat;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.List;

/**
 * The gift recipients: avatar and seat label, dimmed while not selected.
 */
public class GiftUserAdapter extends RecyclerView.Adapter<GiftUserAdapter.ViewHolder> {
    private final Context context;
    private final List<GiftUser> list;
    /**
     * Optional, and settable after construction; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * @param item the seat of the recipient, null for the anchor
         */
        void onItemClick(View view, int position, Seat item);
    }

    public GiftUserAdapter(Context context, List<GiftUser> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_gift_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GiftUser user = list.get(position);
        GlideUtils.loadImg(holder.avatar, user.getAvatar());
        holder.label.setText(user.getLabel());
        // Opacity and selected state both follow isEnable and are rewritten on every bind, so a
        // recycled row never keeps another user's look.
        holder.itemView.setAlpha(user.isEnable() ? 1f : 0.4f);
        holder.itemView.setSelected(user.isEnable());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) return;
            // The seat is resolved at click time rather than bind time, so a user who sat down or
            // stood up since the row was drawn gets the current seat. A negative indexOfSeat gives
            // null.
            ChannelData data = ChatRoomManager.instance(context).getChannelData();
            int index = data.indexOfSeat(user.getUserId());
            onItemClickListener.onItemClick(v, position, index >= 0 ? data.getSeatArray()[index] : null);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.live_gift_user_avatar);
            label = itemView.findViewById(R.id.live_gift_user_label);
        }
    }
}
