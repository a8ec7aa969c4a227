package com.norsalin.yuyin.live.model;

import com.google.gson.Gson;

/**
 * One room message. type is the action code (see ChatRoomManager); the same JSON travels over the
 * RTM channel, is stored by live/message/channel and comes back from live/message/get.
 */
public class Message {
    private int type;
    private String content;
    private String user_id;
    private String user_nickname;
    private String user_avatar;
    /**
     * The sender's badges.
     */
    public UserLiveLable user;
    /**
     * Target of an order (invite, kick, mute, disable input); empty for the whole room.
     */
    private String to_user_id;
    private int position = -1;
    /**
     * On/off value of an order: muted, input disabled.
     */
    private boolean status;
    private String bubble;
    private String font_color;
    private String gift_id;
    private int gift_num;
    /**
     * Room gift total after this gift.
     */
    private int reward;
    /**
     * Coins (tenths) this gift cost the sender.
     */
    private int consume_price;

    public Message(int type, String content, int userId) {
        this.type = type;
        this.content = content;
        this.user_id = String.valueOf(userId);
    }

    public static Message fromJsonString(String json) {
        return new Gson().fromJson(json, Message.class);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setSender(String userId, String nickname, String avatar, UserLiveLable user) {
        this.user_id = userId;
        this.user_nickname = nickname;
        this.user_avatar = avatar;
        this.user = user;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getBubble() {
        return bubble;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setStyle(String bubble, String font_color) {
        this.bubble = bubble;
        this.font_color = font_color;
    }

    public String getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getReward() {
        return reward;
    }

    public int getConsume_price() {
        return consume_price;
    }

    /**
     * A styled chat text: bubble is "tab,position,get_type" as InputDialog builds it, or null.
     */
    public static class ContentBean {
        private String text;
        private String bubble;
        private String fontColor;

        public ContentBean(String text, String bubble, String fontColor) {
            this.text = text;
            this.bubble = bubble;
            this.fontColor = fontColor;
        }

        public String getText() {
            return text;
        }

        public String getBubble() {
            return bubble;
        }

        public String getFontColor() {
            return fontColor;
        }
    }
}
