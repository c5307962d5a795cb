/*
 * Stand-in for the R class of the TakePhoto library (com.jph.takephoto), which no registry serves.
 * Written by hand: its one used field points at the app's own string of the same name.
 */
package com.jph.takephoto;

public final class R {
    public static final class string {
        public static final int app_name = com.dalranor.cycling.R.string.app_name;
    }
}
