/*
 * Linear layout manager whose smooth scrolls always last the duration given to its constructor,
 * however far the target position is.
 */
package com.taldedor.player.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * LinearSmoothScroller reads this as milliseconds for any scroll distance.
     */
    private int scrollDuration;

    public SpeedyLinearLayoutManager(Context context, int scrollDuration) {
        super(context);
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {

        // A new scroller is built on each call, and it reads scrollDuration only while it runs.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // every scroll takes the fixed duration given to the constructor
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return scrollDuration;
            }
        };

        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

}
