/*
 * Gets a square picture from the camera or the gallery, passes it through the system crop
 * activity, and hands the cropped file to the callback. All three launchers are registered in
 * init, and registerForActivityResult only works before the activity is started, so APhoto must be
 * created early. takePicture and pickImage deliver a Bitmap to doCrop. doCrop saves a compressed
 * copy, records the crop output path in imgPath and launches the crop. onCropResult then wraps
 * imgPath in a File.
 */
package com.dalranor.cycling.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import java.io.File

class APhoto(
    var activity: AppCompatActivity,
    callback: ((File) -> Unit)? = null
) {
    private val mimeType = "image/*"
    /**
     * Shared by doCrop and onCropResult. It holds the output path of the latest crop, so starting
     * a second crop before the first returns overwrites it.
     */
    var imgPath = ""

    private val takePictureLauncher: ActivityResultLauncher<Void>
    private val pickImageLauncher: ActivityResultLauncher<Intent>
    private val cropLauncher: ActivityResultLauncher<Intent>

    init {
        takePictureLauncher =
            activity.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap: Bitmap? ->
                onPictureTaken(bitmap)
            }
        pickImageLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onPickImageResult(result)
            }
        cropLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onCropResult(callback, result)
            }
    }

    private fun onPickImageResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        // The ImgUtil reader is chosen by SDK level: KITKAT and newer read the result as a
        // document Uri.
        doCrop(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ImgUtil.getBitmapFromDocumentUri(activity, result.data)
            } else {
                ImgUtil.getBitmapFromIntent(activity, result.data)
            }
        )
    }

    private fun onCropResult(callback: ((File) -> Unit)?, result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        // With no callback, a successful crop is silently ignored.
        if (callback != null) {
            callback(File(imgPath))
        }
    }

    private fun onPictureTaken(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        doCrop(bitmap)
    }

    private fun doCrop(bitmap: Bitmap) {
        val intent = Intent("com.android.camera.action.CROP")
        val finalBitmap: Bitmap = ImgUtil.compressBitmap(bitmap)
        // The file name is the current time in milliseconds plus ".jpg", so two saves in the same
        // millisecond share a name.
        imgPath = FileUtils.FILE_PATH + System.currentTimeMillis() + ".jpg"
        ImgUtil.saveBitmap(imgPath, finalBitmap)
        val uri: Uri = FileUtils.getFileUri(activity, File(imgPath))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(uri, mimeType)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        intent.putExtra("noFaceDetection", true) //关闭人脸检测
        intent.putExtra("return-data", false)
        // On R and newer, the crop writes to a new file in the public Pictures directory and
        // imgPath is moved there. Older versions write back over the saved input through its
        // content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val imageDir: String =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
            val file = File(imageDir, System.currentTimeMillis().toString() + ".jpg")
            imgPath = file.absolutePath
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        cropLauncher.launch(intent)
    }

    fun takePicture() {
        // TakePicturePreview takes no input, so null is passed. It returns only a small preview
        // Bitmap, not a full-size photo.
        takePictureLauncher.launch(null)
    }

    fun pickImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = mimeType
        pickImageLauncher.launch(intent)
    }

}
