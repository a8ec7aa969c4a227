/*
 * Opens the app-private "member" SharedPreferences file through the application instance.
 */
package com.norsalin.yuyin.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalin.yuyin.MyApplication;

public class MemberUtil {
    public MemberUtil() {
    }

    private static SharedPreferences sp(){
        return MyApplication.getInstance().getSharedPreferences("member" , Context.MODE_PRIVATE);
    }
}
