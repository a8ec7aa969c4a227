/*
 * Drives the onboarding screens one at a time against the in-process test server. Each test
 * creates a user with server.addUser, stores its session, opens one screen and taps through it. It
 * then checks the next launched activity, the server's record of the user and, where relevant, the
 * cached UserInfo. The screens chain by launching the next one, so each test compares only the
 * class name of that launch and never runs the launched screen. The last test covers a gender
 * change the server refuses, where nothing is launched and the screen stays open.
 */
package com.norsalin.yuyin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.AgeConstellationActivity;
import com.norsalin.yuyin.ui.activity.FillInTheAvatarActivity;
import com.norsalin.yuyin.ui.activity.FillInTheNicknameActivity;
import com.norsalin.yuyin.ui.activity.GenderSelectionActivity;
import com.norsalin.yuyin.ui.activity.MainActivity;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The onboarding steps after a first login: J17-J20, each saved on the server. */
public class OnboardingTest extends LoginBase {

    /**
     * Takes the launch returned by nextStart() and keeps only its target class name, so tests can
     * compare screens by class.
     */
    static String started() {
        return nextStart().getComponent().getClassName();
    }

    @Test
    public void j17_genderIsSavedAndTheBirthdayStepFollows() {
        // Gender is 0 here and the first choice is accepted; the refusal test below starts from
        // gender 1 instead.
        int id = server.addUser("13900000170", "Ivy", 0, "", 0);
        storeSession(id);
        GenderSelectionActivity g = open(GenderSelectionActivity.class, null);
        click(g, R.id.nextStep);
        // Tapping next before any choice only raises a toast and saves nothing.
        assertEquals(string(R.string.please_select_gender), ShadowToast.getTextOfLatestToast());
        click(g, R.id.woman);
        // Picking woman disables that button, and the saved server value 2 below is what that
        // choice maps to.
        assertFalse(g.findViewById(R.id.woman).isEnabled());
        click(g, R.id.nextStep);
        assertEquals(AgeConstellationActivity.class.getName(), started());
        assertEquals(2, server.user(id).get("gender").getAsInt());
    }

    @Test
    public void j18_birthdayAndConstellationAreSavedAndReadBack() {
        int id = server.addUser("13900000180", "Jade", 2, "", 0);
        storeSession(id);
        // DatePicker months are zero-based, so the updateDate(1998, 2, 21) call that follows
        // selects 21 March 1998, which is read back as 1998-03-21.
        AgeConstellationActivity a = open(AgeConstellationActivity.class, null);
        ((DatePicker) a.findViewById(R.id.datePicker)).updateDate(1998, 2, 21);
        assertEquals("白羊座", text(a, R.id.constellationText));
        // Age is whole years from the birthday to today as Period.getYears gives them, so the
        // expected text moves with the clock: on 20 March the age is one less than on 21 March.
        int age = Period.between(LocalDate.of(1998, 3, 21), LocalDate.now()).getYears();
        assertEquals(age + "岁", text(a, R.id.ageText));
        click(a, R.id.nextStep);
        // the nickname is set already, no photo yet: the avatar step is next
        assertEquals(FillInTheAvatarActivity.class.getName(), started());
        // The birthday and constellation land both on the server and in the cached UserInfo, whose
        // getAge agrees with the value computed above.
        JsonObject u = server.user(id);
        assertEquals("1998-03-21", u.get("birthday").getAsString());
        assertEquals("白羊座", u.get("astro").getAsString());
        assertEquals("1998-03-21", UserInfo.getInstance().getBirthday());
        assertEquals(age, UserInfo.getInstance().getAge());
    }

    @Test
    public void j19_nicknameIsSavedAndTheAvatarStepFollows() {
        // This user starts with an empty nickname.
        int id = server.addUser("13900000190", "", 1, "1991-01-01", 0);
        storeSession(id);
        FillInTheNicknameActivity n = open(FillInTheNicknameActivity.class, null);
        EditText edit = n.findViewById(R.id.editText);
        // Three spaces count as empty: the screen shows the empty-nickname toast and launches
        // nothing, so the later started() still reads the avatar launch.
        edit.setText("   ");
        click(n, R.id.nextStep);
        assertEquals(string(R.string.nickname_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        edit.setText("Kiki");
        click(n, R.id.nextStep);
        assertEquals(FillInTheAvatarActivity.class.getName(), started());
        assertEquals("Kiki", server.user(id).get("username").getAsString());
        assertEquals(1, server.user(id).get("is_modify_nickname").getAsInt());
        assertEquals("Kiki", UserInfo.getInstance().getUsername());
    }

    @Test
    public void j20_firstAvatarIsUploadedStoredAndServedBack() throws Exception {
        int id = server.addUser("13900000200", "Lulu", 2, "1994-04-04", 0);
        storeSession(id);
        FillInTheAvatarActivity v = open(FillInTheAvatarActivity.class, null);
        // Opening the avatar screen leaves upload_head set to true in preferences.
        assertTrue(PreferenceHelper.getBoolean("upload_head", false));
        // With no photo picked, next launches nothing, which is why the following nextStart()
        // returns the gallery launch opened by tapping the image.
        click(v, R.id.nextStep); // nothing picked: nothing is sent
        click(v, R.id.image);
        Intent gallery = nextStart();

        // A real 40 by 40 PNG with one coloured pixel is written to the cache directory, so the
        // upload carries a genuine image whose bytes can be compared later.
        File photo = new File(app().getCacheDir(), "avatar.png");
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xE91E63);
        ImageIO.write(img, "png", photo);
        // The LocalMedia uses the same file as original and compressed path and is marked
        // compressed; putIntentResult packs it in PictureSelector's result format, and
        // receiveResult hands it to the activity as the gallery intent's result with RESULT_OK.
        LocalMedia m = new LocalMedia();
        m.setPath(photo.getPath());
        m.setCompressPath(photo.getPath());
        m.setCompressed(true);
        m.setMimeType("image/png");
        shadowOf(v).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));

        // With a photo picked, next uploads it and ends onboarding by launching MainActivity.
        click(v, R.id.nextStep);
        assertEquals(MainActivity.class.getName(), started());
        // The first pic_list entry is a URL the test server serves, and reading it must return
        // exactly the bytes of the picked file.
        String url = server.user(id).getAsJsonArray("pic_list").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aRefusedEditKeepsTheStepOpen() {
        // This user already has gender 1, so the change to woman is refused.
        int id = server.addUser("13900000210", "Mia", 1, "", 0);
        storeSession(id);
        GenderSelectionActivity g = open(GenderSelectionActivity.class, null);
        click(g, R.id.woman);
        click(g, R.id.nextStep);
        // untilToast waits for the refusal message, which arrives asynchronously.
        untilToast("性别设置后不能修改");
        assertEquals(1, server.user(id).get("gender").getAsInt());
        // With no launch and no finish, the step stays open for another try.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        assertFalse(g.isFinishing());
    }
}
