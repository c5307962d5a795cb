/*
 * Stand-in for the TakePhoto library (not served): camera and gallery are the system apps.
 * TakePhotoImpl: starts the camera (ACTION_IMAGE_CAPTURE, whose small picture comes back in the
 * result) or the gallery (ACTION_GET_CONTENT), then crops the picture to the asked aspect, scales it
 * to the asked size, compresses it as JPEG under the maximum size and writes it to the output Uri.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1003;
    private static final int REQUEST_PICK = 1004;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private Uri outPutUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE, outPutUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK, outPutUri, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    /** Kept only: the gallery is always the system's. */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    private void start(Intent intent, int requestCode, Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(), "没有可用的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            Bitmap picture = readPicture(data);
            if (picture == null) {
                listener.takeFail(new TResult(), "没有取得图片");
                return;
            }
            writePicture(crop(picture));
            listener.takeSuccess(new TResult());
        } catch (IOException e) {
            listener.takeFail(new TResult(), e.getMessage());
        }
    }

    /** The picked image (decoded at a reduced scale when large), or the camera's small picture. */
    private Bitmap readPicture(Intent data) throws IOException {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            Bundle extras = data.getExtras();
            return extras == null ? null : (Bitmap) extras.get("data");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int wanted = Math.max(Math.max(cropOptions.getOutputX(), cropOptions.getOutputY()), 1) * 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= wanted) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Cuts the centre to aspectX:aspectY and scales it to outputX x outputY (each when set). */
    private Bitmap crop(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            float aspect = cropOptions.getAspectX() / (float) cropOptions.getAspectY();
            if (width > height * aspect) {
                width = Math.round(height * aspect);
            } else {
                height = Math.round(width / aspect);
            }
            picture = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                    (picture.getHeight() - height) / 2, width, height);
        }
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            picture = Bitmap.createScaledBitmap(picture, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        }
        return picture;
    }

    /** JPEG at falling quality until it fits the compress maximum, written to outPutUri. */
    private void writePicture(Bitmap picture) throws IOException {
        ByteArrayOutputStream bytes;
        int quality = 90;
        do {
            bytes = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (compressConfig != null && bytes.size() > compressConfig.getMaxSize() && quality > 0);
        OutputStream out;
        if ("file".equals(outPutUri.getScheme())) {
            File file = new File(outPutUri.getPath());
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
        } else {
            out = activity.getContentResolver().openOutputStream(outPutUri);
        }
        try (OutputStream stream = out) {
            bytes.writeTo(stream);
        }
    }
}
