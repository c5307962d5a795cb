/*
 * Checks the server for a newer app version and asks the user to update when one exists.
 * checkUpgrade posts a getVersion request, caches the returned download URL, compares the server
 * version with the installed one and builds either an optional or a mandatory update dialog whose
 * update button starts download and install. showTip, set through setShowTip before checkUpgrade,
 * decides whether a progress dialog and the "already latest" or "request failed" toasts appear;
 * with it off the check stays silent unless an update is found.
 */
package com.dalranor.cycling.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalranor.cycling.pojo.VersionResult;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.dalranor.views.MyProgressDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 升级
 *
 */
public class UpgradeTask {

    /**
     * Used for dialogs, toasts, the URL cache and the installed version; the mandatory-update
     * cancel button casts it to Activity, so that path needs an Activity.
     */
    private Context context;

    /**
     * Replaced by each response that finds an update.
     */
    private AlertDialog alertDialog;

    /**
     * Created on the first check with showTip on, then reused and re-shown on later checks.
     */
    private MyProgressDialog progressDialog;

    /**
     * Read both when the request starts and again in the callbacks.
     */
    private boolean showTip = false;

    public UpgradeTask(Context context) {
        this.context = context;
    }

    /**
     * 检查升级
     */
    public void checkUpgrade() {
        if (showTip) {
            if (progressDialog == null) {
                progressDialog = MyProgressDialog.show(context);
                progressDialog.setMessage("检查更新...");
            }
            progressDialog.show();
        }

        // The request is asynchronous; every UI change below happens inside the GsonCallBack
        // methods.
        OkWrap.create(Accessor.baseUrl + "versionInfoService")
                .addParam("method", "getVersion")
                .enqueuePost(new GsonCallBack<VersionResult>() {

                    @Override
                    public void onFinish() {
                        // Guarded by showTip because the progress dialog is only created when tips
                        // are on.
                        super.onFinish();
                        if (showTip) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onSuccess(Call call, Response response, final VersionResult result, boolean fromCache) {
                        // Any exception while reading the response or building the dialogs is
                        // caught and printed instead of escaping the callback.
                        try {
                            if (result != null) {
                                if (result.getItem() != null) {
                                    // The download URL is cached whenever an item arrives, even
                                    // when no update is offered.
                                    DataCache.saveApkUrl(context, result.getItem().getUrl());
                                }

                                // Versions compare part by part as numbers, so 1.10 is newer than 1.9.
                                if (result.getItem() != null
                                        && CommTools.compareVersion(result.getItem().getApkVersion(),
                                                CommTools.getVersionName(context)) > 0) {
                                    // Optional update: the negative button has no listener, so it
                                    // only closes the dialog, and the dialog stays cancelable.
                                    if (!result.getItem().getForceFlag()) {
                                        alertDialog = new AlertDialog.Builder(context).setTitle("更新")
                                                .setPositiveButton("更新",

                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog, int which) {
                                                                // Downloads from the item's URL with its version and
                                                                // the fixed tag "cyc"; result is final so this
                                                                // listener can capture it.
                                                                DownloadHelper.downloadAndInstall(
                                                                        context,
                                                                        result.getItem().getUrl(),
                                                                        result.getItem().getApkVersion(), "cyc");
                                                            }
                                                        })
                                                .setNegativeButton("下次再说", null)
                                                .setMessage(result.getItem().getRemark()).create();
                                    } else {
                                        // 强制更新
                                        alertDialog = new AlertDialog.Builder(context).setTitle("更新")
                                                .setPositiveButton("更新",

                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog, int which) {
                                                                DownloadHelper.downloadAndInstall(
                                                                        context,
                                                                        result.getItem().getUrl(),
                                                                        result.getItem().getApkVersion(), "cyc");
                                                            }
                                                        })
                                                .setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {

                                                            // Declining a forced update closes the hosting
                                                            // Activity; with setCancelable(false), back or an
                                                            // outside tap cannot dismiss the dialog.
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog, int which) {
                                                                ((Activity) context).finish();
                                                            }
                                                        })
                                                .setMessage(result.getItem().getRemark()).setCancelable(false)
                                                .create();
                                    }
                                    // Either branch above has assigned alertDialog, so it is
                                    // non-null here.
                                    alertDialog.show();
                                } else {
                                    // Reached when there is no item or the server version is not
                                    // newer.
                                    if (showTip) {
                                        CyclingUtil.showShortToast(context, "亲，已是最新版本了哦~");
                                    }
                                }
                            } else {
                                // A null parsed result is reported as a network failure.
                                if (showTip) {
                                    CyclingUtil.showShortToast(context, "请求失败，请检查您的网络!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

}
