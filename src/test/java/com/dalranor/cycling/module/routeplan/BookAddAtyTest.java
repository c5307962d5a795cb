/*
 * Drives the route-planning screen under Robolectric the way a user would. It moves the map camera
 * to place each point, taps rows of the point list and searches for a place. It then taps the
 * action button once to preview and again to save. The camera listener comes out of the map
 * through TrackAtyTest.mapListener, and dragTo feeds it positions. The saved plan is read back
 * through PlanDBHelper's DAOs only after the activity is finishing, so the save has run before the
 * queries.
 */
package com.dalranor.cycling.module.routeplan;

import static com.dalranor.cycling.module.trkdetail.TrackAtyTest.mapListener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.routeplan.db.PlanDBHelper;
import com.dalranor.cycling.module.routeplan.pojo.PlanPoints;
import com.dalranor.cycling.module.routeplan.pojo.RoutePlan;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class BookAddAtyTest extends AppTest {

    /** The user drags the map: the pin's point follows the camera centre. */
    static void dragTo(AMap.OnCameraChangeListener camera, LatLng to) {
        // Only the finish callback fires, with a fixed zoom of 15 and zero tilt and bearing; the
        // target is the only value the tests vary.
        camera.onCameraChangeFinish(new CameraPosition(to, 15, 0, 0));
    }

    /**
     * Types the query, taps search and polls until the search button is enabled again, which marks
     * the lookup as done; the result list is returned for counting and tapping.
     */
    static ListView search(BookAddAty add, String text) throws Exception {
        ((EditText) add.findViewById(R.id.filter_edit)).setText(text);
        add.findViewById(R.id.tvSearch).performClick();
        ListView results = add.findViewById(R.id.lvResult);
        waitFor(() -> add.findViewById(R.id.tvSearch).isEnabled());
        return results;
    }

    @Test
    public void plansStartWayPointAndEndAndSavesTheRideRoute() throws Exception {
        BookAddAty add = Robolectric.buildActivity(BookAddAty.class).setup().get();
        AMap.OnCameraChangeListener camera = mapListener(add.findViewById(R.id.map), AMap.OnCameraChangeListener.class);
        ListView points = add.findViewById(R.id.lv);
        LatLng start = new LatLng(39.9032, 116.3978), way = new LatLng(39.9929, 116.3966), end = new LatLng(39.999982, 116.275475);

        dragTo(camera, start); // the pin's point is named after the place there
        // Naming the point is asynchronous, so each poll repopulates the list; without
        // populateItems the shadow ListView would have no child rows for getChildAt to return.
        waitFor(() -> {
            shadowOf(points).populateItems();
            return "东城区天安门广场".equals(((TextView) points.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        });
        shadowOf(points).performItemClick(1); // "+" adds a way point, and its row deletes it again
        // Before the tap there are three rows (start, the "+" row, end), and the new way point
        // makes four.
        assertEquals(4, points.getCount());
        shadowOf(points).populateItems();
        // The list is repopulated first so the new row exists as a child view before its delete
        // icon is clicked.
        points.getChildAt(1).findViewById(R.id.ivDel).performClick();
        assertEquals(3, points.getCount());
        shadowOf(points).performItemClick(2); // the end point
        // The end point is set from the single search result, and picking that result hides the
        // result list.
        ListView results = search(add, "颐和园");
        assertEquals(1, results.getCount());
        shadowOf(results).performItemClick(0);
        assertEquals(View.GONE, results.getVisibility());
        dragTo(camera, end); // where the camera went
        shadowOf(points).performItemClick(1); // "+": a way point between them
        dragTo(camera, way);

        // The same button previews on the first tap and saves on the next; waiting for cardView to
        // hide between them keeps the save from running before the routes are in.
        View action = add.findViewById(R.id.btnAction);
        action.performClick(); // preview: a ride route per leg
        waitFor(() -> add.findViewById(R.id.cardView).getVisibility() == View.GONE);
        action.performClick(); // save
        waitFor(add::isFinishing);

        PlanDBHelper db = new PlanDBHelper(RuntimeEnvironment.getApplication());
        Dao<RoutePlan, Integer> plans = db.getDao(RoutePlan.class);
        Dao<PlanPoints, Integer> planPoints = db.getDao(PlanPoints.class);
        RoutePlan plan = plans.queryForAll().get(0);
        // The expected distance sums the two legs, start to way and way to end, each truncated to
        // int before adding.
        assertEquals((int) AMapUtils.calculateLineDistance(start, way) + (int) AMapUtils.calculateLineDistance(way, end), plan.distance, 0.01);
        List<PlanPoints> keys = planPoints.queryBuilder().where().eq("isKey", true).query();
        // Three key points come back in the order start, way point, end, and the start keeps the
        // name given when it was placed.
        assertEquals(3, keys.size());
        assertEquals(way.latitude, keys.get(1).lat, 1e-9);
        assertEquals(end.longitude, keys.get(2).lng, 1e-9);
        assertEquals("东城区天安门广场", keys.get(0).keyName);
        // Four non-key points are expected besides the key ones.
        assertEquals(4, planPoints.queryBuilder().where().eq("isKey", false).query().size());
    }

    /** A second tap on preview before the route has come back: one route, over the legs asked for. */
    @Test
    public void aSecondPreviewBeforeTheRouteReturnsDrawsOneRoute() throws Exception {
        BookAddAty add = Robolectric.buildActivity(BookAddAty.class).setup().get();
        AMap.OnCameraChangeListener camera = mapListener(add.findViewById(R.id.map), AMap.OnCameraChangeListener.class);
        LatLng start = new LatLng(39.9032, 116.3978), end = new LatLng(39.999982, 116.275475);
        dragTo(camera, start);
        shadowOf((ListView) add.findViewById(R.id.lv)).performItemClick(2); // the end point
        dragTo(camera, end);
        View action = add.findViewById(R.id.btnAction);
        // Two taps before any route has come back; the saved distance must equal the single
        // start-to-end leg, so the second tap may not add a second route's length.
        action.performClick();
        action.performClick();
        waitFor(() -> add.findViewById(R.id.cardView).getVisibility() == View.GONE);
        action.performClick(); // save
        waitFor(add::isFinishing);
        RoutePlan plan = new PlanDBHelper(RuntimeEnvironment.getApplication()).getDao(RoutePlan.class).queryForAll().get(0);
        assertEquals((int) AMapUtils.calculateLineDistance(start, end), plan.distance, 0.01);
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyResult() throws Exception {
        BookAddAty add = Robolectric.buildActivity(BookAddAty.class).setup().get();
        ListView results = add.findViewById(R.id.lvResult);
        TextView empty = (TextView) results.getEmptyView();
        // The empty view starts hidden and should appear only after a search returns no rows.
        assertEquals(View.GONE, empty.getVisibility());
        search(add, "不存在的地方");
        assertEquals(View.VISIBLE, empty.getVisibility());
        // isShown also checks that every ancestor is visible, not just the empty view itself.
        assertTrue(empty.isShown());
        assertEquals("没查到相关数据哦~", empty.getText().toString());
    }
}
