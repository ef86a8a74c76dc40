/*
 * Shows the user's favorite products by reusing the shop list screen with its own paged loader.
 * loadContent asks the content API for pages of 20 items filtered by kind=favorites, passing the
 * parent's search text and query. It shares the parent's pageIndex, canLoadMore, items and
 * errorLayout to track paging and whether the error view shows.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.UrlHelper;

import app.resources.StringResources;

import api.ApiCallback;
import api.ContentApi;

import parser.ContentParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity uses {@link ShopListActivity} to show user favorite products
 */
public class FavoriteActivity extends ShopListActivity {
    private final static String TAG = "FAVORITE_ACTIVITY";

    @Override
    protected void loadContent(final boolean refreshMode) {
        // A refresh restarts from page 0 with an emptied list; otherwise the next page is
        // appended.
        if (refreshMode) {
            listEmpty = false;
            pageIndex = 0;
            resetList();
        }

        // canLoadMore stays false while the request is in flight and is set back to true in both
        // callbacks.
        canLoadMore = false;

        updateSearchBar();
        // Only the first page (pageIndex 0) passes the activity as the first argument; later pages
        // pass null.
        ContentApi.listMyContentFiltered(pageIndex == 0 ? this : null, pageIndex, 20, "kind=favorites", 0L
                , getSearchText(), query, 0, 0L, "", new ApiCallback() {
            @Override
            public void onError(int errorCode, String message) {
                if (!UrlHelper.isNetworkAvailable())
                    showConnectionErrorDialog();
                PlayerApp.showShortToast(message);
                canLoadMore = true;
                // The error view appears only when nothing has been loaded yet, so a failure on a
                // later page keeps the items already shown.
                if (items == null || items.size() == 0)
                    errorLayout.setVisibility(View.VISIBLE);
                if (errorCode == 401) {
                    Intent i = new Intent(FavoriteActivity.this, LoginActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The page index advances before parsing, so a malformed response still moves
                // paging on to the next page.
                pageIndex++;
                canLoadMore = true;
                try {
                    JSONArray array = new JSONArray(response.getString("data"));
                    // This local list is scoped to the try block, so the emptiness check below
                    // reads the parent's items field, not the parsed page.
                    ArrayList items = ContentParser.parseContentList(array);
                    showContent(items);
                } catch (JSONException e) {
                    PlayerApp.logException(TAG, e.getMessage(), e.fillInStackTrace());
                }
                if (items == null || items.size() == 0)
                    errorLayout.setVisibility(View.VISIBLE);
                else
                    errorLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        updateLocale();
        // Unlike the cloud library screen, the title is always overwritten, even if the caller
        // supplied one.
        getIntent().putExtra("content_list_title",getString(StringResources.player_lbl_my_bookmark));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
