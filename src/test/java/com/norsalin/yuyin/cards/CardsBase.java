package com.norsalin.yuyin.cards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norsalin.yuyin.AppTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Cards and recharge tests: a fresh server per test (the card list shows every other user). */
abstract class CardsBase extends AppTest {
    @Before
    public void freshServer() {
        server.stop();
        server = StubServer.start(0);
        System.setProperty("yuyin.backend", server.baseUrl());
    }

    @Override
    @After
    public void closeScreens() {
        super.closeScreens();
        idle(0);
    }

    /** Signs a user in as the app does after login: token and UserInfo in prefs. */
    static int signIn(int gender, int photos) {
        int id = server.addUser("1380000" + (1000 + (int) (Math.random() * 8999)), "Me", gender, "1995-05-05", photos);
        storeSession(id);
        return id;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        pause();
        return open(type, intent);
    }

    /** Lets fake time pass on the main looper. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks as a user does, not within 300 ms of the last action. */
    protected static void click(View v) {
        pause();
        AppTest.click(v);
    }

    /** The app's fast-click guard (Util.isFastClickCenter) wants 300 ms of wall clock between actions. */
    static void pause() {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
