/*
 * Base for custom chart views. It keeps a paint, the view size and a drawing area inset by ten
 * pixels on each side, and recomputes them in onLayout. onDraw runs the default view drawing, then
 * hands the canvas to the subclass's drawContent.
 */
package com.dalranor.cycling.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public abstract class Chart extends View {
    public int width;
    public int height;
    public RectF bounds = new RectF();
    public Paint paint = new Paint();

    public Chart(Context context) {
        super(context);
        initPaint();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Called from every constructor, so an override runs before the subclass's own field
     * initializers and must not depend on them.
     */
    public void initPaint() {
        this.paint = new Paint();
    }

    public void refresh() {
        this.postInvalidate();
    }

    public abstract void drawContent(Canvas canvas);

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        bounds.left = 10;
        bounds.top = 10;
        // Example: a 300 by 200 view gives bounds from (10, 10) to (290, 190).
        bounds.right = width - 10;
        bounds.bottom = height - 10;
    }
    
}
