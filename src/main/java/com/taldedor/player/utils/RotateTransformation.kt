/*
 * A Glide bitmap transformation that rotates each bitmap by a fixed angle in degrees and gives
 * each angle its own cache identity.
 */
package com.taldedor.player.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class RotateTransformation(context: Context?, private val angle: Float) : BitmapTransformation(context) {
    /**
     * The angle is part of the id, so bitmaps rotated by different angles are cached under
     * separate keys.
     */
    override fun getId(): String { return "com.example.RotateTransformation.$angle"
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // The requested output size and the pool are not used. For angles that are not multiples
        // of 90, the new bitmap is sized to the rotated bounds, so it comes out larger than the
        // source.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }
}
