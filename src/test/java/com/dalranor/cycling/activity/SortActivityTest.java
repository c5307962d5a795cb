/*
 * Tests the ranking screen against rides recorded through ZPHActivityTest.ride. One test fills the
 * ranking with twelve riders and checks the first page, the user's own figures and the loading of
 * the next page. The other recreates the screen and checks that only one ranking fragment is left
 * afterwards.
 */
package com.dalranor.cycling.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.zph.ZPHActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SortActivityTest extends AppTest {
    @Test
    public void oldRankingShowsTheOwnRankAndPagesTenAtATime() throws Exception {
        // Eleven riders get 1000 to 11000; the rider logged in last, sorterMe with 5500, is the
        // current user, and the header shows that as "5.5".
        for (int i = 0; i < 11; i++) ZPHActivityTest.ride(login("sorter" + i), 1000 * (i + 1));
        ZPHActivityTest.ride(login("sorterMe"), 5500);
        try (ActivityController<SortActivity> c = Robolectric.buildActivity(SortActivity.class).setup()) {
            ListView list = c.get().findViewById(R.id.lv_sort);
            waitFor(() -> list.getAdapter().getCount() > 2);
            // Twelve riders exist but the first page holds ten, so the adapter has 12 rows:
            // header, ten riders and footer.
            assertEquals(1 + 10 + 1, list.getAdapter().getCount());   // header, a page, footer
            assertEquals("5.5", ((TextView) list.getRootView().findViewWithTag("totalMile")).getText().toString());
            assertNotEquals("暂无排名", ((TextView) list.getRootView().findViewWithTag("my_sort_num")).getText().toString());
            // at rest on the last row, the next page is asked for
            list.setSelection(list.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            ((AbsListView.OnScrollListener) c.get().contentFragment).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> list.getAdapter().getCount() > 12);
        }
    }

    /** Recreated with its saved state (rotation, restore): the restored ranking stays the only one. */
    @Test
    public void recreatedScreenShowsOneRanking() throws Exception {
        ZPHActivityTest.ride(login("sorterTurn"), 1000);
        try (ActivityController<SortActivity> c = Robolectric.buildActivity(SortActivity.class).setup()) {
            // recreate tears the activity down and builds it again from its saved state; a second
            // ranking fragment added on restore would make the count below 2.
            c.recreate();
            ListView list = c.get().findViewById(R.id.lv_sort);
            waitFor(() -> list.getAdapter().getCount() > 2);
            assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        }
    }
}
