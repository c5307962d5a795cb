/*
 * Splits the view's height into equal cells, one per letters entry, and uses the same division
 * both to draw and to map a touch's Y to an index. chosen is shared between the two: onTouchEvent
 * sets it and calls invalidate, and onDraw highlights it. The listener and the overlay are
 * optional and null-checked.
 */
package com.dalranor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter bar (A to Z, then #) beside a sorted list. Touching or sliding over a letter
 * reports it to the listener and shows it in the overlay text view while the finger is down.
 */
public class SideBar extends View {
    public static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public OnTouchingLetterChangedListener listener;
    public TextView textView;
    /**
     * -1 means no letter is highlighted.
     */
    public int chosen = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // The chosen letter is drawn bold in blue, the others in grey.
            paint.setColor(i == chosen ? Color.parseColor("#3399ff") : Color.DKGRAY);
            paint.setFakeBoldText(i == chosen);
            float x = (getWidth() - paint.measureText(letters[i])) / 2;
            // The baseline sits three quarters down the cell: with 20 px cells, C (i = 2) is drawn
            // at 55.
            canvas.drawText(letters[i], x, cellHeight * i + cellHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same division as onDraw: y = 55 on a 540 px bar gives 2.75, truncated to 2 (C).
        // Truncation toward zero also maps a touch just above the top to 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != chosen && index >= 0 && index < letters.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (textView != null) {
                textView.setText(letters[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming the down event keeps the move and up events coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
