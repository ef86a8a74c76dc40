/*
 * create is the way in: it hands the shelf and content to a new sheet. onCreate closes a sheet
 * that has no content, and onCreateView builds the layout from BottomSheetDetailBinding, sets the
 * title and fills the product list. onStart runs after the view exists and opens the sheet fully
 * when the screen is in landscape.
 */
package com.taldedor.player.utils.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.ProductListAdapter2
import app.resources.StringResources
import app.resources.StyleResources
import app.ui.binding.BottomSheetDetailBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sheet that opens on a tap on a library book: the products (formats) of the content, each with
 * its open, download, upload and share actions (ProductListAdapter2).
 */
class GitProductsBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetDetailBinding
    private var shelf: GitShelf? = null
    private var content: GitContent? = null

    companion object {
        @JvmStatic
        fun create(shelf: GitShelf, content: GitContent): GitProductsBottomSheet {
            val sheet = GitProductsBottomSheet()
            sheet.shelf = shelf
            sheet.content = content
            return sheet
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for the sheet's dialog to use
        // it.
        setStyle(STYLE_NORMAL, StyleResources.SheetDialog)
        // Shelf and content are not kept across a recreation, so a recreated sheet closes.
        if (content == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetDetailBinding.inflate(inflater, container, false)

        // The sheet gets a 20dp margin on each side and wraps its content height.
        val horizontalMargin = ScreenUtils.dpToPx(requireContext(), 20f)
        // The root gets new CoordinatorLayout params, which replace whatever params the inflated
        // layout gave it.
        val layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0)
        binding.root.layoutParams = layoutParams
        dialog?.window?.setWindowAnimations(StyleResources.DialogAnimation)

        binding.btnBack.visibility = View.GONE
        binding.lytNeverShow.visibility = View.GONE
        binding.lytWaiting.visibility = View.GONE
        binding.imgDismiss.setOnClickListener { dismiss() }

        val content = this.content
        // The generic products label is used when the description is empty and also when there is
        // no content.
        binding.txtDialogTitle.text =
            if (content != null && content.description.isNotEmpty()) content.description
            else getString(StringResources.product_lbl_products)

        val activity = activity
        // The adapter needs an AvaaActivity, so in any other activity, or without content, the
        // list stays empty. The file list is copied into a new ArrayList, and a null list becomes
        // an empty one.
        if (content != null && activity is AvaaActivity) {
            binding.rvProductFormats.layoutManager = LinearLayoutManager(activity)
            binding.rvProductFormats.adapter =
                ProductListAdapter2(activity, this, content, ArrayList(content.files ?: emptyList()))
        }

        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtDialogTitle, "IRANSansX-Medium.ttf")
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Show the sheet fully expanded in landscape
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The behaviour belongs to the parent that the bottom sheet dialog wraps around the
            // root view, so the root must already be attached, as it is by onStart.
            val behavior = BottomSheetBehavior.from(binding.root.parent as View)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
