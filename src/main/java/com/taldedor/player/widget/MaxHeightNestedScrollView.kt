package com.taldedor.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * A [NestedScrollView] variant with a configurable maximum measured height.
 */
class MaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Zero or negative means no cap, and the parent's height spec is then passed through
     * unchanged.
     */
    private var maxHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // The cap replaces the parent's height spec, limited to the parent's size when it has one. With maxHeight 400, 1000px of
            // content measures at 400 and scrolls, and 200px of content measures at 200.
            val parentSize = View.MeasureSpec.getSize(heightMeasureSpec)
            val cap = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, parentSize)
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(cap, View.MeasureSpec.AT_MOST)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** Sets the maximum measured height in pixels. */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // Remeasures so the new cap takes effect.
        requestLayout()
    }
}
