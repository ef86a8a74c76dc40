/*
 * A bottom sheet that shows transport methods in a SnappingRecyclerView and treats the centered
 * method as the current choice, showing its description below. When the apply button is pressed,
 * it passes that choice's index to transportListener. The secondary constructor must supply the
 * activity, the list and the starting position. onCreateView builds the list only when it is
 * non-empty, and a posted call scrolls to the starting position after layout. A sheet restored by
 * the system closes itself in onCreate.
 */
package com.taldedor.player.utils.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.StyleResources
import app.ui.binding.TransportMethodsBinding
import adapters.TransportAdapter
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.TransportMethod
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TransportMethodsBottomSheet() : BottomSheetDialogFragment() {

    /**
     * Set by the secondary constructor, or from the host on restore; setupAdapter reads it.
     */
    lateinit var activity: AvaaActivity
    var transportMethods = ArrayList<TransportMethod>()
    private var selectedPosition = 0
    private lateinit var binding: TransportMethodsBinding
    private var adapter : TransportAdapter? = null
    /**
     * selectedPosition must be a valid index when the sheet is constructed. An empty list throws
     * there even though onCreateView checks the size.
     */
    private lateinit var selectedTransport: TransportMethod
    var transportListener : OnTransportSelectedListener? = null

    constructor(activity: AvaaActivity, transportMethods: ArrayList<TransportMethod>, selectedPosition: Int) : this() {
        this.activity = activity
        this.transportMethods = transportMethods
        this.selectedPosition = selectedPosition
        selectedTransport = transportMethods[selectedPosition]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleResources.SheetDialog)
        // The system recreates a sheet that was showing (after a rotation) through the empty
        // constructor, without its caller's methods and listener, so that one closes.
        if (savedInstanceState != null) {
            activity = requireActivity() as AvaaActivity
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TransportMethodsBinding.inflate(inflater, container, false)

        if(transportMethods.size > 0){
            setupAdapter()
        }

        // indexOf compares with equals, so duplicate equal entries report the first index. The
        // click does not dismiss the sheet.
        binding.btnApplyTransport.setOnClickListener {
            transportListener?.onTransportSelected(
                transportMethods.indexOf(
                    selectedTransport
                )
            )
        }
        binding.imgDismiss.setOnClickListener { dismiss() }
        // These params replace whatever the inflated root had, making it fill the sheet with 20 dp
        // side margins.
        val margin = ScreenUtils.dpToPx(requireContext(), 20f)
        val layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(margin, 0, margin, 0)
        binding.root.layoutParams = layoutParams
        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtDialogTitle, "IRANSansX-Medium.ttf")
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // In landscape the sheet opens fully expanded; the root's parent is the container that
        // BottomSheetBehavior.from reads.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val container = binding.root.parent as View
            val behavior = BottomSheetBehavior.from(container)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupAdapter() {
        adapter = TransportAdapter(activity, transportMethods)
        // With more than one method the end items sit flush. A single method gets half-width
        // margins on both sides so it can sit centered.
        binding.rvTransportMethods.setStickEdges(transportMethods.size > 1)
        // This replaces the layout manager the list made for itself, whose own orientation stays
        // at its horizontal default, matching this one.
        binding.rvTransportMethods.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.rvTransportMethods.adapter = adapter
        // Posted so it runs after layout, when a child exists for scrollToPosition to measure. The
        // distance is counted from the list's own selectedPosition, which this sheet never sets.
        binding.rvTransportMethods.post {
            binding.rvTransportMethods.scrollToPosition(selectedPosition)
        }
        binding.rvTransportMethods.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The choice is updated on every scroll step, not only when the list settles, so it
            // follows whichever child is nearest the center at that moment.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val centerPos = binding.rvTransportMethods.getCenterView()?.let {
                    binding.rvTransportMethods.getChildAdapterPosition(it)
                }
                centerPos?.let {
                    selectedTransport = transportMethods[it]
                    binding.txtDeliveryDescription.text = selectedTransport.description
                    binding.txtDeliveryDescription.visibility =
                        if (StringUtils.isNotEmpty(selectedTransport.description)) View.VISIBLE
                        else View.GONE
                    ArabicText.applyFontToView(binding.txtDeliveryDescription, "IRANSansX-Regular.ttf")
                }
            }
        })
    }

    interface OnTransportSelectedListener {
        fun onTransportSelected(position: Int)
    }
}
