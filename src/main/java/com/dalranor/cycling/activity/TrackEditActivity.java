package com.dalranor.cycling.activity;

import android.os.Bundle;

import com.dalranor.cycling.R;
import com.dalranor.cycling.fragment.TrackEditFragment;

/**
 * Hosts TrackEditFragment, handing it the "track" extra as its argument.
 */
public class TrackEditActivity extends BaseAty {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        getSupportActionBar().setTitle("编辑");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle args = new Bundle();
        args.putSerializable("track", getIntent().getSerializableExtra("track"));
        TrackEditFragment fragment = new TrackEditFragment();
        fragment.setArguments(args);
        showFragment(R.id.fl_content, fragment);
    }
}
