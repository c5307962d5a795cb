/*
 * Calls the process-wide default uncaught exception handler directly on the test thread, once with
 * a message and once without. It then checks the crash log file, the restart intent and the
 * process kill, which Robolectric records instead of carrying out.
 */
package com.dalranor.cycling.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

public class CrashHandlerTest extends AppTest {

    /** Job 37: the installed handler logs the message and frames to zlog.txt, restarts the app and ends the process. */
    @Test
    public void uncaughtExceptionIsRecorded() throws Exception {
        File log = new File(FileUtils.cachePath, ZLog.LOG_FILE);
        // The log is deleted first so only this test's entries are searched.
        log.delete();
        Exception boom = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        // An exception with no message is written as null.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());

        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The message line must be followed directly by the first stack frame.
        assertTrue(text, text.contains(" FatalError boom\n" + boom.getStackTrace()[0] + "\n"));
        assertTrue(text, text.contains(" FatalError null\n"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must match exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
