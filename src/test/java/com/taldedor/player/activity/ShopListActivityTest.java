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

/** A subject's list, as the subjects tab opens it, lists the subject's books. */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aSubjectListsItsBooks() throws Exception {
        Intent subject = new Intent().putExtra("id", "2").putExtra("content_list_title", "Novels");
        ShopListSubjectActivity list = Robolectric.buildActivity(ShopListSubjectActivity.class, subject).setup().get();
        RecyclerView books = list.findViewById(ViewIds.lstContents);
        TestBackend.idleUntil("the subject's books are listed", () -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
    }
}
