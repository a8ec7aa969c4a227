/*
 * Data holder for the room detail reply, whose data part is a DataBean of plain fields read
 * through getters. Most values arrive as strings, including counts such as reward and
 * online_count, while the boolean flags default to false. Only reward, seatIsOpen,
 * background_image, notice and user have setters, so those are the parts of a held detail that can
 * be changed after it is loaded. seats is a list of Seat in the form ChannelData.setSeats takes.
 */
package com.norsalin.yuyin.live.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

/**
 * Room detail (live/channel/detail) as seen by the requesting user.
 */
public class LiveRoomDetail extends BaseResponse<LiveRoomDetail.DataBean> {

    public static class DataBean {
        private String channel_id;
        private String user_id;
        private String user_nickname;
        private String user_avatar;
        /**
         * Kept as text; ChannelData.setMasterAnchor documents "1" as the checked value.
         */
        private String master_validate;
        private String reward;
        /**
         * A string, not a number, so any arithmetic on it needs parsing first.
         */
        private String online_count;
        private String tmp_user_id;
        private String rtm_token;
        private String rtc_token;
        private boolean seatIsOpen;
        private boolean roomIsFinish;
        private boolean noPermissionListener;
        private boolean disableInput;
        private String image;
        private String background_image;
        private String notice;
        private String notice_url;
        private String safe;
        private String share_title;
        private String share_description;
        private String share_url;
        /**
         * The requesting user's badges in this room; setUser can replace them.
         */
        private UserLiveLable user;
        /**
         * May hold fewer than eight seats; ChannelData.setSeats leaves missing positions free and
         * skips out-of-range ones.
         */
        private List<Seat> seats;

        public String getChannel_id() {
            return channel_id;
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

        public String getMaster_validate() {
            return master_validate;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getOnline_count() {
            return online_count;
        }

        public String getTmp_user_id() {
            return tmp_user_id;
        }

        public String getRtm_token() {
            return rtm_token;
        }

        public String getRtc_token() {
            return rtc_token;
        }

        public boolean isSeatIsOpen() {
            return seatIsOpen;
        }

        public void setSeatIsOpen(boolean seatIsOpen) {
            this.seatIsOpen = seatIsOpen;
        }

        public boolean getRoomIsFinish() {
            return roomIsFinish;
        }

        public boolean getNoPermissionListener() {
            return noPermissionListener;
        }

        public boolean isDisableInput() {
            return disableInput;
        }

        public String getImage() {
            return image;
        }

        public String getBackground_image() {
            return background_image;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNotice_url() {
            return notice_url;
        }

        public String getSafe() {
            return safe;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_description() {
            return share_description;
        }

        public String getShare_url() {
            return share_url;
        }

        public UserLiveLable getUser() {
            return user;
        }

        public void setUser(UserLiveLable user) {
            this.user = user;
        }

        public List<Seat> getSeats() {
            return seats;
        }
    }
}
