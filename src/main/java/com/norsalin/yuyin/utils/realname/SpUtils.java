/*
 * Reads the liveness settings from one private SharedPreferences file.
 */
package com.norsalin.yuyin.utils.realname;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 活体检测的设置项
 */
public class SpUtils {

    private static final String NAME = "liveness_setting";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 是否播放动作语音提示 */
    public static boolean getMusicTipSwitch(Context context) {
        // Both switches default to on when they were never stored.
        return sp(context).getBoolean("music_tip_switch", true);
    }

    /** 是否开启防伪检测 */
    public static boolean getHackState(Context context) {
        return sp(context).getBoolean("hack_state", true);
    }

    /** 动作顺序，未设置时为空串 */
    public static String getActionSequence(Context context) {
        return sp(context).getString("action_sequence", "");
    }

    /**
     * The caller supplies the fallback used when the key is absent.
     */
    public static String getOutputType(Context context, String def) {
        return sp(context).getString("output_type", def);
    }

    public static String getComplexity(Context context, String def) {
        return sp(context).getString("complexity", def);
    }
}
