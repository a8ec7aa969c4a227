/*
 * Robolectric tests that drive the identity flows against the shared test server: the centre
 * screen that reads two verification flags, the two-step real-name form (an SMS code, then a name
 * and an ID number), the liveness screen fed by the SDK's canned device result, and the result
 * page. Each test signs in a new user through SettingsBase. It starts each screen with the exact
 * intent the previous screen launched, so extras travel as in the app. Afterwards it reads the
 * stored flags back through state. Permissions are granted before every test and the canned SDK
 * result is cleared after it, so an image set in one test cannot reach the next.
 */
package com.norsalin.yuyin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.chuanglan.cllc.CLLCSDKManager;
import com.chuanglan.cllc.modle.CLLCImageResult;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.AuthenticationCenterActivity;
import com.norsalin.yuyin.ui.activity.CertifiedAvatarActivity;
import com.norsalin.yuyin.ui.activity.LivenessActivity2;
import com.norsalin.yuyin.ui.activity.RealNameAuthenticationActivity;
import com.norsalin.yuyin.ui.model.UserInfo;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Real-name and real-person verification: J79, J80, J81, J82. */
public class AuthTest extends SettingsBase {

    /**
     * Runs before every test so the screens that check camera and storage permissions find both
     * already granted.
     */
    @Before
    public void grant() {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noCamera() {
        // Clears the canned image after every test; a test that sets none, like the end of
        // livenessFailuresShowFailPageOrError, must find none.
        CLLCSDKManager.setDeviceResult(null);
    }

    /**
     * Pops the next activity started by a, asserts that it targets class c and returns it so
     * callers can read its extras or start it. If nothing was started, getComponent throws on
     * null, so callers that race a background request first wait on peekNextStartedActivity.
     */
    private static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The liveness screen as the system shows it: its camera surface appears, the preview starts. */
    private static LivenessActivity2 showLiveness(Intent i) {
        LivenessActivity2 l = start(LivenessActivity2.class, i);
        SurfaceView sv = l.findViewById(R.id.surfaceView);
        // Robolectric gives the view a fake holder that creates no surface, so every registered
        // callback is told of one by hand; the screen's preview and capture hang on that callback.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        return l;
    }

    /**
     * Stores a flag on the server as a string, e.g. idState(uid, "idnumberrz", 1) sends "1". Only
     * screens started after the call see the new value.
     */
    private static void idState(int uid, String key, int value) {
        server.editUser(uid, Map.of(key, "" + value));
    }

    /**
     * Reads a flag from the server's user record and parses it with getAsInt, so the "1" written
     * by idState comes back as 1.
     */
    private static int state(int uid, String key) {
        return server.user(uid).get(key).getAsInt();
    }

    @Test
    public void centreShowsServerStateAndOpensEachFlow() {
        int uid = signIn();
        // Only the first flag is set, so the first row must show done with its icon and the second
        // row must show the go text.
        idState(uid, "idnumberrz", 1);
        AuthenticationCenterActivity a = start(AuthenticationCenterActivity.class, null);
        waitFor(() -> a.findViewById(R.id.successIconOne).isShown());
        assertEquals(a.getString(R.string.ui_authentication_done), text(a, R.id.authenticationOneText));
        assertFalse(a.findViewById(R.id.successIconTwo).isShown());
        assertEquals(a.getString(R.string.ui_authentication_go), text(a, R.id.authenticationTwoText));

        // A tap on a finished row only toasts and starts nothing, while the unfinished second row
        // opens liveness after a background step, hence the wait.
        click(a.findViewById(R.id.authenticationOne));
        assertEquals(a.getString(R.string.real_name_success), ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.authenticationTwo));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, LivenessActivity2.class);

        // Flags swapped: a new centre screen must read fresh server state and show the opposite
        // rows.
        idState(uid, "idnumberrz", 0);
        idState(uid, "zhenrenrz", 1);
        AuthenticationCenterActivity b = start(AuthenticationCenterActivity.class, null);
        waitFor(() -> b.findViewById(R.id.successIconTwo).isShown() && !b.findViewById(R.id.successIconOne).isShown());
        click(b.findViewById(R.id.authenticationOne));
        // Now the unfinished first row opens the real-name form at step 0, and the finished second
        // row opens the result page with type 0.
        assertEquals(0, next(b, RealNameAuthenticationActivity.class).getIntExtra("step", -1));
        click(b.findViewById(R.id.authenticationTwo));
        assertEquals(0, next(b, CertifiedAvatarActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void stepZeroSendsCodeRefusesWrongOneAndOpensStepOne() {
        signIn();
        String phone = UserInfo.getInstance().getPhone();
        RealNameAuthenticationActivity a = start(RealNameAuthenticationActivity.class, null);
        EditText phoneEdit = a.findViewById(R.id.editOne);
        assertEquals(phone, phoneEdit.getText().toString());
        // The phone field starts filled with the signed-in phone and locked; changeNum unlocks and
        // empties it, so the test types the same phone back.
        assertFalse(phoneEdit.isFocusable());
        click(a.findViewById(R.id.changeNum));
        assertTrue(phoneEdit.isFocusable());
        assertEquals("", phoneEdit.getText().toString());
        phoneEdit.setText(phone);

        click(a.findViewById(R.id.sendCode));
        // Waits both for the server to hold a code for the phone and for the button to disable
        // itself, whose label then carries a 60-second count.
        waitFor(() -> server.smsCode(phone) != null && !a.findViewById(R.id.sendCode).isEnabled());
        assertEquals("重新获取(60)", text(a, R.id.sendCode));
        String code = server.smsCode(phone);

        EditText codeEdit = a.findViewById(R.id.editTwo);
        // Makes a wrong code by changing only the first digit: a code starting with 1 gets 2, any
        // other gets 1, so "4821" becomes "1821" and it always differs from the real code.
        codeEdit.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(a.findViewById(R.id.nextStep));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must start no next step.
        assertNull(shadowOf(a).getNextStartedActivity());

        codeEdit.setText(code);
        click(a.findViewById(R.id.nextStep));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Step 1 is the same activity again, told apart by step=1, with the verified phone carried
        // in edit_one.
        Intent step1 = next(a, RealNameAuthenticationActivity.class);
        assertEquals(1, step1.getIntExtra("step", -1));
        assertEquals(phone, step1.getStringExtra("edit_one"));

        // Moves the main looper clock past the 60 seconds, so the count ends and the button comes
        // back enabled with its plain label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(a.findViewById(R.id.sendCode).isEnabled());
        assertEquals("重新获取", text(a, R.id.sendCode));
    }

    /** Signs in a user whose phone passed step 0 and opens step 1 as step 0 does. */
    private static RealNameAuthenticationActivity stepOne() {
        // Leaves the prefilled phone as it is, sends and enters the real code, then starts the
        // step-1 intent that step 0 launched, so step 1 gets exactly the app's extras.
        signIn();
        String phone = UserInfo.getInstance().getPhone();
        RealNameAuthenticationActivity s0 = start(RealNameAuthenticationActivity.class, null);
        click(s0.findViewById(R.id.sendCode));
        waitFor(() -> server.smsCode(phone) != null && !s0.findViewById(R.id.sendCode).isEnabled());
        ((EditText) s0.findViewById(R.id.editTwo)).setText(server.smsCode(phone));
        click(s0.findViewById(R.id.nextStep));
        waitFor(() -> shadowOf(s0).peekNextStartedActivity() != null);
        return start(RealNameAuthenticationActivity.class, next(s0, RealNameAuthenticationActivity.class));
    }

    @Test
    public void stepOneChecksIdThenLivenessMarksUserVerified() {
        RealNameAuthenticationActivity a = stepOne();
        int uid = UserInfo.getInstance().getUser_id();
        ((EditText) a.findViewById(R.id.editOne)).setText("张三");
        ((EditText) a.findViewById(R.id.editTwo)).setText("11010519491231002X");
        // The name and ID number are checked before liveness starts, and the number is passed on
        // to liveness as cardNo.
        click(a.findViewById(R.id.nextStep));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent li = next(a, LivenessActivity2.class);
        assertEquals("11010519491231002X", li.getStringExtra("cardNo"));

        // One image for the liveness SDK to return; the server accepts it for this user and sets
        // both flags.
        CLLCSDKManager.setDeviceResult(new CLLCImageResult[]{new CLLCImageResult(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2})});
        LivenessActivity2 l = showLiveness(li);
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        // A passed liveness opens the result page with type 0, the same type the centre screen
        // uses for a finished check.
        assertEquals(0, next(l, CertifiedAvatarActivity.class).getIntExtra("type", -1));
        assertEquals(1, state(uid, "idnumberrz"));
        assertEquals(1, state(uid, "zhenrenrz"));

        // Pressing sure on the success page also finishes the step-1 screen a, not just the result
        // page.
        CertifiedAvatarActivity c = start(CertifiedAvatarActivity.class, new Intent(a, CertifiedAvatarActivity.class).putExtra("type", 0));
        assertEquals(a.getString(R.string.real_name_success), text(c, R.id.hint));
        click(c.findViewById(R.id.sure));
        assertTrue(a.isFinishing());
    }

    @Test
    public void badIdIsRefusedByRegexThenByServerBeforeLiveness() throws Exception {
        RealNameAuthenticationActivity a = stepOne();
        ((EditText) a.findViewById(R.id.editOne)).setText("张三");
        ((EditText) a.findViewById(R.id.editTwo)).setText("1101051949123100");
        // A 16-character number is refused with the first toast and starts nothing.
        click(a.findViewById(R.id.nextStep));
        waitFor(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap this soon is stopped by the double-click guard, which shows its toast at
        // once with no wait.
        click(a.findViewById(R.id.nextStep));
        assertEquals("不要重复点击", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // the double-click guard reads the wall clock
        ((EditText) a.findViewById(R.id.editTwo)).setText("110105194912310020");
        // After the guard's window, an 18-character number gets past the first check and ends in a
        // different toast, so it was refused later; still no liveness screen is started.
        click(a.findViewById(R.id.nextStep));
        waitFor(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void retryFromFailPageRunsLivenessAndVerifiesRealPerson() {
        int uid = signIn();
        // Type 1 opens the result page in its failure form, whose sure button retries liveness.
        CertifiedAvatarActivity c = start(CertifiedAvatarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertifiedAvatarActivity.class).putExtra("type", 1));
        assertEquals(c.getString(R.string.real_name_fail), text(c, R.id.hint));
        c.findViewById(R.id.sure).performClick();
        assertFalse(c.isFinishing()); // its loading dialog waits for the SDK on a live page
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        // The failure page finishes only once the liveness intent is out, not when sure is
        // pressed.
        assertTrue(c.isFinishing());
        Intent li = next(c, LivenessActivity2.class);

        CLLCSDKManager.setDeviceResult(new CLLCImageResult[]{new CLLCImageResult(new byte[]{(byte) 0xFF, (byte) 0xD8, 3})});
        LivenessActivity2 l = showLiveness(li);
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        // When the page is left, the note text shows the note_yaw string.
        assertEquals(l.getString(R.string.note_yaw), text(l, R.id.noteText));
        assertEquals(0, next(l, CertifiedAvatarActivity.class).getIntExtra("type", -1));
        assertTrue(l.isFinishing());
        assertEquals(1, state(uid, "zhenrenrz"));
        // Retrying from here sets only zhenrenrz on the server and in the cached UserInfo;
        // idnumberrz stays 0.
        assertEquals(0, state(uid, "idnumberrz"));
        assertEquals(1, UserInfo.getInstance().getZhenrenrz());
    }

    @Test
    public void livenessFailuresShowFailPageOrError() {
        // A user added directly with 0 as the last addUser argument, where signIn passes 1, and
        // with only the token stored.
        int uid = server.addUser(newPhone(), "无头像", 2, "1996-06-06", 0);
        com.norsalin.yuyin.utils.PreferenceHelper.putString("token", server.login(uid));
        // Builds the liveness intent by hand with a motion sequence and a multi-image output type,
        // as no screen opens it here.
        Intent li = new Intent(RuntimeEnvironment.getApplication(), LivenessActivity2.class)
                .putExtra("com.linkface.liveness.motionSequence", "BLINK MOUTH").putExtra("outType", "multiImg");
        // A one-byte image for this user: the failure page (type 1) opens with the toast and
        // zhenrenrz stays 0.
        CLLCSDKManager.setDeviceResult(new CLLCImageResult[]{new CLLCImageResult(new byte[]{1})});
        LivenessActivity2 l = showLiveness(li);
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals(1, next(l, CertifiedAvatarActivity.class).getIntExtra("type", -1));
        assertEquals("请先上传头像", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state(uid, "zhenrenrz"));

        // With no canned result the screen gets no image data, shows the toast and finishes.
        CLLCSDKManager.setDeviceResult(null);
        LivenessActivity2 noCam = showLiveness(li);
        waitFor(noCam::isFinishing);
        assertEquals("未获取到图片数据", ShadowToast.getTextOfLatestToast());
    }
}
