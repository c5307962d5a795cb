/*
 * Pushes a map of keyed values into views whose tags equal the keys. putValue and putAll fill the
 * map; bindViews finds each view by tag once, caches it, and sets text on TextViews or an image on
 * ImageViews; all three share the object's lock, so values are not changed mid-bind. Separate
 * helpers attach one click listener to touchable text and button views and gather tagged EditText
 * contents.
 */
package com.dalranor.cycling.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalranor.cycling.utils.img.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataBinder {
    public HashMap<String, View> viewCache = new HashMap<>();
    public HashMap<String, Object> values = new HashMap<>();

    public synchronized void putValue(String key, Object value) {
        values.put(key, value);
    }

    public synchronized void putAll(HashMap<String, Object> valueMap) {
        values.putAll(valueMap);
    }

    public synchronized void bindViews(View dataContainer) {
        if (dataContainer == null) return;
        Iterator<String> iterator = values.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // The cache is keyed by tag alone, so after the first lookup a key keeps its view even
            // if a later call passes another container; keys with no matching view are looked up
            // again on every call.
            View view = viewCache.get(key);
            if (view == null) {
                view = dataContainer.findViewWithTag(key);
                if (view == null)
                    continue;
                viewCache.put(key, view);
            }
            if (view instanceof TextView) {
                Object value = values.get(key);
                // A null value leaves the view as it was.
                if (value == null)
                    continue;
                ((TextView) view).setText(value.toString());
            } else if (view instanceof ImageView) {
                Object value = values.get(key);
                if (value == null)
                    continue;
                if (value instanceof Drawable) {
                    ((ImageView) view).setImageDrawable((Drawable) value);
                } else if (value instanceof Integer) {
                    // Integers are drawable resource ids; strings are image URLs loaded with a
                    // circular crop.
                    int resId = (int) values.get(key);
                    ((ImageView) view).setImageResource(resId);
                } else if (value instanceof String) {
                    String url = (String) values.get(key);
                    Glide.with(view.getContext())
                            .load(url).transform(new GlideCircleTransform(view.getContext()))
                            .into((ImageView) view);
                }
            }
        }
    }

    public void setClickListeners(View dataContainer, View.OnClickListener clickListener) {
        ArrayList<View> touchViews = dataContainer.getTouchables();
        for (View touchView : touchViews) {
            // Button is a TextView, so any touchable text view gets the listener; ImageButton is
            // matched on its own because it is an ImageView.
            if (touchView instanceof TextView || touchView instanceof Button || touchView instanceof ImageButton) {
                touchView.setOnClickListener(clickListener);
            }
        }
    }


    @Deprecated
    public static HashMap<String, String> collectEditTexts(ViewGroup etContainer) {
        HashMap<String, String> dataMap = new HashMap<>();
        ArrayList<View> touchViews = etContainer.getTouchables();
        for (View touchView : touchViews) {
            // Only touchable EditTexts with a tag are collected; the tag's toString is the key,
            // and a later view with the same tag overwrites an earlier one.
            if (touchView instanceof EditText && touchView.getTag() != null) {
                String markedKey = touchView.getTag().toString();
                String value = ((EditText) touchView).getEditableText().toString();
                dataMap.put(markedKey, value);
            }
        }
        return dataMap;
    }

}
