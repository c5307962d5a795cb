package com.dalranor.cycling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.utils.Accessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTest {

    /** The route cycwo://web?url= opens this screen on the served page; its title goes to the bar. */
    @Test
    public void routeLoadsServedPage() {
        String help = Accessor.baseUrl + "help.html";
        AboutActivity from = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Rt.Companion.build("cycwo://web").withParam("url", help).open();
        Intent intent = shadowOf(from).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_help);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(help, shadow.getLastLoadedUrl());
        // The served pages need JavaScript, so the screen enables it.
        assertTrue(view.getSettings().getJavaScriptEnabled());

        // The chrome client is called directly as the WebView would call it on a loaded title.
        shadow.getWebChromeClient().onReceivedTitle(view, "帮助");
        assertEquals("帮助", web.getSupportActionBar().getTitle());

        // A tel: link goes to the dialer and is not loaded; another link stays in this screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(help, shadow.getLastLoadedUrl());
        // Any other link also returns true, yet is loaded into this same WebView instead of a new
        // screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, Accessor.privacyUrl));
        assertEquals(Accessor.privacyUrl, shadow.getLastLoadedUrl());
    }
}
