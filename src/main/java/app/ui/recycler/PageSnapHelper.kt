/*
 * Snaps a LinearLayoutManager list so that an item's leading edge lines up with the start of the
 * padded area, instead of centring it as LinearSnapHelper does. findSnapView picks that item from
 * the first visible one, based on how much of it still shows. calculateDistanceToFinalSnap then
 * returns the scroll needed to bring the item's start to the padding edge. Orientation helpers are
 * created lazily and kept for reuse, and other layout managers fall back to LinearSnapHelper's own
 * choice.
 */
package app.ui.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class PageSnapHelper : LinearSnapHelper() {
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    private fun distanceToCenter(view: View, helper: OrientationHelper): Int {
        // Measures the item's start offset from the padded start: decorated start 40 with 16 px
        // padding gives a 24 px scroll.
        return helper.getDecoratedStart(view) - helper.startAfterPadding
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager,
                                     targetView: View): IntArray? {
        // Returns {dx, dy}; an axis the layout manager cannot scroll stays at 0.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
             out[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    // Snaps to the first visible item when enough of it is shown, otherwise to the next one.
    private fun findCenterView(layoutManager: RecyclerView.LayoutManager,
                               helper: OrientationHelper):
            View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }

        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val isLastItem = (layoutManager
                .findLastCompletelyVisibleItemPosition()
                == layoutManager.itemCount - 1 )
        // There is no snap target when nothing is visible or the last item is already fully
        // visible, so the list can rest at its end without being pulled back.
        if (firstVisibleItem == RecyclerView.NO_POSITION || isLastItem) {
            return null
        }

        var child: View? = null
        child = layoutManager.findViewByPosition(firstVisibleItem)
        // For example, with 400 px items, a first item whose end is at 250 still shows at least
        // half (250 >= 200) and is kept; at 150 the next item is chosen instead.
        return if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
            child
        } else {
            if (layoutManager
                            .findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                null
            } else layoutManager.findViewByPosition(firstVisibleItem + 1)
        }
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // Created on first use and returned on every later call.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // The scroll axis decides which helper measures the items.
        return if (layoutManager is LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                findCenterView(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                findCenterView(layoutManager, getVerticalHelper(layoutManager))
            }
        } else {
            super.findSnapView(layoutManager)
        }
    }

}
