/*
 * Runs a local HTTP server and sends DownloadHelper.downloadAndInstall through three outcomes: a
 * cancel midway, a 404, and a server that has been stopped. The root handler sends half of an
 * 8192-byte body, then blocks on a latch until the test has cancelled, so the cancel lands at
 * exactly 50 percent. None of the outcomes may start an activity, so nothing is installed.
 */
package com.dalranor.cycling.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.AboutActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloaderTest extends AppTest {

    /**
     * Cancelling the progress dialog mid-download installs nothing; a file the server doesn't have
     * and a failed download say so and close it.
     */
    @Test
    public void cancelledDownloadIsNotInstalledFailedIsReported() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        // Port 0 takes any free port; the bound port is read back to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress(0), 0);
        // Every path but /gone.apk ends here, /app.apk included.
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 8192);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[4096]);
            out.flush();
            try {
                // The wait is capped at 10 seconds so a missing cancel cannot hold the server
                // thread forever.
                cancelled.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            out.write(new byte[4096]);
            ex.close();
        });
        http.createContext("/gone.apk", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        http.start();
        String url = "http://localhost:" + http.getAddress().getPort() + "/app.apk";
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        try {
            DownloadHelper.downloadAndInstall(activity, url, "300", "更新");
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            // 4096 of 8192 bytes is 50 percent.
            waitFor(() -> dialog.getProgress() == 50);
            dialog.cancel();
            // The looper runs the cancel, the latch releases the second half, and after a pause
            // the looper runs whatever the download thread posted; no install may follow.
            shadowOf(Looper.getMainLooper()).idle();
            cancelled.countDown();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            DownloadHelper.downloadAndInstall(activity, url.replace("app.apk", "gone.apk"), "299", "更新");
            waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Clearing the toasts makes the last wait see a new failure toast rather than this
            // one.
            ShadowToast.reset();
        } finally {
            http.stop(0);
        }

        // The server is stopped by now, so the connection itself fails and the progress dialog
        // must end up closed.
        DownloadHelper.downloadAndInstall(activity, url, "301", "更新");
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
