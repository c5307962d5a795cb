/*
 * Renders text centered into new ARGB bitmaps, and draws text or drawables aligned inside a
 * rectangle on an existing canvas. The bitmap builders differ only in typeface and color, and all
 * of them end in createTextBitmapWithTypeface. That method uses the width and font-metric helpers
 * here to place the baseline.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

public class DrawTool {
	public static Bitmap createTextBitmap(int width, int height, String str,
			int textSize) {

		Typeface tf = Typeface.create("宋体", Typeface.BOLD_ITALIC);
		return createTextBitmapWithTypeface(width, height, str, textSize,
				Color.WHITE, tf);
	}

	/**
	 * Ascent is negative, so this is the distance from the top of the line box down to the
	 * baseline, plus any leading.
	 */
	public static float getBaselineOffset(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		return fm.leading - fm.ascent;
	}

	public static Bitmap createBoldTextBitmap(int width, int height, String str,
			int textSize, int textColor) {

		Typeface tf = Typeface.create("宋体", Typeface.BOLD);
		return createTextBitmapWithTypeface(width, height, str, textSize,
				textColor, tf);
	}

	public static Bitmap createTextBitmapWithFont(int width, int height,
			String str, int textSize, int textColor, String font) {
		Typeface tf = Typeface.create(font, Typeface.BOLD);
		return createTextBitmapWithTypeface(width, height, str, textSize,
				textColor, tf);
	}

	public static Bitmap createTextBitmapWithTypeface(int width, int height,
			String str, int textSize, int textColor, Typeface tf) {
		Config config = Config.ARGB_8888;
		Bitmap textBitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(textBitmap);
		Paint textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setTypeface(tf);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setTextSize(toFloat(textSize));
		// Centers both ways: with height 100, ascent -30, descent 10 and leading 0, the text
		// height is 40 and y = 30 + 30 = 60, so the glyphs span 30 to 70.
		float x = (width - measureTextWidth(textPaint, str)) / 2.0f;
		float y = (height - getTextHeight(textPaint)) / 2.0f
				+ getBaselineOffset(textPaint);
		canvas.drawText(str, x, y, textPaint);

		return textBitmap;
	}

	public static float measureTextWidth(Paint textPaint, String str) {
		return textPaint.measureText(str);
	}
	
	public static float measureTextWidthAtSize(int textSize, String str) {
		Paint textPaint = new Paint();
		textPaint.setTypeface(Typeface.create("宋体", Typeface.BOLD_ITALIC));
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setTextSize(toFloat(textSize));
		return textPaint.measureText(str);
	}

	public static float getTextHeight(Paint textPaint) {
		FontMetrics fm = textPaint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	public static float toFloat(int x) {
		return (float) x;
	}

	/**
	 * Truncates toward zero, e.g. 10.5 dp at density 1.5 is 15.75 and becomes 15.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
	public static void drawTextInRect(Canvas canvas, String text, Paint p,
			RectF rect, int gravity, boolean autoSize) {
		if(TextUtils.isEmpty(text)) return;
		
		Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
		// Centers the top-to-bottom glyph box on the rect, with the sum halved in integer math;
		// e.g. top -40 and bottom 10 give -15, so the baseline sits 15 below centerY.
		float baseline = rect.centerY()
				- (fontMetrics.bottom + fontMetrics.top) / 2;
		float textWidth = p.measureText(text);
		float textSize = p.getTextSize();

		// shrink the text so it fits the rect width
		if (textWidth > rect.width() && autoSize) {
			// Scales by the width ratio, e.g. text 250 wide in a 200-wide rect at size 20 becomes
			// size 16.
			p.setTextSize(rect.width() / textWidth * textSize);
			textWidth = p.measureText(text);
		}
		float startX;
		switch (gravity) {
		// Gravity is compared exactly, so combined flags such as LEFT|CENTER_VERTICAL fall to the
		// default left edge without the 5-pixel inset.
		case Gravity.CENTER:
			startX = rect.centerX() - (textWidth / 2.0f);
			break;
		case Gravity.LEFT:
			startX = rect.left + 5.0f;
			break;
		case Gravity.RIGHT:
			startX = (int) (rect.right - textWidth);
			break;
		default:
			startX = rect.left;
			break;
		}

		canvas.drawText(text, startX, baseline, p);

		// Restores the caller's text size, which autoSize may have changed.
		p.setTextSize(textSize);
	}

	public static void drawDrawableInRect(Context context, Canvas canvas, int resId,
			Paint p, RectF rect, float iconSize) {
		// Bounds are an iconSize square centered on the rect, regardless of the drawable's own
		// size or the rect's size.
		Drawable drawable = context.getResources().getDrawable(resId);
		float startX = rect.centerX() - (iconSize / 2.0f);
		float startY = rect.centerY() - (iconSize / 2.0f);
		drawable.setBounds((int) startX, (int) startY,
				(int) (rect.centerX() + iconSize / 2.0f),
				(int) (rect.centerY() + iconSize / 2.0f));
		drawable.draw(canvas);
	}
}
