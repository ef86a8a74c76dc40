/*
 * Shows a paged, filterable list of shop content in a RecyclerView. loadContent asks ContentApi
 * for page pageIndex, 20 items at a time, and clears canLoadMore so that only one request is in
 * flight. onSuccess parses the "data" array, advances the page and hands the rows to showContent,
 * which either builds the adapter and a scroll listener or appends to the list. The scroll
 * listener asks for the next page once the last row is visible. Filters from EventTracker and the
 * search text make up the label above the list, and a new "query" returned in an activity result
 * reloads from page zero.
 */
package com.taldedor.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.ItemList;
import com.taldedor.player.data_access.structure.ProductType;
import com.taldedor.player.data_access.structure.FilterItem;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.data_access.structure.TypedItem;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.UrlHelper;

import app.dialog.AdvanceSearchDialog;

import adapters.ContentListAdapter;
import adapters.ShopListAdapter;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import api.ApiCallback;
import api.ContentApi;

import tracking.EventTracker;

import parser.ContentParser;
import parser.LayoutParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListActivity extends AvaaActivity implements StartStopControl, ApiCallback {
    /**
     * Zero-based number of the next page to request; reset to 0 on refresh and incremented on each
     * successful response.
     */
    protected int pageIndex;
    /**
     * Rows shown so far; null means no page has been shown since the last reset, which tells
     * showContent to build a new adapter.
     */
    protected ArrayList items;
    public ImageView lazyLoadingImage;
    protected TextView searchLabel;
    public TextView errorText;
    protected LinearLayout errorLayout;
    protected ShopListAdapter adapter;
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView searchButton, refreshButton, backButton;
    protected String title = "";
    /**
     * Set once a page comes back empty, which stops the scroll listener from asking for more until
     * the next refresh.
     */
    protected boolean listEmpty = false;
    /**
     * False while a request is outstanding; this keeps scrolling and the refresh button from
     * sending duplicate requests.
     */
    protected boolean canLoadMore = true;
    private String requestParams = "";
    protected String query = "";
    /**
     * Read only from the first launch intent in onCreate, so it stays the same across onNewIntent.
     */
    private String mainQuery = null;
    protected boolean hasFilter = false;
    private String searchTextValue = "";
    private boolean searchMyContent = false;
    protected boolean filterEnabled = true;
    protected String emptyField = "";
    /**
     * Group or shop id from the "id" extra; "-1" until one is supplied.
     */
    private String shopId = "-1";
    protected int shopTab;
    protected ProductType contentType;

    private void initViews() {
        lazyLoadingImage = findViewById(ViewIds.imgLazyLoading);
        recyclerView = findViewById(ViewIds.lstContents);
        searchLabel = findViewById(ViewIds.txtSearchText);
        errorLayout = findViewById(ViewIds.lytError);
        errorText = findViewById(ViewIds.txtError);
        refreshButton = findViewById(ViewIds.btnRefresh);
        searchButton = findViewById(ViewIds.btnShowSearch);
        backButton = findViewById(ViewIds.btnBack);
        searchButton.setOnClickListener(this);
        ArabicText.applyFontToActivity(this, "IRANYekanMobileMedium.ttf");
    }

    /**
     * Dropping the list makes the next non-empty page build a fresh adapter, and removing the
     * scroll listeners stops the old paging trigger from firing.
     */
    public void resetList() {
        items = null;
        recyclerView.clearOnScrollListeners();
    }

    @Override
    public void onError(int statusCode, String text) {
        if (!UrlHelper.isNetworkAvailable())
            showConnectionErrorDialog();
        PlayerApp.showShortToast(text);
        canLoadMore = true;
        if (items == null || items.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        // A 401 status additionally opens the login screen on top of this one.
        if (statusCode == 401) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * contentType is set to Unknown here so loadContent can always call ordinal() on it, even when
     * no "content_type" extra arrives.
     */
    protected void resetFilters() {
        contentType = ProductType.Unknown;
        query = "";
        hasFilter = false;
        searchTextValue = "";
        searchLabel.setText("");
        searchButton.setImageResource(DrawableIds.ic_magnifying_glass_gery);
        title = "";
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The page counter advances before parsing, so it moves on even if the JSON cannot be
        // read.
        pageIndex++;
        canLoadMore = true;
        try {
            ArrayList list = ContentParser.parseContentList(json.getJSONArray("data"));
            showContent(list);
        } catch (JSONException ex) {
            PlayerApp.logException("AVA_ACTIVITY", ex.getMessage(), ex.fillInStackTrace());
        }
        if (items == null || items.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Joins the titles of EventTracker filters that have a non-empty title and a count above zero,
     * then the list title, each preceded by " - ". The result drops its first two characters, so a
     * lone filter "X" becomes " X"; a builder of three characters or fewer yields "".
     */
    protected String buildFilterText() {
        StringBuilder builder = new StringBuilder();
        ArrayList<FilterItem> items = EventTracker.getInstance().getFilters();
        for (FilterItem item : items) {
            if ((item.getTitle() != null) && !"".equals(item.getTitle()) && item.getCount() > 0) {
                builder.append(" - ").append(item.getTitle());
            }
        }
        // hasFilter is raised only by EventTracker filters; a list title alone leaves it
        // unchanged.
        if (builder.length() > 0)
            hasFilter = true;
        if (!"".equals(title)) {
            builder.append(" - ").append(title);
        }
        return (new StringBuilder().append(builder.length() > 3 ? builder.substring(2) : ""))
                .toString();
    }

    protected String getShopId() {
        if (shopId != null)
            return shopId;
        return "-1";
    }

    /**
     * Each extra overwrites its field only when present, so values set by resetFilters survive
     * otherwise. searchMyContent is the exception and always falls back to false.
     */
    protected void readIntentExtras() {
        if (getIntent().hasExtra("id")) {
            shopId = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("query")) {
            query = getIntent().getStringExtra("query");
        }
        if (getIntent().hasExtra("content_list_title")) {
            title = getIntent().getStringExtra("content_list_title");
        }
        if (getIntent().hasExtra("content_list_request_params")) {
            requestParams = getIntent().getStringExtra("content_list_request_params");
        }
        if (getIntent().hasExtra("search_text")) {
            searchTextValue = getIntent().getStringExtra("search_text");
        }
        if (getIntent().hasExtra("content_type")) {
            contentType = (ProductType) getIntent().getSerializableExtra("content_type");
        }
        if (getIntent().hasExtra("shop_tab")) {
            shopTab = getIntent().getIntExtra("shop_tab", 0);
        }
        searchMyContent = getIntent().getBooleanExtra("searchMyContent", false);
    }

    /**
     * Reads the launch intent each time rather than the searchTextValue field.
     */
    public String getSearchText() {
        if (getIntent().hasExtra("search_text")) {
            return getIntent().getStringExtra("search_text");
        }
        return "";
    }

    /**
     * An empty page with no rows yet shows the empty-list message and detaches the adapter. An
     * empty later page sets adapter.allLoaded and notifies a removal at the index equal to the row
     * count, one past the last row. Either way paging stops.
     */
    protected void showContent(ArrayList items) {
        if (items.size() == 0) {
            listEmpty = true;
            if (this.items == null) {
                errorText.setText(getString(StringResources.public_msg_list_empty));
                recyclerView.setAdapter(null);
            } else if (adapter != null) {
                adapter.allLoaded = true;
                adapter.notifyItemRemoved(this.items.size());
            }
            recyclerView.clearOnScrollListeners();
        } else {
            // The field and the new ShopListAdapter are built from the same page list.
            if (this.items == null) {
                this.items = items;
                adapter = new ShopListAdapter(this, items, false);
                layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.clearOnScrollListeners();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int totalItemCount = getLayoutManager(ShopListActivity.this).getItemCount();
                        int lastVisibleItem = getLayoutManager(ShopListActivity.this).findLastVisibleItemPosition();
                        // Fires when the last visible position is the final row, for example 20
                        // rows with position 19 visible, and only if no request is running and no
                        // empty page was seen.
                        if (canLoadMore && (totalItemCount == lastVisibleItem + 1) && !listEmpty) {
                            loadContent(false);
                        }
                    }
                });
            } else {
                // Later pages are appended and only the new range is announced. With 20 rows
                // already shown and 20 more arriving, this calls notifyItemRangeInserted(20, 20).
                int start = this.items.size();
                this.items.addAll(items);
                adapter.notifyItemRangeInserted(start, items.size());
            }
        }
    }

    /**
     * Lets the anonymous scroll listener read the private layoutManager.
     */
    static LinearLayoutManager getLayoutManager(ShopListActivity activity) {
        return activity.layoutManager;
    }

    /**
     * Renders the first entry of data.layout through a ContentListAdapter instead of the paged
     * list. An empty layout array or a JSON error falls back to loadContent(false), and a response
     * with no "layout" key changes nothing.
     */
    protected void loadLayout(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            if (data.has("layout")) {
                JSONArray items = data.getJSONArray("layout");
                JSONObject layout = items.length() > 0 ? items.getJSONObject(0) : null;
                if (layout != null) {
                    ItemList list = LayoutParser.parseLayout(layout);
                    if (list != null) {
                        ArrayList itemList = list.getItems();
                        if (itemList != null && !itemList.isEmpty()) {
                            errorLayout.setVisibility(View.GONE);
                            lazyLoadingImage.setVisibility(View.GONE);
                            // A header TypedItem is put in front of the parsed items; its argument
                            // is 48 when the first item's type is "banner" or "banner_list" and 60
                            // otherwise.
                            if (((LayoutItem) itemList.get(0)).getType().equals("banner") || ((LayoutItem) itemList.get(0)).getType().equals("banner_list"))
                                itemList.add(0, new TypedItem(48));
                            else
                                itemList.add(0, new TypedItem(60));
                            ContentListAdapter contentListAdapter = new ContentListAdapter(this, itemList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                            layoutManager.setOrientation(RecyclerView.VERTICAL);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
                            recyclerView.setHasFixedSize(false);
                            recyclerView.setAdapter(contentListAdapter);
                        } else {
                            lazyLoadingImage.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            errorText.setText(getString(StringResources.public_msg_list_empty));
                        }
                    }
                } else {
                    loadContent(false);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            loadContent(false);
        }
    }

    /**
     * A refresh clears paging state and the shown rows before the request goes out. The search bar
     * is updated first so it reflects the filters being sent.
     */
    protected void loadContent(boolean refreshList) {
        if (refreshList) {
            listEmpty = false;
            pageIndex = 0;
            resetList();
        }
        updateSearchBar();
        canLoadMore = false;
        // The main query leads each request's query; the field keeps the list's own query.
        String requestQuery = query;
        // The main query leads and the list's own query follows, for example "a=1" and "b=2" give
        // "a=1&b=2".
        if (StringUtils.isNotEmpty(mainQuery))
            requestQuery = mainQuery + "&" + query;
        PlayerApp.log("FILTER", "RequestParams : " + requestParams);
        // The activity is passed as the StartStopControl only for page 0; later pages pass null
        // there.
        if (searchMyContent)
            ContentApi.listMyContentFiltered(pageIndex == 0 ? this : null, pageIndex, 20, requestParams, 0L, searchTextValue, requestQuery, 0, contentType.ordinal(),
                    "", this);
        else
            ContentApi.listContent(pageIndex == 0 ? this : null, pageIndex, 20, requestParams, searchTextValue, requestQuery, 0, contentType.ordinal(), this);
    }

    @Override
    public void start() {
        // The loading image's background is started as an AnimationDrawable, so it must be one.
        lazyLoadingImage.setVisibility(View.VISIBLE);
        ((AnimationDrawable) lazyLoadingImage.getBackground()).start();
    }

    @Override
    public void stop() {
        lazyLoadingImage.setVisibility(View.GONE);
    }

    /**
     * The label joins the typed search text and the filter text, with " - " between them only when
     * both exist; search "rain" with filter text "X" gives "rain - X". The label then scrolls as a
     * single-line marquee up to five times.
     */
    protected void updateSearchBar() {
        String searchText = buildFilterText();
        if (searchTextValue.length() > 0 || searchText.length() > 0) {
            hasFilter = true;
            searchLabel.setVisibility(View.VISIBLE);
            String labelText = (new StringBuilder())
                    .append("").append(
                            (searchTextValue.length() > 0 ? searchTextValue : ""))
                    .toString();
            labelText = (new StringBuilder())
                    .append(labelText).append(
                            (searchTextValue.length() > 0 && searchText.length() > 0 ? " - " : ""))
                    .toString();
            labelText = (new StringBuilder())
                    .append(labelText).append(
                            (searchText.length() > 0 ? searchText : ""))
                    .toString();
            searchLabel.setText(labelText);
            searchLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            searchLabel.setSingleLine(true);
            searchLabel.setMarqueeRepeatLimit(5);
            // Marquee text scrolls only while the view is selected, so this starts the scrolling.
            searchLabel.setSelected(true);
            // Tapping the label opens the same search dialog as the search button.
            searchLabel.setOnClickListener(view -> {
                AdvanceSearchDialog searchDialog = new AdvanceSearchDialog(this);
                searchDialog.setAutoLoad(filterEnabled);
                searchDialog.setCategoryId(shopTab);
                searchDialog.show();
                searchDialog.setLaunchIntent(getIntent());
                searchDialog.setSearchText(searchTextValue);
            });
        } else {
            searchButton.setImageResource(DrawableIds.ic_magnifying_glass_gery);
            searchLabel.setVisibility(View.INVISIBLE);
            searchLabel.setText("");
            // The empty listener replaces any earlier one, so tapping the hidden label does
            // nothing.
            searchLabel.setOnClickListener(v -> {

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK result replaces the list's query with the returned "query" extra and reloads
        // from page zero.
        if (resultCode == Activity.RESULT_OK) {
            query = data.getStringExtra("query");
            loadContent(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Filters held in EventTracker are cleared when leaving via back, so the next list starts
        // without them.
        EventTracker.getInstance().clear();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == refreshButton) {
            // Refresh is ignored while a request is still running.
            if (canLoadMore)
                loadContent(true);
        } else if (v == searchButton) {
            AdvanceSearchDialog searchDialog = new AdvanceSearchDialog(this);
            searchDialog.setAutoLoad(filterEnabled);
            searchDialog.setCategoryId(shopTab);
            searchDialog.setLaunchIntent(getIntent());
            searchDialog.setSearchText(searchTextValue);
            searchDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_shop_list);
        // Views must be found before resetFilters, which writes to searchLabel and searchButton;
        // resetFilters runs before readIntentExtras so the extras override the defaults.
        initViews();
        if (PreferenceStore.getInstance().isRtlLanguage())
            backButton.setRotation(180);
        resetFilters();
        mainQuery = getIntent().getStringExtra("main_query");
        readIntentExtras();
        loadContent(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readIntentExtras reads getIntent(), so the new extras are read instead of the first ones.
        setIntent(intent);
        // Views are looked up again and filters reset before the new extras are read, as in
        // onCreate; mainQuery keeps its first value.
        initViews();
        resetFilters();
        readIntentExtras();
        loadContent(true);
    }
}
