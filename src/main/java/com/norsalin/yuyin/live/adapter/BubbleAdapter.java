/*
 * Shows one row per bubble in the list it was given, with the row's background picked by position
 * from the tab's resource table and its text colour taken from the bubble. Selection state lives
 * in the Bubble objects themselves, so setBubbleSelect and a tap change the caller's data. The
 * type is 0 until setType is called, and it chooses the resource table.
 */
package com.norsalin.yuyin.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.ChatBg;

import java.util.List;

/**
 * The chat bubbles of one tab (0 fan-club, 1 noble). A tap selects the bubble, or deselects it when
 * it was selected, before the listener hears of it.
 */
public class BubbleAdapter extends RecyclerView.Adapter<BubbleAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept as the caller's reference, so selection changes made here show in the caller's list.
     */
    private final List<ChatBg.Bubble> list;
    private int type;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ChatBg.Bubble bubble);
    }

    public BubbleAdapter(Context context, List<ChatBg.Bubble> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Marks only the bubble at position as selected.
     */
    public void setBubbleSelect(int position) {
        for (int i = 0; i < list.size(); i++) {
            // Any position outside the list, such as -1, clears every selection.
            list.get(i).setSelect(i == position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_bubble_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatBg.Bubble bubble = list.get(position);
        // Any type other than 0 uses the noble table.
        int[] res = type == 0 ? ChannelData.fans_chat_bubble : ChannelData.noble_chat_bubble;
        // Positions past the end of the table get the default background; with a table of five
        // entries, position 6 does.
        holder.sample.setBackgroundResource(position < res.length ? res[position] : R.drawable.live_message_bg);
        try {
            // parseColor throws on a malformed or null string, and either case falls back to
            // white.
            holder.sample.setTextColor(Color.parseColor(bubble.getFontColor()));
        } catch (Exception e) {
            holder.sample.setTextColor(Color.WHITE);
        }
        holder.check.setVisibility(bubble.isSelect() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // For example, tapping the selected bubble at position 2 clears all selections, while
            // tapping bubble 3 selects only bubble 3.
            boolean select = !bubble.isSelect();
            setBubbleSelect(select ? position : -1);
            // A full refresh redraws the check mark on every row, not just the tapped one.
            notifyDataSetChanged();
            // The listener gets the bubble with isSelect already updated, so it can tell a
            // selection from a deselection.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, bubble);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sample;
        View check;

        ViewHolder(View itemView) {
            super(itemView);
            sample = itemView.findViewById(R.id.live_bubble_sample);
            check = itemView.findViewById(R.id.live_bubble_check);
        }
    }
}
