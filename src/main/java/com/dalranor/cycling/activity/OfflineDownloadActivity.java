/*
 * start packs the city name and size into the intent. onCreate hands those same extras to
 * OfflineMapDownloadFragment as its arguments and titles the screen with the city.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalranor.cycling.fragment.OfflineMapDownloadFragment;

/**
 * Hosts the download of one city's offline map; size is in MB.
 */
public class OfflineDownloadActivity extends BaseAty {

    public static void start(Context context, String city, int size) {
        Intent intent = new Intent(context, OfflineDownloadActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfflineMapDownloadFragment fragment = new OfflineMapDownloadFragment();
        fragment.setArguments(getIntent().getExtras());
        // A missing city extra gives a null title, which hostFragment leaves unchanged.
        hostFragment(getIntent().getStringExtra("city"), fragment);
    }
}
