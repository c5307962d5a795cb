/*
 * End-to-end test of group riding against the server. The screen's user logs in through
 * AppTest.login, while a second account is registered over HTTP and acts through call(). The
 * single test walks one sequence: join by passphrase, chat both ways, location reports and map
 * markers, leaving, then creating a group. Each step waits with waitFor until the server round
 * trip shows in the fragment's view model, the markers map or a server query. tearDown resets the
 * statics shared with RidingActTest.
 */
package com.dalranor.cycling.activity.riding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import com.amap.api.maps.model.Marker;
import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.activity.riding.frag.GroupFrag;
import com.dalranor.cycling.activity.riding.pojo.Msg;
import com.dalranor.cycling.activity.riding.utils.GroupMananger;
import com.dalranor.cycling.eventdriven.Rt;
import com.dalranor.cycling.pojo.LoginResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.location.LocUtils;
import com.dalranor.location.LocationProvider;
import com.dalranor.net.OkWrap;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

/** Group riding (job 34): the app's user on the screen, a second rider as a client of the server's API. */
public class GroupActivityTest extends AppTest {
    /**
     * The second rider, taken from the register response; call() needs it to be set.
     */
    User other;

    /**
     * Posts to Accessor.apiUrl with the second rider's id and session key; params are name/value
     * pairs in order, so call("group/sendMsg", "text", "hello") adds text=hello.
     */
    JsonObject call(String action, String... params) {
        OkWrap w = OkWrap.create(Accessor.apiUrl + action).addParam("user", "" + other.getUserId())
                .addParam("sessionKey", other.getSessionKey());
        for (int i = 0; i < params.length; i += 2) w.addParam(params[i], params[i + 1]);
        return w.executePost(JsonObject.class);
    }

    @After
    public void tearDown() {
        // Clears the static user, track state and database helper so the next test starts without
        // them.
        RidingActTest.freshProcess();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void joinByPassphraseChatPositionsExitAndCreate() throws Exception {
        login("groupA");
        other = OkWrap.create(Accessor.apiUrl + "CycAction!register").addParam("user.loginAccount", "groupB")
                .addParam("user.pwd", "secret1").executePost(LoginResult.class).getResult();
        // The group's passphrase is the detail field of the createGroup response; the second rider
        // is in this group before the screen's user joins.
        String code = call("createGroup").get("detail").getAsString();

        // Rt records the started intent on the application; the test builds the group screen from
        // that intent by hand.
        Rt.instance.open("cycwo://group");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupActivity act = Robolectric.buildActivity(GroupActivity.class, opened).setup().get();
        GroupFrag frag = (GroupFrag) act.getSupportFragmentManager().getFragments().get(0);
        // Typing the passphrase and clicking timeLabel joins; the member list reaching three items
        // is the test's sign that the join has loaded.
        frag.binding.nameInput.setText(code);
        frag.binding.timeLabel.performClick();
        waitFor(() -> frag.viewModel.getProviderMembers().items.size() == 3);
        assertEquals("队伍口令：" + code, frag.binding.nameText.getText().toString());

        call("group/sendMsg", "text", "hello");
        waitFor(() -> frag.viewModel.getProvider().items.size() == 1);
        // The fragment shows the message with a leading space.
        assertEquals(" hello", ((Msg) frag.viewModel.getProvider().items.get(0)).getText());
        frag.binding.descInput.setText("hi there");
        // memberLabel sends the typed text; the check is done on the server side, by listing
        // messages since 1 until one appears.
        frag.binding.memberLabel.performClick();
        waitFor(() -> call("group/messages", "since", "1").getAsJsonArray("detail").size() == 1);

        call("group/reportLocation", "lat", "30.5", "lng", "104.1");
        // Waits for GroupMananger to hold the other rider's location before the private markers
        // map is read through reflection.
        waitFor(() -> GroupMananger.Companion.getInstance().getLocation("" + other.getUserId()) != null);
        Field field = GroupFrag.class.getDeclaredField("markers");
        field.setAccessible(true);
        Map<String, Marker> markers = (Map<String, Marker>) field.get(frag);
        Marker marker = markers.get("" + other.getUserId());
        assertEquals(LocUtils.toLatLng(30.5, 104.1), marker.getPosition());
        // The next report carries today's date at 09:05 local time; the marker title pairs the
        // rider's login name with that time.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 5);
        call("group/reportLocation", "lat", "30.51", "lng", "104.1", "time", "" + at.getTimeInMillis());
        waitFor(() -> marker.getPosition().equals(LocUtils.toLatLng(30.51, 104.1)));
        assertEquals("groupB 09:05更新", marker.getTitle());
        // The user's own fix, sent through the location provider after the permission is granted,
        // must reach the server, giving two locations there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationProvider.instance.startLocating();
        RidingActTest.fix(30.6, 104.2);
        LocationProvider.instance.stopLocating();
        waitFor(() -> call("group/locations").getAsJsonArray("detail").size() == 2);

        // descLabel asks before leaving. Once the user leaves, the fragment's group is cleared,
        // the server group keeps one member, and the other rider's marker is removed.
        frag.binding.descLabel.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> frag.viewModel.getGroup().get() == null);
        assertEquals(1, call("getGroup").getAsJsonObject("detail").getAsJsonArray("members").size());
        waitFor(() -> !markers.containsKey("" + other.getUserId()));

        // countLabel creates a new group, whose name must differ from the joined passphrase.
        frag.binding.countLabel.performClick();
        waitFor(() -> frag.viewModel.getGroup().get() != null);
        assertNotEquals(code, frag.viewModel.getGroup().get().getName());
    }
}
