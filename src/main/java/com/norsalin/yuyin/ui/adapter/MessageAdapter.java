/*
 * Shows a chat conversation as left and right bubbles, one row per ChatMsg. The message's content
 * type doubles as the view type: the file type gets the voice layout and holder, every other type
 * gets the text and image layout, and onBindViewHolder dispatches by holder class. Both bind paths
 * fill the sender side first (own name and avatar from UserInfo, the peer's from matchInfo), then
 * the content, and then show exactly one of the left or right layouts. is_show_info and matchInfo
 * are read on every bind, so changes made through their setters appear only when rows are bound
 * again.
 */
package com.norsalin.yuyin.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.manager.PlayRecordManager;
import com.norsalin.yuyin.ui.model.ChatMsg;
import com.norsalin.yuyin.ui.model.MatchInfo;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.SpanStringUtils;

import java.util.List;

/***
 * 聊天消息列表
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int DEFAULT_MESSAGE = 1;//默认
    public final int AUDIO_MESSAGE = 2;//语音
    /**
     * When false, the peer avatar is loaded with the extra flag set and tapping it does nothing.
     */
    private boolean is_show_info;
    /**
     * This is the peer shown on the left. While it is null, incoming rows keep whatever name and
     * avatar the recycled view already held.
     */
    private MatchInfo matchInfo;
    private LayoutInflater inflater;
    private List<ChatMsg> messageBeanList; // 消息内容
    private Context context;
    private OnItemClickListener listener;

    /**
     * context must be an Activity, because its inflater is taken through a cast. The list is kept
     * by reference, so callers add messages to it and then notify the adapter.
     */
    public MessageAdapter(Context context, List<ChatMsg> messageBeanList, OnItemClickListener listener) {
        this.inflater = ((Activity) context).getLayoutInflater();
        this.messageBeanList = messageBeanList;
        this.listener = listener;
        this.context = context;
    }

    public void setIs_show_info(boolean is_show_info) {
        this.is_show_info = is_show_info;
    }

    public void setPeerInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw content type, which onCreateViewHolder compares with ChatMsg.FILE.
        return messageBeanList.get(position).getContent_type();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // content type 3 is an audio message
        if (viewType == ChatMsg.FILE) {
            View view = inflater.inflate(R.layout.msg_audio_file_item_layout, parent, false);
            return new AudioHolder(view);
        }
        View view = inflater.inflate(R.layout.msg_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // instanceof picks the bind path, so each holder is bound to match the layout chosen in
        // onCreateViewHolder.
        if (holder instanceof MyViewHolder) {
            setTextAndImageView((MyViewHolder) holder, position);
        } else if (holder instanceof AudioHolder) {
            setAudioView((AudioHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return messageBeanList.size();
    }


    /**
     * Holds the views for both sides; each bind shows one side and toggles the text and image
     * views within it.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView otherAvatar, selfAvatar;
        private TextView otherName, selfName, textViewOtherMsg, textViewSelfMsg;
        private ImageView imageViewOtherImg, imageViewSelfImg;
        private RelativeLayout layoutLeft, layoutRight;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            otherAvatar = itemView.findViewById(R.id.otherAvatar);
            selfAvatar = itemView.findViewById(R.id.selfAvatar);
            otherName = itemView.findViewById(R.id.otherName);
            selfName = itemView.findViewById(R.id.selfName);
            textViewOtherMsg = itemView.findViewById(R.id.item_msg_l);
            imageViewOtherImg = itemView.findViewById(R.id.item_img_l);
            textViewSelfMsg = itemView.findViewById(R.id.item_msg_r);
            imageViewSelfImg = itemView.findViewById(R.id.item_img_r);
            layoutLeft = itemView.findViewById(R.id.item_layout_l);
            layoutRight = itemView.findViewById(R.id.item_layout_r);
        }
    }

    /**
     * Holds a voice row's views: for each side, a duration label, a clickable voice area and an
     * animation view that is handed to the player.
     */
    public class AudioHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_layout_l, item_layout_r;
        private RoundedImageView otherAvatar, selfAvatar;
        private TextView voice_time_l, voice_time_r, otherName, selfName;
        private LottieAnimationView voice_left_anim, voice_right_anim;//语音动画
        private LinearLayout linear_voice_l, linear_voice_r;

        public AudioHolder(View view) {
            super(view);
            item_layout_l = view.findViewById(R.id.item_layout_l);
            item_layout_r = view.findViewById(R.id.item_layout_r);
            otherAvatar = view.findViewById(R.id.otherAvatar);
            selfAvatar = view.findViewById(R.id.selfAvatar);
            otherName = view.findViewById(R.id.otherName);
            selfName = view.findViewById(R.id.selfName);
            voice_time_l = view.findViewById(R.id.voice_time_l);
            voice_left_anim = view.findViewById(R.id.voice_left_anim);
            voice_time_r = view.findViewById(R.id.voice_time_r);
            voice_right_anim = view.findViewById(R.id.voice_right_anim);
            linear_voice_l = view.findViewById(R.id.linear_voice_l);
            linear_voice_r = view.findViewById(R.id.linear_voice_r);
        }
    }

    /**
     * Fills a text or image bubble. A content type other than text or image skips the switch and
     * leaves the text and image views as the previous bind set them.
     */
    private void setTextAndImageView(MyViewHolder holder, int position) {
        ChatMsg bean = messageBeanList.get(position);
        if (bean.isBeSelf()) {
            String userName = UserInfo.getInstance().getUsername();
            String userIcon = UserInfo.getInstance().getUser_avatar();
            GlideUtils.loadImg(holder.selfAvatar, userIcon);
            holder.selfName.setText(userName);
            // This uses the message's sender id, while the voice path uses the id from UserInfo.
            holder.selfAvatar.setOnClickListener(v -> ActivityUtils.toPersonalHomepageActivity(context, bean.getSender_id()));
        } else {
            if (matchInfo != null) {
                String userName = matchInfo.getUsername();
                String userIcon = matchInfo.getUser_avatar();
                GlideUtils.loadImg(holder.otherAvatar, userIcon, !is_show_info);
                holder.otherName.setText(userName);
                holder.otherAvatar.setOnClickListener(v -> {
                    // The listener stays attached but returns early while info is hidden, so
                    // tapping does nothing.
                    if (!is_show_info) return;
                    ActivityUtils.toPersonalHomepageActivity(context, matchInfo.getUser_id());
                });
            }
        }
        switch (bean.getContent_type()) {
            case ChatMsg.TEXT: // text
                SpannableString spannableString = SpanStringUtils.getEmotionContent(1,
                        context, holder.textViewSelfMsg, bean.getContent());
                if (bean.isBeSelf()) {
                    holder.textViewSelfMsg.setVisibility(View.VISIBLE);
                    holder.textViewSelfMsg.setText(spannableString);
                } else {
                    holder.textViewOtherMsg.setVisibility(View.VISIBLE);
                    holder.textViewOtherMsg.setText(spannableString);
                }
                // Both image views are hidden because a recycled holder may have shown an image.
                holder.imageViewSelfImg.setVisibility(View.GONE);
                holder.imageViewOtherImg.setVisibility(View.GONE);
                break;
            case ChatMsg.IMAGE: // image
                final String url = bean.getContent();
                int w = bean.getThumbnaiWidth();
                int h = bean.getThumbnaiHeight();
                // A missing dimension (0) defaults to 500, which then falls to scale 2 and a 250
                // by 250 box.
                if (w == 0) w = 500;
                if (h == 0) h = 500;
                // The divisor grows with the longer side. Landscape 1200 by 800 gives scale 6 and
                // a 200 by 133 box; portrait 720 by 2400 gives scale 8 and a 90 by 300 box; middle
                // sizes keep 4.
                int scale = 4;
                if (w > h) {
                    if (w >= 1080) {
                        scale = 6;
                    } else if (w < 540) {
                        scale = 2;
                    }
                } else {
                    if (h >= 2060) {
                        scale = 8;
                    } else if (h >= 1080) {
                        scale = 6;
                    } else if (h < 540) {
                        scale = 2;
                    }
                }
                w = w / scale;
                h = h / scale;
                // The load size is overridden to the same scaled box used for the view, so Glide
                // decodes at display size.
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(holder.itemView)
                        .load(url).override(w, h);
                if (bean.isBeSelf()) {
                    holder.imageViewSelfImg.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) holder.imageViewSelfImg.getLayoutParams();
                    // The view is resized to the scaled box before loading, so the bubble matches
                    // the image.
                    layoutParams.width = w;
                    layoutParams.height = h;
                    holder.imageViewSelfImg.setLayoutParams(layoutParams);
                    drawableRequestBuilder.into(holder.imageViewSelfImg);
                } else {
                    holder.imageViewOtherImg.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) holder.imageViewOtherImg.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = h;
                    holder.imageViewOtherImg.setLayoutParams(layoutParams);
                    drawableRequestBuilder.into(holder.imageViewOtherImg);
                }
                // Both image views get the listener because a recycled holder can show either
                // side; the listener receives the whole message.
                holder.imageViewSelfImg.setOnClickListener(v -> {
                    if (listener != null) listener.onItemClick(bean);
                });
                holder.imageViewOtherImg.setOnClickListener(v -> {
                    if (listener != null) listener.onItemClick(bean);
                });
                holder.textViewSelfMsg.setVisibility(View.GONE);
                holder.textViewOtherMsg.setVisibility(View.GONE);
                break;
        }
        // Exactly one side layout stays visible, chosen by isBeSelf.
        holder.layoutRight.setVisibility(bean.isBeSelf() ? View.VISIBLE : View.GONE);
        holder.layoutLeft.setVisibility(bean.isBeSelf() ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills a voice bubble. The duration label gets a trailing apostrophe, so 12 becomes 12'.
     */
    public void setAudioView(AudioHolder holder, int position) {
        ChatMsg bean = messageBeanList.get(position);
        if (bean.isBeSelf()) {
            String avatar = UserInfo.getInstance().getUser_avatar();
            String userName = UserInfo.getInstance().getUsername();
            GlideUtils.loadImg(holder.selfAvatar, avatar);
            holder.selfName.setText(userName);
            // Unlike the text path, this uses the signed-in user's id rather than the message's
            // sender id.
            holder.selfAvatar.setOnClickListener(v -> ActivityUtils.toPersonalHomepageActivity(context, UserInfo.getInstance().getUser_id()));
        } else {
            if (matchInfo != null) {
                String userName = matchInfo.getUsername();
                String userIcon = matchInfo.getUser_avatar();
                GlideUtils.loadImg(holder.otherAvatar, userIcon, !is_show_info);
                holder.otherName.setText(userName);
                holder.otherAvatar.setOnClickListener(v -> {
                    if (!is_show_info) return;
                    ActivityUtils.toPersonalHomepageActivity(context, matchInfo.getUser_id());
                });
            }
        }
        String url = bean.getContent();//音频地址
        // Only the sender's voice area is made visible here; the other side's whole layout is
        // hidden by the visibility calls at the end.
        if (bean.isBeSelf()) {//自己发送的消息
            holder.voice_time_r.setText(bean.getVoice_time() + "'");
            holder.linear_voice_r.setVisibility(View.VISIBLE);
        } else {
            holder.voice_time_l.setText(bean.getVoice_time() + "'");
            holder.linear_voice_l.setVisibility(View.VISIBLE);
        }
        // Both areas get a play listener with their own animation view, and only the visible side
        // can be tapped.
        holder.linear_voice_l.setOnClickListener(v -> {
            PlayRecordManager.getInstance().play(context, url, holder.voice_left_anim);
        });
        holder.linear_voice_r.setOnClickListener(v -> {
            PlayRecordManager.getInstance().play(context, url, holder.voice_right_anim);
        });
        holder.item_layout_r.setVisibility(bean.isBeSelf() ? View.VISIBLE : View.GONE);
        holder.item_layout_l.setVisibility(bean.isBeSelf() ? View.GONE : View.VISIBLE);

    }

    //点击监听
    public interface OnItemClickListener {
        /**
         * Receives the message behind a tapped image.
         */
        void onItemClick(ChatMsg bean);
    }

}
