package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PreferenceStore;

import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestBackend;

/** The shop first learns its shop id, then loads the shop's layout bands. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void theShopLoadsItsBands() throws Exception {
        PreferenceStore.getInstance().setShopId(""); // a first start
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("shopTab", 1)).setup().get();
        TestBackend.idleUntil("the shop id is stored", () -> !PreferenceStore.getInstance().getShopId().isEmpty());

        RecyclerView bands = shop.findViewById(ViewIds.lstBands);
        TestBackend.idleUntil("the bands are listed", () -> bands.getAdapter() != null && bands.getAdapter().getItemCount() > 0);

        // the list band's header leads to its whole list
        View[] header = new View[1];
        TestBackend.idleUntil("the list band is laid out", () -> {
            TestBackend.layOut(shop.getWindow().getDecorView());
            header[0] = bands.findViewById(ViewIds.lytHeaderContents);
            return header[0] != null && header[0].getHeight() > 0;
        });
        header[0].performClick();
        assertEquals(ShopListSubjectActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    /** The single band ("Listen") shows its book among the others; a tap on its cover opens the book's page. */
    @Test
    public void theSingleBandOpensItsBook() throws Exception {
        PreferenceStore.getInstance().setShopId("1"); // as an earlier start stored it
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("shopTab", 1)).setup().get();
        RecyclerView bands = shop.findViewById(ViewIds.lstBands);
        TestBackend.idleUntil("the bands are listed", () -> bands.getAdapter() != null && bands.getAdapter().getItemCount() > 0);

        int single = bands.getAdapter().getItemCount() - 2; // the last band, above the closing space
        bands.scrollToPosition(single);
        TestBackend.layOut(shop.getWindow().getDecorView());
        bands.findViewHolderForAdapterPosition(single).itemView.findViewById(ViewIds.imgBookCover).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopContentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("contentId", 0));
    }
}
