/*
 * Robolectric tests for the home screen's start button: the one-time power-settings tip, then the
 * location permission and GPS checks before the ride screen opens, and a label that follows the
 * shared ride status. Each test builds MainAty into controller. The After method closes it and
 * puts StatusProvider's status back to 2, under which the label reads 开始, because the tests change
 * that singleton directly. The clickPositive method taps the latest dialog's positive button, runs
 * posted work and returns the next intent the activity started, or null.
 */
package com.dalranor.cycling.module.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.riding.RidingAct;
import com.dalranor.cycling.bean.SystemInfo;
import com.dalranor.location.StatusProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MainAtyTest extends AppTest {

    ActivityController<MainAty> controller;

    @After
    public void stopRide() {
        // Tears down the activity the test built; the status is reset after that because the tests
        // write the shared field directly.
        controller.close();
        StatusProvider.INSTANCE.currentStatus = 2;
    }

    static String next(MainAty main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    static Intent clickPositive(MainAty main) {
        // button1 is the framework id of a dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Job 3: start → power tip once → location permission → GPS check → ride screen. */
    @Test
    public void startButtonPath() {
        // The manufacturer string decides which power tip the first tap on start shows.
        ShadowBuild.setManufacturer("Xiaomi");
        StatusProvider.INSTANCE.currentStatus = 2;
        MainAty main = (controller = Robolectric.buildActivity(MainAty.class).setup()).get();
        TextView start = main.findViewById(R.id.tvStart);
        assertEquals("开始", start.getText().toString());
        assertNotNull(main.getSupportActionBar());
        assertNotNull(main.findViewById(R.id.vAnim).getAnimation());

        start.performClick();
        // The first tap only shows the tip; accepting it sets the shown flag, and no permission
        // has been asked for yet.
        clickPositive(main);
        assertTrue(SystemInfo.getInstance().isSettingTipShown());
        assertNull(shadowOf(main).getLastRequestedPermission());

        // The second tap, with the tip already shown, asks for the location permission.
        start.performClick();
        String[] perms = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, perms[0]);
        // denied: the settings dialog explains where to allow it
        main.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, clickPositive(main).getAction());

        // The permission is granted and GPS is turned off, so the granted result now stops at the
        // GPS check and offers location settings.
        shadowOf(main.getApplication()).grantPermissions(perms);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, clickPositive(main).getAction());

        // With GPS on and the permission held, one tap goes straight to RidingAct.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start.performClick();
        assertEquals(RidingAct.class.getName(), next(main));
    }

    /** Huawei's tip can be cancelled and then comes back; either answer ends it. */
    @Test
    public void huaweiTipUntilAnswered() {
        ShadowBuild.setManufacturer("HUAWEI");
        MainAty main = (controller = Robolectric.buildActivity(MainAty.class).setup()).get();
        View start = main.findViewById(R.id.tvStart);
        start.performClick();
        // Cancelling the dialog does not count as an answer, so the flag stays false and the next
        // tap shows the tip again.
        ShadowDialog.getLatestDialog().cancel();
        assertFalse(SystemInfo.getInstance().isSettingTipShown());
        start.performClick();
        // button2 is the negative button; declining ends the tip just as accepting does.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SystemInfo.getInstance().isSettingTipShown());
        start.performClick();
        assertNotNull(shadowOf(main).getLastRequestedPermission());
    }

    /** The label follows the ride status while shown; riding (0) goes straight to the ride screen, once. */
    @Test
    public void labelFollowsStatus() {
        // Set before the activity is built, so the first label already reads 恢复.
        StatusProvider.INSTANCE.currentStatus = 1;
        MainAty main = (controller = Robolectric.buildActivity(MainAty.class).setup()).get();
        TextView start = main.findViewById(R.id.tvStart);
        assertEquals("恢复", start.getText().toString());
        StatusProvider.INSTANCE.setStatus(2);
        ShadowLooper.idleMainLooper();
        assertEquals("开始", start.getText().toString());
        // Pausing and resuming before the status change to 0 checks that the screen still reacts
        // after it resumes.
        controller.pause().resume();
        StatusProvider.INSTANCE.setStatus(0);
        ShadowLooper.idleMainLooper();
        assertEquals(RidingAct.class.getName(), next(main));
        // Only one start is recorded for the single change to 0.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
