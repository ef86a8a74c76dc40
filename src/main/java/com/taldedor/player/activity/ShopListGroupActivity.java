/*
 * Lists the content of one group, using the "id" extra as the group id. A refresh with no search
 * text first asks listShopPage for a layout and renders it through loadLayout; that request's
 * error path, a missing layout and JSON errors all fall back to the paged fetchContentByGroup
 * list. When no title extra is given, the group's name is fetched and shown in the search label.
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

public class ShopListGroupActivity extends ShopListActivity {

    /**
     * On success the "data" string is parsed as an object, its "name" becomes the title and the
     * search label is rebuilt to include it; errors are only logged.
     */
    private void loadGroupName() {
        ContentApi.listContentGroup(null, getShopId(),
                new ApiCallback() {

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        if (!UrlHelper.isNetworkAvailable()) {
                            showConnectionErrorDialog();
                        }
                        PlayerApp.log("SHOP_CONTENT_GROUP_ITEMS_ACTIVITY", errorMessage);
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        if (!json.has("data")) return;
                        JSONObject data = null;
                        try {
                            data = new JSONObject(json.getString("data"));
                            title = data.getString("name");
                            updateSearchBar();
                        } catch (JSONException e) {
                            PlayerApp.log("SHOP_CONTENT_GROUP_ITEMS_ACTIVITY", e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // The name is fetched only when the intent gave no "content_list_title".
        if (StringUtils.isNullOrEmpty(title)) {
            loadGroupName();
        }
    }

    @Override
    protected void loadContent(boolean refreshList) {
        if (refreshList) {
            listEmpty = false;
            pageIndex = 0;
            resetList();
            if (StringUtils.isNullOrEmpty(getSearchText())) {
                // The default id "-1" parses to -1, while a non-numeric id throws
                // NumberFormatException.
                ContentApi.listShopPage(this, 0, 0, Integer.parseInt(getShopId()), 0,
                        new ApiCallback() {
                            @Override
                            public void onError(int statusCode, String errorMessage) {
                                loadContent(false);
                            }

                            @Override
                            public void onSuccess(JSONObject json) {
                                loadLayout(json);
                            }
                        });
                // Returning here keeps the paged fetch from starting alongside the layout request.
                return;
            }
        }
        updateSearchBar();
        canLoadMore = false;
        // Without a layout, or with search text present, pages come from the group endpoint; the
        // StartStopControl is passed only for page 0, as in the parent.
        ContentApi.fetchContentByGroup(pageIndex == 0 ? this : null, getShopId(), pageIndex, 20, getSearchText(),
                new ApiCallback() {
                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // Mirrors the parent's onError but has no 401 handling.
                        if (!UrlHelper.isNetworkAvailable())
                            showConnectionErrorDialog();
                        PlayerApp.showShortToast(errorMessage);
                        canLoadMore = true;
                        if (items == null || items.size() == 0) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        pageIndex++;
                        canLoadMore = true;
                        try {
                            // Unlike the parent, "data" is read as a string and parsed into an
                            // array.
                            JSONArray array = new JSONArray(json.getString("data"));
                            ArrayList list = ContentParser.parseContentList(array);
                            showContent(list);
                        } catch (JSONException ex) {
                            PlayerApp.logException("SHOP_CONTENT_GROUP_ITEMS_ACTIVITY", ex.getMessage(), ex.fillInStackTrace());
                        }
                        if (items == null || items.size() == 0) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the search dialogs get autoLoad false from the first load
        // onward.
        filterEnabled = false;
        super.onCreate(savedInstanceState);
    }
}
