/*
 * Stand-in for the TakePhoto library (not served): camera and gallery are the system apps.
 * TContextWrap: the activity that starts the intents and asks for permissions.
 */
package org.devio.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
