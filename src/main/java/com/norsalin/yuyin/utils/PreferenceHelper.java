/*
 * Wraps one private SharedPreferences file, yuyin_preference, looked up through the application
 * instance on every call. It offers typed getters and setters plus helpers for a few named keys.
 * Writes use apply, so they reach memory at once and disk later. The bubble helpers parse a stored
 * "tab,position,get_type" string and map tab and position to a background resource from
 * ChannelData.
 */
package com.norsalin.yuyin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.live.model.ChannelData;

/**
 * 偏好存储
 */
public class PreferenceHelper {

    private static final String NAME = "yuyin_preference";
    private static final String MINI_LIVE = "mini_live";
    private static final String GENDER_ID = "gender_id";
    private static final String BUBBLE_INDEX = "fans_bubble_index";

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    /** 最小化直播间 */
    public static boolean getMiniLive() {
        return getBoolean(MINI_LIVE, false);
    }

    public static void setMiniLive(boolean miniLive) {
        putBoolean(MINI_LIVE, miniLive);
    }

    /** 速配选择的性别，未选为 -1 */
    public static int getGenderId() {
        return getInt(GENDER_ID, -1);
    }

    public static void setGenderId(int genderId) {
        putInt(GENDER_ID, genderId);
    }

    /** 定位：x 为经度，y 为纬度，请求头 locatex/locatey 读取 */
    public static void saveLocation(String longitude, String latitude) {
        // Both coordinates go in one edit, so they are written together.
        sp().edit().putString("locatex", longitude).putString("locatey", latitude).apply();
    }

    /**
     * 直播间聊天气泡的选择，InputDialog 存为 "tab(从1起),position,get_type"，
     * 没有选择时返回 {0,-1,0}
     */
    public static int[] getBubblePosition(String channelId, String userId) {
        // The key is the bubble prefix followed directly by the channel id and then the user id.
        return getBubblePosition(getString(BUBBLE_INDEX + channelId + userId, null));
    }

    /** 气泡文字 "tab,position,get_type" 的各数，空或无法解析时为 {0,-1,0} */
    public static int[] getBubblePosition(String value) {
        // Fields missing from the string keep their defaults and extra fields are ignored. For
        // example, "2,5,1" gives {2,5,1} and "3" gives {3,-1,0}, while "1,x" fails to parse and
        // gives {0,-1,0}.
        int[] result = new int[]{0, -1, 0};
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split(",");
            try {
                for (int i = 0; i < parts.length && i < result.length; i++) {
                    result[i] = Integer.parseInt(parts[i].trim());
                }
            } catch (NumberFormatException e) {
                return new int[]{0, -1, 0};
            }
        }
        return result;
    }

    /** 所选气泡的背景图，没有时为 0 */
    public static int getBubble(String channelId, String userId) {
        return getBubble(getBubblePosition(channelId, userId));
    }

    /** 气泡位置对应的背景图，没有时为 0 */
    public static int getBubble(int[] position) {
        // Tab 1 uses the fan bubbles and tab 2 the noble bubbles. Any other tab, or a position
        // outside the chosen array, gives 0; {1,-1,0} for no choice is an example. position needs
        // at least two entries.
        int[] res = position[0] == 1 ? ChannelData.fans_chat_bubble : position[0] == 2 ? ChannelData.noble_chat_bubble : null;
        if (res == null || position[1] < 0 || position[1] >= res.length) {
            return 0;
        }
        return res[position[1]];
    }
}
