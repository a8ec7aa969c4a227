package com.norsalin.yuyin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/** Base of the tests: the backend stand-in on a free loopback port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("yuyin.backend", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("yuyin.backend");
    }

    /**
     * ButterKnife lets one click through per main-loop turn and re-enables clicks with a posted
     * runnable; a test that ended before the loop turned would leave clicks off for the next test.
     */
    @Before
    public void enableClicks() throws Exception {
        Field f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    /** Signs the user in as LoginActivity leaves it: the session token and the saved UserInfo. */
    protected static void storeSession(int userId) {
        PreferenceHelper.putString("token", server.login(userId));
        new Gson().fromJson(server.user(userId), UserInfo.class).commit();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
