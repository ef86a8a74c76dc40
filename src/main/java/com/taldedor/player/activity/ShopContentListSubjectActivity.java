/*
 * Lists a shop's contents for a subject, page by page, on top of ShopListActivity. setupData asks
 * the service for subject info only when no title is set and hands the reply to
 * SubjectInfoCallback. loadContents requests 20 items per page and appends the parsed results
 * through addItems. On success it advances page; a forced reload resets page and clears items.
 * onCreate turns search off before the superclass setup runs.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import collection.ListFactory;
import device.ConnectionState;
import listener.RequestOptions;
import listener.ResponseListener;
import parser.ContentParser;
import com.taldedor.player.PreferenceStore;
import service.ServiceCaller;

public class ShopContentListSubjectActivity extends ShopListActivity {

    @Override
    protected void setupData() {
        super.setupData();
        // Subject info is requested only when the superclass left the title empty, with listId
        // used as the subject id in the request path.
        if (StringUtils.isEmpty(title)) {
            final String subjectId = listId;
            SubjectInfoCallback callback = new SubjectInfoCallback(this);
            int requestMode = RequestOptions.defaultMode;
            ArrayList params = ListFactory.newList("3");
            params.add("subject?id=" + subjectId);
            try {
                ServiceCaller.callService(null, params, null, callback);
            } catch (JSONException e) {
                e.getMessage();
                e.fillInStackTrace();
                Handler mHandler = PlayerApp.handler;
            }
        }
    }

    @Override
    protected void loadContents(boolean forceReload) {
        // A forced reload clears the paging state, so the request starts again at skip=0 with no
        // earlier items kept.
        if (forceReload) {
            endReached = false;
            page = 0;
            items = null;
        }
        prepareLoad();
        loadCompleted = false;
        // only the first page shows a progress indicator on this activity
        ShopContentListSubjectActivity progressbarTarget = page == 0 ? this : null;
        final String subjectId = "" + getSubjectIds();
        final String search = getSearchText();
        int requestMode = RequestOptions.defaultMode;
        ArrayList params = ListFactory.newList("1");
        // Page size is fixed at 20, so page 2 sends skip=40&top=20.
        params.add("content?shop_id=" + PreferenceStore.getInstance().getShopId() + "&skip=" + (page * 20) + "&top=" + (20) + "&kind=subject&subject_ids=" + subjectId + "&search=" + search);
        try {
            ServiceCaller.callService(progressbarTarget, params, null, new ResponseListener() {
                @Override
                public void onError(int errCode, String errMsg) {
                    // The empty view appears only when nothing was loaded before, so pages already
                    // shown stay visible after an error.
                    if (!ConnectionState.isConnected())
                        showNoConnection();
                    PlayerApp.showMessage(errMsg);
                    loadCompleted = true;
                    if (items == null || items.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(JSONObject jo) {
                    // page advances before parsing, so even if the data can't be parsed the next
                    // request moves on past this page.
                    page++;
                    loadCompleted = true;
                    try {
                        // The "data" field holds a JSON array as a string, so it is parsed again
                        // before ContentParser turns it into ShopContent items.
                        ArrayList<ShopContent> lst = ContentParser.parseContents(new JSONArray(jo.getString("data")));
                        addItems(lst);
                    } catch (JSONException e) {
                        e.getMessage();
                        e.fillInStackTrace();
                        Handler mHandler = PlayerApp.handler;
                    }
                    if (items == null || items.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            e.getMessage();
            e.fillInStackTrace();
            Handler mHandler = PlayerApp.handler;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // This is set before super.onCreate so the superclass sees search as off from the start.
        searchEnabled = false;
        super.onCreate(icicle);
    }
}
