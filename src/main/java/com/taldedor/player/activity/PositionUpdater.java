/*
 * Polls the player position and maps it onto the page and sentence timing tables kept as statics
 * on ReadActivity, then moves the highlight, optional auto-scroll and navigation button states to
 * match. Each page entry holds the time its span ends, with the previous entry (or zero for page
 * zero) as its start, and sentence tables work the same way within a page. Both searches start at
 * the current index and wrap around, so steady playback usually matches on the first step. While
 * the activity reports playing, each run posts updatePageRunnable again after 500 ms.
 */
package com.taldedor.player.activity;

import static com.taldedor.player.activity.ReadActivity.*;

import com.taldedor.player.widget.PageLayout;

import app.book.MuPdfPage;
import app.book.PageContents;
import app.book.loader.PageLoader;

class PositionUpdater implements Runnable {
    final ReadActivity readActivity;

    PositionUpdater(ReadActivity activity) {
        readActivity = activity;
    }

    @Override
    public void run() {
        // Without a player there is no position, and this early return also skips the repost at
        // the end.
        if (getPlayer(readActivity) == null)
            return;
        long currentPosition = getPlayer(readActivity).getCurrentPosition();
        if (getPageStartTimes() != null) {
            int i;
            int pageIdx = getPageIndex(readActivity);
            // Find current page index
            for (i = 0; i < getPageStartTimes().length; i++) {
                // The scan wraps from the current page; e.g. page ends {5000, 12000, 20000},
                // current page 0 and position 13000 test [0,5000], then [5000,12000], then match
                // page 2 on [12000,20000].
                pageIdx = (getPageIndex(readActivity) + i) % getPageStartTimes().length;
                // A zero entry marks a page without timing, and it is never matched.
                if (getPageStartTimes()[pageIdx] == 0)
                    continue;
                long lowerBound = (pageIdx == 0 ? 0 : getPageStartTimes()[pageIdx - 1]);
                // Both bounds are inclusive, so a position on a boundary goes to whichever page
                // the wrapped scan reaches first.
                if ((currentPosition >= lowerBound) && (currentPosition <= getPageStartTimes()[pageIdx]))
                    break;
            }
            // If new page index found, assign new quickly
            if (i < getPageStartTimes().length) {
                // The old page's highlight is cleared and its row refreshed before the index
                // moves; setting the sentence to -1 makes the sentence step below always see a
                // change and highlight on the new page.
                if (getPageIndex(readActivity) != pageIdx) {
                    PageLayout pl = getBookNavigator(readActivity).getPageView(getPageIndex(readActivity));
                    if (pl != null) {
                        pl.setCurrentSentence(null);
                        if (getPagesAdapter(readActivity) != null)
                            getPagesAdapter(readActivity).notifyItemChanged(getPageIndex(readActivity), 0);
                    }
                    setPageIndex(readActivity, pageIdx);
                    setSentenceIndex(readActivity, -1);
                }
                // A null table means the page has no sentence timing, and nothing further is
                // updated for it.
                long[] sentences = getSentenceStartTimes()[getPageIndex(readActivity)];
                // Find current sentence index
                int sentIdx = getSentenceIndex(readActivity);
                if (sentences != null) {
                    for (i = 0; i < sentences.length; i++) {
                        // Math.max turns the -1 reset into a scan that starts at sentence 0.
                        sentIdx = (Math.max(0, getSentenceIndex(readActivity)) + i) % sentences.length;
                        if (sentences[sentIdx] == 0)
                            continue;
                        // The first sentence starts where the page starts, at the previous page's
                        // end time.
                        long lowerBound = (sentIdx == 0 ? (getPageIndex(readActivity) == 0 ? 0 : getPageStartTimes()[getPageIndex(readActivity) - 1]) : sentences[sentIdx - 1]);
                        if ((currentPosition >= lowerBound) && (currentPosition <= sentences[sentIdx]))
                            break;
                    }
                }
                // If new sentence index found, assign new quickly
                if (sentences != null && i < sentences.length) {
                    if (getSentenceIndex(readActivity) != sentIdx) {
                        setSentenceIndex(readActivity, sentIdx);
                        // A page view that exists is highlighted at once; otherwise the page is
                        // requested and highlighted when it renders, with the other callbacks
                        // ignored.
                        PageLayout pl = getBookNavigator(readActivity).getPageView(getPageIndex(readActivity));
                        if (pl != null) {
                            pl.selectSentence(getSentenceIndex(readActivity));
                            if (getPagesAdapter(readActivity) != null)
                                getPagesAdapter(readActivity).notifyItemChanged(getPageIndex(readActivity), getSentenceIndex(readActivity));
                        } else
                            getBookNavigator(readActivity).requestPage(getPageIndex(readActivity), null, new PageLoader.PageListener() {
                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onUnavailable() {
                                }

                                @Override
                                public void onRawPage(MuPdfPage page) {
                                }

                                @Override
                                public void onRenderedPage(PageContents pg, PageLayout P) {
                                    P.selectSentence(getSentenceIndex(readActivity));
                                    if (getPagesAdapter(readActivity) != null)
                                        getPagesAdapter(readActivity).notifyItemChanged(getPageIndex(readActivity), getSentenceIndex(readActivity));
                                }
                            });
                        // Auto-scroll is skipped during a seek and runs 500 ms later; the lambda
                        // reads the indices when it runs, not when posted.
                        if (readActivity.autoScroll && !isSeeking(readActivity)) {
                            getPagesList(readActivity).postDelayed(() -> seekToPageFor(readActivity, getPageIndex(readActivity), getSentenceIndex(readActivity), ReadActivity.ScrollMode.Smooth), 500L);
                        }
                        // Buttons refresh only on a sentence change: page skips need a page on
                        // that side, while sentence steps also allow moving within the current
                        // page.
                        getFastForwardButton(readActivity).setEnabled(getPageIndex(readActivity) < getPageStartTimes().length - 1);
                        getFastBackwardButton(readActivity).setEnabled(getPageIndex(readActivity) > 0);
                        getForwardButton(readActivity).setEnabled((getPageIndex(readActivity) < getPageStartTimes().length - 1) || (getSentenceIndex(readActivity) < getSentenceStartTimes()[getPageIndex(readActivity)].length - 1));
                        getBackwardButton(readActivity).setEnabled((getPageIndex(readActivity) > 0) || (getSentenceIndex(readActivity) > 0));
                    }
                }
            }
        }
        // When not playing, nothing is reposted, so polling stops until the runnable is posted
        // again.
        if (isPlaying(readActivity))
            getPageSeekBar(readActivity).postDelayed(readActivity.updatePageRunnable, 500);
    }
}
