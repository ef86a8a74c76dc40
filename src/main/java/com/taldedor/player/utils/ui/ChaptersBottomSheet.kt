/*
 * Shows a product's chapters in a bottom sheet dialog, with a list and a download-all action.
 * onCreate reads the parcelled product from the arguments. onCreateView builds the list through
 * setElementValues, which makes a ChapterAdapter over product.lazyChapters and registers
 * messageReceiver on the MessageBus for message id 4. Each such message checks whether any chapter
 * still lacks a local file, and when none does, the sheet closes after a short delay. The receiver
 * is unregistered in onDestroy, and onDismiss hands control back to the adapter through
 * attachReceivers.
 */
package com.taldedor.player.utils.ui

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.StyleResources
import app.ui.binding.BottomSheetDownloadTocsBinding
import adapters.ChapterAdapter
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import events.EventHandler
import events.MessageBus

/**
 * The caller builds this with create(), which sets the "product" argument; mActivity is the host
 * activity.
 */
class ChaptersBottomSheet : BottomSheetDialogFragment() {

    /**
     * Null until setElementValues runs, so the download-all click and onDismiss do nothing through
     * their null-checked calls before then.
     */
    var adapter: ChapterAdapter? = null

    private lateinit var binding: BottomSheetDownloadTocsBinding
    private lateinit var mActivity: AvaaActivity
    private lateinit var product: GitProduct


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host, also for a sheet that the system recreates without create() after a rotation.
        mActivity = requireActivity() as AvaaActivity
        val bundle = this.arguments
        if (bundle != null) {
            // API 33 and above use the typed getParcelable overload, and older versions use the
            // deprecated untyped one. A missing key returns from onCreate before the setStyle call
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                product =
                    bundle.getParcelable("product", GitProduct::class.java) ?: return
            } else {
                @Suppress("DEPRECATION")
                product =
                    bundle.getParcelable("product") ?: return
            }
        }
        setStyle(0, StyleResources.SheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetDownloadTocsBinding.inflate(inflater, container, false)

        // 20 dp converted to pixels and used as left and right margins, so the sheet sits inset
        // from the screen edges.
        val margin: Int = ScreenUtils.dpToPx(requireContext(), 20f)
        val lh: CoordinatorLayout.LayoutParams =
            CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lh.setMargins(margin, 0, margin, 0)
        binding.root.layoutParams = lh

        // The dialog and its window are null-checked, so nothing changes if either is absent at
        // this point.
        this.dialog?.window?.setWindowAnimations(StyleResources.DialogAnimation)
        setStyle(STYLE_NO_FRAME, StyleResources.SheetDialog)

        binding.apply {
            lytWaiting.visibility = View.VISIBLE
            imgDismiss.setOnClickListener { dismiss() }
            txtDownloadAllItems.setOnClickListener { adapter?.queueDownloads() }
        }
        // Must follow inflation, because setElementValues reads binding.rvTocs and
        // binding.lytWaiting. It hides the waiting layout just shown above in the same pass.
        setElementValues()

        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtDialogTitle, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(binding.txtDownloadAllItems, "IRANSansX-Medium.ttf")

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageBus.getInstance().unregister(messageReceiver)
    }

    // Dismisses the sheet shortly after every chapter has a local file.
    private val messageReceiver: EventHandler = EventHandler { messageId, _ ->
        when (messageId) {
            4 -> {
                // True when at least one chapter has no local file. An empty chapter list gives
                // false, so the sheet would close.
                val propBool = product.lazyChapters.any { it.localFile == null }
                if (!propBool) {
                    // lifecycleScope cancels the delayed dismiss if the fragment is destroyed
                    // within the 300 ms.
                    lifecycleScope.launch {
                        delay(300)
                        dismiss()
                    }
                } else
                    return@EventHandler false
            }
        }
        // Both branches give false back to the bus.
        false
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super.onDismiss, so the adapter attaches its receivers before the dialog
        // teardown continues.
        adapter?.attachReceivers()
        super.onDismiss(dialog)
    }

    private fun setElementValues() {
        adapter = ChapterAdapter(mActivity, product.lazyChapters)
        val rvTocs = binding.rvTocs
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvTocs.layoutManager = layoutManager
        rvTocs.adapter = adapter
        binding.lytWaiting.visibility = View.GONE
        // Registration happens on every onCreateView, while unregistration happens only in
        // onDestroy.
        MessageBus.getInstance().register(messageReceiver, 4)
    }

    override fun onStart() {
        super.onStart()
        // In landscape the sheet starts fully expanded. The parent of binding.root is the view
        // that carries the BottomSheetBehavior, and it is attached to the dialog by onStart.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val dialog = binding.root.parent as View
            val behavior = BottomSheetBehavior.from<View>(dialog)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {
        fun create(mActivity: AvaaActivity, product: GitProduct): ChaptersBottomSheet {
            val fragment = ChaptersBottomSheet()
            val args = Bundle()
            args.putParcelable("product", product)
            fragment.arguments = args
            // onCreate overwrites this with requireActivity(), so the value passed here lasts only
            // until then.
            fragment.mActivity = mActivity

            return fragment


        }

    }
}
