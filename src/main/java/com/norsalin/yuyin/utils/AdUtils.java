package com.norsalin.yuyin.utils;

/**
 * 广告配置：穿山甲的 id 直接使用，广点通的 id 存在偏好里，这里是它们的偏好键
 */
public class AdUtils {

    /** 穿山甲应用 id */
    public static final String ttKey = "YOUR_TT_APP_ID";
    /** 穿山甲开屏广告位 id */
    public static final String ttSplashKey = "YOUR_TT_SPLASH_CODE_ID";
    /** 广点通应用 id 的偏好键 */
    public static final String gdtKey = "gdt_app_id";
    /** 广点通开屏广告位 id 的偏好键 */
    public static final String gdtSplashKey = "gdt_splash_id";
}
