package com.taldedor.player.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

    /** A content's page, opened once it shows the content's name. */
    static ShopContentDetailActivity openPage(int contentId, String contentName) throws InterruptedException {
        ShopContentDetailActivity page = Robolectric.buildActivity(ShopContentDetailActivity.class, new Intent().putExtra("contentId", contentId)).setup().get();
        TextView name = page.findViewById(ViewIds.txtContentName);
        TestBackend.idleUntil("the page shows the content", () -> contentName.contentEquals(name.getText()));
        return page;
    }

    /** A logged-in user gets a free book from its product sheet: it is added to the library and Home opens with it. */
    @Test
    public void aFreeBookIsGotFromItsSheet() throws Exception {
        backend.logIn("09120000001");
        ShopContentDetailActivity page = openPage(102, "The Second Tide");
        page.findViewById(ViewIds.btnDefaultAction).performClick();
        View[] get = new View[1];
        TestBackend.idleUntil("the product sheet lists the product", () -> {
            Fragment sheet = page.getSupportFragmentManager().findFragmentByTag("ShopProductBottomSheet");
            get[0] = sheet == null || sheet.getView() == null ? null : sheet.getView().findViewById(ViewIds.btnBuy);
            return get[0] != null && get[0].isShown();
        });
        get[0].performClick();
        boolean[] opened = new boolean[1];
        TestBackend.idleUntil("Home opens with the book", () -> {
            for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; )
                opened[0] |= HomeActivity.class.getName().equals(next.getComponent().getClassName()) && next.getIntExtra("contentId", 0) == 102;
            return opened[0];
        });
    }

    @Test
    public void theContentPageShowsTheContent() throws Exception {
        ShopContentDetailActivity page = openPage(101, "The Quiet Harbour");
        ViewGroup creators = page.findViewById(ViewIds.lytMainInfo);
        assertTrue("a banner per subject group and creator", creators.getChildCount() > 0);

        page.findViewById(ViewIds.btnDefaultAction).performClick();
        TestBackend.idleUntil("the get button opens the product sheet",
                () -> page.getSupportFragmentManager().findFragmentByTag("ShopProductBottomSheet") != null);
    }
}
