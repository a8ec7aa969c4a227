/*
 * Static helpers for an Android app. They route URLs coming from web pages or deep links to
 * screens and actions, and they format numbers, file sizes, distances and versions for display.
 * They also style text with colored, bold or clickable spans and wrap platform services such as
 * connectivity, the keyboard, file URIs, package info and the app store. getJumpUrl is the largest
 * entry point: it checks the URL scheme, reads an "action" query parameter and dispatches to
 * ActivityUtils, dialogs and the listener held by ListenerManager. checkForUpdate uses
 * getVersionName and compareVersion to decide between an update dialog and a toast. Apart from the
 * two static click timestamps, every method works only on its arguments and system services.
 */
package com.norsalin.yuyin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.RecentVisitActivity;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.ui.activity.WebViewActivity;
import com.norsalin.yuyin.ui.dialog.AppUpdateDialog;
import com.norsalin.yuyin.ui.dialog.ShareDialog;
import com.norsalin.yuyin.ui.dialog.WebViewDialog;
import com.norsalin.yuyin.ui.model.ShareBean;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not meant to be instantiated in the shown code; every member is static, so the click timestamps
 * below are shared by every caller in the process.
 */
public class Util {

    private static long lastClickTime;
    /**
     * Time in milliseconds of the most recent isFastClickCenter call, whether or not that click
     * was accepted; it starts at 0, so the first call is always accepted.
     */
    private static long lastClickTimeCenter;

    /**
     * webview跳转页面
     *
     * @param activity
     * @param view
     * @param webViewDialog
     * @param url
     * @return
     */
    public static boolean getJumpUrl(Activity activity, WebView view, WebViewDialog webViewDialog, String url) {

        // The url is parsed before it is checked for emptiness; the method returns false when the
        // url or its scheme is empty, so the caller keeps its default handling.
        Uri myUri = Uri.parse(url);
        String urlScheme = myUri.getScheme();// 获取协议名
        if (TextUtils.isEmpty(url)||TextUtils.isEmpty(urlScheme)){
            return false;
        }

        // These three schemes carry an "action" query parameter; any other scheme is handled in
        // the else branch through an "activity" parameter.
        if (urlScheme.equals("https") || urlScheme.equals("quting") || urlScheme.equals("peiban")) {
            // An http-prefixed url with no WebView to load it into is first opened in a new
            // WebViewActivity, and the action below is still carried out afterwards.
            if (url.startsWith("http") && view==null) {
                ActivityUtils.toWebViewActivity(activity,url);
            }
            //解析跳转的url并根据action跳转
            String action = myUri.getQueryParameter("action");// 获取action
            // A url without an action, or with an unknown action, only gets this log line and
            // falls through to the final return.
            MLog.d("jumpUrl", "action=" + action);

            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "openpage":
                        // 跳转到站点内新页面
                        String pageUrl = myUri.getQueryParameter("url");
                        if (!TextUtils.isEmpty(pageUrl)) {
                            // With a WebView the page loads in place with the request headers from
                            // OKhttpRequest.headParams(); without one a new WebViewActivity is
                            // opened.
                            if (view != null) {
                                view.loadUrl(pageUrl, OKhttpRequest.headParams());
                            } else {
                                ActivityUtils.toWebViewActivity(activity, pageUrl);
                            }

                        }
                        break;
                    case "share":
                        // 分享
                        String title = myUri.getQueryParameter("title");
                        String content = myUri.getQueryParameter("description");
                        String imageUrl = myUri.getQueryParameter("images");
                        String webUrl = myUri.getQueryParameter("url");

                        ShareBean shareBean = new ShareBean();
                        shareBean.setImg(imageUrl);
                        // The share text falls back to the title when description is empty; for
                        // example title=A with no description gives a share text of A. Missing
                        // parameters reach the ShareBean as null.
                        shareBean.setDesc(TextUtils.isEmpty(content) ? title : content);
                        shareBean.setShare_title(title);
                        shareBean.setUrl(webUrl);
                        new ShareDialog(activity, shareBean, 3);
                        break;

                    case "voice_live":
                        // 进入聊天室直播间
                        String channelId = myUri.getQueryParameter("channel_id");//房间id
                        String channelType = myUri.getQueryParameter("channel_type");//房间渠道类型
                        String sharefriend = myUri.getQueryParameter("share_friend");
                        // The current screen is closed before the room opens unless it is
                        // MainActivity; room id, type and share_friend are passed as read and may
                        // be null.
                        if (!(activity instanceof MainActivity)) {
                            activity.finish();
                        }
                        ActivityUtils.toLiveRoomActivity(activity, channelId, channelType, sharefriend);
                        break;
                    case "voice_reward":
                        // 显示礼物弹窗
                        if (AppUtils.isLoginDialog(activity)) {
                            // Only after the login check passes is the web page closed; the gift
                            // dialog is then shown by whichever listener is registered with
                            // ListenerManager, and nothing happens if none is registered.
                            if (activity instanceof WebViewActivity) {
                                activity.finish();
                            }
                            if (ListenerManager.getInstance().getShowDialog()!=null){
                                ListenerManager.getInstance().getShowDialog().showGiftDialog();
                            }
                        }
                        break;
                    case "join_fans_club":
                        //加入粉丝团
                        if (AppUtils.isLoginDialog(activity)) {
                            if (activity instanceof WebViewActivity) {
                                activity.finish();
                            }

                            // Besides closing a WebViewActivity, this action also dismisses the
                            // WebViewDialog the url came from, when there is one.
                            if (webViewDialog != null) {
                                webViewDialog.dismiss();
                            }

                            if (ListenerManager.getInstance().getShowDialog()!=null){
                                ListenerManager.getInstance().getShowDialog().showFansGroupDialog();
                            }
                        }
                        break;
                    case "look_more_list":
                        //查看更多榜单
                        if (AppUtils.isLoginDialog(activity)) {
                            // The ranking page url is filled from the channel_id and
                            // channel_userid query parameters of the incoming url.
                            ActivityUtils.toWebViewActivity(activity, String.format("https://voice.app" +
                                    ".example/live/reward/rankingcurrenthtml?channel_id=%1s&channel_userid=%2s", myUri.getQueryParameter("channel_id"),//房间id

                                    myUri.getQueryParameter("channel_userid")//用户id
                            ));
                        }
                        break;

                    case "speedDating":
                        //速配大厅
                        if (AppUtils.isLogin(activity)) {
                            // The gender id comes from stored preferences, not from the url; the 0
                            // argument is passed through unchanged.
                            ActivityUtils.toMatchingActivity(activity,0,PreferenceHelper.getGenderId());
                        }
                        break;
                    case "likeMeYmd":
                        //谁喜欢我
                        if (!AppUtils.isLogin(activity)) {
                            break;
                        }
                        ActivityUtils.toCommon(activity,LikeMeActivity.class);
                        break;
                    case "recentVisit":
                        //最近来访
                        if (!AppUtils.isLogin(activity)) {
                            break;
                        }
                        ActivityUtils.toCommon(activity,RecentVisitActivity.class);
                        break;

                    case "getRecommend":
                        //获取推荐用户
                        if (!AppUtils.isLogin(activity)) {
                            break;
                        }
                        // Nothing happens unless the user is logged in and ActivityCollector
                        // tracks at least one activity.
                        if (ActivityCollector.activities.size() == 0) {
                            break;
                        }
                        // The order matters: MainActivity, if present, is switched to pager page
                        // index 1; a splash screen then moves on to the main screen; finally every
                        // other tracked activity is finished so the user lands on that page.
                        if (ActivityCollector.isActivityExist(MainActivity.class)) {
                            ActivityCollector.getActivity(MainActivity.class).getViewPager().setCurrentItem(1);
                        }
                        if (activity instanceof SplashActivity) {
                            ((SplashActivity) activity).toMainActivity();
                        }
                        for (Activity mActivity : ActivityCollector.activities.values()) {
                            if (!(mActivity instanceof MainActivity ) && !(mActivity instanceof SplashActivity)) {
                                mActivity.finish();
                            }
                        }
                        break;
                    case "startChat":
                        //开始聊天
                        if (!AppUtils.isLogin(activity)) {
                            break;
                        }
                        String chat_userid = myUri.getQueryParameter("chat_userid");
                        if (!TextUtils.isEmpty(chat_userid)){
                            ActivityUtils.toChat(activity,chat_userid);
                        }
                        break;
                    case "uploadAvatar":
                        //上传头像

                        if (!AppUtils.isLogin(activity)) {
                            break;
                        }
                        ActivityUtils.toEditingMaterialsActivity(activity);
                        break;
                    case "editNickName":
                        //修改昵称
                        if (!AppUtils.isLogin(activity)) {
                            break;
                        }

                        ActivityUtils.toEditNicknameOrSignActivity(activity,1, UserInfo.getInstance().getUsername());
                        break;
                    case "recharge":
                        // 打开充值页面
                        ActivityUtils.toRechargeUbActivity(activity,null);
                        break;
                    case "recharge_vip":
                        // 打开VIP充值页面
                        ActivityUtils.toRechargeVipActivity(activity);
                        break;
                    case "login":
                        // The WebView is tagged "login" before the login check runs; the boolean
                        // result of isLogin is not used here.
                        if (view!=null){
                            view.setTag("login");
                        }
                        AppUtils.isLogin(activity);
                        break;
                    case "logout":
                        // Logging out only overwrites the stored token with an empty string and
                        // closes the current screen unless it is MainActivity.
                        PreferenceHelper.putString("token","");
                        if (!(activity instanceof MainActivity)) {
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }

            }

        } else {
            // 其它协议按activity参数打开页面
            String activityPath = myUri.getQueryParameter("activity");
            // For other schemes the "activity" parameter is a fully qualified class name started
            // inside this app's package; without it the method returns false.
            if (!TextUtils.isEmpty(activityPath)) {
                Intent intent = new Intent();
                intent.setClassName(activity, activityPath);
                activity.startActivity(intent);
            } else {
                return false;
            }
        }

        // True is returned only for the "quting" scheme; https and peiban urls, and the activity
        // branch, run their effects but return false.
        return "quting".equals(urlScheme);
    }


    /**
     * 手机型号
     */
    public static String getphoneSystem() {
        // Matching is exact and case-sensitive on Build.MANUFACTURER, so "Xiaomi" maps to "xiaomi"
        // but "xiaomi" or any unlisted brand stays "qita".
        String phoneSystem = "qita";
        String manufacturer = android.os.Build.MANUFACTURER;//手机品牌

        if (!TextUtils.isEmpty(manufacturer)) {
            if (manufacturer.equals("smartisan")) {
                phoneSystem = "chuizi";
            } else if (manufacturer.equals("HTC")) {
                phoneSystem = "htc";
            } else if (manufacturer.equals("HUAWEI")) {
                phoneSystem = "huawei";
            } else if (manufacturer.equals("Meizu")) {
                phoneSystem = "meizu";
            } else if (manufacturer.equals("OPPO")) {
                phoneSystem = "oppo";
            } else if (manufacturer.equals("samsung")) {
                phoneSystem = "sanxing";
            } else if (manufacturer.equals("vivo")) {
                phoneSystem = "vivo";
            } else if (manufacturer.equals("Xiaomi")) {
                phoneSystem = "xiaomi";
            } else if (manufacturer.equals("OnePlus")) {
                phoneSystem = "yijia";//一加
            }
        }
        return phoneSystem;
    }

    /**
     * Input must be a decimal byte count; a non-numeric string throws NumberFormatException. Units
     * are binary: "1536" gives 1536/1024 = 1.5, shown as "1.5 KB", and "2147483648" gives "2.0
     * GB".
     */
    public static String formatFileSize(String str) {
        long size = Long.parseLong(str);
        if (size < 1024) {
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some devices.
            return String.format("%d B", size);
        } else if ((size < 1024 * 1024)) {
            return String.format("%.1f KB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", size / 1024f / 1024f);
        } else {
            return String.format("%.1f GB", size / 1024f / 1024f / 1024f);
        }
    }

    public static String myDoubleTwo(final double val) {

        // Always two decimals and at least one integer digit: 0.5 gives "0.50" and 3 gives "3.00".
        // DecimalFormat rounds half-even by default.
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(val);

    }

    public static String myPercentDecimaOne(final double val) {
        // Exactly one decimal: 12.345 gives "12.3" and 7 gives "7.0".
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(val);
    }

    /*
     * 判断是否为整数
     * @param str 传入的字符串
     * @return 是整数返回true,否则返回false
     */

    public static boolean isNumeric(String str) {
        // Accepts one or more ASCII digits only, so "", "-1" and "1.5" all return false; length is
        // not limited, so a true result does not mean the value fits in an int.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 根据手机分辨率从dp转成px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: at
        // density 2.75, 10dp gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: at density 2.75, 100px gives 36.36 + 0.5, truncated to 36dp.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 使用java正则表达式去掉多余的.与0
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s){
        // Trimming happens only when a dot exists after the first character: "100" and ".5" are
        // returned unchanged.
        if(s.indexOf(".") > 0){
            // Anchored at the end, the lazy pattern still removes the whole run of trailing zeros:
            // "1.500" becomes "1.5", and "2.000" becomes "2." and then "2" on the next line.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * 中间按钮点击是否有效：与上次点击间隔不小于time毫秒时返回true
     *
     * @return
     */
    public static boolean isFastClickCenter(int time) {
        long nowTime = System.currentTimeMillis();
        boolean canClick = false;
        // Returns true when the click is allowed, meaning at least time milliseconds have passed
        // since the previous call.
        if (nowTime - lastClickTimeCenter < time) {
            Log.d("clickState", "点击太快");
            canClick = false;
        } else {
            Log.d("clickState", "点击正常");
            canClick = true;
        }

        // The timestamp is updated even for rejected clicks, so steady tapping keeps being
        // rejected. With time=500, taps at 0, 300, 600 and 1200 ms give true, false, false, true.
        lastClickTimeCenter = nowTime;
        return canClick;
    }



    /**
     * 获取版本号
     */
    public static String getVersionName() {
        // Reads versionName of this app's own package through the application singleton; any
        // exception ends in null.
        try {
            PackageManager pm = MyApplication.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 获取文件扩展名
     *
     * @param fileName
     * @return
     */

    public static String getExtensionName(String fileName) {
        if ((fileName != null) && (fileName.length() > 0)) {
            int dot = fileName.lastIndexOf('.');
            // The dot must exist and must not be the last character: "a.tar.gz" gives "gz", while
            // "file." and "file" are returned whole. Null or empty input is returned as is.
            if ((dot > -1) && (dot < (fileName.length() - 1))) {
                return fileName.substring(dot + 1);
            }
        }
        return fileName;
    }

    /**
     * 把String 转化成 Md5
     *
     * @param str
     * @return
     */
    public static String Md5(String str) {

        StringBuffer sb = new StringBuffer("");
        MessageDigest md = null;
        try {

            md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same text can hash differently
            // under another charset.
            md.update(str.getBytes());
            byte b[] = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 maps -1 to 255, which becomes "ff".
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero, so 10 becomes "0a" and every byte adds
                // exactly two lowercase hex characters, 32 in total.
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // If MD5 is unavailable the buffer stays empty and an empty string is returned.
        return sb.toString();
    }

    /**
     * 把int转化成字符串
     *
     * @param i
     * @return
     */
    public static String getFloatK(int i) {
        if (i >= 1000) {
            // The ".0" pattern keeps one decimal with no forced integer digit: 1500 gives "1.5k",
            // 1000 gives "1.0k", and 999 stays "999".
            DecimalFormat df = new DecimalFormat(".0");
            return (df.format(i / 1000F) + "k");
        } else {
            return i + "";
        }
    }


    /**
     * 把int转化成字符串
     *
     * @param i
     * @return
     */
    public static String addFloatW(int i) {
        if (i >= 10000) {
            // Same scheme in units of ten thousand: 12345 gives 1.2345, shown as "1.2w"; 9999
            // stays "9999".
            DecimalFormat df = new DecimalFormat(".0");
            return (df.format(i / 10000F) + "w");
        } else {
            return i + "";
        }
    }

    /**
     * 返回文件夹下的所有文件路径
     *
     * @param path
     * @return
     */
    public static List<String> getFilesAllName(String path, String suffix) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // method returns null in that case rather than an empty list.
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // Only direct children are checked, with a case-sensitive endsWith on the absolute
            // path; a subdirectory whose name ends with suffix is included too.
            if (files[i].getAbsolutePath().endsWith(suffix)) {
                paths.add(files[i].getAbsolutePath());
            }

        }
        return paths;

    }

    /**
     * 设置指定文字颜色
     * 一般用于：协议验证的
     *
     * @param context
     * @param textView
     * @param string
     * @param serviceTxt
     * @param serviceFatherTxt
     * @param privacyTxt
     * @param privacyFatherTxt
     * @param colorId
     */
    public static void getSpannableTextColor(final Activity context, TextView textView, String string, String serviceTxt, String serviceFatherTxt, String privacyTxt, String privacyFatherTxt, final int colorId) {
        // Any exception while building spans is printed and the TextView keeps its previous text.
        try {
            if (TextUtils.isEmpty(string)) return;
            if (textView == null) return;
            SpannableStringBuilder style = new SpannableStringBuilder(string);
            // Only the first occurrence of each phrase is colored. SPAN_EXCLUSIVE_INCLUSIVE means
            // text later inserted at the end of the span also takes the color.
            if (!TextUtils.isEmpty(serviceTxt) && string.contains(serviceTxt)) {
                int start = string.indexOf(serviceTxt);
                int end = start + serviceTxt.length();
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            if (!TextUtils.isEmpty(serviceFatherTxt) && string.contains(serviceFatherTxt)) {
                int start = string.indexOf(serviceFatherTxt);
                int end = start + serviceFatherTxt.length();
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            if (!TextUtils.isEmpty(privacyTxt) && string.contains(privacyTxt)) {
                int start = string.indexOf(serviceTxt);
                int end = start + serviceTxt.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(colorId));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {

                        String packageName = MyApplication.getInstance().getPackageName();
                        // With a network the agreement opens as an online page; offline, the copy
                        // bundled in assets opens instead, with the extra true flag passed to the
                        // web screen.
                        if (getNetConnectState(context) == true) {
                            ActivityUtils.toWebViewActivity(context, String.format("https://s.app.example/server_agreement?p=3&format=html&client_id=293", packageName));
                        } else {
                            ActivityUtils.toWebViewActivity(context,"file:///android_asset/service_agreement.html",true);
                        }
                    }
                };
                style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            if (!TextUtils.isEmpty(privacyFatherTxt) && string.contains(privacyFatherTxt)) {
                int start = string.indexOf(serviceFatherTxt);
                int end = start + serviceFatherTxt.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(colorId));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        String packageName = MyApplication.getInstance().getPackageName();
                        if (getNetConnectState(context) == true) {
                            ActivityUtils.toWebViewActivity(context, String.format("https://s.app.example/server_agreement?p=1&format=html&client_id=293", packageName));
                        } else {
                            ActivityUtils.toWebViewActivity(context,"file:///android_asset/privacy_policy.html",true);
                        }
                    }
                };
                style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(style);
            // LinkMovementMethod is required for the ClickableSpan spans to receive taps; without
            // it they are drawn but do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same as the overload above, with one more colored phrase, fillederTx, and one more clickable
     * span, gated on paysP.
     */
    public static void getSpannableTextColor(final Activity context, TextView textView, String string, String serviceTxt, String serviceFatherTxt,String fillederTx, String privacyTxt, String privacyFatherTxt,String paysP, final int colorId) {
        try {
            if (TextUtils.isEmpty(string)) return;
            if (textView == null) return;
            SpannableStringBuilder style = new SpannableStringBuilder(string);
            if (!TextUtils.isEmpty(serviceTxt) && string.contains(serviceTxt)) {
                int start = string.indexOf(serviceTxt);
                int end = start + serviceTxt.length();
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            if (!TextUtils.isEmpty(serviceFatherTxt) && string.contains(serviceFatherTxt)) {
                int start = string.indexOf(serviceFatherTxt);
                int end = start + serviceFatherTxt.length();
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // fillederTx is colored like the two phrases above, at its first occurrence only.
            if (!TextUtils.isEmpty(fillederTx) && string.contains(fillederTx)) {
                int start = string.indexOf(fillederTx);
                int end = start + fillederTx.length();
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            if (!TextUtils.isEmpty(privacyTxt) && string.contains(privacyTxt)) {
                int start = string.indexOf(serviceTxt);
                int end = start + serviceTxt.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(colorId));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {

                        String packageName = MyApplication.getInstance().getPackageName();
                        if (getNetConnectState(context) == true) {
                            ActivityUtils.toWebViewActivity(context, String.format("https://s.app.example/server_agreement?p=3&format=html&client_id=293", packageName));
                        } else {
                            ActivityUtils.toWebViewActivity(context,"file:///android_asset/service_agreement.html",true);
                        }
                    }
                };
                style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            if (!TextUtils.isEmpty(privacyFatherTxt) && string.contains(privacyFatherTxt)) {
                int start = string.indexOf(serviceFatherTxt);
                int end = start + serviceFatherTxt.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(colorId));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        String packageName = MyApplication.getInstance().getPackageName();
                        if (getNetConnectState(context) == true) {
                            ActivityUtils.toWebViewActivity(context, String.format("https://s.app.example/server_agreement?p=1&format=html&client_id=293", packageName));
                        } else {
                            ActivityUtils.toWebViewActivity(context,"file:///android_asset/privacy_policy.html",true);
                        }
                    }
                };
                style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(paysP) && string.contains(paysP)) {
                int start = string.indexOf(fillederTx);
                int end = start + fillederTx.length();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(colorId));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        String packageName = MyApplication.getInstance().getPackageName();
                        if (getNetConnectState(context) == true) {
                            ActivityUtils.toWebViewActivity(context, String.format("https://s.app.example/server_agreement?p=1&format=html", packageName));
                        } else {
                            ActivityUtils.toWebViewActivity(context,"file:///android_asset/privacy_policy.html",true);
                        }
                    }
                };
                style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(style);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取网络连接状态（WIFI或移动网络）
     *
     * @param context
     * @return false: 网络关闭; true:网络打开;
     */
    public static boolean getNetConnectState(Context context) {
        // Only the Wi-Fi and mobile network types are checked, so a connection through another
        // transport such as Ethernet counts as offline here.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // 无对应网络类型的设备上NetworkInfo可能为null
        return (wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected());

    }


    /**
     * 获取商店跳转
     *
     * @param context
     * @param packname 软件的包名
     */

    public static void goToMarket(Context context, String packname) {
        // The market scheme is handled by whichever store app is installed.
        Uri uri = Uri.parse("market://details?id=" + packname);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // With no app able to handle the intent, ActivityNotFoundException is caught and
            // nothing is shown to the user.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * List<？>转String
     *
     * @param list :需要转化的集合
     * @return String:转化后的数据
     */
    public static String listToString(List<?> list) {
        // Each kept item is followed by "#" and the result always starts with "L". Nested lists
        // recurse with their own "L" prefix: [1, [2, 3]] gives "L1#L2#3##". A null or empty list
        // gives "L".
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                // Skipped entries add neither text nor a separator.
                if (list.get(i) == null || list.get(i) == "") {
                    continue;
                }
                // 如果值是list类型则调用自己
                if (list.get(i) instanceof List) {
                    sb.append(listToString((List<?>) list.get(i)));
                    sb.append(SEP1);
                } else {
                    sb.append(list.get(i));
                    sb.append(SEP1);
                }
            }
        }
        return "L" + sb.toString();
    }

    /**
     * 获取渠道
     *
     * @return
     */
    public static String getChannel() {
        // A null or empty channel is normalized to an empty string, so the method never returns
        // null.
        String code = AnalyticsConfig.getChannel(MyApplication.getInstance());
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        return code;
    }


    /**
     * Separator used by listToString; as a compile-time constant it is usable above its
     * declaration.
     */
    private static final String SEP1 = "#";


    /**
     * 弹出提示
     * @param view
     * @param message
     */
    public static void showSnackBar(View view, String message) {
        // Snackbar searches the view's hierarchy for a suitable parent and throws
        // IllegalArgumentException if it finds none.
        Snackbar
                .make(view, message, Snackbar.LENGTH_SHORT)
                .show();
    }


    /**
     * 弹出提示
     * @param view
     * @param message
     */
    public static void showSnackBar(View view, int message) {
        // Here message is a string resource id, not literal text.
        Snackbar
                .make(view, message, Snackbar.LENGTH_SHORT)
                .show();
    }



    public static Uri getUri(Context context,String path){
        File file=new File(path);
        Uri imageUri;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){//判断Android版本是否是Android7.0以上
            try {
                // The authority must match a FileProvider declared in the manifest, and the file
                // must lie under one of its configured paths; otherwise an exception is thrown and
                // null is returned.
                imageUri= FileProvider.getUriForFile(context, "com.norsalin.yuyin.provider",file);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            imageUri=Uri.fromFile(file);
        }


        return imageUri;
    }


    /**
     * 是否是debug模式
     * @return
     */
    public static boolean isDebugVersion(Context context){
        try {
            // Reads the debuggable flag from this app's ApplicationInfo; false is also returned if
            // reading it throws.
            boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            MLog.d("isDebugVersion", "true");
            return isDebug;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d("isDebugVersion", "false");
        }
        return false;
    }

    //判断最大的数
    public static int getMaxElem(int[] a) {
        // An empty array returns Integer.MIN_VALUE unchanged, so callers cannot tell it apart from
        // an array holding that value.
        int e=Integer.MIN_VALUE;
        for(int i : a) {
            if(i > e) {
                e=i;
            }
        }
        return e;
    }

    //判断最小的数
    public static int getMinElem(int[] a) {
        // An empty array returns Integer.MAX_VALUE.
        int e=Integer.MAX_VALUE;
        for(int i : a) {//遍历数组中每一个元素
            if(i < e) {
                e=i;
            }
        }
        return e;
    }


    /**
     * 设置字符串显示颜色
     *
     * @param context       上下文
     * @param text          原始的
     * @param colorId       需要显示的字体颜色
     * @param temp_strArray 需要显示的字符串集合（注意）
     * @return
     */
    public static SpannableStringBuilder setTextColor(Context context, String text, int colorId, String... temp_strArray) {

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (int i = 0; i < temp_strArray.length; i++) {
            // Each phrase is colored at its first occurrence only; phrases that do not occur are
            // skipped, and overlapping phrases get overlapping spans.
            if (text.contains(temp_strArray[i])) {
                int start = text.indexOf(temp_strArray[i]);
                int end = start + temp_strArray[i].length();
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        }
        return style;

    }


    /**
     * 根据数字 设置字符串的颜色
     *
     * @param context       上下文内容
     * @param text          最原始的字符串
     * @param colorId       需要改变的颜色
     * @param part          那几个数值
     */
    public static void setTextColor(final Activity context, TextView textView, String text, final String part, final int colorId) {

        try {
            if (TextUtils.isEmpty(text)) return;
            if (textView == null) return;
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Unlike the varargs overload, this one colors every occurrence of part, not just the
            // first.
            if (!TextUtils.isEmpty(part) && text.contains(part)) {
                for (int i = 0; i < text.length(); i++) {
                    // Each index takes a window of part.length characters, shorter near the end,
                    // so a window contains part only when part starts exactly at i.
                    String piece = text.substring(i, Math.min(text.length(), i + part.length()));
                    // Overlapping matches are all colored: in "aaa" with part "aa", spans start at
                    // 0 and 1; in "12 of 120", part "12" is colored at 0 and 6.
                    if (piece.contains(part)){
                        int start = i;
                        int end = start + part.length();
                        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }

            }
            textView.setText(style);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 设置字符串（头一个字符）显示粗体显示
     *
     * @param context       上下文
     * @param text          原始的
     * @param temp_strArray 需要显示的字符串集合（注意）
     * @return
     */
    public static SpannableStringBuilder setTextBold(Context context, String text, boolean flag, String... temp_strArray) {

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (int i = 0; i < temp_strArray.length; i++) {
            if (text.contains(temp_strArray[i])) {
                int start = text.indexOf(temp_strArray[i]);
                int end = start + temp_strArray[i].length();
                // With flag false no span is added and the plain text comes back as a builder.
                if (flag) {
                    style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

        }
        return style;

    }

    /**
     * 显示键盘
     * @param editText
     */
    public static void showKeyboard(int time,final EditText editText) {
        //set focusable
        editText.setFocusable(true);
        // The field is made focusable and focused first, because the input method is shown for the
        // focused view.
        editText.requestFocus();
        //pop keyboard，延迟time毫秒弹起
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's message queue after time milliseconds; flag 0 asks for no
                // special show mode.
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, time);
    }




    /**
     * 关闭键盘
     *
     * @param context
     */
    public static void closeKeyboard(Activity context) {
        View focusedView = context.getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor view exists, and then nothing is
        // hidden.
        if (null != focusedView) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's window token identifies the whole window, so the keyboard is hidden
            // whichever field has focus.
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }


    /**
     * 米转成km
     * @param meter
     * @return
     */
    public static String mToKM(long meter){
        String str="";
        // Below 1000 the raw count is shown in meters, for example "850m"; negative values also
        // take this branch.
        if (meter<1000){
            str = meter +"m";

        }else {
            // One decimal with no forced integer digit: 1500 gives "1.5km" and 1000 gives "1.0km".
            DecimalFormat df = new DecimalFormat(".0");
            str = (df.format(meter / 1000F) + "km");
        }
        return str;
    }



    public static String getAppMetaData(Context ctx) {
        if (ctx == null) {
            return null;
        } else {
            String channel = null;
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in;
                    // without it metaData is null.
                    ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        // Bundle.getString returns null when the key is missing or its value is
                        // not a string, so a numeric meta-data value also gives null.
                        channel = ai.metaData.getString("UMENG_CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return channel;

        }
    }


    /**
     * Compares dotted versions part by part, a missing part counting as 0: "1.3" is newer than
     * "1.2.5" and "1.10" newer than "1.9.9". Returns a positive number when a is newer than b.
     */
    public static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regular expression.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A non-numeric part such as "2-beta" throws NumberFormatException. Missing parts
            // count as 0, so "1.0" and "1" are equal.
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            // The result is the difference of the first unequal parts: "1.10" against "1.9.9"
            // returns 10 - 9 = 1.
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * 检测是否有更新
     *
     * @param data         接口返回的数据
     * @param showLatest   如果是最新版本，是否显示已是最新版本
     */
    public static void checkForUpdate(String action, Object data, Activity activity, boolean showLatest) {

        // Responses for other actions are ignored, so callers can pass every response through this
        // method.
        if(action.equals("checkForUpdates")){

            try {
                // The response must hold a "data" object with "version" and "content"; if either
                // is missing a JSONException is caught and nothing is shown.
                JSONObject jsonObject = new JSONObject(data.toString());
                JSONObject data_object = jsonObject.getJSONObject("data");
                String version = data_object.getString("version");
                String content = data_object.getString("content");
                // force_version is optional and defaults to "0"; it is passed unchanged to the
                // update dialog.
                String forceVersion = data_object.has("force_version")? data_object.getString("force_version") :"0";
                String url_apk = "";

                // An empty version, or the literal text "null", always shows the latest-version
                // toast, whatever showLatest is.
                if (TextUtils.isEmpty(version) || version.equals("null")) {
                    ToastUtil.showLong("当前已是最新版本");
                } else {
                    // The "-debug" suffix is removed from the local version before comparing:
                    // local "2.3.1-debug" against server "2.4" compares as 2.3.1 against 2.4,
                    // gives a positive result and shows the dialog.
                    if (compareVersion(version, Util.getVersionName().replace("-debug","")) > 0) {//版本不一致
                        // "url" is read only when an update is offered, so an up-to-date response
                        // may omit it.
                        url_apk = data_object.getString("url");
                        AppUpdateDialog updateDialog = new AppUpdateDialog(activity, content, url_apk,forceVersion,version);
                        updateDialog.show();
                    } else {
                        // When the server version is equal or older, a toast appears only if the
                        // caller asked for it, which lets background checks stay silent.
                        if (showLatest) ToastUtil.showLong("当前已是最新版本");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }





}
