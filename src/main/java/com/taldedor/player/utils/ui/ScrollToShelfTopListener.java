/*
 * Completes a bring-to-front request for a shelf: the shelf starts a smooth scroll toward the
 * start and adds this listener, which then moves the request's content to position 0, scrolls
 * there and detaches itself, so it acts for one request only.
 */
package com.taldedor.player.utils.ui;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.data_access.structure.SearchRequest;

import adapters.ShelfContentAdapter;

// Once the shelf stops scrolling, moves the content to the front and scrolls back to the top
class ScrollToShelfTopListener extends RecyclerView.OnScrollListener {
  final ShelfRecyclerView shelfRecyclerView;
  final SearchRequest request;
  final ShelfContentAdapter adapter;
  final RecyclerView.SmoothScroller smoothScroller;
  final LinearLayoutManager layoutManager;

  ScrollToShelfTopListener(ShelfRecyclerView shelfRecyclerView, SearchRequest request, ShelfContentAdapter adapter, RecyclerView.SmoothScroller smoothScroller, LinearLayoutManager layoutManager) {
    this.shelfRecyclerView = shelfRecyclerView;
    this.smoothScroller = smoothScroller;
    this.layoutManager = layoutManager;
    this.request = request;
    this.adapter = adapter;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // Only the idle state matters, such as the end of the smooth scroll the shelf started. Without
    // content there is nothing to move.
    if (newState == RecyclerView.SCROLL_STATE_IDLE && request.getContent() != null) {
      new Handler().postDelayed(() -> {
        adapter.moveToPosition(request.getContent(), 0);
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
        // Removing itself inside the delayed task stops later idle states from moving the item
        // again.
        shelfRecyclerView.removeOnScrollListener(this);
      }, 100);
    }
  }
}
