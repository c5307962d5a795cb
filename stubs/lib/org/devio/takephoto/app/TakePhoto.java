/*
 * Stand-in for the TakePhoto library (not served): camera and gallery are the system apps.
 * TakePhoto: what a caller asks for, and the listener that gets the result.
 */
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Takes a picture with the camera app, crops it and writes it to outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Lets the user pick a picture in a gallery app, crops it and writes it to outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Written pictures are compressed to config's maximum size. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** The activity forwards its results here. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
