package com.norsalin.yuyin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmHub;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the login tests share: screens opened as the app opens them, the clock run on, the signed-in state. */
public abstract class LoginBase extends AppTest {
    @Before
    public void freshDevice() {
        // UserInfo, RtmManager and the RTM hub are process-wide: start each test as a fresh install.
        new UserInfo().commit();
        PreferenceHelper.putString("user_info", "");
        PreferenceHelper.putBoolean("agreePrivacyProtocol", true);
        RtmManager.instance(app()).logout();
        RtmHub.reset();
    }

    @After
    public void drainReplies() throws InterruptedException {
        // let replies still on the way land in this test, not in the next one
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty("yuyin.onekey.phone");
        System.clearProperty("yuyin.onekey.tap");
        System.clearProperty("yuyin.qq.openid");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for the next screen the app starts, checks it is cls and opens it. */
    <T extends Activity> T follow(Class<T> cls) {
        Intent i = nextStart();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    /** The next intent the app starts an activity with (running the clock until there is one). */
    static Intent nextStart() {
        Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Runs the main looper and its clock on until the condition holds (HTTP answers come from other threads). */
    static void until(BooleanSupplier condition) {
        waitFor(Duration.ofMillis(100), condition);
    }

    static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String string(int id) {
        return app().getString(id);
    }

    /** The user with this phone as the server stores it. */
    static JsonObject userByPhone(String phone) {
        int id = server.userIdByPhone(phone);
        assertTrue("no user with " + phone, id > 0);
        return server.user(id);
    }

    /** Whether another RTM client can reach this user, i.e. the user is logged in to RTM. */
    static boolean rtmOnline(String userId) {
        RtmClient probe = RtmClient.createInstance(app(), "probe", null);
        CompletableFuture<Boolean> reached = new CompletableFuture<>();
        probe.login(null, "probe", null);
        probe.sendMessageToPeer(userId, probe.createMessage("ping"), null, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                reached.complete(true);
            }

            @Override
            public void onFailure(ErrorInfo e) {
                reached.complete(false);
            }
        });
        try {
            return reached.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            probe.logout(null);
        }
    }
}
