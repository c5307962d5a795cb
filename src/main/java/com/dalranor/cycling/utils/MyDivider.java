/*
 * A vertical RecyclerView divider whose drawable is given as a resource id and resolved against
 * the stored context; setDrawable returns this so it chains after the constructor.
 */
package com.dalranor.cycling.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A vertical list divider drawn with a drawable resource.
 */
public class MyDivider extends DividerItemDecoration {
    public final Context context;

    public MyDivider(Context context) {
        super(context, VERTICAL);
        this.context = context;
    }

    public MyDivider setDrawable(int drawableRes) {
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
        return this;
    }
}
