/*
 * Robolectric tests for the reward screen, where a user picks an amount to pay for VIP, run
 * against the test backend. They cover four paths: from the profile to an order whose payment
 * fails; the custom-amount dialog with empty and zero input; an order marked paid on the backend,
 * which, once the payment-result activity queries it, refreshes the stored user and unlocks
 * VIP-only ride and voice items; and a data-bound amount tile passing a tap on to its Provider.
 * The item method reads a grid's adapter entry as InfoItem.Data so its locked flag can be checked.
 */
package com.dalranor.cycling.module.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.TestServer;
import com.dalranor.cycling.activity.SettingsActivity;
import com.dalranor.cycling.activity.UserInfoActivity;
import com.dalranor.cycling.activity.riding.RidingAct;
import com.dalranor.cycling.activity.riding.RidingActTest;
import com.dalranor.cycling.activity.riding.items.InfoItem;
import com.dalranor.cycling.databinding.ItemAmountBinding;
import com.dalranor.cycling.fragment.OtherAmountDialog;
import com.dalranor.cycling.fragment.VoiceItemChooseFragment;
import com.dalranor.cycling.pojo.OrderResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.pojo.UserInfoResult;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.wxapi.WXPayEntryActivity;
import com.dalranor.net.OkWrap;
import com.dalranor.ui.Event;
import com.dalranor.ui.Provider;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kotlin.Unit;

public class RewardAtyTest extends AppTest {

    static InfoItem.Data item(GridView grid, int i) {
        return (InfoItem.Data) grid.getAdapter().getItem(i);
    }

    /** Profile → VIP → an amount: order from the server, Alipay's PayTask answers unpaid, no VIP. */
    @Test
    public void profileVipAmountOrdersAndPaymentEndsUnpaid() throws Exception {
        // A new login has no VIP, so only a paid order could give it VIP.
        User user = login("reward25");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.btnVip).performClick();
        RewardAty aty = Robolectric.buildActivity(RewardAty.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        GridView amounts = aty.findViewById(R.id.gridView);
        assertEquals(6, amounts.getCount());
        amounts.getChildAt(1).performClick();   // 5元, 送半年VIP
        // The failure toast arrives asynchronously, so the test waits for it.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Asks the backend directly, not the app's cache, to confirm that the failed payment gave
        // nothing.
        UserInfoResult info = OkWrap.create(Accessor.apiUrl + "CycAction!getUserInfo").addParam("userid", "" + user.getUserId())
                .addParam("sessionKey", user.getSessionKey()).executePost(UserInfoResult.class);
        assertTrue(info.getResult().isVipExpired());
    }

    /** 其他金额: an empty amount keeps the dialog open; 0 goes to the server, which refuses it. */
    @Test
    public void customAmountEmptyStaysAndZeroIsRefused() throws Exception {
        login("reward0");
        RewardAty aty = Robolectric.buildActivity(RewardAty.class).setup().get();
        aty.findViewById(R.id.tvOtherMount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by the tag RewardAty uses when it shows the dialog.
        OtherAmountDialog dialog = (OtherAmountDialog) aty.getSupportFragmentManager().findFragmentByTag("otheramount");
        dialog.getView().findViewById(R.id.tvSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving with an empty amount leaves the dialog added.
        assertTrue(dialog.isAdded());
        // 0 gets past the local check; the server answers 商品不存在, after which the dialog is gone.
        dialog.amountEdit.setText("0");
        dialog.getView().findViewById(R.id.tvSave).performClick();
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isAdded());
    }

    /**
     * VIP gates: locked ride items and voice items offer VipTip; an order that test code marks
     * paid, queried by WXPayEntryActivity, refreshes the user and the gates open.
     */
    @Test
    public void paidOrderOpensVipGatesAfterUserRefresh() throws Exception {
        RidingActTest.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        login("vip26");
        RidingAct ride = RidingActTest.startRide();
        // One second of looper time lets the ride screen fill its grids before the locked flags
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(item(ride.mapGrid, 2).locked);
        ride.mapGrid.performItemClick(null, 2, 2);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能仅对VIP会员开放，您还不是VIP或VIP已过期", shadowOf(tip).getMessage().toString());
        // The tip's positive button leads to RewardAty, read from the ride's next start.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reward = shadowOf(ride).getNextStartedActivity();
        assertEquals(RewardAty.class.getName(), reward.getComponent().getClassName());

        RewardAty aty = Robolectric.buildActivity(RewardAty.class, reward).setup().get();
        OrderResult[] order = new OrderResult[1];
        // Calls the view model directly to get an order without going through payment; the
        // callbacks are Kotlin functions, so they must return Unit.
        aty.rewardViewModel.requestRewardOrder(5, 1, r -> { order[0] = r; return Unit.INSTANCE; }, e -> Unit.INSTANCE);
        waitFor(() -> order[0] != null);
        // Must be set before onResp, because this is the order the payment-result activity
        // queries.
        WXPayEntryActivity.pendingOrderId = order[0].result.orderId;
        // The order is marked paid on the backend before the result arrives, so the query finds it
        // paid.
        assertTrue(TestServer.server.markPaid(order[0].result.orderId));
        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_OK;
        // A success code alone grants nothing; VIP comes from the backend's record once the order
        // is queried.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        // Waits until the refreshed user is stored without the expired flag, then checks the toast
        // it brings.
        waitFor(() -> !DataCache.getUser(app).isVipExpired());
        assertEquals("谢谢,已成功为您开通VIP", ShadowToast.getTextOfLatestToast());

        // A new ride screen reads the refreshed user, so item 2 is no longer locked.
        ride = RidingActTest.startRide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(item(ride.mapGrid, 2).locked);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_voice_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView voice = settings.findViewById(R.id.lv_voice_list);
        // Row 4 was gated before; now it checks with no tip.
        voice.performItemClick(null, 4, 4);
        VoiceItemChooseFragment f = (VoiceItemChooseFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(true, f.items.get(4).get("checked"));
    }

    /** An amount tile bound with its provider but no position yet passes a tap on as position 0. */
    @Test
    public void amountTapWithoutPositionReachesTheProvider() {
        // Inflated without a parent and never attached, so the binding is used by itself.
        ItemAmountBinding tile = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.item_amount, null, false);
        // Only getViewType is overridden; adding and removing listeners is Provider's own code.
        Provider provider = new Provider() {
            @Override
            public int getViewType(int position, Object item) {
                return R.layout.item_amount;
            }
        };
        // Starts at -1 so that a tap that never arrives fails the check.
        int[] tapped = {-1};
        Event onTap = (view, item, position) -> tapped[0] = position;
        provider.addListener(onTap);
        tile.setProvider(provider);
        // setProvider is applied only when pending bindings run; without this call the tile would
        // have no click handling yet.
        tile.executePendingBindings();
        tile.getRoot().performClick();
        // No position was ever bound, so the tap reports 0.
        assertEquals(0, tapped[0]);
        // Removes the listener so it does not stay on the provider.
        provider.removeListener(onTap);
    }
}
