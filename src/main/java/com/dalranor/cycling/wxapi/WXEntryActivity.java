/*
 * Receives callbacks from WeChat: each launching or new intent goes to an IWXAPI, which calls back
 * onReq or onResp on this activity. A successful login result (a SendAuth response) is posted on
 * the default EventBus, and a failed one shows a short toast. Any other response shows a long
 * toast from string resources, and a success also sets the nav flag in the permission preferences.
 * Both paths finish the activity.
 */
package com.dalranor.cycling.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dalranor.cycling.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent-backed empty TextView is the only content view while the intent is
        // dispatched.
        TextView textView = new TextView(this);
        textView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(textView);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled, which goes to the
        // same IWXAPI.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; both branches only break.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    /**
     * 授权结果单独处理，其他结果弹窗提示。
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            handleAuthResp((SendAuth.Resp) resp);
        } else {
            handleBaseResp(resp);
        }
    }

    private void handleAuthResp(SendAuth.Resp resp) {
        String tip = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                tip = "授权被拒";
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Success leaves tip null, so no toast is shown; subscribers on the default bus
                // receive the whole response object.
                EventBus.getDefault().post(resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                tip = "取消授权";
                break;
            default:
                tip = "未知错误";
        }
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private void handleBaseResp(BaseResp resp) {
        // Any code not matched below, including ERR_COMM, keeps the unknown-error string.
        int strID = R.string.errcode_unknown;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                strID = R.string.errcode_success;
                SharedPreferences preferences = getSharedPreferences("permission", MODE_PRIVATE);
                preferences.edit().putBoolean("nav", true).apply();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                strID = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                strID = R.string.errcode_deny;
                break;
            default:
                break;
        }
        finish();
        Toast.makeText(this, strID, Toast.LENGTH_LONG).show();
    }
}
