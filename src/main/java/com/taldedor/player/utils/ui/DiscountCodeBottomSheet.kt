/*
 * Shows a bottom sheet where the user types a discount code and hands it to a listener, either
 * from the keyboard's Done action or from the apply button; both paths refuse an empty field and
 * dismiss the sheet after submitting. The caller builds it with the two-argument constructor, sets
 * `discountCodeListener` and shows it. After the system recreates it through the empty
 * constructor, `onCreate` rebinds the host activity and closes the sheet at once. In landscape,
 * `onStart` opens the sheet fully.
 */
package com.taldedor.player.utils.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.binding.DiscountCodeSheetBinding
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources.StringResources
import app.resources.StyleResources

class DiscountCodeBottomSheet() : BottomSheetDialogFragment() {
    // Renamed on the JVM so it does not clash with Fragment.getActivity()
    @get:JvmName("getHostActivity") lateinit var activity: AvaaActivity
    /**
     * Only the two-argument constructor sets this, so a recreated sheet keeps the default `false`.
     */
    private var showDescription = false
    private lateinit var binding: DiscountCodeSheetBinding
    /**
     * While this is null, submitting a code only dismisses the sheet.
     */
    var discountCodeListener: DiscountCodeListener? = null

    constructor(activity: AvaaActivity, showDescription: Boolean) : this() {
        this.activity = activity
        this.showDescription = showDescription
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleResources.SheetDialog)
        // The system recreates a sheet that was showing (after a rotation) through the empty
        // constructor, without its caller's listener, so that one closes.
        if (savedInstanceState != null) {
            // The lateinit property is unset after recreation, so it is read back from the host,
            // which must be an `AvaaActivity` or the cast throws.
            activity = requireActivity() as AvaaActivity
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiscountCodeSheetBinding.inflate(inflater, container, false)

        // `activity` must already be set here, which the two-argument constructor or the
        // recreation branch in `onCreate` ensures.
        binding.txtDialogTitle.text =
            activity.getString(StringResources.shop_lbl_apply_discount_code)

        if (!showDescription) {
            binding.lytDescription.visibility = View.GONE
        } else {
            binding.lytDescription.visibility = View.VISIBLE
        }

        binding.edtDiscountCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Surrounding spaces are trimmed, so a field holding only spaces counts as empty.
                val code =
                    binding.edtDiscountCode.text.toString().trim().toString()
                if (code.isEmpty())
                    // Returning false leaves the Done action unconsumed, so the keyboard's default
                    // handling runs and the sheet stays open.
                    return@setOnEditorActionListener false

                discountCodeListener?.onCodeSubmitted(code)
                dismiss()

                return@setOnEditorActionListener true
            }

            false
        }

        // Horizontal margins around the sheet content
        val margin = ScreenUtils.dpToPx(requireContext(), 20F)
        val params =
            CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        params.setMargins(margin, 0, margin, 0)
        binding.root.layoutParams = params

        dialog?.window?.setWindowAnimations(StyleResources.DialogAnimation)

        binding.imgDismiss.setOnClickListener {
            dismiss()
        }

        binding.btnApplyDiscount.setOnClickListener {
            // This check reads the field as typed, without trimming, and the same untrimmed text
            // is what gets submitted.
            if (StringUtils.isNullOrEmpty(binding.edtDiscountCode.text.toString()))
                return@setOnClickListener

            discountCodeListener?.onCodeSubmitted(binding.edtDiscountCode.text.toString())
            dismiss()
        }


        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtDialogTitle, "IRANSansX-Medium.ttf")

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Expand bottom sheet in landscape mode
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The inflated root sits inside the sheet container, whose layout params must hold a
            // `BottomSheetBehavior`; otherwise `from` throws.
            val bottomSheet = binding.root.parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Forces the full height rather than the collapsed state, which in a short landscape
            // window could cut off the input and button.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Implemented by the caller; it receives each non-empty code once, just before the sheet
     * dismisses.
     */
    interface DiscountCodeListener {
        fun onCodeSubmitted(code: String)
    }
}
