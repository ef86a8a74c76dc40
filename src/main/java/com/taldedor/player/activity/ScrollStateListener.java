/*
 * Watches the page list's scroll state: a drag stops any running scroller, and coming to rest
 * turns off auto-scroll outside audio mode, snaps EPUB books to a page and syncs the current page
 * from the scroll position. scrollDelta keeps the last nonzero vertical step, so the snap knows
 * which way the list was moving.
 */
package com.taldedor.player.activity;

import static com.taldedor.player.activity.ReadActivity.*;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.book.BookSource;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final ReadActivity readActivity;
    int scrollDelta;

    ScrollStateListener(ReadActivity activity) {
        readActivity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (!getScroller(readActivity).isFinished())
                getScroller(readActivity).forceFinished(true);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!isAudioMode(readActivity)) {
                if (readActivity.autoScroll)
                    readActivity.setAutoScroll(false);
            }
            if ((getBook(readActivity) != null) && (getBook(readActivity).getDocType() == BookSource.DocType.Epub)) {
                // Posted so the snap runs after the current scroll callback returns.
                getPagesList(readActivity).post(() -> {
                    getPagesList(readActivity).stopScroll();
                    // t is the page offset as a share of 200; e.g. offset 30 gives 0.15, which
                    // advances a downward scroll, while an upward scroll advances only past 0.95.
                    double t = (double) getPageOffset(readActivity) / (double) 200;
                    // The last page never advances, so the index stays in range.
                    if (getCurrentPage(readActivity) < (getBook(readActivity).getPageCount() - 1))
                        if ((scrollDelta > 0) && (t > 0.05) || (scrollDelta < 0) && (t > 0.95))
                            setCurrentPage(readActivity, getCurrentPage(readActivity) + 1);
                    seekToPageFor(readActivity, getCurrentPage(readActivity), 0, ReadActivity.ScrollMode.Smooth);
                });
            }
            syncPageFromScrollFor(readActivity);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Zero steps are ignored so the last real direction is kept.
        if (dy == 0)
            return;
        scrollDelta = dy;
    }
}
