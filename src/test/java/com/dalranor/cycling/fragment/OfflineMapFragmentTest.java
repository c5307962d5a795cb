/*
 * Tests of the offline map flow reached from settings, and of the comparator its city list sorts
 * with. The first test walks from settings to the permission, the city list and the download
 * screen. A denied storage permission shows an explaining dialog and opens nothing; a granted one
 * opens the city list, where a filter narrows it to one city. On the download screen the start
 * button toggles while the map SDK reports an error. The second test checks that PinyinComparator
 * ranks equal sort letters as equal.
 */
package com.dalranor.cycling.fragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.OfflineDownloadActivity;
import com.dalranor.cycling.activity.OfflineMapActivity;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.utils.PinyinComparator;
import com.dalranor.cycling.utils.SortModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfflineMapFragmentTest extends AppTest {

    /**
     * 设置 → 离线地图 after the storage permission (a refusal explains itself): AMap's city list,
     * filtered; a city's download can't reach AMap's servers and ends in the SDK's error.
     */
    @Test
    public void cityListAfterPermissionAndDownloadError() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String[] storage = {WRITE_EXTERNAL_STORAGE};
        settings.findViewById(R.id.ll_offline).performClick();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // Any intent started along with the request is discarded, so the next check sees only what
        // the result causes.
        shadowOf(settings).getNextStartedActivity();
        // The result is delivered by hand as denied, with request code 1.
        settings.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("请在-应用设置-权限-中，允许骑行世界使用存储权限",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With the permission granted, the same click opens the city list directly.
        settings.findViewById(R.id.ll_offline).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();

        OfflineMapActivity cities = Robolectric.buildActivity(OfflineMapActivity.class, intent).setup().get();
        ListView list = cities.findViewById(R.id.lv_tracks);
        // The unfiltered list has more than 300 cities.
        assertTrue(list.getCount() > 300);
        ((EditText) cities.findViewById(R.id.filter_edit)).setText("成都");
        // The filter leaves one row; tapping it passes the full city name as the "city" extra.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent download = shadowOf(cities).getNextStartedActivity();
        assertEquals("成都市", download.getStringExtra("city"));

        OfflineDownloadActivity aty = Robolectric.buildActivity(OfflineDownloadActivity.class, download).setup().get();
        Button start = aty.findViewById(R.id.btn_start);
        // Starting turns the button into pause; once the error toast shows, a second click turns
        // it back.
        start.performClick();
        assertEquals("暂停下载", start.getText().toString());
        waitFor(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
        start.performClick();
        assertEquals("开始下载", start.getText().toString());
    }

    /** Entries of the same letter, "@" or "#" too, compare equal and keep their order. */
    @Test
    public void sameLettersKeepTheirOrder() {
        List<SortModel> models = new ArrayList<>();
        for (String letters : new String[]{"@", "@", "#", "#"}) {
            SortModel m = new SortModel();
            // Names are the letters plus the list index, "@0", "@1", "#2", "#3", so any swap makes
            // the lists differ.
            m.setName(letters + models.size());
            m.setSortLetters(letters);
            models.add(m);
        }
        List<SortModel> sorted = new ArrayList<>(models);
        Collections.sort(sorted, new PinyinComparator());
        // Collections.sort is stable, so an unchanged list means equal letters compared as 0 and
        // "@" did not sort after "#".
        assertEquals(models, sorted);
    }
}
