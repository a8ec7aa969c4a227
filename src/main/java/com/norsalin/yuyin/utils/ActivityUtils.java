/*
 * Builds the intents for screen changes and starts them, putting in the extra names each target
 * reads. Most paths go through start. start swaps a null context for the application and adds
 * FLAG_ACTIVITY_NEW_TASK whenever the context is not an Activity, as Android requires for launches
 * from outside an activity. Result-based launches use startForResult, which falls back to a plain
 * start with no result when the activity is null. Methods that call activity.startActivity
 * directly need a non-null activity.
 */
package com.norsalin.yuyin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.live.service.LiveRoomService;
import com.norsalin.yuyin.ui.activity.AgeConstellationActivity;
import com.norsalin.yuyin.ui.activity.AuthenticationCenterActivity;
import com.norsalin.yuyin.ui.activity.CertifiedAvatarActivity;
import com.norsalin.yuyin.ui.activity.EditNicknameOrSignActivity;
import com.norsalin.yuyin.ui.activity.EditingMaterialsActivity;
import com.norsalin.yuyin.ui.activity.FansOrFollowActivity;
import com.norsalin.yuyin.ui.activity.FindScreenActivity;
import com.norsalin.yuyin.ui.activity.LikeMeSecondActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MatchingActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.activity.PersonalTagsActivity;
import com.norsalin.yuyin.ui.activity.RealNameAuthenticationActivity;
import com.norsalin.yuyin.ui.activity.RecentVisitActivity;
import com.norsalin.yuyin.ui.activity.RechargeUBActivity;
import com.norsalin.yuyin.ui.activity.RechargeVipActivity;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.ui.activity.TransparentActivity;
import com.norsalin.yuyin.ui.activity.WebViewActivity;

/**
 * 界面跳转，写入的 extra 名与各目标界面读取的一致
 */
public class ActivityUtils {

    /** PersonalHomepageActivity 等它返回 RESULT_OK 后刷新资料 */
    public static final int EDITING_MATERIALS_REQUEST = 293;
    /** 实名认证各步之间的请求码 */
    public static final int REAL_NAME_REQUEST = 100;

    /** 推送点开链接时可能没有界面（MainActivity.mainActivity 为 null），就从 application 打开 */
    static Context orApp(Context context) {
        return context != null ? context : MyApplication.getInstance();
    }

    static void start(Context context, Intent intent) {
        context = orApp(context);
        // A context that is not an Activity cannot start an activity into an existing task, so
        // without NEW_TASK Android throws instead of opening the screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 没有 activity 时没有结果可等，从 application 打开 */
    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            start(null, intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void toCommon(Context context, Class<?> clz) {
        // The intent is also built from orApp(context), so a null context works here.
        start(context, new Intent(orApp(context), clz));
    }

    public static void toMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /** type 1：退出登录后重新进入 */
    public static void toSplashActivity(Activity activity, int type) {
        activity.startActivity(new Intent(activity, SplashActivity.class).putExtra("type", type));
    }

    public static void toTransparentActivity(Activity activity, String title, String message) {
        // The message goes in under the key "content", not "message".
        activity.startActivity(new Intent(activity, TransparentActivity.class)
                .putExtra("title", title)
                .putExtra("content", message));
    }

    /** 后端页面同样走 yuyin.backend 设置（见 OKhttpRequest.toBackend），本地 assets 页面不变 */
    public static void toWebViewActivity(Context context, String url) {
        // A null url is passed on as null without calling toBackend; any other url is mapped
        // first.
        start(context, new Intent(orApp(context), WebViewActivity.class).putExtra("url", url == null ? null : OKhttpRequest.toBackend(url)));
    }

    /** 本地 assets 页面（file:///android_asset/...），WebViewActivity 同样按 url 加载 */
    public static void toWebViewActivity(Context context, String url, boolean local) {
        // Delegates to the two-argument form, so the url gets the same null check and mapping.
        toWebViewActivity(context, url);
    }

    public static void toPersonalHomepageActivity(Context context, int userId) {
        // Goes through start, so a context that is not an Activity gets NEW_TASK added.
        start(context, new Intent(context, PersonalHomepageActivity.class).putExtra("user_id", userId));
    }

    /** preview：预览自己的主页，照片列表由 UserInfo.setPreviewList 带过去 */
    public static void toPersonalHomepageActivity(Activity activity, int userId, boolean preview) {
        // Only the flag travels in the intent, so set the preview photos on UserInfo before
        // calling this with preview true.
        activity.startActivity(new Intent(activity, PersonalHomepageActivity.class)
                .putExtra("user_id", userId)
                .putExtra("preview_list", preview));
    }

    public static void toEditingMaterialsActivity(Activity activity) {
        // Started with EDITING_MATERIALS_REQUEST, so the caller's onActivityResult sees that code;
        // with a null activity, no result comes back.
        startForResult(activity, new Intent(orApp(activity), EditingMaterialsActivity.class), EDITING_MATERIALS_REQUEST);
    }

    /** type：1 昵称，2 个人介绍，3 微信号 */
    public static void toEditNicknameOrSignActivity(Activity activity, int type, String content) {
        // is_nickname is derived from type: 1 gives true, and 2 or 3 give false. The raw type is
        // sent as well.
        start(activity, new Intent(orApp(activity), EditNicknameOrSignActivity.class)
                .putExtra("type", type)
                .putExtra("content", content)
                .putExtra("is_nickname", type == 1));
    }

    public static void toAgeConstellationActivity(Activity activity, String dateOfBirth) {
        activity.startActivity(new Intent(activity, AgeConstellationActivity.class).putExtra("date_of_birth", dateOfBirth));
    }

    public static void toPersonalTagsActivity(Activity activity, String content) {
        activity.startActivity(new Intent(activity, PersonalTagsActivity.class).putExtra("content", content));
    }

    public static void toFansOrFollowActivity(Activity activity, boolean isFans, int userId, int count) {
        // Sends is_fans, user_id and count as three separate extras; count is passed through as
        // given.
        activity.startActivity(new Intent(activity, FansOrFollowActivity.class)
                .putExtra("is_fans", isFans)
                .putExtra("user_id", userId)
                .putExtra("count", count));
    }

    public static void toRecentVisitActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RecentVisitActivity.class));
    }

    public static void toLikeMeSecondActivity(Context context, String ymd) {
        // Sent under "ymd" as given; no format check happens here.
        start(context, new Intent(context, LikeMeSecondActivity.class).putExtra("ymd", ymd));
    }

    public static void toFindScreenActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FindScreenActivity.class));
    }

    /** 速配，结果里带 remain_count */
    public static void toMatchingActivity(Activity activity, int requestCode, int genderId) {
        // genderId travels under the key "id", and the caller picks the request code that
        // onActivityResult will receive.
        startForResult(activity, new Intent(orApp(activity), MatchingActivity.class).putExtra("id", genderId), requestCode);
    }

    public static void toChat(Context context, String userId) {
        // Passes -1 as chat_from, the value used when no source is given.
        start(context, chatIntent(orApp(context), -1, userId));
    }

    /** chatFrom 见 MessageActivity.CHAT_FROM_* */
    public static void toChat(Activity activity, int chatFrom, String userId) {
        activity.startActivity(chatIntent(activity, chatFrom, userId));
    }

    private static Intent chatIntent(Context context, int chatFrom, String userId) {
        // Every chat intent sets chatMode to true; userId is a String here, not the int used by
        // the homepage extras.
        return new Intent(context, MessageActivity.class)
                .putExtra("userId", userId)
                .putExtra("chatMode", true)
                .putExtra("chat_from", chatFrom);
    }

    public static void toAuthenticationCenterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AuthenticationCenterActivity.class));
    }

    public static void toRealNameAuthenticationActivity(Activity activity, int step, String editOne, String editTwo) {
        // Always uses REAL_NAME_REQUEST, so each step's result returns to the starting activity
        // under code 100.
        activity.startActivityForResult(new Intent(activity, RealNameAuthenticationActivity.class)
                .putExtra("step", step)
                .putExtra("edit_one", editOne)
                .putExtra("edit_two", editTwo), REAL_NAME_REQUEST);
    }

    /** type：0 认证成功，1 认证失败 */
    public static void toCertifiedAvatarActivity(Activity activity, int type) {
        // type is sent unchanged; only 0 and 1 are described, and other values are left to the
        // target.
        activity.startActivity(new Intent(activity, CertifiedAvatarActivity.class).putExtra("type", type));
    }

    public static void toRechargeVipActivity(Activity activity) {
        // Goes through start, so a null activity opens the page from the application with
        // NEW_TASK.
        start(activity, new Intent(orApp(activity), RechargeVipActivity.class));
    }

    /** 充值页不区分从哪个直播间打开，channelId 不带过去 */
    public static void toRechargeUbActivity(Activity activity, String channelId) {
        start(activity, new Intent(orApp(activity), RechargeUBActivity.class));
    }

    /** channelType 是分享链接里的 channel_type，直播间按 share_channel 读取 */
    public static void toLiveRoomActivity(Activity activity, String channelId, String channelType, String shareFriend) {
        // channelType is stored under share_channel and shareFriend under share_friend; the
        // channel id uses LiveRoomActivity's own key constant.
        activity.startActivity(new Intent(activity, LiveRoomActivity.class)
                .putExtra(LiveRoomActivity.BUNDLE_KEY_CHANNEL_ID, channelId)
                .putExtra("share_channel", channelType)
                .putExtra("share_friend", shareFriend));
    }

    public static void toLiveRoomActivity(Context context, String channelId) {
        // Carries only the channel id, without share_channel or share_friend.
        start(context, new Intent(context, LiveRoomActivity.class).putExtra(LiveRoomActivity.BUNDLE_KEY_CHANNEL_ID, channelId));
    }

    public static void toLiveRoomService(Context context, boolean isAnchor, String channelId) {
        // Starts LiveRoomService, not an activity, so no NEW_TASK flag applies; the context must
        // be non-null.
        context.startService(new Intent(context, LiveRoomService.class)
                .putExtra("channelId", channelId)
                .putExtra("isAnchor", isAnchor));
    }

    public static void toLiveMemberListActivity(Activity activity, Class<?> clz, boolean seatIsOpen) {
        // The target class comes from the caller; only the seatIsOpen flag is added.
        activity.startActivity(new Intent(activity, clz).putExtra("seatIsOpen", seatIsOpen));
    }
}
