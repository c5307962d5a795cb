/*
 * Covers log-in, registration, third-party log-in, the WeChat entry screen and the error path of
 * the HTTP wrapper. Tests log in once to create an account on the test server, then clear the
 * cached user, so the screens start logged out while the server knows the account. Screens opened
 * by a click are built from the intent taken off the started-activity queue, so their extras match
 * a real launch.
 */
package com.dalranor.cycling.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.module.home.frags.MineFrag;
import com.dalranor.cycling.pojo.LoginResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.TrackSync;
import com.dalranor.cycling.wxapi.WXEntryActivity;
import com.dalranor.net.DiskCache;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;
import okhttp3.Response;


public class LoginAtyTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the text of the EditText with the given id; later calls on the same field overwrite
     * earlier text.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logInFromMinePanelAvatar() throws Exception {
        login("rider1");
        // The account stays on the server but the app holds no user, so the Mine panel shows its
        // log-in prompt.
        DataCache.clearUser(app);
        try (ActivityController<BaseAty> host = Robolectric.buildActivity(BaseAty.class).setup()) {
            host.get().showFragment(android.R.id.content, new MineFrag());
            // Idling runs the fragment transaction so the panel's views exist before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("立即登录/注册", text(host.get(), R.id.tvAccount));
            host.get().findViewById(R.id.ivAccount).performClick();
            Intent next = shadowOf(host.get()).getNextStartedActivity();
            // Built from the intent the avatar click started, so the log-in screen gets whatever
            // redirect it was given; the profile screen it starts afterwards is checked below.
            try (ActivityController<LoginAty> c = Robolectric.buildActivity(LoginAty.class, next).setup()) {
                LoginAty aty = c.get();
                type(aty, R.id.et_name, "rider1");
                type(aty, R.id.et_pwd, "secret1");
                aty.findViewById(R.id.btn_login).performClick();
                waitFor(aty::isFinishing);
                User user = DataCache.getUser(app);
                assertEquals("rider1", user.getLoginAccount());
                assertFalse(user.getSessionKey().isEmpty());
                // Logging in also sets TrackSync's userId to the new user's id.
                assertEquals(user.getUserId(), TrackSync.instance.userId);
                // the redirect intent (the profile) is started after the log-in
                assertEquals(UserInfoActivity.class.getName(),
                        shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
            }
            // Pause and resume make the panel read the cached user again, so it now shows the
            // account name.
            host.pause().resume();
            assertEquals("rider1", text(host.get(), R.id.tvAccount));
        }
    }

    @Test
    public void badInputIsRefusedAndWrongPasswordKeepsTheScreen() throws Exception {
        login("rider2");
        DataCache.clearUser(app);
        try (ActivityController<LoginAty> c = Robolectric.buildActivity(LoginAty.class).setup()) {
            LoginAty aty = c.get();
            // Checks run name first: "ri" has 2 characters, below the minimum of 3, so the
            // password is not judged yet.
            type(aty, R.id.et_name, "ri");
            type(aty, R.id.et_pwd, "secret1");
            aty.findViewById(R.id.btn_login).performClick();
            assertEquals("帐号不少于3位", text(aty, R.id.tvError));
            type(aty, R.id.et_name, "rider2");
            // "12345" has 5 characters, below the minimum of 6; "wrong12" has 7, passes both local
            // checks and reaches the server, which refuses it.
            type(aty, R.id.et_pwd, "12345");
            aty.findViewById(R.id.btn_login).performClick();
            assertEquals("密码不少于6位", text(aty, R.id.tvError));
            type(aty, R.id.et_pwd, "wrong12");
            aty.findViewById(R.id.btn_login).performClick();
            waitFor(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(aty.isFinishing());
            // A refused log-in leaves no user in the cache.
            assertNull(DataCache.getUser(app));
        }
    }

    @Test
    public void registerFromLoginLogsTheNewAccountIn() throws Exception {
        DataCache.clearUser(app);
        try (ActivityController<LoginAty> c = Robolectric.buildActivity(LoginAty.class).setup()) {
            c.get().findViewById(R.id.btn_register).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<RegisterAty> r = Robolectric.buildActivity(RegisterAty.class, next).setup()) {
                RegisterAty reg = r.get();
                type(reg, R.id.et_name, "newrider");
                type(reg, R.id.et_pwd, "secret1");
                // Different repeat text is refused on the screen before any request is sent.
                type(reg, R.id.et_pwd_repeat, "secret2");
                reg.findViewById(R.id.btn_register).performClick();
                assertEquals("两次输入的密码不一致", text(reg, R.id.tvError));
                type(reg, R.id.et_pwd_repeat, "secret1");
                reg.findViewById(R.id.btn_register).performClick();
                // A successful registration finishes the register screen and the log-in screen
                // that opened it, and the new account is left logged in.
                waitFor(() -> reg.isFinishing() && c.get().isFinishing());
                assertEquals("newrider", DataCache.getUser(app).getLoginAccount());
            }
        }
        // the server refuses an account that exists, and the screen tells why
        try (ActivityController<RegisterAty> r = Robolectric.buildActivity(RegisterAty.class).setup()) {
            type(r.get(), R.id.et_name, "newrider");
            type(r.get(), R.id.et_pwd, "secret1");
            type(r.get(), R.id.et_pwd_repeat, "secret1");
            r.get().findViewById(R.id.btn_register).performClick();
            waitFor(() -> "帐号已存在".equals(text(r.get(), R.id.tvError)));
            assertFalse(r.get().isFinishing());
        }
    }

    @Test
    public void thirdPartyLogInTellsTheAppIsMissingAndAnSdkResultLogsIn() throws Exception {
        DataCache.clearUser(app);
        try (ActivityController<LoginAty> c = Robolectric.buildActivity(LoginAty.class).setup()) {
            LoginAty aty = c.get();
            aty.findViewById(R.id.btn_login_wx).performClick();
            assertEquals("你尚未安装“微信”", ShadowToast.getTextOfLatestToast());
            aty.findViewById(R.id.btn_login_qq).performClick();
            assertEquals("请先安装新版QQ", ShadowToast.getTextOfLatestToast());
            aty.findViewById(R.id.btn_login_sina).performClick();
            assertEquals("无法连接微博", ShadowToast.getTextOfLatestToast());
            // what each SDK's listener hands on: open id, nickname (an emoji becomes *), avatar
            LoginAty.startThirdPartyLogin(aty, "wx-open-1", "骑手\uD83D\uDEB2", 3, "http://img.example/a.png");
            waitFor(aty::isFinishing);
            User user = DataCache.getUser(app);
            assertEquals("骑手*", user.getUsername());
            assertEquals("http://img.example/a.png", user.getAvatar());
            assertFalse(user.getSessionKey().isEmpty());
        }
    }

    /** A reply with an error status ends in onError; a key the disk cache never stored reads as null. */
    @Test
    public void errorStatusEndsInOnErrorAndAnAbsentCacheKeyReadsNull() throws Exception {
        // A one-element array lets the anonymous callback record its outcome; null means no answer
        // has come yet.
        String[] outcome = {null};
        // An action the server does not know gets an error status, which must reach onError and
        // not onSuccess.
        OkWrap.create(Accessor.apiUrl + "CycAction!noSuchAction").enqueuePost(new GsonCallBack<LoginResult>() {
            @Override
            public void onSuccess(Call call, Response response, LoginResult result, boolean fromCache) {
                outcome[0] = "success";
            }

            @Override
            public void onError(Call call, Exception e) {
                outcome[0] = "error";
            }
        });
        waitFor(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);

        // The disk cache is set up before reading, so reading a key it never stored returns null
        // rather than failing.
        DiskCache.initCache();
        assertNull(DiskCache.readCache("absent"));
    }

    /**
     * EventBus subscriber that keeps the last SendAuth.Resp posted, so the test can read the auth
     * code the entry screen passed on.
     */
    public static class AuthCatcher {
        SendAuth.Resp resp;

        @Subscribe
        public void on(SendAuth.Resp resp) {
            this.resp = resp;
        }
    }

    @Test
    public void weChatEntryHandsAnAuthCodeOnAndTellsAboutRefusal() {
        AuthCatcher catcher = new AuthCatcher();
        // Registered before onResp is called so the post is caught; the finally block unregisters
        // it even if an assertion fails.
        EventBus.getDefault().register(catcher);
        try (ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class).setup()) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "code-1";
            c.get().onResp(resp);
            assertEquals("code-1", catcher.resp.code);
            assertTrue(c.get().isFinishing());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        try (ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class).setup()) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            // A denied authorisation shows a toast instead of passing a code on.
            c.get().onResp(resp);
            assertEquals("授权被拒", ShadowToast.getTextOfLatestToast());
        }
    }
}
