/*
 * Shows the contents carrying one tag, whose id is getShopId(), as a paged, searchable list on top
 * of ShopListActivity. On a reset with no search text, it asks for the tag's shop page layout and,
 * only if that call fails, falls back to the plain list. Searches and further pages are fetched 20
 * at a time through listContentByTag and passed to showContent. A missing title is filled in by
 * fetching the tag's name after the intent extras are read.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;

import api.ApiCallback;
import api.ContentApi;

import parser.ContentParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ACTIVITY: TAG CONTENTS
 */
public class ShopListTagActivity extends ShopListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be assigned before super.onCreate so the base class sees it during its own setup.
        filterEnabled = false;
        super.onCreate(savedInstanceState);
    }

    private void loadTagName() {
        ContentApi.fetchTag(null, getShopId(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The tag arrives as a JSON string inside data and is parsed again to read its
                // name; no data means no title change.
                if (response.has("data")) {
                    try {
                        JSONObject tag = new JSONObject(response.getString("data"));
                        title = tag.getString("name");
                        updateSearchBar();
                    } catch (JSONException e) {
                        PlayerApp.logError("SHOP_CONTENT_LIST_TAG_ACTIVITY", e.getMessage());
                    }
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                if (!UrlHelper.isNetworkAvailable()) {
                    showConnectionErrorDialog();
                }
                PlayerApp.logError("SHOP_CONTENT_LIST_TAG_ACTIVITY", errorMessage);
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Checked after the base class has read the extras; the asynchronous name fetch updates
        // the search bar once it completes.
        if (StringUtils.isNullOrEmpty(title))
            loadTagName();
    }


    @Override
    protected void loadContent(final boolean reset) {
        if (reset) {
            listEmpty = false;
            pageIndex = 0;
            resetList();
            // The id is parsed as an integer here, so getShopId() must be a single numeric id
            // whenever the search is empty.
            if (StringUtils.isNullOrEmpty(getSearchText())) {
                // The tag id goes in the second numeric slot of listShopPage, leaving the other
                // three at 0.
                ContentApi.listShopPage(this, 0, Integer.parseInt(getShopId()), 0, 0, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        loadLayout(response);
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // Since pageIndex is already 0 from the reset, failure falls through to
                        // the first page of the tag's content list.
                        loadContent(false);
                    }
                });
                return;
            }
        }
        updateSearchBar();
        // False while this request runs and restored in both callbacks.
        canLoadMore = false;
        // The activity is passed only with the first page; later pages pass null.
        ContentApi.listContentByTag(pageIndex == 0 ? this : null, pageIndex, 20, getShopId(), getSearchText(), new ApiCallback() {
            @Override
            public void onError(int statusCode, String errorMessage) {
                if (!UrlHelper.isNetworkAvailable()) {
                    showConnectionErrorDialog();
                }
                PlayerApp.showShortToast(errorMessage);
                canLoadMore = true;
                if (items == null || items.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Moves to the next page before parsing, so a page that fails to parse is still
                // counted.
                pageIndex++;
                canLoadMore = true;
                try {
                    ArrayList list = ContentParser.parseContentList(new JSONArray(response.getString("data")));
                    showContent(list);
                } catch (JSONException e) {
                    PlayerApp.logException("SHOP_CONTENT_LIST_TAG_ACTIVITY", e.getMessage(), e.fillInStackTrace());
                }
                if (items == null || items.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                }

            }
        });
    }
}
