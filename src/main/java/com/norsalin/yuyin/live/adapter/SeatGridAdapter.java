/*
 * Draws either the room's seat grid (type 0) or the audience strip (type 1) from ChatRoomManager
 * channel data; the mode is fixed at construction. Seat mode reads the seat array on every count
 * and bind, so it reflects changes once notified. Audience mode keeps a list fetched at
 * construction and refetched only by notifyItemMemberChanged. notifySeatItemChanged sends the
 * SPEAKING payload, which plays only the ripple, while any other change rebinds the whole cell.
 * Seat taps go to the listener, and audience taps open AnchorInfoDialog for that member.
 */
package com.norsalin.yuyin.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.dialog.AnchorInfoDialog;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.Member;
import com.norsalin.yuyin.live.model.Seat;
import com.norsalin.yuyin.live.widget.SpreadView;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * type 0: the room's seat grid; type 1: the audience strip (members neither seated nor anchor).
 */
public class SeatGridAdapter extends RecyclerView.Adapter<SeatGridAdapter.ViewHolder> {
    /**
     * A private marker instance, so no other payload can be mistaken for it in onBindViewHolder.
     */
    private static final Object SPEAKING = new Object();
    private final Context context;
    private final ChatRoomManager manager;
    private final int type;
    /**
     * Stays empty in seat mode and is filled at construction only in audience mode.
     */
    private List<Member> audience = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * @param seat the seat clicked (type 0), with or without a user
         */
        void onItemClick(View view, int position, Seat seat);
    }

    public SeatGridAdapter(Context context, ChatRoomManager manager, int type) {
        this.context = context;
        this.manager = manager;
        this.type = type;
        if (type == 1) audience = manager.getChannelData().getAudienceList();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws the user's seat; speaking only plays the ripple.
     */
    public void notifySeatItemChanged(String userId, boolean speaking) {
        // Ignored in audience mode; a user without a seat gets a negative index and nothing is
        // redrawn.
        if (type != 0) return;
        int index = manager.getChannelData().indexOfSeat(userId);
        if (index >= 0) {
            if (speaking) {
                // The payload lets the bind below play the ripple without reloading avatar and
                // name.
                notifyItemChanged(index, SPEAKING);
            } else {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * The user joined, left, sat down or stood up: the audience strip is built again.
     */
    public void notifyItemMemberChanged(String userId, boolean speaking) {
        // The arguments are not consulted: the whole strip is fetched and redrawn, since a join or
        // leave can shift any position.
        if (type != 1) return;
        audience = manager.getChannelData().getAudienceList();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = type == 0 ? R.layout.live_seat_item : R.layout.live_member_item;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Any payload list containing SPEAKING only animates; an empty list, as sent by a plain
        // notifyItemChanged, falls through to the full bind.
        if (payloads.contains(SPEAKING)) {
            holder.spread.startAnimation();
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (type == 1) {
            Member member = audience.get(position);
            GlideUtils.loadImg(holder.avatar, member.getUser_avatar());
            holder.itemView.setOnClickListener(v -> {
                try {
                    // context must be an Activity for this cast. A member id that is not a number
                    // is logged and no dialog opens.
                    new AnchorInfoDialog((Activity) context, Integer.parseInt(member.getUserId()), manager.getChannelId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            });
            return;
        }
        ChannelData data = manager.getChannelData();
        // The position indexes the seat array directly, matching getItemCount in seat mode.
        Seat seat = data.getSeatArray()[position];
        // The mute icon is hidden first so closed or empty seats never show one left by a recycled
        // holder.
        holder.mute.setVisibility(View.GONE);
        // Closed is checked before empty, so a closed seat reads as closed whether or not it has a
        // user.
        if (seat.isClosed()) {
            holder.avatar.setImageResource(R.drawable.live_seat_closed);
            holder.name.setText(R.string.live_seat_closed);
        } else if (seat.isEmpty()) {
            holder.avatar.setImageResource(R.drawable.live_seat_empty);
            // Seats are numbered from 1: position 0 shows the live_seat_name text formatted with
            // 1.
            holder.name.setText(context.getString(R.string.live_seat_name, position + 1));
        } else {
            Member member = data.getMember(seat.getUserId());
            // The avatar comes from the seat, while the name and mute state come from channel data
            // keyed by the seat's user id.
            GlideUtils.loadImg(holder.avatar, seat.getUser_avatar());
            // Falls back to the numbered seat label when the member is unknown or has no nickname.
            holder.name.setText(member != null && member.getUser_nickname() != null ? member.getUser_nickname() : context.getString(R.string.live_seat_name, position + 1));
            holder.mute.setVisibility(data.isUserMuted(seat.getUserId()) ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The listener receives the seat read in this bind, with or without a user.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, seat);
        });
    }

    @Override
    public int getItemCount() {
        return type == 0 ? manager.getChannelData().getSeatArray().length : audience.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView mute;
        TextView name;
        SpreadView spread;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.live_seat_avatar);
            mute = itemView.findViewById(R.id.live_seat_mute);
            name = itemView.findViewById(R.id.live_seat_name);
            spread = itemView.findViewById(R.id.live_seat_spread);
        }
    }
}
