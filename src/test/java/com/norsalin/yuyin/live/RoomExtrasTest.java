/*
 * Tests for the room screen's extra features: gifts paid from coins or from the backpack, the gift
 * mark across grid pages, the fan club dialog, following, editing the notice and background, sound
 * effects and volume, sharing, reporting, and web pages opened from the room. Most tests set up
 * users or balances on the server object, store a session for the acting user and enter as anchor
 * or listener. Some also create a Peer to watch the channel. They then act through the LiveTest
 * helpers and check the server's stored state, the numeric message types Peers received and the
 * text on screen.
 */
package com.norsalin.yuyin.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.live.fragment.GiftFragment;
import com.norsalin.yuyin.live.model.GiftBean;
import com.norsalin.yuyin.ui.activity.RechargeUBActivity;
import com.norsalin.yuyin.ui.activity.WebViewActivity;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Part 2 of the room: J60 gifts, J61 fan club, J62 follow, J64 notice and background, J66 sounds, J67 volume, J70 share, J71 report, J72 pages. */
public class RoomExtrasTest extends LiveTest {

    @Test
    public void giftIsPaidFromTheBalanceAndShownToTheRoom() {
        // With money "100" the balance label reads "10.0", and after a gift the stored money is 90
        // and the label "9.0". So the label shows stored money divided by 10, and this 1-coin gift
        // costs 10 stored units.
        server.editUser(fanId, Collections.singletonMap("money", "100"));
        storeSession(fanId);
        // The anchor Peer joins before the fan enters, so it is in the channel when the gift
        // message (type 30001) is sent.
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        pickGift(a, 0, 1);   // 玫瑰, 1 coin
        assertEquals("10.0", ((TextView) a.findViewById(R.id.tingbi_num)).getText().toString());
        tap(a.findViewById(R.id.give));
        waitFor(() -> anchor.types().contains(30001));
        assertEquals(90, server.user(fanId).get("user_money").getAsInt());
        assertEquals("1", stored().get("reward").getAsString());
        waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.room_gift_num)).getText().toString()));
        assertTrue(messages().contains("玫瑰"));
        assertTrue(shown(a.findViewById(R.id.ll_gift_group)).contains("x1"));   // the combo row
        assertEquals("9.0", ((TextView) a.findViewById(R.id.tingbi_num)).getText().toString());
    }

    @Test
    public void shortBalanceOpensTheTopUpAndGivesNothing() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        // No money is set for the fan here. The tap must start RechargeUBActivity, leave the
        // room's reward at "0" and send no 30001 message.
        pickGift(a, 0, 2);   // 咖啡, 10 coins
        tap(a.findViewById(R.id.give));
        assertEquals(RechargeUBActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", stored().get("reward").getAsString());
        assertFalse(anchor.types().contains(30001));
    }

    @Test
    public void backpackGiftCostsNoCoins() {
        // The fan holds two of gift "3" in the backpack. Giving one leaves user_money at 0 and
        // free_limit at 1.
        server.addBackpack(fanId, "3", 2);
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        pickGift(a, 1, 0);
        tap(a.findViewById(R.id.give));
        waitFor(() -> anchor.types().contains(30001));
        assertEquals(0, server.user(fanId).get("user_money").getAsInt());
        // A second Peer for the fan is made only to call the config endpoint with the fan's token;
        // it also joins the channel.
        String pack = new Peer(fanId, channel).call("live/reward/config", "channel_id", channel).getAsJsonObject("data").get("pack").toString();
        assertTrue(pack, pack.contains("\"free_limit\":1"));
    }

    /** The marked slots of a gift page (a grid of the first tab). */
    private static String marks(GridView page) {
        // A slot counts as marked when its freshly made adapter view has a background. Marked
        // indices are joined, so "3" means slot 3 only and "" means none.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.getCount(); i++)
            if (page.getAdapter().getView(i, null, page).getBackground() != null) sb.append(i);
        return sb.toString();
    }

    @Test
    public void aGiftPickedOnOnePageIsTheOnlyOneMarked() {
        storeSession(fanId);
        LiveRoomActivity a = enter(false);
        pickGift(a, 0, 1);
        List<GiftBean.Gift> gifts = manager().getChannelData().getGiftList(false);
        // The list is doubled in place, and getGiftData(true) then rebuilds the pages from it.
        gifts.addAll(new ArrayList<>(gifts));   // 12 gifts: a page of 8 and one of 4
        GiftFragment tab = (GiftFragment) a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GiftFragment).findFirst().get();
        tab.getGiftData(true);
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        GridView first = (GridView) pager.getChildAt(0), second = (GridView) pager.getChildAt(1);
        assertEquals(4, second.getCount());
        first.performItemClick(null, 3, 3);
        assertEquals("3", marks(first));
        assertEquals("", marks(second));
        pager.setCurrentItem(1, false);
        second.performItemClick(null, 2, 2);
        assertEquals("", marks(first));
        assertEquals("2", marks(second));
        // The stored position is page 1 × 8 slots + slot 2 = 10.
        assertEquals(10, PreferenceHelper.getInt("reawrd_gift_position", -1));
    }

    @Test
    public void theFansDialogClosedBeforeATopUpRefreshLeavesTheRoomRunning() {
        storeSession(fanId);
        LiveRoomActivity a = enter(false);
        waitFor(() -> manager().detail != null);
        Util.getJumpUrl(a, null, null, "peiban://app?action=join_fans_club");
        Dialog fans = ShadowDialog.getLatestDialog();
        // The refresh event is posted while the dialog is open, and the dialog is closed before
        // the main looper runs. Idling two seconds runs any delayed work, and the activity must
        // still not be finishing.
        EventBus.getDefault().post(RefreshLikeEnum.REFRESH);
        fans.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.isFinishing());
    }

    @Test
    public void fanClubStaysUnpaidWithoutCoinsAndJoinsWhenPaid() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        waitFor(() -> manager().detail != null);
        Util.getJumpUrl(a, null, null, "peiban://app?action=join_fans_club");
        View d = dialog();
        waitFor(() -> shown(d.findViewById(R.id.live_fans_products)).contains("推荐"));
        tap(d.findViewById(R.id.live_fans_buy));
        // With no money set the buy must fail with this toast and send no 60007 message.
        waitFor(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(anchor.types().contains(60007));
        server.editUser(fanId, Collections.singletonMap("money", "1000"));
        // After money is set to 1000, the first product is picked. It costs 70 coins, so 700
        // stored units, leaving 300, which the gift panel then shows as "30.0".
        tap(((RecyclerView) d.findViewById(R.id.live_fans_products)).getChildAt(0));   // 7天, 70 coins
        tap(d.findViewById(R.id.live_fans_buy));
        // The join must both reach the anchor as type 60007 and make the fan follow the anchor on
        // the server.
        waitFor(() -> anchor.types().contains(60007) && server.follows(fanId, anchorId));
        assertEquals(300, server.user(fanId).get("user_money").getAsInt());
        waitFor(() -> messages().contains("听众阿杰"));
        pickGift(a, 0, 1);
        assertEquals("30.0", ((TextView) a.findViewById(R.id.tingbi_num)).getText().toString());
    }

    @Test
    public void followTheAnchorFromTheRoom() {
        storeSession(fanId);
        LiveRoomActivity a = enter(false);
        View follow = a.findViewById(R.id.fans_follow);
        // The tag reaching Boolean.FALSE is the sign that the follow state has loaded, so the tap
        // does not race it.
        waitFor(() -> Boolean.FALSE.equals(follow.getTag()));
        tap(follow);
        waitFor(() -> follow.getVisibility() == View.GONE);
        assertTrue(server.follows(fanId, anchorId));
    }

    @Test
    public void anchorEditsTheNoticeAndBackground() throws Exception {
        storeSession(anchorId);
        LiveRoomActivity a = enter(true);
        Peer fan = new Peer(fanId, channel);
        tap(a.findViewById(R.id.notice_button));
        View d = dialog();
        ((TextView) d.findViewById(R.id.edit_notice)).setText("周五唱歌夜");
        tap(d.findViewById(R.id.room_bg));
        // The picker intent is captured so the result below can be delivered to it.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File png = new File(a.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 20x40 PNG is written to the cache dir, and its path is used as both the path
            // and the compressed path of the picked media.
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setCompressPath(png.getPath());
        media.setMimeType("image/png");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        tap(d.findViewById(R.id.save_notice));
        // Saving must send both a notice message (60000) and a background message (40006) to the
        // fan.
        waitFor(() -> fan.types().contains(60000) && fan.types().contains(40006));
        assertEquals("周五唱歌夜", stored().get("notice").getAsString());
        String bg = stored().get("background_image").getAsString();
        assertTrue(bg.startsWith("http"));
        // The background message's content must be the URL the server stored.
        assertEquals(bg, fan.got.get(fan.types().indexOf(40006)).get("content").getAsString());
        waitFor(() -> a.findViewById(R.id.live_bg_shadow).getVisibility() == View.VISIBLE);
        tap(a.findViewById(R.id.notice_button));
        // The second round clears the background. The test waits for a second 40006, since
        // lastIndexOf then passes the first indexOf.
        tap(dialog().findViewById(R.id.close_bg));
        tap(dialog().findViewById(R.id.save_notice));
        waitFor(() -> fan.types().lastIndexOf(40006) > fan.types().indexOf(40006));
        assertEquals("", stored().get("background_image").getAsString());
        waitFor(() -> a.findViewById(R.id.live_bg_shadow).getVisibility() == View.GONE);
    }

    @Test
    public void anchorOpensSoundEffectsAndVolume() throws Exception {
        storeSession(anchorId);
        LiveRoomActivity a = enter(true);
        tap(a.findViewById(R.id.btn_changer));
        String effects = shown(ShadowDialog.getLatestDialog().findViewById(R.id.recycleView));
        for (String e : new String[]{"尴尬", "欢呼", "灵异", "么么哒", "魔性", "鼓掌", "乌鸦", "大笑"}) assertTrue(e, effects.contains(e));
        ShadowDialog.getLatestDialog().dismiss();
        tap(a.findViewById(R.id.btn_speaker));
        tap(dialog(), "音量");
        SeekBar music = ShadowDialog.getLatestDialog().findViewById(R.id.seekbar1);
        // The listener is called directly with progress 40 from the user, bypassing any touch on
        // the bar.
        shadowOf(music).getOnSeekBarChangeListener().onProgressChanged(music, 40, true);
        assertEquals(40, PreferenceHelper.getInt("AudioMixingVolume", 0));
        // The private mixingVolume field is read from the engine that RtcEngine.create returns, to
        // check the volume reached the engine and not just the preference.
        java.lang.reflect.Field f = io.agora.rtc.RtcEngine.class.getDeclaredField("mixingVolume");
        f.setAccessible(true);
        assertEquals(40, f.getInt(io.agora.rtc.RtcEngine.create(null, null, null)));
    }

    @Test
    public void listenerSharesTheRoom() {
        // A package named com.tencent.mm is installed in the package-manager shadow, so the share
        // dialog finds it installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        waitFor(() -> manager().detail != null);
        tap(a.findViewById(R.id.share_live_member));
        tap(dialog().findViewById(R.id.wechat));
        // The share must both reach the anchor as type 10002 and be stored in the room's messages.
        waitFor(() -> anchor.types().contains(10002));
        assertTrue(stored().getAsJsonArray("messages").toString().contains("\"type\":10002"));
    }

    @Test
    public void listenerReportsTheRoom() {
        storeSession(fanId);
        LiveRoomActivity a = enter(false);
        tap(a.findViewById(R.id.live_report));
        View d = dialog();
        tap(d.findViewById(R.id.label1));
        tap(d.findViewById(R.id.report));
        // The report counts as sent once any stored report mentions this channel.
        waitFor(() -> server.reports().toString().contains(channel));
    }

    @Test
    public void rankingPageShowsGiftTotals() {
        server.editUser(fanId, Collections.singletonMap("money", "100"));
        storeSession(fanId);
        new Peer(anchorId, channel);
        Peer fan = new Peer(fanId, channel);
        // The fan gives gift "3" over HTTP before entering, so the ranking page has a total to
        // show.
        fan.call("live/reward/give", "channel_id", channel, "gift_id", "3", "num", "1", "to_user_ids", "" + anchorId);
        LiveRoomActivity a = enter(false);
        waitFor(() -> manager().detail != null);
        tap(a.findViewById(R.id.shouhu));
        Intent next = shadowOf(a).getNextStartedActivity();
        // The started intent is built into a real WebViewActivity, so the URL and headers its
        // WebView loaded can be read.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.contains("rankingcurrenthtml?channel_id=" + channel));
        assertEquals(PreferenceHelper.getString("token", ""), shadowOf(view).getLastAdditionalHttpHeaders().get("token"));
        // The loaded URL is passed through OKhttpRequest.getUrl and fetched with the fan's token,
        // as a browser would load the page.
        String page = fan.get(new OKhttpRequest().getUrl(url));
        assertTrue(page, page.contains("听众阿杰 10"));
    }

    @Test
    public void anchorOpensTodaysTasks() {
        storeSession(anchorId);
        LiveRoomActivity a = enter(true);
        tap(a.findViewById(R.id.toDay_task));
        // The task page's URL extra must be exactly the base URL, the task path and this channel
        // id.
        assertEquals(server.baseUrl() + "user/task/index?channel_id=" + channel, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }
}
