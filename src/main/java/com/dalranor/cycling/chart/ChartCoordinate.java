/*
 * Line-and-area chart view. addPoint widens the data ranges and appends each point to a path in
 * data units, with y mirrored by toChartY. refresh turns the ranges into scale factors for the
 * inset bounds. Each draw copies the path, shifts it so minimum x and maximum y sit at the origin,
 * scales it, fills and strokes it, and adds inner tick labels. Call refresh after adding points
 * and before the draw that should show them, and clear before a new series.
 */
package com.dalranor.cycling.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dalranor.cycling.utils.DrawTool;

import java.text.DecimalFormat;

public class ChartCoordinate extends Chart {

    public Path path;
    /**
     * The ranges start inverted so the first addPoint sets both ends.
     */
    public float minX = Float.MAX_VALUE;
    public float maxX = -Float.MAX_VALUE;
    public float maxY = -Float.MAX_VALUE;
    public float minY = Float.MAX_VALUE;

    public float xTicks = 4;
    public float yTicks = 4;
    public float scaleX;
    public float scaleY;

    public DecimalFormat formatter = new DecimalFormat("0.#");
    public float spacing;
    public float padding;

    /**
     * Any constant works here, because transformPath translates by the mirrored maximum and the
     * constant cancels out.
     */
    public final float yBase = 10000;
    public final float yOffset = 0;


    public ChartCoordinate(Context context) {
        super(context);
    }

    public ChartCoordinate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartCoordinate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Points stay in data units; they are fitted to the view only at draw time, using the scales
     * from the latest refresh.
     */
    public void addPoint(float x, float y) {
        this.maxX = Math.max(maxX, x);
        this.minX = Math.min(minX, x);
        this.maxY = Math.max(maxY, y);
        this.minY = Math.min(minY, y);

        y = toChartY(y);
        if (path == null) {
            path = new Path();
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    @Override
    public void initPaint() {
        super.initPaint();
        paint.setTextSize(DrawTool.dpToPx(getContext(), 10));
        paint.setAntiAlias(true);

    }


    @Override
    public void refresh() {
        // Example: bounds 280 wide and x from 0 to 14000 give scaleX 0.02. Equal x values give a
        // zero range and a division by zero.
        this.scaleX = bounds.width() / (maxX - minX);
        // toChartY(minY) - toChartY(maxY) equals maxY - minY, so the y range maps onto the bounds
        // height.
        this.scaleY = bounds.height() / (toChartY(minY) - toChartY(maxY));

        super.refresh();
    }

    // Y is flipped so that higher values are drawn nearer the top
    private float toChartY(float y) {
        return yBase - y;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Nothing is drawn until the first point exists.
        if (path == null) return;
        drawArea(canvas);
        drawXLabels(canvas);
        drawYLabels(canvas);
    }

    private void drawXLabels(Canvas canvas) {
        paint.setColor(0xFF3D3D3D);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);

        float step = (maxX - minX) / xTicks;
        // Only inner ticks get labels: with four ticks, i runs from 1 to 3 and both ends of the
        // range stay unlabelled.
        for (float i = 1; i < xTicks; i++) {

            // This is the scaled height of the y range, which is the bottom of the plotted area.
            float y = (toChartY(minY) - toChartY(maxY)) * scaleY;
            float x = i * step;
            // The offset from minX is divided by 1000 and shown with at most one decimal: minX 0
            // and step 3500 label the first tick 3.5km.
            String txt = formatter.format((minX + x) / 1000) + "km";
           // The rectangle has zero width at the tick and reaches one text line above the
           // baseline.
           final RectF rect = new RectF(scaleX * x, y - paint.getFontMetrics().bottom + paint.getFontMetrics().top, x * scaleX, y);
            DrawTool.drawTextInRect(canvas, txt, paint, rect, Gravity.CENTER, false);
        }
    }

    private void drawYLabels(Canvas canvas) {
        paint.setColor(0xFF3D3D3D);
        paint.setStyle(Paint.Style.FILL);

        // Values are evenly spaced: minY 100, maxY 200 and four ticks label 125, 150 and 175.
        float step = (maxY - minY) / (yTicks);
        for (float i = 1; i < yTicks; i++) {
            float y = minY + step * i;
            String txt = formatter.format(y);
            y = toChartY(y);
            float offset = (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2;
            // Same mapping as transformPath: maxY lands at 0 and minY at the scaled range height.
            y = (y  - toChartY(maxY)) * scaleY;
            final RectF rect = new RectF(bounds.left, y - offset, scaleX * 1000, y + offset);
            DrawTool.drawTextInRect(canvas, txt, paint, rect, Gravity.LEFT, false);

        }
    }


    private void drawArea(Canvas canvas) {
        // Works on a copy so the stored path keeps its data coordinates for later points and
        // redraws.
        Path path2 = new Path(path);
        float y = toChartY(minY);
        //fill
        path2.lineTo(maxX, y);
        path2.lineTo(minX, y);
        path2.close();

        transformPath(path2);
        paint.setStyle(Paint.Style.FILL);
        // The gradient runs vertically across the bounds, from translucent white at the bottom to
        // translucent blue at the top.
        paint.setShader(new LinearGradient(bounds.centerX(), bounds.bottom, bounds.centerX(), bounds.top
                , 0x77FFFFFF, 0x77154266, Shader.TileMode.REPEAT));


        canvas.drawPath(path2, paint);

        //stroke
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x77154266);
        // Without clearing the shader, the stroke would reuse the gradient instead of the colour.
        paint.setShader(null);
        // A fresh copy without the closing segments, so only the data line is stroked.
        path2 = new Path(path);
        transformPath(path2);
        canvas.drawPath(path2, paint);
    }

    private void transformPath(Path path2) {
        // Translates before scaling, so the origin shift is in data units; scaling first would
        // need pre-scaled offsets.
        Matrix translate = new Matrix();
        translate.setTranslate(-minX, -toChartY(maxY));
        path2.transform(translate);
        Matrix scale = new Matrix();
        scale.setScale(scaleX, scaleY, 0, 0);
        path2.transform(scale);

    }


    /**
     * Drops the path and the ranges, so the next series is scaled to its own extremes.
     */
    public void clear() {
        path = null;
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
    }


}
