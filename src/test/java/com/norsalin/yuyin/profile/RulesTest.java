/*
 * Checks edge cases under the homepage and editing flows: cached previews, immediate photo
 * replacement, nickname validation, tag limits, a refused follow and a refused height. It reuses
 * EditTest's helpers and HomepageTest.signIn. Some tests prepare state by calling the test server
 * over HTTP with a user's token. Where a test must show that nothing happened, such as a screen
 * not finishing, it runs settle() for a fixed time first, since waiting for a condition cannot
 * prove its absence.
 */
package com.norsalin.yuyin.profile;

import static com.norsalin.yuyin.profile.EditTest.fetch;
import static com.norsalin.yuyin.profile.EditTest.openEditor;
import static com.norsalin.yuyin.profile.EditTest.pick;
import static com.norsalin.yuyin.profile.EditTest.pics;
import static com.norsalin.yuyin.profile.EditTest.png;
import static com.norsalin.yuyin.profile.HomepageTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.EditNicknameOrSignActivity;
import com.norsalin.yuyin.ui.activity.EditingMaterialsActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.activity.PersonalTagsActivity;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules and error paths the homepage and editing jobs rest on. */
public class RulesTest extends AppTest {

    /**
     * Runs twenty rounds of a 25 ms sleep followed by draining the main looper, about half a
     * second in all. This lets background replies arrive and their main-thread callbacks run
     * before a negative assertion.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void previewShowsTheCachedProfileWithoutARequestAndExamplesOpen() {
        // The nickname is changed only on the server, yet the preview still shows Me, which proves
        // it renders the cached profile without asking the server.
        int me = signIn("13700000001", "Me");
        server.editUser(me, Collections.singletonMap("nick_name", "Server side"));
        EditingMaterialsActivity e = openEditor();
        click(e, R.id.preview);
        PersonalHomepageActivity a = Robolectric.buildActivity(PersonalHomepageActivity.class,
                shadowOf(e).getNextStartedActivity()).setup().get();
        assertEquals("Me", text(a, R.id.name));
        // The preview hides the bottom bar and lists the two cached photos.
        assertEquals(View.GONE, a.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.photoRecyclerView)).getAdapter().getItemCount());
        // The examples dialog opens from the editor and closes on sure.
        click(e, R.id.viewExamples);
        android.app.Dialog examples = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(examples.isShowing());
        click(examples, R.id.sure);
        assertFalse(examples.isShowing());
    }

    @Test
    public void replacingASavedPhotoUploadsAtOnceAndSaveKeepsItsSlot() throws Exception {
        int me = signIn("13700000011", "Me");
        JsonArray before = pics(me);
        EditingMaterialsActivity e = openEditor();
        // Replacing slot 0 uploads at once: UserInfo's first photo URL changes while the server's
        // pic_list stays as before until the editor is saved.
        pick(e, 0, png(7));
        waitFor(() -> !UserInfo.getInstance().getPic_list().get(0).equals(before.get(0).getAsString()));
        assertEquals(before, pics(me));
        click(e, R.id.title_rightText);
        waitFor(e::isFinishing);
        // After saving, the list keeps its two entries, with slot 0 serving the new bytes and slot
        // 1 untouched.
        JsonArray after = pics(me);
        assertEquals(2, after.size());
        assertArrayEquals(png(7), fetch(after.get(0).getAsString()));
        assertEquals(before.get(1), after.get(1));
    }

    @Test
    public void nicknameEditorRefusesEmptySkipsUnchangedAndStaysOnServerRefusal() throws Exception {
        int me = signIn("13700000021", "Me");
        // type 1 with content Me opens the nickname editor with Me as the current value.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditNicknameOrSignActivity.class)
                .putExtra("type", 1).putExtra("content", "Me");
        EditNicknameOrSignActivity n = Robolectric.buildActivity(EditNicknameOrSignActivity.class, i).setup().get();
        EditText edit = n.findViewById(R.id.editText);
        // Whitespace only is rejected on the spot with the empty-nickname toast.
        edit.setText("   ");
        click(n, R.id.title_rightText);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Padded with spaces, the text still matches the current nickname, and after settle() the
        // screen is still open.
        edit.setText(" Me ");
        click(n, R.id.title_rightText);
        settle();
        assertFalse(n.isFinishing());
        // Seventeen letters is one more than the 16 in the message. The toast comes only after a
        // wait, and the nickname stays Me on the server and in UserInfo.
        edit.setText("abcdefghijklmnopq");
        click(n, R.id.title_rightText);
        waitFor(() -> "昵称长度应为1-16个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(n.isFinishing());
        assertEquals("Me", server.user(me).get("username").getAsString());
        assertEquals("Me", UserInfo.getInstance().getUsername());
    }

    @Test
    public void tagChoiceIsCappedAtTenAndAnEmptyChoiceIsNotSent() throws Exception {
        int me = signIn("13700000031", "Me");
        PersonalTagsActivity t = Robolectric.buildActivity(PersonalTagsActivity.class).setup().get();
        // Saving with nothing chosen only shows a toast.
        click(t, R.id.title_rightText);
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        TagFlowLayout flow = t.findViewById(R.id.flowLayout);
        // Eleven taps on indexes 0 to 10: the first ten are selected and the eleventh is refused
        // with a toast, so index 10 is left out.
        for (int k = 0; k < 11; k++) flow.getChildAt(k).performClick();
        assertEquals(10, flow.getSelectedList().size());
        assertFalse(flow.getSelectedList().contains(10));
        assertEquals("最多只能选择10张", ShadowToast.getTextOfLatestToast());
        // Saving then sends exactly those ten tags.
        click(t, R.id.title_rightText);
        waitFor(t::isFinishing);
        assertEquals(10, server.user(me).getAsJsonArray("tags").size());
    }

    @Test
    public void aFollowTheServerRefusesLeavesTheButtonAsItWas() throws Exception {
        int me = signIn("13700000041", "Me");
        int other = server.addUser("13700000042", "Lily", 2, "1998-03-03", 1);
        // Acting as the other user with that user's own token, the test asks the server directly
        // to blacklist me, and the request must return 200.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "peibanchat_addOrRemoveBlack?is_black=1&chat_userid=" + me).openConnection();
        c.setRequestProperty("token", server.login(other));
        assertEquals(200, c.getResponseCode());
        assertTrue(server.blocked(other, me));
        PersonalHomepageActivity a = HomepageTest.open(other);
        waitFor(() -> text(a, R.id.name).equals("Lily"));
        // My follow is then refused with a toast; the button keeps 关注 and no follow is stored.
        click(a, R.id.follow);
        waitFor(() -> "无法关注该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(a, R.id.follow));
        assertFalse(server.follows(me, other));
    }

    @Test
    public void heightWheelStartsAt170WhenUnsetAndStaysOpenOnRefusal() throws Exception {
        int me = signIn("13700000051", "Me");
        EditingMaterialsActivity e = openEditor();
        // With no height set the wheel opens on 170cm, so confirming straight away saves 170.
        click(e, R.id.heightLayout);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(d, R.id.sure);
        waitFor(() -> !d.isShowing());
        assertEquals("170cm", text(e, R.id.height));
        assertEquals(170, server.user(me).get("height").getAsInt());
        click(e, R.id.heightLayout);
        android.app.Dialog d2 = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.zyyoona7.wheel.WheelView<String> wheel = d2.findViewById(R.id.wheelView);
        // A drag of 100000 pixels upward overshoots the wheel, which stops at its last item,
        // 299cm.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, -100000, 0));
        assertEquals("299cm", wheel.getSelectedItemData());
        // Confirming 299cm brings the out-of-range toast; the dialog stays open, and both the
        // server and UserInfo keep 170.
        click(d2, R.id.sure);
        waitFor(() -> "身高不在范围内".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d2.isShowing());
        assertEquals(170, server.user(me).get("height").getAsInt());
        assertEquals(170, UserInfo.getInstance().getHeight());
    }

    @Test
    public void savingTagsIsBlockedOnceTwentyTagsExist() throws Exception {
        int me = signIn("13700000061", "Me");
        // The session token from preferences authorises direct calls that create eight custom
        // tags, t0 to t7.
        String token = com.norsalin.yuyin.utils.PreferenceHelper.getString("token", "");
        for (int k = 0; k < 8; k++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "voiceduser_addOrUpdateUserTag?tag_name=t" + k).openConnection();
            c.setRequestProperty("token", token);
            assertEquals(200, c.getResponseCode());
        }
        // storeUserInfo refreshes the cached profile so the tag screen lists the new tags: 20 in
        // all, the 12 shown to a new user plus the 8 created.
        storeUserInfo(me);
        PersonalTagsActivity t = Robolectric.buildActivity(PersonalTagsActivity.class).setup().get();
        TagFlowLayout flow = t.findViewById(R.id.flowLayout);
        assertEquals(20, flow.getChildCount());
        // With twenty tags present, saving one chosen tag neither closes the screen nor stores any
        // tags.
        flow.getChildAt(0).performClick();
        click(t, R.id.title_rightText);
        settle();
        assertFalse(t.isFinishing());
        assertEquals(0, server.user(me).getAsJsonArray("tags").size());
    }
}
