/*
 * Robolectric tests for the 我的 panel on the home screen, once logged out and once logged in. The
 * home method sets the ride status and builds MainAty, keeping it in controller so that close can
 * tear it down after each test. The started method reads the next activity start from the
 * application's shadow, and click taps a grid cell by position and returns the class name it
 * started. The serverAd method uses reflection to reach into the test backend and edit the first
 * ad it serves; the shared backend is restored in a finally block.
 */
package com.dalranor.cycling.module.home.frags;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.TestServer;
import com.dalranor.cycling.activity.AboutActivity;
import com.dalranor.cycling.activity.HistoryAty;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.UserInfoActivity;
import com.dalranor.cycling.bean.SystemInfo;
import com.dalranor.cycling.module.home.MainAty;
import com.dalranor.cycling.module.routeplan.BooksAty;
import com.dalranor.cycling.module.shop.ShopActivity;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.zph.ZPHActivity;
import com.dalranor.location.StatusProvider;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class MineFragTest extends AppTest {

    ActivityController<MainAty> controller;

    @After
    public void close() {
        controller.close();
    }

    MainAty home() {
        // Status 2 keeps the home screen from opening the ride screen by itself, which status 0
        // would do.
        StatusProvider.INSTANCE.currentStatus = 2;
        return (controller = Robolectric.buildActivity(MainAty.class).setup()).get();
    }

    static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static String click(MainAty main, int position) {
        GridView gv = main.findViewById(R.id.gv);
        // The index is passed as both position and id.
        gv.performItemClick(null, position, position);
        return started();
    }

    /** The first ad of the backend's list, changed for one test. */
    static JsonObject serverAd() throws Exception {
        // The backend keeps its JSON in a private content field, and setAccessible lets the test
        // change what it serves.
        Field f = TestServer.server.getClass().getDeclaredField("content");
        f.setAccessible(true);
        return ((JsonObject) f.get(TestServer.server)).getAsJsonArray("ads").get(0).getAsJsonObject();
    }

    /** Job 4, logged out: login prompt, total, ad banner (copy, open, close), and the grid. */
    @Test
    public void minePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataCache.clearUser(app);
        JsonObject ad = serverAd();
        // Set before home() because the ad is fetched while the screen starts.
        ad.addProperty("copyText", "CYC-2024");
        MainAty main;
        try {
            main = home();
            // The ad row becomes visible only after the fetch completes.
            waitFor(() -> main.findViewById(R.id.llAd).getVisibility() == View.VISIBLE);
        } finally {
            // Put back to an empty string in finally, so later tests get the ad without copy text
            // even if startup throws.
            ad.addProperty("copyText", "");
        }
        assertEquals("立即登录/注册", ((TextView) main.findViewById(R.id.tvAccount)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tvVip).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.tvTotal)).getText().toString().endsWith("km"));
        assertEquals(ad.get("displayText").getAsString(), ((TextView) main.findViewById(R.id.tvAd)).getText().toString());

        // One tap copies the text, shows a toast and starts a view intent for the help page.
        main.findViewById(R.id.llAd).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CYC-2024", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Accessor.baseUrl + "help.html", browser.getDataString());
        main.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.llAd).getVisibility());

        main.findViewById(R.id.ivAccount).performClick();
        assertEquals(LoginAty.class.getName(), started());
        // While logged out, grid cell 0 also leads to login.
        assertEquals(LoginAty.class.getName(), click(main, 0));
        assertEquals(HistoryAty.class.getName(), click(main, 1));
        // 路书 asks for the location permission first
        ((GridView) main.findViewById(R.id.gv)).performItemClick(null, 2, 2);
        String[] perms = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        main.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BooksAty.class.getName(), started());
        // The shop's red dot is set before the visit and cleared once the shop opens.
        assertTrue(SystemInfo.getInstance().isShopRedDot());
        assertEquals(ShopActivity.class.getName(), click(main, 3));
        assertFalse(SystemInfo.getInstance().isShopRedDot());
        assertEquals(SettingsActivity.class.getName(), click(main, 4));
        assertEquals(AboutActivity.class.getName(), click(main, 5));
    }

    /** Logged in: name and VIP badge; the avatar and ranking open without a login. */
    @Test
    public void loggedInHeader() {
        Application app = RuntimeEnvironment.getApplication();
        User user = login("mine-vip");
        // The VIP fields are set on the returned user and stored again before the screen is built,
        // so the header reads them at startup.
        user.setVipLevel(3);
        user.setVipExpired(false);
        DataCache.setUser(app, user);
        MainAty main = home();
        assertEquals("mine-vip", ((TextView) main.findViewById(R.id.tvAccount)).getText().toString());
        TextView vip = main.findViewById(R.id.tvVip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals("V3", vip.getText().toString());
        main.findViewById(R.id.ivAccount).performClick();
        assertEquals(UserInfoActivity.class.getName(), started());
        // When logged in, grid cell 0 opens ZPHActivity instead of login.
        assertEquals(ZPHActivity.class.getName(), click(main, 0));
        // Clear the user so later tests start logged out.
        DataCache.clearUser(app);
    }
}
