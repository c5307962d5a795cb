package com.dalranor.cycling.event;

/**
 * Event carrying a track sync state; value takes one of the TYPE_ constants.
 */
public class EventTrackSync {
    public static final int TYPE_START = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_FAILURE = 3;
    public int value = 0;

    public EventTrackSync(int value) {
        this.value = value;
    }

}
