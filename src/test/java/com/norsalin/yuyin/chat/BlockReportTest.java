/*
 * Covers the chat's menu sheet and what it leads to: blocking with a confirm dialog, reporting
 * through ReportDialog, and the profile unlock count. Each test opens the chat with peer from
 * ChatBase, opens the sheet with menu, and acts on ShadowDialog.getLatestDialog, so the order in
 * which dialogs are shown decides what each click reaches. Results are checked on the server
 * (blocked, reports, chatMessages) after the screen has acted.
 */
package com.norsalin.yuyin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.dialog.ReportDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The chat menu, report and block: J54-J56; the unlock rule. */
public class BlockReportTest extends ChatBase {

    static Dialog menu(MessageActivity a) {
        // Taps the menu and returns whichever dialog is newest. If the tap shows nothing new, that
        // is the dialog that was already there.
        a.findViewById(R.id.menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j54_blockingFromTheChatMenuClosesTheChatAndDropsItsRow() {
        // One stored message gives the conversations tab one row.
        server.sendMessage(peer, me, 1, "hello");
        MainActivity m = conversations();
        RecyclerView rv = chatList(m);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        MessageActivity a = open(peer);
        Dialog sheet = menu(a);
        assertEquals("加入黑名单", ((TextView) sheet.findViewById(R.id.button1)).getText().toString());
        // button1 is block. It opens a confirm dialog, and agree there sends the block.
        click(sheet, R.id.button1);
        click(ShadowDialog.getLatestDialog(), R.id.agree);
        waitFor(a::isFinishing);
        // The blocked peer's conversation row is dropped from the list.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(server.blocked(me, peer));
    }

    @Test
    public void aBlockThatDoesNotReachTheServerKeepsTheChat() {
        MessageActivity a = open(peer);
        click(menu(a), R.id.button1);
        // Points the backend at port 1 on loopback, where nothing listens, just for the confirm.
        // The finally block restores the test server's URL for later requests and tests.
        System.setProperty("yuyin.backend", "http://127.0.0.1:1/");
        try {
            click(ShadowDialog.getLatestDialog(), R.id.agree);
            // Lets the failed request finish before the asserts read the result.
            waitForReplies();
        } finally {
            System.setProperty("yuyin.backend", server.baseUrl());
        }
        assertFalse(a.isFinishing());
        assertFalse(server.blocked(me, peer));
    }

    @Test
    public void theMenuWaitsForTheChatToLoad() {
        // No user 999999 exists on the server.
        Intent i = new Intent(MyApplication.getInstance(), MessageActivity.class).putExtra("userId", "999999").putExtra("chatMode", true);
        MessageActivity a = open(MessageActivity.class, i);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // no such user: the chat never loads
        Dialog loading = ShadowDialog.getLatestDialog();
        // The menu tap shows no new dialog, so the latest is still the loading dialog.
        assertSame(loading, menu(a));
    }

    @Test
    public void j55_reportNeedsACategoryAndForOtherAReasonThenIsStored() {
        MessageActivity a = open(peer);
        click(menu(a), R.id.button2);
        Dialog report = ShadowDialog.getLatestDialog();
        click(report, R.id.report);
        // Reporting with no category chosen only toasts.
        assertEquals("请先选择举报类型", ShadowToast.getTextOfLatestToast());
        // label8 is stored as related 8 and needs a typed reason. label2 (next test) goes through
        // without one.
        click(report, R.id.label8);
        click(report, R.id.report);
        assertEquals("请先输入举报理由", ShadowToast.getTextOfLatestToast());
        ((TextView) report.findViewById(R.id.editText)).setText("spam links");
        click(report, R.id.report);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isShowing());
        JsonObject r = server.reports().get(0);
        assertEquals(8, r.get("related").getAsInt());
        assertEquals("spam links", r.get("content").getAsString());
        // channel_id holds the reported peer's id as a string, and user_id holds the reporter.
        assertEquals("" + peer, r.get("channel_id").getAsString());
        assertEquals(me, r.get("user_id").getAsInt());
    }

    @Test
    public void aReportMadeForAUserNamesThatUser() {
        MessageActivity a = open(peer);
        // Constructing the dialog shows it, so it becomes the latest dialog.
        new ReportDialog("" + peer, a);
        Dialog report = ShadowDialog.getLatestDialog();
        click(report, R.id.label2);
        click(report, R.id.report);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the newest report, the one just made.
        JsonObject r = server.reports().get(server.reports().size() - 1);
        assertEquals(me, r.get("user_id").getAsInt());
        assertEquals("" + peer, r.get("channel_id").getAsString());
    }

    @Test
    public void j56_aBlockedUserCanNoLongerSend() {
        MessageActivity a = open(peer);
        click(menu(a), R.id.button1);
        click(ShadowDialog.getLatestDialog(), R.id.agree);
        waitFor(() -> server.blocked(me, peer));
        // An RTM client logged in as me that records whatever reaches me.
        Peer mine = new Peer(me);
        // The app then signs in as the blocked peer and writes to me.
        signInAs(peer);
        MessageActivity b = open(me);
        send(b, "why?");
        waitFor(() -> "对方已将你拉黑，消息无法送达".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !ShadowLog.getLogsForTag("onFailure").isEmpty());   // the chat's send callback hears of it
        // Nothing was stored on the server and nothing reached my client.
        assertTrue(server.chatMessages(me, peer).isEmpty());
        assertTrue(mine.got.isEmpty());
    }

    @Test
    public void cancellingTheBlockConfirmKeepsTheChat() {
        MessageActivity a = open(peer);
        click(menu(a), R.id.button1);
        // disagree closes the confirm without blocking.
        click(ShadowDialog.getLatestDialog(), R.id.disagree);
        assertFalse(a.isFinishing());
        assertFalse(server.blocked(me, peer));
    }

    @Test
    public void thePeerUnlocksOnceTheChatReachesTheUnlockCount() {
        // The unlock needs 3 messages. Two are stored here, and the third is sent below.
        server.setConfig("unlock_count", 3);
        server.sendMessage(peer, me, 1, "one");
        server.sendMessage(me, peer, 1, "two");
        // The peer's client must be online for the third message to be delivered and counted.
        new Peer(peer);
        MessageActivity a = open(peer);
        View hisAvatar = row(a.findViewById(R.id.message_list), 0).findViewById(R.id.otherAvatar);
        // At 2 of 3 messages, the avatar opens nothing.
        hisAvatar.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        send(a, "three");
        waitFor(() -> server.chatMessages(me, peer).size() == 3);
        // counted once the peer's client has it
        waitFor(() -> {
            // Retries the tap until it opens the personal homepage, rebinding row 0 each pass,
            // because the count only moves after delivery.
            row(a.findViewById(R.id.message_list), 0).findViewById(R.id.otherAvatar).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(PersonalHomepageActivity.class.getName());
        });
    }
}
