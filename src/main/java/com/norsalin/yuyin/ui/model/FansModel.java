/*
 * Wraps the list under lists. getLists returns the deserialized list itself, which may be null
 * when the key is absent. Ids and place ids are strings, while age, gender and is_follow are ints.
 * Only is_follow and select can be changed, the two values a screen updates on the client.
 */
package com.norsalin.yuyin.ui.model;

import java.util.List;

/**
 * A page of users (fans, follows, likers) under the top-level key lists.
 */
public class FansModel {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        /**
         * A String here, while ChatItem holds user_id as an int.
         */
        private String user_id;
        private String username;
        private String user_nickname;
        private String user_avatar;
        private String astro;
        private String province_id;
        private String city_id;
        private String system_tag;
        private int age;
        private int gender;
        /** 0 not followed, 1 or 2 followed. */
        private int is_follow;
        /** Metres. */
        private long distance;
        /** Unix seconds. */
        private long visit_time;
        private long like_time;
        /** Chosen in a list; kept on the client. */
        private transient boolean select;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getAstro() {
            return astro;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getSystem_tag() {
            return system_tag;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * Lets a screen change the follow state of a row in place without reloading the page.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public long getDistance() {
            return distance;
        }

        public long getVisit_time() {
            return visit_time;
        }

        public long getLike_time() {
            return like_time;
        }

        /**
         * transient keeps this flag out of Java serialization and out of Gson by default, so it is
         * always false on a freshly parsed row.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
