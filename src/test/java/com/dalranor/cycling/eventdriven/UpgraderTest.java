/*
 * Tests of the upgrade prompt, which reacts to Config events on RxBus while an about screen is
 * showing. One test serves a newer version through UpgradeTaskTest's update server and lets
 * ConfigLoader fetch it. The other posts Config objects directly: the current version code asks
 * nothing, and a forced update gives a dialog that cannot be dismissed. tearDown stops the update
 * server after each test.
 */
package com.dalranor.cycling.eventdriven;

import static com.dalranor.cycling.utils.UpgradeTaskTest.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dalranor.core.RxBus;
import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.AboutActivity;
import com.dalranor.cycling.pojo.Config;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpgraderTest extends AppTest {

    @After
    public void tearDown() {
        stopUpdateServer();
    }

    /** At start-up CycAction!getConfig names version code 192: asked, downloaded, installed. */
    @Test
    public void configWithNewerVersionIsDownloadedAndInstalled() throws Exception {
        startUpdateServer();
        // A screen must be showing to host the prompt dialog.
        Robolectric.buildActivity(AboutActivity.class).setup();
        // Building a ConfigLoader starts the config request; the helper then waits for the dialog,
        // downloads and checks that 192.apk is installed.
        new ConfigLoader();
        updateAndCheckInstall(waitForDialog(), "192.apk");
    }

    /** The same version code asks nothing; a forced update can't be dismissed and 退出 closes the screen. */
    @Test
    public void sameVersionIgnoredForcedUpdateClosesScreen() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Version code 191 is the app's own, so no dialog may appear.
        RxBus.post(new Config(false, "修复问题", "http://localhost/app.apk", 191, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A Config with true first and the newer code 192 is a forced update.
        RxBus.post(new Config(true, "必须更新", "http://localhost/app.apk", 192, false));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the screen.
        assertTrue(activity.isFinishing());
    }
}
