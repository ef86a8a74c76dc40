/*
 * Takes the file Glide downloaded, moves it to the target path and shows it in the fragment's
 * banner image, then makes the newsletter layout visible.
 */
package com.taldedor.player.activity.fragment

import android.graphics.BitmapFactory
import android.view.View
import com.taldedor.player.utils.FileUtils
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import java.io.File

/**
 * Target for the Glide request that sets the glide downloaded image to the banner imageview.
 */
private class CoverBitmapTarget(private val target: File, private val fragment: LocalFragment) : SimpleTarget<File>() {
    override fun onResourceReady(resource: File?
                                 , glideAnimation: GlideAnimation<in File>?) {
        showBitmap(resource, glideAnimation)
    }

    fun showBitmap(resource: File?, glideAnimation: GlideAnimation<in File>?) {
        // A null resource leaves both the banner and the layout untouched.
        resource ?: return
        val result = FileUtils.moveFile(resource, target)
        // If the move fails, the image is decoded from the downloaded file's own path instead.
        if (result)
            fragment.binding.imgBanner.setImageBitmap(BitmapFactory.decodeFile(target.absolutePath))
        else
            fragment.binding.imgBanner.setImageBitmap(BitmapFactory.decodeFile(resource.absolutePath))
        fragment.binding.lytNewsletters.visibility = View.VISIBLE
    }
}
