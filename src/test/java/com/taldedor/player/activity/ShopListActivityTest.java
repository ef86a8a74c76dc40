package com.taldedor.player.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestBackend;

/** List screens: a subject's list, as the subjects tab opens it, lists the subject's books; the favourites list a book marked on its page. */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** A book marked as a favourite on its page is listed among the favourites. */
    @Test
    public void aFavouriteIsListed() throws Exception {
        backend.logIn("09120000001");
        ShopContentDetailActivity page = ShopContentDetailActivityTest.openPage(101, "The Quiet Harbour");
        page.findViewById(ViewIds.txtFavorite).performClick();
        TestBackend.idleUntil("the page shows it as a favourite", page::isFavorite);
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView books = favourites.findViewById(ViewIds.lstContents);
        TestBackend.idleUntil("the favourite is listed", () -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSubjectListsItsBooks() throws Exception {
        Intent subject = new Intent().putExtra("id", "2").putExtra("content_list_title", "Novels");
        ShopListSubjectActivity list = Robolectric.buildActivity(ShopListSubjectActivity.class, subject).setup().get();
        RecyclerView books = list.findViewById(ViewIds.lstContents);
        TestBackend.idleUntil("the subject's books are listed", () -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
    }
}
