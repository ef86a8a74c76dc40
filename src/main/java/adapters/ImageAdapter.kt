/*
 * Shows a list of images in a zoomable view, with a loading animation while each one loads. Each
 * bind loads a small image as a thumbnail and a larger image as the main image, and falls back to
 * a drawable on error. When mode is 2, the image is rotated by 90 degrees.
 */
package adapters

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.ui.binding.ImageSliderBinding
import com.taldedor.player.data_access.structure.ContentImage
import com.taldedor.player.utils.RotateTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageAdapter(
    private val imageUrlList: ArrayList<ContentImage>,
    private val mode: Int
) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    inner class ImageViewHolder(val binding: ImageSliderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(contentImage: ContentImage) {
            // Views are recycled, so zoom left over from an earlier image is reset before the new
            // one loads.
            binding.touchImageView.resetZoom()
            // The animation starts only when the background is an AnimationDrawable; any other
            // background is left alone.
            val drawable = binding.imgLoading.background as? AnimationDrawable
            drawable?.start()
            binding.lytLoading.visibility = View.VISIBLE

            // Both callbacks only hide the loading overlay and return false, so Glide still sets
            // the image or the error drawable on the target.
            val listener = object : RequestListener<String, GlideDrawable> {
                override fun onException(
                    e: Exception?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.lytLoading.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: GlideDrawable?,
                    model: String?,
                    target: Target<GlideDrawable>?,
                    isFromMemoryCache: Boolean,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.lytLoading.visibility = View.GONE
                    return false
                }
            }
            val context: Context = binding.root.context
            // firstLink is loaded in parallel as the thumbnail, and secondLink replaces it when
            // ready; if the main load fails, bg_book is shown.
            val builder = Glide.with(context)
                .load(contentImage.secondLink)
                .thumbnail(Glide.with(context).load(contentImage.firstLink))
                .error(DrawableIds.bg_book)
                .listener(listener)
            // Any mode other than 2 shows the image as loaded.
            val updatedBuilder = if (mode == 2) {
                builder.transform(RotateTransformation(context, 90f))
            } else builder
            updatedBuilder.into(binding.touchImageView)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding =
            ImageSliderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(imageUrlList[position])
    }

    override fun getItemCount(): Int = imageUrlList.size
}
