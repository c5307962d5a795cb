/*
 * Glide target that turns a loaded bitmap into an AMap marker icon. The image is drawn as a 25 dp
 * square, centred horizontally and 6 dp from the top, over a 50 dp background drawable tinted with
 * bgColor. On success the icon is set on the main thread. On failure the error drawable is drawn
 * at 40 dp and wrapped the same way.
 */
package com.dalranor.cycling.activity.riding.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.dalranor.cycling.R
import io.reactivex.android.schedulers.AndroidSchedulers

class MarkerTarget(var context: Context, var marker: Marker, var bgColor: Int = 0xFF03DAC5.toInt()): SimpleTarget<Bitmap>() {

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        super.onLoadFailed(e, errorDrawable)
        val sizeInPx = dpToPx(40f)
        val bitmap = Bitmap.createBitmap(sizeInPx, sizeInPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A null errorDrawable leaves the bitmap transparent, but it is still framed as an icon.
        errorDrawable?.setBounds(0, 0, sizeInPx, sizeInPx)
        errorDrawable?.draw(canvas)
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(toMarkerIcon(bitmap)))
    }

    fun dpToPx(dp: Float): Int {
        // The scale is the smallest screen width over 360, capped at 432. For example, a width of
        // 400 gives about 1.11, so 40 dp becomes about 44.4 dp.
        val scale = context.resources.configuration.smallestScreenWidthDp.coerceAtMost(432) / 360f
        // Adding 0.5 before toInt rounds the positive value to the nearest pixel.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp * scale, context.resources.displayMetrics) + 0.5f).toInt()
    }

    fun toMarkerIcon(userBitmap: Bitmap): Bitmap? {
        val outerSize = dpToPx(50f)
        val innerSize = dpToPx(25f)
        val circleTop = dpToPx(6f)
        val output = Bitmap.createBitmap(outerSize, outerSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()

        val bg = VectorDrawableCompat.create(context.resources, R.drawable.o1, null)
        bg?.setTint(bgColor)
        bg?.setBounds(0, 0, output.width, output.height)
        bg?.draw(canvas)

        // Integer division: an innerSize of 25 px gives mid 12, so the destination rect is 24 px
        // wide.
        val mid = (innerSize / 2).toFloat()
        // The whole source bitmap is scaled into the square rect, so a non-square image is
        // stretched.
        canvas.drawBitmap(userBitmap, Rect(0, 0, userBitmap.width, userBitmap.height), Rect((output.width/2f - mid).toInt(), circleTop, (output.width/2f + mid).toInt(), circleTop + innerSize), paint)

        return output
    }

    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        if (resource != null) {
            // A null resource leaves the marker unchanged; otherwise the icon is built and set on
            // the Android main thread.
            AndroidSchedulers.mainThread().scheduleDirect {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(toMarkerIcon(resource)))
            }
        }
    }
}
