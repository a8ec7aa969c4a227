/*
 * Exercises the profile editor and the screens it opens. Each test signs in through
 * HomepageTest.signIn and checks results on the test server and in UserInfo. The helpers here also
 * serve RulesTest: openEditor builds a resumed editor, pick answers the photo picker with
 * temporary files, png makes small distinct byte arrays, fetch downloads a served URL and pics
 * reads the user's pic_list from the server. Screens the editor opens are built from its recorded
 * launch intent, so the extras the editor passes reach them as they would in the app.
 */
package com.norsalin.yuyin.profile;

import static com.norsalin.yuyin.profile.HomepageTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.norsalin.yuyin.ui.activity.PersonalTagsActivity;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zyyoona7.wheel.WheelView;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsalin.yuyin.AppTest;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.EditNicknameOrSignActivity;
import com.norsalin.yuyin.ui.activity.EditingMaterialsActivity;
import com.norsalin.yuyin.ui.activity.PersonalHomepageActivity;
import com.norsalin.yuyin.ui.model.UserInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Profile editing: J35-J39. */
public class EditTest extends AppTest {

    /**
     * setup() takes the editor through create, start and resume with no launch intent.
     */
    static EditingMaterialsActivity openEditor() {
        return Robolectric.buildActivity(EditingMaterialsActivity.class).setup().get();
    }

    /**
     * The eight-byte PNG signature plus one byte of colour. The cast keeps only the low 8 bits, so
     * png(1) and png(257) are identical while png(1) and png(2) differ in their last byte.
     */
    static byte[] png(int colour) {
        return new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, (byte) colour};
    }

    /** Taps a photo slot, then answers the picker with these files as PictureSelector would. */
    static void pick(EditingMaterialsActivity e, int slot, byte[]... files) throws Exception {
        // The slot is an adapter position; tapping its item view starts the picker for a result.
        RecyclerView grid = e.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(slot).itemView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(e).getNextStartedActivityForResult();
        // 188 is the request code the editor uses for the picker, and receiveResult below answers
        // that same intent so the result reaches the matching branch.
        assertEquals(188, picker.requestCode);
        List<LocalMedia> media = new ArrayList<>();
        // Each byte array becomes its own temporary file, used as both original and compressed
        // path and added in the order given.
        for (byte[] b : files) {
            File f = File.createTempFile("pick", ".png");
            Files.write(f.toPath(), b);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            media.add(m);
        }
        shadowOf(e).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    /**
     * Reads the whole body at a URL, used to compare served photos with the bytes that were
     * picked.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads the user's current pic_list straight from the server rather than the cache, so each
     * call reflects edits made since the last one.
     */
    static JsonArray pics(int user) {
        return server.user(user).getAsJsonArray("pic_list");
    }

    @Test
    public void j35_editOpensFromTheOwnHomepageWhichReloadsOnReturn() {
        // Opening one's own homepage shows the edit button, which launches the editor for a result
        // with request code 293.
        int me = signIn("13900000001", "Me");
        PersonalHomepageActivity a = HomepageTest.open(me);
        waitFor(() -> text(a, R.id.name).equals("Me"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit).getVisibility());
        click(a, R.id.edit);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(293, next.requestCode);
        // The editor is built from the recorded intent, and its nickname row passes the current
        // nickname as the content extra.
        EditingMaterialsActivity e = Robolectric.buildActivity(EditingMaterialsActivity.class, next.intent).setup().get();
        click(e, R.id.nicknameLayout);
        Intent nick = shadowOf(e).getNextStartedActivity();
        assertEquals(EditNicknameOrSignActivity.class.getName(), nick.getComponent().getClassName());
        assertEquals("Me", nick.getStringExtra("content"));
        // The back icon finishes with RESULT_OK even though nothing was changed.
        click(e, R.id.title_leftIco);
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The profile is changed behind the app's back: a new intro, and pic_list cut to the old
        // second photo. That JsonElement's toString is already a quoted string, which gives a
        // one-element JSON array.
        Map<String, String> edit = new HashMap<>();
        edit.put("intro", "changed elsewhere");
        edit.put("pic_list", "[" + pics(me).get(1) + "]");
        server.editUser(me, edit);
        // Handing the result to the homepage must trigger a reload, shown by the new intro
        // appearing. pics(me) now holds one entry, so get(0) is the former second photo, and
        // UserInfo's list must match it.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(a, R.id.innerMonologue).equals("changed elsewhere"));
        assertEquals(Collections.singletonList(pics(me).get(0).getAsString()), UserInfo.getInstance().getPic_list());
    }

    @Test
    public void j36_newPhotosAreUploadedServedBackAndSavedAsTheWall() throws Exception {
        int me = signIn("13900000011", "Me");
        JsonArray before = pics(me);
        EditingMaterialsActivity e = openEditor();
        // The signed-in user has two photos in slots 0 and 1, and the two new files are picked
        // from slot 2.
        pick(e, 2, png(1), png(2));
        click(e, R.id.title_rightText);
        waitFor(e::isFinishing);
        JsonArray after = pics(me);
        // Saving gives four photos: slot 1 is untouched, and slots 2 and 3 serve back exactly the
        // picked bytes in pick order.
        assertEquals(4, after.size());
        assertEquals(before.get(1), after.get(1));
        assertArrayEquals(png(1), fetch(after.get(2).getAsString()));
        assertArrayEquals(png(2), fetch(after.get(3).getAsString()));
    }

    @Test
    public void j37_nicknameIsSavedAndShownBackOnTheEditScreen() {
        int me = signIn("13900000021", "Me");
        EditingMaterialsActivity e = openEditor();
        click(e, R.id.nicknameLayout);
        EditNicknameOrSignActivity n = Robolectric.buildActivity(EditNicknameOrSignActivity.class,
                shadowOf(e).getNextStartedActivity()).setup().get();
        ((EditText) n.findViewById(R.id.editText)).setText("Neo");
        // The counter shows the length of the typed text, 3 for Neo.
        assertEquals("已输入3字", text(n, R.id.inputNum));
        click(n, R.id.title_rightText);
        waitFor(n::isFinishing);
        // Saving closes the nickname screen, and the new name appears on the still-open editor, on
        // the server and in UserInfo.
        assertEquals("Neo", text(e, R.id.nickname));
        assertEquals("Neo", server.user(me).get("username").getAsString());
        assertEquals("Neo", UserInfo.getInstance().getUsername());
    }

    @Test
    public void j38_heightFromTheWheelIsSaved() {
        int me = signIn("13900000031", "Me");
        EditingMaterialsActivity e = openEditor();
        click(e, R.id.heightLayout);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView<String> wheel = d.findViewById(R.id.wheelView);
        // With no height set, the wheel opens on 170cm.
        assertEquals("170cm", wheel.getSelectedItemData());
        // A drag from the wheel's middle upward by 60dp, converted to pixels with the display
        // density, moves to a larger value. How far it moves depends on item height, so the test
        // only requires cm > 170 and then reuses the picked text as the expected value.
        float y = wheel.getHeight() / 2f, dy = 60 * e.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y - dy, 0));
        String picked = wheel.getSelectedItemData();
        int cm = Integer.parseInt(picked.replace("cm", ""));
        assertTrue(cm > 170);
        // Confirming saves and closes the dialog; the editor row shows the picked text and the
        // server holds the number without cm.
        click(d, R.id.sure);
        waitFor(() -> !d.isShowing());
        assertEquals(picked, text(e, R.id.height));
        assertEquals(cm, server.user(me).get("height").getAsInt());
    }

    @Test
    public void j39_aCreatedTagIsListedAndTheChosenTagsAreSaved() {
        int me = signIn("13900000041", "Me");
        EditingMaterialsActivity e = openEditor();
        click(e, R.id.tagLayout);
        PersonalTagsActivity t = Robolectric.buildActivity(PersonalTagsActivity.class, shadowOf(e).getNextStartedActivity()).setup().get();
        TagFlowLayout flow = t.findViewById(R.id.flowLayout);
        // The tag screen opens with 12 tags, and a created tag is added at the end, index 12, once
        // the server has stored it as the user's first custom tag.
        assertEquals(12, flow.getChildCount());
        click(t, R.id.createTagBtn);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText("咖啡");
        click(d, R.id.sure);
        waitFor(() -> flow.getChildCount() == 13);
        assertEquals("咖啡", server.user(me).getAsJsonArray("user_define_tag").get(0).getAsJsonObject().get("tag_name").getAsString());
        // Tapping index 0 and index 12 selects the first listed tag and the new one. Saving joins
        // them in that order with 、 for display and stores them as a JSON array.
        flow.getChildAt(0).performClick();
        flow.getChildAt(12).performClick();
        click(t, R.id.title_rightText);
        waitFor(t::isFinishing);
        assertEquals("旅行、咖啡", text(e, R.id.tag));
        assertEquals("[\"旅行\",\"咖啡\"]", server.user(me).get("tags").toString());
    }
}
