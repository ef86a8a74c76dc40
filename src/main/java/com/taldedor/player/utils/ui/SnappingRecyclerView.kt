/*
 * A RecyclerView that snaps one item to its center and reports that item to a listener once
 * scrolling stops. A scroll listener keeps the drag, settle and fling flags that
 * dispatchTouchEvent also reads. When the list goes idle, it snaps the child nearest the center
 * into place and then calls notifySelectionChanged. Each onScrolled call runs updateChildViews,
 * which resets the end margins and shows the border view only on the centered child. Axis geometry
 * goes through OrientationHelper, so setOrientation (called from initView) must run before
 * anything that dereferences orientationHelper.
 */
package com.taldedor.player.utils.ui

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.taldedor.player.utils.ScreenUtils
import info.androidhive.fontawesome.FontTextView
import java.util.WeakHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SnappingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Set by a DRAGGING state seen before any SETTLING, or by fast touches in dispatchTouchEvent.
     * While it is true, ACTION_UP does not snap to the touched child; going idle clears it after
     * one snap.
     */
    private var isFlinging = false
    private var isDragging = false
    /**
     * This is the last state seen by the scroll listener. The first snap in
     * onChildAttachedToWindow waits for idle, and fling detection compares against DRAGGING.
     */
    private var scrollState: Int = SCROLL_STATE_IDLE
    private var lastTouchTime = 0L
    private val handler = Handler()
    private var scaleEnabled: Boolean = false

    private var orientation: Orientation = Orientation.HORIZONTAL
    private var orientationHelper: OrientationHelper? = null

    private var selectionListener: OnViewSelectedListener? = null
    private var stickEdges = false
    private var looping = false

    /**
     * Adapter position of the last centered item. The listener fires only when a new center
     * differs from it, and scrollToPosition measures its distance from it.
     */
    private var selectedPosition: Int = 0
    private var initialized = false
    /**
     * Weak keys let recycled child views that are discarded be collected without clearing the map.
     */
    private val baseMargins = WeakHashMap<View, IntArray>()

    init {
        initView()
    }

    private fun attachScrollListeners() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // isDragging is set only by SETTLING, so a DRAGGING state with no SETTLING since
                // the last idle marks a fling. On idle, a centered view that is off by even a
                // pixel is snapped again where the list can move, which starts a new scroll that
                // ends in another idle.
                when (newState) {
                    SCROLL_STATE_IDLE -> {
                        if(isFlinging) snapToView(getCenterView())
                        isFlinging = false
                        isDragging = false
                        getCenterView()?.let {
                            if(getNormalizedDistance(it) > 0f)
                                snapToView(getCenterView())
                        }
                        notifySelectionChanged()
                    }

                    SCROLL_STATE_DRAGGING -> {
                        if(!isDragging) isFlinging = true
                    }

                    SCROLL_STATE_SETTLING -> {
                        isDragging = true
                    }
                }
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateChildViews()
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * scrollOffset is a coordinate in this view's own space (a touch x/y or the center location),
     * not a scroll offset. The comparison is strict, so on a tie the lower child index wins.
     * Example: centers 100, 300 and 500 with scrollOffset 280 give offsets -180, 20 and 220, so
     * the middle child is returned.
     */
    private fun findChildNearest(scrollOffset: Int): View? {
        if (childCount <= 0)
            return null

        var minOffset = 9999
        var closestView: View? = null
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val childOffset = orientationHelper!!.getCenter(child).toInt() - scrollOffset

            if (abs(childOffset) < abs(minOffset)) {
                minOffset = childOffset
                closestView = child
            }
        }

        return closestView
    }

    /**
     * It is 0 only when the two centers match exactly. Example: a list 1000 px wide (center 500)
     * and a child 200 px wide centered at 560 give 60 / (500 + 200) ≈ 0.086.
     */
    private fun getNormalizedDistance(view: View): Float {
        val centerLocation = getCenterLocation().toFloat()
        val centerView = orientationHelper!!.getCenter(view)
        val min = max(centerLocation, centerView) - min(centerLocation, centerView)
        return min / (centerLocation + orientationHelper!!.getSize(view))
    }

    /**
     * Positive when the child lies right of or below the center; that signed value is exactly the
     * scroll amount that centers it.
     */
    private fun getOffsetFromCenter(view: View): Int {
        return orientationHelper!!.getCenter(view).toInt() - getCenterLocation()
    }

    private fun initView() {
        setHasFixedSize(true)
        setOrientation(orientation)
        attachScrollListeners()
        clipChildren = false
        clipToPadding = false
    }

    private fun notifySelectionChanged() {
        val centerView = getCenterView() ?: return

        val currentPos = getChildAdapterPosition(centerView)
        if (selectionListener != null && currentPos != selectedPosition) {
            selectionListener!!.onViewSelected(centerView, currentPos)
        }

        selectedPosition = currentPos
    }

    /**
     * stopScroll cancels any running fling or settle, so the new smooth scroll starts from where
     * the list is now. A null view does nothing.
     */
    private fun snapToView(view: View?) {
        if (view != null) {
            stopScroll()
            val offset = getOffsetFromCenter(view)
            // An item that the list's end keeps off center is left there: a scroll that cannot
            // move would end idle at once and snap again, frame after frame.
            val canMove = if (orientation == Orientation.VERTICAL) canScrollVertically(offset) else canScrollHorizontally(offset)
            if (offset != 0 && canMove) {
                smoothScrollByOffset(offset)
            }
        }
    }

    private fun getCenterLocation(): Int {
        return if (orientation == Orientation.VERTICAL) measuredHeight / 2 else measuredWidth / 2
    }

    private fun getScrollOffset(): Int {
        return if (orientation == Orientation.VERTICAL) computeVerticalScrollOffset() else computeHorizontalScrollOffset()
    }

    private fun smoothScrollByOffset(offset: Int) {
        if (orientation == Orientation.VERTICAL) {
            super.smoothScrollBy(0, offset)
        } else {
            super.smoothScrollBy(offset, 0)
        }
    }

    /**
     * Each child is cast to ViewGroup, so item layouts must be ViewGroups.
     */
    private fun updateChildViews() {
        val childCount = childCount
        for (idx in 0 until childCount) {
            val viewInPos = getChildAt(idx) as ViewGroup
            val borderView = viewInPos.findViewById<CircularImageView>(ViewIds.borderView)
            val btnTransparent = viewInPos.findViewById<FontTextView>(ViewIds.btnTransparent)
            setMarginsForChild(viewInPos)
            if (scaleEnabled) {
                getNormalizedDistance(viewInPos)
                viewInPos.scaleX = 1f
                viewInPos.scaleY = 1f
                borderView?.scaleX = 1f
                borderView?.scaleY = 1f
            }
            borderView?.visibility = if(viewInPos == getCenterView()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The first and last adapter items get extra start and end margins so they can reach the
     * center. Without stickEdges that margin is half the list's size; with stickEdges it is zero
     * and the ends sit flush. Other items get their base margins back. Example: in a horizontal
     * list 1000 px wide that does not stick, position 0 gets a start margin of 500, which leaves
     * room to scroll its center to the list's center.
     */
    private fun setMarginsForChild(view: View) {
        val layoutManager = layoutManager ?: return
        val lastIdx = layoutManager.itemCount - 1
        val childIdx: Int = getChildAdapterPosition(view)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // A view's own margins, kept from the first time it is seen, so that a recycled end item
        // bound again to a middle position gets them back.
        val base = baseMargins.getOrPut(view) { intArrayOf(lp.marginStart, lp.topMargin, lp.marginEnd, lp.bottomMargin) }
        var left = base[0]
        var right = base[2]
        var top = base[1]
        var bottom = base[3]
        if (orientation == Orientation.VERTICAL) {
            if (stickEdges) {
                if (childIdx == 0) {
                    top = 0
                }
                if (childIdx == lastIdx) {
                    bottom = 0
                }
            } else {
                if (childIdx == 0) {
                    top = getCenterLocation()
                }
                if (childIdx == lastIdx) {
                    bottom = getCenterLocation()
                }
            }
        } else if (stickEdges) {
            if (childIdx == 0) {
                left = 0
            }
            if (childIdx == lastIdx) {
                right = 0
            }
        } else {
            if (childIdx == 0) {
                left = getCenterLocation()
            }

            if (childIdx == lastIdx) {
                right = getCenterLocation()
            }
        }
        // left and right hold start and end values. In RTL, start is on the right, so they are
        // swapped before being written as absolute margins.
        if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            lp.setMargins(right, top, left, bottom)
        } else {
            lp.setMargins(left, top, right, bottom)
        }
        if (!view.isInLayout) {
            view.requestLayout()
        }
    }

    fun setScaleEnabled(scaleEnabled: Boolean) {
        this.scaleEnabled = scaleEnabled
    }

    /**
     * On ACTION_UP with no fling flagged, a touch nearest a child other than the centered one
     * snaps that child to center. The event is then consumed, so the child never sees the release:
     * tapping the item right of center scrolls it into place instead of clicking it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Touch events arriving within 20 ms of each other while dragging count as a fling.
        val currentTime = System.currentTimeMillis()
        if(isDragging && scrollState == SCROLL_STATE_DRAGGING && (currentTime - lastTouchTime) < 20L)
        {
            isFlinging = true
        }
        lastTouchTime = currentTime
        val nearestChild =
            findChildNearest(if (orientation == Orientation.VERTICAL) event.y.toInt() else event.x.toInt())
        if(!isFlinging && event.action == MotionEvent.ACTION_UP && nearestChild != getCenterView())
        {
            snapToView(nearestChild)
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    fun getCenterView(): View? {
        return findChildNearest(getCenterLocation())
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Only the first child attached while idle triggers this, so the initial layout starts with an
     * item aligned and margins applied.
     */
    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        if (!initialized && scrollState == SCROLL_STATE_IDLE) {
            initialized = true
            snapToView(getCenterView())
            updateChildViews()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Taking the touch stream whenever the touch is nearest a non-centered child means only the
     * centered item receives touches directly.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val nearestChild =
            findChildNearest(if (orientation == Orientation.VERTICAL) event.y.toInt() else event.x.toInt())
        if (nearestChild != getCenterView()) {
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Replaces RecyclerView's jump with a smooth scroll over an estimated distance: the position
     * difference times (first child's size + 3 dp). Example: going from 0 to 3 with 200 px items,
     * where 3 dp comes to 6 px, scrolls 3 × 206 = 618 px. It needs an attached child, and it does
     * not update selectedPosition; notifySelectionChanged does that on idle.
     */
    override fun scrollToPosition(position: Int) {
        smoothScrollByOffset((position - selectedPosition) * (orientationHelper!!.getSize(getChildAt(0)) + ScreenUtils.dpToPx(context, 3f)))
    }

    fun setOnViewSelectedListener(listener: OnViewSelectedListener?) {
        selectionListener = listener
    }

    /**
     * Installs a new non-reversed LinearLayoutManager whose orientation constants (horizontal 0,
     * vertical 1) match the enum values.
     */
    fun setOrientation(orientation: Orientation) {
        this.orientation = orientation
        orientationHelper = OrientationHelper(this.orientation)
        layoutManager = LinearLayoutManager(context, this.orientation.getValue(), false)
    }

    /**
     * Changes only the stored value used for change detection and scrollToPosition; it does not
     * scroll.
     */
    fun setSelectedPosition(index: Int) {
        selectedPosition = index
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
    }

    /**
     * Margins on attached children are reapplied right away; later children get them when
     * updateChildViews next runs.
     */
    fun setStickEdges(stickEdges: Boolean) {
        this.stickEdges = stickEdges
        updateChildViews()
    }

    enum class Orientation private constructor(value: Int) {
        HORIZONTAL(0), VERTICAL(1);

        private var value: Int

        init {
            this.value = value
        }

        fun getValue(): Int {
            return value
        }
    }

    interface OnViewSelectedListener {
        fun onViewSelected(view: View?, position: Int)
    }

    /**
     * view.x and view.y include translation, so centers follow where a child is drawn.
     */
    private class OrientationHelper internal constructor(private val orientation: Orientation) {
        fun getStart(view: View): Float {
            return if (orientation === Orientation.VERTICAL) view.y else view.x
        }

        fun getCenter(view: View): Float {
            return getStart(view) + getSize(view) / 2
        }

        fun getSize(view: View): Int {
            return if (orientation === Orientation.VERTICAL) view.height else view.width
        }

    }

    companion object
}
