package com.dalranor.cycling.activity.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;

import com.amap.api.maps.model.LatLng;
import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.riding.frag.MapFragment;
import com.dalranor.cycling.activity.riding.items.InfoItem;
import com.dalranor.cycling.db.TrackDao;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.db.TrackPointDao;
import com.dalranor.cycling.module.routeplan.BooksAty;
import com.dalranor.cycling.module.trkdetail.TrackAty;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TracksResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.cycling.utils.XFVoice;
import com.dalranor.cycling.wxapi.WXEntryActivity;
import com.dalranor.location.LocUtils;
import com.dalranor.location.LocationProvider;
import com.dalranor.location.LocationService;
import com.dalranor.location.StatusProvider;
import com.dalranor.net.OkWrap;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The ride screen (jobs 10-14): recording, voice, live map, route books, charts. */
public class RidingActTest extends AppTest {
    /**
     * Wall-clock base for fix times, taken once when the class loads.
     */
    static final long T0 = System.currentTimeMillis();
    /**
     * Milliseconds of simulated time since T0; fix() adds 10 s per call and nothing resets it, so
     * fix times keep rising across tests in the same class.
     */
    static long fixClock;
    /**
     * Held statically so that stopService can end the service left by an earlier startRide.
     */
    public static ServiceController<LocationService> service;
    public static ActivityController<RidingAct> ride;

    /** A fresh process: no ride in memory (statics outlive one test in Robolectric's sandbox). */
    @Before
    public void setUp() {
        freshProcess();
    }

    @After
    public void tearDown() {
        freshProcess();   // so the next test's app starts with no user either
    }

    /**
     * Resets each static the ride code keeps; clearing the helper keeps this test from reusing the
     * previous test's database helper.
     */
    public static void freshProcess() {
        StatusProvider.INSTANCE = new StatusProvider();
        Tracker.currentTrack = null;
        Tracker.recentPoints = null;
        Tracker.lastRecordedPoint = null;
        LocationProvider.lastCoords = null;
        DataCache.currentUser = null;
        OpenHelperManager.setHelper(null);   // a database of this test's own
    }

    /** Ends the ride screen, whose map draws from the database on its own thread, and the location service. */
    public static void stopService() throws InterruptedException {
        if (ride != null) {
            // The map's drawing thread is read before close and joined after it, so its database
            // work is done before the next step begins.
            Thread drawing = ride.get().mapFragment.trackThread;
            ride.close();
            drawing.join();
        }
        ride = null;
        // The service is destroyed only after the screen bound to it has closed.
        if (service != null) service.destroy();
        service = null;
    }

    /** The location service as Android hands it to bindService; then the ride screen that cycwo://ride opens. */
    public static RidingAct startRide() throws InterruptedException {
        // Any earlier ride is ended first, so startRide can be called again within one test.
        stopService();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.buildService(LocationService.class).create();
        // Robolectric binds nothing by itself; mapping the component to this service's binder
        // makes the screen's bindService reach the same instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.get().onBind(null));
        Rt.instance.open("cycwo://ride");
        // Rt.open only records a started intent; building the screen from it gives the screen the
        // extras the route produced.
        ride = Robolectric.buildActivity(RidingAct.class, shadowOf(app).getNextStartedActivity()).setup();
        RidingAct act = ride.get();
        // Drains the main looper so the bind callback and posted setup work run before any fix
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** A GPS fix, heading north at 5 m/s, 10 s after the previous one. */
    public static void fix(double lat, double lng) {
        // Each fix comes 10 s after the previous one: after two calls fixClock is 20 000, so the
        // fix time is T0 + 20 000 ms and elapsed realtime is 20 000 000 000 ns.
        fixClock += 10_000;
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy 5 m, speed 5 m/s and altitude 500 m give the fix speed and altitude as well as
        // a position.
        l.setAccuracy(5);
        l.setSpeed(5);
        l.setAltitude(500);
        l.setTime(T0 + fixClock);
        l.setElapsedRealtimeNanos(fixClock * 1_000_000L);
        Context app = RuntimeEnvironment.getApplication();
        // Delivers the fix to the LocationManager's listeners, then idles the main looper so
        // callbacks posted there run.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rides north in n fixes of about 55 m each, and waits until they are counted. */
    public static void rideNorth(double fromLat, int n) throws InterruptedException {
        // Mileage is measured from its value before these fixes, so a second rideNorth on the same
        // track works.
        float before = Tracker.getCurrentTrack().getMileage();
        // A step of 0.0005° of latitude is about 55 m, and n fixes make n-1 steps; for n = 10 that
        // is about 495 m.
        for (int i = 0; i < n; i++) fix(fromLat + i * 0.0005, 104);
        // Counting happens off the test thread, hence waitFor. The bound allows 50 m per step: for
        // n = 10 it waits for more than 450 m.
        waitFor(() -> Tracker.getCurrentTrack().getMileage() > before + (n - 1) * 50);
    }

    /**
     * Back on the ride screen asks for confirmation; the dialog is returned so the caller can pick
     * a button.
     */
    public static AlertDialog finishDialog(RidingAct act) {
        act.onBackPressed();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The info text of the grid's i-th item.
     */
    static String info(android.widget.GridView grid, int i) {
        return ((InfoItem.Data) grid.getAdapter().getItem(i)).info;
    }

    @Test
    public void recordsRideAndSavesAndSyncsItOnFinish() throws Exception {
        User user = login("rider10");
        RidingAct act = startRide();
        // A ride just started on a reset StatusProvider is at status 0.
        assertEquals(0, StatusProvider.INSTANCE.currentStatus);
        // The service must be in the foreground with this notification id.
        assertEquals(8978961, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        rideNorth(30, 10);
        // One second of main-looper time lets the periodic screen refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Summary item 0 shows the distance: 0.5 for about 495 m.
        assertEquals("0.5", info(act.summaryGrid, 0));
        // The fixes' 5 m/s is 18 km/h on the meter.
        assertEquals(18f, act.meter.speed, 0.1f);

        TrackInfo track = Tracker.getCurrentTrack();
        finishDialog(act).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the finish saves the ride, closes the screen, opens the track detail screen
        // and takes the service out of the foreground.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertEquals(TrackAty.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isForegroundStopped());

        TrackInfo saved = new TrackDao(act).getDao().queryForEq("trackId", track.getTrackId()).get(0);
        // The saved track has stat 2, about 495 m, and a ride time of 9 steps × 10 s = 90 000 ms.
        assertEquals(2, saved.getStat());
        assertEquals(495, saved.getMileage(), 10);
        assertEquals(90000, saved.getRideTime());
        assertFalse(new TrackPointDao(act).getDao().queryForEq("trackId", track.getTrackId()).isEmpty());
        // The upload is checked on the server, by listing the user's tracks until exactly one
        // appears.
        waitFor(() -> {
            TracksResult r = OkWrap.create(Accessor.apiUrl + "TrackAction!getExitTracks")
                    .addParam("user.userId", "" + user.getUserId()).addParam("sessionKey", user.getSessionKey())
                    .executePost(TracksResult.class);
            return r.result != null && r.result.size() == 1;
        });
    }

    @Test
    public void speaksRideSummaryAtVoiceDistanceUnlessVoiceIsOff() throws Exception {
        RidingAct act = startRide();
        TextToSpeech tts = XFVoice.instance.tts;
        // Reporting a successful init through the listener lets the voice speak under Robolectric.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // 21 fixes make 20 steps of about 55 m, about 1.1 km, past the 1 km the expected summary
        // names.
        rideNorth(30, 21);
        waitFor(() -> shadowOf(tts).getLastSpokenText() != null);
        assertTrue(shadowOf(tts).getLastSpokenText(), shadowOf(tts).getLastSpokenText().startsWith("您当前：,里程：1千米,耗时："));

        shadowOf(tts).clearLastSpokenText();
        // The settings screen is opened from the ride's menu, and its voice row is clicked to turn
        // voice off.
        shadowOf(act).clickMenuItem(R.id.actionSettings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.ll_voice).performClick();
        // The ride resumes where the first leg stopped, at 30 + 21 × 0.0005 = 30.0105, for about
        // another kilometre.
        rideNorth(30.0105, 21);
        // 5.5 s of real time gives a summary time to be spoken before the check that nothing was.
        Thread.sleep(5500);
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void mapDrawsTrackSwitchesCameraAndNavigatesBackToStart() throws Exception {
        RidingAct act = startRide();
        MapFragment map = act.mapFragment;
        shadowOf(XFVoice.instance.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        rideNorth(30, 5);
        // The fifth fix of rideNorth(30, 5) lies at 30 + 4 × 0.0005 = 30.002.
        LatLng last = LocUtils.toLatLng(30.002, 104);
        waitFor(() -> last.equals(map.lastTrackPoint));
        assertNotNull(map.startPoint);
        // the main thread moves the marker after the drawing thread has drawn the line
        waitFor(() -> map.locationMarker != null && last.equals(map.locationMarker.getPosition()));
        // a new fix is drawn, but the marker waits for the main thread, which does not run here
        fix(30.0025, 104);
        // The marker's position is captured before the new fix is drawn.
        LatLng shown = map.locationMarker.getPosition(), next = LocUtils.toLatLng(30.0025, 104);
        // Polls for up to 750 × 20 ms = 15 s for the drawing thread to reach the new point, then
        // waits 0.5 s more to show the marker has not moved.
        for (int i = 0; i < 750 && !next.equals(map.lastTrackPoint); i++) Thread.sleep(20);
        Thread.sleep(500);
        assertEquals(next, map.lastTrackPoint);
        assertEquals(shown, map.locationMarker.getPosition());

        // Each click toggles the camera between 2D and 3D.
        map.modeButton.performClick();
        assertEquals(Mode.M3D, map.mode);
        map.modeButton.performClick();
        assertEquals(Mode.M2D, map.mode);

        // Back-home asks for confirmation. Accepting starts navigation to the start point: a route
        // line is drawn, the camera goes to 3D and a spoken announcement begins.
        act.findViewById(R.id.ivBackHome).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> map.navigating);
        assertNotNull(map.naviPolyline);
        assertEquals(Mode.M3D, map.mode);
        assertTrue(shadowOf(XFVoice.instance.tts).getLastSpokenText().startsWith("开始骑行导航"));
        // navButton ends navigation.
        map.navButton.performClick();
        assertFalse(map.navigating);
    }

    @Test
    public void routeBooksOpenOnlyAfterTheWeChatShareUnlock() throws Exception {
        RidingAct act = startRide();
        // While locked, the nav menu item shows a dialog, and its positive button opens nothing.
        shadowOf(act).clickMenuItem(R.id.actionNav);
        AlertDialog locked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("导航功能未解锁", shadowOf(locked).getTitle().toString());
        locked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());

        // A share response with errCode 0, delivered to WXEntryActivity, unlocks navigation.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        shadowOf(act).clickMenuItem(R.id.actionNav);
        Intent books = shadowOf(act).getNextStartedActivity();
        assertEquals(BooksAty.class.getName(), books.getComponent().getClassName());
        // The route-book list opens with MODE 1.
        assertEquals(1, books.getIntExtra("MODE", 0));
    }

    @Test
    public void chartPlotsTheRideForTheChosenItem() throws Exception {
        RidingAct act = startRide();
        rideNorth(30, 5);
        // Grid item 1 swaps the map for the chart.
        act.mapGrid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.chartFragment.isVisible());
        assertTrue(act.mapFragment.isHidden());
        // the poller changes the series on the main thread alone, where the chart draws it
        Thread.sleep(1600);
        // 1.6 s of real time passes without the main looper running, so the series must still be
        // unset; with five fixes it must then reach five entries.
        assertNull(act.chartFragment.dataSet);
        waitFor(() -> act.chartFragment.dataSet != null && act.chartFragment.dataSet.getEntryCount() == 5);
        assertEquals("平均速度", act.chartFragment.dataSet.getLabel());
        // locked for a rider who is not logged in: the log-in screen, the chart stays
        act.mapGrid.performItemClick(null, 2, 2);
        assertEquals(LoginAty.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, act.selectedIndex);
    }
}
