/*
 * Foreground service that records a ride. onCreate loads cached totals and any unfinished track,
 * and resumes recording if that track was recording. Start and pause arrive as intent actions
 * through onStartCommand or through the bound binder. beginTracking starts voice announcements,
 * the foreground notification, a subscription to GpsProvider's location stream and a one-second
 * timer, and shutdownTracking undoes them. Ride status is shared through StatusProvider, whose
 * changes the notification follows, and each accepted fix becomes a TrackPoint handed to the
 * Tracker.
 */
package com.dalranor.location;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.dalranor.cycling.bean.RealInfo;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.ServiceKeeper;
import com.dalranor.cycling.utils.TrackSync;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.views.NotiView;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * One hour in milliseconds; when no fix has arrived for longer than this, TimerWorker pauses
     * the track and removes the foreground notification.
     */
    public static final long SIGNAL_TIMEOUT_MILLIS = 1000 * 60 * 60;

    public Timer timer;
    public Disposable locationDisposable;
    public Tracker tracker;
    public NotiView notiView;
    public VoiceBrocast voiceBrocast;
    public ServiceKeeper keeper;
    /**
     * Starts at construction time so a service that has had no fix yet is not taken as timed out;
     * it is refreshed on each recorded location and whenever the timer starts.
     */
    public long lastFixTime = System.currentTimeMillis();
    public Disposable statusDisposable;

    public static final String ACTION_START_TRACK = "com.dalranor.startTrack";
    public static final String ACTION_PAUSE_TRACK = "com.dalranor.pauseTrack";

    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        keeper = new ServiceKeeper(this);

        // Keeps RealInfo in step with the cached values: a "totalMill" change refreshes pace and a
        // "total_time" change refreshes time.
        DataCache.getPrefs(this).registerOnSharedPreferenceChangeListener(this);
        loadCachedInfo();
        notiView = new NotiView(this);
        tracker = new Tracker(this);
        tracker.restoreUnfinishedTrack();

        // The notification's play state follows each status change, delivered on the main thread
        // by subscribeStatus.
        statusDisposable = StatusProvider.INSTANCE.subscribeStatus(status -> notiView.updatePlayState(status));

        TrackInfo currentTrack = Tracker.getCurrentTrack();
        if (currentTrack != null) {
            // Pushes the restored track's state into StatusProvider, so the notification and
            // isTracking agree with the track from the start.
            StatusProvider.INSTANCE.setStatus(currentTrack.getStat());
            // stat 0: the track was still being ridden
            if (currentTrack.getStat() == TrackInfo.STAT_RECORDING) {
                resumeTracking();
            }
        }
    }

    @Override
    public void onDestroy() {
        keeper.stop();
        // Totals are cached before teardown so they can be reloaded in the next onCreate.
        saveCachedInfo();
        shutdownTracking();
        statusDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    private void resumeTracking() {
        beginTracking();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("totalMill")) {
            RealInfo.instance.pace = DataCache.getTotalMill(this);
        } else if (key.equals("total_time")) {
            RealInfo.instance.time = DataCache.getTotalTime(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a sticky service with a null intent, so only an explicit action
        // starts or pauses a track here.
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case ACTION_START_TRACK:
                        startTrack();
                        break;
                    case ACTION_PAUSE_TRACK:
                        pauseTrack();
                        break;
                    default:
                        break;
                }
            }
        }
        // START_STICKY has the system recreate the service after it is killed, and onCreate then
        // resumes a track that was still recording.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    /**
     * Earlier pipeline stages can emit Integer codes in place of a Location, and only a real
     * Location refreshes the fix time and is recorded.
     */
    private void onLocation(Object object) {
        if (object instanceof Location) {
            Location location = (Location) object;
            updateLastFixTime();
            recordPoint(location);
        }
    }

    private void updateLastFixTime() {
        lastFixTime = System.currentTimeMillis();
    }

    /**
     * voiceBrocast, locationDisposable and timer are null-checked, so this also runs from
     * onDestroy when tracking never began.
     */
    private void shutdownTracking() {
        if (voiceBrocast != null) {
            voiceBrocast.stopVoice();
        }
        stopForegroundNotification();
        disposeLocationSubscription();
        cancelTimer();
    }

    private void disposeLocationSubscription() {
        if (locationDisposable != null) {
            locationDisposable.dispose();
        }
    }

    /**
     * Acts only while the current track is recording and returns whether it paused. The status is
     * set to 1 before saveTrack because setStatus also writes the track's stat, so the saved track
     * is marked paused.
     */
    private boolean pauseTrack() {
        if (Tracker.getCurrentTrack() != null && Tracker.getCurrentTrack().getStat() == TrackInfo.STAT_RECORDING) {
            StatusProvider.INSTANCE.setStatus(1);
            tracker.saveTrack();
            shutdownTracking();
            return true;
        } else {
            return false;
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void pauseAndHideForeground() {
        pauseTrack();
        stopForeground(true);
    }

    /**
     * Runs once a second on the Timer thread. For example, with the last fix 20 s old, speed is
     * shown as 0 but nothing is paused; past 3,600,000 ms the track is paused, and that run still
     * goes on to refresh the notification.
     */
    class TimerWorker extends TimerTask {

        @Override
        public void run() {
            if (lastFixTime == 0) {
                return;
            }
            if (System.currentTimeMillis() - lastFixTime > SIGNAL_TIMEOUT_MILLIS) {
                pauseAndHideForeground();
            }
            if (System.currentTimeMillis() - lastFixTime > 15 * 1000) {
                RealInfo.instance.setSpeed(0);
            }
            notiView.onTrackUpdate(Tracker.getCurrentTrack());

        }
    }

    /**
     * Each start or resume builds a new VoiceBrocast and a new location subscription, while
     * startTimer replaces any earlier timer.
     */
    private void beginTracking() {
        voiceBrocast = new VoiceBrocast(this);
        startForegroundNotification();
        startLocationUpdates();
        startTimer();
    }

    private void startTimer() {
        // Resetting the fix time makes the one-hour timeout count from this start or resume, not
        // from the last fix before a pause.
        updateLastFixTime();
        TimerTask task = new TimerWorker();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First run after 1 s, then every second, and the earlier Timer is cancelled so only one
        // TimerWorker runs.
        timer.schedule(task, 1000, 1000);
    }

    public void startTrack() {
        Log.v("tag", "startTrack");
        // Status 0 means already recording, so a repeated start does not stack a second
        // subscription or timer.
        if (StatusProvider.INSTANCE.currentStatus == 0) {
            return;
        }
        StatusProvider.INSTANCE.setStatus(0);
        // A new Tracker and track are made only when there is no track or the last one is stopped,
        // so a paused track carries on with its existing data.
        if (Tracker.getCurrentTrack() == null || Tracker.getCurrentTrack().getStat() == TrackInfo.STAT_STOP) {
            tracker = new Tracker(this);
            tracker.startTrack();
        }

        tracker.saveTrack();

        beginTracking();
    }

    private void startForegroundNotification() {
        keeper.start();
        notiView.setActive(true);
        startForeground(NotiView.NOTIFICATION_ID, notiView.getNotification());
    }

    private void stopForegroundNotification() {
        keeper.stop();
        if (notiView != null) {
            notiView.setActive(false);
        }
        stopForeground(true);
    }

    private void loadCachedInfo() {
        RealInfo.instance.pace = DataCache.getTotalMill(this);
        RealInfo.instance.time = DataCache.getTotalTime(this);
        RealInfo.instance.maxSpeed = DataCache.getMaxSpeed(this);
    }

    private void saveCachedInfo() {
        // Zero values are skipped so that a zero in RealInfo does not overwrite a stored nonzero
        // total.
        if (RealInfo.instance.pace != 0) {
            DataCache.setTotalMill(LocationService.this, RealInfo.instance.pace);
        }
        if (RealInfo.instance.time != 0) {
            DataCache.setTotalTime(LocationService.this, RealInfo.instance.time);
        }
        if (RealInfo.instance.maxSpeed != 0) {
            DataCache.setMaxSpeed(LocationService.this, RealInfo.instance.maxSpeed);
        }
    }

    /**
     * Recording is torn down first, then status 2 is set before saveTrack so the saved track is
     * marked stopped; stopTrack, the mileage reset and the sync follow.
     */
    private void finishTrack() {
        shutdownTracking();
        StatusProvider.INSTANCE.setStatus(2);
        tracker.saveTrack();
        tracker.stopTrack();
        notiView.resetMileage();
        TrackSync.instance.startSync();
    }

    private boolean startLocationUpdates() {
        // Each fix passes LocationValidator, which may turn it into an Integer code, then
        // MotionProvider's state update and InfoUpdator, and is handled on an io thread.
        locationDisposable = GpsProvider.instance.locationFlowable
                .map(new LocationValidator())
                .map(MotionProvider.INSTANCE)
                .map(new InfoUpdator())
                .observeOn(Schedulers.io())
                .subscribe(location -> {
                    onLocation(location);
                });

        return true;
    }

    //record TrackPoint
    private void recordPoint(Location location) {
        // Mileage and ride time come from the current track at the moment of the fix and stay
        // unset when there is no current track.
        TrackPoint trackPoint = new TrackPoint();
        trackPoint.setAltitude(location.getAltitude());
        if (Tracker.getCurrentTrack() != null) {
            trackPoint.setCurrentMile(Tracker.getCurrentTrack().getMileage());
            trackPoint.setRideTime(Tracker.getCurrentTrack().getRideTime());
        }
        trackPoint.setCurrentTime(location.getTime());
        trackPoint.setSpeed(location.getSpeed());
        trackPoint.setLatitude(location.getLatitude());
        trackPoint.setLongitude(location.getLongitude());
        trackPoint.setBearing(location.getBearing());

        tracker.recordPoint(trackPoint);
    }

    /**
     * Remote calls map onto the service's own methods: isTracking is true only for status 0, and
     * stopTracking finishes the track and starts a sync.
     */
    public final ILocationService.Stub binder = new ILocationService.Stub() {
        @Override
        public void startTracking() throws RemoteException {
            startTrack();
        }

        @Override
        public boolean isTracking() throws RemoteException {
            return StatusProvider.INSTANCE.currentStatus == 0;
        }

        @Override
        public void pauseTracking() throws RemoteException {
            pauseTrack();
        }

        @Override
        public void stopTracking() throws RemoteException {
            finishTrack();
        }
    };
}
