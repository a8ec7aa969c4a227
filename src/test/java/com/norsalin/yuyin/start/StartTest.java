/*
 * Runs the app's start path in Robolectric against the test server held by the base class: the
 * application's own setup, the splash screen's privacy dialogs, the stored start config with its
 * splash ad, the RTM login and the guide. Every test begins with freshProcess, so singleton and
 * RTM state left by an earlier test does not carry over. signIn puts a session into preferences
 * directly, and previousRun performs one whole splash launch so that the next launch reads the
 * config it stored. Screens the app opens are read one at a time, in order, from the intents
 * Robolectric records, through nextStarted.
 */
package com.norsalin.yuyin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.activity.GuideActivity;
import com.norsalin.yuyin.ui.activity.LoginActivity;
import com.norsalin.yuyin.ui.activity.RechargeVipActivity;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.youth.banner.Banner;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmHub;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The app's start (jobs J01-J07): MyApplication, SplashActivity, the privacy dialogs, server_check, the guide. */
public class StartTest extends AppTest {
    /**
     * Shared by every signIn call in the run, so each created user gets a different phone number;
     * being static it keeps counting across tests.
     */
    private static int phones;

    @Before
    public void freshProcess() throws Exception {
        // Statics outlive a test in Robolectric: start each test as a new process would.
        Field f = UserInfo.class.getDeclaredField("instance");
        // The field is private, so it is reached by reflection and set to null, leaving no
        // previous test's user in the singleton.
        f.setAccessible(true);
        f.set(null, null);
        // Logs out the app's RTM manager and empties the in-process hub, so no login or queued
        // message from another test reaches this one.
        RtmManager.instance(app()).logout();
        RtmHub.reset();
        // Tests start from ad_type 0; previousRun is the only helper here that changes it.
        server.setConfig("ad_type", 0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user signed in as the app keeps one: the session token and the saved UserInfo. */
    private static int signIn() {
        // The phone is "1380000" plus the counter padded to four digits, so the third call gives
        // 13800000003 with the name Start3; numbers stay eleven digits up to 9999 calls.
        int uid = server.addUser("1380000" + String.format("%04d", ++phones), "Start" + phones, 1, "1995-05-05", 1);
        // Stores the server's login token and the server's JSON for the user under "token" and
        // "user_info", so tests start signed in without passing through the login screen.
        PreferenceHelper.putString("token", server.login(uid));
        PreferenceHelper.putString("user_info", server.user(uid).toString());
        return uid;
    }

    private static ActivityController<SplashActivity> launch() {
        // setup() runs create, start and resume, so whatever onCreate shows or schedules is
        // already in place when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward by whole seconds and runs every task due by then,
        // so timers of several seconds fire with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String nextStarted() {
        // Each call removes one recorded start, so repeated calls walk through them in order and
        // give null once none are left; the intent must name a component, since its class name is
        // read without a check.
        Intent i = shadowOf(app()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Lets one launch store the server's start config (ad_type) for the next launch, as a previous run does. */
    private static void previousRun(int adType) {
        // an earlier launch's server_check answer still on its way would overwrite what this run stores
        waitForReplies();
        // The new config is set only after earlier replies are drained, so the stale answer cannot
        // be the one this run stores.
        server.setConfig("ad_type", adType);
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        // Emptying splash_img lets the wait below tell that this launch's own server_check reply
        // has arrived.
        PreferenceHelper.putString("splash_img", "");
        ActivityController<SplashActivity> c = launch();
        // Both values must be stored: with adType 3, an old image URL alone is not enough, the
        // wait ends only once ad_type also reads 3.
        waitFor(() -> !PreferenceHelper.getString("splash_img", "").isEmpty() && PreferenceHelper.getInt("ad_type", -1) == adType);
        // Destroys the launch so that it is not left running while the next launch is under test.
        c.pause().stop().destroy();
        // Drains every start recorded so far, so the next nextStarted call returns only what the
        // following launch opens.
        while (nextStarted() != null) {
            // only the next launch counts
        }
    }

    @Test
    public void pinnedIdsKeepTheNumbersTheCodeUses() {
        // Fails as soon as the generated ids of these two views take other values.
        assertEquals(2131232045, R.id.viewExamples);
        assertEquals(2131231779, R.id.title_rightText);
    }

    @Test
    public void j01ApplicationRunsEveryStepAndRestoresTheSavedUser() {
        // Signing in first means the onCreate below finds a saved user and must restore exactly
        // this uid.
        int uid = signIn();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // System.err is swapped for a buffer only around onCreate and is put back in finally even
        // if onCreate throws.
        System.setErr(new PrintStream(err, true));
        try {
            app().onCreate(); // the process starting again with the saved user
        } finally {
            System.setErr(old);
        }
        // no step threw (the one try prints what did); a finalizer's CloseGuard warning may land here too
        assertFalse(err.toString(), err.toString().matches("(?s).*\\w+(Exception|Error)\\b.*"));
        assertEquals(uid, UserInfo.getInstance().getUser_id());
        assertEquals(0, MyApplication.getDaoInstant().getLocalAudioBeanDao().count());
        assertNotNull(MyApplication.mWxApi);
        assertNotNull(MyApplication.mWxPayApi);
        assertTrue(MyApplication.ttAd);
        // Runs the tasks onCreate queued on the main looper, so the one_key_login log line checked
        // next has been written.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("one_key_login").stream().anyMatch(l -> l.msg.startsWith("code=1022")));
    }

    @Test
    public void j02DeviceTokenIsStoredAndUploaded() {
        // Nothing signs in before this wait, so it checks the token the application's start
        // already produced.
        waitFor(() -> !PreferenceHelper.getString("device_token", "").isEmpty());
        String token = PreferenceHelper.getString("device_token", "");
        waitFor(() -> server.devices().stream().anyMatch(d -> d.get("device_token").getAsString().equals(token)));
        // The record with this token must also carry platform_type 2.
        assertTrue(server.devices().stream().anyMatch(d -> d.get("device_token").getAsString().equals(token)
                && d.get("platform_type").getAsInt() == 2));
        int uid = signIn();
        // Running onCreate again after signIn repeats the upload, and the server must now link the
        // same token to uid.
        app().onCreate(); // signed in, the upload names the user
        waitFor(() -> token.equals(server.pushToken(uid)));
    }

    @Test
    public void j03FirstRunAgreeSavesConsentAndGoesOn() {
        // No consent is stored yet, so the splash screen shows its privacy dialog.
        launch();
        Dialog two = ShadowDialog.getLatestDialog();
        assertTrue(two.isShowing());
        click(two, R.id.agree);
        assertFalse(two.isShowing());
        assertTrue(PreferenceHelper.getBoolean("agreePrivacyProtocol", false));
        // Agreeing starts no screen at once; the guide appears only after a second of looper time.
        assertNull(nextStarted());
        idleFor(1);
        assertEquals(GuideActivity.class.getName(), nextStarted());
    }

    @Test
    public void j03DisagreeingTwiceClosesTheApp() {
        SplashActivity splash = launch().get();
        Dialog two = ShadowDialog.getLatestDialog();
        // The first refusal does not leave: it closes this dialog and shows another.
        click(two, R.id.disagree);
        Dialog three = ShadowDialog.getLatestDialog();
        assertFalse(two.isShowing());
        assertTrue(three.isShowing() && three != two);
        // Agreeing in the second dialog still ends on a further dialog, whose refuse button
        // carries the exit wording checked next.
        click(three, R.id.agree);
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(last.isShowing() && last != two);
        assertEquals("不同意并退出", ((TextView) last.findViewById(R.id.disagree)).getText().toString());
        click(last, R.id.disagree);
        // Refusing in that last dialog finishes the splash screen, and consent stays unsaved.
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceHelper.getBoolean("agreePrivacyProtocol", false));
    }

    @Test
    public void laterRunsAskNothingAndSkipTheGuide() {
        // With consent already stored, no dialog is shown and a second later the login screen
        // opens instead of the guide.
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(1);
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void j04ServerCheckIsStoredAndTheUserLogsInToRtm() throws Exception {
        int uid = signIn();
        UserInfo.getInstance().restData();
        // One earlier launch with ad_type 3 stores the config the assertions below read.
        previousRun(3);
        assertEquals(3, PreferenceHelper.getInt("ad_type", 0));
        // The splash image URL is the server's base URL plus media/splash.png.
        assertEquals(server.baseUrl() + "media/splash.png", PreferenceHelper.getString("splash_img", ""));
        assertEquals("peiban://app?action=recharge_vip", PreferenceHelper.getString("splash_url", ""));
        // The stored RTM token begins with "rtm-", the uid and a dash, so it belongs to the
        // signed-in user.
        assertTrue(PreferenceHelper.getString("rtm_token", "").startsWith("rtm-" + uid + "-"));
        // another RTM user reaches the app's client under the user's id
        RtmClient peer = RtmClient.createInstance(app(), "", null);
        peer.login("", "peer", null);
        peer.sendMessageToPeer("" + uid, peer.createMessage("hi"), null, null);
        // Delivers the peer's queued message before the app's offline messages from "peer" are
        // read.
        RtmHub.flush();
        assertEquals("hi", RtmManager.instance(app()).getAllOfflineMessages("peer").get(0).getText());
        peer.logout(null);
    }

    @Test
    public void j05SplashImageCountsDownAndOpensItsLink() {
        previousRun(3);
        // This second launch reads ad_type 3 as stored by previousRun and shows the splash image.
        SplashActivity splash = launch().get();
        TextView skip = splash.findViewById(R.id.skipAd);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash).getVisibility());
        // The skip label counts down once a second: 3 at launch, 2 after one second of looper
        // time.
        assertEquals("跳过 3", skip.getText().toString());
        idleFor(1);
        assertEquals("跳过 2", skip.getText().toString());
        // Tapping the image follows the stored splash_url, which opens the VIP recharge screen.
        splash.findViewById(R.id.splash).performClick();
        assertEquals(RechargeVipActivity.class.getName(), nextStarted());
        // Five more seconds start nothing, so the countdown does not open a second screen after
        // the link was followed.
        idleFor(5);
        assertNull(nextStarted());
    }

    @Test
    public void adTypesGoOnAfterTheirWait() {
        // ad_type 0 waits one second, 1 and 2 go on at once, and 3 waits three seconds.
        int[][] waits = {{0, 1}, {1, 0}, {2, 0}, {3, 3}}; // ad_type, seconds before the next screen
        for (int[] w : waits) {
            previousRun(w[0]);
            ActivityController<SplashActivity> c = launch();
            if (w[1] > 0) {
                // For ad_type 3 the check runs after two seconds, expecting nothing yet, then one
                // more second must open the login screen.
                idleFor(w[1] - 1);
                assertNull("ad_type " + w[0], nextStarted());
                idleFor(1);
            }
            assertEquals("ad_type " + w[0], LoginActivity.class.getName(), nextStarted());
            // Destroying each launch before the next previousRun keeps its timers from adding
            // starts to the following round.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void j06PhoneNumberIsPrefetchedOnlyWhenSignedOut() {
        // The property is cleared in finally so that no later test sees this phone number.
        System.setProperty("yuyin.onekey.phone", "13900000001");
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling first lets earlier queued tasks log, so before counts only lines written
            // before this launch.
            int before = ShadowLog.getLogsForTag("one_key_login").size();
            PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
            launch();
            shadowOf(Looper.getMainLooper()).idle();
            // Signed out, the launch adds a line, and the first new one is the one checked.
            assertTrue(ShadowLog.getLogsForTag("one_key_login").get(before).msg.startsWith("code=1022"));
            signIn();
            launch();
            shadowOf(Looper.getMainLooper()).idle();
            // Signed in, the second launch writes nothing more to this tag.
            assertEquals(before + 1, ShadowLog.getLogsForTag("one_key_login").size());
        } finally {
            System.clearProperty("yuyin.onekey.phone");
        }
    }

    @Test
    public void j07GuidePagesLastOneMovesOn() {
        launch();
        click(ShadowDialog.getLatestDialog(), R.id.agree);
        // The first-run path with consent given leaves the guide's intent as the next recorded
        // start.
        idleFor(1);
        Intent guideIntent = shadowOf(app()).getNextStartedActivity();
        // Building the guide from the recorded intent keeps whatever extras the splash screen put
        // in it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        Banner<?, ?> banner = guide.findViewById(R.id.banner);
        assertEquals(4, banner.getRealCount());
        // Tapping the first of the four pages keeps the guide open.
        tapPage(banner, 1);
        assertFalse(guide.isFinishing());
        // Only tapping the last page finishes the guide and opens login.
        tapPage(banner, 4);
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    private static void tapPage(Banner<?, ?> banner, int item) {
        // The jump has no animation, and the idle that follows lets the pager lay out the page
        // before its holder is looked up.
        banner.setCurrentItem(item, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The same number serves as banner item and adapter position; if no holder is bound at
        // that position this throws instead of clicking.
        rv.findViewHolderForAdapterPosition(item).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
