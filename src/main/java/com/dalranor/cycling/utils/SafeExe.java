/*
 * Runs the action and returns true if it finished, false if it threw an Exception.
 */
package com.dalranor.cycling.utils;

public class SafeExe {
    public static boolean runSafely(final Runnable action) {
        try {
            action.run();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
