package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalranor.cycling.R;
import com.dalranor.cycling.about.AboutFragment;

/**
 * Hosts the about page.
 */
public class AboutActivity extends BaseAty {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        getSupportActionBar().setTitle("关于");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showFragment(R.id.fl_content, new AboutFragment());
    }
}
