/*
 * Shows the products of one shop item grouped by media format, one expandable row per format, with
 * a subscription banner and a line naming the formats whose limit is reached. onCreateView reads
 * the subscribed flag from the activity-shared ShopViewModel and restores the expanded row.
 * bindShopContent then groups the products, hands the groups to the view model and calls
 * populateItems, which builds one ShopProductFragment row per group. Rows and this fragment talk
 * through ActionLogger: one expandedPosition is kept, and 0 with an index is posted to expand a
 * row, 1 to collapse it. Product taps go to the BookListener given in the constructor.
 */
package com.taldedor.player.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.resources.ColorRes
import app.resources.StringResources
import app.ui.binding.ProductsFormatBinding
import com.taldedor.player.activity.HomeActivity
import com.taldedor.player.activity.ShopContentDetailActivity
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.ShopContent
import com.taldedor.player.data_access.structure.Product
import com.taldedor.player.data_access.structure.ShopViewModel
import com.taldedor.player.data_access.structure.Subscription
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UserUtils
import events.ActionLogger

/**
 * Acts as the ProductListener of every row it builds, so row taps and toggles come back here.
 */
class ProductsFormatFragment() : Fragment(), ShopProductFragment.ProductListener {

    private var isSubscribed = false
    private var hasSubscriptionAccess = false
    /**
     * Set to true once any product has reached its limit, and never set back to false by
     * bindShopContent.
     */
    private var isCompact = false
    /**
     * A LinkedHashMap keeps format groups in first-seen order, so a group's index matches its row
     * index and expandedPosition.
     */
    private val productsByFormat = LinkedHashMap<Int, ArrayList<Product>>()
    private val formatRows = arrayListOf<ShopProductFragment>()
    /**
     * -1 means no row is expanded, otherwise it holds the index of the one expanded row.
     */
    private var expandedPosition = -1
    private var shopContent: ShopContent? = null
    private lateinit var binding: ProductsFormatBinding
    private lateinit var bookListener: BookListener
    private lateinit var shopViewModel: ShopViewModel

    /**
     * Recreation through the empty constructor leaves shopContent null, so onCreateView then binds
     * nothing.
     */
    constructor(shopContent: ShopContent, bookListener: BookListener) : this() {
        this.shopContent = shopContent
        this.bookListener = bookListener
    }

    /**
     * Does nothing unless shopContent is a ContentItem. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * HomeActivity to the front and closes the activities above it.
     */
    private fun openContentDetail(fragment: ProductsFormatFragment, view: View) {
        val content = fragment.shopContent as? ContentItem
        if (content != null) {
            val intent = Intent(fragment.activity, HomeActivity::class.java).apply {
                putExtra("contentId", content.contentId)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            fragment.activity?.startActivity(intent)
        }
    }


    private fun updateViewState() {
        val sub = Subscription.loadInstance()
        // True only when the summary layout is in use and no row is open.
        val isLatestBook = expandedPosition == -1 && isCompact

        // The banner needs a logged-in user, an active stored subscription and subscription access
        // from bindShopContent.
        val detectLatestBook =
            sub != null && !UserUtils.isLoggedOut() && sub.isActive && hasSubscriptionAccess

        binding.lytSubscriptionState.visibility =
            if (detectLatestBook && !isSubscribed) View.VISIBLE else View.GONE
        binding.viewDivider.visibility =
            if (detectLatestBook && !isSubscribed) View.VISIBLE else View.GONE

        binding.lytActiveFormats.visibility =
            if (isLatestBook && !isSubscribed) View.VISIBLE else View.GONE
        if (expandedPosition != -1) {
            ActionLogger.getInstance().post(0, expandedPosition)
        }
    }

    /**
     * Shown only when compact, nothing expanded and not subscribed. Compact rows use the smaller
     * 12 sp text.
     */
    private fun updateActiveFormatsVisibility() {
        binding.lytActiveFormats.visibility =
            if (isCompact && expandedPosition == -1 && !isSubscribed) View.VISIBLE else View.GONE
        binding.txtSubscriptionState.textSize = if (isCompact) 12f else 13.8f
    }

    private fun populateItems() {
        // The old rows are cleared first so that binding again does not stack duplicate rows. They
        // are never attached, so their onDestroy does not run: they leave the ActionLogger here,
        // or the next expand event reaches their detached lists.
        formatRows.forEach { ActionLogger.getInstance().unregister(it) }
        formatRows.clear()
        binding.lytFormatTypes.removeAllViews()
        // Each row gets its format code, its products and its index. Its view is built by calling
        // onCreateView directly and added to lytFormatTypes, so the row is never attached as a
        // fragment.
        productsByFormat.entries.forEachIndexed { index, product ->
            val fragment = ShopProductFragment(
                activity,
                product.key,
                isCompact,
                product.value,
                index,
                this
            )
            formatRows.add(fragment)
            binding.lytFormatTypes.addView(
                fragment.onCreateView(
                    layoutInflater,
                    binding.lytFormatTypes,
                    null
                )
            )
        }
        binding.lytWaiting.visibility = View.GONE
        binding.lytItems.visibility = View.VISIBLE
        // A single format group is expanded right away
        if (productsByFormat.entries.size == 1) {
            expandedPosition = 0
        }
        // A position restored from saved state is posted again, so the new row reopens.
        if (expandedPosition > -1)
            ActionLogger.getInstance().post(0, expandedPosition)
    }

    private fun updateSubscriptionBanner() {
        if (!UserUtils.isLoggedOut()) {
            val sub = Subscription.loadInstance()
            if (sub != null && sub.isActive && hasSubscriptionAccess && !isSubscribed) {
                // Joins the pair from getRemainingText with a space and puts it in place of the
                // "field" key of the active-subscription string.
                val str =
                    "${Subscription.getRemainingText(activity).first} ${Subscription.getRemainingText(
                        activity
                    ).second}"
                binding.txtSubscriptionState.text = StringUtils.replaceKeyValues(
                    activity?.getString(StringResources.player_lbl_subscription_is_active),
                    "field",
                    str
                )
                activity?.let {
                    binding.txtSubscriptionState.setTextColor(it.getColor(ColorRes.gray1))
                }
                binding.lytSubscriptionState.visibility = View.VISIBLE
                binding.viewDivider.visibility = View.VISIBLE
                return
            }
        }
        // Every path that misses the active case hides both the banner and its divider.
        binding.lytSubscriptionState.visibility = View.GONE
        binding.viewDivider.visibility = View.GONE

    }

    override fun onProductSelected(product: Product) {
        bookListener.onBookRequested(product)
    }

    /**
     * Example: with row 2 open, tapping 4 posts 1 for row 2, posts 0 for row 4 and stores 4.
     * Tapping 4 again posts 1 for row 4 and resets to -1. So at most one row is open.
     */
    override fun onToggleRequested(i: Int) {
        if (expandedPosition == -1) {
            expandedPosition = i
            ActionLogger.getInstance().post(0, expandedPosition)
        } else if (expandedPosition == i) {
            expandedPosition = -1
            ActionLogger.getInstance().post(1, i)
        } else {
            ActionLogger.getInstance().post(1, expandedPosition)
            ActionLogger.getInstance().post(0, i)
            expandedPosition = i
        }
        updateActiveFormatsVisibility()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ProductsFormatBinding.inflate(inflater, container, false)
        // The view model is scoped to the activity, so other fragments of the activity share the
        // entries set in bindShopContent.
        shopViewModel = ViewModelProvider(requireActivity()).get(ShopViewModel::class.java)
        binding.lytWaiting.visibility = View.VISIBLE
        binding.lytItems.visibility = View.GONE
        // Must be read before bindShopContent, since it decides which products are dropped and
        // whether the format summary is built.
        isSubscribed = shopViewModel.isLoaded()
        // Restored before binding so that populateItems can post the expand event for the saved
        // row.
        savedInstanceState?.let { expandedPosition = it.getInt("expanded_position", -1) }
        shopContent?.let(::bindShopContent)
        updateActiveFormatsVisibility()
        updateSubscriptionBanner()
        binding.btnRead.setOnClickListener {
            openContentDetail(
                this,
                it
            )
        }
        ArabicText.applyDefaultFontToView(binding.root)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The unchecked cast requires a ShopContentDetailActivity host.
        if ((activity as ShopContentDetailActivity).resumed.not() && isSubscribed) {
            updateViewState()
        }
    }

    /**
     * Saved so that a recreated fragment reopens the same format row.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            "expanded_position", expandedPosition
        )
    }

    /**
     * Needs binding and shopViewModel to be set, so it may run only after onCreateView has
     * assigned them.
     */
    fun bindShopContent(shopContent: ShopContent) {
        val displayFormats = StringBuilder()
        val sortedFormats = arrayListOf<String>()
        productsByFormat.clear()
        shopContent.getProducts()?.forEach { product ->
            if (product.isLimitReached()) {
                // An empty name, or one equal to the content's description, is replaced by the
                // display name of the product's format code.
                val name =
                    if (StringUtils.isNullOrEmpty(product.getName()) || product.getName() == (this.shopContent as? ContentItem)?.description
                    )
                        MediaFormat.fromCode(product.getFormat()).getDisplayName()
                    else
                        product.getName()
                sortedFormats.add(name)
                isCompact = true
            }
            // Unavailable products are dropped only for a subscribed user. Otherwise they stay in
            // their groups.
            val unavailable = product.isUnavailable() && isSubscribed
            // Overwritten by each product, so it ends up reflecting the last product in the list.
            hasSubscriptionAccess = product.isSubscriptable()
            if (!unavailable) {
                // Creates the group's list on the first product of a format, so the non-null
                // assertion below always finds a list.
                if (!productsByFormat.containsKey(product.getFormat()))
                    productsByFormat[product.getFormat()] = arrayListOf()
                productsByFormat[product.getFormat()]!!.add(product)
            }
        }
        shopViewModel.setEntries(productsByFormat)
        // A subscribed user gets no format summary; its layout is hidden instead.
        if (!isSubscribed) {
            val and = activity?.getString(StringResources.public_lbl_and)
            val comma = activity?.getString(StringResources.public_lbl_comma)
            val andEtc = activity?.getString(StringResources.public_lbl_and_etc)
            // Lists at most three format names, more are cut off with "and etc."
            when {
                sortedFormats.size == 1 -> {
                    displayFormats.append(sortedFormats[0])
                }

                sortedFormats.size == 2 -> {
                    // For example, names A and B give "A", the and label, then "B", with single
                    // spaces between them.
                    displayFormats.append(sortedFormats[0] + " " + and + " " + sortedFormats[1])
                }

                sortedFormats.size == 3 -> {
                    displayFormats.append(sortedFormats[0] + comma + " " + sortedFormats[1] + " " + and + " " + sortedFormats[2])
                }

                // For names A, B, C and D it gives A, the comma label, a space, B, the comma
                // label, a space, C, then the and-etc label with no space before it. D is not
                // shown.
                sortedFormats.size > 3 -> {
                    displayFormats.append(sortedFormats[0] + comma + " " + sortedFormats[1] + comma + " " + sortedFormats[2] + andEtc)
                }
            }
            binding.txtActiveFormats.text = StringUtils.replaceKeyValues(
                activity?.getString(StringResources.active_formats),
                "field",
                displayFormats.toString()
            )
        } else {
            binding.lytActiveFormats.visibility = View.GONE
        }
        // Rebuilds the rows last, after the groups and summary text are ready.
        populateItems()

    }

    interface BookListener {
        fun onBookRequested(product: Product)
    }

}
