/*
 * Robolectric tests of the in-app web view, the agreement links, the deep-link router
 * Util.getJumpUrl, the share sheet and push-notification taps. Robolectric's WebView loads
 * nothing, so browse stands in for the engine: it fetches the last loaded URL from the test server
 * with the headers the app set and reports the page title to the app's chrome client. tap hands a
 * link to the app's WebViewClient first, as a real tap would. Tests find launches with started,
 * which skips unrelated ones, and then check the server's tokens, users and push clicks.
 */
package com.norsalin.yuyin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.ui.activity.AboutUsActivity;
import com.norsalin.yuyin.ui.activity.EditNicknameOrSignActivity;
import com.norsalin.yuyin.ui.activity.EditingMaterialsActivity;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.activity.LoginActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MatchingActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.activity.MypushActivity;
import com.norsalin.yuyin.ui.activity.RecentVisitActivity;
import com.norsalin.yuyin.ui.activity.RechargeUBActivity;
import com.norsalin.yuyin.ui.activity.RechargeVipActivity;
import com.norsalin.yuyin.ui.activity.SettingActivity;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.ui.activity.WebViewActivity;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.Util;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Web views, agreements, deep links, share, push clicks: J86–J91. */
public class WebTest extends SettingsBase {

    /** The first started activity of that class (others started meanwhile are passed over). */
    private static Intent started(Activity a, Class<?> c) {
        // Drains started intents in order; those for other classes, or with no component, are
        // dropped, so a later call cannot find them again.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) return i;
        // fail throws, so the return below is reached only to satisfy the compiler.
        fail("not started: " + c.getSimpleName());
        return null;
    }

    /** Plays the web engine: fetches the page the WebView was told to load, with its headers, and reports its title. */
    private static String browse(WebView wv) throws Exception {
        // Uses only the last load, so a test must browse after each load it wants to read.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(wv).getLastLoadedUrl()).openConnection();
        Map<String, String> h = shadowOf(wv).getLastAdditionalHttpHeaders();
        // Copies the app's extra headers, such as token, so the server sees the same session as
        // the app.
        if (h != null) h.forEach(c::setRequestProperty);
        String html;
        try (InputStream in = c.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The lazy group takes the first title only; passing it to onReceivedTitle lets the
        // activity set its title bar as a real engine would.
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (m.find()) shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, m.group(1));
        return html;
    }

    /** A tap on a link of the page: the app's client may take it, else the web view goes there. */
    private static void tap(WebView wv, String url) {
        // When the client returns false the view loads the URL itself; idling then runs anything
        // the client posted to the main thread.
        if (!shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url)) wv.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String href(String html, String id) {
        // Finds the href of the anchor with that id, which must come right before href, and
        // unescapes the HTML entity, e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2".
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /**
     * Case-sensitive lookup of one extra header of the last load; null when the header is absent.
     */
    private static String header(WebView wv, String name) {
        for (Map.Entry<String, String> e : shadowOf(wv).getLastAdditionalHttpHeaders().entrySet())
            if (e.getKey().equals(name)) return e.getValue();
        return null;
    }

    @Test
    public void cancelAccountPageWithAuthEndsInLogoutAndRemovesAccount() throws Exception {
        int uid = signIn();
        String token = PreferenceHelper.getString("token", ""), phone = UserInfo.getInstance().getPhone();
        SettingActivity s = start(SettingActivity.class, null);
        click(s.findViewById(R.id.cancelAccount));
        Intent i = started(s, WebViewActivity.class);
        WebViewActivity w = start(WebViewActivity.class, i);
        WebView wv = w.findViewById(R.id.webView);
        // The page is loaded with format=html and the session token passed as a header, not in the
        // URL.
        assertEquals(server.baseUrl() + "user_unregister?format=html", shadowOf(wv).getLastLoadedUrl());
        assertEquals(token, header(wv, "token"));
        String html = browse(wv);
        assertEquals("注销账号", text(w, R.id.title_text));

        // Follows the confirm link, browses the page it loads, then taps its logout link, which
        // the app's client handles by signing out and finishing the web view.
        tap(wv, href(html, "confirm"));
        tap(wv, href(browse(wv), "logout"));
        assertEquals("", PreferenceHelper.getString("token", "x"));
        assertTrue(w.isFinishing());
        // On the server the token is revoked and the phone no longer finds a user, yet the user
        // record itself is still there.
        assertEquals(0, server.userIdOfToken(token));
        assertEquals(0, server.userIdByPhone(phone));
        assertNotNull(server.user(uid));
    }

    @Test
    public void agreementsOpenServerPagesOnlineAndBundledCopyOffline() throws Exception {
        signIn();
        MainActivity m = start(MainActivity.class, null);
        // Page 3 of the main pager holds the agreement links; idling lets the switch complete
        // before the tap.
        m.getViewPager().setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(m.findViewById(R.id.userAgreement));
        WebViewActivity w = start(WebViewActivity.class, started(m, WebViewActivity.class));
        WebView wv = w.findViewById(R.id.webView);
        // Online, the user agreement is the server page p=3 with format and client_id added.
        assertEquals(server.baseUrl() + "server_agreement?p=3&format=html&client_id=293", shadowOf(wv).getLastLoadedUrl());
        browse(wv);
        assertEquals("用户协议", text(w, R.id.title_text));

        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the wifi and the mobile network info leaves the app with no connection, so
        // the privacy link falls back to the bundled asset; opening the asset proves it ships.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        click(m.findViewById(R.id.privacyAgreement));
        String url = started(m, WebViewActivity.class).getStringExtra("url");
        assertEquals("file:///android_asset/privacy_policy.html", url);
        m.getAssets().open("privacy_policy.html").close();
    }

    @Test
    public void webViewLinksGoThroughTheRouter() throws Exception {
        signIn();
        WebViewActivity w = start(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.baseUrl() + "server_agreement?p=1&format=html"));
        WebView wv = w.findViewById(R.id.webView);
        browse(wv);
        assertEquals("隐私政策", text(w, R.id.title_text));
        // An openpage link carries its target URL-encoded; the same view loads it, again with the
        // session token header.
        tap(wv, "quting://app?action=openpage&url=" + java.net.URLEncoder.encode(server.baseUrl() + "server_agreement?p=3", "utf-8"));
        assertEquals(server.baseUrl() + "server_agreement?p=3", shadowOf(wv).getLastLoadedUrl());
        assertEquals(PreferenceHelper.getString("token", ""), header(wv, "token"));
        // The router also takes the other custom scheme and starts the screen it names.
        tap(wv, "peiban://app?action=recentVisit");
        started(w, RecentVisitActivity.class);
    }

    @Test
    public void deepLinkActionsOpenTheirScreens() {
        signIn();
        // Each row pairs a link with the activity it must start; each row gets a new host, so
        // leftover intents of one row cannot match another.
        Object[][] table = {
                {"peiban://app?action=openpage&url=https%3A%2F%2Fapi.app.example%2Fserver_agreement%3Fp%3D1", WebViewActivity.class},
                {"peiban://app?action=voice_live&channel_id=c9&channel_type=1", LiveRoomActivity.class},
                {"peiban://app?action=look_more_list&channel_id=5&channel_userid=9", WebViewActivity.class},
                {"peiban://app?action=speedDating", MatchingActivity.class},
                {"peiban://app?action=likeMeYmd", LikeMeActivity.class},
                {"peiban://app?action=recentVisit", RecentVisitActivity.class},
                {"peiban://app?action=startChat&chat_userid=12", MessageActivity.class},
                {"peiban://app?action=uploadAvatar", EditingMaterialsActivity.class},
                {"peiban://app?action=editNickName", EditNicknameOrSignActivity.class},
                {"peiban://app?action=recharge", RechargeUBActivity.class},
                {"peiban://app?action=recharge_vip", RechargeVipActivity.class},
                {"yuyin://open?activity=" + AboutUsActivity.class.getName(), AboutUsActivity.class},
                {"https://app.example/news", WebViewActivity.class},
        };
        for (Object[] row : table) {
            AboutUsActivity host = start(AboutUsActivity.class, null);
            Util.getJumpUrl(host, null, null, (String) row[0]);
            Intent i = started(host, (Class<?>) row[1]);
            // Every row that opens the web view must carry a url that starts with the test
            // server's base URL.
            if (row[1] == WebViewActivity.class) assertTrue(i.getStringExtra("url").startsWith(server.baseUrl()));
        }
        AboutUsActivity host = start(AboutUsActivity.class, null);
        // voice_live without channel_type still opens the room with channel c9 and finishes the
        // host.
        Util.getJumpUrl(host, null, null, "peiban://app?action=voice_live&channel_id=c9");
        assertEquals("c9", started(host, LiveRoomActivity.class).getStringExtra(LiveRoomActivity.BUNDLE_KEY_CHANNEL_ID));
        assertTrue(host.isFinishing());
        // A yuyin link without an activity parameter is not routed and returns false.
        assertFalse(Util.getJumpUrl(host, null, null, "yuyin://open"));
    }

    @Test
    public void deepLinksNeedingLoginAskForItAndLogoutClearsToken() {
        signIn();
        AboutUsActivity host = start(AboutUsActivity.class, null);
        // The logout action empties the stored token and finishes the host.
        Util.getJumpUrl(host, null, null, "peiban://app?action=logout");
        assertEquals("", PreferenceHelper.getString("token", "x"));
        assertTrue(host.isFinishing());

        AboutUsActivity h2 = start(AboutUsActivity.class, null);
        // Now signed out, likeMeYmd and login both open login, while voice_reward only shows a
        // dialog and starts nothing.
        Util.getJumpUrl(h2, null, null, "peiban://app?action=likeMeYmd");
        started(h2, LoginActivity.class);
        Util.getJumpUrl(h2, null, null, "peiban://app?action=login");
        started(h2, LoginActivity.class);
        Util.getJumpUrl(h2, null, null, "peiban://app?action=voice_reward");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(h2).getNextStartedActivity());
    }

    @Test
    public void shareSheetSharesCopiesAndHintsMissingClient() {
        signIn();
        AboutUsActivity host = start(AboutUsActivity.class, null);
        String link = "https://app.example/s.html?id=3";
        Util.getJumpUrl(host, null, null, "peiban://app?action=share&title=T&description=D&url=" + java.net.URLEncoder.encode(link));
        Dialog d = ShadowDialog.getLatestDialog();
        // With no QQ client installed, its button only toasts and the sheet stays open.
        d.findViewById(R.id.qq).performClick();
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // Once a package named com.tencent.mm is installed, the wechat button shares; the sheet
        // closes and the share_cancel toast appears.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wx);
        d.findViewById(R.id.wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals(host.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());

        // A share link with no description still opens the sheet, and lj copies the link to the
        // clipboard exactly, decoded.
        Util.getJumpUrl(host, null, null, "peiban://app?action=share&title=T&url=" + java.net.URLEncoder.encode(link));
        ShadowDialog.getLatestDialog().findViewById(R.id.lj).performClick();
        ClipboardManager cb = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, cb.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedPushRecordsClickAndRunsDeepLink() throws Exception {
        signIn();
        MainActivity m = start(MainActivity.class, null);
        // Drops the launches of MainActivity's own start-up so that only push-driven intents are
        // seen.
        shadowOf(m).clearNextStartedActivities();
        // A go_custom push with a url in extra runs as a deep link, and its push_id is posted to
        // the server in the background.
        UMessage umeng = new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_custom\"},"
                + "\"extra\":{\"push_id\":\"p1\",\"url\":\"peiban://app?action=likeMeYmd\"}}"));
        PushAgent.getInstance(m).getNotificationClickHandler().handleMessage(RuntimeEnvironment.getApplication(), umeng);
        started(m, LikeMeActivity.class);
        waitFor(() -> server.pushClicks().size() == 1);
        assertEquals("p1", server.pushClicks().get(0).get("push_id").getAsString());

        // With no url, the push body names the activity to start and the extra values come along
        // as string extras.
        UMessage plain = new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_custom\",\"activity\":\""
                + RecentVisitActivity.class.getName() + "\"},\"extra\":{\"from\":\"push\"}}"));
        PushAgent.getInstance(m).getNotificationClickHandler().handleMessage(RuntimeEnvironment.getApplication(), plain);
        assertEquals("push", started(m, RecentVisitActivity.class).getStringExtra("from"));

        String body = "{\"body\":{\"after_open\":\"go_custom\"},\"extra\":{\"push_id\":\"p2\",\"url\":\"peiban://app?action=recharge_vip\"}}";
        // The vendor-channel screen takes the same JSON as its body extra: it starts splash and
        // finishes, and the link opens from MainActivity within 2 seconds of looper time.
        MypushActivity vendor = start(MypushActivity.class, new Intent(m, MypushActivity.class).putExtra("body", body));
        shadowOf(Looper.getMainLooper()).idle();
        started(vendor, SplashActivity.class);
        assertTrue(vendor.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(m, RechargeVipActivity.class);
        waitFor(() -> server.pushClicks().size() == 2);
        assertEquals("p2", server.pushClicks().get(1).get("push_id").getAsString());
    }

    @Test
    public void pushTapWithNoMainScreenOpensTheLinkFromTheApp() throws Exception {
        signIn();
        // With no main screen instance, the click handler starts the link's screen from the
        // application context with chat_userid passed as userId.
        MainActivity.mainActivity = null; // the app is not running
        UMessage chat = new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_custom\"},"
                + "\"extra\":{\"url\":\"peiban://app?action=startChat&chat_userid=7\"}}"));
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler().handleMessage(RuntimeEnvironment.getApplication(), chat);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("7", i.getStringExtra("userId"));

        // Given a plain url extra, the vendor screen starts splash and, after the delay, opens the
        // link's screen from itself.
        MypushActivity vendor = start(MypushActivity.class, new Intent().putExtra("url", "peiban://app?action=recharge_vip"));
        started(vendor, SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(vendor, RechargeVipActivity.class);
    }
}
