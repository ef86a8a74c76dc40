/*
 * Adapts a Glide bitmap load to a coroutine: the wrapped deferred is completed with the loaded
 * bitmap, or with null when loading fails.
 */
package com.taldedor.player

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import kotlinx.coroutines.CompletableDeferred

class BitmapTarget(private val result: CompletableDeferred<Bitmap?>) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
        result.complete(resource)
    }

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        // Completing with null lets the awaiting caller fall through instead of waiting forever.
        result.complete(null)
    }

}
