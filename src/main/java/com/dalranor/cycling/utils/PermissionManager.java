/*
 * Requests one Android runtime permission at a time for the given activity and reports a grant
 * through a single stored listener. requestPermission calls the listener at once when the
 * permission is already held or the device predates runtime permissions. Otherwise it asks the
 * system and returns false, and the activity must forward its onRequestPermissionsResult here for
 * the listener to fire later. A denial leads to a dialog that opens this app's system settings
 * page. Each call replaces the stored listener, so only the latest request's listener is notified.
 */
package com.dalranor.cycling.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

/**
 * 手动申请权限
 */
public class PermissionManager {
    /**
     * onRequestPermissionsResult ignores results with any other request code, so the activity's
     * other permission requests must use different codes.
     */
    public static final int REQUEST_CODE = 1;
    public Activity activity;
    public OnPermissionGrantedListener listener;
    /**
     * Maps permission strings to the display names used in dialog titles and messages; a
     * permission without an entry yields null, which string concatenation shows as "null".
     */
    public HashMap<String, String> permissionNames = new HashMap<>();

    public PermissionManager(Activity activity) {
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
        permissionNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "GPS权限");
        this.activity = activity;
    }

    /**
     * Explains why the permission is needed and, on confirm, issues the same single-permission
     * request again; cancel just closes it, and back or outside taps can't dismiss it.
     */
    private void showRationaleDialog(final String permission) {
        String permissionName = permissionNames.get(permission);
        new AlertDialog.Builder(activity)
                .setTitle(permissionName + "不可用")
                .setMessage("需要获取" + permissionName + "；\n否则，部分功能您将无法正常使用")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    public boolean requestPermission(final String permission, OnPermissionGrantedListener listener) {
        this.listener = listener;
        // Below Android 6.0 permissions are granted at install time, so the grant is reported
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission},
                        REQUEST_CODE);
                // False means the answer is pending; the listener runs from
                // onRequestPermissionsResult only if the user grants.
                return false;
            } else {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
                return true;
            }
        } else {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return true;
        }
    }

    private void showSettingsDialog(final String permission) {
        String permissionName = permissionNames.get(permission);
        new AlertDialog.Builder(activity)
                .setTitle(permissionName + "不可用")
                .setMessage("请在-应用设置-权限-中，允许骑行世界使用" + permissionName)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Only the first result is checked because every request made here carries exactly one
            // permission; an empty result array, as when the request is interrupted, is handled
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
            } else {
                if (permissions.length > 0) {
                    showSettingsDialog(permissions[0]);
                }
            }
        }
    }

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }
}
