/*
 * Turns a failed request's result into a short toast, whether the callback got a parsed
 * BaseResponse, a raw response string or an exception. Types it does not recognise, a null
 * response and any empty message show nothing.
 */
package com.norsalin.yuyin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import org.json.JSONObject;

/**
 * 请求失败的提示：失败回调拿到的可能是解析后的响应、原始响应字符串或异常
 */
public class ResultUtil {

    public static void failToast(Context context, Object response) {
        String message = null;
        if (response instanceof BaseResponse) {
            message = ((BaseResponse) response).getMessage();
        } else if (response instanceof String) {
            try {
                // A string that parses as JSON but has no "message" key gives an empty string
                // here, so no toast is shown.
                message = new JSONObject((String) response).optString("message");
            } catch (Exception e) {
                // 不是 JSON，是网络异常的描述
                message = "网络异常，请稍后重试";
            }
        } else if (response instanceof Exception) {
            message = "网络异常，请稍后重试";
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showShort(message);
        }
    }
}
