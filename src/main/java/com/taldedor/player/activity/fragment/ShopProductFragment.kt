/*
 * Shows one shop row for a media format: a header with format name, icon and lowest price, and a
 * collapsible RecyclerView of that format's products. Tapping the header only calls
 * listener.onToggleRequested; the row opens or closes when ActionLogger delivers event 0 or 1
 * whose data equals productPosition to onEvent. onEvent animates rvProducts, sets expanded and
 * selectedPosition, then calls refreshViews, which restyles the header and calls updatePrice.
 * Since binding and shopViewModel are lateinit, onCreateView must have run before onEvent or
 * refreshViews; it also registers the events that onDestroy unregisters.
 */
package com.taldedor.player.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.ShopViewModel
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import adapters.ProductAdapter
import app.resources.ColorRes
import app.resources.StringResources
import app.ui.binding.ShopProductRowBinding
import events.ActionLogger
import events.EventHandler

/**
 * A null activity, or a products list that is empty, makes onCreateView return no view; a null
 * products list still builds the row, but with no price text and no adapter.
 */
class ShopProductFragment(
    private val activity: FragmentActivity?,
    private val productType: Int,
    private val dimmed: Boolean,
    private val products: ArrayList<Product>?,
    private val productPosition: Int,
    private val listener: ProductListener
) : Fragment(), EventHandler {

    private lateinit var binding: ShopProductRowBinding
    private lateinit var shopViewModel: ShopViewModel
    private var adapter: ProductAdapter? = null
    /**
     * Holds -1 while collapsed and productPosition while expanded; no other value is ever
     * assigned.
     */
    private var selectedPosition = -1
    private var expanded = false
    /**
     * Copied once from shopViewModel.isLoaded in onCreateView; when true, both header badges stay
     * hidden.
     */
    private var isPurchased = false
    private var hasEligibleProduct = false

    interface ProductListener {
        fun onProductSelected(product: Product)
        fun onToggleRequested(position: Int)
    }

    /**
     * Shrinks the view linearly from originalHeight to zero, e.g. originalHeight 400 at
     * interpolatedTime 0.25 gives 400 - 100 = 300 px; on the final frame it hides the view instead
     * of setting height 0.
     */
    private class CollapseAnimation(
        private val v: View,
        private val originalHeight: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                v.visibility = View.GONE
            } else {
                v.layoutParams.height = originalHeight - (originalHeight * interpolatedTime).toInt()
                v.requestLayout()
            }
        }

        /**
         * A cancelled collapse still ends hidden, matching the state onEvent has already recorded.
         */
        override fun cancel() {
            super.cancel()
            v.visibility = View.GONE
        }

        override fun willChangeBounds(): Boolean = true
    }

    /**
     * Grows the view from zero to targetHeight, e.g. targetHeight 600 at 0.5 gives 300 px; the
     * final height is a fixed pixel value, not wrap_content.
     */
    private class ExpandAnimation(
        private val v: View,
        private val targetHeight: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            v.layoutParams.height = (interpolatedTime * targetHeight).toInt()
            v.requestLayout()
        }

        /**
         * A cancelled expand jumps straight to the full height.
         */
        override fun cancel() {
            super.cancel()
            v.layoutParams.height = targetHeight
        }

        override fun willChangeBounds(): Boolean = true
    }

    private fun createCollapseAnimation(v: View): Animation {
        // The start height is read when the animation is created, so the view must already have
        // been measured.
        val animation = CollapseAnimation(v, v.measuredHeight)
        animation.duration = 300
        return animation
    }

    private fun createExpandAnimation(v: View): Animation {
        // Measures at the current width with the height capped at screen height minus the height
        // of rvProducts' grandparent, which must be a LinearLayout for the cast; e.g. screen 2000
        // and grandparent 500 allow at most 1500 px.
        val viewWidth = View.MeasureSpec.makeMeasureSpec(v.width, View.MeasureSpec.EXACTLY)
        val maxHeight = ScreenUtils.getAppScreenHeight()
        v.measure(
            viewWidth,
            View.MeasureSpec.makeMeasureSpec(
                maxHeight - (binding.rvProducts?.parent?.parent as LinearLayout).height,
                View.MeasureSpec.AT_MOST
            )
        )
        val targetHeight = v.measuredHeight
        // The view is shrunk to 1 px and made visible before the animation starts growing it from
        // there.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation = ExpandAnimation(v, targetHeight)
        animation.duration = 300
        return animation
    }

    private fun refreshViews() {
        // Nothing is restyled while no activity is available for resolving colors and strings.
        val context = activity ?: return

        products?.let { updatePrice(it) }

        // While collapsed the text color follows dimmed; the else branch below sets the same
        // colors again.
        if (selectedPosition == -1) {
            if (!dimmed) {
                binding.txtFormat?.setTextColor(ContextCompat.getColor(context, ColorRes.Black))
                binding.txtMinPrice?.setTextColor(ContextCompat.getColor(context, ColorRes.Black))
            } else {
                binding.txtFormat?.setTextColor(ContextCompat.getColor(context, ColorRes.gray1))
                binding.txtMinPrice?.setTextColor(ContextCompat.getColor(context, ColorRes.gray1))
            }
        }

        // The expanded row gets the highlight background, black text, no min price, no badges and
        // a down arrow.
        if (selectedPosition == productPosition) {
            binding.rootLayout?.setBackgroundColor(
                ContextCompat.getColor(context, ColorRes.pattern_on_back)
            )
            binding.txtFormat?.setTextColor(ContextCompat.getColor(context, ColorRes.Black))
            binding.txtMinPrice?.setTextColor(ContextCompat.getColor(context, ColorRes.Black))
            binding.txtMinPrice?.visibility = View.GONE
            binding.btnExpand?.text = context.getString(StringResources.fa_angle_down_solid)
            binding.lytSubscriptionIcon?.visibility = View.GONE
            binding.lytActiveIcon?.visibility = View.GONE
        } else {
            binding.rootLayout?.setBackgroundColor(
                ContextCompat.getColor(context, ColorRes.gray_bg)
            )

            if (dimmed) {
                binding.txtFormat?.setTextColor(ContextCompat.getColor(context, ColorRes.gray1))
                binding.txtMinPrice?.setTextColor(ContextCompat.getColor(context, ColorRes.gray1))
            } else {
                binding.txtFormat?.setTextColor(ContextCompat.getColor(context, ColorRes.Black))
                binding.txtMinPrice?.setTextColor(ContextCompat.getColor(context, ColorRes.Black))
            }

            // The subscription badge needs at least one isSubscriptable product and no purchase.
            binding.lytSubscriptionIcon?.visibility =
                if (hasEligibleProduct && !isPurchased) View.VISIBLE else View.GONE

            // The active badge shows when any product has isLimitReached and nothing is purchased.
            val activeProduct = products?.firstOrNull { it.isLimitReached }
            binding.lytActiveIcon?.visibility =
                if (activeProduct != null && !isPurchased) View.VISIBLE else View.GONE

            binding.txtMinPrice?.visibility = View.VISIBLE
            // The collapsed arrow points toward the reading direction: left for RTL languages,
            // right otherwise.
            binding.btnExpand?.text = context.getString(
                if (PreferenceStore.getInstance().isRtlLanguage) {
                    StringResources.fa_angle_left_solid
                } else {
                    StringResources.fa_angle_right_solid
                }
            )
        }
    }

    /**
     * Maps the format code to an icon: printed text to a book, the audio kinds to headphones, the
     * video kinds to a camera, and any other or unknown code to a phone.
     */
    private fun setTypeIcon(type: Int) {
        val format = MediaFormat.fromCode(type)
        binding.imgFormat.setText(
            when (format) {
                MediaFormat.TEXT_PRINTED ->
                    StringResources.fa_book_solid

                MediaFormat.TEXT_AUDIO_FARAKETAB,
                MediaFormat.AUDIO_FARAKETAB,
                MediaFormat.AUDIO_FARAKETAB2,
                MediaFormat.AUDIO_MP3,
                MediaFormat.AUDIO_MP4,
                MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB ->
                    StringResources.fa_headphones_solid

                MediaFormat.VIDEO_FARAKETAB,
                MediaFormat.VIDEO_MKV,
                MediaFormat.VIDEO_MP4 ->
                    StringResources.fa_video_solid

                else -> StringResources.fa_mobile
            }
        )
    }

    private fun updatePrice(products: ArrayList<Product>) {
        activity ?: return

        // The minimum is taken over all products, including unavailable or zero-priced ones.
        val min = products.minByOrNull { it.priceAfterDiscount }

        // Filter only valid priced products
        val equivalentProducts = ArrayList<Product>()
        // Only products with a positive price that are not unavailable count toward txtPriceFrom.
        for (product in products) {
            if (product.priceAfterDiscount > 0 && !product.isUnavailable) {
                equivalentProducts.add(product)
            }
        }

        val countOfAllowedProducts = equivalentProducts.toList().size
        val hasAvailableProduct = products.any { !it.isUnavailable }

        // With prices 0, 120 and 150 all available, min is the 0 product and the count is 2, so
        // the label shows while collapsed and the price text is formatted from 0.
        binding.txtPriceFrom.visibility =
            if (countOfAllowedProducts > 1 && !expanded && hasAvailableProduct)
                View.VISIBLE
            else
                View.GONE

        // An empty list has no available product, so it shows the unavailable label rather than an
        // empty string.
        val priceText = if (hasAvailableProduct) {
            min?.let {
                ArabicText.formatPriceText(it.priceAfterDiscount)
            } ?: ""
        } else {
            PlayerApp.getResourceString(StringResources.lbl_product_unavailable)
        }

        binding.txtMinPrice.text = priceText
    }

    // Event 1 collapses and event 0 expands the list of the matching position
    override fun onEvent(eventId: Int, eventData: Any?): Boolean {
        // Returns true only when eventData is an Int equal to this row's productPosition; every
        // other event or position returns false and changes nothing.
        when (eventId) {
            1 -> {
                if (eventData is Int &&
                    productPosition == eventData
                ) {

                    // The animation starts before expanded and selectedPosition change, so both
                    // must stay in step with what the list shows.
                    binding.rvProducts.startAnimation(
                        createCollapseAnimation(binding.rvProducts)
                    )

                    expanded = false
                    selectedPosition = -1
                    refreshViews()

                    return true
                }
            }

            0 -> {
                if (eventData is Int &&
                    productPosition == eventData
                ) {

                    // Expand measures rvProducts at its current width, so the row must already be
                    // laid out.
                    binding.rvProducts.startAnimation(
                        createExpandAnimation(binding.rvProducts)
                    )

                    expanded = true
                    selectedPosition = productPosition
                    refreshViews()

                    return true
                }
            }
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A null products list does not stop creation here; only an empty list or a missing
        // activity does.
        if (products?.size == 0 || activity == null)
            return null

        binding = ShopProductRowBinding.inflate(inflater, container, false)

        shopViewModel = ViewModelProvider(activity).get(ShopViewModel::class.java)
        isPurchased = shopViewModel.isLoaded

        binding.txtFormat.text = MediaFormat.getTypeName(productType)

        // True when at least one product isSubscriptable; null products gives false.
        hasEligibleProduct = products?.firstOrNull { it.isSubscriptable } != null
        setTypeIcon(productType)
        refreshViews()

        // The tap changes no state here; the row only opens or closes through onEvent.
        binding.lytFormat.setOnClickListener {
            listener.onToggleRequested(productPosition)
        }

        // The adapter stays null when products or shopViewModel.item is null, leaving the list
        // empty.
        if (binding.rvProducts.adapter == null) {
            val layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            adapter = products?.let { products ->
                shopViewModel.item?.let { book ->
                    ProductAdapter(
                        activity,
                        book,
                        products,
                        isPurchased,
                        object : ProductAdapter.GetBookListener {
                            // A product chosen in the list is forwarded to the fragment's listener
                            // unchanged.
                            override fun onGetBook(product: Product) {
                                listener.onProductSelected(product)
                            }
                        }
                    )
                }
            }

            binding.rvProducts.layoutManager = layoutManager
            binding.rvProducts.adapter = adapter
        }

        // This fragment receives both the expand event (0) and the collapse event (1) until
        // onDestroy, or the next bind of the format list that holds its row, unregisters it.
        ActionLogger.getInstance().register(this, 0)
        ActionLogger.getInstance().register(this, 1)

        ArabicText.applyDefaultFontToView(binding.root)
        // The medium font is applied after the default so it overrides it on these two views.
        ArabicText.applyFontToView(binding.txtFormat, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(binding.txtMinPrice, "IRANSansX-Medium.ttf")

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        ActionLogger.getInstance().unregister(this)
    }

}
