/*
 * Data holder of one user's badges, read only through getters and with no logic of its own. The
 * fan-club part is a level, a title, an icon, a badge colour and day counts; the wealth part is a
 * level and icon with a current score and the next level's score as longs.
 */
package com.norsalin.yuyin.live.model;

/**
 * A user's badges in a live room: fan-club membership of this room's anchor, nobility and wealth
 * level, plus what the user has given in the room so far.
 */
public class UserLiveLable {
    /**
     * Text, like Member.reward, not a number.
     */
    private String reward;
    /**
     * ChannelData.fans_enter_bg is picked by follow_level / 10: levels 0 to 9 give index 0 and
     * level 25 gives index 2.
     */
    private int follow_level;
    private boolean follow_is_no_expired;
    private boolean inFansGroup;
    private int follow_remain_days;
    private int follow_alert_days;
    private String follow_title;
    private String follow_icon;
    private String follow_badge_bg_color;
    private boolean noble_is_expired;
    private int asset_level;
    private String asset_icon;
    private long asset_score;
    private long asset_next_level_score;

    public String getReward() {
        return reward;
    }

    public int getFollow_level() {
        return follow_level;
    }

    public boolean getFollow_is_no_expired() {
        return follow_is_no_expired;
    }

    public boolean isInFansGroup() {
        return inFansGroup;
    }

    public int getFollow_remain_days() {
        return follow_remain_days;
    }

    public int getFollow_alert_days() {
        return follow_alert_days;
    }

    public String getFollow_title() {
        return follow_title;
    }

    public String getFollow_icon() {
        return follow_icon;
    }

    public String getFollow_badge_bg_color() {
        return follow_badge_bg_color;
    }

    public boolean getNoble_is_expired() {
        return noble_is_expired;
    }

    public int getAsset_level() {
        return asset_level;
    }

    public String getAsset_icon() {
        return asset_icon;
    }

    public long getAsset_score() {
        return asset_score;
    }

    public long getAsset_next_level_score() {
        return asset_next_level_score;
    }
}
