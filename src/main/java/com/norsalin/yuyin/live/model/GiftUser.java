package com.norsalin.yuyin.live.model;

/**
 * A possible recipient in the gift panel: a seated user or the anchor, with its selection state.
 */
public class GiftUser {
    private String userId;
    private String avatar;
    private String label;
    private boolean enable;
    private boolean muted;

    public GiftUser(String userId, String avatar, String label, boolean enable, boolean muted) {
        this.userId = userId;
        this.avatar = avatar;
        this.label = label;
        this.enable = enable;
        this.muted = muted;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isMuted() {
        return muted;
    }
}
