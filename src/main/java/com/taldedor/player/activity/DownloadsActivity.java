/*
 * Screen that lists stored downloads and keeps each row's state and progress current from bus
 * events while it is in the foreground. onCreate inflates the layout and wires the views. Each
 * onResume refreshes the session, reloads the list from the repository with a new adapter, and
 * registers one cached listener on the bus; onPause unregisters that same listener. updateItem
 * changes the downloads list in place and refreshes a single row, so it depends on loadDownloads
 * having set downloads and adapter first. Removing all downloads goes through a yes/no dialog that
 * clears the repository and reloads.
 */
package com.taldedor.player.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MessageDialog;

import app.resources.ViewIds;
import app.resources.LayoutRes;
import app.resources.StringResources;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.DownloadItem;
import com.taldedor.player.data_access.structure.DownloadState;
import com.taldedor.player.utils.ArabicText;

import adapters.DownloadsAdapter;

import repository.DownloadRepository;

import events.EventHandler;
import events.MessageBus;

import session.SessionManager;

import java.util.List;

/**
 * Shows the list of downloads.
 */
public class DownloadsActivity extends AvaaActivity {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ImageView removeAllButton;
    private DownloadsAdapter adapter;
    /**
     * Replaced together with adapter on every loadDownloads call. updateItem uses an element's
     * index here as the row position it passes to the adapter.
     */
    private List downloads;
    /**
     * Created once by getItemListener so that register in onResume and unregister in onPause
     * receive the same object. A new method reference could be a distinct object, and then the
     * unregister call would not match the registration.
     */
    private EventHandler itemListener;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The remove-all button is matched by reference to the stored view, while the back button
        // is matched by its id.
        if (v == removeAllButton) {
            showDeleteDialog();
        } else if (v.getId() == ViewIds.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.act_downloads_list);

        ArabicText.applyDefaultFontToView(this.getWindow().getDecorView());
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so row updates stop arriving while the screen
        // is paused.
        MessageBus.getInstance().unregister(getItemListener());
    }

    @Override
    public void onResume() {
        super.onResume();

        SessionManager.getInstance().refresh();

        // Runs before registering, so downloads and adapter already exist when the first update
        // reaches updateItem.
        loadDownloads();

        MessageBus.getInstance().register(getItemListener(),
                1,
                3,
                5,
                2,
                4,
                0
        );
    }

    private void initViews() {
        TextView titleTxt = findViewById(ViewIds.txtTitle);

        ImageView backBtn = findViewById(ViewIds.btnBack);
        removeAllButton = findViewById(ViewIds.btnRemoveAll);

        // In right-to-left languages the back arrow is turned half a turn so that it points the
        // other way.
        if (PreferenceStore.getInstance().isRtlLanguage()) {
            backBtn.setRotation(180);
        }

        backBtn.setOnClickListener(this);
        removeAllButton.setOnClickListener(this);

        ArabicText.applyFontToView(titleTxt, "IRANYekanMobileMedium.ttf");

        recyclerView = findViewById(ViewIds.lstDownloads);
        emptyView = findViewById(ViewIds.txtEmpty);
    }

    private EventHandler getItemListener() {
        if (itemListener == null) {
            itemListener = DownloadsActivity.this::updateItem;
        }

        return itemListener;
    }

    /**
     * Applies a download update to the row with the same id, copying state and progress and
     * refreshing only that row with the item as payload. responseObject is the DownloadState the bus carries.
     * Returns false when no listed item has that id.
     */
    private boolean updateItem(int id, Object responseObject) {
        int i = 0;
        boolean found = false;

        // Linear scan; i counts the element's position, and that position is used as the adapter
        // row index.
        for (Object T : downloads) {
            DownloadItem item = (DownloadItem) T;

            DownloadState state = (DownloadState) responseObject;
            if (item.id != state.downloadId) {
                i++;
                continue;
            }

            item.state = state.connections;
            // Integer percentage: 512 of 2048 KB gives 25. A zero total gives 0 instead of
            // dividing by zero.
            item.setProgress(state.getTotalKb() != 0 ? state.getDownloadedKb() * 100 / state.getTotalKb() : 0);

            // Passing the item as the payload lets the adapter rebind only this row instead of the
            // whole list.
            adapter.notifyItemChanged(i, item);
            found = true;
            break;
        }

        return found;
    }

    private void showDeleteDialog() {
        MessageDialog messageDialog = new MessageDialog(this, ArabicText.getLocalizedString(StringResources.public_lbl_notice), ArabicText.getLocalizedString(StringResources.delete_item_total));
        messageDialog.setButton(Dialog.BUTTON_POSITIVE, ArabicText.getLocalizedString(StringResources.public_lbl_yes), v -> onDeleteConfirmed(messageDialog, v));
        messageDialog.setButton(Dialog.BUTTON_NEGATIVE, ArabicText.getLocalizedString(StringResources.public_lbl_no), v -> onDeleteCancelled(messageDialog, v));
        messageDialog.show();
    }

    /**
     * Deletes every stored download, then rebuilds the list so that the empty view appears before
     * the dialog closes.
     */
    private void onDeleteConfirmed(MessageDialog dialog, View view) {
        (new DownloadRepository()).deleteAll();

        loadDownloads();

        dialog.dismiss();
    }

    private static void onDeleteCancelled(MessageDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds a new adapter and layout manager on each call, so a reload drops the old adapter
     * together with any row state it held.
     */
    public void loadDownloads() {
        DownloadRepository dr = new DownloadRepository();

        downloads = dr.getAll();
        adapter = new DownloadsAdapter(this, downloads);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Scrolls to the first item whose state is 1. If none has that state, the list stays at
        // the top.
        for (int i = 0; i < downloads.size(); i++) {
            DownloadItem item = (DownloadItem) downloads.get(i);
            if (item.state == 1) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }

        // An empty list hides the RecyclerView's content and shows the empty-text view instead.
        emptyView.setVisibility(downloads.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
