/*
 * Robolectric tests for the voice-content picker opened from settings, and for the adapter that
 * binds its rows. The first test taps list rows by position and reads each row's state from the
 * fragment's items maps; a login in the middle of the test changes what a tap on a gated row does.
 * Leaving the screen stores the selection in DataCache, and the settings row shows it. The second
 * test builds a row by hand, tagged with a map from data key to view, and checks that
 * DataBindAdapter writes a boolean into a ToggleButton as its checked state.
 */
package com.dalranor.cycling.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.LoginAty;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.adapter.DataBindAdapter;
import com.dalranor.cycling.utils.DataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VoiceItemChooseFragmentTest extends AppTest {

    /**
     * 播报内容: the first three items are free, from the fourth on log-in or VipTip; the last
     * checked item stays; the choice is stored and shown back in the settings.
     */
    @Test
    public void voiceItemsGatedKeptAndStored() throws Exception {
        // Start logged out so that a tap on a gated row leads to the login screen.
        DataCache.clearUser(RuntimeEnvironment.getApplication());
        SettingsActivity act = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        act.findViewById(R.id.ll_voice_content).performClick();
        // The fragment change is posted, so the looper has to run before the title and the list
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("播报内容", act.getSupportActionBar().getTitle());
        ListView list = act.findViewById(R.id.lv_voice_list);
        VoiceItemChooseFragment f = (VoiceItemChooseFragment) act.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(5, list.getCount());

        // Row 2 is free, so it toggles on with no prompt.
        list.performItemClick(null, 2, 2);
        assertEquals(true, f.items.get(2).get("checked"));
        // While logged out, row 3 starts LoginAty instead of toggling.
        list.performItemClick(null, 3, 3);
        assertEquals(LoginAty.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        login("voice26");
        // Once logged in but without VIP, the same row shows the VIP tip and stays unchecked.
        list.performItemClick(null, 3, 3);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能仅对VIP会员开放，您还不是VIP或VIP已过期", shadowOf(tip).getMessage().toString());
        assertEquals(false, f.items.get(3).get("checked"));

        // Rows 0 and 1 start checked and are turned off; turning off row 2 would then leave
        // nothing selected, so that tap is refused with a toast and row 2 stays checked.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        assertEquals("至少选择一项。", ShadowToast.getTextOfLatestToast());
        assertEquals(true, f.items.get(2).get("checked"));

        // Going back pops the fragment and its posted work runs on idle; after that the one item
        // left is stored and the settings row shows it in brackets.
        act.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"平均速度"}, DataCache.getVoiceItems());
        assertEquals("[平均速度]", ((TextView) act.findViewById(R.id.tv_voice_content)).getText().toString());
    }

    /** A row's tagged ToggleButton takes the boolean as its state and keeps its on/off label. */
    @Test
    public void toggleRowKeepsItsOnOffLabel() {
        ToggleButton toggle = new ToggleButton(RuntimeEnvironment.getApplication());
        // Only the on label is set; the check below proves that binding does not replace it with
        // the boolean's text.
        toggle.setTextOn("开");
        View row = new FrameLayout(RuntimeEnvironment.getApplication());
        // The row's tag maps the key checked to the toggle, and the row is passed as convertView,
        // so the adapter finds the view for that key through the tag.
        row.setTag(new HashMap<>(Collections.singletonMap("checked", toggle)));
        Map<String, Object> data = new HashMap<>(Collections.singletonMap("checked", true));
        new DataBindAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(data),
                R.layout.voice_item_choose_item).getView(0, row, null);
        assertTrue(toggle.isChecked());
        assertEquals("开", toggle.getText().toString());
    }
}
