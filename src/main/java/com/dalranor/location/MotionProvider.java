/*
 * Pass-through pipeline stage that classifies movement from speed. A Location updates the shared
 * motion state and goes on unchanged, and any other value, such as an Integer code, passes
 * untouched.
 */
package com.dalranor.location;

import android.location.Location;

import io.reactivex.functions.Function;

public class MotionProvider implements Function<Object, Object> {
    public static final int STATE_IDLE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_MOVING = 2;
    public static MotionProvider INSTANCE = new MotionProvider();
    public int state = STATE_IDLE;
    public int stillCount;
    public int movingCount;

    /**
     * A switch needs more than three consecutive readings on one side of 0.5. For example, four
     * readings below 0.5 set STATE_STOPPED, and a single reading on the other side clears the
     * count. Counters reset after a switch, so counting restarts from zero.
     */
    public void updateState(Location location) {
        if (location.getSpeed() < 0.5) {
            stillCount++;
            if (stillCount > 3) {
                state = STATE_STOPPED;
                stillCount = 0;
            }
            movingCount = 0;
        } else {
            movingCount++;
            if (movingCount > 3) {
                state = STATE_MOVING;
                movingCount = 0;
            }
            stillCount = 0;
        }
    }

    @Override
    public Object apply(Object object) throws Exception {
        if (object instanceof Location) {
            Location location = (Location) object;
            // Updates INSTANCE rather than this, so apply on any instance changes the shared
            // state.
            INSTANCE.updateState(location);
            return location;
        }
        return object;
    }

    public int getState() {
        return state;
    }
}
