/*
 * A handler on the main looper runs scrollTask, which moves one page and posts itself again for as
 * long as the autoScroll flag stays set. startAutoScroll and stopAutoScroll set that flag and
 * manage the single pending post, and touches and window attachment pause and resume the same loop
 * through them.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * View pager that moves to the neighbouring page every interval. Direction 1 moves to the next
 * page, 0 to the previous one; with cycle on, the end wraps to the other end. With stop on touch,
 * a touch pauses the moves until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The time between moves, in milliseconds; a new value takes effect from the next post.
     */
    private long interval = 1500;
    private int direction = RIGHT;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean autoScroll;
    private boolean stoppedByTouch;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll)
                return;
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing any pending post first keeps repeated starts from running two loops; the first
        // move comes one interval after the start.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With fewer than two pages there is no page to move to.
        if (count <= 1)
            return;
        int next = direction == LEFT ? getCurrentItem() - 1 : getCurrentItem() + 1;
        // Example: with 5 pages, item 4 and direction RIGHT, next is 5, which equals count. With
        // cycle on the pager jumps to item 0 without animation; with it off the pager stays put
        // and the check repeats every interval. Steps to a neighbouring page are animated.
        if (next < 0) {
            if (cycle)
                setCurrentItem(count - 1, false);
        } else if (next == count) {
            if (cycle)
                setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // This check runs before the pager handles the event. Only a touch that stopped a
            // running loop restarts it when lifted, so a pager stopped in code stays stopped.
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes only the pending post and leaves the flag set, so a pager that was
        // scrolling starts again when it is attached again.
        if (autoScroll)
            startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
