package com.norsalin.yuyin.live.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.utils.MLog;

/**
 * A vertical LinearLayoutManager for the room's message list. Messages can be added between a
 * notify and the next layout; a layout that then finds the adapter out of step is dropped instead
 * of crashing, and the next notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLog.e("WrapContentLinearLayoutManager", "layout out of step: " + e.getMessage());
        }
    }
}
