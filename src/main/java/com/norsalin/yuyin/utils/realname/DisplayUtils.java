/*
 * Forwards dp-to-pixel conversion to Util.dp2px, so this package converts exactly as the rest of
 * the app does.
 */
package com.norsalin.yuyin.utils.realname;

import android.content.Context;

import com.norsalin.yuyin.utils.Util;

public class DisplayUtils {

    public static int dp2px(Context context, int dp) {
        return Util.dp2px(context, dp);
    }
}
