/*
 * Base class for the voice-room screen tests. Each test starts and ends with the manager
 * singletons, the RTC engine and the default EventBus cleared. Before each test an anchor, a
 * listener and a room are added to the server object, a UserInfo is committed and audio and
 * storage permissions are granted. A test calls enter to build LiveRoomActivity with
 * LiveRoomService bound and started by hand, then drives the screen through helpers that walk the
 * view tree depth first. Peer objects join the same channel over HTTP and an RTM client and record
 * what they receive, so tests can check what the app broadcast.
 */
package com.norsalin.yuyin.live;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.live.fragment.GiftFragment;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.manager.RoomHttpManager;
import com.norsalin.yuyin.live.manager.RtcManager;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.live.service.LiveRoomService;
import com.norsalin.yuyin.ui.model.UserInfo;

import io.agora.rtm.*;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** A voice room on the stand-in server: an anchor, a listener, the app as one of them, test peers as others. */
public abstract class LiveTest extends AppTest {
    /**
     * This counter is static, so it keeps counting across every test in the JVM and each user
     * added by any test gets a phone number not used before.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    /**
     * Filled by newRoom from server.addUser, which gives each test its own anchor and listener
     * ids.
     */
    protected int anchorId, fanId;
    protected String channel;
    /**
     * Set only by enter(Intent); seat and messages read room, so they must not run before a test
     * has entered.
     */
    protected ActivityController<LiveRoomActivity> room;
    protected ServiceController<LiveRoomService> service;

    /** Each test starts (and leaves) the process without a room engine, RTM or RTC state. */
    @After
    public void dropEngines() throws Exception {
        // Each manager named below must declare a static field called exactly instance, or
        // getDeclaredField throws and the cleanup fails.
        RtmHub.reset();
        io.agora.rtc.RtcEngine.destroy();
        for (Class<?> c : new Class<?>[]{ChatRoomManager.class, RtmManager.class, RtcManager.class, RoomHttpManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // The field is static, so the target object passed to set is null.
            f.set(null, null);
        }
        // rooms of earlier tests stay subscribed: a fresh default bus keeps their events out
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Before
    public void newRoom() throws Exception {
        // Cleanup also runs first, so the first test starts clean even if earlier tests in other
        // classes left engines or singletons behind.
        dropEngines();
        anchorId = server.addUser(phone(), "主播小美", 2, "1996-03-08", 1);
        fanId = server.addUser(phone(), "听众阿杰", 1, "1993-07-01", 1);
        // The room is created after the anchor because it needs anchorId as its owner.
        channel = server.addRoom(anchorId, "夜聊");
        new UserInfo().commit();
        // The permissions are granted on the application shadow before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The view under root showing exactly this text (depth first), or null. */
    protected static View withText(View root, String text) {
        // The whole text must match, not just contain the string; the first match in pre-order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** All text shown under root, laid out first when it is a list. */
    protected static String shown(View root) {
        // A RecyclerView only has child views after measure and layout. Here it is laid out 1080
        // wide and 20000 high, so items that fit in that height are bound and shown; items below
        // it are missed.
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
        }
        // A TextView gives its text with no newline. Each child of a group is followed by '\n',
        // and a leaf without text gives "". For example, a group holding TextView "a" and an image
        // gives "a\n\n".
        if (root instanceof TextView) return ((TextView) root).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(shown(((ViewGroup) root).getChildAt(i))).append('\n');
        return sb.toString();
    }

    /** The first view of this type under root (depth first), or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, so find can return root.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /** Opens the gift panel and picks the gift at this place of the first page of the tab (0 gifts, 1 backpack). */
    protected void pickGift(LiveRoomActivity a, int tab, int index) {
        // Waits until gift "2" is in the channel data, so the gift panel opened next has gifts to
        // show.
        waitFor(() -> manager().getChannelData().getGiftData("2") != null);
        tap(a.findViewById(R.id.give_gift));
        View panel = a.findViewById(R.id.liveGiftView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View decor = a.getWindow().getDecorView();
        // The decor view is laid out at 1080x1920 so the panel's pager and grids get sizes and
        // child views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Tab 1 is chosen by tapping the parent of the view that shows "礼物背包".
        if (tab == 1) tap((View) withText(panel, "礼物背包").getParent());
        java.util.List<View> pages = new java.util.ArrayList<>();
        // Pages are the GiftFragment views in fragment-manager order, and tab indexes that list
        // directly, so it expects the gift tab's fragment before the backpack's.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof GiftFragment) pages.add(f.getView());
        View page = pages.get(tab);
        waitFor(() -> find(page, GridView.class) != null);
        // The item click passes index as both position and id, with no item view.
        find(page, GridView.class).performItemClick(null, index, index);
    }

    protected static void tap(View v) {
        // A missing view fails here with an assertion instead of somewhere inside click.
        assertNotNull(v);
        click(v);
    }

    protected static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        tap(v);
    }

    protected static View dialog() {
        // Returns the content of the dialog created most recently, which need not still be
        // showing.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected View seat(int position) {
        RecyclerView rv = room.get().findViewById(R.id.rv_seat_grid);
        // shown is called only for its layout step; without it, findViewHolderForAdapterPosition
        // returns null and .itemView throws.
        shown(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String messages() {
        return shown(room.get().findViewById(R.id.rv_message_list));
    }

    protected static String phone() {
        // "139" plus the counter padded to eight digits, so counter 12 gives "13900000012", an
        // 11-digit number.
        return "139" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** Starts the room screen from the intent; the test plays the system that starts and binds LiveRoomService. */
    protected LiveRoomActivity enter(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created before the activity, so bindService for the LiveRoomService
        // component can be answered with this service's LiveBinder at once.
        service = Robolectric.buildService(LiveRoomService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveRoomService.class), service.get().new LiveBinder());
        Application.ActivityLifecycleCallbacks start = new Application.ActivityLifecycleCallbacks() {
            public void onActivityPostCreated(Activity a, Bundle b) {
                // After the activity is created, the next service start it requested (if any) is
                // sent to the built service with flags 0 and startId 1.
                Intent started = shadowOf(app).getNextStartedService();
                if (started != null) service.withIntent(started).startCommand(0, 1);
            }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        };
        // The callback is registered only around setup(), so activities built later in a test,
        // such as WebViewActivity, do not replay a service start.
        app.registerActivityLifecycleCallbacks(start);
        room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        app.unregisterActivityLifecycleCallbacks(start);
        return room.get();
    }

    protected LiveRoomActivity enter(boolean anchor) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra(LiveRoomActivity.BUNDLE_KEY_CHANNEL_ID, channel).putExtra(LiveRoomActivity.ISANCHOR, anchor);
        LiveRoomActivity a = enter(i);
        // Waits until the entering user is listed as a channel member. If no one is logged in, it
        // waits instead for the room detail to load.
        waitFor(() -> manager().getChannelData().getMember(String.valueOf(anchor ? anchorId : fanId)) != null || !com.norsalin.yuyin.utils.AppUtils.isLogin() && manager().detail != null);
        return a;
    }

    protected ChatRoomManager manager() {
        return ChatRoomManager.instance(RuntimeEnvironment.getApplication());
    }

    /** The room as the server stores it. */
    protected JsonObject stored() {
        return server.room(channel);
    }

    /** Another member on another phone: joins through the server and the RTM hub, stores and sends as a client does. */
    protected static class Peer implements RtmChannelListener {
        final int id;
        final String token, channel;
        /**
         * Created with a null context and empty strings, so it is the client class on the test
         * classpath and not a connected SDK.
         */
        final RtmClient client = RtmClient.createInstance(null, "", null);
        final RtmChannel ch;
        final List<JsonObject> got = new CopyOnWriteArrayList<>();
        /**
         * Copy-on-write lists let types() iterate while a listener callback appends, without a
         * ConcurrentModificationException.
         */
        final List<String> joined = new CopyOnWriteArrayList<>(), left = new CopyOnWriteArrayList<>();

        Peer(int id, String channel) {
            this.id = id;
            this.channel = channel;
            // Login comes first because every call sends this token. The server-side join also
            // runs before the RTM join.
            token = server.login(id);
            call("live/channel/join", "channel_id", channel);
            client.login("", String.valueOf(id), null);
            ch = client.createChannel(channel, this);
            ch.join(null);
            RtmHub.flush();
        }

        JsonObject call(String path, String... kv) {
            StringBuilder body = new StringBuilder();
            // kv holds name/value pairs, so an odd length throws ArrayIndexOutOfBoundsException.
            // For example, ("a","1","b","x y") gives "a=1&b=x+y".
            for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1]));
            return JsonParser.parseString(http(server.baseUrl() + path, body.toString())).getAsJsonObject();
        }

        /** A page as a browser with this user's token gets it. */
        String get(String url) {
            return http(url, null);
        }

        private String http(String url, String form) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // The token header goes on every request. With form null the request stays a GET;
                // writing a body makes it a POST.
                c.setRequestProperty("token", token);
                if (form != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
                }
                // "\\A" as delimiter makes the whole response one token. An empty body makes
                // next() throw, and that also ends in the AssertionError below.
                try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                    return s.next();
                }
            } catch (Exception e) {
                // Any failure, including an HTTP error status (getInputStream then throws), fails
                // the test rather than returning text.
                throw new AssertionError(e);
            }
        }

        /** Stores a room action on the server and sends the stored message over the RTM channel. */
        JsonObject say(int type, String... kv) {
            // channel_id and type are put in front of the caller's pairs, so callers pass only the
            // action's own fields.
            String[] all = new String[kv.length + 4];
            all[0] = "channel_id";
            all[1] = channel;
            all[2] = "type";
            all[3] = String.valueOf(type);
            System.arraycopy(kv, 0, all, 4, kv.length);
            JsonObject reply = call("live/message/channel", all);
            JsonObject msg = reply.getAsJsonObject("data");
            // A message goes out only when the reply has data, and what is sent is exactly the
            // JSON the server stored.
            if (msg != null) ch.sendMessage(client.createMessage(msg.toString()), null);
            RtmHub.flush();
            return reply;
        }

        List<Integer> types() {
            List<Integer> out = new ArrayList<>();
            // The type field of each received message, in arrival order, so tests can use indexOf
            // and lastIndexOf to tell first and later messages apart.
            for (JsonObject m : got) out.add(m.get("type").getAsInt());
            return out;
        }

        public void onMemberCountUpdated(int n) { }

        public void onAttributesUpdated(List<RtmChannelAttribute> list) { }

        public void onMessageReceived(RtmMessage m, RtmChannelMember from) {
            got.add(JsonParser.parseString(m.getText()).getAsJsonObject());
        }

        public void onMemberJoined(RtmChannelMember m) {
            joined.add(m.getUserId());
        }

        public void onMemberLeft(RtmChannelMember m) {
            left.add(m.getUserId());
        }
    }
}
