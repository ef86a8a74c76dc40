/*
 * Handles the broadcast sent after the user picks an app in a share chooser, and records the share
 * through ContentApi.uploadAttribution with that app's package name. Image types go through Glide,
 * which downloads the stream and passes it to ImageShareTarget for shrinking and upload. Other
 * types upload directly. A missing component, text, type or referrer stops the handler without
 * uploading.
 */
package com.taldedor.player.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import api.ContentApi
import com.taldedor.player.utils.FileUtils
import com.bumptech.glide.Glide

class ShareIntentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // The chooser supplies the picked app as a ComponentName; without it nothing is recorded.
        val cn = intent?.extras?.get("android.intent.extra.CHOSEN_COMPONENT") as ComponentName?
        if (cn != null) {
            // Inside this block, it is the chosen package name, passed on as the share target.
            cn.packageName?.let {
                if (intent == null) {
                    return
                }
                val text = intent.getStringExtra(Intent.EXTRA_TEXT)
                if (text != null) {
                    val type = intent.type
                    if (type == null) {
                        return
                    }
                    
                    // A missing contentId defaults to 0 and is still uploaded.
                    val contentId = intent.getLongExtra("contentId", 0)
                    val referrer = intent.getStringExtra("referrer")
                    if (referrer == null) {
                        return
                    }

                    val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                    // The size is looked up only when a stream URI is present; no URI gives 0.
                    val size = if (imageUri == null) 0L else FileUtils.getFileSize(context, imageUri)
                    // Any type starting with image, such as image/png, takes the Glide path, and
                    // the size is not checked there.
                    if (type.startsWith("image")) {
                        Glide.with(context).load(imageUri)
                            .downloadOnly(ImageShareTarget(contentId, referrer, text, it, context))
                        return
                    } else {
                        // The original MIME type is sent. The stream is attached only when its
                        // size is between 1 and 10,000,000 as returned by FileUtils.getFileSize,
                        // so 0 or 12,000,000 sends null and the text goes alone.
                        ContentApi.uploadAttribution(
                            null,
                            contentId,
                            referrer,
                            text,
                            it,
                            type,
                            if (size in 1L..10000000L) imageUri else null,
                            ShareCallback()
                        )
                    }
                }
            }
        }
    }
}
