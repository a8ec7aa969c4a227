/*
 * Covers the personal homepage: showing a profile, following, liking, blocking and reporting, each
 * checked both on screen and on the test server. Each test signs in with signIn, creates the other
 * user with server.addUser, opens the homepage with open and waits for the name text, so the
 * profile is on screen before anything is tapped. Results of taps arrive asynchronously, so tests
 * wait with waitFor or waitForReplies before reading server state.
 */
package com.norsalin.yuyin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.norsalin.yuyin.ui.activity.MessageActivity;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The homepage: J31-J34. */
public class HomepageTest extends AppTest {

    /** Signs a new user in as the app does after login: token and UserInfo in prefs. */
    static int signIn(String phone, String nick) {
        // Every user made here has gender 1, birthday 1995-05-05 and 2 as the last addUser value.
        // storeSession stores the login for that id, and the id is returned for server checks.
        int id = server.addUser(phone, nick, 1, "1995-05-05", 2);
        storeSession(id);
        return id;
    }

    static PersonalHomepageActivity open(int userId) {
        // The profile shown is chosen by the user_id extra, and setup() takes the activity through
        // create, start and resume.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("user_id", userId);
        return Robolectric.buildActivity(PersonalHomepageActivity.class, i).setup().get();
    }

    @Test
    public void j31_homepageShowsTheProfileAndRecordsAVisit() {
        int me = signIn("13800000001", "Me");
        int other = server.addUser("13800000002", "Lily", 2, "1998-03-03", 3);
        // Profile fields are changed on the server before the page opens, so the screen can only
        // show them by reading server data; tags are sent as a JSON array string.
        Map<String, String> edit = new HashMap<>();
        edit.put("intro", "hello there");
        edit.put("height", "165");
        edit.put("weight", "50");
        edit.put("tags", "[\"music\",\"tea\"]");
        server.editUser(other, edit);
        PersonalHomepageActivity a = open(other);
        waitFor(() -> text(a, R.id.name).equals("Lily"));
        assertEquals("hello there", text(a, R.id.innerMonologue));
        assertEquals("165cm · 50kg", text(a, R.id.heightAndWeight));
        // Not yet following shows 关注, and opening the page records exactly one visit from me to
        // the other user.
        assertEquals("关注", text(a, R.id.follow));
        assertEquals(1, server.visitCount(me, other));
    }

    @Test
    public void j32_followAndUnfollowAreKeptAndTheButtonFlips() throws Exception {
        int me = signIn("13800000011", "Me");
        int other = server.addUser("13800000012", "Lily", 2, "1998-03-03", 1);
        PersonalHomepageActivity a = open(other);
        waitFor(() -> text(a, R.id.name).equals("Lily"));
        click(a, R.id.follow);
        // After the tap the button turns to 已关注 and the server records the follow.
        waitFor(() -> text(a, R.id.follow).equals("已关注"));
        assertTrue(server.follows(me, other));
        // A second page opened fresh must read the follow back from the server, showing one fan
        // and the followed label.
        PersonalHomepageActivity again = open(other);
        waitFor(() -> text(again, R.id.name).equals("Lily"));
        assertEquals("1", text(again, R.id.fansNum));
        assertEquals("已关注", text(again, R.id.follow));
        Thread.sleep(600);
        click(again, R.id.follow);
        // Tapping again unfollows, flipping the label back and removing the follow on the server.
        waitFor(() -> text(again, R.id.follow).equals("关注"));
        assertFalse(server.follows(me, other));
    }

    @Test
    public void j33_aMutualLikePlaysTheMatchAndOpensTheChat() {
        int me = signIn("13800000021", "Me");
        int other = server.addUser("13800000022", "Lily", 2, "1998-03-03", 1);
        // The other user already likes me, so my like makes it mutual.
        server.setLike(other, me, true);
        PersonalHomepageActivity a = open(other);
        waitFor(() -> text(a, R.id.name).equals("Lily"));
        click(a, R.id.like);
        waitFor(() -> text(a, R.id.like).equals("已喜欢"));
        // server.like returns 1 after liking and -1 after the unlike below.
        assertEquals(1, server.like(me, other));
        // Advancing the main looper's clock by ten seconds runs the delayed steps of the match.
        // The chat screen is then launched with the other user's id as a string extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + other, chat.getStringExtra("userId"));
        click(a, R.id.like);
        waitFor(() -> text(a, R.id.like).equals("喜欢"));
        assertEquals(-1, server.like(me, other));
    }

    @Test
    public void j34_blockReportAndUnblockFromTheHomepage() {
        int me = signIn("13800000031", "Me");
        int other = server.addUser("13800000032", "Lily", 2, "1998-03-03", 1);
        PersonalHomepageActivity a = open(other);
        waitFor(() -> text(a, R.id.name).equals("Lily"));
        // While the user is not blocked, the right icon opens a sheet whose first button offers
        // blocking, and agree on the confirmation that follows completes it.
        click(a, R.id.title_rightIco);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("加入黑名单", ((TextView) sheet.findViewById(R.id.button1)).getText().toString());
        click(sheet, R.id.button1);
        click(ShadowDialog.getLatestDialog(), R.id.agree);
        waitForReplies();
        assertTrue(server.blocked(me, other));
        // Once the user is blocked, the icon opens an AlertDialog instead, and its positive button
        // unblocks. idle() runs the click's posted work before the test waits for replies.
        click(a, R.id.title_rightIco);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForReplies();
        assertFalse(server.blocked(me, other));
        // The sheet's second button opens the report dialog. Choosing label2 and reporting sends
        // one report whose channel_id is the reported user and whose related value is 2, then the
        // dialog closes with a success toast.
        click(a, R.id.title_rightIco);
        click(ShadowDialog.getLatestDialog(), R.id.button2);
        Dialog report = ShadowDialog.getLatestDialog();
        click(report, R.id.label2);
        click(report, R.id.report);
        waitFor(() -> server.reports().size() == 1);
        assertEquals("" + other, server.reports().get(0).get("channel_id").getAsString());
        assertEquals(2, server.reports().get(0).get("related").getAsInt());
        waitFor(() -> !report.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j34_aCancelledBlockLeavesTheUserUnblocked() {
        int me = signIn("13800000041", "Me");
        int other = server.addUser("13800000042", "Lily", 2, "1998-03-03", 1);
        PersonalHomepageActivity a = open(other);
        waitFor(() -> text(a, R.id.name).equals("Lily"));
        // Declining the confirmation sends nothing: the sheet still offers blocking and the server
        // has no block.
        click(a, R.id.title_rightIco);
        click(ShadowDialog.getLatestDialog(), R.id.button1);
        click(ShadowDialog.getLatestDialog(), R.id.disagree);
        click(a, R.id.title_rightIco);
        assertEquals("加入黑名单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button1)).getText().toString());
        assertFalse(server.blocked(me, other));
    }
}
