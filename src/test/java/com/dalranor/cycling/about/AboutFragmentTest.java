/*
 * Drives the About screen in one test. It reads the version label, clicks each link row and checks
 * the intent sent to the web screen, then checks the feedback row's intent. Last, it walks the
 * share dialog through to its refusal toast. Started intents are taken one at a time from the
 * shadow's queue, so each click is checked before the next one is made.
 */
package com.dalranor.cycling.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.AboutActivity;
import com.dalranor.cycling.activity.FeedbackActivity;
import com.dalranor.cycling.activity.WebActivity;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.views.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutFragmentTest extends AppTest {

    /** 关于: version label, each page in the web screen, feedback, and the share sheet. */
    @Test
    public void aboutOpensPagesFeedbackAndShare() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.9.1_vivo", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // pages and urls are parallel arrays: the row at index i must open the web screen with
        // urls[i] as its "url" extra, so adding a row means adding to both.
        int[] pages = {R.id.tv_help, R.id.tvAgreement, R.id.tvPrivacy};
        String[] urls = {Accessor.baseUrl + "help.html", Accessor.agreementUrl, Accessor.privacyUrl};
        for (int i = 0; i < pages.length; i++) {
            about.findViewById(pages[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop turn sees only
            // the activity started by its own click.
            Intent web = shadowOf(about).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
        }

        about.findViewById(R.id.tv_feed_back).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // WeChat is not installed under Robolectric: the share is refused with a toast.
        about.findViewById(R.id.tv_share).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // Runs what is queued on the main looper before the dialog's primary button is clicked
        // through its binding.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.binding.ivPrimary.performClick();
        assertEquals("你尚未安装“微信”", ShadowToast.getTextOfLatestToast());
        // The refused share closes the dialog as well as showing the toast.
        assertEquals(false, dialog.isShowing());
    }
}
