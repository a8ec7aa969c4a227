/*
 * A RecyclerView adapter for chat room messages. Only one view type is ever reported, so every row
 * inflates layout_item_text_message as a TextViewHolder, and binding sets just the message text.
 * Name, avatar, label and image views are looked up but not filled in.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.model.Message;

import java.util.List;

/**
 * 聊天室消息
 */
public class ChatAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    private Context context;
    private List<Message> list;

    public ChatAdapter(Context context, List<Message> list) {
        this.context = context;
        this.list = list;
    }

    public class TextViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        LinearLayout linear_lable;
        RoundedImageView iv_avatar;
        TextView tv_message;
        TextView tv_name;
        ImageView iv_image;

        public TextViewHolder(View mView) {
            super(mView);
            linear_lable = mView.findViewById(R.id.linear_lable);
            iv_avatar = mView.findViewById(R.id.iv_avatar);
            tv_message = mView.findViewById(R.id.tv_message);
            // The black text color is set once when the holder is created, so every recycled
            // holder keeps it.
            tv_message.setTextColor(ContextCompat.getColor(context, R.color.black));
            tv_name = mView.findViewById(R.id.tv_username);
            iv_image = mView.findViewById(R.id.iv_image);
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_text_message, parent, false));

    }

    public class ImageViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        private TextView tv_content;

        public ImageViewHolder(View mView) {
            super(mView);
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {

        // Only the content string is bound; the holder's other views keep whatever the layout or a
        // previous row left in them.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).tv_message.setText(list.get(position).getContent());

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {

        // The default implementation returns 0 for every position, which keeps all rows on the
        // single TextViewHolder path.
        return super.getItemViewType(position);
    }
}
