/*
 * Holds a room user's card from the reply's data object. Every field is read-only except
 * is_follow, whose setter lets the follow state change on the parsed object.
 */
package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

/**
 * Reply of voicedpostuser_info: a room user's card.
 */
public class PersonalBean extends BaseResponse<PersonalBean.DataBean> {

    public static class DataBean {
        private String user_nickname;
        private String user_avatar;
        /** 1 male. */
        private int user_gender;
        /** A date, or "0" when unknown. */
        private String user_birthday;
        private String user_province;
        private String user_city;
        private String user_intro;
        /** 0 not followed. */
        private int is_follow;

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getUser_gender() {
            return user_gender;
        }

        /**
         * Check for "0" before parsing this as a date, because that value marks an unknown
         * birthday.
         */
        public String getUser_birthday() {
            return user_birthday;
        }

        public String getUser_province() {
            return user_province;
        }

        public String getUser_city() {
            return user_city;
        }

        public String getUser_intro() {
            return user_intro;
        }

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * Stores the int as given; 0 means not followed, and any other value is left to callers to
         * interpret.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
