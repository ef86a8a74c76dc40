/*
 * Receives the local file Glide downloads for a shared image, shrinks it in place and uploads it
 * as a share attribution. onResourceReady hands the file to shareImage. That method reads the
 * bounds, decodes again with a sample size, overwrites the same file as WebP, and sends its URI to
 * ContentApi.uploadAttribution.
 */
package com.taldedor.player.receivers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import api.ContentApi
import com.taldedor.player.utils.FileUtils
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlin.math.sqrt

class ImageShareTarget(
    private val contentId: Long,
    private val referrer: String,
    private val text: String,
    private val packageName: String,
    private val context: Context
) : SimpleTarget<File>() {
    // Downscales the image to about three megapixels and re-encodes it as WebP before uploading
    fun shareImage(file: File?, glideAnimation: GlideAnimation<*>) {
        // A null file means nothing is uploaded.
        if (file == null) {
            return
        }

        val bmOptions = BitmapFactory.Options()
        // This first pass fills only outWidth and outHeight, without allocating pixels.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.toString(), bmOptions)
        val photoW = bmOptions.outWidth
        val photoH = bmOptions.outHeight
        // The value is the square root of megapixels over three. For example, 4000x3000 gives
        // sqrt(4) = 2, halving each side to about 3 MP, while 2000x1500 gives 1, which keeps full
        // size. The decoder rounds values that are not powers of two down.
        bmOptions.inSampleSize = sqrt(photoW * photoH / 3_000_000f).roundToInt()
        bmOptions.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(file.toString(), bmOptions)
        // The same path is rewritten, so the upload reads the re-encoded WebP rather than the
        // downloaded bytes.
        file.delete()
        FileOutputStream(file).use { fs ->
            bitmap.compress(Bitmap.CompressFormat.WEBP, 70, fs)
        }
        // The MIME type is fixed to image/webp to match the re-encoding, and ImageShareCallback
        // discards the result.
        ContentApi.uploadAttribution(
            null,
            contentId,
            referrer,
            text,
            packageName,
            "image/webp",
            FileUtils.getFileUri(file, context),
            ImageShareCallback()
        )
    }

    override fun onResourceReady(resource: File?, glideAnimation: GlideAnimation<in File>) {
        shareImage(resource, glideAnimation)
    }

    /**
     * A failed download is ignored, so that share is never uploaded.
     */
    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) = Unit
}
