/*
 * Holds the liked-me reply as a list of day groups. Each DataBean pairs a ymd string with the
 * ListBean entries of that day. Every entry is read-only except is_liked, which a caller can
 * change after parsing.
 */
package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of voiceduser_likeMeYmd: who liked me, grouped by day.
 */
public class LikeMeModel extends BaseResponse<List<LikeMeModel.DataBean>> {

    public static class DataBean {
        /** "yyyy-MM-dd". */
        private String ymd;
        /**
         * Null when the day's key carries no list; entries keep the order the reply sends.
         */
        private List<ListBean> list;

        public String getYmd() {
            return ymd;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int user_id;
            private String username;
            private String user_avatar;
            private String astro;
            private int age;
            private int gender;
            /** 1 when I like them back. */
            private int is_liked;

            public int getUser_id() {
                return user_id;
            }

            public String getUsername() {
                return username;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getAstro() {
                return astro;
            }

            public int getAge() {
                return age;
            }

            public int getGender() {
                return gender;
            }

            public int getIs_liked() {
                return is_liked;
            }

            /**
             * The only setter in the model; it stores any int, so keeping the 1-or-other
             * convention is up to the caller.
             */
            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }
        }
    }
}
