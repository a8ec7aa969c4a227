/*
 * Runs MainActivity's find tab against the server. Each test signs a user in, adds other users,
 * likes and config on the server, opens the tab, and then checks what the SwipeFlingAdapterView
 * shows, the swipe counter, the dialogs, and what the server stored. Swipes and clicks sleep past
 * the app's 300 ms wall-clock guard and then advance the main looper's fake clock, so both clocks
 * move as in real use. The helpers read the cards from the frame's adapter and the dialogs from
 * the fragment manager, and waitFor polls until HTTP replies are applied.
 */
package com.norsalin.yuyin.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.flingswipe.SwipeFlingAdapterView;
import com.norsalin.yuyin.ui.activity.FindScreenActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.adapter.CardAdapter2;
import com.norsalin.yuyin.ui.dialog.FindNoDataDialog;
import com.norsalin.yuyin.ui.dialog.NoSlideNumDialog;
import com.norsalin.yuyin.ui.dialog.RechargeVipDialog;
import com.norsalin.yuyin.ui.model.FindDataModel;
import com.norsalin.yuyin.view.TwoWayChoiceSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The find tab's cards: J25-J28 and the rules they rest on. */
public class FindTest extends CardsBase {

    /**
     * Set by openFindTab, or directly by the no-data test, which never reads frame.
     */
    private MainActivity main;
    private SwipeFlingAdapterView frame;

    private void openFindTab(int cards) {
        main = start(MainActivity.class, null);
        frame = main.findViewById(R.id.frame);
        // Cards come by HTTP, so this waits for the expected number of distinct names and a top
        // card in the frame.
        waitFor(() -> names().size() == cards && frame.getChildCount() > 0);
    }

    /** The users on the cards, in order. The app's 300 ms guard against a second request for the
     * same page counts wall-clock time; on a slow host both can go out and a page arrives twice. */
    private List<String> names() {
        // LinkedHashSet drops a page that arrived twice while keeping card order.
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < frame.getAdapter().getCount(); i++) names.add(card(i));
        return new ArrayList<>(names);
    }

    private String card(int pos) {
        return ((FindDataModel.DataBean) frame.getAdapter().getItem(pos)).getUsername();
    }

    /** Clicks a swipe button and lets the card fly out 320 ms later, on the wall clock too, as the app expects. */
    private void swipe(int button) {
        // The first pause lets the click through the guard; the second lets the 320 ms fly-out
        // pass on the wall clock, and idle(400) lets it pass on the looper.
        pause();
        main.findViewById(button).performClick();
        pause();
        idle(400);
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        // The first attached fragment of that class, or null while none is shown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void j25_findTabShowsTheCardsThatFitWithCountAndLikesMe() {
        int me = signIn(1, 3);
        // Gender 2 only; storeUserInfo then refreshes the cached profile so the app uses the
        // filter. Tom is gender 1 and Passed was already passed, so only Lily fits.
        server.editUser(me, Collections.singletonMap("condition_gender", "2"));
        storeUserInfo(me);
        int lily = server.addUser(null, "Lily", 2, "1998-03-03", 2);
        server.addUser(null, "Tom", 1, "1996-01-01", 2);
        int old = server.addUser(null, "Passed", 2, "1997-01-01", 2);
        server.setLike(me, old, false);
        server.setLike(lily, me, true);
        openFindTab(1);
        assertEquals("Lily", card(0));
        View top = frame.getSelectedView();
        assertEquals("Lily", text(top, R.id.name));
        assertEquals(server.user(lily).get("age").getAsString(), text(top, R.id.age));
        assertEquals(server.user(lily).get("astro").getAsString(), text(top, R.id.constellation));
        // Matches the photo count 2 given to Lily in addUser.
        assertEquals("2", text(top, R.id.total));
        assertEquals("今日剩余20次", text(main, R.id.slideNum));
        assertEquals("只看女生", text(main, R.id.gender));
        assertEquals(View.VISIBLE, main.findViewById(R.id.one).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.two).getVisibility());
    }

    @Test
    public void j26_likeIsStoredAndAMutualLikeOpensTheChat() {
        int me = signIn(1, 3);
        int ann = server.addUser(null, "Ann", 2, "1999-01-01", 3);
        int bea = server.addUser(null, "Bea", 2, "1999-02-02", 3);
        server.setLike(ann, me, true);
        openFindTab(2);
        // Ann (who liked me first) is swiped right, Bea left, in the order the cards come
        for (int k = 0; k < 2; k++) swipe(card(0).equals("Ann") ? R.id.right : R.id.left);
        // server.like gives 1 for a like and 0 for a pass; a later test reads -1 when nothing was
        // stored.
        waitFor(() -> server.like(me, ann) == 1 && server.like(me, bea) == 0);
        // Two swipes leave 19, so only the like counted against the day's 20.
        waitFor(() -> text(main, R.id.slideNum).equals("今日剩余19次"));
        // the match animation plays, then the chat with Ann opens
        waitFor(() -> {
            // Each poll lets 200 ms of fake time pass for the match animation; peek leaves the
            // intent queued for nextStarted below.
            idle(200);
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(MessageActivity.class.getName());
        });
        assertEquals(String.valueOf(ann), nextStarted().getStringExtra("userId"));
    }

    @Test
    public void j26_atTheDailyLimitTheCardComesBackAndVipIsOffered() {
        // A limit of 1: after the first like the counter reads 0.
        server.setConfig("like_limit", 1);
        int me = signIn(1, 3);
        int ann = server.addUser(null, "Ann", 2, "1999-01-01", 3);
        int bea = server.addUser(null, "Bea", 2, "1999-02-02", 3);
        openFindTab(2);
        swipe(R.id.right);
        waitFor(() -> text(main, R.id.slideNum).equals("今日剩余0次"));
        // The card that comes back after the refused like must be the one on top now.
        String back = card(0);
        swipe(R.id.right);
        waitFor(() -> dialog(main, NoSlideNumDialog.class) != null);
        assertEquals(back, card(0));
        // -1: no like was stored for the card that came back.
        assertEquals(-1, server.like(me, back.equals("Bea") ? bea : ann));
        click(dialog(main, NoSlideNumDialog.class).getView().findViewById(R.id.toOpen));
        waitFor(() -> dialog(main, RechargeVipDialog.class) != null);
        // Showing the VIP offer must not create an order yet.
        assertNull(server.lastOrder(me));
    }

    @Test
    public void vipSwipesWithoutLimit() {
        // Limit 0 plus 30 VIP days: the counter shows the unlimited text and the like is still
        // stored.
        server.setConfig("like_limit", 0);
        int me = signIn(1, 3);
        server.editUser(me, Collections.singletonMap("vip_days", "30"));
        storeUserInfo(me);
        int ann = server.addUser(null, "Ann", 2, "1999-01-01", 3);
        openFindTab(1);
        assertEquals("无限次", text(main, R.id.slideNum));
        swipe(R.id.right);
        waitFor(() -> server.like(me, ann) == 1);
    }

    @Test
    public void moreCardsAreAskedForWhenFewRemain() {
        int me = signIn(1, 3);
        // Twelve users, of which the first page shows ten.
        for (int i = 0; i < 12; i++) server.addUser(null, "G" + i, 2, "1999-01-01", 1);
        openFindTab(10);
        for (int i = 0; i < 7; i++) swipe(R.id.left);
        // 3 left: the second page (2 more) is asked for; the 7 passes are stored
        waitFor(() -> names().size() == 5);
        waitFor(() -> {
            int passed = 0;
            // Checks the twelve ids after me, which assumes the loop above got consecutive ids.
            for (int id = me + 1; id <= me + 12; id++) passed += server.like(me, id) == 0 ? 1 : 0;
            return passed == 7;
        });
    }

    @Test
    public void j27_tapCyclesPhotosAndTheCardOpensTheHomepage() {
        signIn(1, 3);
        int ann = server.addUser(null, "Ann", 2, "1999-01-01", 3);
        openFindTab(1);
        View top = frame.getSelectedView();
        assertEquals("1", text(top, R.id.num));
        // The photo tap moves the counter from 1 to 2.
        top.findViewById(R.id.into).performClick();
        assertEquals("2", text(top, R.id.num));
        long t = SystemClock.uptimeMillis();
        // A plain down-up tap at (10, 10) on the card opens Ann's homepage with her id.
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent i = nextStarted();
        assertEquals(PersonalHomepageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ann, i.getIntExtra("user_id", 0));
    }

    @Test
    public void j28_filterIsSavedAndTheCardsReload() {
        int me = signIn(1, 3);
        // Tom is male, Eve born 1980 and Ann born 2000, so a female filter with a lowered age cap
        // leaves only Ann.
        server.addUser(null, "Tom", 1, "1996-01-01", 2);
        server.addUser(null, "Eve", 2, "1980-01-01", 2);
        server.addUser(null, "Ann", 2, "2000-01-01", 2);
        openFindTab(3);
        click(main.findViewById(R.id.screen));
        Intent i = nextStarted();
        assertEquals(FindScreenActivity.class.getName(), i.getComponent().getClassName());
        FindScreenActivity screen = start(FindScreenActivity.class, i);
        click(screen.findViewById(R.id.woman));
        ((SeekBar) screen.findViewById(R.id.seekBar)).setProgress(50);
        TwoWayChoiceSeekBar ages = screen.findViewById(R.id.ageBar);
        long t = SystemClock.uptimeMillis();
        float x = ages.getWidth() / 2f;
        // On the full range the middle is a tie or nearer the max thumb, so only maxValue moves to
        // about half the scale, and minValue stays 0, as the 0-max label shows.
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        int maxAge = ages.getMaxValue();
        assertTrue(maxAge > 26 && maxAge < 40);
        assertEquals("0-" + maxAge + "岁", text(screen, R.id.ageSection).replace(" ", ""));
        click(screen.findViewById(R.id.title_rightText));
        // The screen finishes once the save is done.
        waitFor(screen::isFinishing);
        assertEquals(2, server.user(me).get("condition_gender").getAsInt());
        assertEquals(50000, server.user(me).get("condition_distance").getAsInt());
        assertEquals(maxAge, server.user(me).get("condition_age_end").getAsInt());
        waitFor(() -> names().equals(Collections.singletonList("Ann")));
        assertEquals("50km以内", text(main, R.id.distance));
    }

    @Test
    public void refreshLoadsTheCardsAgain() {
        signIn(1, 3);
        server.addUser(null, "Ann", 2, "1999-01-01", 3);
        openFindTab(1);
        // Bea is added after the first load, so only the refresh can show her.
        server.addUser(null, "Bea", 2, "1999-02-02", 3);
        click(main.findViewById(R.id.refresh));
        waitFor(() -> names().size() == 2);
    }

    @Test
    public void aCardWithNoPictureListBindsInTheListVersion() {
        // A hand-built bean with no picture list must still bind: name set, count 0 and picLayout
        // hidden.
        FindDataModel.DataBean ann = new FindDataModel.DataBean();
        ann.setUsername("Ann");
        CardAdapter2 adapter = new CardAdapter2(RuntimeEnvironment.getApplication(), Collections.singletonList(ann), null);
        CardAdapter2.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Ann", text(holder.itemView, R.id.name));
        assertEquals("0", text(holder.itemView, R.id.total));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.picLayout).getVisibility());
    }

    @Test
    public void noCardsFittingShowsTheDialogThatOpensTheFilter() {
        // No other users exist, so no card fits and FindNoDataDialog appears; its button opens the
        // filter.
        signIn(1, 3);
        main = start(MainActivity.class, null);
        waitFor(() -> dialog(main, FindNoDataDialog.class) != null);
        click(dialog(main, FindNoDataDialog.class).getView().findViewById(R.id.toOpen));
        assertEquals(FindScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
