/*
 * First stage of the location pipeline: it stores every fix as the last known location, then
 * decides whether the fix is fit for recording.
 */
package com.dalranor.location;

import android.location.Location;
import android.location.LocationManager;

import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.test.Test;
import com.dalranor.cycling.utils.Tracker;

import io.reactivex.functions.Function;

public class LocationValidator implements Function<Location, Object> {
    // Returns the location when usable, otherwise a code: 0 not riding, 1 not a GPS fix, 2 accuracy too low
    @Override
    public Object apply(Location location) throws Exception {
        // Stored before any check so the last location stays current even when nothing is being
        // recorded.
        LocationProvider.setLastLocation(location);
        // Test.verbose lets every fix through unchecked.
        if (Test.verbose) {
            return location;
        }

        if (Tracker.getCurrentTrack() != null && Tracker.getCurrentTrack().getStat() == TrackInfo.STAT_RECORDING) {
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                // A GPS fix with accuracy of 25 yields code 2, while one with exactly 20 is passed
                // on.
                if (location.getAccuracy() > 20) {
                    return 2;
                } else {
                    return location;
                }
            } else {
                return 1;
            }
        }
        return 0;
    }
}
