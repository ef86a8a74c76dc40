/*
 * Keeps a ShopContent item, a map of entries in insertion order and a loaded flag in an AndroidX
 * ViewModel, so they outlive configuration changes of the owning screen.
 */
package com.taldedor.player.data_access.structure;

import java.util.LinkedHashMap;

import androidx.lifecycle.ViewModel;

public final class ShopViewModel extends ViewModel {
	private ShopContent item;
	private LinkedHashMap entries;
	private boolean loaded;

	public final ShopContent getItem() {
		return this.item;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final void setEntries(LinkedHashMap entries) {
		this.entries = entries;
	}

	public final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public final void setItem(ShopContent item) {
		this.item = item;
	}

}
