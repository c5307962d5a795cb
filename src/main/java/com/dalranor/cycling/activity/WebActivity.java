/*
 * start puts the title and url extras on the intent. onCreate hands only the url to WebFragment
 * and uses the title for the action bar.
 */
package com.dalranor.cycling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalranor.cycling.fragment.WebFragment;

import cn.sylenix.router.annotation.RouterMap;

/**
 * Shows the page of the "url" extra, also reached through the route cycwo://web?url=.
 */
@RouterMap("cycwo://web")
public class WebActivity extends BaseAty {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args.putString("url", getIntent().getStringExtra("url"));
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        String title = getIntent().getStringExtra("title");
        // An absent title, as when the screen is reached by a route url, becomes an empty string.
        // The bar then shows no text instead of keeping its current title.
        hostFragment(title != null ? title : "", fragment);
    }
}
