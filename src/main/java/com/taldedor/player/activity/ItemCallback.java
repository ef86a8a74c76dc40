/*
 * Links the adapter's remove action to LibraryActivity: it asks the product at a position to
 * remove itself, passing a RemoveCallback that remembers the position, then refreshes the list.
 */
package com.taldedor.player.activity;

import adapters.ProductListener;

class ItemCallback implements ProductListener {
    final LibraryActivity libraryActivity;

    ItemCallback(LibraryActivity libraryActivity) {
        this.libraryActivity = libraryActivity;
    }

    @Override
    public void onRemove(int position) {
        libraryActivity.products.get(position).remove(libraryActivity, null, new RemoveCallback(this, position));
        libraryActivity.adapter.notifyDataSetChanged();
    }
}
