/*
 * Tests the main screen: tab switching, the permission request and notification hint, location
 * sent with requests, exit by pressing back twice, the conversation list with unread counts,
 * deletion and the likes summary, the Me tab's counts and signed-out state, and the verified-users
 * showcase. Before each test the RTM client is logged out, the hub reset and a new user signed in
 * as me. Helpers find a tab's root view among the activity's fragments, find the newest shown
 * dialog holding a given view, and send RTM messages from another user. Callbacks held by
 * ListenerManager are called directly to drive the screens as other parts of the app would.
 */
package com.norsalin.yuyin.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.activity.FansOrFollowActivity;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.activity.LivenessActivity2;
import com.norsalin.yuyin.ui.activity.LoginActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.activity.RecentVisitActivity;
import com.norsalin.yuyin.ui.activity.RechargeUBActivity;
import com.norsalin.yuyin.ui.fragment.mainfragment.ChatListFragment;
import com.norsalin.yuyin.ui.fragment.mainfragment.MeFragment;
import com.norsalin.yuyin.ui.adapter.RealUserAdapter;
import com.norsalin.yuyin.ui.model.FindDataModel;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmHub;
import io.agora.rtm.SendMessageOptions;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main tabs and the Me tab: J21-J24. */
public class MainTabsTest extends TabsTest {
    /**
     * One application instance, shared by RTM and the system services these tests change.
     */
    final Application app = MyApplication.getInstance();
    int me;

    @Before
    public void signInFresh() {
        // Logging out and resetting the hub comes before signing in, so no earlier RTM session or
        // queued message remains.
        RtmManager.instance(app).logout();
        RtmHub.reset();
        me = signIn(user("Me", 1, 3));
    }

    static <F extends Fragment> View tab(MainActivity a, Class<F> c) {
        // The first fragment of that class wins, and its root view is returned; a missing tab
        // fails the test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError("no " + c);
    }

    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog and skips closed ones, so the latest open dialog
        // that holds the view is the one returned.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        throw new AssertionError("no dialog");
    }

    /** A peer sends me chat messages over RTM while I am not in the chat (they wait as unread). */
    void rtmFrom(int peer, int count) {
        // The app's own manager logs in as me, so the peer's messages have somewhere to arrive.
        RtmManager.instance(app).login("", "" + me, null);
        RtmClient c = RtmClient.createInstance(app, "", null);
        c.login("", "" + peer, null);
        SendMessageOptions o = new SendMessageOptions();
        o.enableOfflineMessage = true;
        for (int i = 0; i < count; i++) {
            // Each message is first stored on the server and its JSON sent as the RTM text, so
            // server history and RTM agree; texts run "unread 0", "unread 1" and so on.
            c.sendMessageToPeer("" + me, c.createMessage(server.sendMessage(peer, me, 1, "unread " + i).toString()), o, null);
        }
        // Delivers everything queued before the peer logs out.
        RtmHub.flush();
        c.logout(null);
    }

    @Test
    public void j21_tabsSwitchPermissionsAreAskedAndTheNotificationHintOpensSettings() {
        // Notifications are off, so the main screen shows the hint dialog found below.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity a = open(MainActivity.class, null);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // The main screen opens on page 1, the find tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(a.findViewById(R.id.find).isSelected());
        // These five permissions are asked at start, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));

        Dialog hint = dialogWith(R.id.start_button);
        click(hint.findViewById(R.id.start_button));
        // The hint's button opens the app's notification settings and closes the hint.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next(a).getAction());
        assertFalse(hint.isShowing());

        click(a.findViewById(R.id.conversation));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(a.findViewById(R.id.conversation).isSelected());
        assertFalse(a.findViewById(R.id.find).isSelected());
        // Changing the page through the listener moves the pager, as another screen would, and
        // selects the matching tab.
        ListenerManager.getInstance().getSelectPageListener().page(2);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(a.findViewById(R.id.speedDating).isSelected());

        // the Me tab refreshes the profile from the server when selected
        edit(me, "intro", "likes hiking");
        // The intro was changed on the server after the screen opened, so showing it proves the Me
        // tab fetched the profile again.
        click(a.findViewById(R.id.my));
        View meTab = tab(a, MeFragment.class);
        waitFor(() -> text(meTab, R.id.userSign).equals("likes hiking"));
        assertTrue(a.findViewById(R.id.my).isSelected());
    }

    @Test
    public void grantedLocationIsSavedAndSentAsHeadersSoDistancesAreReal() {
        int lily = user("Lily", 2, 3);
        // locate holds longitude then latitude, separated by a comma.
        edit(lily, "locate", "116.4,39.9045");
        server.sendMessage(lily, me, 1, "hello");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.4);
        here.setLatitude(39.9);
        // The device is at 39.9 and the other user at 39.9045 on the same longitude; 0.0045
        // degrees of latitude is about 500 m, the distance expected below.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Granting permissions makes the app store the fix as strings under locatex and locatey.
        answerPermissions(a, true);
        assertEquals("116.4", PreferenceHelper.getString("locatex", ""));
        assertEquals("39.9", PreferenceHelper.getString("locatey", ""));

        click(a.findViewById(R.id.conversation));
        // Removing chat 0 makes the list load again, now sending the stored location.
        ListenerManager.getInstance().getUnReaderMessageListener().removeChat(0); // reloads with the new headers
        RecyclerView rv = tab(a, ChatListFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv).size() == 1 && text(rows(rv).get(0), R.id.distance).equals("距离500m"));
        // a closed main screen no longer listens for fixes
        c.pause().stop().destroy();
        // Destroying the main screen removes all of its location listeners.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void backTwiceWithinTwoSecondsMovesTheTaskBack() throws Exception {
        MainActivity a = open(MainActivity.class, null);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A first press only shows the toast and keeps the task in front.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(a).isTaskMovedToBack());
        Thread.sleep(2100); // the app reads the wall clock
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A press 2.1 s after the first counts as a new first press.
        assertFalse("2.1 s apart is not a double press", shadowOf(a).isTaskMovedToBack());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A press right after the previous one counts as a double press and moves the task back.
        assertTrue(shadowOf(a).isTaskMovedToBack());
        // The activity is moved back, not finished.
        assertFalse(a.isFinishing());
    }

    @Test
    public void j22_conversationsShowLastMessageDistanceAndUnreadThenOpenAndDelete() {
        int lily = user("Lily", 2, 3), tom = user("Tom", 1, 3);
        // Type 1 is text; the type 3 message below carries a JSON with an audio URL, which the
        // list shows as a voice label.
        server.sendMessage(lily, me, 1, "hello");
        server.advance(5);
        server.sendMessage(tom, me, 3, "{\"url\":\"" + server.baseUrl() + "media/v.aac\"}");
        MainActivity a = open(MainActivity.class, null);
        rtmFrom(lily, 2); // Lily writes again while I'm on the main screen
        click(a.findViewById(R.id.conversation));
        ListenerManager.getInstance().getUnReaderMessageListener().removeChat(0);
        RecyclerView rv = tab(a, ChatListFragment.class).findViewById(R.id.recyclerView);
        // The chat with the RTM messages is newest, so it is the top row.
        waitFor(() -> rows(rv).size() == 2 && text(rows(rv).get(0), R.id.name).equals("Lily"));
        View lilyRow = rows(rv).get(0), tomRow = rows(rv).get(1);
        // The row shows the last RTM text and counts the two RTM messages as unread.
        assertEquals("unread 1", text(lilyRow, R.id.content));
        assertEquals("2", text(lilyRow, R.id.unreadMsgNum));
        assertTrue(shown(lilyRow, R.id.unreadMsgNum));
        assertEquals("Tom", text(tomRow, R.id.name));
        assertEquals("[语音]", text(tomRow, R.id.content));
        // The other chat has no unread badge.
        assertFalse(shown(tomRow, R.id.unreadMsgNum));

        click(lilyRow);
        Intent chat = next(a);
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + lily, chat.getStringExtra("userId"));

        // A long press asks for confirmation in an AlertDialog; its positive button deletes the
        // chat.
        tomRow.performLongClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> rows(rv).size() == 1);
        assertEquals("Lily", text(rows(rv).get(0), R.id.name));
        // The deletion must reach the server: its chat list no longer names the deleted user.
        waitFor(() -> {
            try {
                return !as(me, "peibanchat_chatList").contains("\"Tom\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aRowReboundToAUserWithNoNameOrPhotoKeepsNothingOfTheLastUser() {
        // The first user has an empty name; the second chat is newer, so its row starts on top.
        int anon = user("", 1, 0), lily = user("Lily", 2, 3);
        server.sendMessage(anon, me, 1, "hi");
        server.advance(5);
        server.sendMessage(lily, me, 1, "hello");
        MainActivity a = open(MainActivity.class, null);
        click(a.findViewById(R.id.conversation));
        RecyclerView rv = tab(a, ChatListFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv).size() == 2 && text(rows(rv).get(0), R.id.name).equals("Lily"));
        // the nameless user writes again: the top row, which showed Lily, now shows that chat
        server.advance(5);
        // The new message puts the nameless user's chat on top, into the row that showed the other
        // user.
        server.sendMessage(anon, me, 1, "again");
        ListenerManager.getInstance().getUnReaderMessageListener().removeChat(0);
        waitFor(() -> text(rows(rv).get(0), R.id.content).equals("again"));
        // The rebound row shows an empty name and the placeholder avatar, keeping nothing from the
        // earlier user.
        assertEquals("", text(rows(rv).get(0), R.id.name));
        assertEquals(R.drawable.ui_avatar_placeholder, shadowOf(((ImageView) rows(rv).get(0).findViewById(R.id.cover)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void j22_conversationsShowWhoLikesMeAndOpenTheList() {
        // Four users like me, enough for the likes summary at the top of the conversation tab.
        for (int i = 0; i < 4; i++) server.setLike(user("L" + i, 2, 3), me, true);
        MainActivity a = open(MainActivity.class, null);
        click(a.findViewById(R.id.conversation));
        View t = tab(a, ChatListFragment.class);
        waitFor(() -> shown(t, R.id.likeMeLayout));
        assertTrue(shown(t, R.id.three));
        // The summary shows the full count, 4.
        assertEquals("4", text(t, R.id.likeMeNum));
        click(t.findViewById(R.id.likeMeLayout));
        // Tapping the summary opens the who-liked-me screen.
        assertEquals(LikeMeActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void unreadBadgeCapsAt99AndTheChatScreenUpdatesRows() throws Exception {
        int lily = user("Lily", 2, 3), tom = user("Tom", 1, 3);
        server.sendMessage(tom, me, 1, "hey");
        MainActivity a = open(MainActivity.class, null);
        // A hundred unread RTM messages, waited for until all are stored offline.
        rtmFrom(lily, 100);
        waitFor(() -> RtmManager.instance(app).getAllOfflineMessages("" + lily).size() == 100);
        click(a.findViewById(R.id.conversation));
        ListenerManager.UnReaderMessageListener l = ListenerManager.getInstance().getUnReaderMessageListener();
        l.removeChat(0);
        RecyclerView rv = tab(a, ChatListFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv).size() == 2 && text(rows(rv).get(0), R.id.name).equals("Lily"));
        // A count over 99 shows as "99+".
        assertEquals("99+", text(rows(rv).get(0), R.id.unreadMsgNum));

        // back from Tom's chat: his row shows my last message, then the chat is blocked and its row goes
        int tomChat = com.google.gson.JsonParser.parseString(as(me, "peibanchat_chatList")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list").get(1).getAsJsonObject().get("chat_id").getAsInt();
        // The refresh callback puts my last message on that chat's row.
        l.refreshLastChat(tomChat, "see you", 1, true);
        waitFor(() -> text(rows(rv).get(1), R.id.content).equals("see you"));
        // Removing the chat by its server id takes the row away and leaves the other chat.
        l.removeChat(tomChat);
        waitFor(() -> rows(rv).size() == 1);
        assertEquals("Lily", text(rows(rv).get(0), R.id.name));
    }

    @Test
    public void j23_meTabShowsCountsComputedByTheServerAndRowsOpenTheirScreens() throws Exception {
        int a1 = user("A", 2, 3), b = user("B", 2, 3), c = user("C", 2, 3);
        // money 125 is shown as 12.5 coins, ten units to a coin.
        edit(me, "intro", "hi there", "money", "125", "vip_days", "30", "zhenrenrz", "1");
        server.setFollow(me, a1, true);
        server.setFollow(b, me, true);
        server.setFollow(c, me, true);
        // Profile views: one user once and another twice count as two visitors, while the follows
        // give one followed and two fans.
        as(a1, "voiceduser_getPeibanInfo?userid=" + me);
        as(b, "voiceduser_getPeibanInfo?userid=" + me);
        as(b, "voiceduser_getPeibanInfo?userid=" + me);
        server.setLike(c, me, true);
        MainActivity a = open(MainActivity.class, null);
        click(a.findViewById(R.id.my));
        View t = tab(a, MeFragment.class);
        waitFor(() -> text(t, R.id.balance).equals("余额：12.5币"));
        assertEquals("Me", text(t, R.id.userName));
        assertTrue("VIP", t.findViewById(R.id.userName).isSelected());
        assertTrue(t.findViewById(R.id.isAuth).isSelected());
        assertEquals("ID：" + me, text(t, R.id.userId));
        assertEquals("hi there", text(t, R.id.userSign));
        assertEquals("1", text(t, R.id.followNum));
        assertEquals("2", text(t, R.id.fansNum));
        assertEquals("2", text(t, R.id.visitorNum));
        assertEquals("1", text(t, R.id.likeMeNum));

        // Rows and screens pair up by index; the first two both open the follow list, with is_fans
        // false and count 1, then is_fans true and count 2.
        int[] rowsIds = {R.id.followLayout, R.id.fansLayout, R.id.visitorLayout, R.id.likeMeLayout, R.id.balanceLayout};
        Class<?>[] screens = {FansOrFollowActivity.class, FansOrFollowActivity.class, RecentVisitActivity.class, LikeMeActivity.class, RechargeUBActivity.class};
        for (int i = 0; i < rowsIds.length; i++) {
            click(t.findViewById(rowsIds[i]));
            Intent next = next(a);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < 2) {
                assertEquals(i == 1, next.getBooleanExtra("is_fans", false));
                assertEquals(i == 1 ? 2 : 1, next.getIntExtra("count", -1));
            }
        }
    }

    @Test
    public void signedOutTheMeTabResetsAndItsRowsAskForLogin() {
        MainActivity a = open(MainActivity.class, null);
        click(a.findViewById(R.id.my));
        View t = tab(a, MeFragment.class);
        waitFor(() -> text(t, R.id.userName).equals("Me"));
        // Clearing the token signs out, and the idle lets the Me tab react.
        AppUtils.clearToken();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tab falls back to the login label, zero counts and a hidden id.
        assertEquals(app.getString(R.string.login), text(t, R.id.userName));
        assertEquals("0", text(t, R.id.fansNum));
        assertFalse(shown(t, R.id.userId));
        // Signed out, each of these rows opens the login screen instead of its own screen.
        for (int id : new int[]{R.id.followLayout, R.id.visitorLayout, R.id.likeMeLayout, R.id.isAuth}) {
            click(t.findViewById(id));
            assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void j24_showcaseListsVerifiedUsersAndVerifyLeadsToLiveness() {
        // Two users are verified and one is not, so the showcase must list only the first two.
        int v1 = user("V1", 2, 3), v2 = user("V2", 2, 3);
        user("Plain", 2, 3);
        edit(v1, "zhenrenrz", "1");
        edit(v2, "zhenrenrz", "1");
        MainActivity a = open(MainActivity.class, null);
        // Refusing the start-up request leaves the camera request below as the last one made.
        answerPermissions(a, false);
        click(a.findViewById(R.id.my));
        click(tab(a, MeFragment.class).findViewById(R.id.isAuth));
        Dialog d = dialogWith(R.id.IKnow);
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        List<String> names = new java.util.ArrayList<>();
        for (FindDataModel.DataBean u : ((RealUserAdapter) rv.getAdapter()).getData()) names.add(u.getUsername());
        // The showcase lists both verified users, never the unverified one, and at most five.
        assertTrue(names.toString(), names.contains("V1") && names.contains("V2") && !names.contains("Plain") && names.size() <= 5);
        assertEquals(app.getString(R.string.immediate_certification), text(d.getWindow().getDecorView(), R.id.IKnow));

        click(d.findViewById(R.id.IKnow));
        // The dialog's button asks for the camera permission alone.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        answerPermissions(a, true);
        // Each check takes the next recorded start, so any other screen started first is passed
        // over until liveness appears.
        waitFor(() -> {
            Intent next = next(a);
            return next != null && LivenessActivity2.class.getName().equals(next.getComponent().getClassName());
        });
        // The showcase dialog closes once liveness starts.
        assertFalse(d.isShowing());
    }
}
