/*
 * ImageView that draws its bitmap rotated about the view centre and eases that rotation toward the
 * angle given to setTargetAngle. A Runnable re-posts itself on the Handler every 20 ms, nudges
 * angle toward targetAngle and invalidates, and onDraw reads angle. The stopped flag, set on
 * detach or when the view is hidden, makes both the task and onDraw do nothing.
 */
package com.dalranor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

public class CompassView extends ImageView {

    public boolean stopped;
    public final Handler handler = new Handler();
    public Bitmap bitmap;
    public final float baseScale;
    public float targetAngle;
    public float angle;
    public Matrix matrix;
    public Paint paint;
    public AccelerateInterpolator interpolator;

    public CompassView(Context context) {
        super(context);
        baseScale = 1.0f;
        matrix = new Matrix();
        paint = new Paint();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseScale = 1.0f;
        matrix = new Matrix();
        paint = new Paint();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseScale = 1.0f;
        matrix = new Matrix();
        paint = new Paint();
    }

    @Override
    public void onAttachedToWindow() {
        interpolator = new AccelerateInterpolator();
        handler.postDelayed(updateTask, 20);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        stopped = true;
        handler.removeCallbacks(updateTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (stopped) return;
        if (bitmap == null) {
            // The drawable must be a BitmapDrawable; its bitmap and a matrix that stretches it to
            // the view size are cached on the first draw, so a later resize keeps the old scale.
            bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            matrix.setScale((float)getWidth() / bitmap.getWidth(), (float)getHeight() / bitmap.getHeight());
        }
        canvas.save();
        canvas.rotate(angle, this.getWidth()/2, this.getHeight()/2);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            stopped = false;
            interpolator = new AccelerateInterpolator();
            handler.postDelayed(updateTask, 20);
        } else {
            handler.removeCallbacks(updateTask);
            stopped = true;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setTargetAngle(float angle) {
        this.targetAngle = angle;
        invalidate();
    }

    private float normalizeAngle(float a) {
        // Adding 720 keeps the sum positive for any a above -720, so the result lies in [0, 360);
        // for example -10 gives 350.
        return (360 * 2 + a) % 360;
    }

    public Runnable updateTask = new Runnable() {
        public void run() {
            if (stopped) return;
            if (angle != targetAngle) {
                float target = targetAngle;
                // turn the shorter way round
                if (target - angle > 180)
                    target -= 360;
                else if (target - angle < -180)
                    target += 360;
                // After the wrap the turn never exceeds 180 degrees: with angle 350 and target 10
                // the difference is -340, so target becomes 370 and the needle turns +20 through 0
                // instead of -340.
                float delta = target - angle;
                if (Math.abs(delta) > 1) {
                    if (delta > 0) {
                        delta = 1;
                    } else {
                        delta = -1;
                    }
                }

                // Each tick moves angle by a fraction of the remaining gap, taken from the
                // AccelerateInterpolator, then wraps the result back into [0, 360).
                angle = normalizeAngle(angle + (target - angle) * interpolator.getInterpolation(Math.abs(delta) > 1 ? 0.4f : 0.3f));
                onAngleChanged(angle);
            }
            // The task re-posts itself even when angle already matches, so it keeps picking up new
            // targets until it is removed or stopped.
            handler.postDelayed(updateTask, 20);
        }
    };

    private void onAngleChanged(float angle) {
        invalidate();
    }
}
