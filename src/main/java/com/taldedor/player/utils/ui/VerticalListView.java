/*
 * A vertically scrolling list that builds child views from an adapter and recycles them. Touches
 * go to a gesture detector that turns drags into changes of scrollOffset and flings into a
 * Scroller. Each layout pass clamps the offset, moves children that would end up fully off screen
 * into a reuse queue, adds children at either edge to fill the gap, and shifts all children by the
 * difference from the previous pass. A data change rebuilds the children and keeps the scroll
 * position, while invalidation resets the list to the top.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class VerticalListView extends CustomListView {
    public boolean scrollable = true;
    protected Scroller scroller;
    /**
     * Scroll position requested by gestures or the Scroller, in pixels from the top of the
     * content.
     */
    protected int scrollOffset;
    /**
     * Scroll position applied by the last layout pass; its difference from scrollOffset is how far
     * the children move.
     */
    protected int layoutOffset;

    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private GestureDetector gestureDetector;
    /**
     * Adapter index of the item just above the first child, so child i shows item firstPosition +
     * 1 + i, and -1 means the first child is item 0.
     */
    private int firstPosition = -1;
    /**
     * Adapter index of the next item to add below the last child.
     */
    private int bottomPosition = 0;
    /**
     * Stays unbounded until the last adapter item has been added, so the bottom does not limit
     * scrolling before then.
     */
    private int maxScroll = Integer.MAX_VALUE;
    /**
     * Top of the first child before the current shift is applied. It goes down when items are
     * added above and up when the top item is recycled.
     */
    private int contentTop = 0;
    /**
     * Views that left the screen, handed back to the adapter as convertView. poll returns null
     * when the queue is empty, and the adapter then creates a new view.
     */
    private Queue recycleQueue = new LinkedList();
    /**
     * Set by the observer and consumed by the next onLayout, so the children are rebuilt inside a
     * layout pass.
     */
    private boolean dataChanged = false;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (VerticalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation drops all children and scroll state and returns the list to the top.
            reset(); // Reset everything
            invalidate();
            requestLayout();
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private View selectedView;
        private int selectedIndex;

        // This function checks that user's finger is on the view WITHOUT exceeding its borders!
        private boolean isPointInside(MotionEvent event, View view) {
            Rect viewRect = getScreenBounds(view);
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();

            return viewRect.contains(eventX, eventY);
        }

        private Rect getScreenBounds(View view) {
            Rect bounds = new Rect();
            int[] location = new int[2];

            view.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];

            bounds.set(x, y, x + view.getWidth(), y + view.getHeight());

            return bounds;
        }

        // Clears the selection on every child and remembers the last child under the event's raw
        // screen point. If none matches, the previous selectedView stays.
        private void selectChildUnder(MotionEvent event) {
            for (int i = 0; i < getChildCount(); ++i) {
                View view = getChildAt(i);
                view.setSelected(false);
                if (isPointInside(event, view)) {
                    selectedView = view;
                    selectedIndex = i;
                }
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            selectChildUnder(e);
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
            return stopFling(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return startFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            selectedView = null;
            selectChildUnder(e);
            if (selectedView != null && onItemLongClickListener != null) {
                // The child index becomes an adapter position through firstPosition.
                onItemLongClickListener.onItemLongClick(VerticalListView.this, selectedView, firstPosition + 1 + selectedIndex, adapter.getItemId(firstPosition + 1 + selectedIndex));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            selectChildUnder(e1);
            synchronized (VerticalListView.this) {
                // Dragging up gives a positive distanceY, which raises the offset and moves the
                // content up; the next layout clamps it.
                scrollOffset += (int) distanceY;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            selectedView = null;
            selectChildUnder(e);
            if (selectedView != null && onItemClickListener != null) {
                onItemClickListener.onItemClick(VerticalListView.this, selectedView, firstPosition + 1 + selectedIndex, adapter.getItemId(firstPosition + 1 + selectedIndex));
            }
            if (selectedView != null && onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(VerticalListView.this, selectedView, firstPosition + 1 + selectedIndex, adapter.getItemId(firstPosition + 1 + selectedIndex));
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            selectChildUnder(e);
            return false;
        }
    };

    public VerticalListView(Context myContext, AttributeSet attrs) {
        super(myContext, attrs);
        initialize();
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without params fill the list, and measuring below caps them at the list's
            // size.
            params = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
        }

        // Adding in layout avoids requesting another layout while one is running.
        addViewInLayout(child, viewPos, params, true);

        final int itemWidth = getWidth();
        child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void fillViews(int direction) {
        View lastChild = getChildAt(getChildCount() - 1);
        // Bottom is filled first, then top, from the current child edges. direction is the shift
        // onLayout applies afterwards, so the checks use post-shift positions.
        fillBottom((lastChild != null) ? lastChild.getBottom() : 0, direction);
        View firstChild = getChildAt(0);
        fillTop((firstChild != null) ? firstChild.getTop() : 0, direction);
    }

    private void fillBottom(int bottomEdge, int direction) {
        while (bottomEdge + direction < getHeight() && bottomPosition < adapter.getCount()) {
            View newBottomChild = adapter.getView(bottomPosition, (View) recycleQueue.poll(),
                    VerticalListView.this);
            addAndMeasureChild(newBottomChild, -1);
            bottomEdge += newBottomChild.getMeasuredHeight();
            if (bottomPosition == adapter.getCount() - 1) {
                // Adding the last item fixes the scroll limit: layoutOffset 0, a bottom edge of
                // 1500 and a height of 1000 give 500.
                maxScroll = layoutOffset + bottomEdge - getHeight();
            }
            // Content shorter than the view allows no scrolling.
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            bottomPosition++;
        }
    }

    private void fillTop(int topEdge, int direction) {
        // Adds items above while the predicted top edge is still below the view's top and an
        // earlier item exists.
        while (topEdge + direction > 0 && firstPosition >= 0) {
            View newTopChild = adapter.getView(firstPosition, (View) recycleQueue.poll(),
                    VerticalListView.this);
            addAndMeasureChild(newTopChild, 0);
            topEdge -= newTopChild.getMeasuredHeight();
            firstPosition--;
            // Keeps contentTop at the new first child's top so that positionChildren stacks from
            // the right place.
            contentTop -= newTopChild.getMeasuredHeight();
        }
    }

    private synchronized void initialize() {
        firstPosition = -1;
        bottomPosition = 0;
        contentTop = 0;
        layoutOffset = 0;
        scrollOffset = 0;
        maxScroll = Integer.MAX_VALUE; // We have not decided the edges yet
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(),
                gestureListener);
    }

    private void positionChildren(int direction) {
        int childCount = getChildCount();
        if (childCount > 0) {
            // Children are stacked edge to edge from the shifted contentTop using their last
            // measured heights.
            contentTop += direction;
            int topEdge = contentTop;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                final int childHeight = child.getMeasuredHeight();
                child.layout(0, topEdge, child.getMeasuredWidth(), topEdge
                        + childHeight);
                topEdge += childHeight; // This item's bottom
                // is next item's top
            }
        }
    }

    private void recycleOffscreenViews(int direction) {
        View topChild = getChildAt(0);
        // We only want the first and last children. The others must be visible
        while (topChild != null && topChild.getBottom() + direction <= 0) {
            // This child is sitting totally above the view, recycle it
            contentTop += topChild.getMeasuredHeight();
            // contentTop moves down by the removed height, since the next child becomes the first.
            recycleQueue.offer(topChild);
            removeViewInLayout(topChild);
            firstPosition++;
            topChild = getChildAt(0);
        }
        View bottomChild = getChildAt(getChildCount() - 1);
        // Recycle the bottom items
        while (bottomChild != null && bottomChild.getTop() + direction >= getHeight()) {
            // Removed bottom items return their positions to fillBottom through the decrement.
            recycleQueue.offer(bottomChild);
            removeViewInLayout(bottomChild);
            bottomPosition--;
            bottomChild = getChildAt(getChildCount() - 1);
        }
    }

    private synchronized void reset() {
        initialize();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector sees every event, even ones a child handled, so touches on children
        // still drive selection and scrolling.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    protected boolean stopFling(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    protected boolean startFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (VerticalListView.this) {
            // Velocity is negated so that a downward fling lowers the offset. The range allows
            // slightly below zero, which onLayout clamps to 0.
            scroller.fling(0, scrollOffset, 0, (int) -velocityY, 0, 0, -10, maxScroll);
        }
        requestLayout();

        return true;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r,
                                         int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            return;
        }
        // Rebuilds all children from the adapter but restores the scroll position of the last
        // pass.
        if (dataChanged) {
            int oldCurrentX = layoutOffset;
            initialize();
            removeAllViewsInLayout();
            scrollOffset = oldCurrentX;
            dataChanged = false;
        }
        // A running fling supplies the offset for this frame.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
        }
        // Clamps to [0, maxScroll] and stops any fling that hits an edge.
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxScroll) {
            scrollOffset = maxScroll;
            scroller.forceFinished(true);
        }
        // This is positive when scrolling toward the top, and the content moves down by that
        // amount. For example, layoutOffset 300 and scrollOffset 250 give 50.
        int topEdge = layoutOffset - scrollOffset;
        recycleOffscreenViews(topEdge);
        fillViews(topEdge);
        positionChildren(topEdge);
        // Records the applied offset so the next pass moves only by the new difference.
        layoutOffset = scrollOffset;
        // We still have an animation going on, Post a layout request in the next frame
        if (!scroller.isFinished()) {
            // Posting a new layout request keeps an active fling animating frame by frame.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The new adapter is observed, and the list restarts from the top.
        adapter.registerDataSetObserver(dataSetObserver);
        reset();
    }
}
