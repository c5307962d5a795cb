/*
 * Receives WeChat payment results. The IWXAPI built in onCreate or handed a new intent dispatches
 * to onResp. For a pay response, onResp toasts the outcome and, on success, asks the server about
 * the order held in pendingOrderId. If the server answers with code 0, a thank-you toast is shown
 * and the user info is refreshed. The activity finishes after every response.
 */
package com.dalranor.cycling.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalranor.cycling.pojo.OrderQueryResult;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.UserInfoRefreshTask;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    /**
     * Static and shared: it must be set to the order being paid before WeChat returns here,
     * because onResp reads it only at that point.
     */
    public static String pendingOrderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type skip the switch but still reach finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    queryOrder(pendingOrderId);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    // A general error shows WeChat's own errStr text.
                    Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        finish();
    }

    private void queryOrder(String orderId) {
        // Posts orderId to the PayAction!queryOrder endpoint under Accessor.apiUrl, and the result
        // arrives as an OrderQueryResult. A request failure reaches the empty onError, so nothing
        // is shown.
        OkWrap.create(Accessor.apiUrl + "PayAction!queryOrder")
                .addParam("orderId", orderId)
                .enqueuePost(new GsonCallBack<OrderQueryResult>() {
                    @Override
                    public void onSuccess(Call call, Response response, OrderQueryResult result, boolean isCache) {
                        if (result.getCode() == 0) {
                            Toast.makeText(WXPayEntryActivity.this
                                    , String.format("谢谢,已成功为您开通VIP")
                                    , Toast.LENGTH_SHORT).show();
                            new UserInfoRefreshTask(WXPayEntryActivity.this).refresh();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }
}
