package com.dalranor.cycling.eventdriven;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.WebActivity;
import com.dalranor.cycling.activity.WelcomeActivity;
import com.dalranor.cycling.activity.riding.RidingAct;
import com.dalranor.cycling.utils.LifeCyc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RtTest extends AppTest {

    /**
     * The next intent recorded on the application's shadow, or null if none was.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Job 36: a cycwo route opens its @RouterMap screen with the query as extras; other links leave the app. */
    @Test
    public void routesAndLinks() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity aty = c.get();
        String page = "http://example.org/a?b=1&c=2";
        // A URL with its own query stays one param value and reaches the screen unsplit.
        Rt.Companion.build("cycwo://web").withParam("url", page).open();
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));

        Rt.instance.open("cycwo://ride?planId=12&sepIndex=3");
        Intent ride = shadowOf(aty).getNextStartedActivity();
        assertEquals(RidingAct.class.getName(), ride.getComponent().getClassName());
        // Query values arrive as strings: planId=12 gives "12".
        assertEquals("12", ride.getStringExtra("planId"));
        assertEquals("3", ride.getStringExtra("sepIndex"));

        Rt.instance.open(page);
        // A plain http link shows up on the application's queue as ACTION_VIEW with the same data.
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());
        c.close();
    }

    /** With no screen in front the route starts from the application in a new task; bad links toast. */
    @Test
    public void withoutActivityAndBadLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the current activity forces the path with no screen in front.
        LifeCyc.Companion.setCurrentActivity(null);
        Rt.instance.open("cycwo://web?url=x");
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Rt.instance.open("app://open?packageName=" + app.getPackageName());
        // This package's own launcher screen is the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), next().getComponent().getClassName());
        for (String bad : new String[]{"app://open?packageName=not.installed", "no scheme"}) {
            // Reset per case, so each case asserts its own toast.
            ShadowToast.reset();
            Rt.instance.open(bad);
            assertNull(next());
            assertEquals("请打开应用。 ", ShadowToast.getTextOfLatestToast());
        }
    }
}
