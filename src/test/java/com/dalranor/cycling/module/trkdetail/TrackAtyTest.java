/*
 * Opens the track detail screen on tracks stored with TrackSyncTest's helpers and checks its
 * figures, charts, delete, rename and share actions. The map never fires its own listeners here,
 * so mapListener digs them out by reflection and the tests fire the map-loaded and screenshot
 * events by hand. BookAddAtyTest uses the same helper for the camera listener. Tests that need the
 * server log in first and, where the track must exist there too, run a sync before opening the
 * screen.
 */
package com.dalranor.cycling.module.trkdetail;

import static com.dalranor.cycling.utils.TrackSyncTest.localTracks;
import static com.dalranor.cycling.utils.TrackSyncTest.saveTrack;
import static com.dalranor.cycling.utils.TrackSyncTest.serverTracks;
import static com.dalranor.cycling.utils.TrackSyncTest.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.TrackEditActivity;
import com.dalranor.cycling.chart.ChartCoordinate;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class TrackAtyTest extends AppTest {

    /**
     * The app's listener of that type on the map. Under Robolectric the map's native renderer never
     * calls them, so tests call them as the map would; AMap 8.0.0 keeps them in its delegate's
     * listener manager (fields mapDelegate and v), by listener type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T mapListener(MapView view, Class<T> type) throws Exception {
        Field delegate = AMap.class.getDeclaredField("mapDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(view.getMap());
        Field manager = d.getClass().getDeclaredField("v");
        manager.setAccessible(true);
        Object m = manager.get(d);
        // The listener manager is queried with an int key, and the key passed is the listener
        // type's hashCode.
        List<T> listeners = (List<T>) m.getClass().getMethod("a", int.class).invoke(m, type.hashCode());
        // The most recently registered listener of the type is returned; an empty list makes this
        // throw.
        return listeners.get(listeners.size() - 1);
    }

    static TrackAty open(TrackInfo track) {
        // The track goes in as the track extra, and setup() takes the activity through its
        // start-up lifecycle before it is returned.
        return Robolectric.buildActivity(TrackAty.class,
                new Intent(RuntimeEnvironment.getApplication(), TrackAty.class).putExtra("track", track)).setup().get();
    }

    static String tagText(TrackAty a, String tag) {
        // Values are found by view tag under rootView, so a tag absent from the layout fails here
        // with a NullPointerException.
        return ((TextView) a.findViewById(R.id.rootView).findViewWithTag(tag)).getText().toString();
    }

    @Test
    public void showsTheTrackAndDeletesItHereAndOnTheServer() throws Exception {
        User user = login("detail-delete");
        // Three points, so saveTrack gives them mileages 0, 1000 and 2000, speeds 4 to 6 and
        // altitudes 50 to 52.
        saveTrack(1_710_000_000_000L, 2, 30.0, 120.0, 30.01, 120.01, 30.02, 120.03);
        sync();
        TrackAty detail = open(localTracks().get(0));
        // 3000 m shows as 3.0 and 600000 ms of ride time as 10 minutes.
        assertEquals("3.0", tagText(detail, "mileage"));
        assertEquals("10分", tagText(detail, "rideTime"));

        mapListener(detail.findViewById(R.id.map), AMap.OnMapLoadedListener.class).onMapLoaded();
        ChartCoordinate speed = detail.findViewById(R.id.chartSpeed), altitude = detail.findViewById(R.id.chartAlti);
        // The charts fill only after the map-loaded call; the last point's mileage, 2000, reaching
        // the altitude chart's maxX marks the data as complete.
        waitFor(() -> altitude.maxX == 2000);
        // Top speed 6 m/s times 3.6 gives 21.6 km/h; top altitude is 50 + 2.
        assertEquals(6 * 3.6f, speed.maxY, 0.01);
        assertEquals(52, altitude.maxY, 0.01);

        detail.findViewById(R.id.actionDelete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        assertTrue(localTracks().isEmpty());
        assertTrue(serverTracks(user).isEmpty());
    }

    @Test
    public void aRefusedDeleteKeepsTheTrack() throws Exception {
        // An expired session key makes the server refuse the delete; any toast ends the wait and
        // the local track must remain.
        login("detail-refused").setSessionKey("expired");
        TrackAty detail = open(saveTrack(1_710_000_100_000L, 2));
        detail.findViewById(R.id.actionDelete).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, localTracks().size());
    }

    @Test
    public void renameShowsTheNewName() throws Exception {
        TrackAty detail = open(saveTrack(1_710_000_200_000L, 2));
        detail.findViewById(R.id.actionEdit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // The editor is built from the intent the detail screen started, so it receives the same
        // extras.
        TrackEditActivity editor = Robolectric.buildActivity(TrackEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.fl_content).findViewWithTag("content")).setText("晨骑");
        editor.findViewById(R.id.btn_commit).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("晨骑", localTracks().get(0).getName());

        // The editor's result is handed back by hand, as Robolectric does not pass results between
        // separately built activities.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("晨骑", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
    }

    static void share(TrackAty detail, int button, String toast) throws Exception {
        detail.findViewById(button).performClick();
        // Sharing waits on a map screenshot, which the test supplies as a blank 360 by 300 bitmap.
        mapListener(detail.findViewById(R.id.map), AMap.OnMapScreenShotListener.class)
                .onMapScreenShot(Bitmap.createBitmap(360, 300, Bitmap.Config.ARGB_8888));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareTellsThatWeChatAndWeiboAreNotInstalled() throws Exception {
        TrackAty detail = open(saveTrack(1_710_000_300_000L, 2));
        // Neither sharing app is installed under Robolectric, so each share ends with its
        // not-installed toast; the second runs after logging in.
        share(detail, R.id.ivWx, "你尚未安装“微信”"); // logged out: the picture has no user in its header
        login("detail-share");
        share(detail, R.id.ivWeibo, "你尚未安装“新浪微博”");
    }

    /** A cleared chart scales the next series to its own range, not to the earlier one's. */
    @Test
    public void clearedChartTakesTheNextSeriesRange() {
        ChartCoordinate chart = new ChartCoordinate(RuntimeEnvironment.getApplication());
        chart.addPoint(0, 100);
        chart.addPoint(5000, 300);
        chart.clear();
        chart.addPoint(1000, 20);
        chart.addPoint(2000, 40);
        assertEquals(1000, chart.minX, 0);
        // If clear kept the old range, minX and maxY would stay 0 and 300 instead of 1000 and 40.
        assertEquals(40, chart.maxY, 0);
    }
}
