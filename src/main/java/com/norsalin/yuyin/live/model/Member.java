package com.norsalin.yuyin.live.model;

import com.google.gson.Gson;

/**
 * A user present in the room. The JSON form is published as the RTM user attribute "userInfo" and
 * is what live/reward/batchUserInfo and live/channel/userList answer with.
 */
public class Member {
    private String user_id;
    private String user_nickname;
    private String user_avatar;
    private String reward;

    public Member(String userId, String nickname, String avatar, String reward) {
        this.user_id = userId;
        this.user_nickname = nickname;
        this.user_avatar = avatar;
        this.reward = reward;
    }

    public String getUserId() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getReward() {
        return reward;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
