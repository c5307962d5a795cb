/*
 * Reward screen that binds RewardVM to its layout, registers an Event on the view model's provider
 * in onCreate and removes it in onDestroy. A reward picked from the list and an amount typed into
 * OtherAmountDialog both go through submitReward. submitReward shows a progress dialog and asks
 * the view model for an Alipay order. It then either toasts the server message or hands the order
 * to AliPayHelper. payWithWeChat builds a PayReq from order parameters, stores the order id in
 * WXPayEntryActivity's static field and sends the request through wxApi.
 */
package com.dalranor.cycling.module.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.dalranor.cycling.R;
import com.dalranor.cycling.activity.BaseAty;
import com.dalranor.cycling.databinding.ActivityRewardBinding;
import com.dalranor.cycling.fragment.OtherAmountDialog;
import com.dalranor.cycling.module.reward.pojo.Reward;
import com.dalranor.cycling.module.reward.vm.RewardVM;
import com.dalranor.cycling.pojo.OrderResult;
import com.dalranor.cycling.utils.ali.AliPayHelper;
import com.dalranor.cycling.wxapi.WXPayEntryActivity;
import com.dalranor.ui.Event;
import com.dalranor.views.MyProgressDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.Unit;

public class RewardAty extends BaseAty {
    public RewardVM rewardViewModel;
    public IWXAPI wxApi;
    public MyProgressDialog progressDialog;

    /**
     * Kept in a field so the same instance can be removed in onDestroy; the cast throws if the
     * provider passes anything other than a Reward.
     */
    public Event rewardEvent = (view, item, position) -> {
        Reward reward = (Reward) item;
        submitReward(reward.getGoodid(), reward.getGoodCount());
    };

    private void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is created and given its message only on the first call; later calls re-show the
     * same instance.
     */
    private void showProgress() {
        if (null == progressDialog) {
            progressDialog = MyProgressDialog.show(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityRewardBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_reward);
        rewardViewModel = ViewModelProviders.of(this).get(RewardVM.class);


        binding.setRewardVm(rewardViewModel);

        getSupportActionBar().setTitle("打赏");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // payWithWeChat relies on wxApi being created and registered here before any request is
        // sent.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


        findViewById(R.id.tvOtherMount).setOnClickListener(v -> {
            OtherAmountDialog fragment = new OtherAmountDialog();
            fragment.setStyle(R.style.DialogExit, R.style.DialogExit);
            fragment.show(getSupportFragmentManager(), "otheramount");

            // A custom amount is submitted with good id 1 and the entered amount as the count.
            fragment.setRewardListener(amount -> submitReward(1, amount));

        });

        rewardViewModel.getProvider().addListener(rewardEvent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the addListener call in onCreate, so the provider stops holding this activity's
        // event once it is destroyed.
        rewardViewModel.getProvider().removeListener(rewardEvent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void submitReward(int goodId, int goodCount) {

        showProgress();

        rewardViewModel.requestAliOrder(goodId, goodCount, result -> {
            dismissProgress();
            // A code of 1 only shows the returned message; any other code treats result.result as
            // the order to pay through Alipay.
            if (result.code == 1) {
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
            } else {
                AliPayHelper aliPayHelper = new AliPayHelper(this);
                aliPayHelper.pay(result.result);
            }

            return Unit.INSTANCE;
        }, throwable -> {
            dismissProgress();
            return Unit.INSTANCE;
        });

    }


    private void payWithWeChat(OrderResult.PayParam payParam) {
        PayReq req = new PayReq();
        req.appId = payParam.appid;
        req.partnerId = payParam.partnerid;
        req.prepayId = payParam.prepayid;
        req.packageValue = payParam.packageX;
        req.nonceStr = payParam.noncestr;
        req.timeStamp = payParam.timestamp;
        req.sign = payParam.sign;

        // The order id is stored before sendReq, so it is already set when the request goes out.
        WXPayEntryActivity.pendingOrderId = payParam.orderId;
        wxApi.sendReq(req);
    }

    /**
     * Launches this screen from any Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RewardAty.class);
        context.startActivity(starter);
    }
}
