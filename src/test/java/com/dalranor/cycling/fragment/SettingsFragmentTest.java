/*
 * Robolectric test that opens settings from a ride, changes each option, then reopens settings and
 * starts a new ride to check that the choices were stored and applied. The choose method taps a
 * settings row and picks an item by position from the AlertDialog that the row opens. The steps
 * depend on one another in order: the first settings activity is destroyed before the cache is
 * read, then a new instance with no intent shows the stored values, and a new ride uses them.
 */
package com.dalranor.cycling.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.riding.RidingAct;
import com.dalranor.cycling.activity.riding.RidingActTest;
import com.dalranor.cycling.activity.riding.items.InfoItem;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.XFVoice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class SettingsFragmentTest extends AppTest {

    /**
     * Reads the latest AlertDialog, so the row must open one synchronously; which is passed as
     * both position and id, and performItemClick calls the list's click listener as a real tap
     * would.
     */
    static void choose(SettingsActivity act, int row, int which) {
        act.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    /**
     * 设置 (here from the ride menu): each choice is stored through DataCache, shown again when
     * settings reopen, and used by the ride screen (speed unit, keep screen on) and the voice.
     */
    @Test
    public void settingsStoredShownAgainAndUsedByTheRide() throws Exception {
        RidingActTest.freshProcess();
        RidingAct ride = RidingActTest.startRide();
        // The menu item starts SettingsActivity, and that same intent builds the activity, so it
        // gets the extras a ride passes.
        shadowOf(ride).clickMenuItem(R.id.actionSettings);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(ride).getNextStartedActivity()).setup();
        SettingsActivity act = c.get();
        assertEquals("设置", act.getSupportActionBar().getTitle());
        // Index 1 of the speed list is m/s and index 1 of the UI list is Simple, as the reopened
        // screen shows.
        choose(act, R.id.ll_speed, 1);
        choose(act, R.id.ll_ui_settings, 1);
        // One tap on each row turns its option off, which shows the option was on before; the
        // reopened screen checks each switch.
        act.findViewById(R.id.ll_noti).performClick();
        act.findViewById(R.id.ll_screen_keep).performClick();
        act.findViewById(R.id.ll_voice).performClick();
        // Turning voice off changes the shared engine at once, not only when the screen closes.
        assertFalse(XFVoice.instance.enabled);
        ((SeekBar) act.findViewById(R.id.sbVoiceDistance)).setProgress(7);
        // The whole teardown runs before the cache is read back.
        c.pause().stop().destroy();
        assertEquals(3, DataCache.getVoiceDistance());

        // A new instance with no intent must show the stored choices, which proves they come from
        // DataCache and not from the old activity.
        act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("m/s", text(act, R.id.tv_speed));
        assertEquals("Simple", text(act, R.id.tv_ui));
        assertEquals("3km", text(act, R.id.tvVoiceDistance));
        assertFalse(((SwitchCompat) act.findViewById(R.id.tg_notification)).isChecked());
        assertFalse(((SwitchCompat) act.findViewById(R.id.tg_screen_keep)).isChecked());
        assertFalse(((ToggleButton) act.findViewById(R.id.tg_voice)).isChecked());

        ride = RidingActTest.startRide();
        // With keep-screen-on turned off, the new ride's window must not have FLAG_KEEP_SCREEN_ON;
        // masking the flags leaves 0.
        assertEquals(0, ride.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RidingActTest.rideNorth(30, 3);
        // One second of looper time lets the ride screen update its grids from the simulated
        // movement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        InfoItem.Data average = (InfoItem.Data) ride.mapGrid.getAdapter().getItem(1);
        InfoItem.Data max = (InfoItem.Data) ride.summaryGrid.getAdapter().getItem(2);
        // The same ride speeds are now shown in m/s, the unit chosen at index 1.
        assertEquals("5.5 m/s", average.info + " " + average.unit);
        assertEquals("5.0 m/s", max.info + " " + max.unit);
    }
}
