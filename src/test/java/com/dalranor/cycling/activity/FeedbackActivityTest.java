/*
 * Checks that the feedback screen refuses empty text locally and sends a typed text, together with
 * the logged-in user, to the backend held by TestServer. The backend keeps its feedback in private
 * state that no HTTP call returns, so storedFeedback reaches it by reflection. The count taken
 * before the clicks marks where the new entry must land in that list.
 */
package com.dalranor.cycling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.TestServer;
import com.dalranor.cycling.pojo.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class FeedbackActivityTest extends AppTest {

    /** The feedback the backend has stored (its state is not reachable over HTTP). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> storedFeedback() throws Exception {
        // Reads the server's private "state" field, then that object's "feedback" list; renaming
        // either field on the server side breaks this lookup with NoSuchFieldException.
        Field state = TestServer.server.getClass().getDeclaredField("state");
        state.setAccessible(true);
        Object s = state.get(TestServer.server);
        Field feedback = s.getClass().getDeclaredField("feedback");
        feedback.setAccessible(true);
        return (List<Map<String, Object>>) feedback.get(s);
    }

    /** Empty text is refused without a request; a text is sent with the user and closes the screen. */
    @Test
    public void feedbackRefusedWhenEmptyThenSent() throws Exception {
        User user = login("feedback1");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The new entry is expected at index before, because entries from earlier tests may
        // already be in the list.
        int before = storedFeedback().size();

        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The pause gives a wrongly sent request time to reach the server before the count is
        // compared; without it the equality could pass too early.
        Thread.sleep(300);
        assertEquals(before, storedFeedback().size());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_feed_back)).setText("轨迹同步很好用");
        activity.findViewById(R.id.btn_commit).performClick();
        // The screen finishing marks the reply to the send, so the stored list is read only after
        // it.
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = storedFeedback().get(before);
        assertEquals(String.valueOf(user.getUserId()), String.valueOf(stored.get("user_id")));
        // The stored content is a prefix with the package name and version, then "|", then the
        // typed text.
        assertTrue(stored.get("content").toString().endsWith("|轨迹同步很好用"));
        assertTrue(stored.get("content").toString().startsWith("com.dalranor.cycling 1.9.1(191)"));
    }
}
