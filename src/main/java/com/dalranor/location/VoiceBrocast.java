/*
 * Speaks ride progress at distance intervals while a track is recorded. An instance is created
 * when tracking begins, and every 5 seconds on a computation thread it checks the current track's
 * mileage. Once the mileage passes the next threshold, it speaks a sentence built from the chosen
 * items and moves the threshold on. Preference changes reload the settings, and stopVoice must be
 * called to end the polling and the listener.
 */
package com.dalranor.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.dalranor.cycling.R;
import com.dalranor.cycling.bean.RealInfo;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.Tracker;
import com.dalranor.cycling.utils.XFVoice;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VoiceBrocast implements SharedPreferences.OnSharedPreferenceChangeListener {

    public String[] voiceItems;

    public final Disposable timerDisposable;
    public final Context context;

    /**
     * nextAnnounceDistance and distanceStep are in the units of track.getMileage(), which the
     * spoken mileage divides by 1000.
     */
    public long nextAnnounceDistance;
    public long distanceStep;

    public VoiceBrocast(Context context) {
        this.context = context;
        loadSettings();
        // First check after 5 s, then every 5 s until stopVoice disposes it.
        timerDisposable = Flowable.interval(5, TimeUnit.SECONDS).observeOn(Schedulers.computation()).subscribe(i -> {
            announceProgress();
        });

        DataCache.getPrefs(context).registerOnSharedPreferenceChangeListener(this);
    }

    private void loadSettings() {
        // For example, a voice distance setting of 2 gives a step and first threshold of 2000.
        distanceStep = nextAnnounceDistance = DataCache.getVoiceDistance() * 1000;
        voiceItems = DataCache.getVoiceItems();
    }

    private void announceProgress() {
        TrackInfo track = Tracker.getCurrentTrack();
        if (track != null) {
            float currDist = track.getMileage();
            if (currDist > nextAnnounceDistance) {
                // The threshold moves on from the current distance, not from the old threshold.
                // With a step of 5000, an announcement at 5030 sets the next one at 10030, so the
                // 5-second polling delay adds up.
                nextAnnounceDistance = (long) currDist + distanceStep;
                String content = "您当前：";
                // Items are matched against localized string resources, so the order of voiceItems
                // sets the order in the sentence and unmatched items add nothing.
                for (String item : voiceItems) {
                    Resources res = context.getResources();
                    if (res.getString(R.string.voice_item_altitude).equals(item)) {
                        content += ",海拔" + CyclingUtil.formatDistance(RealInfo.instance.distance) + "米";
                    } else if (res.getString(R.string.voice_item_avSpeed).equals(item)) {
                        String speedType = DataCache.getSpeedUnit(context);
                        content += ",平均速度：" + CyclingUtil.formatSpeedOrPace(speedType, track.getAverageSpeed());
                    } else if (res.getString(R.string.voice_item_maxSpeed).equals(item)) {
                        String speedType = DataCache.getSpeedUnit(context);
                        content += ",最高速度：" + CyclingUtil.formatSpeedOrPace(speedType, track.getMaxSpeed());
                    } else if (res.getString(R.string.voice_item_mileage).equals(item)) {
                        content += ",里程：" + ((int) (currDist / 1000)) + "千米";
                    } else if (res.getString(R.string.voice_item_time).equals(item)) {
                        content += ",耗时：" + CyclingUtil.formatElapsed(track.getRideTime());
                    }
                }
                XFVoice.instance.speak(content);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // loadSettings also resets nextAnnounceDistance to one step from zero. If the mileage is
        // already past it, the next check announces and moves the threshold on from the current
        // distance.
        if (key.equals("voice_enable") || key.equals("voice_distance") || key.equals("voice_items")) {
            loadSettings();
        } else if (key.equals("voice_distance")) {
            distanceStep = DataCache.getVoiceDistance() * 1000;
        } else if (key.equals("voice_items")) {
            voiceItems = DataCache.getVoiceItems();
        }
    }

    public void stopVoice() {
        timerDisposable.dispose();
        DataCache.getPrefs(context).unregisterOnSharedPreferenceChangeListener(this);
    }
}
