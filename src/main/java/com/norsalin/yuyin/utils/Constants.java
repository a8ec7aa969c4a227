/*
 * Holds vendor push credentials and the path for liveness-check pictures. That path is computed
 * from MyApplication.getInstance() when the class is first loaded, so the application must exist
 * by then; the folder itself is not created here.
 */
package com.norsalin.yuyin.utils;

import com.norsalin.yuyin.MyApplication;

import java.io.File;

/**
 * 厂商推送的 id/key 与真人认证图片目录
 */
public class Constants {

    public static final String XIAOMI_ID = "YOUR_XIAOMI_ID";
    public static final String XIAOMI_KEY = "YOUR_XIAOMI_KEY";
    public static final String OPPO_KEY = "YOUR_OPPO_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_SECRET";
    public static final String MEIZU_ID = "YOUR_MEIZU_ID";
    public static final String MEIZU_KEY = "YOUR_MEIZU_KEY";

    /** 活体检测截图的保存目录 */
    public static final String REAL_PICTURE = new File(MyApplication.getInstance().getFilesDir(), "real_picture").getPath();
}
