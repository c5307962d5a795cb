/*
 * Copies only the "track" extra into a new Bundle for the fragment; a missing extra leaves a null
 * value under that key. The screen is titled "编辑" and has an up arrow.
 */
package com.dalranor.cycling.activity;

import android.os.Bundle;

import com.dalranor.cycling.fragment.TrackEditFragment;

/**
 * Hosts TrackEditFragment, handing it the "track" extra as its argument.
 */
public class TrackEditActivity extends BaseAty {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putSerializable("track", getIntent().getSerializableExtra("track"));
        TrackEditFragment fragment = new TrackEditFragment();
        fragment.setArguments(args);
        hostFragment("编辑", fragment);
    }
}
