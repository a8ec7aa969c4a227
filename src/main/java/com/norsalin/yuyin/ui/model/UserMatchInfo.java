/*
 * Holds match-related values for the user: gender, an end time, an expiry value, and total and
 * remaining counts. All are plain ints with getters and setters and no checks, so unset values
 * read 0. Nothing here keeps remian_count at or below total_count.
 */
package com.norsalin.yuyin.ui.model;

public class UserMatchInfo {

    private int gender;
    private int peiban_end_time;
    private int remian_count;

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

    /**
     * An int, not a boolean; any value set is returned unchanged, and the caller decides which
     * values mean expired.
     */
    public int getPeiban_is_expired() {
        return peiban_is_expired;
    }

    public void setPeiban_is_expired(int peiban_is_expired) {
        this.peiban_is_expired = peiban_is_expired;
    }

    private int peiban_is_expired;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getRemian_count() {
        return remian_count;
    }

    public void setRemian_count(int remian_count) {
        this.remian_count = remian_count;
    }

    private int total_count;
}
