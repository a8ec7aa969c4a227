/*
 * Keeps login state as a token string in PreferenceHelper. The isLogin checks read that token, and
 * the two login guards send the user to LoginActivity when it is empty. clearToken empties it and
 * broadcasts OUT_LOGIN over EventBus, while bindPhoneSuccess promotes the token held under token2.
 * The remaining helpers handle push and notifications: the channel named by PUSH_CHANNEL_ID,
 * reporting a push click, bringing the task to the front and opening notification settings.
 */
package com.norsalin.yuyin.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.LoginActivity;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.url.UrlUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录状态、通知与推送相关
 */
public class AppUtils {

    /** 推送通知渠道 */
    public static final String PUSH_CHANNEL_ID = "push_channel";

    /** 有 token 即已登录 */
    public static boolean isLogin() {
        // Logged in means the stored token is neither missing nor empty; a missing key falls back
        // to "" and counts as logged out.
        return !TextUtils.isEmpty(PreferenceHelper.getString("token", ""));
    }

    /** 未登录时直接打开登录页 */
    public static boolean isLogin(Context context) {
        // Returns false right after asking for the login page, so callers should treat false as
        // "stop the guarded action".
        if (isLogin()) return true;
        toLogin(context);
        return false;
    }

    /** 未登录时先弹框询问，确认后打开登录页 */
    public static boolean isLoginDialog(Context context) {
        if (isLogin()) return true;
        // The dialog needs a live activity window, so any other context, or an activity that is
        // finishing, goes straight to the login page. The method returns false at once either way;
        // the user's choice in the dialog never changes the return value.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setMessage("登录后才能继续，是否去登录？")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("去登录", (dialog, which) -> {
                        dialog.dismiss();
                        toLogin(context);
                    })
                    .show();
        } else {
            toLogin(context);
        }
        return false;
    }

    private static void toLogin(Context context) {
        Intent intent = new Intent(ActivityUtils.orApp(context), LoginActivity.class);
        // type 1：普通登录，输满验证码直接登录（2 为绑定手机号）
        intent.putExtra("type", 1);
        ActivityUtils.start(context, intent);
    }

    /** 退出登录：清掉 token 并通知各页面 */
    public static void clearToken() {
        // Stores an empty token rather than removing the key; isLogin treats both the same, so the
        // user already reads as logged out when the event is posted.
        PreferenceHelper.putString("token", "");
        EventBus.getDefault().post(LoginStateEnum.OUT_LOGIN);
    }

    /** 绑定手机号成功：绑定前暂存在 token2 的登录 token 生效 */
    public static void bindPhoneSuccess() {
        // If token2 was never stored, the token becomes empty and the user reads as logged out.
        PreferenceHelper.putString("token", PreferenceHelper.getString("token2", ""));
    }

    /** 是否已同意用户协议与隐私政策（登录成功或同意时写入 login_agree） */
    public static boolean isAgree() {
        return PreferenceHelper.getBoolean("login_agree", false);
    }

    public static void createNotifyChannel(Context context) {
        // Notification channels only exist from Android 8.0, so nothing is created on earlier
        // versions. Creating a channel whose id already exists does not add a second one, so
        // repeated calls leave a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    /** 上报推送被点击 */
    public static void push_click_back(String pushId) {
        // The push id is appended directly to the report URL; success and failure are only logged,
        // and nothing is retried.
        new OKhttpRequest().get(BaseResponse.class, "push_quting", UrlUtils.PUSH_QUTING + pushId, null, new CallBack() {
            @Override
            public void success(String action, Object data) {
                MLog.d(action, "push click reported: " + pushId);
            }

            @Override
            public void fail(String action, Object data) {
                MLog.d(action, "push click report failed: " + pushId);
            }
        });
    }

    /** 把应用所在任务切到前台 */
    public static void setTopApp(Activity activity) {
        if (activity == null) return;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    /** 打开本应用的通知设置 */
    public static void goToSet(Activity activity) {
        Intent intent;
        // The per-app notification settings page only exists from Android 8.0; older versions open
        // the app's details screen through a package: uri instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
