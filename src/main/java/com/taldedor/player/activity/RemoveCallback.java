/*
 * Receives the outcome of removing the product at a fixed list position. On success it drops that
 * entry from LibraryActivity.products and refreshes the adapter. When storage permission is
 * needed, it requests WRITE_EXTERNAL_STORAGE, and PermissionCallback repeats the removal for the
 * same position. Cancel does nothing.
 */
package com.taldedor.player.activity;

import android.Manifest;

import models.BookItem;
import utils.PermissionRequest;
import utils.PermissionUtils;

import java.util.ArrayList;

class RemoveCallback implements BookItem.ItemActionCallback {
    final ItemCallback itemCallback;
    final int position;

    RemoveCallback(ItemCallback itemCallback, int position) {
        this.itemCallback = itemCallback;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPermissionNeeded() {
        ArrayList<PermissionRequest> requests = new ArrayList<>();
        requests.add(new PermissionRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        PermissionUtils.request(itemCallback.libraryActivity, requests, new PermissionCallback(this));
    }

    @Override
    public void onRemoved() {
        // The index is the one captured when removal began, so it assumes the list has not been
        // rebuilt in the meantime.
        itemCallback.libraryActivity.products.remove(position);
        itemCallback.libraryActivity.adapter.notifyDataSetChanged();
    }
}
