/*
 * Shows each received gift of one book as a row in a RecyclerView slider, with the sender's avatar
 * and name, the book name, a format label and icon, and either a physical-delivery panel or a
 * digital panel. onBindViewHolder passes each product to its holder's bind. bind first points the
 * adapter-wide binding at that row, so applyProductImage draws the gift card into the right cover,
 * and then copies the shared touchArea and imagePath into per-row fields. A tap inside a row's
 * touch area opens a GiftMessageDialog with that row's image path, and the copy and tracking
 * buttons act on that row's delivery data.
 */
package adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.GiftMessageDialog
import app.resources.StringResources
import app.ui.binding.GiftProductsSliderBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.ui.CircleTransform
import com.bumptech.glide.Glide

/**
 * A slider of received gifts of one book (named bookName). When bitmap is null no cover is
 * prepared, touchArea stays null, and taps on the cover never open the dialog.
 */
class GiftProductAdapter(
        private val activity: AvaaActivity,
        private val giftProducts: ArrayList<GitProduct>,
        private val bitmap: Bitmap?,
        private val bookName: String
) : RecyclerView.Adapter<GiftProductAdapter.GiftProductViewHolder>() {
    /**
     * Points at whichever row was created or bound last. applyProductImage draws through it, so it
     * has to be reassigned before that call.
     */
    private lateinit var binding: GiftProductsSliderBinding
    /**
     * Set by applyProductImage on each bind; each holder copies it (and imagePath) for its own
     * row right after.
     */
    private var touchArea: Rect? = null
    /**
     * Holds the icon text of the row bound last and is only read inside bind, right after it is
     * set.
     */
    private lateinit var formatTypeIcon: String
    private var imagePath = ""


    /**
     * Keeps its own copies of the touch area and image path, because later binds of other rows
     * overwrite the adapter fields that a cover tap would otherwise read.
     */
    inner class GiftProductViewHolder(private val binding: GiftProductsSliderBinding) : RecyclerView.ViewHolder(binding.root) {
        private var rowTouchArea: Rect? = null
        private var rowImagePath = ""

        fun bind(product: GitProduct) {
            // Must run before applyProductImage, which sets the cover image through the adapter's
            // binding rather than this holder's.
            this@GiftProductAdapter.binding = binding
            applyProductImage(product)
            rowTouchArea = touchArea
            rowImagePath = imagePath
            Glide.with(activity)
                    .load(product.giftSenderAvatar)
                    .transform(CircleTransform(activity))
                    .into(binding.imgGiftGiverAvatar)
            binding.txtGiftGiverName.text = product.giftSenderName
            val productTypeInt = product.format
            val productType: MediaFormat? = MediaFormat.fromCode(productTypeInt)
            // fromCode can return null for an unknown code, and null falls into else along with
            // any format that isn't listed, so it gets the mobile icon.
            formatTypeIcon = when (productType) {
                MediaFormat.TEXT_PRINTED -> activity.getString(StringResources.fa_book_solid)

                MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB,
                MediaFormat.AUDIO_MP3,
                MediaFormat.AUDIO_MP4,
                MediaFormat.AUDIO_FARAKETAB,
                MediaFormat.AUDIO_FARAKETAB2,
                MediaFormat.TEXT_AUDIO_FARAKETAB -> activity.getString(StringResources.fa_headphones_solid)

                MediaFormat.VIDEO_MKV,
                MediaFormat.VIDEO_MP4,
                MediaFormat.VIDEO_FARAKETAB -> activity.getString(StringResources.fa_video_solid)

                else -> {
                    activity.getString(StringResources.fa_mobile)
                }
            }

            binding.txtBookName.text = bookName
            binding.formatText.text = MediaFormat.getTypeName(productTypeInt)
            binding.formatIcon.text = formatTypeIcon

            // Printed books show the delivery panel; every other format shows the digital panel
            // instead.
            if (productTypeInt == MediaFormat.TEXT_PRINTED.code) {
                binding.lytDigitalState.visibility = View.GONE
                binding.lytPhysicalState.visibility = View.VISIBLE

                // Order state and address collapse with GONE when empty. The tracking code below
                // uses INVISIBLE instead, so its row keeps its space.
                binding.lytOrderState.visibility = if (StringUtils.isNotEmpty(product.giftState)) View.VISIBLE else View.GONE
                binding.txtOrderState.text = product.giftState

                binding.lytAddress.visibility = if (StringUtils.isNotEmpty(product.giftPhysicalAddress)) View.VISIBLE else View.GONE
                binding.txtAddress.text = product.giftPhysicalAddress

                binding.lytTrackingCode.visibility = if (StringUtils.isNotEmpty(product.giftConsignmentCode)) View.VISIBLE else View.INVISIBLE
                binding.txtTrackingCode.text = product.giftConsignmentCode
            } else {
                binding.lytPhysicalState.visibility = View.GONE
                binding.lytDigitalState.visibility = View.VISIBLE
            }

            // Returning true consumes every touch event. Only an ACTION_UP whose view-relative
            // coordinates fall inside rowTouchArea opens the dialog and reports a click.
            binding.bookCover.setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val eventX = motionEvent.x
                    val eventY = motionEvent.y
                    // only react to taps inside the touch area
                    if (rowTouchArea != null && rowTouchArea!!.contains(eventX.toInt(), eventY.toInt())) {
                        showDialog()
                        view.performClick()
                    }
                }
                true
            }

            // Copies the text currently shown in the tracking-code field rather than a value read
            // from the product.
            binding.btnCopy.setOnClickListener {
                copyToClipboard(binding.txtTrackingCode.text.toString())
            }
            binding.btnTracking.setOnClickListener {
                // The stored value is parsed as a URI and opened with ACTION_VIEW, and an empty
                // value makes the button do nothing.
                if (StringUtils.isNotEmpty(product.giftTrackingInfoEmail)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(product.giftTrackingInfoEmail))
                    activity.startActivity(intent)
                }
            }

            ArabicText.applyFontToView(binding.txtBookName, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.txtGiftGiverName, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.txtStateTitle, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.txtTrackingCode, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.btnTracking, "IRANSansX-Medium.ttf")
            ArabicText.applyFontToView(binding.txtKeepsake, "Hilda.ttf")
            ArabicText.applyDefaultFontToView(binding.root)

        }

        private fun showDialog() {
            // Passes the image path prepared when this row was bound.
            GiftMessageDialog(activity, rowImagePath, false).show()
        }
    }

    /**
     * Puts str on the system clipboard as a plain-text clip labelled "Copied Text", then confirms
     * with a long toast.
     */
    private fun copyToClipboard(str: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", str)
        clipboard.setPrimaryClip(clip)
        PlayerApp.showLongToast(activity.getString(StringResources.copy_to_clipboard))
    }

    /**
     * createGiftCard returns a triple: the image shown on the cover, the path later passed to the
     * dialog, and the rectangle used as the tap area. Without a bitmap, none of these are set
     * here.
     */
    private fun applyProductImage(product: GitProduct) {
        if (bitmap != null) {
            val preparedImage = ContentItem.helper.createGiftCard(bitmap, product.giftMessage)
            binding.bookCover.setImageBitmap(preparedImage.first)
            imagePath = preparedImage.second
            touchArea = preparedImage.third
        }
    }

    override fun getItemCount(): Int = giftProducts.size

    override fun onBindViewHolder(holder: GiftProductViewHolder, position: Int) {
        holder.bind(giftProducts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftProductViewHolder {
        // Also stores the new binding in the adapter field, although bind reassigns it before
        // using it.
        binding = GiftProductsSliderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftProductViewHolder(binding)
    }

}
