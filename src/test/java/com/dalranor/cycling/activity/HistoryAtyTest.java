/*
 * Exercises the ride history screen against tracks saved through TrackSyncTest.saveTrack. One
 * track is finished and one is made the Tracker's live track. The screen is paused and resumed so
 * it loads again. The test then checks the totals, the order and state of the rows, the row
 * picture loaded from the test server, and the detail intent a tap sends. A second test checks
 * that refresh without a user opens the log-in screen.
 */
package com.dalranor.cycling.activity;

import static com.dalranor.cycling.utils.TrackSyncTest.saveTrack;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.trkdetail.TrackAty;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.utils.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HistoryAtyTest extends AppTest {

    @Test
    public void listsTracksNewestFirstWithTotalsAndOpensTheDetail() throws Exception {
        ActivityController<HistoryAty> c = Robolectric.buildActivity(HistoryAty.class).setup();
        HistoryAty history = c.get();
        View screen = history.getWindow().getDecorView();
        // Waiting for the empty-state view first lets the initial load finish, so the tracks saved
        // below are picked up only by the reload after resume.
        waitFor(() -> history.findViewById(R.id.l_no_track).getVisibility() == View.VISIBLE);

        saveTrack(1_650_000_000_000L, 2, 30.0, 120.0, 30.01, 120.01);
        // still recording: the list and a tap use the tracker's live track
        Tracker.currentTrack = saveTrack(1_650_000_900_000L, 0, 30.0, 120.0);
        Tracker.currentTrack.setMileage(4500);
        // Pausing and resuming makes the screen load its list again, now including both saved
        // tracks.
        c.pause().resume();
        ListView list = history.findViewById(R.id.lv_tracks);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("6.0km", text(screen, R.id.tv_millage));
        assertEquals("20分", text(screen, R.id.tv_time));
        assertEquals("2", text(screen, R.id.tv_count));
        shadowOf(list).populateItems();
        // Row 0 is the live track, which started 900000 ms after the other, so the list is newest
        // first; the 4500 set on it shows as 4.5.
        assertEquals("进行中...", text(list.getChildAt(0), R.id.tvStat));
        assertEquals("4.5", text(list.getChildAt(0), R.id.tv_millage));
        assertEquals("未同步", text(list.getChildAt(1), R.id.tvStat));
        // the row's static-map picture is fetched from the replacement server
        ImageView picture = list.getChildAt(1).findViewById(R.id.trackView);
        waitFor(() -> picture.getDrawable() != null);

        // The detail intent carries the tracker's live track, whose mileage is the 4500 set above.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(TrackAty.class.getName(), detail.getComponent().getClassName());
        assertEquals(4500, ((TrackInfo) detail.getSerializableExtra("track")).getMileage(), 0.01);
        Tracker.currentTrack = null;
        c.close();   // a screen left open would load its list again on a later test's sync
    }

    @Test
    public void refreshAsksForALoginFirst() {
        // The controller is closed by try-with-resources so this screen does not stay open into
        // later tests.
        try (ActivityController<HistoryAty> c = Robolectric.buildActivity(HistoryAty.class).setup()) {
            c.get().findViewById(R.id.actionRefresh).performClick();
            assertEquals(LoginAty.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
