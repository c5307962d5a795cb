/*
 * Process-wide crash hook: init registers the single instance as the default uncaught-exception
 * handler and keeps a context. On a crash it logs the message and stack frames, relaunches
 * WelcomeActivity and kills the current process.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.content.Intent;

import com.dalranor.cycling.activity.WelcomeActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler INSTANCE = new CrashHandler();

    public Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String msg = e.getMessage() + "\n";
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            msg += element.toString() + "\n";
        }
        ZLog.log("FatalError", msg);
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK lets a non-Activity context start the activity; context.startActivity needs the
        // context set by init.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context;
    }
}
