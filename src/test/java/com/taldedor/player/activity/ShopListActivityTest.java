package com.taldedor.player.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    /** A subject's list that is handed another subject while it shows lists that subject's books. */
    @Test
    public void aShownListHandedAnotherSubjectListsItsBooks() throws Exception {
        Intent novels = new Intent().putExtra("id", "2").putExtra("content_list_title", "Novels");
        ActivityController<ShopListSubjectActivity> list = Robolectric.buildActivity(ShopListSubjectActivity.class, novels).setup();
        RecyclerView books = list.get().findViewById(ViewIds.lstContents);
        TestBackend.idleUntil("the novels are all listed", () -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0 && list.get().listEmpty);

        list.newIntent(new Intent().putExtra("id", "4").putExtra("content_list_title", "Science"));
        TestBackend.idleUntil("the science book is listed", () -> {
            TestBackend.layOut(books);
            return TestBackend.withText(books, "Stars and Stones") != null && TestBackend.withText(books, "The Quiet Harbour") == null;
        });
    }

    /** The main query leads each page's request and leaves the list's own query as it was. */
    @Test
    public void theMainQueryIsNotAddedToTheListsQueryAgainOnEachLoad() throws Exception {
        Intent all = new Intent().putExtra("query", "subject_ids=2").putExtra("main_query", "kind=subject");
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, all).setup().get();
        RecyclerView books = list.findViewById(ViewIds.lstContents);
        TestBackend.idleUntil("the books are listed", () -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        list.loadContent(true);
        assertEquals("subject_ids=2", list.query);
    }
}
