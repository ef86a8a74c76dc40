/*
 * Every touch goes first through the frame's own handling and then to a gesture detector, whose
 * tap, double tap and long press are passed to the page child. onInterceptTouchEvent and
 * onTouchEvent act only while scrolling is enabled: moves past the touch slop become scrolls, and
 * fast lifts become flings on the OverScroller. scrollTo clamps each position to how far the child
 * overhangs, and computeScroll plays flings and smoothScrollTo animations through it.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.taldedor.book.ReaderPageView;

/**
 * Frame holding one child larger than itself, scrolled in both directions. At fit zoom the
 * touches are left to the parent list (fit scrolling); when zoomed in the child is dragged and
 * flung inside the frame (zoom scrolling). A locked view does not scroll at all, so the child gets
 * every touch, for example to move selection handles. Gestures on a reader page are handed to it:
 * a tap to handleTap (links, page edges, the page's click), a double tap to toggleZoom, a long
 * press to startSelection, and the lift after it to the page, which then shows its selection menu.
 */
public class TwoDScrollView extends FrameLayout {
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastX, lastY;
    private boolean dragging;
    private boolean lockScroll;
    private boolean zoomScrolling;
    private boolean selecting;
    private final GestureDetector gestures;

    public TwoDScrollView(Context context) {
        this(context, null);
    }

    public TwoDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap window has passed, so a
                // double tap never also counts as a tap; the tap is handed over in page
                // coordinates.
                return page() != null && page().handleTap(onPage(e));
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return page() != null && page().toggleZoom();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (page() != null) {
                    page().startSelection();
                    // This flag makes dispatchTouchEvent hand the next lift to the page.
                    selecting = true;
                }
            }
        });
    }

    private ReaderPageView page() {
        // Only a first child that is a ReaderPageView counts as a page; any other child gets no
        // gesture handling.
        return getChildCount() > 0 && getChildAt(0) instanceof ReaderPageView ? (ReaderPageView) getChildAt(0) : null;
    }

    /** The event in the page's coordinates. */
    private MotionEvent onPage(MotionEvent e) {
        MotionEvent event = MotionEvent.obtain(e);
        // Example: scrolled to (100, 50) with the child at (0, 0), a touch at (20, 30) lands at
        // (120, 80) on the page.
        event.offsetLocation(getScrollX() - getChildAt(0).getLeft(), getScrollY() - getChildAt(0).getTop());
        return event;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The frame and its child handle the event first, and the detector sees it afterwards,
        // whichever of them consumed it.
        boolean handled = super.dispatchTouchEvent(ev);
        gestures.onTouchEvent(ev);
        if (selecting && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            selecting = false;
            page().onTouchEvent(onPage(ev));
        }
        // Claiming every event while a page is present keeps the rest of each gesture, which began
        // with its down event, flowing to this frame and so to the detector.
        return handled || page() != null;
    }

    public void setLockScroll(boolean lockScroll) {
        this.lockScroll = lockScroll;
    }

    public void setFitScrolling() {
        zoomScrolling = false;
    }

    public void setZoomScrolling() {
        zoomScrolling = true;
    }

    private boolean scrollEnabled() {
        // Scrolling starts off, because the frame is in fit scrolling until setZoomScrolling is
        // called; a lock overrides both modes.
        return !lockScroll && zoomScrolling;
    }

    private int getScrollRangeX() {
        if (getChildCount() == 0)
            return 0;
        // The range is how far the child overhangs the space inside the padding: a 1500px child in
        // a 1000px frame without padding gives 500, and a smaller child gives 0.
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int getScrollRangeY() {
        if (getChildCount() == 0)
            return 0;
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Like ScrollView, the child may grow past the frame but is told the frame's size.
        child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentWidthMeasureSpec), MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Example: a frame 1000 wide with 40 already used and margins of 10 on each side tells a
        // wrap-content child 940, unspecified; a negative remainder becomes 0.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // A child that asks for an exact size keeps it; otherwise it may grow beyond the frame,
        // told the frame's size less what is used
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentWidthMeasureSpec) - widthUsed - lp.leftMargin - lp.rightMargin), MeasureSpec.UNSPECIFIED);
        int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec) - heightUsed - lp.topMargin - lp.bottomMargin), MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, whether a drag, a fling step or an animation, passes through this clamp:
        // with a range of 500, scrollTo(700, -10) ends at (500, 0).
        super.scrollTo(clamp(x, getScrollRangeX()), clamp(y, getScrollRangeY()));
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    public void smoothScrollTo(int x, int y) {
        // The target is clamped first, so a request past the edge animates only as far as the
        // edge, and a target already reached starts nothing.
        int dx = clamp(x, getScrollRangeX()) - getScrollX();
        int dy = clamp(y, getScrollRangeY()) - getScrollY();
        if (dx == 0 && dy == 0)
            return;
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called while the view draws: each step moves to the scroller's current position and asks
        // for another frame until the scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled())
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // A down that arrives during a fling is taken at once, which stops the fling, and
                // the child never sees that touch.
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the slop on either axis takes the gesture away from the child, and
                // the parent list is told not to intercept, so it will not also scroll on the same
                // move.
                if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled())
            return false;
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is the last position minus the current one: a finger moving 20px left, from
                // 300 to 280, gives dx 20 and raises scrollX by 20, so the content follows the
                // finger.
                int dx = (int) (lastX - ev.getX());
                int dy = (int) (lastY - ev.getY());
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(getScrollX() + dx, getScrollY() + dy);
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is measured in pixels per second and capped at the maximum fling speed;
                // a fling needs either axis to be above the minimum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int vx = (int) velocityTracker.getXVelocity();
                int vy = (int) velocityTracker.getYVelocity();
                if (Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity) {
                    // The velocities are negated because scrolling runs opposite to the finger,
                    // and the fling stops at the scroll ranges.
                    scroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0, getScrollRangeX(), 0, getScrollRangeY());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // While scrolling is enabled, claiming the whole gesture keeps its moves and its lift
        // coming here; when it is disabled, returning false leaves the gesture to the parent list.
        return true;
    }
}
