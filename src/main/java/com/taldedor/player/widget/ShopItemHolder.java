package com.taldedor.player.widget;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.data_access.structure.LayoutItem;

/**
 * Row of a shop layout list, filled from one layout section.
 */
public abstract class ShopItemHolder extends RecyclerView.ViewHolder {
    protected final Activity activity;

    public ShopItemHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    public abstract void bind(LayoutItem item);
}
