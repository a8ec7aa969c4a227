/*
 * Lists a fixed set of gift quantities as a RecyclerView and tells the listener given at
 * construction which quantity was tapped. Row count and contents come only from the static array,
 * so nothing has to be set or refreshed after construction.
 */
package com.norsalin.yuyin.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The gift quantities to pick from.
 */
public class GiftNumAdapter extends RecyclerView.Adapter<GiftNumAdapter.ViewHolder> {
    /**
     * Each position indexes this array directly, so reordering it changes which quantity every
     * position reports.
     */
    private static final int[] COUNTS = {1, 10, 66, 99, 188, 520, 1314};
    private final Context context;
    private final OnGridItemClickListener listener;

    public interface OnGridItemClickListener {
        /**
         * @param count the quantity picked; -1 asks for another amount
         */
        void onGridItemClickListener(View view, int position, int count);
    }

    public GiftNumAdapter(Context context, OnGridItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(com.norsalin.yuyin.R.layout.live_gift_num_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int count = COUNTS[position];
        holder.num.setText(String.valueOf(count));
        // The click lambda captures this bind's position and count; with a null listener a tap
        // does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onGridItemClickListener(v, position, count);
        });
    }

    @Override
    public int getItemCount() {
        return COUNTS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView num;

        ViewHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(com.norsalin.yuyin.R.id.live_gift_num);
        }
    }
}
