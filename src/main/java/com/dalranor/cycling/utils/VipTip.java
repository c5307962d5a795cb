package com.dalranor.cycling.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.dalranor.cycling.module.reward.RewardAty;

/**
 * Tells the user that an item is for VIP members and offers to open the VIP screen.
 */
public class VipTip {

    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("该功能仅对VIP会员开放，您还不是VIP或VIP已过期")
                .setPositiveButton("开通VIP", (dialog, which) -> RewardAty.start(context))
                .setNegativeButton("取消", null)
                .show();
    }
}
