/*
 * Null, "" and whitespace-only strings such as "  " all count as empty.
 */
package com.norsalin.yuyin.utils.realname;

public class StringUtils {

    /** null、空串或只有空白都算空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
