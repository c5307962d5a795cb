package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalranor.cycling.fragment.SettingsFragment;

/**
 * Hosts SettingsFragment in fl_content, where the voice item screen also opens.
 */
public class SettingsActivity extends BaseAty {
    public SettingsFragment settingsFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsFragment = new SettingsFragment();
        hostFragment(null, settingsFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment asks through its PermissionManager, which needs the answer to go on.
        settingsFragment.permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
