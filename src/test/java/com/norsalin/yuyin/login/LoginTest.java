/*
 * Robolectric tests of signing in: from the splash to the login screen, then one-key, SMS-code,
 * WeChat and QQ login, binding a phone, the ban notice and a token the server no longer knows.
 * follow() and nextStart() read the intent the app started and open it. until() runs the main
 * looper until an answer from another thread lands. Each test checks the server's user records,
 * the token, token2 and last_login_type preferences, and UserInfo. The yuyin.onekey.phone,
 * yuyin.onekey.tap and yuyin.qq.openid system properties set what the one-key page and QQ login
 * produce, and LoginBase clears them after each test.
 */
package com.norsalin.yuyin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.AgeConstellationActivity;
import com.norsalin.yuyin.ui.activity.EmptyActivity;
import com.norsalin.yuyin.ui.activity.FillInTheAvatarActivity;
import com.norsalin.yuyin.ui.activity.FillInTheNicknameActivity;
import com.norsalin.yuyin.ui.activity.GenderSelectionActivity;
import com.norsalin.yuyin.ui.activity.LoginActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.ui.activity.TransparentActivity;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.agora.rtm.RtmHub;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in: J08, J10-J16 and the rules they rest on (routing by missing step, code checks, 11002/11003). */
public class LoginTest extends LoginBase {

    /** From the start to the login screen, whose one-key page fails without a carrier number: the SMS form shows. */
    LoginActivity smsLoginScreen() {
        open(SplashActivity.class, null);
        // The splash must start LoginActivity itself, and the screen is usable only once
        // loginLayout turns visible.
        LoginActivity a = follow(LoginActivity.class);
        until(() -> a.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Types the phone, taps send and waits for the success toast, then returns the code the server
     * recorded for that phone, so no test hard-codes a code.
     */
    static String sendCode(LoginActivity a, String phone) {
        ((EditText) a.findViewById(R.id.phoneEdit)).setText(phone);
        click(a, R.id.sendCode);
        untilToast(string(R.string.send_code_success));
        return server.smsCode(phone);
    }

    /**
     * An unset token reads as an empty string, which the failure tests assert.
     */
    static String token() {
        return PreferenceHelper.getString("token", "");
    }

    @Test
    public void j08_splashTakesACompleteSignedInUserToTheMainTabs() {
        int id = server.addUser("13800000081", "Anna", 2, "1996-06-06", 1);
        // storeSession signs this user in before the splash opens, so the splash goes straight to
        // MainActivity without the login screen.
        storeSession(id);
        SplashActivity s = open(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
        assertTrue(s.isFinishing());
        // the start's server check hands over the user's RTM token, and the app logs in to RTM with it
        until(() -> PreferenceHelper.getString("rtm_token", "").startsWith("rtm-" + id + "-"));
        RtmHub.flush();
        assertTrue(rtmOnline("" + id));
    }

    @Test
    public void splashSendsEachUserToTheFirstMissingStep() {
        open(SplashActivity.class, null);
        Intent login = nextStart();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With no session, the splash starts LoginActivity with the type extra set to 1.
        assertEquals(1, login.getIntExtra("type", 0));

        int id = server.addUser("13800000082", "Bo", 1, "1990-01-01", 1);
        // Each row blanks one field of the user and names the screen the splash must open. A null
        // value writes an empty pic_list array, and an Integer or String value is written as is.
        Object[][] cases = {
                {"gender", 0, GenderSelectionActivity.class},
                {"birthday", "", AgeConstellationActivity.class},
                {"astro", "", AgeConstellationActivity.class},
                {"is_modify_nickname", 0, FillInTheNicknameActivity.class},
                {"pic_list", null, FillInTheAvatarActivity.class}};
        for (Object[] c : cases) {
            JsonObject u = server.user(id);
            if (c[1] == null) u.add((String) c[0], new JsonArray());
            else if (c[1] instanceof Integer) u.addProperty((String) c[0], (Integer) c[1]);
            else u.addProperty((String) c[0], (String) c[1]);
            // Before each fresh splash, the edited user is signed in again and committed as the
            // local UserInfo, so routing reads this row's state.
            PreferenceHelper.putString("token", server.login(id));
            new Gson().fromJson(u, UserInfo.class).commit();
            open(SplashActivity.class, null);
            assertEquals("missing " + c[0], ((Class<?>) c[2]).getName(), nextStart().getComponent().getClassName());
        }
    }

    @Test
    public void j10_oneKeyLoginSignsInTheSimsNumber() {
        // The one-key page signs in with this number, and a new account is made for it.
        System.setProperty("yuyin.onekey.phone", "13900000010");
        open(SplashActivity.class, null);
        LoginActivity a = follow(LoginActivity.class);
        untilToast(string(R.string.login_success));
        int id = userByPhone("13900000010").get("user_id").getAsInt();
        assertEquals(id, server.userIdOfToken(token()));
        // After a one-key login, token2 must equal token, and last_login_type must be empty.
        assertEquals(token(), PreferenceHelper.getString("token2", ""));
        assertEquals("", PreferenceHelper.getString("last_login_type", null));
        assertEquals(id, UserInfo.getInstance().getUser_id());
        assertTrue(a.isFinishing());
        // a new account: the splash goes on to the first onboarding step
        assertEquals(GenderSelectionActivity.class.getName(), nextStart().getComponent().getClassName());
        RtmHub.flush();
        assertTrue(rtmOnline("" + id));
    }

    @Test
    public void j11_smsCodeLogin() {
        LoginActivity a = smsLoginScreen();
        TextView send = a.findViewById(R.id.sendCode);
        String code = sendCode(a, "13900000011");
        // The code is six digits; right after sending, the button reads 59s and is disabled.
        assertTrue(code.matches("\\d{6}"));
        assertEquals("59s", send.getText().toString());
        assertFalse(send.isEnabled());

        // In smsLoginChecksPhoneAgreementAndCode, six digits typed before registerBtn is tapped
        // only raise please_agree, so this tap comes first.
        click(a, R.id.registerBtn);
        ((EditText) a.findViewById(R.id.codeEdit)).setText(code); // the sixth digit signs in
        untilToast(string(R.string.login_success));
        // The token must belong to the user the server made for this phone.
        assertEquals(server.userIdByPhone("13900000011"), server.userIdOfToken(token()));
        assertEquals("loginCode", PreferenceHelper.getString("last_login_type", ""));
        assertEquals(GenderSelectionActivity.class.getName(), nextStart().getComponent().getClassName());
    }

    @Test
    public void j15_theOwnProfileLoadsAfterLoginAndIsSaved() {
        // The user exists before login, so the SMS login must sign in this account and load its
        // profile.
        int id = server.addUser("13900000015", "Cleo", 2, "1995-02-14", 2);
        LoginActivity a = smsLoginScreen();
        String code = sendCode(a, "13900000015");
        ((EditText) a.findViewById(R.id.codeEdit)).setText(code);
        click(a, R.id.login);
        untilToast(string(R.string.login_success));
        assertEquals(id, UserInfo.getInstance().getUser_id());
        assertEquals("Cleo", UserInfo.getInstance().getUsername());
        // The first picture must match the server's pic_list, and the saved user_info JSON must
        // hold the username.
        assertEquals(server.user(id).getAsJsonArray("pic_list").get(0).getAsString(), UserInfo.getInstance().getPic_list().get(0));
        assertTrue(PreferenceHelper.getString("user_info", "").contains("\"username\":\"Cleo\""));
        // SUCCESS reached the splash, which takes the complete user to the main tabs
        assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
    }

    @Test
    public void smsLoginChecksPhoneAgreementAndCode() {
        LoginActivity a = smsLoginScreen();
        EditText phone = a.findViewById(R.id.phoneEdit), code = a.findViewById(R.id.codeEdit);
        TextView send = a.findViewById(R.id.sendCode);
        // Taps of login with a bad field raise toasts in this order: no phone, a seven-digit
        // phone, no code.
        click(a, R.id.login);
        assertEquals(string(R.string.please_input_phone_number), ShadowToast.getTextOfLatestToast());
        phone.setText("1390000");
        assertFalse(send.isEnabled());
        click(a, R.id.login);
        assertEquals(string(R.string.please_input_right_phone_number), ShadowToast.getTextOfLatestToast());
        phone.setText("13900000012");
        click(a, R.id.login);
        assertEquals(string(R.string.please_input_code_number), ShadowToast.getTextOfLatestToast());
        // None of these taps reached the server, so no code exists for the phone yet.
        assertEquals(null, server.smsCode("13900000012"));

        String right = sendCode(a, "13900000012");
        // agreement not ticked: six digits do not sign in
        code.setText(right);
        assertEquals(string(R.string.please_agree), ShadowToast.getTextOfLatestToast());
        // a wrong code is refused with the server's message
        click(a, R.id.registerBtn);
        // The wrong code is whichever of 000000 and 111111 differs from the real one.
        code.setText(right.equals("000000") ? "111111" : "000000");
        untilToast("验证码错误");
        assertEquals("", token());
        // A refused code leaves no token and creates no user; userIdByPhone gives 0 when no user
        // has the phone.
        assertEquals(0, server.userIdByPhone("13900000012"));
        // the countdown ends after a minute and the code can be asked for again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
    }

    /** The device has WeChat: a package signed as the OpenSDK checks. */
    static void installWeChat() throws Exception {
        // The signature that WXApiImplComm checks is read from it by reflection, so the
        // com.tencent.mm package installed below carries that signature.
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app().getPackageManager()).installPackage(p);
    }

    /** WeChat grants the login: its answer reaches the app's WXEntryActivity through the OpenSDK channel. */
    void weChatAnswers(String code) {
        // The response is written into a Bundle and sent through MMessageActV2 to the app's
        // WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = b;
        MMessageActV2.send(app(), args);
        // The test adds the wx_token_key extra to the started intent before opening
        // WXEntryActivity with it.
        Intent i = nextStart().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        open(WXEntryActivity.class, i);
    }

    /** From the start, a QQ login of a new QQ user: the login screen turns into the bind form. */
    LoginActivity qqLoginToBindForm(String openid) {
        LoginActivity a = smsLoginScreen();
        // With yuyin.qq.openid set, opening EmptyActivity runs the QQ login; the test waits for
        // the login button to read bing_phone and then expects EmptyActivity to have finished.
        System.setProperty("yuyin.qq.openid", openid);
        EmptyActivity e = open(EmptyActivity.class, null);
        until(() -> text(a, R.id.login).equals(string(R.string.bing_phone)));
        assertTrue(e.isFinishing());
        return a;
    }

    @Test
    public void j12_weChatLoginOfANewUserLeadsToTheBindForm() throws Exception {
        // WeChat is installed and the one-key page is told to tap wx, so the next started intent
        // must target the com.tencent.mm package.
        installWeChat();
        System.setProperty("yuyin.onekey.phone", "13900000012");
        System.setProperty("yuyin.onekey.tap", "wx");
        open(SplashActivity.class, null);
        LoginActivity a = follow(LoginActivity.class);
        Intent toWeChat = nextStart();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        weChatAnswers("wx-code-12");
        until(() -> a.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.bing_phone), text(a, R.id.login));
        // A new WeChat user gets no token yet: the account exists on the server under token2 with
        // an empty phone, and the login screen stays open for binding.
        assertEquals("", token());
        int id = server.userIdOfToken(PreferenceHelper.getString("token2", ""));
        assertTrue(id > 0);
        assertEquals("", server.user(id).get("phone").getAsString());
        assertEquals("loginWeChat", PreferenceHelper.getString("last_login_type", ""));
        assertFalse(a.isFinishing());
    }

    @Test
    public void weChatLoginNeedsWeChatOnTheDevice() {
        System.setProperty("yuyin.onekey.phone", "13900000013");
        System.setProperty("yuyin.onekey.tap", "wx");
        open(SplashActivity.class, null);
        follow(LoginActivity.class);
        untilToast(string(R.string.please_install_wechat_first));
        // Without WeChat on the device, only the toast appears: no activity is started and no
        // token is stored.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        assertEquals("", token());
    }

    @Test
    public void j13_qqLoginSignsInTheQqUser() {
        qqLoginToBindForm("QQ-OPENID-13");
        int id = server.userIdOfToken(PreferenceHelper.getString("token2", ""));
        assertTrue(id > 0);
        assertEquals("", token());
        assertEquals("loginQQ", PreferenceHelper.getString("last_login_type", ""));
        // the same QQ account signs in to the same user again
        LoginActivity again = qqLoginToBindForm("QQ-OPENID-13");
        assertEquals(id, server.userIdOfToken(PreferenceHelper.getString("token2", "")));
        assertFalse(again.isFinishing());
    }

    @Test
    public void j14_bindAPhoneToTheSignedInAccount() {
        LoginActivity a = qqLoginToBindForm("QQ-OPENID-14");
        int id = server.userIdOfToken(PreferenceHelper.getString("token2", ""));
        // Binding uses the same SMS-code steps as login, but the bing_phone_success toast confirms
        // it.
        String code = sendCode(a, "13900000014");
        ((EditText) a.findViewById(R.id.codeEdit)).setText(code);
        click(a, R.id.login);
        untilToast(string(R.string.bing_phone_success));
        assertEquals("13900000014", server.user(id).get("phone").getAsString());
        // After binding, token must belong to the QQ user found through token2, that user's phone
        // must be set, and the login screen must finish.
        assertEquals(id, server.userIdOfToken(token()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void j16_aBannedAccountIsShownTheViolationNotice() {
        int id = server.addUser("13900000016", "Dan", 1, "1990-09-09", 1);
        Map<String, String> ban = new HashMap<>();
        // The ban reason is stored on the server, and the notice text must end with it.
        ban.put("banned", "发布广告");
        server.editUser(id, ban);
        LoginActivity a = smsLoginScreen();
        String code = sendCode(a, "13900000016");
        ((EditText) a.findViewById(R.id.codeEdit)).setText(code);
        click(a, R.id.login);
        // The banned login starts TransparentActivity, whose dialog shows the title and the
        // reason, and no token is stored.
        Intent notice = nextStart();
        assertEquals(TransparentActivity.class.getName(), notice.getComponent().getClassName());
        open(TransparentActivity.class, notice);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("账号已被封禁", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals("你的账号因违规已被封禁：发布广告", ((TextView) d.findViewById(R.id.content)).getText().toString());
        assertEquals("", token());
    }

    @Test
    public void j16_aTokenTheServerNoLongerKnowsSignsOutToTheSplash() {
        int id = server.addUser("13900000017", "Eve", 2, "1992-12-12", 1);
        storeSession(id);
        // The stored session is kept, but its token is replaced with one the server does not know.
        PreferenceHelper.putString("token", "no-longer-valid");
        MainActivity m = open(MainActivity.class, null);
        until(() -> token().isEmpty());
        Intent splash = nextStart();
        while (!splash.getComponent().getClassName().equals(SplashActivity.class.getName())) splash = nextStart();
        assertEquals(1, splash.getIntExtra("type", 0));
        assertTrue(m.isFinishing());
    }
}
