/*
 * Holds the parsed recommendation reply. The inherited data is a list of DataBean cards, while
 * user_data, like_me_list and like_me_count sit beside data at the top level of the same object.
 * Top-level values and UserData are read-only after parsing. DataBean gives setters for most of
 * its fields, so a caller can change a card in place. Absent keys keep their defaults: null for
 * the objects and lists, and 0 for the counts.
 */
package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of voiceduser_getRecommand: the cards in data, the swipe counts in user_data, and who
 * likes me in like_me_list / like_me_count.
 */
public class FindDataModel extends BaseResponse<List<FindDataModel.DataBean>> {

    /**
     * Null when the reply carries no user_data key; callers reach both remaining counts through
     * this object.
     */
    private UserData user_data;
    private List<String> like_me_list;
    /**
     * Taken as sent and not computed from the size of like_me_list.
     */
    private int like_me_count;

    public UserData getUser_data() {
        return user_data;
    }

    public List<String> getLike_me_list() {
        return like_me_list;
    }

    public int getLike_me_count() {
        return like_me_count;
    }

    /**
     * Carries remian_like_count and remian_unlike_count as two separate ints; each is 0 when the
     * reply omits it.
     */
    public static class UserData {
        private int remian_like_count;
        private int remian_unlike_count;

        public int getRemian_like_count() {
            return remian_like_count;
        }

        public int getRemian_unlike_count() {
            return remian_unlike_count;
        }
    }

    /**
     * One recommended user's card.
     */
    public static class DataBean {
        /**
         * user_id and the other int fields fall back to 0 when their key is absent, so a 0 cannot
         * be told apart from a missing value.
         */
        private int user_id;
        private String username;
        private String user_avatar;
        private int age;
        private String astro;
        private String province_id;
        private String city_id;
        private int distance;
        private int gender;
        private int idnumberrz;
        private int zhenrenrz;
        private int is_liked_me;
        private int is_vip;
        /** Unix seconds. */
        private long last_locate_time;
        /**
         * Null when the reply has no pic_list key; the setter stores the list it is given without
         * copying it.
         */
        private List<String> pic_list;
        private int anInt;
        /** The photo the card shows; kept on the client. */
        private transient int currentPos;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        /**
         * Age has no setter, unlike its neighbouring fields, so it keeps the parsed value.
         */
        public int getAge() {
            return age;
        }

        public String getAstro() {
            return astro;
        }

        public void setAstro(String astro) {
            this.astro = astro;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIdnumberrz() {
            return idnumberrz;
        }

        public void setIdnumberrz(int idnumberrz) {
            this.idnumberrz = idnumberrz;
        }

        public int getZhenrenrz() {
            return zhenrenrz;
        }

        public void setZhenrenrz(int zhenrenrz) {
            this.zhenrenrz = zhenrenrz;
        }

        public int getIs_liked_me() {
            return is_liked_me;
        }

        public void setIs_liked_me(int is_liked_me) {
            this.is_liked_me = is_liked_me;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        /**
         * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so 90
         * seconds becomes 90000.
         */
        public long getLast_locate_time() {
            return last_locate_time;
        }

        public void setLast_locate_time(long last_locate_time) {
            this.last_locate_time = last_locate_time;
        }

        public List<String> getPic_list() {
            return pic_list;
        }

        public void setPic_list(List<String> pic_list) {
            this.pic_list = pic_list;
        }

        public int getAnInt() {
            return anInt;
        }

        public void setAnInt(int anInt) {
            this.anInt = anInt;
        }

        /**
         * Starts at 0 for each newly built card; the value lives only on this object, so a new
         * reply resets it.
         */
        public int getCurrentPos() {
            return currentPos;
        }

        public void setCurrentPos(int currentPos) {
            this.currentPos = currentPos;
        }
    }
}
