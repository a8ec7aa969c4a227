/*
 * Base for the chat tests. Before each test it resets the in-process RTM hub, adds Me and Lily to
 * the test server, and signs the app in as Me for both the session and RTM. Helpers open
 * MessageActivity for a user and wait for its header, find the conversations tab's list, rebind
 * list rows, render the message list as a string of bubbles, and type and send. Peer is a second
 * RTM client in the same process that logs in as another user and records the text it receives.
 * RtmHub.flush delivers pending RTM traffic, so it follows each login and send.
 */
package com.norsalin.yuyin.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.fragment.mainfragment.ChatListFragment;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmHub;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;

/** Signed in as "Me" (RTM too) with a peer "Lily" on the server; helpers to open and read the chat. */
abstract class ChatBase extends AppTest {
    int me, peer;

    @Before
    public void signIn() {
        // Logs the app's RTM manager out and resets the hub before any login, so nothing carries
        // over from an earlier test.
        RtmManager.instance(MyApplication.getInstance()).logout();
        RtmHub.reset();
        me = server.addUser("", "Me", 1, "1995-05-05", 2);
        peer = server.addUser("", "Lily", 2, "1998-03-03", 3);
        signInAs(me);
    }

    /**
     * Stores the session for id, then logs the app into RTM as that id. flush lets the login
     * complete before the caller goes on.
     */
    static void signInAs(int id) {
        storeSession(id);
        RtmManager.instance(MyApplication.getInstance()).login("", "" + id, null);
        RtmHub.flush();
    }

    MessageActivity open(int userId) {
        Intent i = new Intent(MyApplication.getInstance(), MessageActivity.class)
                .putExtra("userId", "" + userId).putExtra("chatMode", true).putExtra("chat_from", MessageActivity.CHAT_FROM_MATCH);
        MessageActivity a = open(MessageActivity.class, i);
        // The peer's name is filled from a server reply, so an empty name means the chat has not
        // loaded yet.
        waitFor(() -> !text(a, R.id.name).isEmpty());
        return a;
    }

    MainActivity conversations() {
        MainActivity m = open(MainActivity.class, null);
        // Switches MainActivity to its conversations tab.
        m.findViewById(R.id.conversation).performClick();
        return m;
    }

    /** The conversations tab's list. */
    static RecyclerView chatList(MainActivity m) {
        for (androidx.fragment.app.Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof ChatListFragment) return f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no conversations tab");
    }

    /** Row i of a list, bound as the adapter binds it. */
    static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter ad = rv.getAdapter();
        // Creates and binds a fresh holder instead of reading a laid-out child, so any row can be
        // read even before layout. The view is not attached to rv.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    /** The bubbles shown: "<" the peer's side, ">" mine; text, voice seconds or [img]. */
    static String bubbles(Activity a) {
        RecyclerView rv = a.findViewById(R.id.message_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            // A visible right-hand layout marks my own message.
            boolean mine = v.findViewById(R.id.item_layout_r).getVisibility() == View.VISIBLE;
            TextView t = v.findViewById(mine ? R.id.item_msg_r : R.id.item_msg_l);
            // Voice rows have no text bubble, so the seconds label is read instead.
            if (t == null) t = v.findViewById(mine ? R.id.voice_time_r : R.id.voice_time_l);
            // A hidden text view means a picture, shown as [img]. Example: peer "hello" then my
            // "hi Lily" gives "<hello >hi Lily".
            sb.append(mine ? ">" : "<").append(t.getVisibility() == View.VISIBLE ? t.getText() : "[img]").append(' ');
        }
        // trim drops the space after the last bubble.
        return sb.toString().trim();
    }

    static void send(MessageActivity a, String s) {
        ((TextView) a.findViewById(R.id.message_edittiext)).setText(s);
        a.findViewById(R.id.send).performClick();
    }

    /** A second RTM client in this process playing another user. */
    static class Peer implements RtmClientListener {
        /**
         * Text of each message received, in arrival order.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<>());
        final RtmClient client = RtmClient.createInstance(MyApplication.getInstance(), "", this);
        /**
         * Offline delivery is enabled in the constructor, so messages sent while the recipient is
         * logged out are kept (j51's offline test).
         */
        final SendMessageOptions offline = new SendMessageOptions();

        Peer(int id) {
            offline.enableOfflineMessage = true;
            // Logs in as id, and flush completes the login before the constructor returns.
            client.login("", "" + id, null);
            RtmHub.flush();
        }

        /** Sends as the peer's app does: stored by the server first, then over RTM. */
        void send(int from, int to, String content) {
            // The message is stored on the server first. The stored message's toString becomes the
            // RTM text, so the receiver gets the same JSON (j48 parses its content).
            client.sendMessageToPeer("" + to, client.createMessage(server.sendMessage(from, to, 1, content).toString()), offline, null);
            RtmHub.flush();
        }

        /**
         * Only plain text messages are recorded. All other callbacks are ignored.
         */
        @Override public void onMessageReceived(RtmMessage m, String from) { got.add(m.getText()); }
        @Override public void onConnectionStateChanged(int state, int reason) { }
        @Override public void onImageMessageReceivedFromPeer(RtmImageMessage m, String from) { }
        @Override public void onFileMessageReceivedFromPeer(RtmFileMessage m, String from) { }
        @Override public void onMediaUploadingProgress(RtmMediaOperationProgress p, long id) { }
        @Override public void onMediaDownloadingProgress(RtmMediaOperationProgress p, long id) { }
        @Override public void onTokenExpired() { }
        @Override public void onPeersOnlineStatusChanged(Map<String, Integer> map) { }
    }
}
