/*
 * Shows one store content item, taking its id from the intent's contentId extra or from content
 * already held. It then displays that content, restores saved state, or asks CloudRequests for
 * details with itself as the callback.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldedor.player.service.api.CloudRequests;
import com.taldedor.player.service.api.ContentDetailCallback;

public class CloudContentDetailActivity extends ShopContentDetailActivity
        implements View.OnClickListener, ContentDetailCallback {
    @Override
    protected final void loadContent() {
        if (getIntent().hasExtra("contentId"))
            contentId = getIntent().getIntExtra("contentId", 0);
        else if (content != null)
            contentId = content.getId();
        // Held content whose id differs from the requested id is fetched again, while a match is
        // shown at once. With no content, saved state is tried before a fetch, and an id of 0
        // closes the screen.
        if (content != null) {
            if (content.getId() != contentId) {
                CloudRequests.getContentDetail(getStoreType(), String.valueOf(contentId), this);
            } else {
                showContent();
                refreshView(true);
                contentLayout.setVisibility(View.VISIBLE);
                waitLayout.setVisibility(View.GONE);
            }
            restoredFromState = false;
        } else if (restoreState()) {
            restoredFromState = true;
        } else if (contentId != 0) {
            CloudRequests.getContentDetail(getStoreType(), String.valueOf(contentId), this);
        } else finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1 relaunches this screen with the same intent, so
        // loadContent runs again from scratch.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent i = getIntent();
            finish();
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
