/*
 * A shelf list that follows content-store events and keeps its rows in step. Event 2 filters the
 * adapter by the search word. Events 1 and 4 refresh the rows whose content matches the request.
 * Event 0 brings the request's content to the front and scrolls to it. Every event except
 * filtering acts only when the request's shelf id equals the one given to setShelfId.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.data_access.structure.GitContent;
import com.taldedor.player.data_access.structure.SearchRequest;

import adapters.ShelfContentAdapter;
import store.ContentStores;
import events.EventHandler;
import p4.ShelfItemAnimator;

import java.util.List;

public class ShelfRecyclerView extends androidx.recyclerview.widget.RecyclerView implements EventHandler {
  private String shelfId;

  public ShelfRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ShelfRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public void init() {
    // Paging slop requires a longer drag before scrolling starts.
    setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
    setHasFixedSize(false);
    ShelfItemAnimator shelfItemAnimator = new ShelfItemAnimator();
    shelfItemAnimator.setRemoveDuration(200);
    shelfItemAnimator.setMoveDuration(200);
    setItemAnimator(shelfItemAnimator);
    // Subscribes to event ids 0 to 4. The registration is dropped only in finalize.
    ContentStores.getInstance().register(this, 0);
    ContentStores.getInstance().register(this, 1);
    ContentStores.getInstance().register(this, 2);
    ContentStores.getInstance().register(this, 4);
    ContentStores.getInstance().register(this, 3);
  }

  @Override
  public boolean onEvent(int eventId, Object object) {
    // With no adapter, or any other adapter type, the event is left unhandled, so adapter is
    // non-null below.
    if (!(getAdapter() instanceof ShelfContentAdapter)) return false;
    SearchRequest request = (SearchRequest) object;
    ShelfContentAdapter adapter = (ShelfContentAdapter) getAdapter();
    List<GitContent> data = null;
    if (adapter != null) {
      data = adapter.getVisibleContents();
    }

    if (eventId == 2) {
      if (adapter != null) {
        String filterText = request.getSearchWord();
        // Returns at once, so a filter event never reaches the row updates or the scrolling below.
        adapter.getFilter().filter(filterText);
        return true;
      }
    }

    if (data != null && !data.isEmpty() && request.getContent() != null) {
      List<GitContent> tmpData = adapter.getVisibleContents();
      // Rows are matched by contentId across the visible rows, so a repeated id updates each
      // matching row.
      for (int i = 0; i < tmpData.size(); i++) {
        if (tmpData.get(i).contentId == request.getContent().contentId) {
          if (eventId == 4 && request.getShelfId().equals(getShelfId())) {
            adapter.reloadItem(i);
          }
          if (eventId == 1 && request.getShelfId().equals(getShelfId())) {
            // Event 1 redraws the row with false and puts in a fresh animator whose end action
            // redraws the same index with true.
            adapter.updateItemAt(i, false);
            ShelfItemAnimator shelfItemAnimator = new ShelfItemAnimator();
            shelfItemAnimator.setRemoveDuration(200);
            shelfItemAnimator.setMoveDuration(200);
            setItemAnimator(shelfItemAnimator);
            int index = i;
            shelfItemAnimator.setEndAction(() -> {
              adapter.updateItemAt(index, true);
              return null;
            });
          }
        }
      }
    }

    if (eventId == 0 && (adapter != null) &&
      request.getShelfId().equals(getShelfId()) && request.getContent() != null) {
      RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
      LinearLayoutManager layoutManager = ((LinearLayoutManager) getLayoutManager());
      smoothScroller.setTargetPosition(0);
      if (layoutManager != null) {
        // When the first row is not fully shown, the list scrolls smoothly to 0 and
        // ScrollToShelfTopListener moves the item once scrolling settles. Otherwise the list jumps
        // to 0, moves the item at once and then smooth-scrolls.
        if (adapter.getItemCount() != 0 && layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
          layoutManager.startSmoothScroll(smoothScroller);
          addOnScrollListener(new ScrollToShelfTopListener(this, request, adapter, smoothScroller, layoutManager));
        } else {
          layoutManager.scrollToPosition(0);
          adapter.moveToPosition(request.getContent(), 0);
          layoutManager.startSmoothScroll(smoothScroller);
        }
      }
      return true;
    }
    // Event 3, and any id not handled above, reports false after the row loop.
    return false;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    ContentStores.getInstance().unregister(this);
  }

  public String getShelfId() {
    return shelfId;
  }

  public void setShelfId(String shelfId) {
    this.shelfId = shelfId;
  }

}
