/*
 * start opens this screen from any context; onCreate has hostFragment set the layout, the "关于"
 * title and an up arrow, then place a new AboutFragment.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
        hostFragment("关于", new AboutFragment());
    }
}
