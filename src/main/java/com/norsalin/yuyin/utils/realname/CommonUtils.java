/*
 * Joins the liveness action names with single spaces and adds none at either end. An empty list
 * gives an empty string.
 */
package com.norsalin.yuyin.utils.realname;

import java.util.List;

/**
 * 活体检测动作顺序：动作名以空格分隔，检测页按空白拆开
 */
public class CommonUtils {

    public static String getActionSequence(List<String> actions) {
        StringBuilder sb = new StringBuilder();
        for (String action : actions) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(action);
        }
        return sb.toString();
    }
}
