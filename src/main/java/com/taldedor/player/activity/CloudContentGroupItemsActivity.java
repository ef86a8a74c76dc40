/*
 * Lists the items of one cloud store group through CloudRequests, hides the inherited filter
 * button, and opens the detail screen for a tapped item by its id.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taldedor.player.model.entity.ContentItem;
import com.taldedor.player.service.api.CloudRequests;

public class CloudContentGroupItemsActivity extends ShopContentGroupItemsActivity {
    @Override
    protected final void loadItems(boolean more) {
        // A true flag resets paging and clears the list before fetching, while false keeps
        // pageIndex and the items already shown; loadFinished is cleared before each request.
        if (more) {
            endReached = false;
            pageIndex = 0;
            clearItems();
        }
        showWaiting();
        hideEmptyView();
        loadFinished = false;
        CloudRequests.getGroupItems(this, getStoreType(), getGroupId(), new CloudGroupItemsListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterButton.setClickable(false);
        filterButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id travels in the contentId extra, which CloudContentDetailActivity.loadContent
        // reads to pick what to fetch.
        ContentItem item = (ContentItem) items.get(position);
        Intent i = new Intent(this, CloudContentDetailActivity.class);
        i.putExtra("contentId", item.getId());
        startActivity(i);
    }
}
