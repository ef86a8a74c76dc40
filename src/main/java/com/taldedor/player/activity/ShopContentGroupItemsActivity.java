/*
 * Lists the shop contents of one content group, loading 20 items per page into the list kept by
 * ShopListActivity. loadItems resets paging when asked and sends the request. The callback then
 * advances page, appends parsed items and toggles the empty view, and loadFinished stays false
 * while a request is in flight. The group id comes from the content_group_id extra, or from the
 * deep link path on each load when that extra is absent.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.os.Handler;

import com.taldedor.player.PlayerApp;

import java.util.ArrayList;

import models.ShopContent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import parser.JsonParser;
import requester.ShopApi;
import requester.ShopApiCallback;
import util.NetworkUtils;

public class ShopContentGroupItemsActivity extends ShopListActivity {
    /**
     * readIntentExtras overwrites this with getStringExtra, which gives null when the extra is
     * missing; that null makes loadItems parse the deep link.
     */
    private String groupId = "-1";

    @Override
    protected void loadItems(boolean reset) {
        // A reset starts again from page 0 with no items and allows loading past a previously
        // reached end.
        if (reset) {
            this.reachedEnd = false;
            this.page = 0;
            this.items = null;
        }
        updateTitle();
        this.loadFinished = false;
        ShopApiCallback shopApiCallback = new ShopApiCallback() {

            @Override
            public void onError(int i, String str) {
                // The connection error appears only when offline, and the server message appears
                // on every error. loadFinished is set back so another load can be tried.
                if (!NetworkUtils.isConnected()) {
                    ShopContentGroupItemsActivity.this.showConnectionError();
                }
                PlayerApp.showMessage(str);
                ShopListActivity shopListActivity = ShopContentGroupItemsActivity.this;
                shopListActivity.loadFinished = true;
                ArrayList<ShopContent> arrayList = shopListActivity.items;
                if (arrayList == null || arrayList.size() == 0) {
                    ShopContentGroupItemsActivity.this.emptyView.setVisibility(0);
                }
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                ShopListActivity shopListActivity = ShopContentGroupItemsActivity.this;
                // page is advanced before parsing, so a response whose data fails to parse still
                // moves on to the next page.
                shopListActivity.page++;
                shopListActivity.loadFinished = true;
                try {
                    ShopContentGroupItemsActivity.this.addItems(JsonParser.parseGroupContents(new JSONArray(jSONObject.getString("data"))));
                } catch (JSONException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    Handler handler = PlayerApp.handler;
                }
                ArrayList<ShopContent> arrayList = ShopContentGroupItemsActivity.this.items;
                if (arrayList == null || arrayList.size() == 0) {
                    ShopContentGroupItemsActivity.this.emptyView.setVisibility(0);
                } else {
                    ShopContentGroupItemsActivity.this.emptyView.setVisibility(8);
                }
            }
        };
        // Only the first page request receives the activity; later pages pass null.
        ShopContentGroupItemsActivity activity = this.page == 0 ? this : null;
        String str = this.groupId;
        if (str == null) {
            // Without an extra, take the group id from the deep link path
            int parseInt;
            if (getIntent().getData() != null) {
                // The /view/id part is removed before the group segment is looked up.
                String path = getIntent().getData().getPath().replace("/view/id", "");
                // Skips "contentGroup" (12 characters) plus the following slash and drops any
                // trailing segments, so "/contentGroup/42/name" gives 42. A non-numeric id gives -1.
                String idPart = path.substring(Math.min(path.indexOf("contentGroup") + 12 + 1, path.length()));
                try {
                    parseInt = Integer.parseInt(idPart.contains("/") ? idPart.substring(0, idPart.indexOf("/")) : idPart);
                } catch (NumberFormatException e) {
                    parseInt = -1;
                }
            } else {
                parseInt = -1;
            }
            str = String.valueOf(parseInt);
        }
        // Requests 20 items for the current page, narrowed by the search query.
        ShopApi.getGroupContents(activity, str, this.page, 20, getSearchQuery(), shopApiCallback);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so it already holds false while the base class's onCreate
        // runs.
        this.showHeader = false;
        super.onCreate(bundle);
    }

    @Override
    protected void readIntentExtras() {
        // The title keeps its earlier value unless content_list_title is supplied.
        this.groupId = getIntent().getStringExtra("content_group_id");
        if (getIntent().getStringExtra("content_list_title") != null) {
            this.title = getIntent().getStringExtra("content_list_title");
        }
    }
}
