/*
 * Formatting and arithmetic helpers for ride data, plus a few UI conveniences. Distances arrive in
 * metres, speeds in metres per second and durations in milliseconds; helpers convert to km, km/h,
 * hours and minutes as needed. All number formatters share one static NumberFormat and set it to
 * exactly one fraction digit before each use, so output follows the default locale and its
 * rounding. The watermark builder combines a scaled logo and a text bitmap on a translucent black
 * strip.
 */
package com.dalranor.cycling.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalranor.cycling.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CyclingUtil {
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public static String formatKm(float distance) {
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        // Example: 12345 m gives 12.345, formatted as "12.3".
        return numberFormat.format(distance / 1000f);
    }

    public static String formatKmWithUnit(float distance) {
        return formatKm(distance) + "km";
    }

    public static String formatDistance(double distance) {
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(distance);
    }

    public static float toKmPerHour(float speed) {
        return speed * 3.6f;
    }

    public static String formatSpeed(float speed) {
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        // Example: 5 m/s becomes 18 km/h and prints as "18.0".
        return numberFormat.format(toKmPerHour(speed));
    }

    public static String formatSpeedWithUnit(float speed) {
        return formatSpeed(speed) + "km/h";
    }

    public static String formatSpeedOrPace(String unit, float speed) {
        // Only the exact unit string km/h converts; any other unit prints the raw
        // metres-per-second value with its own suffix, and a null unit throws.
        if (unit.equals("km/h")) {
            return formatSpeed(speed) + "千米每小时";
        } else {
            numberFormat.setMinimumFractionDigits(1);
            numberFormat.setMaximumFractionDigits(1);
            return numberFormat.format(speed) + "米每秒";
        }
    }

    public static String formatSpeedValue(String unit, float speed) {
        if (unit.equals("km/h")) {
            return formatSpeed(speed);
        } else {
            numberFormat.setMinimumFractionDigits(1);
            numberFormat.setMaximumFractionDigits(1);
            return numberFormat.format(speed);
        }
    }

    public static String formatElapsed(long elapse) {
        //返回时分秒

        //秒
        long totalSecond = elapse / 1000;
        //小时
        int hour = (int) ((float) totalSecond / 3600);

        // Example: 3,725,000 ms gives 3725 s, one hour, then 125 s left, which becomes 2 minutes
        // and 5 seconds.
        totalSecond = totalSecond - hour * 3600;

        int minute = (int) ((float) totalSecond / 60);
        int second = (int) (totalSecond - minute * 60);
        String s = "";
        if ((hour != 0))
            s += hour + "小时";
        if ((minute != 0))
            s += minute + "分";
        // Seconds are shown only without hours, and then only when non-zero or when minutes are
        // zero too; so 3,725,000 ms gives "1小时2分", 60,000 ms gives "1分" and 0 gives "0秒".
        if ((hour == 0) && (second != 0 || minute == 0))
            s += second + "秒";
        return s;
    }

    public static String formatMinutesSeconds(long elapse) {
        // Hours are dropped. Seconds are not padded, so 125,000 ms gives "2'5".
        int minute = (int) (elapse / 60000 % 60);
        int second = (int) (elapse / 1000 % 60);
        return minute + "'" + second;
    }

    public static String formatClockTime(long millSecond) {
        return timeFormat.format(new Date(millSecond));
    }

    public static void showShortToast(Context context, String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Without a focused view there is no window token to hide against, so it does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            return;
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String currentTimeString() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }


    public static Bitmap createWatermarkBitmap(Context context, int width, int height) {
        Bitmap watermark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(watermark);
        canvas.drawARGB(200, 0, 0, 0);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_noti);
        // Scales the logo to the strip height with its aspect ratio kept; e.g. a 64×32 logo on a
        // 40 px strip becomes 80×40.
        int zoomLogoWidth = (int) (logo.getWidth() * 1.0f * height / logo.getHeight());
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, zoomLogoWidth, height, true);
        // At the logo's own size the scaled bitmap is the logo itself.
        if (scaledLogo != logo)
            logo.recycle();
        logo = scaledLogo;

        String cycwoTip = "骑行世界(" + Accessor.baseUrl + ")";

        Paint cycwoPaint = new Paint();
        cycwoPaint.setTextSize(height / 2);

        // Places the logo 10 px to the left of where text of the measured width would start if
        // centred, and centres it vertically.
        float logoStart = width / 2 - cycwoPaint.measureText(cycwoTip) / 2 - 10 - logo.getWidth();
        float logoTop = height / 2 - logo.getHeight() / 2;
        canvas.drawBitmap(logo, logoStart, logoTop, cycwoPaint);

        logo.recycle();

        // The text bitmap covers the whole strip and is drawn at the origin; the caller owns the
        // returned bitmap.
        Bitmap tip = DrawTool.createTextBitmap(width, height, cycwoTip, height / 2);
        canvas.drawBitmap(tip, 0, 0, cycwoPaint);
        tip.recycle();
        return watermark;
    }

    public static void highlightSpan(Context context, SpannableString span, String text, String part, int resId) {
        // Only the first occurrence of part is styled; the indices come from text, which must
        // match the span's content.
        int start = text.indexOf(part);
        if (start == -1)
            return;
        int end = start + part.length();
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(context, resId);
        span.setSpan(appearanceSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public static int calculateCalories(float distance, long milliseconds) {
        // Metres per millisecond times 3600 gives km/h: 13,000 m in 3,600,000 ms is 13 km/h, in
        // the 12 to 14 band, yielding 469 for one hour. Zero milliseconds make the speed infinite
        // or NaN but the hours zero, so the result is 0.
        float speed = distance / milliseconds;
        float kmPerHour = 3600 * speed;
        float rate = 0;
        if (kmPerHour < 10)
            rate = 201;
        else if (kmPerHour >= 10 && kmPerHour < 12)
            rate = 335;
        else if (kmPerHour >= 12 && kmPerHour < 14)
            rate = 469;
        else if (kmPerHour >= 14 && kmPerHour < 16)
            rate = 603;
        else if (kmPerHour >= 16 && kmPerHour < 20)
            rate = 737;
        else if (kmPerHour >= 20)
            rate = 1005;

        float hours = milliseconds / (1000f * 60 * 60);//骑行时间，单位：小时。
        return (int) (rate * hours);//消耗卡路里 = 每小时消耗热量 * 骑行时间。
    }

    /**
     * Average speed in km/h over a distance in metres and a ride time in milliseconds; 0 when no
     * time has passed.
     */
    public static float calcAvgSpeed(float mile, long rideTime) {
        // Example: 10,000 m in 1,800,000 ms is about 5.56 m/s, which converts to 20 km/h.
        return rideTime == 0 ? 0 : toKmPerHour(mile / rideTime * 1000f);
    }

    /**
     * Grams of fat the given calories burn, at 9 kcal per gram.
     */
    public static int calcFat(int calories) {
        return (int) (calories / 9f);
    }

    public static int toLevel(int gradient) {
        // Division truncates toward zero: 20 gives 2, -10 gives -1.
        return (int) (gradient / 7.5f);
    }

    public static String toCompassDirection(int orientation) {
        // The orientation is negated before classification, so -90 reads as 90 and yields 正东; any
        // heading below 5, including every positive orientation, and any at 355 or above falls to
        // 正北. The bands cover every int, so the result is never null.
        int heading = -orientation;
        String direction = null;
        if ((heading >= 355 || heading < 5)) {
            direction = "正北";

        } else if ((heading >= 5 && heading < 85)) {
            direction = "东北";

        } else if ((heading >= 85 && heading <= 95)) {
            direction = "正东";

        } else if ((heading >= 95 && heading < 175)) {
            direction = "东南";

        } else if ((heading >= 175 && heading <= 185)) {
            direction = "正南";

        } else if ((heading >= 185 && heading < 265)) {
            direction = "西南";

        } else if ((heading >= 265 && heading < 275)) {
            direction = "正西";

        } else if ((heading >= 275 && heading < 355)) {
            direction = "西北";

        }
        return direction;
    }

}
