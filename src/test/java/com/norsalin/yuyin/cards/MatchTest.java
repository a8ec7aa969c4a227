/*
 * Drives the speed-match lobby and the matching screen through Robolectric against the test server
 * from CardsBase. openLobby starts MainActivity, takes its MatchFragment's view and waits for the
 * remaining-count label to load. match starts MatchingActivity with a gender extra and runs 11
 * seconds of scheduled work to get past the matching wait. Tests set the server's speed_limit
 * config and user fields before they sign in or open a screen, because the screens read them on
 * load. dialogWith finds the showing dialog that holds a given view, so clicks and asserts reach
 * the right popup.
 */
package com.norsalin.yuyin.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MatchingActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.activity.RechargeVipActivity;
import com.norsalin.yuyin.ui.fragment.mainfragment.MatchFragment;
import com.norsalin.yuyin.utils.PreferenceHelper;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Speed dating: the lobby (J29) and a match (J30), with the quota and profile rules. */
public class MatchTest extends CardsBase {

    private View openLobby() {
        MainActivity main = start(MainActivity.class, null);
        MatchFragment f = null;
        // Keeps the last MatchFragment among the activity's fragments, and the lobby view is read
        // from it, so the tab must already be attached once MainActivity has started.
        for (Fragment x : main.getSupportFragmentManager().getFragments()) if (x instanceof MatchFragment) f = (MatchFragment) x;
        View v = f.getView();
        // The count label is filled from a server reply, so asserting before it starts with the
        // prefix would read the layout's initial text.
        waitFor(() -> text(v, R.id.number).startsWith("今日剩余速配次数"));
        return v;
    }

    /** The newest showing dialog holding that view (the find tab behind may show its own). */
    private static Dialog dialogWith(int viewId) {
        Dialog found = null;
        // Later dialogs in the shown list overwrite earlier matches, so the newest one holding the
        // id wins. isShowing skips dialogs that were already dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) found = d;
        // Fails the test here instead of handing a null dialog to the caller.
        assertNotNull(found);
        return found;
    }

    /** A complete profile: avatar, 3 photos, intro, real name and real person. */
    private static int signInComplete() {
        int me = signIn(1, 3);
        Map<String, String> m = new HashMap<>();
        // Fills in the intro and the two flags the comment above names. storeUserInfo runs only
        // after editUser, so the app's stored user includes these fields.
        m.put("intro", "hi");
        m.put("idnumberrz", "1");
        m.put("zhenrenrz", "1");
        server.editUser(me, m);
        storeUserInfo(me);
        return me;
    }

    private MatchingActivity match(int gender) {
        // The "id" extra carries the wanted gender. j29 shows the lobby sending 2 after the woman
        // is picked.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MatchingActivity.class).putExtra("id", gender);
        MatchingActivity a = start(MatchingActivity.class, i);
        // The in-progress text is already shown when start returns, before any server reply.
        assertTrue(text(a, R.id.matching_text).startsWith("正在速配"));
        // Runs 11 seconds of scheduled work, the same span j30 advances the clock by to end the
        // matching wait.
        idle(11000);
        return a;
    }

    @Test
    public void j29_lobbyShowsTagsCountGenderHintAndStarts() {
        signIn(1, 3);
        View v = openLobby();
        // No speed_limit is set here, so the lobby shows 3 left. After one match, j30 sees 2.
        assertEquals("今日剩余速配次数：3", text(v, R.id.number));
        assertEquals("#聊得来", text(v, R.id.select_tag));
        // a tag floating past is tapped
        DanmakuView danmaku = v.findViewById(R.id.danmakuView);
        // Six seconds of main-looper time let tags scroll into the danmaku view before it is
        // drawn.
        idle(6000);
        // Draws once into an offscreen bitmap the size of the view. The visible set is read after
        // this draw, so it holds the last tag with its position.
        danmaku.draw(new Canvas(Bitmap.createBitmap(danmaku.getWidth(), danmaku.getHeight(), Bitmap.Config.ARGB_8888)));
        BaseDanmaku shown = danmaku.getCurrentVisibleDanmakus().last();
        long t = SystemClock.uptimeMillis();
        // Aims 2 pixels inside the tag's top-left corner so the touch lands on the tag.
        float x = shown.getLeft() + 2, y = shown.getTop() + 2;
        // A DOWN followed by an UP at the same point and time counts as a tap.
        danmaku.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        danmaku.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // The tapped tag's text replaces the default tag shown earlier.
        assertEquals(shown.text.toString(), text(v, R.id.select_tag));
        click(v.findViewById(R.id.gender));
        // The gender button opens a chooser dialog. Picking the woman stores gender id 2 in the
        // preferences.
        click(dialogWith(R.id.woman).findViewById(R.id.woman));
        assertEquals(2, PreferenceHelper.getGenderId());
        click(v.findViewById(R.id.match_hint));
        // Only asserts that a hint dialog holding the IKnow button is showing.
        dialogWith(R.id.IKnow);
        click(v.findViewById(R.id.startMatch));
        Intent i = nextStarted();
        assertEquals(MatchingActivity.class.getName(), i.getComponent().getClassName());
        // The started intent carries the stored gender 2 as "id".
        assertEquals(2, i.getIntExtra("id", -1));
    }

    @Test
    public void startingWithNoneLeftOffersVip() {
        // The quota is set to 0 before sign-in and lobby load, so the label reads 0.
        server.setConfig("speed_limit", 0);
        signIn(1, 3);
        View v = openLobby();
        assertEquals("今日剩余速配次数：0", text(v, R.id.number));
        click(v.findViewById(R.id.startMatch));
        // With none left, the start button shows the hint dialog instead of starting
        // MatchingActivity.
        Dialog d = dialogWith(R.id.hint_content);
        assertEquals("匹配次数已用尽，请开通会员", text(d.getWindow().getDecorView(), R.id.hint_content));
        // The dialog's button leads to RechargeVipActivity.
        click(d.findViewById(R.id.start_button));
        assertEquals(RechargeVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j30_speedMatchShowsAUserOfTheWantedGenderAndOpensTheChat() {
        // With a complete profile, the match goes ahead without a profile prompt.
        signInComplete();
        server.addUser(null, "Tom", 1, "1996-01-01", 2);
        // Ann is the user whose id the chat intent must carry.
        int ann = server.addUser(null, "Ann", 2, "2000-01-01", 2);
        server.addUser(null, "Eve", 2, "2001-01-01", 2);
        MatchingActivity a = start(MatchingActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatchingActivity.class).putExtra("id", 2));
        a.findViewById(R.id.matching_text).performClick(); // a second tap while matching still asks once
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11)); // every pending wait ends at once
        // Runs the work that became due after the clock jump.
        idle(0);
        waitFor(() -> text(a, R.id.name).equals("Ann"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.start_chat).getVisibility());
        click(a.findViewById(R.id.start_chat));
        Intent chat = nextStarted();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(ann), chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("chat_from", -1));
        // the server counted the match: 2 of 3 left go back to the lobby
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result returns 3 minus the 1 match just made, so 2, to the lobby.
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("remain_count", -1));
        // A fresh lobby reads the count from the server again and agrees.
        assertEquals("今日剩余速配次数：2", text(openLobby(), R.id.number));
    }

    @Test
    public void anIncompleteProfileIsAskedForItsFirstMissingStepAndAnEmptyQuotaSays10001() {
        // The default sign-in has no intro or verification flags, so the profile is incomplete.
        signIn(1, 3);
        server.addUser(null, "Ann", 2, "2000-01-01", 2);
        MatchingActivity a = match(0);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.hint_content) != null));
        // The first missing step is the intro, and the prompt asks for one.
        assertEquals("填写个性简介，可以提高\n自己的匹配值哦", text(dialogWith(R.id.hint_content).getWindow().getDecorView(), R.id.hint_content));
        assertFalse(text(a, R.id.name).equals("Ann"));
        idle(1000); // the elapsed-time ticker has stopped
        // After the prompt, the ticker has stopped and the screen shows matching_again2 rather
        // than a match.
        assertEquals(a.getString(R.string.matching_again2), text(a, R.id.matching_text));

        // The profile is still incomplete, but with a zero quota the newest hint dialog carries
        // the used-up message instead of the intro prompt.
        server.setConfig("speed_limit", 0);
        MatchingActivity b = match(0);
        waitFor(() -> text(b, R.id.matching_text).equals(b.getString(R.string.matching_again)));
        assertEquals("匹配次数已用尽，请开通会员", text(dialogWith(R.id.hint_content).getWindow().getDecorView(), R.id.hint_content));
    }

    @Test
    public void aMemberIsTakenToTheMissingProfileStepToo() {
        int me = signIn(1, 3);
        // vip_days makes the user a member. Even so, the profile prompt appears and its button
        // opens the personal homepage.
        server.editUser(me, Collections.singletonMap("vip_days", "30"));
        storeUserInfo(me);
        match(0);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.hint_content) != null));
        click(dialogWith(R.id.hint_content).findViewById(R.id.start_button));
        assertEquals(PersonalHomepageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
