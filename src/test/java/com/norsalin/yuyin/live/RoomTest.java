/*
 * Robolectric tests that walk a voice room from both sides: entering by link, chat, seats, the
 * member card, the notice, the member list, leaving, ending, kicking, and a guest who signs in
 * while inside. Each test stores a session for the fan or the anchor, creates a Peer for the other
 * side on the same channel and enters LiveRoomActivity. Most tests then wait until three things
 * agree: what the screen shows, the message types the peer has received, and the room record
 * returned by stored().
 */
package com.norsalin.yuyin.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.LoginStateEnum;
import com.norsalin.yuyin.live.activity.LiveMemberListActivity;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.utils.Util;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Part 1 of the room: J57 enter, J58 chat, J59 seats, J63 card, J65 notice, J73 members, J74 leave, J75 login inside. */
public class RoomTest extends LiveTest {

    /**
     * Formats a string resource with arguments, so values such as the listener count compare in
     * the app's own wording.
     */
    private static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * The stored members array as JSON text; tests check membership by searching this text for an
     * id.
     */
    private static String members(JsonObject room) {
        return room.getAsJsonArray("members").toString();
    }

    @Test
    public void audienceEntersThroughTheVoiceLiveLink() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        anchor.say(10000, "content", "大家好");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The room is reached through Util.getJumpUrl from a plain activity, and the intent that
        // call starts is what enter() opens.
        Util.getJumpUrl(from, null, null, "peiban://app?action=voice_live&channel_id=" + channel);
        LiveRoomActivity a = enter(shadowOf(from).getNextStartedActivity());
        // Entry counts only once the anchor has received a 40002 and the room name has loaded.
        waitFor(() -> anchor.types().contains(40002) && text(a, R.id.room_name).equals("主播小美"));
        // The foreground service's notification title, read from its android.title extra, must
        // also carry the anchor's name.
        waitFor(() -> "主播小美正在直播中...".equals(shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title")));
        assertEquals("0", text(a, R.id.room_gift_num));
        assertEquals(str(R.string.now_listener_member, 2), text(a, R.id.audience_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.give_gift).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_seat_grid).getVisibility());
        assertTrue(members(stored()).contains(String.valueOf(fanId)));
        waitFor(() -> manager().getChannelData().getGiftData("2") != null && messages().contains("大家好"));
        // The follow button's tag must be Boolean.FALSE for a fan who does not yet follow the
        // anchor.
        assertEquals(Boolean.FALSE, a.findViewById(R.id.fans_follow).getTag());
    }

    @Test
    public void anchorEntersAndSeesListenersArrive() {
        storeSession(anchorId);
        LiveRoomActivity a = enter(true);
        waitFor(() -> text(a, R.id.room_name).equals("主播小美"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.live_status).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.give_gift).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());   // the anchor is offered the share sheet
        // Creating the fan's Peer joins the channel; the anchor's count line and audience strip
        // must then update with no action from the anchor.
        new Peer(fanId, channel);
        waitFor(() -> text(a, R.id.audience_num).equals(str(R.string.now_listener_member, 2)));
        RecyclerView strip = a.findViewById(R.id.rv_audience_grid);
        // After the fan joins, the strip holds one item while the count line is formatted with 2.
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
    }

    @Test
    public void guestEntersWithTheRoomsTemporaryIdAndRejoinsAfterLogin() {
        // No session is stored, so the room is entered as a guest, and the first id the anchor
        // sees join is the guest's.
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        waitFor(() -> !anchor.joined.isEmpty());
        String guest = anchor.joined.get(0);
        assertTrue(Integer.parseInt(guest) >= 900000001);
        assertTrue(members(stored()).contains(guest));
        storeSession(fanId);
        // Posting LoginStateEnum.SUCCESS on the default EventBus must make the room rejoin with
        // the fan's id and swap the guest id for it in the stored members.
        EventBus.getDefault().post(LoginStateEnum.SUCCESS);
        waitFor(() -> anchor.joined.contains(String.valueOf(fanId)));
        waitFor(() -> members(stored()).contains(String.valueOf(fanId)) && !members(stored()).contains(guest));
        // The count stays at 2 after the swap, so the guest is not counted alongside the fan.
        assertEquals(str(R.string.now_listener_member, 2), text(a, R.id.audience_num));
    }

    @Test
    public void chatGoesToEveryMemberAndIsStored() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        tap(a.findViewById(R.id.et_input));
        View input = dialog();
        // The test waits until the input dialog's recycleView has items before it types and sends.
        waitFor(() -> ((RecyclerView) input.findViewById(R.id.recycleView)).getAdapter().getItemCount() > 0);
        ((TextView) input.findViewById(R.id.input_text)).setText("晚上好");
        tap(input.findViewById(R.id.send_text));
        // The anchor receiving a 10000 confirms the send; only then are the local list and the
        // stored messages checked.
        waitFor(() -> anchor.types().contains(10000));
        assertTrue(messages().contains("晚上好"));
        waitFor(() -> stored().getAsJsonArray("messages").toString().contains("晚上好"));
        anchor.say(10000, "content", "欢迎阿杰");
        waitFor(() -> messages().contains("欢迎阿杰"));
    }

    @Test
    public void listenerTakesASeatIsMutedInvitedAndSeatsClose() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        // The seat tap waits until manager().detail is set.
        waitFor(() -> manager().detail != null);
        tap(seat(1));
        // Choosing to_broadcast in the seat popup must place the fan on seat 1 and reach the
        // anchor as a 20001.
        tap(popup(), str(R.string.to_broadcast));
        waitFor(() -> shown(seat(1)).contains("听众阿杰") && anchor.types().contains(20001));
        // the app sends the seat over RTM before it stores it
        waitFor(() -> String.valueOf(fanId).equals(stored().getAsJsonArray("seats").get(1).getAsJsonObject().get("user_id").getAsString()));
        // A 20007 naming the fan with status "1" must show the seat's mute icon and set muted on
        // the stored seat.
        anchor.say(20007, "to_user_id", "" + fanId, "status", "1");
        waitFor(() -> seat(1).findViewById(R.id.live_seat_mute).getVisibility() == View.VISIBLE);
        assertTrue(stored().getAsJsonArray("seats").get(1).getAsJsonObject().get("muted").getAsBoolean());
        tap(seat(1));
        tap(popup(), str(R.string.to_audience));
        waitFor(() -> !shown(seat(1)).contains("听众阿杰"));
        // A 20009 naming the fan must raise the invite dialog; agreeing must reach the anchor as a
        // 20013 and place the fan on seat 0.
        anchor.say(20009, "to_user_id", "" + fanId);
        waitFor(() -> withText(dialog(), str(R.string.invite_open_mic)) != null);
        tap(dialog(), str(R.string.agree_invite));
        waitFor(() -> anchor.types().contains(20013) && shown(seat(0)).contains("听众阿杰"));
        // A bare 20005 must hide the seat grid, clear seatIsOpen and leave the fan on no seat,
        // where indexOfSeat returns -1.
        anchor.say(20005);
        waitFor(() -> a.findViewById(R.id.rv_seat_grid).getVisibility() == View.GONE);
        assertFalse(stored().get("seatIsOpen").getAsBoolean());
        assertEquals(-1, manager().getChannelData().indexOfSeat("" + fanId));
    }

    @Test
    public void anchorMovesAListenerOffAndClosesAllSeats() {
        storeSession(anchorId);
        LiveRoomActivity a = enter(true);
        Peer fan = new Peer(fanId, channel);
        // The fan's peer claims seat 2 directly, without any tap in the app, and the anchor's
        // screen must show it there.
        fan.say(20001, "position", "2");
        waitFor(() -> shown(seat(2)).contains("听众阿杰"));
        tap(seat(2));
        tap(popup(), str(R.string.to_audience));
        waitFor(() -> fan.types().contains(20002));
        // A vacated seat stays in the stored array, with its user_id set to an empty string.
        waitFor(() -> "".equals(stored().getAsJsonArray("seats").get(2).getAsJsonObject().get("user_id").getAsString()));
        // The mic button asks for confirmation; after sure, the fan must receive a 20005, the grid
        // must be hidden and seatIsOpen must turn false.
        tap(a.findViewById(R.id.btn_mic));
        tap(dialog(), str(R.string.sure));
        waitFor(() -> fan.types().contains(20005));
        assertEquals(View.GONE, a.findViewById(R.id.rv_seat_grid).getVisibility());
        waitFor(() -> !stored().get("seatIsOpen").getAsBoolean());
    }

    @Test
    public void anchorInvitesFromTheMemberList() {
        storeSession(anchorId);
        LiveRoomActivity a = enter(true);
        Peer fan = new Peer(fanId, channel);
        // The member list is opened only after the channel data holds the fan.
        waitFor(() -> manager().getChannelData().getMember("" + fanId) != null);
        tap(a.findViewById(R.id.audience_more));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveMemberListActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the test builds
        // LiveMemberListActivity from that intent itself.
        LiveMemberListActivity list = Robolectric.buildActivity(LiveMemberListActivity.class, next).setup().get();
        waitFor(() -> shown(list.findViewById(R.id.live_member_list)).contains("听众阿杰"));
        assertTrue(shown(list.findViewById(R.id.live_member_list)).contains("主播小美"));
        RecyclerView rv = list.findViewById(R.id.live_member_list);
        // Only invite buttons that are visible get tapped; the fan must then receive a 20009.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View invite = rv.getChildAt(i).findViewById(R.id.live_member_invite);
            if (invite.getVisibility() == View.VISIBLE) tap(invite);
        }
        waitFor(() -> fan.types().contains(20009));
        // The fan answers with a 20001 for seat 0 and a 20013 carrying the invite-accepted text,
        // which must appear on the seat and in the chat list.
        fan.say(20001, "position", "0");
        fan.say(20013, "content", str(R.string.invite_open_mic_success, "听众阿杰"));
        waitFor(() -> shown(seat(0)).contains("听众阿杰") && messages().contains("已接受上麦邀请"));
    }

    @Test
    public void memberCardShowsTheAnchor() {
        // The anchor's intro is edited on the server before entry, so the card must show data
        // loaded from the server.
        server.editUser(anchorId, java.util.Collections.singletonMap("intro", "爱唱歌"));
        storeSession(fanId);
        LiveRoomActivity a = enter(false);
        tap(a.findViewById(R.id.head_image));
        View card = dialog();
        waitFor(() -> ((TextView) card.findViewById(R.id.anthor_name)).getText().toString().equals("主播小美"));
        assertTrue(shown(card).contains("爱唱歌"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.follow).getVisibility());
    }

    @Test
    public void audienceReadsTheNotice() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        // A 60000 is sent before entry; the web view must then load exactly the notice_url held in
        // the stored room.
        anchor.say(60000, "content", "今晚聊电影");
        LiveRoomActivity a = enter(false);
        tap(a.findViewById(R.id.notice_button));
        WebView web = dialog().findViewById(R.id.webView);
        assertEquals(stored().get("notice_url").getAsString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void audienceLeavesAndIsGoneEverywhere() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        tap(a.findViewById(R.id.btn_exit));
        tap(dialog(), str(R.string.sure_exit));
        // Leaving counts once the anchor has received a 40001 and seen the fan leave the channel;
        // the stored members must then lack the fan.
        waitFor(() -> anchor.types().contains(40001) && anchor.left.contains("" + fanId));
        waitFor(() -> !members(stored()).contains("" + fanId));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anchorEndsTheLiveAndTheAudienceIsTold() {
        storeSession(anchorId);
        LiveRoomActivity a = enter(true);
        Peer fan = new Peer(fanId, channel);
        tap(a.findViewById(R.id.btn_exit));
        tap(dialog(), str(R.string.sure_exit));
        // Ending waits on two signs: the fan receives a 40005, and the stored room has
        // roomIsFinish set to true.
        waitFor(() -> fan.types().contains(40005) && stored().get("roomIsFinish").getAsBoolean());
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("主播小美", ((TextView) popup().findViewById(R.id.live_finish_name)).getText().toString());
        // The anchor's finish popup has a live_finish_time view, while the listener's popup in
        // audienceSeesTheEnd has none.
        assertNotNull(popup().findViewById(R.id.live_finish_time));
    }

    @Test
    public void audienceSeesTheEnd() {
        // The fan is given 100 coins on the server so that the 10-coin gift can be paid for.
        server.editUser(fanId, Collections.singletonMap("money", "100"));
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        pickGift(a, 0, 2);   // 咖啡, 10 coins
        tap(a.findViewById(R.id.give));
        waitFor(() -> anchor.types().contains(30001));
        anchor.say(40005);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("主播小美", ((TextView) popup().findViewById(R.id.live_finish_name)).getText().toString());
        // The reward line is formatted with "10", the price of the one gift sent.
        assertEquals(str(R.string.live_finish_my_reward, "10"), ((TextView) popup().findViewById(R.id.live_finish_reward)).getText().toString());
        assertNull(popup().findViewById(R.id.live_finish_time));
    }

    @Test
    public void kickedListenerIsToldAndLeaves() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        anchor.say(40003, "to_user_id", "" + fanId);
        // This check runs right after the 40003 with no wait, so the stored members must already
        // lack the fan at that point.
        assertFalse(members(stored()).contains("" + fanId));
        waitFor(() -> withText(dialog(), str(R.string.user_kick_room)) != null);
        tap(dialog(), str(R.string.i_know));
        waitFor(() -> anchor.left.contains("" + fanId));
        assertTrue(a.isFinishing());
    }
}
