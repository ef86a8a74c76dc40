package com.taldedor.player.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PreferenceStore;

import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestBackend;

/** The shop first learns its shop id, then a retry loads the shop's layout bands. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void theShopLoadsItsBands() throws Exception {
        PreferenceStore.getInstance().setShopId(""); // a first start
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("shopTab", 1)).setup().get();
        TestBackend.idleUntil("the shop id is stored", () -> !PreferenceStore.getInstance().getShopId().isEmpty());

        shop.findViewById(ViewIds.btnRetry).performClick();
        RecyclerView bands = shop.findViewById(ViewIds.lstBands);
        TestBackend.idleUntil("the bands are listed", () -> bands.getAdapter() != null && bands.getAdapter().getItemCount() > 0);
    }
}
