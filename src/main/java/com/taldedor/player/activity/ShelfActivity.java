/*
 * Shows the user's library as a vertical stack of shelf sections: downloaded books first, then one
 * section per category from BandRepository(3), each with a header and a horizontal RecyclerView of
 * books. refreshShelves rebuilds every section from the repositories. It runs on create, on
 * configuration change, after activity results 1 and 2, and whenever the search filter is set or
 * cleared. shelfFilter is the shared state: the search dialog sets it, a back press clears it, and
 * every repository query receives it. contentListener is registered with ContentObserverHub in
 * onCreate and unregistered in onDestroy.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.dialog.FileDialog;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.ui.NestedScrollView;
import com.taldedor.player.widget.ColorButtonLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import adapters.ShelfContentAdapter;
import compat.DrawableUtils;
import com.taldedor.player.PreferenceStore;
import data.BandRepository;
import data.ShelfRepository;
import dialogs.ConfirmDialog;
import dialogs.CreateShelfDialog;
import dialogs.LocalFileFilter;
import dialogs.ShelfNameDialog;
import handlers.CreateShelfClickListener;
import handlers.DeleteShelfClickListener;
import handlers.DialogClickListener;
import handlers.DismissClickListener;
import handlers.EditShelfClickListener;
import handlers.HeaderLongClickListener;
import handlers.ShelfChangeHandler;
import ir.faraketab.player.R;
import models.BandInfo;
import models.BookItem;
import observer.ContentChangeListener;
import observer.ContentObserverHub;
import util.ActivityLifecycleListener;
import util.ViewUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ShelfActivity extends AvaaActivity implements ActivityLifecycleListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Opens the create-shelf dialog; onScrollChanged hides and shows it as the list scrolls.
     */
    private FloatingActionButton addButton;
    private LinearLayout contentLayout;
    /**
     * Kept as a field so the same instance is passed to register in onCreate and to unregister in
     * onDestroy.
     */
    ContentChangeListener contentListener = new ShelfChangeHandler(this);
    /**
     * Current search text passed to every shelf query; null means no search is active, and
     * onBackPressed relies on that to decide whether back clears the search or leaves the screen.
     */
    private String shelfFilter;
    NestedScrollView scrollView;
    TextView titleView;

    @Override
    public void start() {
        new LinearLayoutManager(this, 0, !PreferenceStore.getInstance().isLeftToRight());
        throw null;
    }

    /**
     * Called from the search dialog's positive button. It stores the entered text as the filter,
     * shows it in the title after the shelf label, and rebuilds all sections so each query uses
     * the new filter. Once the filter is non-null, the next back press clears it instead of
     * leaving.
     */
    public static void onSearchSubmitted(ShelfActivity shelfActivity, ShelfNameDialog shelfNameDialog, View view) {
        shelfNameDialog.dismiss();
        shelfActivity.shelfFilter = shelfNameDialog.getInputText();
        StringBuilder sb = new StringBuilder();
        sb.append(shelfActivity.getResources().getString(R.string.shelf_lbl));
        sb.append(" (");
        shelfActivity.titleView.setText(android.support.v4.media.d_2.a(sb, shelfActivity.shelfFilter, ")"));
        shelfActivity.refreshShelves();
    }

    /**
     * i2 and i4 are compared as the new and old vertical offsets, with a 5-pixel dead band. Going
     * from 100 to 104 changes nothing, 100 to 106 hides the button, and 106 to 100 shows it again.
     * The isShown checks stop hide or show from being repeated on a button already in that state.
     */
    public static void onScrollChanged(ShelfActivity shelfActivity, androidx.core.widget.NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
        // Hide the add button while scrolling down, show it again when scrolling up
        if (i2 - 5 > i4 && shelfActivity.addButton.isShown()) {
            shelfActivity.addButton.hide();
        } else if (i2 + 5 < i4 && !shelfActivity.addButton.isShown()) {
            shelfActivity.addButton.show();
        }
    }

    @Override
    public void stop() {
    }

    /**
     * Inflates one shelf row and appends it to contentLayout. i is the section type
     * (refreshShelves passes 5 for all downloads and 0 for categories), and i2 is the category id,
     * -1 for the downloads section. The header view carries title, type and id as tags, so the
     * shared header listeners can tell sections apart.
     */
    private void addShelfSection(List<BookItem> list, String str, int i, int i2) {
        // Inflated without attaching, because addView at the end appends the row once it is fully
        // set up.
        View inflate = LayoutInflater.from(this).inflate(R.layout.row_shop_band_list, this.contentLayout, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgDeletetHeaderContents);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.imgEditHeaderContents);
        // Only category sections, whose id is not -1, get the delete and edit icons' visibility
        // changed.
        if (i2 != -1) {
            imageView.setVisibility(0);
            imageView2.setVisibility(0);
        }
        View findViewById = inflate.findViewById(R.id.lytHeaderContents);
        findViewById.setTag(R.id.list_header_title_tag_key, ViewUtils.formatText(str));
        findViewById.setTag(R.id.local_category_type_tag_key, Integer.valueOf(i));
        findViewById.setTag(R.id.local_category_id_tag_key, Integer.valueOf(i2));
        findViewById.setOnClickListener(new HeaderClickListener(this));
        findViewById.setOnLongClickListener(new HeaderLongClickListener(this));
        // Delete and edit listeners receive the category id; for the downloads section that id is
        // -1.
        imageView.setOnClickListener(new DeleteShelfClickListener(this, i2));
        imageView2.setOnClickListener(new EditShelfClickListener(this, i2, str));
        TextView textView = (TextView) inflate.findViewById(R.id.txtGridTitle);
        // list.size() is read here, before the placeholder below is added, so an empty downloads
        // shelf shows a count of 0.
        StringBuilder titleBuilder = android.support.v4.media.f_2.a(str, " (");
        titleBuilder.append(list.size());
        titleBuilder.append(")");
        textView.setText(ViewUtils.formatText(titleBuilder.toString()));
        // Sets one font for the whole row; the title is then switched to a different face on the
        // next line.
        ViewUtils.setViewFont(inflate, "IRANSansMobile.ttf");
        textView.setTypeface(ViewUtils.getTypeface("IRANYekanMobileMedium.ttf"));
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.lstContents);
        // An empty category section gets no adapter, so only its header is shown.
        if (list.size() > 0) {
            setupList(recyclerView, list, i2);
        } else if (i == 5) {
            // Placeholder item so the empty "all downloads" shelf still shows a row
            BookItem bookItem = new BookItem();
            bookItem.setTitle("");
            bookItem.setContentId(0);
            list.add(bookItem);
            setupList(recyclerView, list, i2);
        }
        this.contentLayout.addView(inflate);
    }

    /**
     * Rebuilds every section from scratch. Old views are removed first, so repeated calls never
     * duplicate sections. The downloads section is always added first, then the categories in
     * repository order.
     */
    public void refreshShelves() {
        this.contentLayout = (LinearLayout) findViewById(R.id.lytContent);
        this.contentLayout.removeAllViewsInLayout();
        ShelfRepository shelfRepository = new ShelfRepository();
        List<BookItem> books = shelfRepository.getDownloadedBooks(this.shelfFilter);
        addShelfSection(books, getString(R.string.player_lbl_category_all_downloads), 5, -1);
        // Read after addShelfSection, which adds a placeholder to an empty downloads list. With no
        // downloads, size is therefore 1, and the import prompt below needs at least two local
        // files.
        int size = books.size();
        // The first-launch flag is cleared before any other check, so the import offer is
        // considered at most once, even when the dialog ends up not being shown.
        if (PreferenceStore.getInstance().isFirstLaunch()) {
            PreferenceStore.getInstance().setFirstLaunch(false);
            // The offer is made only when the library holds no books at all and the storage folder
            // holds more matching files than size.
            if (new ShelfRepository().getAllBooks().size() == 0) {
                File[] listFiles = new File(PlayerApp.getStorageDir().getPath()).listFiles(new LocalFileFilter());
                // listFiles returns null when the path is not a readable directory, and that case
                // skips the prompt.
                if (listFiles != null && listFiles.length > size) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "", ViewUtils.getString(R.string.player_cfm_add_local_book_automatically));
                    // Button -1 starts the import through ConfirmAddListener; button -2 is handled
                    // by DialogClickListener.
                    confirmDialog.setButton(-1, ViewUtils.getString(R.string.public_lbl_yes), new ConfirmAddListener(this, confirmDialog));
                    confirmDialog.setButton(-2, ViewUtils.getString(R.string.public_lbl_no), new DialogClickListener(confirmDialog, 6));
                    confirmDialog.showWithFont("IRANYekanMobileRegular.ttf");
                }
            }
        }
        // Each category becomes a section of type 0, filled by its own query type and value and
        // narrowed by the same filter.
        Iterator<BandInfo> it = new BandRepository(3).getCategories().iterator();
        while (it.hasNext()) {
            BandInfo next = it.next();
            addShelfSection(shelfRepository.getCategoryBooks(next.queryType, next.queryValue, this.shelfFilter), next.title, 0, next.id);
        }
    }

    /**
     * Request code 1 comes from the file picker started in the menu. After code 1 or 2 the shelves
     * are rebuilt whatever the result code; other codes only reach the base class.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (i == 1 || i == 2) {
            refreshShelves();
        }
        super.onActivityResult(i, i2, intent);
    }

    /**
     * The first back press with an active search clears it, rebuilds the sections and restores the
     * plain title without leaving; the next back press leaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (this.shelfFilter != null) {
            this.shelfFilter = null;
            refreshShelves();
            this.titleView.setText(getResources().getString(R.string.shelf_lbl));
            return;
        }
        super.onBackPressed();
    }

    /**
     * Handles the back button, the add button and the search icon; any other view goes to the base
     * class.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            onBackPressed();
        } else if (view.getId() == R.id.btnCreatShelfe) {
            CreateShelfDialog createShelfDialog = new CreateShelfDialog(this);
            createShelfDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
            // requestFeature comes before setContentView because the platform rejects window
            // feature requests once content has been set.
            createShelfDialog.getWindow().requestFeature(1);
            createShelfDialog.setContentView(R.layout.dlg_add_local_category);
            createShelfDialog.setCanceledOnTouchOutside(true);
            EditText editText = (EditText) createShelfDialog.findViewById(R.id.edtCategoryName);
            LinearLayout linearLayout = (ColorButtonLayout) createShelfDialog.findViewById(R.id.btnSubmit);
            LinearLayout linearLayout2 = (ColorButtonLayout) createShelfDialog.findViewById(R.id.btnCancel);
            // In right-to-left layouts the shelf icon goes on the right of the name field;
            // otherwise it goes on the left.
            if (!PreferenceStore.getInstance().isLeftToRight()) {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(this, R.drawable.ic_add_shelf_blue), null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this, R.drawable.ic_add_shelf_blue), null, null, null);
            }
            // Submit hands the text field and the dialog to CreateShelfClickListener; cancel only
            // dismisses.
            linearLayout.setOnClickListener(new CreateShelfClickListener(this, editText, createShelfDialog));
            linearLayout2.setOnClickListener(new DismissClickListener(createShelfDialog, 0));
            createShelfDialog.show();
            createShelfDialog.getWindow().setSoftInputMode(5);
        } else if (view.getId() == R.id.btnShowSearch) {
            final ShelfNameDialog shelfNameDialog = new ShelfNameDialog(this);
            shelfNameDialog.setCaption(getString(R.string.shop_lbl_shelf_search));
            // Pre-fills the dialog with the current search so it can be edited; nothing is set
            // when no search is active.
            if (!StringUtils.isEmpty(this.shelfFilter)) {
                shelfNameDialog.setInputText(this.shelfFilter);
            }
            shelfNameDialog.setButtonListener(-2, new DismissClickListener(shelfNameDialog));
            // Button -1 submits through onSearchSubmitted, and button -2 dismisses.
            shelfNameDialog.setButtonListener(-1, clickedView -> onSearchSubmitted(this, shelfNameDialog, clickedView));
            shelfNameDialog.show();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // All sections are rebuilt after any configuration change this activity receives.
        refreshShelves();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // setContentView runs before the findViewById calls below, and refreshShelves runs last,
        // once the layout is in place.
        super.onCreate(bundle);
        setContentView(R.layout.act_shelf_view);
        ContentObserverHub.getInstance().register(this.contentListener, 0);
        ViewUtils.setActivityFont(this, "IRANYekanMobileMedium.ttf");
        this.scrollView = (NestedScrollView) findViewById(R.id.lytScroll);
        this.scrollView.w((nestedScrollView, i, i2, i3, i4) -> onScrollChanged(this, nestedScrollView, i, i2, i3, i4));
        this.addButton = (FloatingActionButton) findViewById(R.id.btnCreatShelfe);
        ImageView imageView = (ImageView) findViewById(R.id.btnShowSearch);
        this.titleView = (TextView) findViewById(R.id.txtTitle);
        ImageView imageView2 = (ImageView) findViewById(R.id.btnBack);
        // The back arrow is turned around for right-to-left layouts.
        if (!PreferenceStore.getInstance().isLeftToRight()) {
            imageView2.setRotation(180.0f);
        }
        this.addButton.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView.setOnClickListener(this);
        refreshShelves();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.library, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        ContentObserverHub.getInstance().unregister(this.contentListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Always returns false, even for items it handled.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.mnuAddProduct) {
            // FileDialog.init runs before the picker starts. Request code 1 makes onActivityResult
            // rebuild the shelves when the picker returns.
            FileDialog.init(this);
            startActivityForResult(new Intent(getBaseContext(), FileDialog.class), 1);
        } else if (itemId == R.id.mnuSetting) {
            startActivity(new Intent(this, PreferencesActivity.class));
        } else if (itemId == R.id.mnuComment) {
            startActivity(new Intent(this, ContactUsActivity.class));
        }
        return false;
    }

    private void setupList(RecyclerView recyclerView, List list, int i) {
        // Reverse layout is on when the app is not left-to-right, so books start from the right
        // edge; the adapter receives the same flag so it can match.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, !PreferenceStore.getInstance().isLeftToRight());
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new ShelfContentAdapter(this, list, i, linearLayoutManager.getReverseLayout()));
    }
}
