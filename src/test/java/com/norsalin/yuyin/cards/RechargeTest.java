/*
 * Exercises the VIP and coin recharge screens and the two VIP dialogs against the test server.
 * Paying with WeChat stops at a toast because no WeChat app is present. Paying with Alipay stores
 * an unpaid order, and the payment answers cancelled. Each payment test reads the order through
 * server.lastOrder, marks it paid with server.markPaid, and then calls the screen's paySuccess to
 * run the success path. Events collects RefreshLikeEnum posts on the default EventBus and stays
 * registered only for one try block.
 */
package com.norsalin.yuyin.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.activity.RechargeUBActivity;
import com.norsalin.yuyin.ui.activity.RechargeVipActivity;
import com.norsalin.yuyin.ui.activity.WebViewActivity;
import com.norsalin.yuyin.ui.dialog.RechargeVipDialog;
import com.norsalin.yuyin.ui.dialog.RechargeVipDialog2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Recharge: VIP (J76), the VIP dialog (J77), coins (J78). Payment answers unpaid; only the test marks an order paid. */
public class RechargeTest extends CardsBase {

    /**
     * EventBus subscriber that records each RefreshLikeEnum posted, so a test can count the posts.
     */
    public static class Events {
        /**
         * Read only after waitFor has seen the success path finish on screen.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(RefreshLikeEnum e) {
            got.add(e);
        }
    }

    private static View item(RecyclerView list, int pos) {
        // findViewHolderForAdapterPosition yields only laid-out rows, so pos must be a row
        // currently on screen.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void checkAlipay(Activity a) {
        ((RadioButton) a.findViewById(R.id.alipay)).setChecked(true);
    }

    @Test
    public void j76_vipPlansOrderUnpaidThenAPaidOrderExtendsVip() {
        int me = signIn(1, 3);
        RechargeVipActivity a = start(RechargeVipActivity.class, null);
        RecyclerView plans = a.findViewById(R.id.recyclerView2), perks = a.findViewById(R.id.recyclerView1);
        // Waits until both lists have loaded: exactly 3 plans and at least one perk.
        waitFor(() -> plans.getAdapter().getItemCount() == 3 && perks.getAdapter().getItemCount() > 0);
        idle(0);
        assertEquals("您还不是vip", text(a, R.id.vip_time));
        assertEquals("Me", text(a, R.id.name));
        // Plan 1 costs 68 and shows a monthly price: 68 / 3 = 22.666…, shown as 22.67. Its order
        // product is vip_3.
        assertEquals("68", text(item(plans, 1), R.id.price));
        assertEquals("￥22.67/月", text(item(plans, 1), R.id.option_text));
        assertTrue(((RadioButton) a.findViewById(R.id.wechat)).isChecked());
        // Selects plan 1 before paying, so the order is for that plan.
        click(item(plans, 1));
        // WeChat Pay: no WeChat app here, so nothing is ordered or paid
        click(a.findViewById(R.id.open));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The WeChat attempt created no order on the server.
        assertNull(server.lastOrder(me));
        // Alipay: the order is stored and handed to Alipay, which answers cancelled
        checkAlipay(a);
        click(a.findViewById(R.id.open));
        // Alipay stores the order asynchronously.
        waitFor(() -> server.lastOrder(me) != null);
        JsonObject order = server.lastOrder(me);
        assertEquals("vip_3", order.get("product").getAsString());
        assertEquals(0, order.get("paid").getAsInt());
        // While the order is unpaid, the server still marks the VIP as expired (1).
        assertEquals(1, server.user(me).get("peiban_is_expired").getAsInt());
        // test only: the order is paid, and the payment reports success
        Events events = new Events();
        // Registered before paySuccess so its refresh post is caught. The finally block
        // unregisters it so it cannot receive posts in later tests.
        EventBus.getDefault().register(events);
        try {
            // markPaid returns true for the stored order id, and the server then counts the order
            // as paid.
            assertTrue(server.markPaid(order.get("order_id").getAsInt()));
            a.paySuccess();
            waitFor(() -> text(a, R.id.vip_time).startsWith("会员到期时间："));
            assertEquals(0, server.user(me).get("peiban_is_expired").getAsInt());
            // paySuccess posts exactly one refresh event.
            assertEquals(1, events.got.size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void j77_vipDialogPicksTheFirstPlanAndStaysUnpaid() {
        int me = signIn(1, 3);
        MainActivity main = start(MainActivity.class, null);
        // Shows the dialog as a fragment of MainActivity. The loop below finds it again by type.
        RechargeVipDialog.getInstance(main, 2);
        idle(0);
        RechargeVipDialog d = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof RechargeVipDialog) d = (RechargeVipDialog) f;
        View v = d.getView();
        RecyclerView plans = v.findViewById(R.id.recyclerView2);
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        ((RadioButton) v.findViewById(R.id.alipay)).setChecked(true);
        click(v.findViewById(R.id.open));
        // Waits for the stored order and for the open button to be enabled again, so the cancelled
        // answer has been handled before the asserts.
        waitFor(() -> server.lastOrder(me) != null && v.findViewById(R.id.open).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast()); // Alipay answered cancelled through payError
        // The dialog orders its first plan, vip_1, where the activity test picked plan 1 (vip_3).
        assertEquals("vip_1", server.lastOrder(me).get("product").getAsString());
        assertEquals(0, server.lastOrder(me).get("paid").getAsInt());
        // A cancelled payment leaves the dialog open.
        assertTrue(d.isAdded());
        assertEquals(1, server.user(me).get("peiban_is_expired").getAsInt());
        // test only: paid; the dialog closes and the find tab lifts the swipe limit
        assertTrue(server.markPaid(server.lastOrder(me).get("order_id").getAsInt()));
        // paySuccess closes the dialog, and the find tab's swipe count then reads as unlimited.
        d.paySuccess();
        idle(0);
        assertFalse(d.isAdded());
        assertEquals("无限次", text(main, R.id.slideNum));
    }

    @Test
    public void closingTheLikesDialogJustAfterItsLikesArriveIsSafe() {
        int me = signIn(1, 3);
        // Adds a user who likes me, so the dialog has a like to show.
        server.setLike(server.addUser(null, "Ann", 2, "1999-01-01", 3), me, true);
        MainActivity main = start(MainActivity.class, null);
        RechargeVipDialog2 d = new RechargeVipDialog2();
        d.show(main.getSupportFragmentManager(), "vip2");
        idle(0);
        View v = d.getView();
        // The hint text appears once the likes have arrived.
        waitFor(() -> text(v, R.id.hint).startsWith("距离你"));
        click(v.findViewById(R.id.close));
        assertFalse(d.isAdded());
        // The test passes only if that delayed work runs after the dialog is gone without
        // throwing.
        idle(600); // the avatars' lines were due 500 ms after the likes
    }

    @Test
    public void j78_coinPackagesOrderUnpaidThenAPaidOrderAddsCoins() throws Exception {
        int me = signIn(1, 3);
        RechargeUBActivity a = start(RechargeUBActivity.class, null);
        RecyclerView packs = a.findViewById(R.id.recyclerView);
        // Waits for all 4 coin packages.
        waitFor(() -> packs.getAdapter().getItemCount() == 4);
        idle(0);
        assertEquals("300", text(item(packs, 1), R.id.virtualCurrency));
        assertEquals("送10U币", text(item(packs, 1), R.id.giftNum));
        assertEquals("¥30", text(item(packs, 1), R.id.realy_money));
        // Package 1 is preselected: 300 coins, 10 bonus coins, 30 yuan.
        assertTrue(item(packs, 1).findViewById(R.id.imgBg).isSelected());
        assertTrue(((RadioButton) a.findViewById(R.id.wechat)).isChecked());
        click(a.findViewById(R.id.open));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastOrder(me));
        // Switches to package 0, whose order is ub_60 with amount 600.
        click(item(packs, 0));
        checkAlipay(a);
        click(a.findViewById(R.id.open));
        waitFor(() -> server.lastOrder(me) != null);
        JsonObject order = server.lastOrder(me);
        assertEquals("ub_60", order.get("product").getAsString());
        assertEquals(600, order.get("amount").getAsInt());
        // The balance stays 0 until the order is paid. markPaid alone then adds the 600 on the
        // server, without paySuccess.
        assertEquals(0, server.user(me).get("user_money").getAsInt());
        assertTrue(server.markPaid(order.get("order_id").getAsInt()));
        assertEquals(600, server.user(me).get("user_money").getAsInt());
        // the consumption record: a page the server makes from the user's orders
        click(a.findViewById(R.id.title_rightText));
        // The title button starts WebViewActivity, and that intent is started so the page URL is
        // loaded.
        WebViewActivity web = start(WebViewActivity.class, nextStarted());
        WebView view = web.findViewById(R.id.webView);
        String url = shadowOf(view).getLastLoadedUrl();
        // The record page lives under the test server's base URL and ends with voiceduser_trade.
        assertTrue(url.startsWith(server.baseUrl()) && url.endsWith("voiceduser_trade"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Copies the extra headers the WebView sent, so this request asks the server for the same
        // user's page.
        for (Map.Entry<String, String> h : shadowOf(view).getLastAdditionalHttpHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        String page = out.toString(StandardCharsets.UTF_8.name());
        // The only order, now paid, is listed with the paid status, and no row shows unpaid.
        assertTrue(page.contains("ub_60") && page.contains("已支付"));
        assertFalse(page.contains("未支付"));
    }
}
