/*
 * Lists the contents linked to one person, whose id comes from getShopId(), with paging and
 * search, on top of ShopListActivity. On a reset with no search text and a single id, it first
 * asks for a shop page layout for that person and falls back to the plain content list only if
 * that request fails. Otherwise it fetches pages of 20 items and hands them to showContent. If the
 * intent carried no title, it fetches the person's name and shows it when the request returns.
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
 * ACTIVITY: PERSON CONTENTS
 */
public class ShopListPersonActivity extends ShopListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class sets up
        // the screen.
        filterEnabled = false;
        super.onCreate(savedInstanceState);
    }

    private void loadPersonName() {
        ContentApi.fetchPerson(null, getShopId(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The data field holds the person object as a JSON string, so it is parsed a
                // second time; without data the title is left unchanged.
                if (response.has("data")) {
                    try {
                        JSONObject person = new JSONObject(response.getString("data"));
                        title = person.getString("name");
                        updateSearchBar();
                    } catch (JSONException e) {
                        PlayerApp.logError("SHOP_CONTENT_LIST_PERSON_ACTIVITY", e.getMessage());
                    }
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                if (!UrlHelper.isNetworkAvailable()) {
                    showConnectionErrorDialog();
                }
                PlayerApp.logError("SHOP_CONTENT_LIST_PERSON_ACTIVITY", errorMessage);
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Runs after the base class has read the extras, so title already reflects the intent; the
        // name request is asynchronous and refreshes the search bar when it returns.
        if (StringUtils.isNullOrEmpty(title))
            loadPersonName();
    }


    @Override
    protected void loadContent(final boolean reset) {
        if (reset) {
            listEmpty = false;
            pageIndex = 0;
            resetList();
            // A comma means several ids, e.g. "12,40", which Integer.parseInt cannot read, so such
            // requests skip the layout and go straight to the content list.
            if (StringUtils.isNullOrEmpty(getSearchText()) && !getShopId().contains(",")) {
                ContentApi.listShopPage(this, 0, 0, 0, Integer.parseInt(getShopId()), new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        loadLayout(response);
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // pageIndex was reset to 0 above, so this falls back to fetching the first
                        // page of the plain list.
                        loadContent(false);
                    }
                });
                return;
            }
        }
        updateSearchBar();
        // Kept false while a page request is in flight and set back to true in both callbacks.
        canLoadMore = false;
        // Only the first page request receives the activity; later pages pass null.
        ContentApi.listContentByPerson(pageIndex == 0 ? this : null, pageIndex, 20, getShopId(), getSearchText(), new ApiCallback() {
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
                // Advanced before parsing, so a page whose data fails to parse still counts and
                // the next load asks for the following page.
                pageIndex++;
                canLoadMore = true;
                try {
                    ArrayList list = ContentParser.parseContentList(new JSONArray(response.getString("data")));
                    showContent(list);
                } catch (JSONException e) {
                    PlayerApp.logException("SHOP_CONTENT_LIST_PERSON_ACTIVITY", e.getMessage(), e.fillInStackTrace());
                }
                // Runs whether or not parsing succeeded, so the error view tracks whether any
                // items are shown at all.
                if (items == null || items.size() == 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                }

            }
        });
    }
}
