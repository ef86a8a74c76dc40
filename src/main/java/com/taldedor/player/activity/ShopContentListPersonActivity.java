/*
 * Lists shop contents linked to one person, loading 20 items per page into the list kept by
 * ShopListActivity. loadItems resets paging when asked and sends the request; the callback
 * advances page, appends parsed items and toggles the empty view. The person id comes from the
 * person_id extra, read after the base class's own extras. When that extra is absent, the deep
 * link path supplies the id, and possibly the title, on every load.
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

public class ShopContentListPersonActivity extends ShopListActivity {
    /**
     * readIntentExtras overwrites this with getStringExtra, so a missing extra leaves null, which
     * sends loadItems to the deep link.
     */
    private String personId = "-1";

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
                // on every error; loadFinished is reset so another load can be tried.
                if (!NetworkUtils.isConnected()) {
                    ShopContentListPersonActivity.this.showConnectionError();
                }
                PlayerApp.showMessage(str);
                ShopListActivity shopListActivity = ShopContentListPersonActivity.this;
                shopListActivity.loadFinished = true;
                ArrayList<ShopContent> arrayList = shopListActivity.items;
                if (arrayList == null || arrayList.size() == 0) {
                    ShopContentListPersonActivity.this.emptyView.setVisibility(0);
                }
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                ShopListActivity shopListActivity = ShopContentListPersonActivity.this;
                // page is advanced before parsing, so a response that fails to parse still moves
                // on to the next page.
                shopListActivity.page++;
                shopListActivity.loadFinished = true;
                try {
                    ShopContentListPersonActivity.this.addItems(JsonParser.parseContents(new JSONArray(jSONObject.getString("data"))));
                } catch (JSONException e) {
                    e.getMessage();
                    e.fillInStackTrace();
                    Handler handler = PlayerApp.handler;
                }
                ArrayList<ShopContent> arrayList = ShopContentListPersonActivity.this.items;
                if (arrayList == null || arrayList.size() == 0) {
                    ShopContentListPersonActivity.this.emptyView.setVisibility(0);
                } else {
                    ShopContentListPersonActivity.this.emptyView.setVisibility(8);
                }
            }
        };
        int page = this.page;
        // The page is captured before the request, and only the first page request receives the
        // activity; later pages pass null.
        ShopContentListPersonActivity shopContentListPersonActivity = page == 0 ? this : null;
        String str = this.personId;
        if (str == null) {
            // Without an extra, take the person id (and title) from the deep link path
            int parseInt;
            if (getIntent().getData() != null) {
                String path = getIntent().getData().getPath();
                // For /person/15/some-name, the 7 characters of /person and the slash are skipped,
                // leaving 15/some-name. The last segment becomes the title some name and the rest,
                // 15, the id. A path without /person, or an id that is not all digits, gives -1.
                if (path.contains("/person")) {
                    String idPart = path.substring(Math.min(path.indexOf("/person") + 7 + 1, path.length()));
                    if (idPart.contains("/")) {
                        this.title = idPart.substring(idPart.lastIndexOf("/") + 1).replaceAll("-", " ");
                        updateTitle();
                        // Only the last segment is cut off, so 15/extra/some-name leaves 15/extra,
                        // which fails the digit check and gives -1.
                        idPart = idPart.substring(0, idPart.lastIndexOf("/"));
                    }
                    if (idPart.matches("\\d+")) {
                        parseInt = Integer.parseInt(idPart);
                    } else {
                        parseInt = -1;
                    }
                } else {
                    parseInt = -1;
                }
            } else {
                parseInt = -1;
            }
            str = String.valueOf(parseInt);
        }
        // The argument order here is page, size, then id, unlike the group request, which takes
        // the id before the page.
        ShopApi.getPersonContents(shopContentListPersonActivity, page, 20, str, getSearchQuery(), shopApiCallback);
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
        // The base class's extras are read first, then the person id.
        super.readIntentExtras();
        this.personId = getIntent().getStringExtra("person_id");
    }
}
