package com.norsalin.yuyin.ui.model;

/**
 * The other user of a match or chat (speed_data of voiceduser_speedDating, user_info of a chat).
 */
public class MatchInfo {

    private int user_id;
    private String username;
    private String user_avatar;
    private int age;
    private String astro;
    private int gender;
    /** Metres. */
    private double distance;
    private String system_tag;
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

    public int getAge() {
        return age;
    }

    public String getAstro() {
        return astro;
    }

    public int getGender() {
        return gender;
    }

    public double getDistance() {
        return distance;
    }

    public String getSystem_tag() {
        return system_tag;
    }

    public boolean getSelf_add_black() {
        return self_add_black == 1;
    }
}
