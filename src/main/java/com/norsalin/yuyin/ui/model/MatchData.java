/*
 * Pairs a list of MatchTag entries with the current user's match info, both filled by Gson from
 * the keys "data" and "user_data".
 */
package com.norsalin.yuyin.ui.model;

import java.util.List;

public class MatchData {
    List<MatchTag> data;
    UserMatchInfo user_data;

    public List<MatchTag> getData() {
        return data;
    }

    public void setData(List<MatchTag> data) {
        this.data = data;
    }

    public UserMatchInfo getUser_data() {
        return user_data;
    }

    public void setUser_data(UserMatchInfo user_data) {
        this.user_data = user_data;
    }
}
