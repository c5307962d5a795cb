/*
 * start opens the screen; onCreate lets hostFragment set the layout, the "离线地图" title and the up
 * arrow, then place a new OfflineMapFragment in fl_content.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalranor.cycling.fragment.OfflineMapFragment;

/**
 * Hosts the offline map city list.
 */
public class OfflineMapActivity extends BaseAty {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OfflineMapActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment("离线地图", new OfflineMapFragment());
    }
}
