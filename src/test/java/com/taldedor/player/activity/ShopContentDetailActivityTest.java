package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.AddCommentDialog;
import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        sheetsBuyButton(page).performClick();
        boolean[] opened = new boolean[1];
        TestBackend.idleUntil("Home opens with the book", () -> {
            for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; )
                opened[0] |= HomeActivity.class.getName().equals(next.getComponent().getClassName()) && next.getIntExtra("contentId", 0) == 102;
            return opened[0];
        });
    }

    /** The buy button of the product sheet that the page's get button opens, once it shows. */
    static View sheetsBuyButton(ShopContentDetailActivity page) throws InterruptedException {
        page.findViewById(ViewIds.btnDefaultAction).performClick();
        View[] get = new View[1];
        TestBackend.idleUntil("the product sheet lists the product", () -> {
            Fragment sheet = page.getSupportFragmentManager().findFragmentByTag("ShopProductBottomSheet");
            get[0] = sheet == null || sheet.getView() == null ? null : sheet.getView().findViewById(ViewIds.btnBuy);
            return get[0] != null && get[0].isShown();
        });
        return get[0];
    }

    /**
     * A sheet left open while the page reloads the content (it does on each resume) is bound again
     * with it, as refreshContent does, and still offers the product; the replaced rows no longer
     * follow the expand event.
     */
    @Test
    public void anOpenSheetIsBoundAgainWithTheReloadedContent() throws Exception {
        backend.logIn("09120000001");
        ShopContentDetailActivity page = openPage(102, "The Second Tide");
        View before = sheetsBuyButton(page);
        page.productSheet.refresh(page.content);
        TestBackend.idleUntil("the sheet lists the product again", () -> {
            View buy = page.productSheet.requireView().findViewById(ViewIds.btnBuy);
            return buy != null && buy != before && buy.isShown();
        });
    }

    /** A guest's tap on a priced book's buy button in the product sheet leads to the login screen. */
    @Test
    public void aGuestsBuyInTheSheetLeadsToLogin() throws Exception {
        ShopContentDetailActivity page = openPage(104, "Stars and Stones");
        sheetsBuyButton(page).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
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

    /** On the reviews screen the user's own review opens its thread; an empty reply is refused, a written one is sent. */
    @Test
    public void aReplyToAReviewIsSentAndAnEmptyOneRefused() throws Exception {
        backend.logIn("09120000001");
        Intent reviews = new Intent().putExtra("content_id", 101).putExtra("content_name", "The Quiet Harbour");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, reviews).setup().get();
        TestBackend.idleUntil("the user's review is shown", () -> {
            TestBackend.layOut(screen.getWindow().getDecorView());
            View mine = screen.findViewById(ViewIds.lytHasComment);
            return mine != null && mine.isShown();
        });
        screen.findViewById(ViewIds.lytHasComment).performClick();
        Dialog thread = ShadowDialog.getLatestDialog();
        TestBackend.idleUntil("the thread is loaded", () -> ((TextView) thread.findViewById(ViewIds.txtTextComment1)).length() > 0);
        thread.findViewById(ViewIds.txtSendAnswer1).performClick();
        thread.findViewById(ViewIds.btnConfirm).performClick();
        assertEquals("Write something first.", ShadowToast.getTextOfLatestToast());
        ((EditText) thread.findViewById(ViewIds.edtAnswerComment)).setText("Thank you.");
        thread.findViewById(ViewIds.btnConfirm).performClick();
        TestBackend.idleUntil("the reply is sent", () -> !thread.isShowing());
    }

    /** The review dialog a library book's menu opens is handed the book's content id; it loads the book and lists its product to rate. */
    @Test
    public void aLibraryBooksReviewDialogLoadsItsBook() throws Exception {
        backend.logIn("09120000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AddCommentDialog review = new AddCommentDialog(home, 102, "");
        review.show();
        TestBackend.idleUntil("the book's product is listed to rate", () -> TestBackend.withText(review.getWindow().getDecorView(), "EPUB") != null);
        TestBackend.libraryLoaded(home);
    }
}
