/*
 * Lists shop contents that carry one tag, 20 per page, building the request path itself and
 * sending it through ShopRequest. loadItems resets paging when asked, and the callback advances
 * page, appends parsed items and toggles the empty view. readIntentExtras takes the tag id from
 * the tag_id extra or from a deep link. When the link has no title, it asks the server for the
 * tag's name through TagCallback, and a content_list_title extra overrides any title found.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.os.Handler;

import com.taldedor.player.PlayerApp;

import java.util.ArrayList;

import com.taldedor.player.PreferenceStore;
import core.ShopRequest;
import handlers.ListFactory;
import models.ShopContent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import parser.JsonParser;
import requester.ShopApi;
import requester.ShopApiCallback;
import util.NetworkUtils;

public class ShopContentListTagActivity extends ShopListActivity {
    /**
     * readIntentExtras replaces this when a tag_id extra or a deep link is present; loadItems
     * sends -1 if the value ends up null.
     */
    private String tagId = "-1";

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
        int page = this.page;
        // Only the first page request receives the activity; later pages pass null.
        ShopContentListTagActivity shopContentListTagActivity = page == 0 ? this : null;
        String str = this.tagId;
        String tag = str == null ? "-1" : str;
        String searchQuery = getSearchQuery();
        ShopApiCallback shopApiCallback = new ShopApiCallback() {

            @Override
            public void onError(int i, String str) {
                // The connection error appears only when offline, and the server message appears
                // on every error; loadFinished is reset so another load can be tried.
                if (!NetworkUtils.isConnected()) {
                    ShopContentListTagActivity.this.showConnectionError();
                }
                PlayerApp.showMessage(str);
                ShopListActivity shopListActivity = ShopContentListTagActivity.this;
                shopListActivity.loadFinished = true;
                ArrayList<ShopContent> arrayList = shopListActivity.items;
                if (arrayList == null || arrayList.size() == 0) {
                    ShopContentListTagActivity.this.emptyView.setVisibility(0);
                }
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                ShopListActivity shopListActivity = ShopContentListTagActivity.this;
                // page is advanced before parsing, so a response that fails to parse still moves
                // on to the next page.
                shopListActivity.page++;
                shopListActivity.loadFinished = true;
                try {
                    ShopContentListTagActivity.this.addItems(JsonParser.parseContents(new JSONArray(jSONObject.getString("data"))));
                } catch (JSONException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    Handler handler = PlayerApp.handler;
                }
                ArrayList<ShopContent> arrayList = ShopContentListTagActivity.this.items;
                if (arrayList == null || arrayList.size() == 0) {
                    ShopContentListTagActivity.this.emptyView.setVisibility(0);
                } else {
                    ShopContentListTagActivity.this.emptyView.setVisibility(8);
                }
            }
        };
        int requestId = ShopApi.requestId;
        ArrayList list = ListFactory.newList("1");
        // skip is page times 20, so page 2 asks for the items from 40 onward, 20 at a time; the
        // search text is appended exactly as getSearchQuery returns it.
        list.add(new StringBuilder("content?shop_id=").append(PreferenceStore.getInstance().getShopId()).append("&skip=")
                .append(page * 20).append("&top=").append(20).append("&kind=content_tag&content_tag_id=").append(tag)
                .append("&search=").append(searchQuery).toString());
        ShopRequest.send(shopContentListTagActivity, list, null, shopApiCallback);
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
        // An explicit tag_id extra takes precedence over the deep link.
        if (getIntent().hasExtra("tag_id")) {
            this.tagId = getIntent().getStringExtra("tag_id");
        } else if (getIntent().getData() != null) {
            // Take the tag id (and title) from the deep link path
            String path = getIntent().getData().getPath();
            if (path.contains("/tag")) {
                // For /tag/7/some-name, /tag and the slash are skipped, leaving 7/some-name; the
                // last segment becomes the title some name and 7 becomes the id. Without /tag, the
                // whole path is kept as the id.
                path = path.substring(Math.min(path.indexOf("/tag") + 4 + 1, path.length()));
                if (path.contains("/")) {
                    this.title = path.substring(path.lastIndexOf("/") + 1).replaceAll("-", " ");
                    path = path.substring(0, path.lastIndexOf("/"));
                }
            }
            this.tagId = path;
            if (this.title.equals("")) {
                // No title in the link: ask the server for the tag's name
                String str = this.tagId;
                TagCallback tagCallback = new TagCallback(this);
                int requestId = ShopApi.requestId;
                ArrayList list = ListFactory.newList("1");
                list.add("tag?id=" + str);
                // Sent without an activity; TagCallback receives the reply.
                ShopRequest.send(null, list, null, tagCallback);
            }
        }
        // Checked last, so this extra replaces any title taken from the link.
        if (getIntent().hasExtra("content_list_title")) {
            this.title = getIntent().getStringExtra("content_list_title");
        }
    }
}
