/*
 * Maps a like-count response on its own, without BaseResponse, and keeps status and code as
 * strings. The numbers sit in the static nested DataBean: gender, total and remaining like and
 * unlike counts, and two peiban values, an end time and an expiry flag. Gson fills each field by
 * its JSON key, and a missing key leaves the int at 0 and data null. The misspelled remian_ names
 * must stay as they are, because they are matched to the JSON keys.
 */
package com.norsalin.yuyin.ui.model;

public class LikeNumModel {

    /**
     * Null when the response has no data object, so callers must check it before reading counts.
     */
    private DataBean data;
    private String status;
    private String code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Static and given the implicit no-argument constructor, so Gson and other code can create it
     * without a LikeNumModel.
     */
    public static class DataBean {

        private int gender;
        private int like_total_count;
        private int peiban_end_time;
        /**
         * An int flag, not a boolean, so callers compare it with numbers.
         */
        private int peiban_is_expired;
        private int remian_like_count;
        private int remian_unlike_count;
        private int unlike_total_count;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getPeiban_end_time() {
            return peiban_end_time;
        }

        public void setPeiban_end_time(int peiban_end_time) {
            this.peiban_end_time = peiban_end_time;
        }

        public int getRemian_like_count() {
            return remian_like_count;
        }

        public void setRemian_like_count(int remian_like_count) {
            this.remian_like_count = remian_like_count;
        }

        public int getRemian_unlike_count() {
            return remian_unlike_count;
        }

        public void setRemian_unlike_count(int remian_unlike_count) {
            this.remian_unlike_count = remian_unlike_count;
        }

        public int getLike_total_count() {
            return like_total_count;
        }

        public void setLike_total_count(int like_total_count) {
            this.like_total_count = like_total_count;
        }

        public int getUnlike_total_count() {
            return unlike_total_count;
        }

        public void setUnlike_total_count(int unlike_total_count) {
            this.unlike_total_count = unlike_total_count;
        }

        public int getPeiban_is_expired() {
            return peiban_is_expired;
        }

        public void setPeiban_is_expired(int peiban_is_expired) {
            this.peiban_is_expired = peiban_is_expired;
        }
    }
}
