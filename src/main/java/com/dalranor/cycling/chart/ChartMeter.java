/*
 * Speedometer-style gauge on a 0 to 100 scale. A 240-degree ring starting at 150 degrees carries
 * dots and numbers every 10 units, with arcs for the current, maximum and average values, a
 * rotated needle bitmap and the current value as text. Setters clamp only the upper end and do not
 * redraw; a redraw comes from invalidation elsewhere or from reset. onLayout computes the tick
 * spacing that onDraw uses. onDraw builds the arc bounds once from the view width alone, so the
 * gauge is laid out as a square.
 */
package com.dalranor.cycling.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.DrawTool;

public class ChartMeter extends View {

    public Paint paint;
    public Path maxPath;
    public Path avgPath;
    public Path ringPath;
    public Path progressPath;
    public RectF outerBounds;
    public RectF maxBounds;
    public RectF avgBounds;
    public RectF dialBounds;
    public Rect dialRect;
    public Path textPath = new Path();
    public float ringWidth = 10;
    public float startAngle = 150;
    public float sweepAngle = 240;
    public float speed;
    public float maxSpeed;
    public float avgSpeed;
    public float tickSpacing;
    /**
     * Top of the gauge scale; each setter caps its value here, and arc sweeps are fractions of it.
     */
    public static final float MAX_PERCENT = 100;
    public float textSize;
    public Bitmap dialBitmap;

    public ChartMeter(Context context) {
        super(context);
        initDrawing();
    }

    public ChartMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public ChartMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    private void initDrawing() {
        ringWidth = getResources().getDimension(R.dimen.meter_ring_width);
        textSize = getResources().getDimension(R.dimen.meter_text_size);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ringWidth);

        ringPath = new Path();
        progressPath = new Path();
        maxPath = new Path();
        avgPath = new Path();
        dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_meter);
        // The source rectangle covers the whole needle bitmap.
        dialRect = new Rect(0, 0, dialBitmap.getWidth(), dialBitmap.getHeight());
    }

    public void setSpeed(float speed) {
        this.speed = Math.min(speed, MAX_PERCENT);
    }

    public void setMaxspeed(float maxSpeed) {
        this.maxSpeed = Math.min(maxSpeed, MAX_PERCENT);
    }

    public void setAvespeed(float avgSpeed) {
        this.avgSpeed = Math.min(avgSpeed, MAX_PERCENT);
    }


    /**
     * Needed because each onDraw appends another arc to these three paths; this also schedules a
     * redraw.
     */
    public void reset() {
        progressPath.reset();
        avgPath.reset();
        maxPath.reset();
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0xFF506D94);


        if (outerBounds == null) {
            // Inset by ringWidth so the stroke, centred on the arc, stays inside the view.
            outerBounds = new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getWidth() - ringWidth);
            ringPath.addArc(outerBounds, startAngle, sweepAngle);
            // The extra 10 degrees give room for the part of the last label that lies past the
            // 240-degree mark.
            textPath.addArc(outerBounds, startAngle, sweepAngle +10);
        }
        if (maxBounds == null) {
            maxBounds = new RectF(ringWidth / 3, ringWidth / 3, getWidth() - ringWidth / 3, getWidth() - ringWidth / 3);
        }
        if (avgBounds == null) {
            avgBounds = new RectF(ringWidth / 8, ringWidth / 8, getWidth() - ringWidth / 8, getWidth() - ringWidth / 6);
        }
        if (dialBounds == null) {
            // The needle square has a half-side of 30% of width minus ringWidth and is centred on
            // the ring.
            float r = (float) (0.3 * (getWidth() - ringWidth));
            dialBounds = new RectF(outerBounds.centerX() - r, outerBounds.centerY() - r,
                    outerBounds.centerX() + r, outerBounds.centerY() + r);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        canvas.drawPath(ringPath, paint);
        //外环背景

        paint.setStyle(Paint.Style.FILL);
        // Eleven ticks, i from 0 to 10, one per 10 units; ticks at or below the current speed are
        // highlighted.
        for (float i = 0; i <= MAX_PERCENT / 10; i++) {
            paint.setColor(i * 10 <= speed ? 0xFF74A6FA : 0xFF506D94);
            paint.setTextSize(textSize * 2);

            // tickSpacing is arc length per unit, so tick i sits at i * 10 units along textPath,
            // and each text is centred there by subtracting half its width.
            float x = tickSpacing * i * 10;
            canvas.drawTextOnPath(".", textPath, x - paint.measureText(".") / 2, ringWidth * 2, paint);
            // Even labels (0, 20, 40 and so on) are larger and are drawn one ringWidth further
            // from the path.
            paint.setTextSize(i % 2 == 0 ? textSize * 1.5F : textSize);
            String txt = "" + (int) (i * 10);
            canvas.drawTextOnPath(txt, textPath, x - paint.measureText(txt) / 2, ringWidth * (i % 2 == 0 ? 5 : 4), paint);

        }


        // 最大速度
        paint.setStrokeWidth(ringWidth / 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x77E51C23);
        // Sweep is 240 degrees times value over 100: maxSpeed 50 gives 120 degrees.
        maxPath.addArc(maxBounds, startAngle, sweepAngle / MAX_PERCENT * maxSpeed);
        canvas.drawPath(maxPath, paint);

        //当前速度   
        paint.setStrokeWidth(ringWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF74A6FA);
        progressPath.addArc(outerBounds, startAngle, sweepAngle / MAX_PERCENT * speed);
        canvas.drawPath(progressPath, paint);

        // 平均速度
        paint.setStrokeWidth(ringWidth / 3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x77259B24);
        avgPath.addArc(avgBounds, startAngle, sweepAngle / MAX_PERCENT * avgSpeed);
        canvas.drawPath(avgPath, paint);

        paint.setColor(0xFF74A6FA);
        paint.setStrokeWidth(ringWidth * 1.5f);
        // The same circle is drawn twice, first as a thick blue stroke and then filled white,
        // leaving a blue rim around a white hub.
        canvas.drawCircle(outerBounds.centerX(), outerBounds.centerY(), getWidth() / 10f, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(outerBounds.centerX(), outerBounds.centerY(), getWidth() / 10f, paint);


        // Save and restore keep the rotation to the needle bitmap only.
        canvas.save();
        // The angle is the speed's sweep minus 30 degrees: speed 0 gives -30, speed 50 gives 90
        // and speed 100 gives 210.
        canvas.rotate(sweepAngle / MAX_PERCENT * speed - (180 - startAngle), dialBounds.centerX(), dialBounds.centerY());
        canvas.drawBitmap(dialBitmap, dialRect, dialBounds, paint);
        canvas.restore();


        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFF650E);
        paint.setTextSize(textSize * 0.9f);

        // The cast truncates, so 42.9 shows as 42.
        DrawTool.drawTextInRect(canvas, "" + (int) speed, paint,
                dialBounds, Gravity.CENTER, true);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    	double circumference = Math.PI*(getWidth() - ringWidth*2);
    	// The ring diameter is width minus twice ringWidth. Example: width 300 and ringWidth 10
    	// give circumference 879.6, times 240/360 is 586.4, so about 5.86 pixels per unit.
    	tickSpacing = sweepAngle / 360  * (float)circumference/  MAX_PERCENT;
        ringPath.moveTo((left  + right) / 2, (top + bottom) / 2);
    }
}
