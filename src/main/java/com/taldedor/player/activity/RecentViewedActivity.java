/*
 * Lists recently visited shop content using ShopListActivity's paging. Each loadItems call fetches
 * one page of 20 items with the "kind=last_visited" query and the current ordering. Each returned
 * item is stored as a history entry for the current user in BandRepository(2), then added to the
 * list. onCreate sets the title extra before the parent reads it.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import api.ShopApi;
import api.ShopApiCallback;
import com.taldedor.player.PlayerApp;
import models.HistoryItem;
import models.ShopContent;
import parser.JsonParser;
import repositories.BandRepository;
import utils.NetworkUtils;
import utils.SessionUtils;

import ir.faraketab.player.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentViewedActivity extends ShopListActivity {

	@Override
	protected void loadItems(boolean reset) {
		// A reset starts again from page 0 with no contents.
		if (reset) {
			this.allLoaded = false;
			this.page = 0;
			this.contents = null;
		}

		this.loadFinished = false;

		onLoadStart();
		// A context is passed only for page 0, and null for later pages.
		ShopApi.fetch((page == 0 ? this : null), page, 20, "kind=last_visited", getOrderBy(), orderDirection, 0, 0, new ShopApiCallback() {

			@Override
			public void onError(int errorCode, String message) {
				if (!NetworkUtils.isConnected()) showNoConnection();
				PlayerApp.showToast(message);
				loadFinished = true;
				if (contents == null || contents.size() == 0) emptyView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(JSONObject result) {
				// The page advances before parsing, so the next call asks for the next page even
				// if this one fails to parse.
				page++;
				loadFinished = true;
				try {
					ArrayList<ShopContent> list = JsonParser.parseList(new JSONArray(result.getString("data")));

					BandRepository historyRepo = new BandRepository(2);
					String currentUserId = SessionUtils.getUserId();
					for (ShopContent item : list) {
						HistoryItem history = new HistoryItem();
						history.viewerId = currentUserId;
						// Every fetched item is recorded as a history entry of type 1.
						history.type = 1;
						history.bookId = item.getId();
						historyRepo.addHistory(history);
					}

					addContents(list);
				} catch (JSONException e) {
					e.getMessage();
					e.fillInStackTrace();
					Handler handler = PlayerApp.handler;

				}
				// The empty view shows only when nothing has loaded across all pages so far.
				if (contents == null || contents.size() == 0) emptyView.setVisibility(View.VISIBLE);
				else emptyView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra has to be in place before super.onCreate, which reads the list title.
		getIntent().putExtra("content_list_title", getString(R.string.cloud_library_lbl));
		super.onCreate(savedInstanceState);
	}

}
