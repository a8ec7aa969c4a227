/*
 * Holds the signed-in user's profile and keeps one process-wide current instance. getInstance
 * returns that instance and creates an empty one on first use. restData swaps in the copy saved
 * under PREF_KEY. commit makes a given object current and writes it back as JSON through
 * PreferenceHelper. Setters change only memory, and nothing is saved until commit runs.
 */
package com.norsalin.yuyin.ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norsalin.yuyin.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's profile, the data of voiceduser_getPeibanInfo. One instance is the current
 * user: commit() makes an instance current and saves it, restData() loads the saved one at start.
 */
public class UserInfo {

    /**
     * Preference key for the JSON copy; restData and commit must use the same key, or the saved
     * profile is not found after a restart.
     */
    private static final String PREF_KEY = "user_info";

    /**
     * Guarded by the UserInfo.class monitor, which getInstance, restData and commit all take.
     * Because the field is static, Gson leaves it out of the JSON.
     */
    private static UserInfo instance;

    private int user_id;
    private String username;
    private String user_avatar;
    private int gender;
    private int age;
    private String birthday;
    private String astro;
    private String intro;
    private String wechat;
    private String phone;
    private int height;
    private int weight;
    private String province_id;
    private String city_id;
    private int distance;
    /** 1 once the nickname was set. */
    private int is_modify_nickname;
    private List<String> pic_list;
    private List<String> tags;
    private List<String> default_tag;
    private List<UserTag> user_define_tag;
    private DefaultInfo default_info;
    private int zhenrenrz;
    private int idnumberrz;
    private int condition_gender;
    /** Metres; 0 is unlimited. */
    private int condition_distance;
    private int condition_age_start;
    private int condition_age_end;
    private int user_follow;
    private int user_fans;
    private int user_beliked;
    private int visit_count;
    /** Tenths of a coin. */
    private int user_money;
    /** 1 when the membership is missing or ran out; no membership until the server says so. */
    private int peiban_is_expired = 1;
    /** Unix seconds. */
    private long peiban_end_time;
    /** Photos shown by the own homepage preview; not saved. */
    private transient List<String> previewList;

    /**
     * Lazily creates an empty profile when nothing was loaded or committed, so callers never get
     * null but may get all-default values such as user_id 0.
     */
    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * Loads the saved profile as the current user.
     */
    public void restData() {
        String json = PreferenceHelper.getString(PREF_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            // Builds a new object from the saved JSON; malformed text makes Gson throw, and this
            // method does not catch that exception.
            UserInfo saved = new Gson().fromJson(json, UserInfo.class);
            // A null parse result leaves the current instance as it was.
            if (saved != null) {
                synchronized (UserInfo.class) {
                    // Replaces the object instead of copying fields into it, so references taken
                    // from getInstance before this call keep the old profile. Call restData early,
                    // before code keeps a getInstance result.
                    instance = saved;
                }
            }
        }
    }

    /**
     * Makes this profile the current user and saves it.
     */
    public void commit() {
        // Makes this object current before writing, so getInstance returns it even if the save
        // below fails.
        synchronized (UserInfo.class) {
            instance = this;
        }
        // Gson leaves out the transient previewList, so restData does not bring it back.
        PreferenceHelper.putString(PREF_KEY, new Gson().toJson(this));
    }

    /**
     * Placeholder texts the server gives for empty profile values.
     */
    public static class DefaultInfo {
        private String intro;
        private int height;
        private int weight;

        public String getIntro() {
            return intro;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }
    }

    /**
     * A tag the user made.
     */
    public static class UserTag {
        private int id;
        private String tag_name;

        public void setId(int id) {
            this.id = id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }

    public int getUser_id() {
        return user_id;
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

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAstro() {
        return astro;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getPhone() {
        return phone;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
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

    /**
     * True only when the stored value is exactly 1; 0 or a missing key reads as false.
     */
    public boolean getIs_modify_nickname() {
        return is_modify_nickname == 1;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Takes the chosen tags as one text, "a、b、c".
     */
    public void setStrTags(String strTags) {
        // Splits on the ideographic comma 、 and copies the result into an ArrayList so the list
        // can grow. "a、b、c" gives [a, b, c]. "a、" gives [a], because split drops trailing empty
        // parts. Null or "" gives an empty list instead of [""].
        tags = TextUtils.isEmpty(strTags) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(strTags.split("、")));
    }

    public List<String> getDefault_tag() {
        return default_tag;
    }

    public List<UserTag> getUser_define_tag() {
        return user_define_tag;
    }

    public DefaultInfo getDefault_info() {
        return default_info;
    }

    public int getZhenrenrz() {
        return zhenrenrz;
    }

    public void setZhenrenrz(int zhenrenrz) {
        this.zhenrenrz = zhenrenrz;
    }

    public int getIdnumberrz() {
        return idnumberrz;
    }

    public int getCondition_gender() {
        return condition_gender;
    }

    public void setCondition_gender(int condition_gender) {
        this.condition_gender = condition_gender;
    }

    public int getCondition_distance() {
        return condition_distance;
    }

    public void setCondition_distance(int condition_distance) {
        this.condition_distance = condition_distance;
    }

    public int getCondition_age_start() {
        return condition_age_start;
    }

    public void setCondition_age_start(int condition_age_start) {
        this.condition_age_start = condition_age_start;
    }

    public int getCondition_age_end() {
        return condition_age_end;
    }

    public void setCondition_age_end(int condition_age_end) {
        this.condition_age_end = condition_age_end;
    }

    public int getUser_follow() {
        return user_follow;
    }

    public int getUser_fans() {
        return user_fans;
    }

    public int getUser_beliked() {
        return user_beliked;
    }

    public int getVisit_count() {
        return visit_count;
    }

    /**
     * Counts tenths of a coin, so 125 means 12.5 coins; divide by 10 for display.
     */
    public int getUser_money() {
        return user_money;
    }

    /**
     * Changes only memory; call commit to keep the new balance after a restart.
     */
    public void setUser_money(int user_money) {
        this.user_money = user_money;
    }

    /**
     * True only for 1; since the field starts at 1, a fresh getInstance object with nothing loaded
     * reports expired.
     */
    public boolean getPeiban_is_expired() {
        return peiban_is_expired == 1;
    }

    public long getPeiban_end_time() {
        return peiban_end_time;
    }

    public List<String> getPreviewList() {
        return previewList;
    }

    /**
     * Kept only in memory: the field is transient, so commit does not save it and a restored
     * profile has null here.
     */
    public void setPreviewList(List<String> previewList) {
        this.previewList = previewList;
    }
}
