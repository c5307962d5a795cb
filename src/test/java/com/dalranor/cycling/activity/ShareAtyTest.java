/*
 * Checks that the share screen's grid and the share popup both refuse sharing when the target app
 * is missing, each showing the same toast. Grid and popup number their targets differently: grid
 * positions 1 and 2 give the same toasts as popup rows 0 and 2.
 */
package com.dalranor.cycling.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.views.SharePopWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareAtyTest extends AppTest {

    @Test
    public void sharingTheAppTellsThatWeChatAndWeiboAreNotInstalled() {
        ShareAty share = Robolectric.buildActivity(ShareAty.class).setup().get();
        GridView grid = share.findViewById(R.id.gv_share);
        // performItemClick takes (view, position, id); no row view is needed here, so null is
        // passed.
        grid.performItemClick(null, 1, 1);
        assertEquals("你尚未安装“微信”", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        assertEquals("你尚未安装“新浪微博”", ShadowToast.getTextOfLatestToast());

        // the share popup's rows tell the same
        SharePopWindow popup = new SharePopWindow();
        // The popup is given a plain View built on the share activity as its content before any
        // row is chosen.
        popup.setContentView(new View(share));
        popup.onShareTargetSelected(0);
        assertEquals("你尚未安装“微信”", ShadowToast.getTextOfLatestToast());
        popup.onShareTargetSelected(2);
        assertEquals("你尚未安装“新浪微博”", ShadowToast.getTextOfLatestToast());
    }
}
