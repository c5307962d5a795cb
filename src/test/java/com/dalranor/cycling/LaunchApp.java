package com.dalranor.cycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
            View root = c.get().getWindow().getDecorView();
            assertTrue("decor view not laid out", root.getWidth() > 0 && root.getHeight() > 0);

            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));

            File out = new File(System.getProperty("screenshot.file", "target/screenshots/launch.png"));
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
                    + " of " + cls.getName() + " -> " + out.getAbsolutePath());
            assertEquals(cls, c.get().getClass());
        }
    }

    /** Launch without a test runner command line: java -cp <test class path> com.example.app.LaunchApp */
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
