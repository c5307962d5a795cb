package com.dalranor.cycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app the way the launcher does: resolve the MAIN/LAUNCHER activity from the
 * manifest, start it with that intent (the Application first, as Android does), with the replacement
 * backend running, then draw its window to a PNG.
 * Run as a test (mvn test -Dtest=LaunchApp) or through main() (mvn exec:exec@launch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /** The app talks to the replacement backend, started on this machine. */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launchAndScreenshot() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity in the manifest", ri);
        launch.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);

        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // A first start shows the consent dialog over the screen: both go into the picture.
            AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
            File out = new File(System.getProperty("screenshot.file", "target/screenshots/launch.png"));
            screenshot(c.get(), consent, out);
            assertEquals(cls, c.get().getClass());

            // 同意 opens the home screen with its Mine panel: a second picture, beside the first.
            if (consent != null && consent.isShowing()) {
                consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent home = shadowOf(c.get()).getNextStartedActivity();
                assertNotNull("同意 opened nothing", home);
                Class<? extends Activity> homeCls = (Class<? extends Activity>) Class.forName(home.getComponent().getClassName());
                try (ActivityController<? extends Activity> h = Robolectric.buildActivity(homeCls, home).setup()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    screenshot(h.get(), null, new File(out.getPath().replaceAll("\\.png$", "") + "-home.png"));
                }
            }
        }
    }

    /** Draws the activity's window, and the dialog's window centred over it, to a PNG. */
    static void screenshot(Activity activity, Dialog dialog, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        assertTrue("decor view not laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        // something other than one flat colour was drawn
        int first = bmp.getPixel(0, 0);
        int different = 0;
        for (int y = 0; y < bmp.getHeight(); y += 4)
            for (int x = 0; x < bmp.getWidth(); x += 4)
                if (bmp.getPixel(x, y) != first) different++;
        assertTrue("blank screenshot", different > 0);
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight()
                + " of " + activity.getClass().getName() + (dialog != null ? " with its dialog" : "")
                + " -> " + out.getAbsolutePath());
    }

    /** Launch without a test runner command line: java -cp <test class path> com.dalranor.cycling.LaunchApp */
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("screenshot.file", args[0]);
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.toString());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
