/*
 * Makes part of a SpannableString clickable with link styling and routes clicks to a
 * View.OnClickListener.
 */
package com.dalranor.cycling.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpanHelper {

    public static void setClickSpan(SpannableString spannableString, String text,
                                    String subText, View.OnClickListener listener) {
        // Only the first occurrence of subText is linked, and text must be the string the
        // spannable was built from so the offsets match; if subText is missing, start is -1 and
        // setSpan throws.
        int start = text.indexOf(subText);
        spannableString.setSpan(new Clickable(listener), start, start + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static class Clickable extends ClickableSpan implements View.OnClickListener {
        public final View.OnClickListener listener;

        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses the theme's link color and an underline so the span looks like a link.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(true);
        }
    }
}
