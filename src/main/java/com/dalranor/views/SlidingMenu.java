/*
 * Slides a content view to the right to reveal a left menu beneath it, with a shade layer that
 * follows the content. Negative content scrollX means the menu is showing. onInterceptTouchEvent
 * takes the gesture for a down near the left edge, or for a mostly horizontal move while the menu
 * is open. onTouchEvent then moves the content with the finger. On release, a fling or the halfway
 * point picks open or closed, and a Scroller animates the rest through computeScroll.
 * setCenterView puts the content above the menu and the shade.
 */
package com.dalranor.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dalranor.cycling.R;

public class SlidingMenu extends RelativeLayout {
	private VelocityTracker velocityTracker;
	private View contentView;
	private Context context;

	/**
	 * downX is reset during drags, so after the first move it holds the last handled x rather than
	 * the down position.
	 */
	private float downX;
	private float downY;
	private boolean canSlideLeft;
	private boolean isDragging;
	// 是否需要重置左滑属性
	private boolean needsLeftSlideReset;
	/**
	 * These default to MATCH_PARENT and size the shade layout in setCenterView.
	 */
	private int centerWidth;
	private int centerHeight;
	// 滚动值
	private Scroller scroller;
	// 最小滑动值
	private int touchSlop;

	private View menuView;
	private RelativeLayout shadeLayout;
	// 触摸是否在左侧View上
	private boolean touchStartedAtEdge;

	public SlidingMenu(Context context) {
		super(context);
		this.context = context;
		scroller = new Scroller(context);
		shadeLayout = new RelativeLayout(context);
		centerWidth = centerHeight = LayoutParams.MATCH_PARENT;
	}

	/**
	 * This is 0 until a menu is set and laid out, so open targets collapse to 0 before then.
	 */
	private int getMenuViewWidth() {
		if (menuView == null)
			return 0;
		return menuView.getWidth();
	}

	/**
	 * dx is a distance from the current scroll, not a target; the 500 ms animation is advanced by
	 * computeScroll after the invalidate.
	 */
	private void scrollContentTo(int dx) {
		int scrollX = this.contentView.getScrollX();
		this.scroller.startScroll(scrollX, this.contentView.getScrollY(), dx,
				this.contentView.getScrollY(), 500);
		invalidate();
	}

	/**
	 * Any nonzero offset counts as open, including a partly dragged menu.
	 */
	public boolean isContentOpen() {
		return contentView.getScrollX() != 0;
	}

	/**
	 * Each frame copies the Scroller position to the content and shade, offsetting the shade by 15
	 * px while the menu side shows. Invalidating again keeps frames coming until the Scroller
	 * finishes.
	 */
	public void computeScroll() {
		if ((this.scroller.isFinished())
				|| (!this.scroller.computeScrollOffset()))
			return;
		int scrollX = this.contentView.getScrollX();
		int scrollY = this.contentView.getScrollY();
		int currX = this.scroller.getCurrX();
		int currY = this.scroller.getCurrY();
		if ((scrollX != currX) || (scrollY != currY)) {
			if (contentView != null) {
				contentView.scrollTo(currX, currY);
				if (currX < 0)
					shadeLayout.scrollTo(15 + currX, currY);
				else
					shadeLayout.scrollTo(currX, currY);
			}
		}
		invalidate();
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		// A down within 100 px of the left edge is intercepted at once.
		case MotionEvent.ACTION_DOWN:
			this.downX = x;
			this.downY = y;
			boolean atEdge = false;
			if (x < 100)
				atEdge = true;
			// Because isDragging starts equal to atEdge, an edge down is intercepted at once.
			this.isDragging = atEdge;
			this.touchStartedAtEdge = atEdge;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves that did not start at the edge while the menu is closed return false, so the
			// children keep the gesture.
			if ((this.touchStartedAtEdge) || (isContentOpen())) {

				float deltaX = x - this.downX;
				float absDeltaX = Math.abs(deltaX);
				float absDeltaY = Math.abs(y - this.downY);
				// The move must pass the slop and be more horizontal than vertical. It is taken in
				// either direction while the menu is partly open, but only rightward when closed.
				// Resetting downX makes onTouchEvent's deltas start from here.
				if (absDeltaX > touchSlop && absDeltaX > absDeltaY && canSlideLeft) {
					if (contentView.getScrollX() < 0) {
						this.isDragging = true;
						this.downX = x;
					} else if (deltaX > 0.0) {
						this.isDragging = true;
						this.downX = x;
					}
				}
			} else {
				return false;
			}
			break;
		}
		// Once set, isDragging stays true until the next down resets it.
		return this.isDragging;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
		this.velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished())
				this.scroller.abortAnimation();
			this.downX = x;
			this.downY = y;
			// With the menu fully open, a down on the exposed menu area returns false, so this
			// layout does not take that gesture.
			if (this.contentView.getScrollX() == -getMenuViewWidth()) {
				if (this.downX < getMenuViewWidth())
					return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if ((this.isDragging) && (touchStartedAtEdge || isContentOpen())) {
				// Velocity is in px per 100 ms, so the 50 threshold is 500 px/s.
				this.velocityTracker.computeCurrentVelocity(100);
				float xVelocity = this.velocityTracker.getXVelocity();
				int scrollX = this.contentView.getScrollX();
				int scrollDelta = 0;
				if (scrollX <= 0 && canSlideLeft) {
					int target;
					// A right fling opens and a left fling closes; otherwise the halfway point
					// decides. With a 200 px menu, scrollX -120 is below -100 and opens (delta
					// -80), while -80 closes (delta +80).
					if (xVelocity > 50.0F) {
						target = -getMenuViewWidth();
						scrollDelta = target - scrollX;
					} else if (xVelocity < -50.0F) {
						target = 0;
						scrollDelta = target - scrollX;
						if (needsLeftSlideReset) {
							needsLeftSlideReset = false;
							setCanSlidingLeft(true);
						}
					} else if (scrollX < (-getMenuViewWidth()) / 2) {
						target = -getMenuViewWidth();
						scrollDelta = target - scrollX;
					} else if (scrollX >= (-getMenuViewWidth()) / 2) {
						target = 0;
						scrollDelta = target - scrollX;
						if (needsLeftSlideReset) {
							needsLeftSlideReset = false;
							setCanSlidingLeft(true);
						}
					}
				}
				// When the guards fail, scrollDelta stays 0 and the scroll has zero length.
				scrollContentTo(scrollDelta);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if ((this.isDragging) && (touchStartedAtEdge || isContentOpen())) {

				// Moving the finger right gives a negative delta, which opens the menu further: at
				// scrollX -50, moving right 30 px gives -80.
				float deltaX = this.downX - x;
				this.downX = x;
				int scrollX = this.contentView.getScrollX();
				float newScrollX = scrollX + deltaX;

				// While sliding is enabled, the content cannot scroll past closed into positive
				// offsets.
				if ((this.canSlideLeft) && (newScrollX > 0))
					newScrollX = 0;

				// 向右拖动且菜单已部分打开时，限制在菜单宽度范围内
				if ((deltaX < 0)
						&& scrollX < 0) {
					if (newScrollX > 0)
						newScrollX = 0;
					else if (newScrollX < -getMenuViewWidth()) {
						newScrollX = -getMenuViewWidth();
					}
				}
				if (contentView != null) {
					contentView.scrollTo((int) newScrollX, contentView.getScrollY());
					// The shade trails the content by the same 15 px offset that computeScroll
					// uses.
					if (newScrollX < 0)
						shadeLayout.scrollTo((int) newScrollX + 15,
								contentView.getScrollY());
					else
						shadeLayout.scrollTo((int) newScrollX,
								contentView.getScrollY());
				}
			}
			break;
		}
		return true;
	}

	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	public void setCanSlidingLeft(boolean canSlide) {
		this.canSlideLeft = canSlide;
	}

	/**
	 * Wraps a shade view in the centred shade layout, then adds the content at full size and
	 * brings it to the front over the shade and menu.
	 */
	public void setCenterView(View v) {
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				centerWidth, centerHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		shadeLayout.setLayoutParams(layoutParams);
		View shadeView = new View(context);
		shadeView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_content_shade));
		shadeLayout.addView(shadeView, layoutParams);
		addView(shadeLayout, layoutParams);
		LayoutParams contentLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(v, contentLayoutParams);
		this.contentView = v;
		this.contentView.bringToFront();
	}

	/**
	 * The menu wraps its content width, and that width sets how far the content opens.
	 */
	public void setLeftView(View v) {
		addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		menuView = v;
	}
}
