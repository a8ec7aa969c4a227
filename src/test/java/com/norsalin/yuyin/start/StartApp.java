package com.norsalin.yuyin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The start command (not part of `mvn test`): `mvn -q test -Dtest=StartApp`. Starts the backend stand-in, points
 * the app at it, launches the manifest's launcher activity in Robolectric and lets the start flow run, doing what a
 * user does on each screen (agree to the privacy terms, leave the guide from its last page, sign in with an SMS code
 * as a returning user). Each screen reached is written as a PNG to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final String PHONE = "13800001234";
    private final File dir = new File("target/screens");
    private StubServer server;
    private int shots;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out; // the app's log on the console
        server = StubServer.start(0);
        System.setProperty("yuyin.backend", server.baseUrl());
        server.addUser(PHONE, "小雨", 2, "1998-06-01", 2); // the returning user who signs in
        server.addUser("13800002001", "阿杰", 1, "1996-03-03", 2); // people she may meet
        server.addUser("13800002002", "浩然", 1, "1994-11-20", 1);
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Activity top = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int step = 0; step < 10 && top != null; step++) {
            shot(top);
            act(top);
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) { // another app's screen
                System.out.println("leaves the app: " + next);
                next = shadowOf(app).getNextStartedActivity();
            }
            top = next != null ? open(next) : null;
        }
        server.stop();
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        settle(2);
        return a;
    }

    /** What a user does on the screen; then the app gets time to move on. */
    private void act(Activity a) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.agree) != null) {
            d.findViewById(R.id.agree).performClick(); // the privacy terms
            settle(2);
            return;
        }
        Banner<?, ?> banner = a.findViewById(R.id.banner);
        if (banner != null && a.getClass().getSimpleName().equals("GuideActivity")) {
            for (int page = 1; page <= banner.getRealCount(); page++) {
                banner.setCurrentItem(page, false);
                settle(1);
                if (page > 1) shot(a);
            }
            RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
            pages.findViewHolderForAdapterPosition(banner.getRealCount()).itemView.performClick();
            settle(1);
            return;
        }
        if (a.findViewById(R.id.phoneEdit) != null && a.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE) {
            ((EditText) a.findViewById(R.id.phoneEdit)).setText(PHONE);
            a.findViewById(R.id.registerBtn).performClick();
            settle(0); // taps come one at a time
            a.findViewById(R.id.sendCode).performClick();
            for (int i = 0; i < 50 && server.smsCode(PHONE) == null; i++) settle(0);
            shot(a);
            ((EditText) a.findViewById(R.id.codeEdit)).setText(server.smsCode(PHONE)); // read from the SMS
            settle(3);
            return;
        }
        settle(3);
    }

    /** Runs the main looper for about this many seconds of app time, letting HTTP replies arrive. */
    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i <= seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(40);
        }
    }

    /** The activity's window with any dialog shown over it, as target/screens/NN-Name.png. */
    private void shot(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || d.getOwnerActivity() != null && d.getOwnerActivity() != a) continue;
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File f = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + f);
    }
}
