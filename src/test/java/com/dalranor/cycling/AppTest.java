package com.dalranor.cycling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalranor.cycling.activity.riding.RidingActTest;
import com.dalranor.cycling.pojo.LoginResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.TrackSync;
import com.dalranor.location.LocationProvider;
import com.dalranor.net.OkWrap;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.galvizo.eventdriven.EventDriven;

/**
 * Base of the app's tests: the real Application (CyclingApp from the manifest) under Robolectric,
 * talking to the replacement backend started on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
        forgetEarlierApps();
    }

    /**
     * Each test's app starts as after a new process: statics outlive Robolectric's app, so the user
     * kept in memory and the drivables of earlier apps (a Loginer refreshes its user on every
     * InitEvent) and the database helper are dropped before the next start. What the test left
     * running ends first: a track sync pass, the ride and the screens' locating would otherwise
     * open that helper again on this test's database, or hold the shared GPS stream on its
     * location manager.
     */
    @After
    public void forgetApp() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; TrackSync.syncing && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        RidingActTest.stopService();
        LocationProvider.instance.stopLocating();
        forgetEarlierApps();
    }

    public static void forgetEarlierApps() {
        for (EventDriven d : new ArrayList<>(EventDriven.instances)) d.unregister();
        DataCache.currentUser = null;
        OpenHelperManager.setHelper(null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Registers a new account on the backend and keeps it as the logged-in user, as LoginAty does. */
    public static User login(String account) {
        LoginResult r = OkWrap.create(Accessor.apiUrl + "CycAction!register")
                .addParam("user.loginAccount", account).addParam("user.pwd", "secret1")
                .executePost(LoginResult.class);
        DataCache.setUser(RuntimeEnvironment.getApplication(), r.getResult());
        return r.getResult();
    }
}
