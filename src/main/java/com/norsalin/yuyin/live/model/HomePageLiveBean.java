package com.norsalin.yuyin.live.model;

/**
 * A live room in a hall list: its channel and the anchor's avatar.
 */
public class HomePageLiveBean {
    private String channel_id;
    private String user_avatar;

    public String getChannel_id() {
        return channel_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
