/*
 * Tests the one-to-one chat screen on top of ChatBase. The tests load stored history and older
 * pages, send text with an emoji, a picture and a voice clip, receive messages from Peer clients
 * online and offline, and check the conversation row on leaving. Messages are either seeded on the
 * server or sent by a Peer. Each outcome is checked up to three ways: server.chatMessages for what
 * was stored, Peer.got for what RTM delivered, and bubbles or row for what the screen shows. The
 * picker result, permission answers, microphone output and media player are driven through
 * Robolectric shadows and files written by the test.
 */
package com.norsalin.yuyin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.view.AudioRecordButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The 1-to-1 chat: J46-J52. */
public class ChatTest extends ChatBase {

    @Test
    public void j46_openingAChatShowsThePeerAndTheStoredMessages() {
        server.sendMessage(peer, me, 1, "hello");
        // One message in each direction, so both bubble sides appear.
        server.sendMessage(me, peer, 1, "hi Lily");
        MessageActivity a = open(peer);
        assertEquals("Lily", text(a, R.id.name));
        // The age line contains a " · " separator.
        assertTrue(text(a, R.id.age).contains(" · "));
        assertEquals("<hello >hi Lily", bubbles(a));
        // 2 of 10 messages: the peer stays hidden, the avatar leads nowhere
        a.findViewById(R.id.avatar).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j47_pullingLoadsTheOlderMessagesTwentyAPage() {
        for (int i = 1; i <= 25; i++) {
            server.sendMessage(peer, me, 1, "m" + i);
            // Moves the server clock 60 seconds between messages, so each has its own time and
            // their order is fixed.
            server.advance(60);
        }
        MessageActivity a = open(peer);
        RecyclerView rv = a.findViewById(R.id.message_list);
        // The first page holds the newest 20: m6 to m25.
        assertEquals(20, rv.getAdapter().getItemCount());
        // Calls the pull-to-refresh handler directly.
        a.onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        // The 25 - 20 = 5 older messages go on top, so m1 to m5 come first and m6, the old first
        // row, follows.
        assertTrue(bubbles(a).startsWith("<m1 <m2 <m3 <m4 <m5 <m6 "));
    }

    @Test
    public void j48_textWithAnEmojiIsStoredAndReachesThePeer() {
        Peer lily = new Peer(peer);
        MessageActivity a = open(peer);
        EditText input = a.findViewById(R.id.message_edittiext);
        input.setText("hi");
        // Puts the cursor after "hi", so the emoji lands at the end.
        input.setSelection(2);
        a.findViewById(R.id.emoji).performClick();
        GridView grid = findGrid(a.findViewById(R.id.fragment));
        // The first grid cell's item is the emoji code that a tap inserts.
        String emoji = (String) grid.getAdapter().getItem(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        a.findViewById(R.id.send).performClick();
        waitFor(() -> lily.got.size() == 1);
        // The server stores "hi" plus the code, and the peer's RTM text is JSON with the same
        // content.
        assertEquals("hi" + emoji, server.chatMessages(me, peer).get(0).get("content").getAsString());
        assertEquals("hi" + emoji, JsonParser.parseString(lily.got.get(0)).getAsJsonObject().get("content").getAsString());
        TextView bubble = row(a.findViewById(R.id.message_list), 0).findViewById(R.id.item_msg_r);
        // The sent bubble renders the code as exactly one ImageSpan.
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
        // Sending clears the input.
        assertEquals("", text(a, R.id.message_edittiext));
    }

    @Test
    public void theEmojiDeleteKeyTakesAWholeCodeThenSingleCharacters() {
        MessageActivity a = open(peer);
        EditText input = a.findViewById(R.id.message_edittiext);
        // Ends the text with a bracketed emoji code.
        input.setText("ab[微笑]");
        input.setSelection(input.length());
        GridView grid = findGrid(a.findViewById(R.id.fragment));
        // The grid's last cell is the delete key.
        int delete = grid.getAdapter().getCount() - 1;
        // The first press removes the whole bracketed code, leaving "ab". The second press removes
        // one character, leaving "a".
        grid.performItemClick(null, delete, delete);
        assertEquals("ab", input.getText().toString());
        grid.performItemClick(null, delete, delete);
        assertEquals("a", input.getText().toString());
    }

    /**
     * Depth-first search that returns the first GridView found under v, or null.
     */
    static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    @Test
    public void j49_aPictureIsUploadedSentAsTypeFourAndPreviewedOnTap() throws Exception {
        Peer lily = new Peer(peer);
        MessageActivity a = open(peer);
        a.findViewById(R.id.image).performClick();
        // The image button starts the picker for a result, and its intent is needed to answer it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        // Writes a short file in the cache dir to serve as the picked picture.
        media.setPath(file("pic.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}).getPath());
        media.setWidth(800);
        media.setHeight(600);
        // Answers the picker with result code -1 and one 800 x 600 item.
        shadowOf(a).receiveResult(pick, -1, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor(() -> lily.got.size() == 1);
        JsonObject content = JsonParser.parseString(server.chatMessages(me, peer).get(0).get("content").getAsString()).getAsJsonObject();
        assertEquals(800, content.get("width").getAsInt());
        // Pictures are stored as content_type 4, with content JSON holding width and url.
        assertEquals(4, server.chatMessages(me, peer).get(0).get("content_type").getAsInt());
        assertTrue(content.get("url").getAsString().endsWith(".png"));
        View bubble = row(a.findViewById(R.id.message_list), 0);
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.item_img_r).getVisibility());
        Thread.sleep(1000); // PictureSelector ignores a second open within 800 ms of wall time
        bubble.findViewById(R.id.item_img_r).performClick();
        String started = "";
        // Gathers the class name of every activity started, because the tap may start more than
        // one.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) started += i.getComponent().getClassName();
        assertTrue(started, started.contains("Preview"));
    }

    /**
     * Writes head then 256 zero bytes under the app cache dir, replacing any file with that name.
     */
    static File file(String name, byte[] head) throws IOException {
        File f = new File(MyApplication.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(head);
            out.write(new byte[256]);
        }
        return f;
    }

    @Test
    public void j50_aHeldRecordingIsSentAsVoiceWithItsSecondsAndPlays() throws Exception {
        Peer lily = new Peer(peer);
        MessageActivity a = open(peer);
        // The keyboard toggle shows the record button.
        a.findViewById(R.id.keyboard).performClick();
        View button = a.findViewById(R.id.recordButton);
        // The first long press asks for permissions.
        button.performLongClick();
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        // recording denied for good is not asked again at once; the next long press asks again
        a.onRequestPermissionsResult(100, first.requestedPermissions, new int[]{0, -1});
        // No second request follows at once.
        assertSame(first, shadowOf(a).getLastRequestedPermission());
        button.performLongClick();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Both permissions are granted this time, so recording starts.
        a.onRequestPermissionsResult(100, asked, new int[]{0, 0});
        // the microphone is a device: the clip it would have written where the button records
        Field path = AudioRecordButton.class.getDeclaredField("filePath");
        path.setAccessible(true);
        File clip = new File((String) path.get(button));
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        }
        // Holds the button for 3 seconds of looper time, which becomes the clip's 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Releasing the button ends the recording and sends it.
        button.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> lily.got.size() == 1);
        JsonObject stored = server.chatMessages(me, peer).get(0);
        assertEquals(3, stored.get("content_type").getAsInt());
        String url = JsonParser.parseString(stored.get("content").getAsString()).getAsJsonObject().get("url").getAsString();
        // The content JSON stores time 3, and the url ends in .m4a.
        assertEquals(3, JsonParser.parseString(stored.get("content").getAsString()).getAsJsonObject().get("time").getAsInt());
        assertTrue(url.endsWith(".m4a"));
        // A voice bubble shows its seconds as 3'.
        assertEquals(">3'", bubbles(a));
        RecyclerView rv = a.findViewById(R.id.message_list);
        // Measures and lays out the list so getChildAt(0) is a real child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1500);
        // Registers a 3000 ms clip for the url, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApplication.getInstance(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View item = rv.getChildAt(0);
        LottieAnimationView anim = item.findViewById(R.id.voice_right_anim);
        item.findViewById(R.id.linear_voice_r).performClick();
        // Playback starts the voice animation, so its progress moves past 0.
        waitFor(() -> anim.getProgress() > 0);
    }

    @Test
    public void j51_thePeersMessageShowsAndAnotherUsersIsKeptForItsChat() {
        int tom = server.addUser("", "Tom", 1, "1990-01-01", 1);
        Peer lily = new Peer(peer), tomsApp = new Peer(tom);
        MessageActivity a = open(peer);
        List<Integer> inserted = new ArrayList<>();
        ((RecyclerView) a.findViewById(R.id.message_list)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        lily.send(peer, me, "are you there?");
        // Tom's message arrives while Lily's chat is open.
        tomsApp.send(tom, me, "hey it's Tom");
        waitFor(() -> bubbles(a).equals("<are you there?"));
        // Only Lily's message was inserted, at position 0.
        assertEquals("the list is told of the new row", Collections.singletonList(0), inserted);
        a.finish();
        MessageActivity b = open(tom);
        // Tom's message was kept and shows in his own chat.
        assertEquals("<hey it's Tom", bubbles(b));
    }

    @Test
    public void j51_aMessageWhileOfflineIsKeptAndCountsAsUnreadOnTheConversationsTab() {
        Peer lily = new Peer(peer);
        // With the app logged out, Lily's message is held for offline delivery.
        RtmManager.instance(MyApplication.getInstance()).logout();
        lily.send(peer, me, "knock knock");
        // Signing in again delivers the held message.
        signInAs(me);
        MainActivity m = conversations();
        RecyclerView rv = chatList(m);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View r = row(rv, 0);
        // The row counts 1 unread and shows the text.
        assertEquals("1", ((TextView) r.findViewById(R.id.unreadMsgNum)).getText().toString());
        assertEquals("knock knock", ((TextView) r.findViewById(R.id.content)).getText().toString());
        r.performClick();
        Intent chat = shadowOf(m).getNextStartedActivity();
        MessageActivity a = open(MessageActivity.class, chat);
        assertEquals("<knock knock", bubbles(a));
        // Opening the chat hides the unread count.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.unreadMsgNum).getVisibility());
    }

    @Test
    public void j52_leavingPutsTheLastMessageOnTheConversationRow() {
        server.sendMessage(peer, me, 1, "hello");
        MainActivity m = conversations();
        RecyclerView rv = chatList(m);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        MessageActivity a = open(peer);
        send(a, "see you");
        // Waits until "see you" is stored next to the earlier "hello".
        waitFor(() -> server.chatMessages(me, peer).size() == 2);
        // The back arrow finishes the chat and puts its last message on the conversation row.
        a.findViewById(R.id.leftIco).performClick();
        assertTrue(a.isFinishing());
        assertEquals("see you", ((TextView) row(rv, 0).findViewById(R.id.content)).getText().toString());
    }
}
