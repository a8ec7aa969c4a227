package com.norsalin.yuyin.tabs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.AppTest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Helpers of the tabs tests: users, signing in, other users acting through the server. */
abstract class TabsTest extends AppTest {
    static int user(String nick, int gender, int photos) {
        return server.addUser("", nick, gender, "1996-06-06", photos);
    }

    /** Signs in as the app does after login: the token and the user's profile in prefs. */
    static int signIn(int uid) {
        storeSession(uid);
        return uid;
    }

    static void edit(int uid, String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        server.editUser(uid, m);
    }

    /** Another user calls the server as the app would (e.g. opening a homepage, blocking). */
    static String as(int uid, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("token", server.login(uid));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The next screen started, past the system's permission prompts. */
    static Intent next(Activity a) {
        Intent i;
        do i = shadowOf(a).getNextStartedActivity();
        while (i != null && ASK.equals(i.getAction()));
        return i;
    }

    /** Answers the oldest open permission prompt as the system does once the user chose. */
    static void answerPermissions(Activity a, boolean grant) {
        Intent ask;
        do ask = shadowOf(a).getNextStartedActivity();
        while (!ASK.equals(ask.getAction()));
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(a.getApplication()).grantPermissions(names);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Scrolls a list to its end as a user's fling would, so it may ask for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        rv.requestLayout(); // back to its size on screen (rows() lays it out tall)
        shadowOf(Looper.getMainLooper()).idle();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Lays the list out tall enough for every row and returns the row views. */
    static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }
}
