package com.dalranor.cycling.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgUtil {
    /**
     * Longest side of a compressed picture, in pixels.
     */
    public static final int MAX_SIZE = 800;

    /**
     * The picture a document picker returned, read through the content resolver; null when there
     * is none or it cannot be read.
     */
    public static Bitmap getBitmapFromDocumentUri(Activity activity, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like getBitmapFromDocumentUri, but also takes a bitmap handed back inline as the "data" extra.
     */
    public static Bitmap getBitmapFromIntent(Activity activity, Intent data) {
        if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            return data.getParcelableExtra("data");
        }
        return getBitmapFromDocumentUri(activity, data);
    }

    /**
     * Scaled down so its longest side is at most MAX_SIZE; a smaller bitmap is returned as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIZE) {
            return bitmap;
        }
        float scale = (float) MAX_SIZE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Writes the bitmap as a JPEG to path, creating its folder.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
