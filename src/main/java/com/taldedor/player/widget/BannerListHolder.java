package com.taldedor.player.widget;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.BannerList;
import com.taldedor.player.data_access.structure.LayoutItem;

import adapters.BannerAdapter;

/**
 * Row showing the banners of a banner list side by side in a horizontal strip.
 */
public class BannerListHolder extends ShopItemHolder {

    public BannerListHolder(Activity activity) {
        super(new RecyclerView(activity), activity);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(LayoutItem item) {
        RecyclerView list = (RecyclerView) itemView;
        // Reverse layout for any non-English language, like the other bands; the adapter swaps
        // its edge padding to match.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, !PreferenceStore.getInstance().isEnglishLanguage());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new BannerAdapter(activity, ((BannerList) item).getBanners(), layoutManager.getReverseLayout()));
    }
}
