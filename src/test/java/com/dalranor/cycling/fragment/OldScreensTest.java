/*
 * Robolectric tests that open fragments and dialogs directly in a bare AppCompatActivity, then
 * check what each one starts, shows or stores. The show method builds one host activity the first
 * time it is called in a test and attaches each fragment to it synchronously, so the fragment's
 * views exist as soon as show returns. The clickOpens method taps a view and reads the oldest
 * start the host recorded, so every earlier intent must already have been read. The last two tests
 * do not use the host: they work on shared loader, location and cache fields and on the
 * application's registered receivers.
 */
package com.dalranor.cycling.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.AboutActivity;
import com.dalranor.cycling.activity.FeedbackActivity;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.ShareAty;
import com.dalranor.cycling.activity.UserInfoActivity;
import com.dalranor.cycling.activity.WebActivity;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.WeatherLoader;
import com.dalranor.cycling.weibo.RequestMessageActivity;
import com.dalranor.cycling.wxapi.AppRegister;
import com.dalranor.location.LocationProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Screens and dialogs of other versions that nothing opens: each works when started. */
public class OldScreensTest extends AppTest {
    /**
     * Set by the first show call and reused by every later fragment in the same test, so starts
     * from all of them queue on one shadow; JUnit's new instance per test leaves it null at the
     * start of each test.
     */
    AppCompatActivity host;

    <T extends Fragment> T show(T fragment) {
        // setup() takes the activity through create, start and resume, so fragments added below
        // reach the resumed state at once.
        if (host == null) host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // showNow attaches a dialog fragment synchronously; other fragments go into the activity's
        // content view with commitNow, which also finishes before it returns.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).showNow(host.getSupportFragmentManager(), null);
        } else {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        return fragment;
    }

    /**
     * If the click starts nothing, getNextStartedActivity returns null and the chained call fails
     * with a NullPointerException instead of an assertion message.
     */
    void clickOpens(View root, int id, Class<?> screen) {
        root.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The old about screen (检查更新 is in UpgradeTaskTest) and the old 更多 tab. */
    @Test
    public void oldAboutAndMoreTabs() {
        View about = show(new AboutFragment()).getView();
        assertEquals("v1.9.1_vivo", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        clickOpens(about, R.id.tv_help, WebActivity.class);
        clickOpens(about, R.id.tv_feed_back, FeedbackActivity.class);
        clickOpens(about, R.id.tv_share, ShareAty.class);

        View more = show(new MoreFragment()).getView();
        clickOpens(more, R.id.btnLogin, LoginAty.class);
        clickOpens(more, R.id.llAbout, AboutActivity.class);
        clickOpens(more, R.id.llSetting, SettingsActivity.class);
        // While logged out, the user row starts nothing; the same row opens UserInfoActivity after
        // the login further down.
        more.findViewById(R.id.rl_user).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        // The sort row also needs a login, but it answers with a toast rather than a screen.
        more.findViewById(R.id.llSort).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // The login happens after the fragment is shown, yet the next click changes, so the user
        // is checked when the row is clicked.
        login("oldmore1");
        clickOpens(more, R.id.rl_user, UserInfoActivity.class);
    }

    /** Exit hands the choice on; GPS opens the location settings; the MIUI tip remembers its confirmation. */
    @Test
    public void oldDialogs() {
        // A one-element array lets the lambda record the clicked view, because captured locals
        // must be effectively final.
        View[] clicked = new View[1];
        ExitDialog exit = show(new ExitDialog());
        exit.setClickListener(v -> clicked[0] = v);
        exit.exitView.performClick();
        // Idling runs the dismissal that was posted by the click; after that the fragment is no
        // longer added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tvExit, clicked[0].getId());
        assertFalse(exit.isAdded());

        GpsDialog gps = show(new GpsDialog());
        gps.getView().findViewById(R.id.tvOpen).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

        MiuiTipDialog miui = show(new MiuiTipDialog());
        // Tapping tvSecret alone does not set the flag; only tvSetted does, and the flag is read
        // back through the host context.
        miui.getView().findViewById(R.id.tvSecret).performClick();
        assertFalse(MiuiTipDialog.isMiTipShown(host));
        miui.getView().findViewById(R.id.tvSetted).performClick();
        assertTrue(MiuiTipDialog.isMiTipShown(host));
    }

    /** The forecast fragment lists the stand-in's days; the track map centres on the saved map centre. */
    @Test
    public void weatherAndTrackMapFragments() throws Exception {
        // Reset the shared loader singleton so that the fragment starts a new load instead of
        // reusing weathers from an earlier test.
        WeatherLoader.instance.weathers = null;
        WeatherLoader.instance.loading = false;
        // The provider fields are set before the fragment is shown, so the load it starts sees
        // these values.
        LocationProvider.lastCityCode = "";
        LocationProvider.lastCoords = new double[]{30.66, 104.06};
        ListView list = show(new WeatherFragment()).getView().findViewById(R.id.lv_weather);
        // The list turns visible only after the asynchronous load, so the test waits on that
        // condition before it counts rows.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(4, list.getAdapter().getCount());

        // The centre is stored before SubMapFragment is created, and the test expects zoom 10 as
        // soon as show returns.
        DataCache.setMapCenter(RuntimeEnvironment.getApplication(), new LatLng(30.66, 104.06));
        assertEquals(10, show(new SubMapFragment()).zoom);
    }

    /** The manifest's WeChat receiver takes WeChat's broadcast; the Weibo response screen starts and waits. */
    @Test
    public void weChatReceiverAndWeiboResponseScreen() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Checks the manifest registration: the first receiver that resolves for this action is an
        // AppRegister.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Built with no intent extras, the activity must still stay open.
        assertFalse(Robolectric.buildActivity(RequestMessageActivity.class).setup().get().isFinishing());
    }
}
