/*
 * Robolectric tests that check three room rules: a room the anchor has ended, a room whose chat
 * input the anchor has muted, and a seat the anchor has closed. Each test stores a session, lets a
 * Peer send a typed message on the room's channel and enters LiveRoomActivity. It then waits for
 * the screen to react and checks the room record that stored() returns.
 */
package com.norsalin.yuyin.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Rules the room jobs rest on: an ended room, a muted room, a closed seat. */
public class RoomRulesTest extends LiveTest {

    /**
     * Resolves a string resource through the Robolectric application, so assertions compare
     * against the app's own wording.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void endedRoomTellsTheListenerAndCloses() {
        storeSession(fanId);
        // The 40005 is sent before enter(), so the listener must still learn of it on entry and
        // not only while already inside.
        new Peer(anchorId, channel).say(40005);
        LiveRoomActivity a = enter(false);
        waitFor(() -> withText(dialog(), str(R.string.live_is_finish)) != null);
        tap(dialog(), str(R.string.i_know));
        assertTrue(a.isFinishing());
        // Closing the dialog must also drop the fan from the stored members array, which is
        // searched as JSON text for the id.
        assertFalse(stored().getAsJsonArray("members").toString().contains("" + fanId));
    }

    @Test
    public void anchorWhoDeniesTheMicrophoneLeavesNothingHeld() {
        storeSession(anchorId);
        // RECORD_AUDIO is denied before entry, and the denial is fed back by hand with the request
        // code Robolectric recorded for the activity's last permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        LiveRoomActivity a = enter(new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
                .putExtra(LiveRoomActivity.BUNDLE_KEY_CHANNEL_ID, channel).putExtra(LiveRoomActivity.ISANCHOR, true));
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        tap(dialog(), "finish");
        // After the finish button and a pause of the room, neither the latest wake lock nor the
        // activity's EventBus registration may remain.
        room.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void anchorMutesTheRoomInput() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        LiveRoomActivity a = enter(false);
        TextView input = a.findViewById(R.id.et_input);
        // A 40004 with status "1" must disable the input, set the muted hint and set disableInput
        // in the stored room.
        anchor.say(40004, "status", "1");
        waitFor(() -> !input.isEnabled());
        assertEquals(str(R.string.open_all_disable_input), input.getHint().toString());
        assertTrue(stored().get("disableInput").getAsBoolean());
    }

    @Test
    public void listenerCannotTakeAClosedSeat() {
        storeSession(fanId);
        Peer anchor = new Peer(anchorId, channel);
        enter(false);
        // Position "0" is the first seat; once that seat shows the closed label, tapping it must
        // open no popup.
        anchor.say(20004, "position", "0");
        waitFor(() -> shown(seat(0)).contains(str(R.string.live_seat_closed)));
        tap(seat(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(stored().getAsJsonArray("seats").get(0).getAsJsonObject().get("closed").getAsBoolean());
    }
}
