/*
 * Tests the old about screen's update check against a local backend that serves a JSON config and
 * an APK file. startUpdateServer writes both into a temp directory, starts BackendServer there and
 * points Accessor.baseUrl and apiUrl at it. stopUpdateServer puts the saved URLs back and runs
 * after every test through tearDown. waitForDialog and updateAndCheckInstall are public static
 * helpers: the first polls for the update dialog, the second confirms it, waits for the install
 * intent and compares the downloaded file with the served bytes.
 */
package com.dalranor.cycling.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.fragment.AboutFragment;
import com.dalranor.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

public class UpgradeTaskTest extends AppTest {
    /**
     * Served as files/app.apk, then compared byte for byte with the file the app writes to its
     * cache.
     */
    static final byte[] APK = "PK new version".getBytes();
    /**
     * Set only by startUpdateServer, so that stopUpdateServer can put the URL back.
     */
    static String savedBaseUrl;
    /**
     * Null means no server runs and the URLs are untouched; stopUpdateServer uses this as its
     * guard, so calling it twice or without a start does nothing.
     */
    static BackendServer updateServer;

    /**
     * Points the app at a second backend that offers version 1.10 (code 192) as files/app.apk,
     * through the config (Upgrader) and the version service (UpgradeTask).
     */
    public static void startUpdateServer() throws Exception {
        File dir = Files.createTempDirectory("update-server").toFile();
        String url = "{base}files/app.apk";
        // The same URL and text appear in both the "config" and "version" blocks, so each of the
        // two update readers sees the same offer.
        Files.writeString(new File(dir, "content.json").toPath(), "{\"config\": {\"isForceUpdate\": false,"
                + " \"updateInfo\": \"修复问题\", \"updateUrl\": \"" + url + "\", \"updateVer\": 192},"
                + " \"version\": {\"apkVersion\": \"1.10\", \"forceFlag\": false, \"remark\": \"修复问题\", \"url\": \"" + url + "\"}}");
        new File(dir, "files").mkdirs();
        Files.write(new File(dir, "files/app.apk").toPath(), APK);
        // Port 0 asks for any free port, which is read back through getPort.
        updateServer = BackendServer.start(0, dir);
        savedBaseUrl = Accessor.baseUrl;
        Accessor.baseUrl = "http://localhost:" + updateServer.getPort() + "/";
        // apiUrl is always derived as baseUrl plus "api/"; stopUpdateServer rebuilds it the same
        // way rather than saving it.
        Accessor.apiUrl = Accessor.baseUrl + "api/";
    }

    @After
    public void tearDown() {
        // Also runs after the test that never started a server; the null guard makes that a no-op.
        stopUpdateServer();
    }

    public static void stopUpdateServer() {
        if (updateServer != null) {
            updateServer.stop();
            updateServer = null;
            Accessor.baseUrl = savedBaseUrl;
            Accessor.apiUrl = savedBaseUrl + "api/";
        }
    }

    public static AlertDialog waitForDialog() throws InterruptedException {
        // Requires the dialog to be showing, not just created, so the buttons used afterwards are
        // live.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks 更新 and waits for the install intent; checks the downloaded file is installed. */
    public static void updateAndCheckInstall(AlertDialog dialog, String fileName) throws Exception {
        // The message must be the updateInfo/remark text served by startUpdateServer.
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        // FileProvider keeps the first test's cache root for the whole JVM; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The positive button starts the download that leads to the install intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent is stored in a
        // one-element array while polling.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("/" + fileName));
        // The installed file must hold exactly the APK bytes the server sent.
        assertArrayEquals(APK, Files.readAllBytes(new File(FileUtils.getCacheDir(), fileName).toPath()));
    }

    static AboutFragment showOldAbout() {
        // A bare AppCompatActivity hosts the fragment; commitNow attaches it at once, so getView
        // is non-null when this returns.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AboutFragment fragment = new AboutFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The old about screen's 检查更新: 1.10 is newer than 1.9.1 (compared as numbers), downloaded, installed. */
    @Test
    public void checkFindsNewerVersionAndInstalls() throws Exception {
        startUpdateServer();
        showOldAbout().getView().findViewById(R.id.tv_check_update).performClick();
        updateAndCheckInstall(waitForDialog(), "1.10.apk");
    }

    /** The replacement backend offers version 0: no dialog, the "latest" tip. */
    @Test
    public void checkWithoutNewerVersionTellsLatest() throws Exception {
        // No startUpdateServer here, so the check goes to the default backend; tearDown's stop is
        // then a no-op.
        showOldAbout().getView().findViewById(R.id.tv_check_update).performClick();
        waitFor(() -> "亲，已是最新版本了哦~".equals(ShadowToast.getTextOfLatestToast()));
        // Asserting null shows no update dialog was ever created, not merely that it was hidden.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
