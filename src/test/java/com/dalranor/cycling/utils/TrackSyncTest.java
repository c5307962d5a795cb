/*
 * Exercises track sync against the test server. Tracks are written straight into the local
 * database with saveTrack, TrackSync runs, and the results are read back both locally and from the
 * server's track list. saveTrack, localTracks, serverTracks and sync also serve TrackAtyTest, and
 * readPoints reads points back through TrackReader. The tests cover a round trip after local data
 * is wiped, which tracks get uploaded or stored, a refused list, and an archive whose GPX has two
 * segments.
 */
package com.dalranor.cycling.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.HistoryAty;
import com.dalranor.cycling.db.TrackDao;
import com.dalranor.cycling.db.TrackPointDao;
import com.dalranor.cycling.pojo.Result;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.pojo.TracksResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.net.OkWrap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TrackSyncTest extends AppTest {

    /** Stores a track as a ride leaves it (stat 2 finished, 0 recording), its points at the lat/lng pairs. */
    public static TrackInfo saveTrack(long start, int stat, double... latLng) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        TrackInfo t = new TrackInfo();
        // The id is derived from the start time, so two tracks with the same start share an id.
        t.setTrackId("track" + start);
        t.setName("");
        t.setStartTime(start);
        t.setEndTime(start + 600_000);
        // Mileage and ride time are fixed at 3000 m and 600000 ms whatever the points say.
        t.setMileage(3000);
        t.setRideTime(600_000);
        t.setAverageSpeed(5);
        t.setMaxSpeed(8);
        t.setStat(stat);
        new TrackDao(c).create(t);
        // Point i gets mileage 1000·i, time and ride time 60000·i ms from the start, speed 4+i and
        // altitude 50+i, so with three pairs the last point is at 2000 m, 120000 ms, speed 6,
        // altitude 52; an odd trailing value is dropped.
        for (int i = 0; i < latLng.length / 2; i++) {
            TrackPoint p = new TrackPoint();
            p.setTrackId(t.getTrackId());
            p.setLatitude(latLng[2 * i]);
            p.setLongitude(latLng[2 * i + 1]);
            p.setCurrentMile(1000 * i);
            p.setCurrentTime(start + 60_000 * i);
            p.setSpeed(4 + i);
            p.setAltitude(50 + i);
            p.setRideTime(60_000 * i);
            new TrackPointDao(c).getDao().create(p);
        }
        return t;
    }

    /** Reads a track's points as the detail screen does (TrackReader on its pool). */
    static List<TrackPoint> readPoints(TrackInfo track) throws Exception {
        List<TrackPoint> points = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag that waitFor polls.
        boolean[] done = {false};
        TrackReader reader = new TrackReader(RuntimeEnvironment.getApplication(), track);
        reader.addListener(new TrackReader.OnResponseListner() {
            public void onStart() {
            }

            public void onPointsBatch(List<TrackPoint> batch, TrackReader r) {
                // Batches are appended in arrival order, so duplicates between batches stay in the
                // list.
                points.addAll(batch);
            }

            public void onFirstPoint(TrackPoint point) {
            }

            public void onLastPoint(TrackPoint point) {
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        reader.start();
        waitFor(() -> done[0]);
        return points;
    }

    public static List<TrackInfo> serverTracks(User u) {
        // Asks the server for the user's track list with the user's id and session key and returns
        // the parsed list.
        return OkWrap.create(Accessor.apiUrl + "TrackAction!getExitTracks").addParam("user.userId", "" + u.getUserId())
                .addParam("sessionKey", u.getSessionKey()).executePost(TracksResult.class).result;
    }

    public static List<TrackInfo> localTracks() throws Exception {
        return new TrackDao(RuntimeEnvironment.getApplication()).queryAll();
    }

    public static void sync() throws Exception {
        TrackSync.instance.startSync();
        // startSync returns before the pass ends; polling the static syncing flag waits until it
        // has.
        waitFor(() -> !TrackSync.syncing);
    }

    @Test
    public void refreshUploadsTheRideAndAFreshInstallReadsItBack() throws Exception {
        User user = login("sync-ride");
        long start = 1_700_000_000_000L;
        saveTrack(start, 2, 39.90, 116.39, 39.91, 116.40, 39.93, 116.42);
        ActivityController<HistoryAty> screen = Robolectric.buildActivity(HistoryAty.class).setup();
        HistoryAty history = screen.get();

        history.findViewById(R.id.actionRefresh).performClick();
        // The refresh shows the sync dialog at once, before any network work finishes.
        assertEquals("同步中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(start, serverTracks(user).get(0).getStartTime());
        // After the success toast the dialog is closed, the server has the track and the local
        // copy is marked uploaded.
        assertTrue(localTracks().get(0).isULD());

        // a fresh app data folder: no tracks, no cached files
        new TrackDao(history).deleteAll(localTracks());
        for (File f : FileUtils.getCacheDir().listFiles()) f.delete();
        // The track now exists only on the server, so this pass stores it again along with its
        // points.
        sync();
        TrackInfo back = localTracks().get(0);
        assertEquals(start, back.getStartTime());
        assertEquals(3000, back.getMileage(), 0.01);
        List<TrackPoint> points = readPoints(back);
        assertEquals(3, points.size());
        TrackPoint last = points.get(2);
        assertEquals(39.93, last.getLatitude(), 1e-9);
        assertEquals(116.42, last.getLongitude(), 1e-9);
        // The last point survives the round trip with saveTrack's values: 2000 m, start plus
        // 120000 ms, speed 6, altitude 52, ride time 120000 ms.
        assertEquals(2000, last.getCurrentMile(), 0.01);
        assertEquals(start + 120_000, last.getCurrentTime());
        assertEquals(6, last.getSpeed(), 0.01);
        assertEquals(52, last.getAltitude(), 0.01);
        assertEquals(120_000, last.getRideTime());
        screen.close();   // a screen left open would load its list again on a later test's sync
    }

    @Test
    public void syncUploadsFinishedTracksAndStoresTheServersOthers() throws Exception {
        User user = login("sync-classify");
        long other = 1_600_000_000_000L, finished = 1_600_000_100_000L, riding = 1_600_000_200_000L;
        // a track uploaded from another phone
        Result r = OkWrap.create(Accessor.apiUrl + "TrackAction!uploadTrackInfoV2").addParam("trackInfo.userid", "" + user.getUserId())
                .addParam("trackInfo.startTime", "" + other).addParam("trackInfo.mileage", "5000")
                .addParam("sessionKey", user.getSessionKey()).executePost(Result.class);
        // The server must accept the file-less track before the sync runs.
        assertEquals(0, r.getCode());
        saveTrack(finished, 2, 30.0, 120.0, 30.1, 120.1);
        saveTrack(riding, 0, 30.0, 120.0, 30.1, 120.1);

        // Two passes show the sync repeats cleanly: the second neither uploads again nor stores
        // the server's track twice.
        for (int pass = 0; pass < 2; pass++) {
            sync();
            List<TrackInfo> server = serverTracks(user);
            assertEquals(2, server.size());
            // The server lists the later start time first.
            assertEquals(finished, server.get(0).getStartTime());
            assertEquals(other, server.get(1).getStartTime());
            List<TrackInfo> local = localTracks();
            assertEquals(3, local.size());
            for (TrackInfo t : local) {
                // Every track but the recording one is marked uploaded, including the one stored
                // from the server.
                assertEquals(t.getStartTime() != riding, t.isULD());
                if (t.getStartTime() == other) {
                    // The stored server track arrives finished, with the server's 5000 m and a URL
                    // for its file.
                    assertEquals(2, t.getStat());
                    assertEquals(5000, t.getMileage(), 0.01);
                    assertNotNull(t.getTrackUrl());
                }
            }
        }
        // the recording track keeps its points; the finished one, stored again from the list, reads them back
        for (TrackInfo t : localTracks()) assertEquals(t.getStartTime() == other ? 0 : 2, readPoints(t).size());
    }

    /** After a pass that uploaded a track, a refused list fails the refresh and the track stays. */
    @Test
    public void aRefusedListEndsTheRefreshWithTheFailureToast() throws Exception {
        User user = login("sync-refused");
        saveTrack(1_500_000_000_000L, 2, 30.0, 120.0, 30.1, 120.1);
        sync();
        // Expiring the key after a pass that already uploaded the track makes the next list
        // request be refused.
        user.setSessionKey("expired");
        try (ActivityController<HistoryAty> screen = Robolectric.buildActivity(HistoryAty.class).setup()) {
            screen.get().findViewById(R.id.actionRefresh).performClick();
            waitFor(() -> "同步失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The failed pass leaves the local track in place.
        assertEquals(1, localTracks().size());
    }

    /** A track uploaded elsewhere as an archive with a folder, its GPX in two segments, reads back whole. */
    @Test
    public void anArchiveWithAFolderAndTwoSegmentsReadsBack() throws Exception {
        User user = login("sync-segments");
        long start = 1_550_000_000_000L;
        File zip = new File(FileUtils.getCacheDir(), "upload.zip");
        // The archive holds a folder entry and a file inside it ahead of the GPX, which is named
        // after the start time and has two segments of two points each.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("photos/"));
            out.putNextEntry(new ZipEntry("photos/a.txt"));
            out.putNextEntry(new ZipEntry(start + ".gpx"));
            out.write(("<gpx version=\"1.1\"><trk><trkseg><trkpt lat=\"30\" lon=\"120\"/><trkpt lat=\"31\" lon=\"120\"/></trkseg>"
                    + "<trkseg><trkpt lat=\"32\" lon=\"120\"/><trkpt lat=\"33\" lon=\"120\"/></trkseg></trk></gpx>").getBytes());
        }
        Result r = OkWrap.create(Accessor.apiUrl + "TrackAction!uploadTrackInfoV2").addParam("trackInfo.userid", "" + user.getUserId())
                .addParam("trackInfo.startTime", "" + start).addParam("sessionKey", user.getSessionKey())
                .addParam("file", zip).executePost(Result.class);
        assertEquals(0, r.getCode());
        // Deleting the archive leaves the track only on the server, so the sync must fetch and
        // unpack it.
        zip.delete();
        sync();
        List<Double> lats = new ArrayList<>();
        // Four points in the file come back as five latitudes.
        for (TrackPoint p : readPoints(localTracks().get(0))) lats.add(p.getLatitude());
        // the second batch starts with the first one's last point
        assertEquals(List.of(30.0, 31.0, 31.0, 32.0, 33.0), lats);
    }
}
