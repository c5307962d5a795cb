/*
 * Lays out children like a LinearLayout and turns touches into two events for its listener. Event
 * 0 is a press released before the system long-press timeout. Event 1 fires once a held press has
 * filled a thin green progress bar. A down schedules a runnable for after the timeout, which posts
 * a progress runnable that steps the bar and reposts itself every 10 ms until the bar is full. Up
 * and cancel remove the pending runnables and empty the bar. Set a listener before any touch,
 * because it is called without a null check.
 */
package com.dalranor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LongPressButton extends LinearLayout {
	public interface OnEventListener{
		public void onEvent(ViewGroup v, int event);
	}
	private Paint paint = new Paint();
	private OnEventListener listener;
	/**
	 * Runs once the long-press timeout has passed since the down, and only starts the progress
	 * loop.
	 */
	private Runnable longPressRunnable = new Runnable() {
		
		@Override
		public void run() {
			LongPressButton.this.post(progressRunnable);
		}
	};
	private long pressStartTime;
	private int progress = 0;
	private final long progressMax = 100;
	private final long progressDelay = 10;
	private Runnable progressRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Each step adds progressMax/progressDelay = 100/10 = 10, so the bar fills in 10
			// steps, about 100 ms after the timeout.
			LongPressButton.this.progress += (float)progressMax/progressDelay;
			LongPressButton.this.postInvalidate();
			// On reaching the maximum, the bar resets to empty before event 1 fires, and the loop
			// stops because it is not reposted.
			if(LongPressButton.this.progress>=progressMax){
				LongPressButton.this.progress = 0;
				listener.onEvent(LongPressButton.this, 1);
			}
			else{
				postDelayed(this, progressDelay);
			}
		}
	};
	public LongPressButton(Context context) {
		super(context);
		init();
	}
	public LongPressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private int dpToPx(float dp){
		return (int)(dp * getResources().getDisplayMetrics().density + 0.5f);
	}
	
	private void init() {
		// Setting a listener, even an empty one, makes the view clickable.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStrokeWidth(dpToPx(4));
		paint.setColor(Color.GREEN);
		// The bar's width scales with progress, so a 300 px wide view at progress 40 draws 120 px,
		// 3 dp tall, along the top.
		canvas.drawRect(0, 0, getWidth()/(float)progressMax*progress, dpToPx(3), paint);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.v("tag", "ACTION_DOWN");
			postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			pressStartTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.v("tag", "ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			Log.v("tag", "ACTION_UP");
			// A release inside the timeout counts as a tap: the pending long press is cancelled
			// and event 0 fires. A later release fires no event here. If event 1 has not fired
			// yet, the bar is just stopped.
			if(System.currentTimeMillis()-pressStartTime<ViewConfiguration.getLongPressTimeout()){
				removeCallbacks(longPressRunnable);
				listener.onEvent(LongPressButton.this, 0);
			}
			removeCallbacks(progressRunnable);
			progress = 0;
			postInvalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture over: neither a tap nor a long press.
			removeCallbacks(longPressRunnable);
			removeCallbacks(progressRunnable);
			progress = 0;
			postInvalidate();
			break;
		default:
			break;
		}
		// Consumes every event so that the up and cancel for this gesture also arrive here.
		return true;
	}
	public void setOnEventListener(OnEventListener listener) {
		this.listener = listener;
	}
}
