/*
 * TextView that acts as a hold-to-confirm button: holding it for 1.5 seconds fills a ring drawn
 * around its padded area and then calls the long-press listener. onTouchEvent starts and cancels
 * the hold, a Handler ticks every 5 ms to turn elapsed time into progress and redraw, and onDraw
 * renders either a thin outline or the track with a progress arc. The ring paths are rebuilt in
 * onLayout.
 */
package com.dalranor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalranor.cycling.utils.DrawTool;

public class PauseView extends AppCompatTextView
{
    public float progress = 0.0f;
    public Paint paint;
    public Path outlinePath;
    public Path progressPath;
    public Path trackPath;
    public RectF bounds;
    public boolean pressing;
    public long pressStartTime;
    public static final float LONG_PRESS_DURATION = 1500f;
    public Interpolator interpolator;
    public static final int MSG_PROGRESS = 0;
    public OnLongPressListener longPressListener;

    public interface OnLongPressListener{
        void onLongPress();
    }

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                if (!pressing) return;

                // Example: 750 ms elapsed gives linearX 0.5, which the accelerate-decelerate curve
                // maps to 0.5, so progress is 50 and the arc spans 180 degrees.
                long duration = System.currentTimeMillis() - pressStartTime;
                float linearX = (float)duration / LONG_PRESS_DURATION;
                float progressFraction = interpolator.getInterpolation(linearX);
                progress = progressFraction * 100.0f;
                invalidate();
                // Clearing pressing makes the next tick return early, so the listener fires once
                // per hold and the full ring stays drawn until the finger lifts.
                if (duration >= LONG_PRESS_DURATION) {
                    pressing = false;
                    if (longPressListener != null) {
                        longPressListener.onLongPress();
                    }
                }
                handler.removeMessages(MSG_PROGRESS);
                handler.sendEmptyMessageDelayed(MSG_PROGRESS, 5);
            }
        }
    };

    public PauseView(Context context) {
        super(context);
        init();
    }

    public PauseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PauseView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outlinePath = new Path();
        progressPath = new Path();
        trackPath = new Path();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    private void updateBounds()
    {
        if (bounds == null)
            bounds = new RectF();
        // Bounds sit inside the padding, and a non-square area makes the ring an oval. onDraw uses
        // bounds and these paths, so a layout pass must build them before progress becomes
        // non-zero.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        outlinePath.reset();
        outlinePath.addArc(bounds, 0.0F, 360F);
        progressPath.reset();
        trackPath.reset();
        trackPath.addArc(bounds, 0.0F, 360F);
    }

    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (progress != 0.0f)
        {
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(DrawTool.dpToPx(getContext(), 5F));
            paint.setColor(0xff506d94);
            canvas.drawPath(trackPath, paint);
            paint.setColor(0xff74a6fa);
            progressPath.reset();
            // The arc starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per
            // percent, so 100 closes the circle.
            progressPath.addArc(bounds, -90F, progress * 3.6F);
            canvas.drawPath(progressPath, paint);
        } else
        {
            paint.setColor(0xff506d94);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeWidth(DrawTool.dpToPx(getContext(), 1.0F));
            canvas.drawPath(outlinePath, paint);
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (changed)
            updateBounds();
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                progress = 0.0f;
                handler.removeMessages(MSG_PROGRESS);
                // The first tick waits 50 ms; clearing pending messages first keeps an earlier
                // hold's tick chain from running alongside the new one.
                handler.sendEmptyMessageDelayed(MSG_PROGRESS, 50);
                pressing = true;
                pressStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                handler.removeMessages(MSG_PROGRESS);

                progress = 0.0f;
                pressing = false;
                invalidate();
                break;
        }
        // Every event is consumed here and super.onTouchEvent is never called, so the TextView's
        // own click handling does not run.
        return true;
    }

    public void setListener(OnLongPressListener listener) {
        longPressListener = listener;
    }

}
