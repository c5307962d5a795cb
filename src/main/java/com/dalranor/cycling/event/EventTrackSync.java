package com.dalranor.cycling.event;

/**
 * Event carrying a track state; value takes one of the TYPE_ constants.
 */
public class EventTrackSync {
    public static final int TYPE_START = 1;
    public static final int TYPE_PAUSE = 2;
    public static final int TYPE_STOP = 3;
    public int value = 0;

    public EventTrackSync(int value) {
        this.value = value;
    }

}
