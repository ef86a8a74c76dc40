/*
 * Shows the user's transactions in a list, with the total of their prices. onCreate binds the
 * views, and each onPostResume fetches the transactions again through UserApi. While the request
 * runs, an animated loading image replaces the list. On success the parsed transactions get a new
 * adapter and the summed total is written into a localized label. On a failed request or bad data,
 * the empty text is shown instead.
 */
package com.taldedor.player.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.Transaction;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;

import adapters.TransactionAdapter;

import api.ApiCallback;
import api.UserApi;

import parser.AttributeParser;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionActivity extends AvaaActivity {

    private ListView listView;
    private TextView emptyText;
    private TextView totalText;
    private ImageView loadingImage;
    /**
     * Holds Transaction objects from AttributeParser; it stays null until the first successful
     * load.
     */
    private ArrayList transactions;

    /**
     * Sums the price of every transaction, e.g. 1500.0 and -500.0 give 1000.0. It is called only
     * from displayTransactions, after transactions has been assigned.
     */
    private double computeTotal() {
        double sum = 0;
        for (Object obj : transactions) {
            Transaction tr = (Transaction) obj;
            sum += tr.price;
        }
        return sum;
    }

    private void bindViews() {
        listView = findViewById(ViewIds.lstTransaction);
        totalText = findViewById(ViewIds.txtTotal);
        TextView txtTitle = findViewById(ViewIds.txtActionBar);
        emptyText = findViewById(ViewIds.txtEmpty);
        loadingImage = findViewById(ViewIds.imgLoading);
        listView.setCacheColorHint(0);
        // With the empty view set, the ListView shows emptyText by itself whenever the adapter has
        // no rows.
        listView.setEmptyView(emptyText);
        ArabicText.applyFontToActivity(this, "IRANYekanMobileMedium.ttf");
    }

    private void loadTransactions() {
        // The loading control hides the list and empty text and starts the animation while the
        // request runs, then shows the list again when it stops.
        UserApi.fetchTransactions(createLoadingIndicator(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // data is a string holding a JSON array, so it is parsed before being
                    // converted to Transaction objects.
                    transactions = AttributeParser.parseTransactions(new JSONArray(response.getString("data")));
                    displayTransactions();
                } catch (JSONException e) {
                    PlayerApp.logException("TRANSACTION_ACTIVITY", e.getMessage(), e.fillInStackTrace());
                    emptyText.setVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                if (!UrlHelper.isNetworkAvailable()) {
                    showConnectionErrorDialog();
                }
                PlayerApp.showShortToast(errorMessage);
                emptyText.setVisibility(android.view.View.VISIBLE);
            }
        });
    }

    private void displayTransactions() {
        TransactionAdapter adapter = new TransactionAdapter(this, transactions);
        listView.setAdapter(adapter);
        // The total goes through String.valueOf(double), so 1000 shows as "1000.0" in place of the
        // price key in the resource text.
        totalText.setText(StringUtils.replaceKeyValues(getString(StringResources.profile_lbl_transaction_credit_remained), "price", String.valueOf(computeTotal())));
        ArabicText.applyFontToView(totalText, "IRANSansX-Regular.ttf");
    }

    public StartStopControl createLoadingIndicator() {
        return new StartStopControl() {
            @Override
            public void start() {
                loadingImage.setVisibility(android.view.View.VISIBLE);
                emptyText.setVisibility(android.view.View.GONE);
                listView.setVisibility(android.view.View.GONE);
                ((AnimationDrawable) loadingImage.getDrawable()).start();
            }

            @Override
            public void stop() {
                loadingImage.setVisibility(android.view.View.GONE);
                listView.setVisibility(android.view.View.VISIBLE);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_user_transaction);
        bindViews();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Loaded on every resume instead of once in onCreate, so the list and total are fetched
        // again, with a fresh adapter, each time the screen returns to the front.
        loadTransactions();
    }
}
