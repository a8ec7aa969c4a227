/*
 * Supplies a RecyclerView with one row per LiveAudio.ListsBean in the list passed to the
 * constructor. Each row is a plain View built from the stored Activity, and the row count comes
 * from that list.
 */
package com.norsalin.yuyin.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.live.model.LiveAudio;

import java.util.List;

public class WorksListAdapter extends RecyclerView.Adapter<WorksListAdapter.MyViewHolder> {
    private List<LiveAudio.ListsBean> list;
    private Activity context;

    /**
     * Keeps the caller's list reference, not a copy, so later edits to that list appear after the
     * RecyclerView is notified.
     */
    public WorksListAdapter(Activity context, List<LiveAudio.ListsBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public WorksListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(new View(context));
    }


    @Override
    public void onBindViewHolder(WorksListAdapter.MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
       // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
       if (list == null) {
           return 0;
       }
        return list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView liveCover;
        private TextView liveName, liveState,liveLookNum,liveUserName,liveLabel;
        private  RelativeLayout coverLayout;
        private ImageView liveUserHead;
        private CardView cardView;
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
