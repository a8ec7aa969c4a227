/*
 * Robolectric tests of the recent-visitors, fans-or-follows and blacklist screens, each run
 * against the test server inherited from AppTest. Each test builds users and their relations,
 * either with server helpers or by calling the server over HTTP as another user through as(). It
 * then opens one activity and waits for its list to fill. It checks texts and visibility in the
 * window, taps rows or buttons, and checks both the next started screen and the state the server
 * now holds.
 */
package com.norsalin.yuyin.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.BlackListActivity;
import com.norsalin.yuyin.ui.activity.EditingMaterialsActivity;
import com.norsalin.yuyin.ui.activity.FansOrFollowActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.activity.RecentVisitActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Visitors, fans and follows, blacklist: J43-J45. */
public class SocialTest extends TabsTest {

    /**
     * Each call counts as one visit of from to to: j43 expects two visitor rows after two calls
     * and the next test counts repeat visits from it.
     */
    static void visit(int from, int to) throws Exception {
        as(from, "voiceduser_getPeibanInfo?userid=" + to);
    }

    /**
     * Searches the rows laid out by rows(), which makes the list tall enough to bind them all, and
     * returns the first whose name text matches exactly; the AssertionError makes a missing row
     * fail the test with the name in the message.
     */
    static View row(RecyclerView rv, String name) {
        for (View v : rows(rv)) if (text(v, R.id.name).equals(name)) return v;
        throw new AssertionError("no row " + name);
    }

    @Test
    public void j43_visitorsWithAnIncompleteProfileShowTheCountAndNearestDistancePrompt() throws Exception {
        // Me has 0 as the last argument of user() while every other user gets 3, which is what
        // sets this test apart from the next one, where Me gets 3 and sees twoTypeLayout instead.
        int me = signIn(user("Me", 1, 0));
        edit(me, "locate", "116.4,39.9");
        int lily = user("Lily", 2, 3), tom = user("Tom", 1, 3);
        // Lily is 0.0045 degrees of latitude from Me; at about 111 km per degree that is about 500
        // m, the distance both the prompt and her row show.
        edit(lily, "locate", "116.4,39.9045");
        visit(lily, me);
        visit(tom, me);
        RecentVisitActivity a = open(RecentVisitActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously from the server, so the test polls until both visitors are
        // bound.
        waitFor(() -> rows(rv).size() == 2);
        assertTrue(shown(a.getWindow().getDecorView(), R.id.oneTypeLayout));
        assertFalse(shown(a.getWindow().getDecorView(), R.id.twoTypeLayout));
        assertEquals("有2人看过你的主页，最近的距离你500m", text(a.getWindow().getDecorView(), R.id.lookNum));
        assertEquals("去完成", text(a.getWindow().getDecorView(), R.id.toFinishOne));
        assertEquals("500m", text(row(rv, "Lily"), R.id.distance));

        // With this profile a tap on a visitor only shows the toast: next() skips permission
        // prompts and still finds no started screen.
        click(row(rv, "Tom"));
        assertEquals("完善资料可永久解锁该页面", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(a));
        click(a.findViewById(R.id.toFinishTwo));
        assertEquals(EditingMaterialsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void withACompleteProfileRepeatVisitorsAreOfferedForOneKeyLike() throws Exception {
        int me = signIn(user("Me", 1, 3));
        int lily = user("Lily", 2, 3), rose = user("Rose", 2, 3), tom = user("Tom", 1, 3);
        // Lily and Rose visit twice and Tom once, giving three visitor rows and two entries in the
        // repeat strip.
        visit(lily, me);
        visit(rose, me);
        visit(lily, me);
        visit(rose, me);
        visit(tom, me);
        RecentVisitActivity a = open(RecentVisitActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView), repeat = a.findViewById(R.id.repeatRecyclerView);
        waitFor(() -> rows(rv).size() == 3);
        assertFalse(shown(a.getWindow().getDecorView(), R.id.oneTypeLayout));
        assertTrue(shown(a.getWindow().getDecorView(), R.id.twoTypeLayout));
        assertEquals("有2人多次看过你的主页", text(a.getWindow().getDecorView(), R.id.lookNum2));
        List<View> strip = rows(repeat);
        assertEquals(2, strip.size());
        // The first entry of the strip starts selected; Rose is then unselected so that only Lily
        // gets the like.
        assertTrue(strip.get(0).findViewById(R.id.checkBtn).isSelected());
        click(row(repeat, "Rose").findViewById(R.id.checkBtn)); // leave Rose out
        assertFalse(row(repeat, "Rose").findViewById(R.id.checkBtn).isSelected());

        click(a.findViewById(R.id.like));
        // The like button turns disabled once the request is done, which is the signal to read the
        // server.
        waitFor(() -> !a.findViewById(R.id.like).isEnabled());
        // server.like gives 1 for a like that exists and -1 where none was sent, so only the
        // selected repeat visitor was liked.
        assertEquals(1, server.like(me, lily));
        assertEquals(-1, server.like(me, rose));
        assertEquals(-1, server.like(me, tom));

        // With a complete profile the same tap that gave a toast in j43 opens the visitor's
        // homepage, with the id as user_id.
        click(row(rv, "Tom"));
        Intent home = next(a);
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(tom, home.getIntExtra("user_id", 0));
    }

    @Test
    public void j44_followsArePagedAndTheRowToggleChangesTheServerAndTheCount() throws Exception {
        int me = signIn(user("Me", 1, 3));
        int a1 = user("Ann", 2, 3);
        server.setFollow(me, a1, true);
        // Ann plus 21 generated users make 22 follows, two more than the first page of 20.
        for (int i = 0; i < 21; i++) server.setFollow(me, server.addUser("", "F" + i, 2, "1998-01-01", 0), true);
        Intent i = new Intent(MyApplication.getInstance(), FansOrFollowActivity.class)
                .putExtra("is_fans", false).putExtra("user_id", me).putExtra("count", 22);
        FansOrFollowActivity a = open(FansOrFollowActivity.class, i);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // The header count is expected to match the count extra of 22 passed in the intent.
        assertEquals("共关注了22人", text(a.getWindow().getDecorView(), R.id.fansOrFollowNum));
        // Scrolling to the end triggers the load of the second page, which brings the item count
        // to 22.
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 22);

        rv.scrollToPosition(21);
        View ann = row(rv, "Ann");
        assertEquals("已关注", text(ann, R.id.follow));
        // Unfollowing is checked three ways: the server relation, the button text and the header
        // count dropping from 22 to 21.
        click(ann.findViewById(R.id.follow));
        waitFor(() -> !server.follows(me, a1));
        waitFor(() -> text(row(rv, "Ann"), R.id.follow).equals("关注"));
        assertEquals("共关注了21人", text(a.getWindow().getDecorView(), R.id.fansOrFollowNum));
        Thread.sleep(600); // the button ignores taps within 0.5 s
        // A second tap follows again, restoring the server relation and the header to 22.
        click(row(rv, "Ann").findViewById(R.id.follow));
        waitFor(() -> server.follows(me, a1));
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.fansOrFollowNum).equals("共关注了22人"));
    }

    @Test
    public void fansPageShowsFansAndAnEmptyFansPageItsHint() {
        int me = signIn(user("Me", 1, 3));
        int b = user("Bea", 2, 3);
        // Bea following Me makes her Me's one fan, while Me does not follow back, so her button
        // reads 关注.
        server.setFollow(b, me, true);
        Intent i = new Intent(MyApplication.getInstance(), FansOrFollowActivity.class)
                .putExtra("is_fans", true).putExtra("user_id", me).putExtra("count", 1);
        FansOrFollowActivity a = open(FansOrFollowActivity.class, i);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv).size() == 1);
        assertEquals("共有1位粉丝", text(a.getWindow().getDecorView(), R.id.fansOrFollowNum));
        assertEquals("关注", text(row(rv, "Bea"), R.id.follow));
        // The birth date 1996-06-06 given by user() falls under Gemini (双子座); the age is matched
        // as any digits because it depends on the day the test runs.
        assertTrue(text(row(rv, "Bea"), R.id.fansOrFollowNum).matches("\\d+岁· 双子座 "));

        // she leaves: a refresh empties the list and shows the hint
        server.setFollow(b, me, false);
        ((com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) a.findViewById(R.id.twinklingRefreshLayout)).startRefresh();
        // After Bea unfollows, a refresh clears the list and shows the no-data layout.
        waitFor(() -> shown(a.getWindow().getDecorView(), R.id.noDataLayout));
        assertEquals(0, rv.getAdapter().getItemCount());

        int lonely = signIn(user("Lonely", 1, 3));
        // The copied intent keeps is_fans true; Lonely has no fans and a count of 0, which hides
        // the header and shows the hint.
        FansOrFollowActivity empty = open(FansOrFollowActivity.class, new Intent(i).putExtra("user_id", lonely).putExtra("count", 0));
        waitFor(() -> shown(empty.getWindow().getDecorView(), R.id.noDataLayout));
        assertFalse(shown(empty.getWindow().getDecorView(), R.id.fansOrFollowNum));
        assertTrue(shown(empty.getWindow().getDecorView(), R.id.noText));
    }

    @Test
    public void j45_aSwipedRowUnblocksAfterConfirmingAndAnEmptyListSaysSo() throws Exception {
        int me = signIn(user("Me", 1, 3));
        int lily = user("Lily", 2, 3);
        // Me blocks Lily through the server's own endpoint, so the blacklist has one row.
        as(me, "peibanchat_addOrRemoveBlack?is_black=1&chat_userid=" + lily);
        BlackListActivity a = open(BlackListActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Lays the list out at its on-screen size, so the first child is the real row with a true
        // top and height for the touch events below.
        rv.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        View r = rv.getChildAt(0);
        assertEquals("Lily", text(r, R.id.name));
        float y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A 150 px leftward drag across the middle of the row within 100 ms; the test expects it
        // to open the row's popup menu.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, y, 0));
        PopupWindow menu = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The first child of the popup's content is the delete item.
        View delete = ((android.view.ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("删除", ((android.widget.TextView) delete).getText().toString());
        click(delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog unblocks Lily on the server and empties the list, which shows the
        // no-data text.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertFalse(server.blocked(me, lily));
        assertTrue(shown(a.getWindow().getDecorView(), R.id.noDataLayout));
        assertEquals("这里什么都没有", text(a.getWindow().getDecorView(), R.id.noText));
    }
}
