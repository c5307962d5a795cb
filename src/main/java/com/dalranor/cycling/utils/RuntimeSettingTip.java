/*
 * Shows one dialog telling the user which phone-vendor settings let the app keep running in the
 * background. showTipIfNeeded tries the Xiaomi, Huawei and Oppo checks in that order and stops at
 * the first that shows a dialog. Every check returns false without a dialog once SystemInfo's
 * setting-tip flag is set, and the dialog buttons set that flag, so a confirmed tip is not shown
 * again for any vendor. Vendor settings screens are reached through links inside the dialog text
 * or through a button.
 */
package com.dalranor.cycling.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.dalranor.cycling.R;
import com.dalranor.cycling.bean.SystemInfo;
import com.dalranor.cycling.databinding.RuntimeSettingTipBinding;

public class RuntimeSettingTip {

    public Context context;

    public RuntimeSettingTip(Context context) {
        this.context = context;
    }

    /**
     * 检测运行手机的可能的提示
     *
     * @return 值为true表明已显示提示
     */
    public boolean showTipIfNeeded() {
        // TextUtils.isEmpty also covers null, so no vendor check reaches toLowerCase with a null
        // manufacturer.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) return false;
        if (checkXiaomi()) return true;
        if (checkHuawei()) return true;
        if (checkOppo()) return true;
        return false;
    }

    private boolean checkXiaomi() {
        if (!Build.MANUFACTURER.toLowerCase().equals("xiaomi")) return false;
        if (SystemInfo.getInstance().isSettingTipShown()) return false;

        final String text = "请先进行如下设置\n" +
                "1、应用智能省电>骑行世界>无限制\n" +
                "2、任务管理>锁定骑行世界";

        SpannableString spannableString = new SpannableString(text);
        // Turns the first occurrence of the label into a link that opens a vendor-specific
        // power-saving list; other ROMs may have no handler for that action, so a failed launch is
        // swallowed.
        SpanHelper.setClickSpan(spannableString, text,
                "应用智能省电", view -> {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("miui.intent.action.POWER_HIDE_MODE_APP_LIST");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // ignore
                    }
                });
        final RuntimeSettingTipBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.runtime_setting_tip, null, false);

        binding.tv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        binding.tv.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog is not cancelable, so the only way out is the button, which records the tip
        // as shown.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setView(binding.getRoot())
                .setPositiveButton("已设置", (dialog, which) -> SystemInfo.getInstance().setSettingTipShown(true))
                .setCancelable(false)
                .show();

        return true;
    }

    private boolean checkHuawei() {
        // Shown only on Android 9 and later; the manufacturer is matched by substring here, unlike
        // the exact matches for Xiaomi and Oppo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        if (TextUtils.isEmpty(Build.MANUFACTURER)
                || !(Build.MANUFACTURER.toLowerCase().contains("huawei")))
            return false;
        if (SystemInfo.getInstance().isSettingTipShown()) return false;

        // This dialog stays cancelable, so dismissing it without a button leaves the flag unset
        // and it can appear again on the next call.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("建议打开手机管家>应用启动管理，找到“骑行世界”，关闭“自动管理”，打开“允许后台活动”。\n以支持应用后台能正确的记录数据")
                .setPositiveButton("去设置", (dialog, which) -> {
                    //记录显示过华为手机
                    SystemInfo.getInstance().setSettingTipShown(true);
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // nothing
                    }
                })
                .setNegativeButton("已设置", (dialog, which) -> SystemInfo.getInstance().setSettingTipShown(true))
                .show();
        return true;
    }

    private boolean checkOppo() {
        if (!Build.MANUFACTURER.toLowerCase().equals("oppo")) return false;
        if (SystemInfo.getInstance().isSettingTipShown()) return false;

        final String text = "请先进行如下设置\n" +
                "1、应用管理>骑行世界>耗电保护>允许后台运行\n" +
                "2、打开系统设置>其它设置>设备与隐私>位置信息>后台使用GPS定位的应用>找到骑行世界并开启";

        SpannableString spannableString = new SpannableString(text);
        // The first occurrence of "骑行世界>" is in step 1, so that link opens this app's details
        // page; NEW_TASK lets it start from a context that is not an activity.
        SpanHelper.setClickSpan(spannableString, text,
                "骑行世界>", view -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // ignore
                    }
                });

        SpanHelper.setClickSpan(spannableString, text,
                "位置信息", view -> {
                    CommTools.openLocationSettings(context);
                });
        final RuntimeSettingTipBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.runtime_setting_tip, null, false);

        binding.tv.setText(spannableString);
        binding.tv.setMovementMethod(LinkMovementMethod.getInstance());

        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setView(binding.getRoot())
                .setPositiveButton("已设置", (dialog, which) -> SystemInfo.getInstance().setSettingTipShown(true))
                .setCancelable(false)
                .show();

        return true;
    }
}
