/*
 * Data-binding adapters that fill an ImageView: a String source is loaded through Glide, an int
 * source is set as a drawable resource, and the three-attribute form adds an optional placeholder
 * and circular crop.
 */
package com.dalranor.cycling.utils;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.dalranor.cycling.utils.img.GlideCircleTransform;

public class BindUtils {

    @BindingAdapter("android:src")
    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url).into(imageView);
    }

    @BindingAdapter({"android:src", "android:placeholder", "android:circle"})
    public static void loadImageWithOptions(ImageView imageView, String url, int placeholder, boolean isCircle) {
        DrawableRequestBuilder builder = Glide.with(imageView.getContext())
                .load(url);
        // A placeholder of 0 means none, so no placeholder is applied.
        if (placeholder != 0)
            builder.placeholder(placeholder);
        if (isCircle)
            builder.transform(new GlideCircleTransform(imageView.getContext()));
        builder.into(imageView);
    }

    @BindingAdapter("android:src")
    public static void loadResourceImage(ImageView imageView, int imgResId) {
        imageView.setImageResource(imgResId);
    }
}
