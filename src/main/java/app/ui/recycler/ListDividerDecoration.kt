/*
 * Draws a divider after items of a RecyclerView laid out by a LinearLayoutManager and reserves
 * space for it. The last item gets no divider, and neither does any position for which
 * adapter.b(pos).b() is false. getItemOffsets makes room at the trailing edge of each qualifying
 * item and caches the layout orientation on its first call. onDraw then paints the drawable into
 * that space: across the width for vertical lists and down the height for horizontal ones. The
 * adapter must be a MonthListAdapter, since every pass casts it.
 */
package app.ui.recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a3.MonthListAdapter
import kotlin.math.roundToInt

class ListDividerDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {
    /**
     * Null until the first getItemOffsets call; onDraw reads it and treats any value other than
     * VERTICAL, including null, as horizontal.
     */
    private var orientation: Int? = null
    /**
     * One rectangle reused for every child on each draw pass.
     */
    private val bounds = Rect()

    private fun drawHorizontalDividers(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        var left: Int
        var right: Int

        // With clipToPadding, the divider spans only the content area and drawing is clipped to
        // it; for example, width 1080 with 16 px side padding gives left 16 and right 1064.
        // Otherwise it spans the full width.
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(left, view.paddingTop, right, view.height - view.paddingBottom)
        } else {
            left = 0
            right = view.width
        }

        var c = view.childCount
        for (i in 0 until c) {
            val child = view.getChildAt(i)
            val childAdapterPosition = view.getChildAdapterPosition(child)

            if (childAdapterPosition == RecyclerView.NO_POSITION ||
                    childAdapterPosition == view.adapter!!.itemCount - 1)
                continue

            if (!(view.adapter as MonthListAdapter).b(childAdapterPosition).b())
                continue

            view.getDecoratedBoundsWithMargins(child, bounds)
            // The divider sits at the bottom edge of the decorated bounds, shifted by any running
            // translation: bounds bottom 300 and translationY 12.4 give bottom 312, so a 2 px tall
            // drawable is drawn from 310 to 312.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            if (divider != null) {
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun drawVerticalDividers(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        var top = 0
        var bottom = 0
        if (view.clipToPadding) {
            top = view.paddingTop
            bottom = view.height - view.paddingBottom
            canvas.clipRect(view.paddingLeft, top, view.width - view.paddingRight, bottom)
        } else {
            top = 0
            bottom = view.height
        }

        val count = view.childCount
        for (i in 0 until count) {
            val child = view.getChildAt(i)
            val childAdapterPosition = view.getChildAdapterPosition(child)

            if (childAdapterPosition == RecyclerView.NO_POSITION ||
                    childAdapterPosition == view.adapter!!.itemCount - 1)
                continue

            if (!(view.adapter as MonthListAdapter).b(childAdapterPosition).b())
                continue

            val layoutManager = view.layoutManager
            layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
            // Same placement on the horizontal axis: the divider's right edge lines up with the
            // item's decorated right edge plus translationX.
            val right = bounds.right + child.translationX.roundToInt()
            if (divider != null) {
                val left = right - divider.intrinsicWidth
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
        }
        canvas.restore()

    }

    private fun getOrientation2(view: RecyclerView): Int {
        if (view.layoutManager is LinearLayoutManager) {
            val layoutManager = view.layoutManager as LinearLayoutManager
            return layoutManager.orientation
        } else {
            throw IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.")
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == null) {
            orientation = getOrientation2(parent)
        }

        val pos = parent.getChildAdapterPosition(view)
        // These skip rules are repeated in both draw methods so that offsets and drawing stay in
        // step; changing one without the others leaves gaps without dividers or dividers without
        // space.
        if (pos == RecyclerView.NO_POSITION || (pos == parent.adapter!!.itemCount - 1)) {
            outRect.setEmpty()
            return
        }

        if (!(parent.adapter as MonthListAdapter).b(pos).b()) {
            outRect.setEmpty()
            return
        }

        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Space is added only on the trailing side, right for horizontal lists and bottom for
        // vertical ones, sized to the drawable's intrinsic dimension.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, divider!!.intrinsicWidth, 0)
        } else {
            outRect.set(0, 0, 0, divider!!.intrinsicHeight)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager or a drawable there is nothing to draw; a vertical list gets
        // horizontal divider lines.
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontalDividers(canvas, parent)
        } else {
            drawVerticalDividers(canvas, parent)
        }
    }
}
