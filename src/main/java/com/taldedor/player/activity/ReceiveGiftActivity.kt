/*
 * Shows the gift products of one piece of content in a ViewPager2 with previous and next buttons.
 * onCreate looks up the content in GitRepoCache by the contentId extra. It keeps either the single
 * file whose id matches productId or every file flagged isGift. A coroutine on the main dispatcher
 * then loads the cover bitmap, builds GiftProductAdapter and records pageCount. updateNavigation
 * runs at startup and on every page change, and shows each arrow only when there is a page in that
 * direction.
 */
package com.taldedor.player.activity

import adapters.GiftProductAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.sync.GitRepoCache
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.UrlHelper
import app.ui.binding.GetGiftActivityBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.resources.LayoutRes
import app.resources.ViewIds

class ReceiveGiftActivity : AvaaActivity() {

    private lateinit var binding: GetGiftActivityBinding
    private var contentId = 0
    private var productId = 0L
    /**
     * Number of gift pages. It stays 0 until the coroutine has set the adapter, so
     * updateNavigation run before that hides both arrows.
     */
    private var pageCount = 0
    private val products = ArrayList<GitProduct>()

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GetGiftActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.contentId = intent.getIntExtra("contentId", 0)
        this.productId = intent.getLongExtra("productId", 0)
        val content: GitContent? = GitRepoCache.getContentById(this.contentId)
        // A productId of 0, the default when the extra is missing, means all gifts are shown. A
        // positive id shows only that file, and an unknown id or missing content leaves the list
        // empty.
        if (this.productId > 0) {
            val giftProduct = content?.files?.firstOrNull { it.id == this.productId }
            if (giftProduct != null) {
                this.products.add(giftProduct)
            }
        } else if (content != null) {
            content.files?.filter { it.isGift }?.let {
                this.products.addAll(it)
            }
        }

        var coverBitmap: Bitmap? = null
        lifecycleScope.launch(Dispatchers.Main) {
            // The cover comes from the cached file when it exists; otherwise it is loaded from the
            // content's cover link, with a placeholder as fallback.
            if (ContentItem.helper.getCacheFile(this@ReceiveGiftActivity.contentId).exists()) {
                coverBitmap = ContentItem.helper.getBitmapAsync(this@ReceiveGiftActivity.contentId)
            } else {
                coverBitmap = ContentItem.helper.loadBitmapOrPlaceholder(this@ReceiveGiftActivity.contentId, content?.coverLink)
            }

            // The description falls back to an empty string when the content was not found in the
            // cache.
            val giftProductAdapter = GiftProductAdapter(this@ReceiveGiftActivity, this@ReceiveGiftActivity.products, coverBitmap, content?.description ?: "")
            binding.giftViewPager.adapter = giftProductAdapter
            pageCount = binding.giftViewPager.adapter?.itemCount ?: 0
        }

        binding.previousButton.setOnClickListener { view -> onPreviousClicked(this, view) }
        binding.nextButton.setOnClickListener { view -> onNextClicked(this, view) }

        binding.giftViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateNavigation()
            }
        })

        updateNavigation()

        val baseLayout = binding.connectionErrorLayout

        // The connection error layout is inflated into its container but kept hidden; only its
        // retry button is wired here.
        val connectionErrorLayout = layoutInflater.inflate(LayoutRes.lyt_connection_err, baseLayout, false)
        baseLayout.addView(connectionErrorLayout)

        val connectionErrorView = connectionErrorLayout.findViewById<View>(ViewIds.btnRetry)!!
        binding.connectionErrorLayout.visibility = View.GONE
        connectionErrorView.setOnClickListener { view -> onRetryClicked(this, view) }

        // Caps the scroll area at the app screen height minus 125 dp converted to pixels; on a
        // 2000 px screen at density 3 that is 2000 minus 375, giving 1625 px.
        binding.mainScroll.setMaxHeight(ScreenUtils.getAppScreenHeight() - ScreenUtils.dpToPx(this, 125f))

        binding.finishButton.setOnClickListener { view -> onCloseClicked(this, view) }
        binding.contactUsButton.setOnClickListener { view -> onContactClicked(this, view) }

        ArabicText.applyDefaultFontToActivity(this)
    }


    private fun onPreviousClicked(activity: ReceiveGiftActivity, view: View) {
        if (activity.binding.giftViewPager.currentItem > 0) {
            activity.binding.giftViewPager.setCurrentItem(activity.binding.giftViewPager.currentItem - 1, true)
        }
    }

    private fun onNextClicked(activity: ReceiveGiftActivity, view: View) {
        // The bound uses pageCount, so with 3 pages next works only from items 0 and 1.
        if (activity.binding.giftViewPager.currentItem < activity.pageCount - 1) {
            activity.binding.giftViewPager.setCurrentItem(activity.binding.giftViewPager.currentItem + 1, true)
        }
    }

    private fun onRetryClicked(activity: ReceiveGiftActivity, view: View) {
        if (!UrlHelper.isNetworkAvailable()) {
            activity.showConnectionErrorDialog()
        }
    }

    private fun onCloseClicked(activity: ReceiveGiftActivity, view: View) {
        activity.finish()
    }

    private fun onContactClicked(activity: ReceiveGiftActivity, view: View) {
        activity.startActivity(Intent(this@ReceiveGiftActivity, ContactUsActivity::class.java))
    }

    fun updateNavigation() {
        val currentPage = binding.giftViewPager.currentItem
        binding.previousButton.visibility = if (currentPage > 0) View.VISIBLE else View.INVISIBLE
        // With a single page both conditions fail, and both arrows become INVISIBLE, which keeps
        // their space in the layout.
        binding.nextButton.visibility = if (currentPage < pageCount - 1) View.VISIBLE else View.INVISIBLE
    }
}
