/*
 * Robolectric tests of the launcher screen. launch() resolves the package's MAIN/LAUNCHER intent
 * through the package manager, checks that it lands on WelcomeActivity, and builds that activity
 * through its full setup. startUp checks the process-wide objects the Application wired up. The
 * consent tests drive the first-run dialog: they read it from ShadowAlertDialog and read started
 * intents from the activity's shadow. The consent flag in SystemInfo is the state that links the
 * first launch in consentOnFirstRunOnly to the second.
 */
package com.dalranor.cycling.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.bean.SystemInfo;
import com.dalranor.cycling.eventdriven.DataKeeper;
import com.dalranor.cycling.module.home.MainAty;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CrashHandler;
import com.dalranor.cycling.utils.LifeCyc;
import com.dalranor.cycling.utils.TrackSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.galvizo.eventdriven.EventDriven;

public class WelcomeActivityTest extends AppTest {
    /**
     * The launcher activity is resolved rather than named, so if the launcher category moves to
     * another activity in the manifest, the assertion below fails.
     */
    static WelcomeActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        assertEquals(WelcomeActivity.class.getName(), name);
        // setClassName turns the implicit launcher intent into an explicit one, so buildActivity
        // receives the intent a launcher would send; setup runs create, start and resume.
        return Robolectric.buildActivity(WelcomeActivity.class, launch.setClassName(launch.getPackage(), name)).setup().get();
    }

    /** Job 1: the Application started what the screens rely on. */
    @Test
    public void startUp() {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity aty = launch();
        // These are identity checks: each singleton must hold this very Application instance, not
        // just any context.
        assertSame(CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());
        assertSame(app, CrashHandler.INSTANCE.context);
        assertSame(app, EventDriven.application);
        assertSame(app, TrackSync.instance.context);
        assertTrue(DataKeeper.Companion.isReady());
        // After setup, LifeCyc reports the welcome screen as the current activity.
        assertSame(aty, LifeCyc.Companion.getCurrentActivity());
    }

    /** Job 2: dialog on the first run, its links open the web screen, 同意 stores it and goes home; later runs skip it. */
    @Test
    public void consentOnFirstRunOnly() {
        WelcomeActivity aty = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView tv = dialog.findViewById(R.id.tv);
        // The spans are read from the dialog's message view; exactly two clickable ones are
        // expected, and the loop below expects the agreement link before the privacy link.
        ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(tv);
            Intent web = shadowOf(aty).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(i == 0 ? Accessor.agreementUrl : Accessor.privacyUrl, web.getStringExtra("url"));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the click run before the flag and the
        // navigation are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(SystemInfo.getInstance().isPrivacyAgreed());
        assertEquals(MainAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aty.isFinishing());

        // A second launch in the same test sees the consent stored by the first.
        WelcomeActivity again = launch();
        // No new dialog was built: the latest dialog is still the one from the first launch.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Advancing the main looper's clock by 100 ms must be enough for the second launch to move
        // on to home.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainAty.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineCloses() {
        WelcomeActivity aty = launch();
        // Declining finishes the screen, leaves consent unset and starts no other screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(aty.isFinishing());
        assertFalse(SystemInfo.getInstance().isPrivacyAgreed());
        assertNull(shadowOf(aty).getNextStartedActivity());
    }
}
