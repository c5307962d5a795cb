/*
 * Tests the rules of ride recording: which fixes the validator passes, which points Tracker
 * stores, pause and resume through the finish dialog, the bound service's tracking calls, and
 * discarding short rides. Rides are driven by RidingActTest's helpers (startRide, rideNorth, fix,
 * finishDialog), and freshProcess runs before each test. The tests share StatusProvider.INSTANCE
 * and read its currentStatus: 0 while tracking, 1 after a pause, 2 after stopTracking.
 */
package com.dalranor.location;

import static com.dalranor.cycling.activity.riding.RidingActTest.finishDialog;
import static com.dalranor.cycling.activity.riding.RidingActTest.fix;
import static com.dalranor.cycling.activity.riding.RidingActTest.rideNorth;
import static com.dalranor.cycling.activity.riding.RidingActTest.startRide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.riding.RidingAct;
import com.dalranor.cycling.activity.riding.RidingActTest;
import com.dalranor.cycling.db.TrackDao;
import com.dalranor.cycling.db.TrackPointDao;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.utils.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The rules the recording rests on: fix validation, which points are stored, pause/resume, short rides. */
public class LocationServiceTest extends AppTest {

    @Before
    public void setUp() {
        RidingActTest.freshProcess();
    }

    /**
     * Only the provider and accuracy are set; every other field keeps its default.
     */
    static Location location(String provider, float accuracy) {
        Location l = new Location(provider);
        l.setAccuracy(accuracy);
        return l;
    }

    @Test
    public void validatorPassesOnlyAccurateGpsFixesOfARidingTrack() throws Exception {
        LocationValidator validator = new LocationValidator();
        Location good = location(LocationManager.GPS_PROVIDER, 20);
        // apply returns the Location itself when the fix passes, or an Integer reason otherwise.
        // Before a track starts, the reason is 0 even for a good fix.
        assertEquals(0, validator.apply(good));
        new Tracker(RuntimeEnvironment.getApplication()).startTrack();
        assertSame(good, validator.apply(good));
        // 20 m passes and 21 m gives reason 2, so the accuracy limit is 20 m, inclusive.
        assertEquals(2, validator.apply(location(LocationManager.GPS_PROVIDER, 21)));
        // A network fix gives reason 1 even at 5 m: only GPS fixes pass.
        assertEquals(1, validator.apply(location(LocationManager.NETWORK_PROVIDER, 5)));
        StatusProvider.INSTANCE.setStatus(1);
        // With the status set to 1, a good fix gets reason 0 again, as before a track starts.
        assertEquals(0, validator.apply(good));
    }

    /**
     * Bearing in degrees, plus the mileage of the ride so far.
     */
    static TrackPoint point(float bearing, float mile) {
        TrackPoint p = new TrackPoint();
        p.setBearing(bearing);
        p.setCurrentMile(mile);
        return p;
    }

    @Test
    public void trackerStoresFirstPointThenOnTurnsAndEvery500m() throws Exception {
        Tracker tracker = new Tracker(RuntimeEnvironment.getApplication());
        TrackPointDao points = new TrackPointDao(RuntimeEnvironment.getApplication());
        // Each of the two rides gets its own trackId (suffixed with the loop index), so each count
        // covers only that ride. The second ride again has five recent points, so startTrack
        // starts them anew.
        for (int ride = 0; ride < 2; ride++) {
            tracker.startTrack();
            String id = Tracker.getCurrentTrack().getTrackId() + ride;
            Tracker.getCurrentTrack().setTrackId(id);
            tracker.recordPoint(point(90, 0));
            // Going by the test's name, only this point goes unstored: it is 5° off and 400 m on.
            // The swings to 106° and back to 90° count as turns, and 961 m is 501 m past the point
            // stored at 460 m.
            tracker.recordPoint(point(95, 400));
            tracker.recordPoint(point(106, 450));
            tracker.recordPoint(point(90, 460));
            tracker.recordPoint(point(90, 961));
            assertEquals(4, points.getDao().queryForEq("trackId", id).size());
            // The recent points keep all five fixes, stored or not.
            assertEquals(5, tracker.getRecentPoints().size());
        }
    }

    /** Also when the silent keep-alive clip can't be read: the ride holds the wake lock, a pause lets it go. */
    @Test
    public void pauseSavesTheTrackAndResumeContinuesIt() throws Exception {
        // Every file-descriptor data source maps to the key "blank", and the exception makes
        // loading it fail with IOException.
        DataSource.setFileDescriptorTransform((fd, offset) -> "blank");
        ShadowMediaPlayer.addException(DataSource.toDataSource("blank"), new IOException("unreadable"));
        RidingAct act = startRide();
        rideNorth(30, 3);
        // The latest wake lock is the one the ride acquired.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        String id = Tracker.getCurrentTrack().getTrackId();
        // The negative button pauses the ride instead of finishing it; the idle runs the work this
        // posts.
        finishDialog(act).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StatusProvider.INSTANCE.currentStatus);
        assertFalse(lock.isHeld());
        assertTrue(act.isFinishing());
        // The stored track's stat becomes 1, matching the paused status.
        assertEquals(1, new TrackDao(act).getDao().queryForEq("trackId", id).get(0).getStat());

        // Dispatching the status again resumes the ride: status 0, a held wake lock and the same
        // trackId.
        act.serviceConn.dispatchStatus();
        assertEquals(0, StatusProvider.INSTANCE.currentStatus);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(id, Tracker.getCurrentTrack().getTrackId());
        rideNorth(30.002, 3);
        // The step north covers 0.002° of latitude, about 222 m (0.002 × about 111 km per degree),
        // within 220 ± 10 m.
        assertEquals(220, Tracker.getCurrentTrack().getMileage(), 10);
    }

    @Test
    public void boundClientQueriesStopsAndStartsTracking() throws Exception {
        // The service interface comes from the activity's service connection.
        ILocationService binder = startRide().serviceConn.locationService;
        assertTrue(binder.isTracking());
        assertEquals(0, StatusProvider.INSTANCE.currentStatus);
        binder.stopTracking();
        // stopTracking sets status 2, unlike the pause's 1.
        assertEquals(2, StatusProvider.INSTANCE.currentStatus);
        assertFalse(binder.isTracking());
        binder.startTracking();
        assertEquals(0, StatusProvider.INSTANCE.currentStatus);
    }

    @Test
    public void shortRideIsDiscardedOnFinish() throws Exception {
        RidingAct act = startRide();
        fix(30, 104);
        // The two fixes are 0.0005° of latitude apart, about 55 m, which is too short to keep.
        fix(30.0005, 104);
        String id = Tracker.getCurrentTrack().getTrackId();
        finishDialog(act).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("距离过短，未记录", ShadowToast.getTextOfLatestToast());
        // The discarded ride leaves no track row and no point rows behind.
        assertTrue(new TrackDao(act).getDao().queryForEq("trackId", id).isEmpty());
        assertTrue(new TrackPointDao(act).getDao().queryForEq("trackId", id).isEmpty());
        // No activity starts after a discarded ride.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
