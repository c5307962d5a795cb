/*
 * start opens this screen from any context; onCreate puts a new FeedbackFragment under the title
 * "意见反馈" through hostFragment, which also adds the up arrow.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalranor.cycling.fragment.FeedbackFragment;

/**
 * Hosts the feedback form.
 */
public class FeedbackActivity extends BaseAty {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment("意见反馈", new FeedbackFragment());
    }
}
