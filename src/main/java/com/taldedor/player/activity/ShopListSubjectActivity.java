/*
 * Lists the contents of one subject, identified by getShopId(), as a paged and searchable list
 * built on ShopListActivity. On a reset with an empty search, it first requests the subject's shop
 * page layout and uses the plain list only when that request fails. A search, or any later page,
 * goes through listContentBySubject in pages of 20. When no title came with the intent, it loads
 * the subject's name in the background and updates the search bar with it.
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
 * ACTIVITY: SUBJECT CONTENTS
 */
public class ShopListSubjectActivity extends ShopListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so it already holds while the base class builds the screen.
        filterEnabled = false;
        super.onCreate(savedInstanceState);
    }

    private void loadSubjectName() {
        ContentApi.fetchSubject(null, getShopId(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // data carries the subject as a JSON string that needs its own parse; with no data
                // field the title simply stays empty.
                if (response.has("data")) {
                    try {
                        JSONObject tag = new JSONObject(response.getString("data"));
                        title = tag.getString("name");
                        updateSearchBar();
                    } catch (JSONException e) {
                        PlayerApp.logError("SHOP_CONTENT_LIST_SUBJECT_ACTIVITY", e.getMessage());
                    }
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                if (!UrlHelper.isNetworkAvailable()) {
                    showConnectionErrorDialog();
                }
                PlayerApp.logError("SHOP_CONTENT_LIST_SUBJECT_ACTIVITY", errorMessage);
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // The check follows the base class reading the extras, so a title passed in the intent
        // avoids the extra request.
        if (StringUtils.isNullOrEmpty(title))
            loadSubjectName();
    }


    @Override
    protected void loadContent(final boolean reset) {
        if (reset) {
            listEmpty = false;
            pageIndex = 0;
            resetList();
            // There is no comma check here, so getShopId() must hold one integer whenever the
            // search text is empty, or parseInt throws.
            if (StringUtils.isNullOrEmpty(getSearchText())) {
                // The subject id fills the first numeric slot of listShopPage; the tag and person
                // lists put their ids in the second and fourth.
                ContentApi.listShopPage(this, Integer.parseInt(getShopId()), 0, 0, 0, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        loadLayout(response);
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // reset already set pageIndex to 0, so a failed layout request still shows
                        // the first page of contents.
                        loadContent(false);
                    }
                });
                return;
            }
        }
        updateSearchBar();
        // Cleared for the duration of the request; both callbacks set it back to true.
        canLoadMore = false;
        // Only page 0 passes the activity to the request; later pages pass null.
        ContentApi.listContentBySubject(pageIndex == 0 ? this : null, pageIndex, 20, getShopId(), getSearchText(), new ApiCallback() {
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
                // Incremented even if the data then fails to parse, so a bad page is skipped on
                // the next load.
                pageIndex++;
                canLoadMore = true;
                try {
                    ArrayList list = ContentParser.parseContentList(new JSONArray(response.getString("data")));
                    showContent(list);
                } catch (JSONException e) {
                    PlayerApp.logException("SHOP_CONTENT_LIST_SUBJECT_ACTIVITY", e.getMessage(), e.fillInStackTrace());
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
