/*
 * Fills each chat row from a ChatItem: name, avatar, distance, a preview line and an unread badge.
 * Each time a row is bound, the user's offline messages are fetched from RtmManager. If there are
 * any, the newest one and the unread count are shown; otherwise the item's stored last message is
 * shown and the badge is hidden. getContent turns a message type and body into the preview text.
 * Tapping a row hides its badge and opens the chat with that user.
 */
package com.norsalin.yuyin.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.holder.BaseHolder;
import com.norsalin.yuyin.ui.model.ChatItem;
import com.norsalin.yuyin.ui.model.ChatMsg;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.Util;

import io.agora.rtm.RtmMessage;

import java.util.List;

public class ChatListAdapter extends BaseQuickAdapter<ChatItem,ChatListAdapter.MyViewHolder> {

    private Context context;

    public ChatListAdapter(Context context,int layoutResId, @Nullable List<ChatItem> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder holder, ChatItem chatItem) {
        // An empty name or avatar resets the row, so a recycled row keeps nothing of its last user.
        if (!TextUtils.isEmpty(chatItem.getUsername())){
            holder.name.setText(chatItem.getUsername());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(chatItem.getUser_avatar())){
            GlideUtils.loadImg(holder.cover, chatItem.getUser_avatar(), !chatItem.getIs_show_info());
        } else {
            // Clearing the Glide request first stops an earlier load on a recycled row from
            // landing on top of the placeholder.
            Glide.with(holder.cover).clear(holder.cover);
            holder.cover.setImageResource(R.drawable.ui_avatar_placeholder);
        }

        // The distance is cast to int before Util.getFloatK formats it, so any fraction is dropped
        // before the metre suffix is added.
        holder.distance.setText("距离"+ Util.getFloatK((int) chatItem.getDistance())+ "m");

        // The numeric user id becomes the String key by concatenation, and the size of the
        // returned list serves as the unread count.
        List<RtmMessage> messageList = RtmManager.instance(context).getAllOfflineMessages(chatItem.getUser_id()+ "");

        int unreadCount = messageList.size();
        if (unreadCount > 0){
            // The preview uses the last message in the list, whose text is parsed as JSON into a
            // ChatMsg.
            String content =  messageList.get(unreadCount - 1).getText();
            ChatMsg msg = ChatMsg.fromJsonString(content);
            holder.content.setText(getContent(holder, msg.getContent_type(),msg.getContent()));
            // Counts above 99 collapse into one label: 150 shows 99+, while 7 shows 7.
            holder.unreadMsgNum.setText(unreadCount > 99 ? "99+" : unreadCount+"");
            holder.unreadMsgNum.setVisibility(View.VISIBLE);
        }else {
            holder.content.setText(getContent(holder, chatItem.getLast_chat_content_type(),chatItem.getLast_chat_content()));
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between read and unread rows.
            holder.unreadMsgNum.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(view -> {
            // Only the badge is hidden here; no offline messages are removed, so the next bind
            // recounts them from RtmManager.
            holder.unreadMsgNum.setVisibility(View.INVISIBLE);
            ActivityUtils.toChat(context, chatItem.getUser_id()+"");
        });
    }

    /**
     * TEXT uses the body as is, and FILE and IMAGE get fixed bracketed labels. RAW and any
     * unlisted type return null, which a TextView shows as empty text.
     */
    public SpannableString getContent(MyViewHolder holder, int type, String content){
        SpannableString ss = null;

        switch (type){
            case ChatMsg.TEXT:
                ss = new SpannableString(content);
                break;
            case ChatMsg.RAW:
                break;
            case ChatMsg.FILE:
                ss = new SpannableString("[语音]");
                break;
            case ChatMsg.IMAGE:
                ss = new SpannableString("[图片]");
                break;
        }
        return ss;
    }


    /**
     * Row holder whose BindView annotations tie each field to a view id in the row layout.
     */
    public class MyViewHolder extends BaseHolder {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.unreadMsgNum)
        TextView unreadMsgNum;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
