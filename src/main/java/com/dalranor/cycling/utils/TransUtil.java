/*
 * Gives a Toolbar's title TextView a shared-element transition name by reading the toolbar's
 * private mTitleTextView field through reflection.
 */
package com.dalranor.cycling.utils;

import android.os.Build;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

public class TransUtil {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setTitleTransitionName(Toolbar toolbar, String transitionName) {
        try {
            // The field is looked up on the runtime class, so a Toolbar subclass, or a toolbar
            // with no title view yet, ends in a caught exception and nothing changes.
            Field titleTextViewField = toolbar.getClass().getDeclaredField("mTitleTextView");
            titleTextViewField.setAccessible(true);
            TextView titleTextView = (TextView) titleTextViewField.get(toolbar);
            titleTextView.setTransitionName(transitionName);
        } catch (Exception e) {
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void applyTitleTransition(Toolbar toolbar) {
        setTitleTransitionName(toolbar, "title");
    }
}
