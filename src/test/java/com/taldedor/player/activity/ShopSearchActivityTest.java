/*
 * Drives the shop's search screen against a per-test backend. Each test types into the search
 * field, advances the main looper one second so the search that waits for a pause in typing fires,
 * then polls until the hit list's adapter holds rows. From there a test taps a hit, confirms the
 * filter dialog with or without a price choice, or switches to the persons tab before typing. The
 * hit list is a RecyclerView whose rows exist only after a layout pass, so tests call layOut
 * before reading or clicking a child.
 */
package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import server.TestBackend;

/** A word typed in the shop's search is searched once typing pauses, the hits are listed, and a hit opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchActivityTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own TestBackend
     * applied around it.
     */
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void typingAWordListsTheHits() throws Exception {
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        EditText word = search.findViewById(ViewIds.edtSearch);
        word.setText("Harbour");
        // Without advancing the looper's clock the delayed search never runs and the adapter stays
        // empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView hits = search.findViewById(ViewIds.rcyMainSearch);
        // The hits are polled for rather than asserted once, because they show only after the
        // backend's answer is handled.
        TestBackend.idleUntil("the hits are listed", () -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0);

        // a frame's layout pass puts the hits on the screen; a tap on one opens its page
        TestBackend.layOut(hits);
        // The first laid-out row is tapped; the started intent is read from the shadow's queue and
        // must name the content page.
        hits.getChildAt(0).performClick();
        assertEquals(ShopContentDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** The filter dialog's options come from the search layout; "Free" under Price leaves only the free books among the hits. */
    @Test
    public void aPriceFilterLeavesTheFreeBooks() throws Exception {
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        ((EditText) search.findViewById(ViewIds.edtSearch)).setText("the");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView hits = search.findViewById(ViewIds.rcyMainSearch);
        // More than one hit is needed here: the filter check below wants a count that shrinks
        // while staying above zero, which a single hit could never show.
        TestBackend.idleUntil("the books are listed", () -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 1);
        // For example, if "the" gives 3 hits, the filtered list must end with 1 or 2 rows.
        int all = hits.getAdapter().getItemCount();

        search.findViewById(ViewIds.btnFilters).performClick();
        // The filter dialog is the latest shown dialog; its decor view is searched for the "Free"
        // option and the confirm button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestBackend.withText(dialog, "Free").performClick();
        dialog.findViewById(ViewIds.btnConfirm).performClick();
        TestBackend.idleUntil("only the free books are listed", () -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0 && hits.getAdapter().getItemCount() < all);
    }

    /** Confirming the filters as they open (every format, price "All") searches again unfiltered. */
    @Test
    public void theFiltersConfirmedAsTheyOpenSearchAgain() throws Exception {
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        ((EditText) search.findViewById(ViewIds.edtSearch)).setText("Harbour");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView hits = search.findViewById(ViewIds.rcyMainSearch);
        TestBackend.idleUntil("the book is listed", () -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0);

        search.findViewById(ViewIds.btnFilters).performClick();
        // The dialog is confirmed without touching any option.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(ViewIds.btnConfirm).performClick();
        TestBackend.idleUntil("the book is listed again", () -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0);
        // The content tab's button must still read "Contents" after the unfiltered search again.
        assertEquals("Contents", ((TextView) search.findViewById(ViewIds.btnContent)).getText().toString());
    }

    /** The persons tab searches persons: "Alice" there lists the writer. */
    @Test
    public void thePersonsTabListsThePersons() throws Exception {
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class).setup().get();
        // The persons tab is chosen before typing, so the paused-typing search queries persons.
        search.findViewById(ViewIds.btnBrands).performClick();
        ((EditText) search.findViewById(ViewIds.edtSearch)).setText("Alice");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView hits = search.findViewById(ViewIds.rcyMainSearch);
        TestBackend.idleUntil("a person is listed", () -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0);

        TestBackend.layOut(hits);
        // The first row's person name must read exactly "Alice Writer".
        assertEquals("Alice Writer", ((TextView) hits.getChildAt(0).findViewById(ViewIds.txtPersonName)).getText().toString());
    }
}
