package com.dalranor.location;

import android.location.Location;

import com.dalranor.cycling.bean.RealInfo;
import com.dalranor.cycling.utils.Tracker;

import io.reactivex.functions.Function;

/**
 * Updates the live values from each fix: speed, altitude (kept in RealInfo.distance), and, while
 * MotionProvider does not report a stop, the distance and time since the previous fix, which go to
 * the track through Tracker.updateStats and to the running totals (RealInfo.pace and time). One
 * instance serves one stretch of riding, so a resumed ride does not count the gap.
 */
public class InfoUpdator implements Function<Object, Object> {
    public Location previous;

    @Override
    public Object apply(Object object) throws Exception {
        if (object instanceof Location) {
            Location location = (Location) object;
            RealInfo.instance.setSpeed(location.getSpeed());
            RealInfo.instance.setDistance(location.getAltitude());
            if (previous != null && MotionProvider.INSTANCE.getState() != MotionProvider.STATE_STOPPED) {
                float mileage = previous.distanceTo(location);
                long rideTime = location.getTime() - previous.getTime();
                if (rideTime > 0) {
                    RealInfo.instance.pace += mileage;
                    RealInfo.instance.time += rideTime;
                    Tracker.updateStats(mileage, rideTime);
                }
            }
            previous = location;
        }
        // Integer codes from LocationValidator pass through unchanged.
        return object;
    }
}
