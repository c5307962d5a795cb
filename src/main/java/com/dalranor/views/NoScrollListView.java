/*
 * Vertical LinearLayout used as a list: setAdapter builds every adapter item at once and adds them
 * as children, so the whole list is laid out with no scrolling or view recycling. An optional
 * listener reports the position of a clicked item.
 */
package com.dalranor.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class NoScrollListView extends LinearLayout {

    public NoScrollListView(Context context) {
        super(context);
        initOrientation();
    }

    public NoScrollListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public NoScrollListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOrientation();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initOrientation();
    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Each call rebuilds from scratch; no data observer is registered, so later adapter
        // changes show only after setAdapter is called again.
        removeAllViews();
        adapter.getViewTypeCount();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(position, null, this);
            // The listener is checked at build time, so it must be set before setAdapter; rows
            // built while it is null get no click handler.
            if (itemClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(position);
                    }
                });
            }
            addView(view, position);
        }
    }

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
