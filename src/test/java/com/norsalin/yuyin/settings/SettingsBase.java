package com.norsalin.yuyin.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Helpers of the settings tests: a signed-in user, started screens, user clicks. */
abstract class SettingsBase extends AppTest {
    private static final AtomicInteger PHONE = new AtomicInteger();

    /**
     * ButterKnife lets one click through per main-loop turn and re-enables clicks with a posted
     * runnable; a test that ended before the loop turned leaves clicks off for the next test.
     */
    @Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    /** Signs a new user in as LoginActivity leaves it: the token and the cached UserInfo. */
    static int signIn() {
        int uid = server.addUser(newPhone(), "小测", 1, "1995-05-05", 1);
        PreferenceHelper.putString("token", server.login(uid));
        new Gson().fromJson(server.user(uid), UserInfo.class).commit();
        return uid;
    }

    static String newPhone() {
        return "1390000" + String.format("%04d", PHONE.incrementAndGet());
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
