/*
 * Renders the room's messages, choosing text, colour, background and button visibility for each
 * row by Message type. Chat rows are built as spans (optional fan badge, coloured nickname, then
 * text) and then take the sender's font colour and a bubble background from PreferenceHelper.
 * setData and addSafeHint only change the backing list and never notify, so the caller must
 * refresh the view. A row tap reports the sender id only for real users, and the fan-club button,
 * shown only when not anchor, reports the same id.
 */
package com.norsalin.yuyin.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.Message;
import com.norsalin.yuyin.live.model.UserLiveLable;
import com.norsalin.yuyin.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's message list. Chats show the sender's fan badge and name, in the sender's bubble and
 * colour; hints and notices are plain; fan-club rows offer joining to viewers.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    private final Context context;
    /**
     * When true, the fan-club join button stays hidden on every row.
     */
    private final boolean isAnchor;
    /**
     * Starts empty so getItemCount works before setData; setData replaces it.
     */
    private List<Message> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * view is the row, or the add_fans_group button of a fan-club row.
         */
        void onItemClick(View view, int position, String userId);
    }

    public MessageListAdapter(Context context, boolean isAnchor) {
        this.context = context;
        this.isAnchor = isAnchor;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(ChannelData channelData) {
        // Swaps in the list ChannelData returns; nothing is notified here, so the caller must
        // refresh the view.
        list = channelData.getMessageList();
    }

    /**
     * Puts the room's safety notice first, once.
     */
    public void addSafeHint(String safe) {
        // A null or empty notice adds nothing.
        if (TextUtils.isEmpty(safe)) return;
        // The check looks only at index 0: a repeated call with the same text is skipped only
        // while that hint is still first, so a message inserted at the front in between lets a
        // second copy in.
        if (!list.isEmpty() && list.get(0).getType() == ChatRoomManager.ACTION_HINT && safe.equals(list.get(0).getContent())) return;
        // Inserting at 0 shifts every other row down by one.
        list.add(0, new Message(ChatRoomManager.ACTION_HINT, safe, 0));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.live_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = list.get(position);
        // Null content renders as empty text instead of failing in setText or Html.fromHtml.
        String content = message.getContent() == null ? "" : message.getContent();
        // Background, text colour and button visibility are reset on every bind because holders
        // are recycled; otherwise a previous chat's bubble or a visible join button would carry
        // over to this row.
        holder.content.setBackgroundResource(R.drawable.live_message_bg);
        holder.content.setTextColor(Color.WHITE);
        holder.addFansGroup.setVisibility(View.GONE);
        switch (message.getType()) {
            case ChatRoomManager.ACTION_CHAT:
                SpannableStringBuilder builder = new SpannableStringBuilder();
                appendSender(builder, message);
                builder.append(content);
                holder.content.setText(builder);
                // Runs after the text is set and may override the white text and the default
                // background just set.
                applyBubble(holder.content, message);
                break;
            case ChatRoomManager.ACTION_SHARE:
                // Share content is HTML whose img sources are drawable ids, turned into images by
                // imageGetter.
                holder.content.setText(Html.fromHtml(content, imageGetter, null));
                break;
            case ChatRoomManager.ACTION_GIFT:
            case ChatRoomManager.ACTION_INVITE_ACCEPT:
                holder.content.setText(content);
                holder.content.setTextColor(ContextCompat.getColor(context, R.color.live_message_gift));
                break;
            case ChatRoomManager.ACTION_FANS_GROUP:
                holder.content.setText(content);
                holder.content.setTextColor(ContextCompat.getColor(context, R.color.live_message_gift));
                // Only viewers see the join button; the anchor's list hides it.
                holder.addFansGroup.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
                break;
            default:
                holder.content.setText(content);
                holder.content.setTextColor(ContextCompat.getColor(context, R.color.live_message_hint));
                break;
        }
        String userId = message.getUser_id();
        // A row is tappable only for a non-empty user id other than "0" on a non-hint message;
        // otherwise the listener is set to null, which also clears one left by a recycled holder.
        boolean fromUser = !TextUtils.isEmpty(userId) && !"0".equals(userId) && message.getType() != ChatRoomManager.ACTION_HINT;
        holder.itemView.setOnClickListener(fromUser ? v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, userId);
        } : null);
        // Set on every row, although the button is visible only on fan-club rows for viewers.
        // userId may be null or empty here.
        holder.addFansGroup.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, userId);
        });
    }

    /**
     * "[badge] name: " in front of a chat text.
     */
    private void appendSender(SpannableStringBuilder builder, Message message) {
        UserLiveLable user = message.user;
        // The badge appears only while the membership is unexpired and has a title. For title
        // "Fans" and level 3 the text becomes " Fans3 " on the badge colour, one plain space, then
        // "Nick: " in the name colour.
        if (user != null && user.getFollow_is_no_expired() && !TextUtils.isEmpty(user.getFollow_title())) {
            int start = builder.length();
            builder.append(" ").append(user.getFollow_title()).append(String.valueOf(user.getFollow_level())).append(" ");
            // A missing or malformed badge colour falls back to the gift colour through
            // parseColor.
            builder.setSpan(new BackgroundColorSpan(parseColor(user.getFollow_badge_bg_color(), R.color.live_message_gift)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        int start = builder.length();
        // A null nickname still leaves ": " before the text.
        builder.append(message.getUser_nickname() == null ? "" : message.getUser_nickname()).append(": ");
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.live_message_name)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * bubble is "tab,position,get_type", tab 1 the fan-club and 2 the noble bubbles.
     */
    private void applyBubble(TextView textView, Message message) {
        if (!TextUtils.isEmpty(message.getFont_color())) {
            // The sender's font colour applies only when given; an unparsable one falls back to
            // the white resource.
            textView.setTextColor(parseColor(message.getFont_color(), R.color.white));
        }
        int bubble = PreferenceHelper.getBubble(PreferenceHelper.getBubblePosition(message.getBubble()));
        // A zero resource leaves the default live_message_bg set in onBindViewHolder.
        if (bubble != 0) textView.setBackgroundResource(bubble);
    }

    private int parseColor(String color, int defaultRes) {
        // Catching Exception covers both a malformed string and null, which Color.parseColor
        // rejects with different exceptions.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return ContextCompat.getColor(context, defaultRes);
        }
    }

    /**
     * Images in share rows name a drawable by its id (AlertUtil.getShareChannelImage).
     */
    private final Html.ImageGetter imageGetter = source -> {
        Drawable drawable = null;
        try {
            // A non-numeric source is caught and logged, and both it and 0 end in the transparent
            // placeholder below.
            int res = Integer.parseInt(source);
            if (res != 0) drawable = ContextCompat.getDrawable(MessageListAdapter.this.context, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The placeholder still takes up an icon's space, so the text layout matches rows whose
        // image resolved.
        if (drawable == null) drawable = new ColorDrawable(Color.TRANSPARENT);
        int size = MessageListAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.live_message_icon);
        // Every image gets square bounds of the live_message_icon size; a drawable with unset
        // bounds would draw at zero size inside the span.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    };

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView addFansGroup;

        ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.live_msg_content);
            addFansGroup = itemView.findViewById(R.id.add_fans_group);
        }
    }
}
