package com.dalranor.cycling.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareAtyTest extends AppTest {

    @Test
    public void sharingTheAppTellsThatWeChatAndWeiboAreNotInstalled() {
        ShareAty share = Robolectric.buildActivity(ShareAty.class).setup().get();
        GridView grid = share.findViewById(R.id.gv_share);
        grid.performItemClick(null, 1, 1);
        assertEquals("你尚未安装“微信”", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        assertEquals("你尚未安装“新浪微博”", ShadowToast.getTextOfLatestToast());
    }
}
