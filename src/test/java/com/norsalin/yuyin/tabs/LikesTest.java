/*
 * Tests the "who liked me" screen, the list for one day and liking back, signed in as a VIP or
 * not. Each test seeds likes on the test server, moving its clock with advance to put likes on
 * different days or to order them by a few seconds, then opens a screen and reads its rows through
 * the base class's helpers. inner reads the nested list of likers inside one day's row.
 */
package com.norsalin.yuyin.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.activity.LikeMeSecondActivity;
import com.norsalin.yuyin.ui.activity.MessageActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.dialog.RechargeVipDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;

/** Who liked me: J40-J42. */
public class LikesTest extends TabsTest {

    int signInVip(boolean vip) {
        int me = user("Me", 1, 3);
        // vip_days 30 on the server makes this user a VIP; without the edit the user has none.
        if (vip) edit(me, "vip_days", "30");
        return signIn(me);
    }

    /** The likers' rows inside one day's row. */
    static List<View> inner(View dayRow) {
        // Each day row holds its own RecyclerView of likers under the same id as the outer list.
        return rows(dayRow.findViewById(R.id.recyclerView));
    }

    @Test
    public void j40_aVipSeesLikersByDayClearWithHeartsAndOpensADay() {
        int me = signInVip(true);
        int tom = user("Tom", 2, 3), lily = user("Lily", 2, 3), rose = user("Rose", 2, 3);
        // Moving the clock back a day and forward again dates the first like yesterday and the
        // next two today, the third two seconds after the second.
        server.advance(-86400);
        server.setLike(tom, me, true);
        server.advance(86400);
        server.setLike(lily, me, true);
        server.advance(2);
        server.setLike(rose, me, true);
        // Liking the newest liker back is what selects that liker's heart below.
        server.setLike(me, rose, true);
        LikeMeActivity a = open(LikeMeActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Two rows: one for today and one for yesterday, newest day first.
        waitFor(() -> rows(rv).size() == 2);
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        View day = rows(rv).get(0);
        assertEquals(String.format("%02d", today.getDayOfMonth()), text(day, R.id.day));
        // The month is shown as two digits plus a suffix, so March gives "03" followed by the
        // suffix.
        assertEquals(String.format("%02d月", today.getMonthValue()), text(day, R.id.month));
        assertEquals(String.format("%02d", yesterday.getDayOfMonth()), text(rows(rv).get(1), R.id.day));
        List<View> likers = inner(day);
        // Within a day, likers are newest first, so the one who liked two seconds later tops
        // today's list.
        assertEquals(2, likers.size());
        assertTrue(shown(likers.get(0), R.id.haveVipLayout));
        assertFalse(shown(likers.get(0), R.id.notVipLayout));
        assertEquals("Rose", text(likers.get(0), R.id.name));
        assertTrue("liked back", likers.get(0).findViewById(R.id.heart).isSelected());
        assertFalse(likers.get(1).findViewById(R.id.heart).isSelected());
        assertEquals("Tom", text(inner(rows(rv).get(1)).get(0), R.id.name));
        // A VIP sees no button offering VIP.
        assertFalse(shown(a.getWindow().getDecorView(), R.id.openVip));

        // Tapping the second liker opens that user's homepage with their id in user_id.
        click(likers.get(1));
        Intent home = next(a);
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(lily, home.getIntExtra("user_id", 0));
        // The day's "all" link opens the one-day list with the date in ISO form, such as
        // 2024-05-01, under ymd.
        click(day.findViewById(R.id.all));
        Intent all = next(a);
        assertEquals(LikeMeSecondActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(today.toString(), all.getStringExtra("ymd"));

        // pull to refresh shows a new liker
        server.advance(2);
        // The new like lands two seconds after the others, so after the refresh it tops today's
        // row, which now holds three likers.
        server.setLike(user("Kim", 2, 3), me, true);
        com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refresh = a.findViewById(R.id.twinklingRefreshLayout);
        refresh.startRefresh();
        waitFor(() -> inner(rows(rv).get(0)).size() == 3);
        assertEquals("Kim", text(inner(rows(rv).get(0)).get(0), R.id.name));
    }

    @Test
    public void withoutVipLikersAreLockedAndEveryTapOffersVipButNothingChangesUnpaid() {
        // No vip_days are set, so the likers are shown locked.
        int me = signInVip(false);
        server.setLike(user("Lily", 2, 3), me, true);
        LikeMeActivity a = open(LikeMeActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv).size() == 1);
        View liker = inner(rows(rv).get(0)).get(0);
        assertTrue(shown(liker, R.id.notVipLayout));
        assertFalse(shown(liker, R.id.haveVipLayout));
        assertTrue(shown(a.getWindow().getDecorView(), R.id.openVip));

        // Tapping a locked liker shows the recharge dialog under tag "1" and starts no screen.
        click(liker);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("1") instanceof RechargeVipDialog);
        assertEquals(null, next(a));
        ((RechargeVipDialog) a.getSupportFragmentManager().findFragmentByTag("1")).dismiss();
        // The openVip button shows the dialog again, yet without payment the server still reports
        // expired and the row stays locked.
        click(a.findViewById(R.id.openVip));
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("1") instanceof RechargeVipDialog);
        assertEquals(1, server.user(me).get("peiban_is_expired").getAsInt());
        assertTrue(shown(inner(rows(rv).get(0)).get(0), R.id.notVipLayout));

        // one day's list is locked the same way
        Intent i = new Intent(MyApplication.getInstance(), LikeMeSecondActivity.class).putExtra("ymd", LocalDate.now().toString());
        // The one-day list is opened directly, with today in ymd as the day screen would pass it.
        LikeMeSecondActivity second = open(LikeMeSecondActivity.class, i);
        RecyclerView list = second.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 1);
        click(rows(list).get(0));
        assertTrue(second.getSupportFragmentManager().findFragmentByTag("1") instanceof RechargeVipDialog);
        assertEquals(null, next(second));
    }

    @Test
    public void j41_oneDaysLikersArePagedAndOpenTheirHomepage() {
        int me = signInVip(true);
        // 21 likes today from users with empty phone numbers and one birth date, enough for a
        // second page.
        for (int i = 0; i < 21; i++) server.setLike(server.addUser("", "L" + i, 2, "1999-09-09", 0), me, true);
        server.advance(-86400);
        // A like dated yesterday, which today's list must leave out.
        server.setLike(user("Old", 2, 0), me, true);
        server.advance(86400);
        Intent i = new Intent(MyApplication.getInstance(), LikeMeSecondActivity.class).putExtra("ymd", LocalDate.now().toString());
        LikeMeSecondActivity a = open(LikeMeSecondActivity.class, i);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first load shows 20 likers; scrolling to the end loads the 21st.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        View row = rows(rv).get(0);
        // Age is whole years since 1999-09-09 to today, followed by a dot and the sign for that
        // birth date.
        assertEquals(java.time.Period.between(LocalDate.parse("1999-09-09"), LocalDate.now()).getYears() + "·处女座", text(row, R.id.ageAndConstellation));
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        // After the scroll this takes the first row still attached, and checks that its name
        // matches the user the homepage opens for.
        View last = rows(rv).get(0);
        click(last);
        Intent home = next(a);
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(text(last, R.id.name), server.user(home.getIntExtra("user_id", 0)).get("username").getAsString());
    }

    @Test
    public void j42_likingBackMakesAMatchPlaysTheAnimationThenOpensTheChat() {
        int me = signInVip(true);
        int lily = user("Lily", 2, 3);
        server.setLike(lily, me, true);
        LikeMeActivity a = open(LikeMeActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv).size() == 1);
        // Tapping the heart likes the liker back, which makes a match.
        click(inner(rows(rv).get(0)).get(0).findViewById(R.id.heart));
        waitFor(() -> server.like(me, lily) == 1);
        waitFor(() -> inner(rows(rv).get(0)).get(0).findViewById(R.id.heart).isSelected());
        Intent[] chat = new Intent[1]; // the chat opens when the match animation ends
        // The chat opens only when the match animation ends, so the next recorded start is polled
        // in 200 ms steps.
        waitFor(Duration.ofMillis(200), () -> (chat[0] = next(a)) != null);
        assertEquals(MessageActivity.class.getName(), chat[0].getComponent().getClassName());
        // The chat gets the other user's id as a string under userId.
        assertEquals("" + lily, chat[0].getStringExtra("userId"));
        assertFalse(shown(a.getWindow().getDecorView(), R.id.findMatchSuccess));

        // tapping the heart again takes the like back
        click(inner(rows(rv).get(0)).get(0).findViewById(R.id.heart));
        // A second tap takes the like back, which the server records as -1.
        waitFor(() -> server.like(me, lily) == -1);
    }
}
