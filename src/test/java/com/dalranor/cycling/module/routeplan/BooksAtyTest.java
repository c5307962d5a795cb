/*
 * Seeds the plan database with one plan of three key points, each followed by a non-key point at
 * the same spot, then opens the plan list screen. openWithAPlan runs before each test and leaves
 * the list populated with its one row, so the tests read child views directly. One test follows a
 * key point into the ride screen and the add button into the planning screen. The other deletes
 * the plan and waits for the database to empty.
 */
package com.dalranor.cycling.module.routeplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.riding.RidingAct;
import com.dalranor.cycling.module.routeplan.db.PlanDBHelper;
import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;
import com.dalranor.cycling.module.routeplan.pojo.RoutePlan;
import com.dalranor.views.NoScrollListView;
import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Date;

public class BooksAtyTest extends AppTest {
    Dao<RoutePlan, Integer> plans;
    Dao<PlanPoints, Integer> planPoints;
    /**
     * The seeded plan; its id after create is what the points and the ride intent are compared
     * with.
     */
    RoutePlan plan = new RoutePlan();
    BooksAty books;
    ListView list;

    /** A plan saved as BookAddAty saves it: key points S, 1, E and the ride route between them. */
    @Before
    public void openWithAPlan() throws Exception {
        // a fresh Glide: the one of an earlier test would wait for its own unfinished load of the same picture
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is not public, so reflection reaches it; invoke with a null target works only
        // because the method is static.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        PlanDBHelper db = new PlanDBHelper(RuntimeEnvironment.getApplication());
        plans = db.getDao(RoutePlan.class);
        planPoints = db.getDao(PlanPoints.class);
        plan.createTime = new Date();
        plan.distance = 12345;
        plans.create(plan);
        String[] names = {"天安门广场", "国家体育场", "颐和园"};
        double[][] at = {{39.9032, 116.3978}, {39.9929, 116.3966}, {39.99998, 116.27548}};
        for (int i = 0; i < 3; i++) {
            // Each place gets a named key point and a nameless non-key point, giving three of each
            // for the one plan.
            for (boolean key : new boolean[]{true, false}) {
                PlanPoints p = new PlanPoints();
                p.planId = plan.id;
                p.lat = at[i][0];
                p.lng = at[i][1];
                p.isKey = key;
                p.keyName = key ? names[i] : null;
                planPoints.create(p);
            }
        }
        // Location permission is granted before the activity is built, since setup() runs its
        // creation right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        books = Robolectric.buildActivity(BooksAty.class).setup().get();
        list = books.findViewById(R.id.lvBooks);
        // The list fills asynchronously; once it has its row, populateItems creates the row views
        // that getChildAt returns.
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).populateItems();
    }

    @Test
    public void listsThePlanAndAKeyPointStartsTheRideWithIt() throws Exception {
        View row = list.getChildAt(0);
        // 12345 is shown with thousands grouping and one decimal place.
        assertEquals("12,345.0", text(row, R.id.tvDistance));
        // the static-map picture comes from the replacement server
        ImageView picture = row.findViewById(R.id.ivPre);
        waitFor(() -> picture.getDrawable() != null);

        // Clicking the row expands it; repopulating lays out the nested key-point list inside the
        // expanded row.
        shadowOf(list).performItemClick(0);
        shadowOf(list).populateItems();
        NoScrollListView keyPoints = list.getChildAt(0).findViewById(R.id.lvItems);
        assertEquals(View.VISIBLE, keyPoints.getVisibility());
        assertEquals(3, keyPoints.getChildCount());
        // The key points are labelled S, 1, E, so the middle one shows 1 and the last one E.
        assertEquals("1", text(keyPoints.getChildAt(1), R.id.tvNo));
        assertEquals("国家体育场", text(keyPoints.getChildAt(1), R.id.tvDesc));
        assertEquals("E", text(keyPoints.getChildAt(2), R.id.tvNo));
        keyPoints.getChildAt(1).performClick();
        Intent ride = shadowOf(books).getNextStartedActivity();
        assertEquals(RidingAct.class.getName(), ride.getComponent().getClassName());
        // Plan id and the tapped key point's index travel as string extras.
        assertEquals("" + plan.id, ride.getStringExtra("planId"));
        assertEquals("1", ride.getStringExtra("sepIndex"));

        books.findViewById(R.id.actionAdd).performClick();
        assertEquals(BookAddAty.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesThePlanAndItsPoints() throws Exception {
        list.getChildAt(0).findViewById(R.id.ivDel).performClick();
        // The row leaves the list at once, while the database rows go later, so the count is
        // asserted directly but the DAOs are polled.
        assertEquals(0, list.getCount());
        waitFor(() -> {
            try {
                return plans.countOf() == 0 && planPoints.countOf() == 0;
            } catch (Exception e) {
                // countOf throws a checked exception that the waitFor lambda cannot declare, so it
                // is rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
    }
}
