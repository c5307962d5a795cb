/*
 * Holds a track path in Area's arc-second pixel space and draws it, centred and fitted, onto a
 * canvas supplied by the caller. addPoints grows the path and the bounds. draw translates and
 * scales the path for one frame, paints it with start and end markers, then inverts both matrices
 * so the stored path is unchanged. A mode value is kept alongside and is cleared to MODE_NONE by
 * reset.
 */
package com.dalranor.cycling.chart.track;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.dalranor.cycling.pojo.TrackPoint;

import java.lang.ref.WeakReference;
import java.util.List;

public class TrackObj {
    //当前运动轨迹

    public Path path;//轨迹
    public WeakReference<View> viewRef;

    public float minX = Float.MAX_VALUE;
    public float minY = Float.MAX_VALUE;

    public float maxX = Float.MIN_VALUE;
    public float maxY = Float.MIN_VALUE;

    public float scale = 0.5f;

    public Area area = new Area();//一秒一个象素
    public float lastX, lastY, firstX, firstY;

    /**
     * Values stored by setMode and returned by getMode; reset is the only method here that sets
     * one itself.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public int mode;//0没有数据


    /**
     * The caller's paint is changed and left with fill style, the end marker's colour and the
     * given stroke width.
     */
    public void draw(Canvas canvas, Paint paint, int width, int height,
                     final float padding, float strokeWidth) {

        // A zero span in x or y, as for a single point, would make the scale infinite, so nothing
        // is drawn.
        if (minY == maxY || minX == maxX) {
            return;
        }

        if (path == null) {
            return;
        }

        //translate to center
        Matrix matrix = new Matrix();

        Matrix move = new Matrix();
        float moveX = width / 2 - (minX + maxX) / 2;
        float moveY = height / 2 - (minY + maxY) / 2;
        move.setTranslate(moveX, moveY);
        path.transform(move);


        // Unlike TrackDrawer, the stroke width is not subtracted here. Example: width 1000, height
        // 500 and bounds 2000 by 400 give 0.5 and 1.25, so 0.5 is taken.
        float scaleX = width / (maxX - minX);
        float scaleY = height / (maxY - minY);
        scale = Math.min(scaleX, scaleY);
        // With padding 50 the factor is 1 - max(50/500, 50/1000) = 0.9, giving a scale of 0.45.
        scale *= (1 - Math.max(padding / height, padding / width));
        matrix.setScale(scale, scale, width / 2f, height / 2f);
        path.transform(matrix);

        // Draw the path
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.GREEN);
        // Markers use the saved first and last points, mapped by toScreenX and toScreenY, which
        // repeat the matrix mapping with the scale just computed.
        canvas.drawCircle(toScreenX(firstX, width), toScreenY(firstY, height), strokeWidth * 1.1f, paint);

        paint.setColor(Color.RED);
        canvas.drawCircle(toScreenX(lastX, width), toScreenY(lastY, height), strokeWidth * 1.1f, paint);

        //还原路径
        Matrix scaleInvert = new Matrix();
        matrix.invert(scaleInvert);
        path.transform(scaleInvert);

        Matrix traInvert = new Matrix();
        move.invert(traInvert);
        path.transform(traInvert);
    }

    /**
     * Clears the bounds and the mode and drops the path, so the next point starts a new one.
     */
    public void reset(){
        minX = Float.MAX_VALUE;
        minY = Float.MAX_VALUE;

        maxX = Float.MIN_VALUE;
        maxY = Float.MIN_VALUE;

        path = null;

        mode = MODE_NONE;
    }

    public int getMode(){
        return mode;
    }

    private float toScreenY(float y, float height){
        return (y - (minY + maxY) / 2) * scale + height / 2;
    }

    private float toScreenX(float x, float width) {
        return (x - (minX + maxX) / 2) * scale + width / 2;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    /**
     * The first point, also after a reset, begins the path and is the start marker, and the last
     * point added is the end marker. Bounds only grow until reset.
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

    public Path getPath(){
        return this.path;
    }

}
