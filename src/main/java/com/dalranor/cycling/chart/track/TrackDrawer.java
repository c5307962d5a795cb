/*
 * Builds a track as an Android Path in Area's arc-second pixel space and renders it into a bitmap,
 * centred and fitted. addPoints extends the path and the running bounds. draw reads those bounds
 * to translate and scale the path onto the bitmap, then inverts both matrices so the path returns
 * to its stored coordinates. Because of that undo step, points can keep being added between draws.
 * reset clears the bounds and the path, so the next addPoints starts a fresh track.
 */
package com.dalranor.cycling.chart.track;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.dalranor.cycling.pojo.TrackPoint;

import java.util.List;

public class TrackDrawer {
    //每个单位为1秒

    public Path path;
    /**
     * Running bounds in unscaled pixel space; draw centres on their midpoint and fits their span
     * to the bitmap.
     */
    public float minX = Float.MAX_VALUE;
    public float minY = Float.MAX_VALUE;

    public float maxX = Float.MIN_VALUE;
    public float maxY = Float.MIN_VALUE;

    public float offsetX, offsetY;

    /**
     * Overwritten by each draw, then read by toScreenX and toScreenY to place the end markers.
     */
    public float scale = 0.5f;

    public Paint paint = new Paint();
    public Area area = new Area();

    public float lastX, lastY;
    public float firstX, firstY;//第一个点

    public Matrix scaleMatrix = new Matrix();
    public Matrix translateMatrix = new Matrix();

    public int viewWidth, viewHeight;

    public float strokeWidth;

    public TrackDrawer() {
        initDefaults();
    }

    public void initDefaults() {
        strokeWidth = 9;
    }

    /**
     * Clears the bounds and drops the path, so the next point starts a new one with moveTo.
     */
    public void reset() {
        minX = Float.MAX_VALUE;
        minY = Float.MAX_VALUE;

        maxX = Float.MIN_VALUE;
        maxY = Float.MIN_VALUE;

        path = null;
    }

    /**
     * Draws onto the given bitmap in place; the view size is taken from the bitmap before either
     * early return.
     */
    public void draw(Bitmap bmp) {
        Canvas canvas = new Canvas(bmp);

        viewWidth = bmp.getWidth();
        viewHeight = bmp.getHeight();

        // A zero span in either axis, as for a single point or a track on one row or column, would
        // make the scale divide by zero, so nothing is drawn.
        if (minY == maxY || minX == maxX) {
            return;
        }

        if (path == null) {
            return;
        }

        //translate to center
        float moveX = viewWidth / 2 - (minX + maxX) / 2;
        float moveY = viewHeight / 2 - (minY + maxY) / 2;
        translateMatrix.setTranslate(moveX, moveY);
        path.transform(translateMatrix);


        // Subtracting 2.4 stroke widths leaves room for the line and the markers at the edges.
        // Example: a 900x600 bitmap, stroke 9 and bounds 3000 by 1000 give 878.4/3000 = 0.2928 and
        // 578.4/1000 = 0.5784, so the smaller, 0.2928, is used.
        float scaleX = (viewWidth - strokeWidth * 2.4f) / (maxX - minX);
        float scaleY = (viewHeight - strokeWidth * 2.4f) / (maxY - minY);
        scale = Math.min(scaleX, scaleY);
        // Then shrunk by the larger stroke-to-side ratio: 1 - 9/600 = 0.985, giving about 0.2884.
        scale *= (1 - Math.max(strokeWidth / viewHeight, strokeWidth / viewWidth));
        // Scaling about the view centre keeps the already centred path centred.
        scaleMatrix.setScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        path.transform(scaleMatrix);

        // Draw the path
        paint.setColor(0xFFFF650E);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // A larger white disc under the coloured one leaves a white ring around each marker; the
        // start is green and the end red.
        canvas.drawCircle(toScreenX(firstX), toScreenY(firstY), strokeWidth * 1.2f, paint);
        paint.setColor(Color.GREEN);
        canvas.drawCircle(toScreenX(firstX), toScreenY(firstY), strokeWidth, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(toScreenX(lastX), toScreenY(lastY), strokeWidth * 1.2f, paint);
        paint.setColor(Color.RED);
        canvas.drawCircle(toScreenX(lastX), toScreenY(lastY), strokeWidth, paint);

        //还原路径
        Matrix scaleInvert = new Matrix();
        scaleMatrix.invert(scaleInvert);
        path.transform(scaleInvert);

        Matrix traInvert = new Matrix();
        translateMatrix.invert(traInvert);
        path.transform(traInvert);

    }

    private float toScreenY(float y) {
        // Applies the same centre-then-scale mapping as the two matrices to one unscaled point, so
        // the markers land on the path's ends.
        return (y - (minY + maxY) / 2) * scale + viewHeight / 2;
    }

    private float toScreenX(float x) {
        return (x - (minX + maxX) / 2) * scale + viewWidth / 2;
    }

    /**
     * Bounds only grow until reset, and an empty list changes nothing. The first point, also after
     * a reset, starts the path with moveTo and is the green start marker. The last point added is
     * the red end marker.
     */
    public void addPoints(List<TrackPoint> arr) {
        for (TrackPoint point : arr) {
            float x = (float)area.lonToPixelX(point.getLongitude());
            float y = (float)area.latToPixelY(point.getLatitude());
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);

            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);

            if (path == null) {
                path = new Path();
                path.moveTo(x, y);

                firstX = x;
                firstY = y;
            }else {
                path.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
    }

}
