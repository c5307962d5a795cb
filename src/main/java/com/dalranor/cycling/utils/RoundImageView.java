/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view, with a corner
 * radius in pixels that starts at 0, so corners stay square until setRadius runs.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    public Path clipPath = new Path();
    public RectF bounds = new RectF();
    public int radius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // addRoundRect appends to the path, so it must be cleared on every draw; the path and
        // rectangle are reused so that drawing allocates nothing.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CCW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public void setRadius(int radius) {
        this.radius = DrawTool.dpToPx(getContext(), radius);
    }
}
