/*
 * Robolectric tests of the about and settings screens against the test server: the version check
 * and its update dialog, the notification row, cache clearing, log-out and the signed-out layout.
 * Tests first sign in a new user or empty the token and, where needed, set the server's version
 * record. They then tap rows and check the dialogs, toasts, started intents and stored token that
 * result.
 */
package com.norsalin.yuyin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.ui.activity.AboutUsActivity;
import com.norsalin.yuyin.ui.activity.LoginActivity;
import com.norsalin.yuyin.ui.activity.SettingActivity;
import com.norsalin.yuyin.ui.activity.SplashActivity;
import com.norsalin.yuyin.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and about: J09, J83, J84, J85. */
public class SettingTest extends SettingsBase {
    @Test
    public void aboutUsUpdateCheckOffersNewerVersionOrSaysLatest() {
        signIn();
        // Version 1.2.0 with force_version 0 counts as newer than the installed app, so an
        // optional update dialog must appear.
        server.setConfig("version", Map.of("version", "1.2.0", "content", "修复问题", "force_version", "0", "url", "https://app.example/a.apk"));
        AboutUsActivity a = start(AboutUsActivity.class, null);
        click(a.findViewById(R.id.checkUpdate));
        // Waits for a showing dialog that holds updateSure, so only the update dialog satisfies
        // the wait, not any other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.updateSure) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) d.findViewById(R.id.updateContent)).getText().toString());
        click(d.findViewById(R.id.updateSure));
        // Sure hands the apk url to an activity as the intent data and closes the dialog.
        assertEquals("https://app.example/a.apk", shadowOf(a).getNextStartedActivity().getData().toString());
        assertFalse(d.isShowing());

        // With 1.0.0 there is nothing newer, so the check only toasts.
        server.setConfig("version", Map.of("version", "1.0.0", "content", "", "force_version", "0", "url", ""));
        click(a.findViewById(R.id.checkUpdate));
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forcedUpdateHasNoCancelAndStaysUp() {
        signIn();
        // force_version 1.5.0 with version 2.0.0 makes the update forced: cancel is hidden, and
        // sure leaves the dialog showing.
        server.setConfig("version", Map.of("version", "2.0.0", "content", "必须更新", "force_version", "1.5.0", "url", "https://app.example/b.apk"));
        AboutUsActivity a = start(AboutUsActivity.class, null);
        click(a.findViewById(R.id.checkUpdate));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.updateSure) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d.findViewById(R.id.updateCancel).isShown());
        click(d.findViewById(R.id.updateSure));
        assertTrue(d.isShowing());
    }

    @Test
    public void noticeRowOpensTheAppsNotificationSettings() {
        signIn();
        SettingActivity a = start(SettingActivity.class, null);
        click(a.findViewById(R.id.noticeLayout));
        Intent i = shadowOf(a).getNextStartedActivity();
        // The notice row opens the system notification page for this package, using the action and
        // the package extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(a.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void clearCacheEmptiesTheCacheDirsAndShowsZero() throws Exception {
        signIn();
        // The plain activity only supplies the app's cache directory; the file goes into a
        // subfolder so the size must be summed through folders.
        Activity ctx = Robolectric.setupActivity(Activity.class);
        File f = new File(ctx.getCacheDir(), "img/a.bin");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        SettingActivity a = start(SettingActivity.class, null);
        // 2048 bytes show as 2048 / 1024 = 2.00 with two decimals and a KB unit.
        assertEquals("2.00KB", text(a, R.id.cache));
        click(a.findViewById(R.id.clearCacheLayout));
        // Clearing deletes the nested file, not only the top level, then shows the zero label and
        // the success toast.
        assertFalse(f.exists());
        assertEquals(a.getString(R.string.clear_cache_zero), text(a, R.id.cache));
        assertEquals(a.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutEndsTheSessionAndGoesBackToSplashThenLogin() {
        signIn();
        // Keeps the token to ask the server about it once the session is over.
        String token = PreferenceHelper.getString("token", "");
        SettingActivity a = start(SettingActivity.class, null);
        click(a.findViewById(R.id.outLogin));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming empties the stored token, finishes settings and starts splash at once; the
        // server's logout runs in the background, hence the waitFor.
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", PreferenceHelper.getString("token", "x"));
        assertTrue(a.isFinishing());
        Intent splash = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        waitFor(() -> server.userIdOfToken(token) == 0);

        // Started with no token, splash goes on to login after its own delay.
        SplashActivity s = start(SplashActivity.class, splash);
        waitFor(() -> {
            Intent next = shadowOf(s).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void signedOutSettingsHideAccountRows() {
        // An empty token means signed out: log-out, account cancelling and the authentication row
        // are all hidden.
        PreferenceHelper.putString("token", "");
        SettingActivity a = start(SettingActivity.class, null);
        assertFalse(a.findViewById(R.id.outLogin).isShown());
        assertFalse(a.findViewById(R.id.cancelAccount).isShown());
        assertFalse(a.findViewById(R.id.authenticationLayout).isShown());
    }
}
