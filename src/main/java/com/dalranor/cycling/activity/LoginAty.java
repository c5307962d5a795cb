/*
 * Signs a user in with an account and password, or through QQ, Weibo or WeChat, and then closes.
 * Each third-party path first gets an id, nickname and avatar from the provider, then posts them
 * to the login3th endpoint with a type code: 1 for QQ, 2 for Weibo, 3 for WeChat. Both server
 * logins end in handleLoginResult. On success it caches the user, starts a track sync, optionally
 * launches a redirect Intent passed in the extras, and finishes. WeChat replies and results posted
 * by RegisterAty arrive through EventBus, and one shared progress dialog covers every path.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranor.cycling.R;
import com.dalranor.cycling.pojo.LoginResult;
import com.dalranor.cycling.pojo.WxAccTokeResp;
import com.dalranor.cycling.pojo.WxUserInfoResp;
import com.dalranor.cycling.utils.AccessTokenKeeper;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.TrackSync;
import com.dalranor.cycling.weibo.ErrorInfo;
import com.dalranor.cycling.weibo.User;
import com.dalranor.cycling.weibo.UsersAPI;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.dalranor.views.MyProgressDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LoginAty extends BaseAty implements View.OnClickListener {
    private Tencent tencent;
    private EditText nameEdit;
    private EditText pwdEdit;
    private MyProgressDialog progressDialog;
    private View qqLoginButton;
    private Intent redirectIntent;

    // IWX
    private IWXAPI wxApi;


    // SINA
    private SsoHandler ssoHandler;

    /**
     * Extras key for an Intent to launch after a successful login; onCreate reads it as a
     * Parcelable.
     */
    public static final String REDIRECT_INTENT = "redirectIntent";
    private View loginButton;
    private View registerButton;
    private View sinaLoginButton;
    private TextView errorView;

    /**
     * Only the first failing check is reported in errorView. For example, the account "ab" fails
     * with the length message before the password is checked. A passing check does not clear an
     * earlier message.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString();
        if (name.length() < 3) {
            errorView.setText("帐号不少于3位");
            return false;
        }
        String pwd = pwdEdit.getText().toString();
        if (pwd.length() < 6) {
            errorView.setText("密码不少于6位");
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent if validation fails. The progress dialog opened here is closed in the
     * callback's onFinish, not in onError or onSuccess.
     */
    private void loginWithAccount() {
        if (validateInput()) {
            showLoginProgress();
            OkWrap.create(Accessor.apiUrl + "CycAction!login")
                    .addParam("user.loginAccount", nameEdit.getText().toString())
                    .addParam("user.pwd", pwdEdit.getText().toString())
                    .enqueuePost(new GsonCallBack<LoginResult>() {
                @Override
                public void onError(Call call, Exception e) {
                    CyclingUtil.showShortToast(LoginAty.this, "网络异常");
                }

                @Override
                public void onSuccess(Call call, Response response, LoginResult loginResult, boolean fromCache) {
                    handleLoginResult(loginResult);
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    dismissLoginProgress();
                }
            });
        }
    }

    /**
     * A code of 0 means success. The total mileage and user are cached before startSync, then the
     * redirect, if any, is launched before this screen finishes. Any other code shows the server's
     * message and keeps the screen open. A null result gets a network-failure toast.
     */
    private void handleLoginResult(LoginResult loginResult) {
        if (loginResult != null) {
            if (loginResult.getCode() == 0) {
                CyclingUtil.showShortToast(this, loginResult.getMessage());

                DataCache.setTotalMill(this, loginResult.getResult().getTotalMileage());
                DataCache.setUser(this, loginResult.getResult());

                TrackSync.instance.startSync();

                if (redirectIntent != null) {
                    startActivity(redirectIntent);
                }
                finish();
            } else {
                CyclingUtil.showShortToast(this, loginResult.getMessage());
            }
        } else {
            CyclingUtil.showShortToast(this, "请求失败，请检查您的网络!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_login);

        loginButton = findViewById(R.id.btn_login);
        registerButton = findViewById(R.id.btn_register);
        qqLoginButton = findViewById(R.id.btn_login_qq);
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        sinaLoginButton = findViewById(R.id.btn_login_sina);
        sinaLoginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        nameEdit = findViewById(R.id.et_name);
        pwdEdit = findViewById(R.id.et_pwd);
        errorView = findViewById(R.id.tvError);

        // Registered from onCreate until onDestroy, rather than around resume, so the WeChat reply
        // still arrives while the WeChat app has covered this screen.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            redirectIntent = bundle.getParcelable(REDIRECT_INTENT);
        }

        // getSupportActionBar is called without a null check, so this layout's theme must supply
        // an action bar.
        getSupportActionBar().setTitle("登录");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static forwarder to the private handleLoginResult of the given activity; used by onEvent.
     */
    public static void onLoginResult(final LoginAty loginAty, final LoginResult loginResult) {
        loginAty.handleLoginResult(loginResult);
    }


    /**
     * Safe to call from SDK and network callbacks because the work is posted to the UI thread. The
     * dialog is created once and then reused.
     */
    private void showLoginProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = MyProgressDialog.show(LoginAty.this);
                    progressDialog.setMessage("正在登录...");
                }
                progressDialog.show();
            }
        });

    }

    /**
     * Static forwarders to the private WeChat token and user-info requests of the given activity.
     */
    public static void startWeChatCode(final LoginAty aty, final String code) {
        aty.fetchWeChatAccessToken(code);
    }

    public static void startWeChatUserInfo(final LoginAty aty, final String token, final String openId) {
        aty.fetchWeChatUserInfo(token, openId);

    }

    /**
     * The API object is created and registered once. The request is sent to the installed WeChat
     * app, and its SendAuth.Resp comes back through EventBus to onEvent. The state is the current
     * time in milliseconds, an underscore, and a random value in [0, 1000), for example
     * "12345_523.41".
     */
    private void loginWeChat() {
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        if (wxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = System.currentTimeMillis() + "_" + 1000 * new SecureRandom().nextDouble();
            wxApi.sendReq(req);
        } else {
            CyclingUtil.showShortToast(this, "你尚未安装“微信”");
        }
    }

    /*********************************************
     * SINA LOGIN BEGINS
     *********************************************/
    private AuthListener weiboAuthListener = new AuthListener();
    /**
     * Gets the Weibo profile loaded by loadWeiboUserInfo. A parsed user goes to the server login
     * as type 2. A response that does not parse is shown raw in a long toast, and an empty
     * response is ignored.
     */
    private RequestListener weiboRequestListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                User userInfo = User.parse(response);
                if (userInfo != null) {
                    startThirdPartyLogin(LoginAty.this, userInfo.id, userInfo.name, 2, userInfo.avatarUrl);
                } else {
                    Toast.makeText(LoginAty.this, response, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The dialog is closed before the error is parsed and shown.
            dismissLoginProgress();
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Toast.makeText(LoginAty.this, info.toString(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * A null or expired token is ignored silently. A valid token is stored through
     * AccessTokenKeeper before the profile is requested, because loadWeiboUserInfo reads the token
     * back from that store.
     */
    private class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            if (token == null || !token.isSessionValid()) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String date = format.format(new Date(token.getExpiresTime()));
            String format1 = getString(R.string.weibosdk_demo_token_to_string_format_1);
            AccessTokenKeeper.writeAccessToken(getApplicationContext(), token);

            showLoginProgress();
            loadWeiboUserInfo();
        }

        @Override
        public void cancel() {
            Toast.makeText(LoginAty.this, "取消登录", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(LoginAty.this, errorMessage.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Authorization goes through the installed Weibo client when there is one, or through a web
     * page otherwise; both report to weiboAuthListener. The handler is kept because
     * onActivityResult must pass client results back to it.
     */
    private void loginWithWeibo() {
        if (ssoHandler == null) {
            ssoHandler = new SsoHandler(LoginAty.this);
        }

        if (WbSdk.isWbInstall(this)) {
            ssoHandler.authorizeClientSso(weiboAuthListener);
        } else {
            ssoHandler.authorizeWeb(weiboAuthListener);
        }

    }

    private void loadWeiboUserInfo() {
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
        UsersAPI usersAPI = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", accessToken);
        // The stored uid must be numeric; otherwise parseLong throws before any request is made.
        usersAPI.getUser(Long.parseLong(accessToken.getUid()), weiboRequestListener);
    }
    /*********************************************
     * SINA LOGIN ENDS
     *********************************************/
    /*********************************************
     * QQ LOGIN BEGINS
     *********************************************/
    private IUiListener qqLoginListener = new IUiListener() {
        // The login response is cast to JSONObject. Its token and openid are applied to the
        // Tencent instance before the profile is requested with that token.
        @Override
        public void onComplete(Object response) {
            if (null != response) {
                JSONObject jsonResp = (JSONObject) response;
                saveQqToken(jsonResp);
                loadQqUserInfo();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError uiError) {

        }
    };

    /**
     * The nickname and figureurl_2 avatar come from the profile JSON; optString yields an empty
     * string for a missing key. The openId comes from the Tencent instance set by saveQqToken.
     * Errors and cancels close the dialog.
     */
    private IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null != response) {
                JSONObject jsonResult = (JSONObject) response;
                String imageUrl = jsonResult.optString("figureurl_2");
                startThirdPartyLogin(LoginAty.this, tencent.getOpenId(),
                        jsonResult.optString("nickname"), 1, imageUrl);
            }
        }

        @Override
        public void onError(UiError uiError) {
            dismissLoginProgress();
        }

        @Override
        public void onCancel() {
            dismissLoginProgress();
        }
    };

    /**
     * The Tencent instance is created once. Without SSO support only a toast is shown. With a
     * still-valid session the login step is skipped and the profile is loaded directly.
     */
    private void loginWithQq() {
        if (null == tencent) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }

        boolean isSSOInstalled = tencent.isSupportSSOLogin(this);

        if (isSSOInstalled) {
            if (!tencent.isSessionValid()) {
                tencent.login(this, "all", qqLoginListener);

            } else {
                loadQqUserInfo();
            }
        } else {
            CyclingUtil.showShortToast(this, "请先安装新版QQ");
        }

    }

    /**
     * Every result is offered to both SDKs. Weibo's handler only exists once loginWithWeibo has
     * run, while the QQ call needs no prior setup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // The QQ SDK delivers its login result through this call.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    public static void startThirdPartyLogin(final LoginAty aty, final String openId, final String nickName,
                                            final int type, final String imageUrl) {
        aty.loginThirdParty(openId, nickName, type, imageUrl);
    }

    /**
     * The type is sent as text, e.g. "3" for WeChat. nickName must not be null, since replaceAll
     * is called on it.
     */
    private void loginThirdParty(String openId, String nickName, int type, String headImg) {
        // Replaces each supplementary character (a surrogate pair from U+10000 to U+10FFFF, such
        // as most emoji) and each lone surrogate with "*". For example, "Ann" followed by one
        // emoji becomes "Ann*".
        String safeNickName = nickName.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "*");
        OkWrap.create(Accessor.apiUrl + "CycAction!login3th")
                .addParam("userThirdPt.type", "" + type)
                .addParam("userThirdPt.openId", openId)
                .addParam("userThirdPt.nickname", safeNickName)
                .addParam("userThirdPt.avatar", headImg)
                .enqueuePost(new GsonCallBack<LoginResult>() {
            @Override
            public void onError(Call call, Exception e) {
                CyclingUtil.showShortToast(LoginAty.this, "网络异常");
            }

            @Override
            public void onSuccess(Call call, Response response, LoginResult loginResult, boolean fromCache) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                dismissLoginProgress();
            }
        });
    }

    /**
     * Posted to the UI thread because network and SDK callbacks call it. It does nothing if no
     * dialog was ever created.
     */
    private void dismissLoginProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * getString throws if any of the three keys is missing; the exception is swallowed, so the
     * Tencent instance then keeps its previous token and openId. Values are only applied when all
     * three are non-empty.
     */
    public void saveQqToken(JSONObject jsonResult) {
        try {
            String accessToken = jsonResult.getString("access_token");
            String expires = jsonResult.getString("expires_in");
            String openId = jsonResult.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The profile request uses the token currently held by the Tencent instance; its result
     * reaches qqUserInfoListener.
     */
    private void loadQqUserInfo() {
        UserInfo userInfo = new UserInfo(this, tencent.getQQToken());
        userInfo.getUserInfo(qqUserInfoListener);
        showLoginProgress();
    }

    /**
     * Trades the authorization code from SendAuth.Resp for an access token and openid. On success
     * it chains into the profile request, and the dialog opened here stays up until that chain
     * fails or the server login finishes.
     */
    private void fetchWeChatAccessToken(String code) {
        showLoginProgress();
        OkWrap.create("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParam("appid", "YOUR_WECHAT_APP_ID")
                .addParam("secret", "YOUR_WECHAT_APP_SECRET")
                .addParam("code", code)
                .addParam("grant_type", "authorization_code")
                .enqueueGet(new GsonCallBack<WxAccTokeResp>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoginProgress();
            }

            @Override
            public void onSuccess(Call call, Response response, WxAccTokeResp wxAccTokeResp, boolean fromCache) {
                startWeChatUserInfo(LoginAty.this, wxAccTokeResp.access_token, wxAccTokeResp.openid);
            }
        });
    }

    /**
     * A successful profile reply goes to the server login as type 3, using WeChat's openid,
     * nickname and headimgurl.
     */
    private void fetchWeChatUserInfo(String token, String openId) {
        OkWrap.create("https://api.weixin.qq.com/sns/userinfo")
                .addParam("access_token", token)
                .addParam("openid", openId)
                .enqueueGet(new GsonCallBack<WxUserInfoResp>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoginProgress();
            }

            @Override
            public void onSuccess(Call call, Response response, final WxUserInfoResp wxUserInfoResp, boolean fromCache) {
                startThirdPartyLogin(LoginAty.this, wxUserInfoResp.openid, wxUserInfoResp.nickname, 3, wxUserInfoResp.headimgurl);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                loginWithAccount();
                break;
            case R.id.btn_register:
                Intent intent = new Intent();
                intent.setClass(LoginAty.this, RegisterAty.class);
                startActivity(intent);
                break;
            case R.id.btn_login_qq:
                loginWithQq();
                break;
            case R.id.btn_login_sina:
                loginWithWeibo();
                break;
            case R.id.btn_login_wx:
                loginWeChat();
                break;
            default:
                break;
        }
    }

    /**
     * Receives every EventBus event, runs on the UI thread, and acts only on a WeChat
     * SendAuth.Resp or a LoginResult; all others are dropped.
     */
    @Subscribe
    public void onEvent(final Object event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event instanceof SendAuth.Resp) {
                    final SendAuth.Resp resp = (SendAuth.Resp) event;
                    LoginAty.startWeChatCode(LoginAty.this, resp.code);
                } else if (event instanceof LoginResult) {
                    // RegisterAty posts the result of a successful register.
                    LoginAty.onLoginResult(LoginAty.this, (LoginResult) event);
                }
            }
        });

    }

    /**
     * Opens login with no redirect Intent, so a successful login simply closes this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginAty.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes the screen without launching any redirect.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
