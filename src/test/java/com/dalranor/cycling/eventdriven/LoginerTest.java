/*
 * Tests of start-up with a saved user. Each test logs in, saves an altered user through DataCache,
 * clears the in-memory copy and runs Application.onCreate again as a new start, then waits for the
 * server's answer. With a valid session the stored name is replaced by the server's; with an
 * expired key a toast shows and the stored user is left as saved.
 */
package com.dalranor.cycling.eventdriven;

import static org.junit.Assert.*;

import android.app.Application;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.LoginAtyTest;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.DataCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginerTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSavedUserIsRefreshedAtStart() throws Exception {
        User me = login("refresh1");
        me.setUsername("stale name");
        DataCache.setUser(app, me);
        // Clearing the in-memory user makes getUser read the saved copy.
        DataCache.currentUser = null;
        app.onCreate();   // the next start of the app, with this user saved
        waitFor(() -> "refresh1".equals(DataCache.getUser(app).getUsername()));
        // The refresh keeps the same session key.
        assertEquals(me.getSessionKey(), DataCache.getUser(app).getSessionKey());
    }

    @Test
    public void anExpiredSessionIsToldAndTheUserKept() throws Exception {
        User me = login("refresh2");
        me.setSessionKey("expired");
        me.setUsername("kept");
        DataCache.setUser(app, me);
        DataCache.currentUser = null;
        app.onCreate();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The expired session leaves the saved name untouched.
        assertEquals("kept", DataCache.getUser(app).getUsername());
    }
}
