/*
 * Tests the weekly ranking screen (ZPHActivity with ZPHVm) and the praise screens against the test
 * server. Each test logs users in and uploads rides for them through the track upload call. It
 * then opens an activity with Robolectric and uses waitFor to poll until the view model's
 * asynchronous loads have arrived. indexOf finds a user's row in the ranking; whoPraised asks the
 * server directly, so praise state is checked where it is stored, not just on screen. One test
 * points Accessor.apiUrl at a stopped server and restores it in a finally block, so later tests
 * still reach the live one.
 */
package com.dalranor.cycling.zph;

import static org.junit.Assert.*;
import static com.dalranor.cycling.zph.pojo.DataKt.getRANK_COLOR;
import static com.dalranor.cycling.zph.pojo.DataKt.getRANK_LEVEL;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.LoginAtyTest;
import com.dalranor.cycling.activity.UserInfoActivityTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.praise.WhoPraiseMeAty;
import com.dalranor.cycling.praise.pojo.Result;
import com.dalranor.cycling.praise.pojo.WhoPraiseResp;
import com.dalranor.cycling.praise.vm.WhoPraieVm;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.zph.pojo.SortItem;
import com.dalranor.cycling.zph.vm.ZPHVm;
import com.dalranor.net.OkWrap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

public class ZPHActivityTest extends AppTest {
    /**
     * Used to set the current user through DataCache and to read which activity was started last.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Stores a ride of this week for the user on the server, as the track sync uploads it. */
    public static void ride(User u, float metres) {
        // The start time is now, so the ride counts for the current week. Mileage is in metres:
        // 900000 here shows as "900.0km" below.
        OkWrap.create(Accessor.apiUrl + "TrackAction!uploadTrackInfoV2")
                .addParam("trackInfo.userid", "" + u.getUserId()).addParam("sessionKey", u.getSessionKey())
                .addParam("trackInfo.startTime", "" + System.currentTimeMillis())
                .addParam("trackInfo.mileage", "" + metres).addParam("trackInfo.rideTime", "3600")
                .executePost(com.dalranor.cycling.pojo.Result.class);
    }

    /**
     * Linear scan by user id. It returns -1 while the user's row has not loaded, which callers use
     * as a waitFor condition. It assumes every provider item is a SortItem.
     */
    static int indexOf(ZPHVm vm, User u) {
        for (int i = 0; i < vm.getProvider().items.size(); i++)
            if (((SortItem) vm.getProvider().items.get(i)).getUserId() == u.getUserId()) return i;
        return -1;
    }

    static List<Result> whoPraised(User u) {
        // Bypasses the UI, so the tests see what the server has actually stored.
        return OkWrap.create(Accessor.apiUrl + "CycAction!whoPraiseMe").addParam("userid", "" + u.getUserId())
                .executePost(WhoPraiseResp.class).getResult();
    }

    @Test
    public void weeklyRankingListsRidersInOrderWithTheOwnCard() throws Exception {
        // B rides 8 km and A rides 900 km. A logs in last, so the own card asserted below is A's.
        User b = login("zphB");
        ride(b, 8000);
        User a = login("zphA");
        ride(a, 900000);
        try (ActivityController<ZPHActivity> c = Robolectric.buildActivity(ZPHActivity.class).setup()) {
            ZPHVm vm = ViewModelProviders.of(c.get()).get(ZPHVm.class);
            // A rank above 0 means the user's own ranking has arrived; the list has loaded by then
            // too.
            waitFor(() -> vm.getMyData().get().getNo() > 0);
            // A's 900 km beats B's 8 km, so A's row comes first.
            assertEquals(0, indexOf(vm, a));
            assertTrue(indexOf(vm, b) > 0);
            assertEquals("第1名", text(c.get(), R.id.tvNoDisplay));
            assertEquals("900.0km", text(c.get(), R.id.tvWeekDistance));
            assertEquals(getRANK_LEVEL()[0], text(c.get(), R.id.tvSortLabel));
            // the bars take the colour of the own rank level
            assertEquals(Color.parseColor(getRANK_COLOR()[0]), c.get().getWindow().getStatusBarColor());
        }
    }

    /** With the server stopped the ranking stays empty and a praise is taken back; nothing crashes. */
    @Test
    public void stoppedServerLeavesTheRankingAndUndoesThePraise() throws Exception {
        User me = login("zphOffline");
        String api = Accessor.apiUrl;
        // The original URL is saved first and restored in the finally block even if an assertion
        // fails.
        Accessor.apiUrl = UserInfoActivityTest.stoppedServer();
        try (ActivityController<ZPHActivity> c = Robolectric.buildActivity(ZPHActivity.class).setup()) {
            ZPHVm vm = ViewModelProviders.of(c.get()).get(ZPHVm.class);
            c.get().findViewById(R.id.vPraise).performClick();
            // Right after the click, before the server has replied, the own id is already in the
            // praise list.
            assertEquals(List.of("" + me.getUserId()), vm.getMyData().get().getParise());
            // Once the request fails, the praise is taken back and the list is empty again.
            waitFor(() -> vm.getMyData().get().getParise().isEmpty());
            for (int i = 0; i < 10; i++) {   // the ranking's failure, sent first, has come back too
                Thread.sleep(20);
                // Ten rounds of a 20 ms sleep and a main-looper idle give the earlier ranking
                // request time to fail and post its result.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A killed process would mean the failed responses crashed the screen.
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(vm.getProvider().items.isEmpty());
        } finally {
            Accessor.apiUrl = api;
        }
    }

    @Test
    public void praiseTogglesOnTheServerAndShowsInWhoPraisedMe() throws Exception {
        User b = login("praisedB");
        ride(b, 3000);
        User a = login("praiserA");
        ride(a, 4000);
        try (ActivityController<ZPHActivity> c = Robolectric.buildActivity(ZPHActivity.class).setup()) {
            ZPHVm vm = ViewModelProviders.of(c.get()).get(ZPHVm.class);
            // B's row must have loaded before the list can scroll to it.
            waitFor(() -> indexOf(vm, b) >= 0);
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            list.scrollToPosition(indexOf(vm, b));
            // Scrolling plus an idle lays out and binds B's row; without it
            // findViewHolderForAdapterPosition can return null.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(indexOf(vm, b)).itemView;
            row.findViewById(R.id.vPraise).performClick();
            waitFor(() -> whoPraised(b).size() == 1);
            // The holder is looked up again because the row may have been rebound after the
            // praise.
            assertEquals("1", ((TextView) list.findViewHolderForAdapterPosition(indexOf(vm, b)).itemView
                    .findViewById(R.id.tvPraiseCount)).getText().toString());
            // The second click takes the praise back and the third gives it again, so each click
            // toggles it on the server.
            row.findViewById(R.id.vPraise).performClick();
            waitFor(() -> whoPraised(b).isEmpty());
            row.findViewById(R.id.vPraise).performClick();
            waitFor(() -> whoPraised(b).size() == 1);
            shadowOf(c.get()).clickMenuItem(R.id.menuWhoPraise);
            // The menu item opens WhoPraiseMeAty, read from the last started intent.
            assertEquals(WhoPraiseMeAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        DataCache.setUser(app, b);   // on B's phone
        // With B as the current user, the screen lists who praised B.
        try (ActivityController<WhoPraiseMeAty> c = Robolectric.buildActivity(WhoPraiseMeAty.class).setup()) {
            WhoPraieVm vm = ViewModelProviders.of(c.get()).get(WhoPraieVm.class);
            waitFor(() -> vm.getProvider().items.size() == 1);
            // The single entry is A, who praised B above.
            assertEquals("praiserA", ((Result) vm.getProvider().items.get(0)).getUsername());
            assertFalse(vm.getEmpty().get());
        }
        // A fresh user nobody praised, so the screen must report empty.
        login("unpraised");
        try (ActivityController<WhoPraiseMeAty> c = Robolectric.buildActivity(WhoPraiseMeAty.class).setup()) {
            WhoPraieVm vm = ViewModelProviders.of(c.get()).get(WhoPraieVm.class);
            waitFor(() -> vm.getEmpty().get());
        }
    }
}
