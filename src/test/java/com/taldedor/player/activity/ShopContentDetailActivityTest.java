package com.taldedor.player.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestBackend;

/** A shop content's page loads it from the server and shows its name and creators; its get button opens the product sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShopContentDetailActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void theContentPageShowsTheContent() throws Exception {
        Intent start = new Intent().putExtra("contentId", 101);
        ShopContentDetailActivity page = Robolectric.buildActivity(ShopContentDetailActivity.class, start).setup().get();
        TextView name = page.findViewById(ViewIds.txtContentName);
        TestBackend.idleUntil("the page shows the content", () -> "The Quiet Harbour".contentEquals(name.getText()));
        ViewGroup creators = page.findViewById(ViewIds.lytMainInfo);
        assertTrue("a banner per subject group and creator", creators.getChildCount() > 0);

        page.findViewById(ViewIds.btnDefaultAction).performClick();
        TestBackend.idleUntil("the get button opens the product sheet",
                () -> page.getSupportFragmentManager().findFragmentByTag("ShopProductBottomSheet") != null);
    }
}
