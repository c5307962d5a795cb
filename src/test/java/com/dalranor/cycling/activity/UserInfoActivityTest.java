/*
 * Drives the profile screen. The helpers choose and takePhoto open a row's dialog fragment, click
 * a choice, and answer the camera request. Edits are saved when the back button is pressed, so
 * each test presses back and waits for the screen to finish. It then checks the server through
 * getUserInfo and the cached user read again from the preferences. Other tests cover a cancelled
 * photo, a save to a server that is not listening, the VIP button and log-out.
 */
package com.dalranor.cycling.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.reward.RewardAty;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.pojo.UserInfoResult;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.net.OkWrap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

public class UserInfoActivityTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Opens the dialog that the row shows and clicks one of its views. */
    static void choose(UserInfoActivity aty, int row, String tag, int choice) {
        // Idling after the click lets the dialog fragment be added under its tag, and idling after
        // the choice lets the dialog apply the choice and close.
        aty.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) aty.getSupportFragmentManager().findFragmentByTag(tag);
        d.getView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a picture through the photo dialog; the camera answers with resultCode. */
    static void takePhoto(UserInfoActivity aty, int resultCode) {
        // The take-photo choice starts an activity for a result; that request is taken off the
        // queue and answered with a 400 by 300 bitmap under "data".
        choose(aty, R.id.llIcon, "photo", R.id.tv_take_photo);
        Intent capture = shadowOf(aty).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        shadowOf(aty).receiveResult(capture, resultCode, data);
    }

    @Test
    public void profileEditsReachTheServerAndSurviveARestart() throws Exception {
        // Granting CAMERA first makes taking a photo start the camera request that takePhoto
        // answers.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        User me = login("profile1");
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            UserInfoActivity aty = c.get();
            assertEquals("" + me.getUserId(), ((TextView) aty.findViewById(R.id.tvId)).getText().toString());
            aty.findViewById(R.id.llNick).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment nick = (DialogFragment) aty.getSupportFragmentManager().findFragmentByTag("nick");
            ((EditText) nick.getView().findViewById(R.id.etNick)).setText("飞轮手");
            nick.getView().findViewById(R.id.tvSave).performClick();
            choose(aty, R.id.llSex, "sex", R.id.tvFemale);
            takePhoto(aty, Activity.RESULT_OK);
            // Back triggers the save; the screen finishes only after the save, so the wait follows
            // it.
            aty.onBackPressed();
            waitFor(aty::isFinishing);
        }
        // executePost sends a blocking request, so the server's copy is read straight after the
        // screen closed.
        UserInfoResult server = OkWrap.create(Accessor.apiUrl + "CycAction!getUserInfo")
                .addParam("userid", "" + me.getUserId()).addParam("sessionKey", me.getSessionKey())
                .executePost(UserInfoResult.class);
        assertEquals("飞轮手", server.getResult().getUsername());
        // Choosing the female row stores sex 1.
        assertEquals(1, server.getResult().getSex());
        assertTrue(server.getResult().getAvatar().contains("files/avatars/"));
        // With the in-memory user cleared, getUser has to load the user from the preferences.
        DataCache.currentUser = null;   // as after a restart: read back from the preferences
        User kept = DataCache.getUser(app);
        assertEquals("飞轮手", kept.getUsername());
        assertEquals(1, kept.getSex());
        assertEquals(server.getResult().getAvatar(), kept.getAvatar());
    }

    @Test
    public void aCancelledPhotoIsNoChange() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        login("profile2");
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            takePhoto(c.get(), Activity.RESULT_CANCELED);
            c.get().onBackPressed();
            // nothing to save: the screen closes at once, with no upload
            assertTrue(c.get().isFinishing());
        }
        // a photo taken, then a retake cancelled: the photo taken is still the new avatar
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            takePhoto(c.get(), Activity.RESULT_OK);
            // A cancelled retake leaves the photo taken before as the pending avatar, so the save
            // still uploads it.
            takePhoto(c.get(), Activity.RESULT_CANCELED);
            c.get().onBackPressed();
            waitFor(c.get()::isFinishing);
        }
        assertTrue(DataCache.getUser(app).getAvatar().contains("files/avatars/"));
    }

    /** The API address of a server that has stopped: each request to it fails. */
    public static String stoppedServer() throws IOException {
        // Port 0 gets a free port from the system; the socket closes when the try ends, so nothing
        // listens there and each connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/api/";
        }
    }

    /** A save that can't reach the server says so, and the screen stays with the edits. */
    @Test
    public void aFailedSaveKeepsTheEdits() throws Exception {
        login("profile4");
        // The original address is restored in finally, so later tests reach the test server again.
        String api = Accessor.apiUrl;
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            choose(c.get(), R.id.llSex, "sex", R.id.tvFemale);
            // The address is switched after the choice and before back, so only the save meets the
            // server that is not listening.
            Accessor.apiUrl = stoppedServer();
            c.get().onBackPressed();
            waitFor(() -> "网络异常，保存失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(c.get().isFinishing());
            // After the failed save the screen stays open and still shows the choice.
            assertEquals("女", text(c.get(), R.id.tvSex));
        } finally {
            Accessor.apiUrl = api;
        }
    }

    @Test
    public void vipButtonOpensRewardAndLogOutClearsTheUser() {
        login("profile3");
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            UserInfoActivity aty = c.get();
            aty.findViewById(R.id.btnVip).performClick();
            assertEquals(RewardAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
            // Log-out is checked without waiting: the toast, finishing and clearing of the user
            // follow the click at once.
            aty.findViewById(R.id.btnCommit).performClick();
            assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
            assertTrue(aty.isFinishing());
            assertFalse(DataCache.hasUser(app));
        }
    }
}
