/*
 * Shows a full-screen, swipeable gallery of the ContentImage items passed in the launching intent.
 * onCreate reads the image list, the start index, the orientation and an isFree flag from the
 * extras. It builds an ImageAdapter and hands it to setupViewPager, which binds the pager and sets
 * up the slider indicator that follows it. The back button only finishes the activity.
 */
package com.taldedor.player.activity

import adapters.ImageAdapter
import android.content.res.Configuration
import android.net.Uri
import com.taldedor.player.data_access.structure.ContentImage
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import com.taldedor.player.PreferenceStore
import app.ui.binding.FullScreenImageBinding
import app.resources.ColorRes

class ImageViewerActivity : AvaaActivity() {

    private lateinit var binding: FullScreenImageBinding
    private lateinit var adapter: ImageAdapter

    /**
     * Indicator colors for unselected and selected slides; they are resolved once in onCreate,
     * before setupViewPager uses them.
     */
    private var grayColor: Int = 0
    private var selectedColor: Int = 0
    /**
     * Page shown first. It comes from the currentImage extra; without that extra it is the last
     * index in right-to-left languages and 0 otherwise, so 6 images in RTL start at index 5.
     */
    private var currentIndex: Int = 0

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FullScreenImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        grayColor = getColorCompat(ColorRes.gray_bg)
        selectedColor = getColorCompat(ColorRes.gray_selected)

        val screenOrientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_UNDEFINED)
        // In landscape only the back button is rotated, by 90 degrees; the same orientation value
        // is also passed on to ImageAdapter.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.btnBack.rotation = 90f
        }
        binding.imgSliderViewPager.visibility = View.VISIBLE

        val list = intent.getParcelableArrayListExtra<ContentImage>("images")
        val defaultIndex = if (PreferenceStore.getInstance().isRtlLanguage) (list!!.size - 1) else 0
        currentIndex = intent.getIntExtra("currentImage", defaultIndex)

        // With a null or empty list no adapter is created and setupViewPager is skipped, leaving
        // the pager empty.
        if (!list.isNullOrEmpty()) {
            adapter = ImageAdapter(list, screenOrientation)
            setupViewPager()
        }

        binding.btnBack.setOnClickListener { v -> onBackButtonClick(this, v) }

        val isFree = intent.getBooleanExtra("isFree", true)
        // setFlags with FLAG_SECURE as the mask clears the flag for free content and sets it
        // otherwise, which keeps paid images out of screenshots and non-secure displays.
        window.setFlags(if (isFree) 0 else WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun onBackButtonClick(activity: ImageViewerActivity, view: View) {
        activity.finish()
    }

    private fun setupViewPager() {
        binding.imgSliderViewPager.adapter = adapter
        // Passing false jumps straight to the start page without a scroll animation.
        binding.imgSliderViewPager.setCurrentItem(currentIndex, false)

        // A single image needs no indicator, so it is hidden when itemCount is 0 or 1.
        binding.viewPagerIndicator.visibility = if (adapter.itemCount <= 1) View.GONE else View.VISIBLE
        binding.viewPagerIndicator.setSliderColor(selectedColor, grayColor)
        binding.viewPagerIndicator.setSlideMode(4)
        binding.viewPagerIndicator.setIndicatorStyle(4)
        binding.viewPagerIndicator.setSliderHeight(20f)
        binding.viewPagerIndicator.setSliderWidth(20f, 50f)

        binding.viewPagerIndicator.setupWithViewPager(binding.imgSliderViewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.imgSliderViewPager.unregisterOnPageChangeCallback(EmptyPageCallback())
    }

    class EmptyPageCallback() : ViewPager2.OnPageChangeCallback()
}
