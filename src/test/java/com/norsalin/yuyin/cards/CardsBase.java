package com.norsalin.yuyin.cards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.ui.model.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Cards and recharge tests: a fresh server per test (the card list shows every other user). */
abstract class CardsBase extends AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshServer() {
        server.stop();
        server = StubServer.start(0);
        System.setProperty("yuyin.backend", server.baseUrl());
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        idle(0);
    }

    /** Signs a user in as the app does after login: token and UserInfo in prefs. */
    static int signIn(int gender, int photos) {
        int id = server.addUser("1380000" + (1000 + (int) (Math.random() * 8999)), "Me", gender, "1995-05-05", photos);
        storeSession(id);
        return id;
    }

    static void refreshUserInfo(int id) {
        new Gson().fromJson(server.user(id), UserInfo.class).commit();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        pause();
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Lets fake time pass on the main looper. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks as a user does, not within 300 ms of the last action. */
    static void click(View v) {
        pause();
        v.performClick();
        idle(0);
    }

    /** The app's fast-click guard (Util.isFastClickCenter) wants 300 ms of wall clock between actions. */
    static void pause() {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
