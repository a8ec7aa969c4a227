/*
 * Read-only snapshot of another user's profile, filled from a reply. Unlike UserInfo, it is never
 * saved and is not held as a singleton. It reuses UserInfo.DefaultInfo for placeholder values, and
 * self_add_black is the only field a caller can change after parsing.
 */
package com.norsalin.yuyin.ui.model;

import java.util.List;

/**
 * Another user's profile as their homepage shows it.
 */
public class UserInfo2 {

    private int user_id;
    private String username;
    private String user_avatar;
    private int gender;
    private int age;
    private String astro;
    private String intro;
    private int height;
    private int weight;
    private String province_id;
    private String city_id;
    /**
     * Stored as an int here, while MatchInfo stores distance as a double, so code that moves
     * values between the two must convert the type.
     */
    private int distance;
    private int idnumberrz;
    private int zhenrenrz;
    private int user_follow;
    private int user_beliked;
    private int user_fans;
    private List<String> pic_list;
    private List<String> tags;
    /**
     * Null when the reply has no default_info object; check it before reading placeholders.
     */
    private UserInfo.DefaultInfo default_info;
    private int is_follow;
    /** 1 when I like them. */
    private int is_liked;
    /** 1 when they like me. */
    private int is_liked_me;
    /** 1 when I blocked them. */
    private int self_add_black;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getAstro() {
        return astro;
    }

    public String getIntro() {
        return intro;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public int getDistance() {
        return distance;
    }

    public int getIdnumberrz() {
        return idnumberrz;
    }

    public int getZhenrenrz() {
        return zhenrenrz;
    }

    public int getUser_follow() {
        return user_follow;
    }

    public int getUser_beliked() {
        return user_beliked;
    }

    public int getUser_fans() {
        return user_fans;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public List<String> getTags() {
        return tags;
    }

    public UserInfo.DefaultInfo getDefault_info() {
        return default_info;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public int getIs_liked_me() {
        return is_liked_me;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value reads as not blocked.
     */
    public boolean getSelf_add_black() {
        return self_add_black == 1;
    }

    /**
     * Takes the raw int rather than a boolean: pass 1 to mark the user blocked and 0 to clear it.
     * getSelf_add_black then reads true only for 1.
     */
    public void setSelf_add_black(int self_add_black) {
        this.self_add_black = self_add_black;
    }
}
