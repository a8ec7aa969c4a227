package com.norsalin.yuyin.settings;

import android.app.Activity;
import android.content.Intent;

import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.ui.model.UserInfo;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

/** Helpers of the settings tests: a signed-in user, started screens. */
abstract class SettingsBase extends AppTest {
    private static final AtomicInteger PHONE = new AtomicInteger();

    /** Signs a new user in as LoginActivity leaves it: the token and the cached UserInfo. */
    static int signIn() {
        int uid = server.addUser(newPhone(), "小测", 1, "1995-05-05", 1);
        storeSession(uid);
        return uid;
    }

    static String newPhone() {
        return "1390000" + String.format("%04d", PHONE.incrementAndGet());
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }
}
