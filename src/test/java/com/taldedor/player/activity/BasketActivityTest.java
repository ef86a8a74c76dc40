/*
 * Robolectric tests drive the basket and subscription screens against the TestBackend rule. They
 * build activities, click their views and then wait with TestBackend.idleUntil until each screen
 * shows the server's answer. Most basket tests share basketWith, which logs the seeded user in and
 * starts Home once so the shop's currency is stored. It then adds each product through ContentApi
 * and waits for the basket to list rows. Before each payment the latest dialog is recorded, so
 * creditOfferedAfter can tell the new payment dialog from one already showing.
 */
package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.ProductType;
import com.taldedor.player.utils.ArabicText;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ContentApi;
import app.sync.GitRepoCache;
import app.resources.ViewIds;
import server.TestBackend;

/** Paying from the user's credit: a basket with a paid book and a discount code, and a subscription plan. */
@RunWith(RobolectricTestRunner.class)
public class BasketActivityTest {
    /**
     * Each test reaches the backend through this rule instance, since logIn is called on it, while
     * the waiting and lookup helpers are static on TestBackend.
     */
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aBasketIsPaidFromCreditAfterADiscountCodeAndItsBookIsInTheLibraryAndTheCloudLibrary() throws Exception {
        // The basket already lists product 1001 on return, so the price text read next is the
        // undiscounted total.
        BasketActivity basket = basketWithTheEpub();
        TextView finalPrice = basket.findViewById(ViewIds.finalPriceTextView);
        // The text is copied to a String because the TextView's text changes in place, and the
        // wait below detects the discount by comparing against this snapshot.
        String full = finalPrice.getText().toString();
        ((EditText) basket.findViewById(ViewIds.edtDiscount)).setText("OFF10");
        basket.findViewById(ViewIds.btnDiscount).performClick();
        // The wait checks for any change rather than a set amount, so it holds whatever the code
        // takes off.
        TestBackend.idleUntil("the discount lowers the price", () -> !full.contentEquals(finalPrice.getText()));

        // This is captured before Buy so creditOfferedAfter rejects any dialog that was already on
        // screen and accepts only one raised by this click.
        Dialog before = ShadowDialog.getLatestDialog();
        basket.findViewById(ViewIds.btnBuy).performClick();
        // This confirms paying from the credit in the dialog that creditOfferedAfter waited on
        // until its credit row showed and its OK button was enabled.
        creditOfferedAfter(before).findViewById(ViewIds.btnOk).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found intent back.
        Intent[] home = new Intent[1];
        TestBackend.idleUntil("the paid books are brought to the library", () -> {
            // Each poll drains every activity started so far and keeps one carrying
            // addBoughtBooks; the other started intents are consumed and dropped.
            for (Intent next; (next = shadowOf(basket).getNextStartedActivity()) != null; )
                if (next.getBooleanExtra("addBoughtBooks", false))
                    home[0] = next;
            return home[0] != null;
        });
        // Home is built from the very intent the basket started, so its addBoughtBooks extra
        // reaches the new screen.
        TestBackend.libraryLoaded(Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get());
        // The test expects buying product 1001 to put content id 101 into the library cache.
        TestBackend.idleUntil("the bought book is in the library", () -> GitRepoCache.GitLibrary.getManager().getContentById(101) != null);

        // the profile's cloud library lists the bought book
        CloudLibraryActivity cloud = Robolectric.buildActivity(CloudLibraryActivity.class, new Intent().putExtra("content_type", ProductType.Book)).setup().get();
        RecyclerView books = cloud.findViewById(ViewIds.lstContents);
        // The wait needs exactly one item, so a cloud library holding anything besides the bought
        // book keeps it from succeeding.
        TestBackend.idleUntil("the cloud library lists the book", () -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1);
    }

    /** The seeded user's basket screen, holding the paid book's EPUB as the product page puts it there. */
    private BasketActivity basketWithTheEpub() throws Exception {
        return basketWith(1001);
    }

    /** The seeded user's basket screen, holding the products as the product page puts them there. */
    private BasketActivity basketWith(long... productIds) throws Exception {
        // The seeded account is logged in before any screen is built, so Home and the basket calls
        // below act for that user.
        backend.logIn("09120000001");
        // Home is started here only to load the shop, and a nonzero currency id is taken as the
        // sign that this load reached the preferences.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.idleUntil("the shop and its currency are known", () -> PreferenceStore.getInstance().getCurrencyId() != 0);
        for (long productId : productIds) {
            // This is a per-product flag, held in an array so the anonymous callback can set it.
            boolean[] added = new boolean[1];
            // The item is added with null and zero for the other arguments, and onError leaves the
            // flag false, so a refused add never satisfies the wait.
            ContentApi.addBasketItem(null, 0, productId, null, new api.ApiCallback() {
                @Override public void onSuccess(org.json.JSONObject response) { added[0] = true; }
                @Override public void onError(int code, String message) { }
            });
            TestBackend.idleUntil("the product is in the basket", () -> added[0]);
        }

        // The basket is built only after every add has been acknowledged, so its first load
        // already includes them.
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        TextView finalPrice = basket.findViewById(ViewIds.finalPriceTextView);
        // This waits for at least one row, not for all of them, so callers that need a count wait
        // again themselves.
        TestBackend.idleUntil("the basket lists it", () -> ((LinearLayout) basket.findViewById(ViewIds.lytItems)).getChildCount() > 0);
        return basket;
    }

    /** Removing one of two rows leaves the other in the basket. */
    @Test
    public void removingOneRowLeavesTheOther() throws Exception {
        // Two products, 1001 and 1004, give the basket two rows.
        BasketActivity basket = basketWith(1001, 1004);
        LinearLayout items = basket.findViewById(ViewIds.lytItems);
        TestBackend.idleUntil("the basket lists both", () -> items.getChildCount() == 2);
        View row = items.getChildAt(0);
        // The second row's title is read before the click because after the removal only one row
        // remains and index 1 no longer exists.
        String kept = ((TextView) items.getChildAt(1).findViewById(ViewIds.txtTitle)).getText().toString();
        row.findViewById(ViewIds.removeAllIconTextView).performClick();
        // Both the count and the surviving title are checked, so removing the wrong row would also
        // keep the wait from succeeding.
        TestBackend.idleUntil("the basket lists the other row only", () -> items.getChildCount() == 1
                && ((TextView) items.getChildAt(0).findViewById(ViewIds.txtTitle)).getText().toString().equals(kept));
    }

    /** A printed book's basket takes the address, with its province and city, and a transport method before it offers payment; the address is kept. */
    @Test
    public void aPrintedBookIsSentToTheAddressByTheChosenTransport() throws Exception {
        // Product 1005 is the printed book, whose basket asks for a delivery address.
        BasketActivity basket = basketWith(1005);
        ((EditText) basket.findViewById(ViewIds.recipientFNameTextView)).setText("Sara");
        ((EditText) basket.findViewById(ViewIds.phoneTextView)).setText("09120000001");
        ((EditText) basket.findViewById(ViewIds.addressTextView)).setText("1 Harbour Street");
        // Clicking the province opens a choice list, and picking a province leads to the city
        // list, so the two picks run in that order.
        basket.findViewById(ViewIds.provinceTextView).performClick();
        pickInList("North");
        pickInList("Hill town");
        basket.findViewById(ViewIds.lytApplyAddress).performClick();
        // The wait needs both the apply button hidden and the chosen city shown.
        TestBackend.idleUntil("the address is saved", () -> !basket.findViewById(ViewIds.lytApplyAddress).isShown()
                && ((TextView) basket.findViewById(ViewIds.cityTextView)).getText().toString().equals("Hill town"));
        ((View) TestBackend.withText(basket.findViewById(ViewIds.rgTransportMethods), "Three to five days").getParent()).performClick();
        TextView shipment = basket.findViewById(ViewIds.shipmentCostTextView);
        // The cost is matched by prefix in the digits the screen itself uses, so any text after
        // the number does not matter.
        TestBackend.idleUntil("the transport's cost is added", () -> shipment.getText().toString().startsWith("۳۰,۰۰۰"));
        Dialog before = ShadowDialog.getLatestDialog();
        basket.findViewById(ViewIds.btnBuy).performClick();
        // This checks only that payment is offered and does not confirm the purchase.
        creditOfferedAfter(before);

        // the basket opened again shows the saved address's name as it was typed
        BasketActivity again = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // A new basket activity must load the address again, so seeing the city and name here
        // shows the address was stored and not just held by the first screen.
        TestBackend.idleUntil("the saved address is shown", () -> ((TextView) again.findViewById(ViewIds.cityTextView)).getText().toString().equals("Hill town"));
        assertEquals("Sara", ((TextView) again.findViewById(ViewIds.recipientFNameTextView)).getText().toString());
    }

    /** Clicks the row of the choice dialog's list that shows the text, once the dialog lists it. */
    private static void pickInList(String text) throws InterruptedException {
        ListView[] list = new ListView[1];
        TestBackend.idleUntil("the choices list " + text, () -> {
            // The dialog is looked up again on each poll because the province and city lists come
            // in separate dialogs, and lstLang is the list id these choice dialogs use.
            list[0] = ShadowDialog.getLatestDialog().findViewById(ViewIds.lstLang);
            return list[0] != null && list[0].isShown() && TestBackend.withText(list[0], text) != null;
        });
        // Every position whose item text equals the text exactly is clicked, whereas withText only
        // proved the text appears somewhere in the list; getChildAt(i) matches position i only
        // while the list shows its first rows.
        for (int i = 0; i < list[0].getCount(); i++)
            if (text.equals(list[0].getItemAtPosition(i).toString()))
                list[0].performItemClick(list[0].getChildAt(i), i, i);
    }

    /** A book code typed through the basket's menu puts its book in the basket at no cost. */
    @Test
    public void aBookCodeFromTheBasketMenuAddsItsBook() throws Exception {
        backend.logIn("09120000001");
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // Pending main-thread work is run so the basket's first load finishes before the menu is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        basket.findViewById(ViewIds.btnMenu).performClick();
        // The menu opens as a popup window, which is reached through the application's shadow
        // rather than as a dialog.
        shadowOf(basket.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.txtEnterCode).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(ViewIds.edtProductCode)).setText("BOOK-1004");
        code.findViewById(ViewIds.btnConfirm).performClick();
        // The condition includes the code dialog closing, so the wait covers the code being
        // accepted as well as the row appearing.
        TestBackend.idleUntil("the basket lists the book", () ->
                TestBackend.withText(basket.findViewById(ViewIds.lytItems), "Listening to the Sea") != null && !code.isShowing());
    }

    /** The permission prompt that the contacts button shows (the shop's notification prompt is the same one) reads its title, its message, then its buttons. */
    @Test
    public void thePermissionPromptReadsTitleMessageThenButtons() throws Exception {
        backend.logIn("09120000001");
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        basket.findViewById(ViewIds.btnContact).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Views report a top of zero until they are laid out, so the prompt's window is laid out
        // before any positions are compared.
        TestBackend.layOut(prompt.getWindow().getDecorView());
        assertTrue(top(prompt, ViewIds.txtTitle) < top(prompt, ViewIds.txtText));
        assertTrue(top(prompt, ViewIds.txtText) < top(prompt, ViewIds.btnConfirm));
    }

    /** How far down the dialog's window the view stands. */
    private static int top(Dialog dialog, int id) {
        // The method adds getTop for the view and each View ancestor and stops at the first parent
        // that is not a View. For example, a title at 10 inside a layout at 40 gives 50.
        int y = 0;
        for (View v = dialog.findViewById(id); v.getParent() instanceof View; v = (View) v.getParent())
            y += v.getTop();
        return y;
    }

    /** A basket turned into a gift for a recipient is paid from credit, and the app says the gift will be sent. */
    @Test
    public void aGiftBasketIsPaidFromCreditForItsRecipient() throws Exception {
        BasketActivity basket = basketWithTheEpub();
        // The switch turns the basket into a gift so that the recipient fields below take effect.
        basket.findViewById(ViewIds.switchBtnGift).performClick();
        ((EditText) basket.findViewById(ViewIds.edt_recipient_name)).setText("Sara");
        ((EditText) basket.findViewById(ViewIds.edt_username)).setText("09120000002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)); // the pause after typing that adds the recipient
        TestBackend.idleUntil("the recipient is listed", () -> {
            // The list is looked up on every poll, and it must hold exactly the one recipient
            // typed.
            RecyclerView recipients = basket.findViewById(ViewIds.rvGiftRecipient);
            return recipients.getAdapter() != null && recipients.getAdapter().getItemCount() == 1;
        });
        Dialog before = ShadowDialog.getLatestDialog();
        basket.findViewById(ViewIds.btnBuy).performClick();
        creditOfferedAfter(before).findViewById(ViewIds.btnOk).performClick();
        TestBackend.idleUntil("the gift's thanks are shown", () ->
                TestBackend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your gift will be sent to its recipients.") != null);
    }

    /** Each purchase ends in the result box, whose old time is the one the screen read before Buy, the server's. */
    @Test
    public void aSubscriptionPlanIsPaidFromCreditAndTheResultShowsTheOldAndTheNewTime() throws Exception {
        backend.logIn("09120000001");
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestBackend.idleUntil("the shop and its currency are known", () -> PreferenceStore.getInstance().getCurrencyId() != 0);
        // This holds the new time shown after the previous purchase and stays null on the first
        // pass, so the first pass has nothing to compare.
        String earlier = null;
        // There are two purchases in a row, so the second pass checks that a newly opened plans
        // screen starts from the time the first purchase ended on.
        for (int purchase = 0; purchase < 2; purchase++) {
            PurchaseSubscriptionActivity plans = Robolectric.buildActivity(PurchaseSubscriptionActivity.class).setup().get();
            RecyclerView list = plans.findViewById(ViewIds.rvSubscriptions);
            TestBackend.idleUntil("the plans are known", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // The shown helper converts the text to ASCII digits, so the comparisons don't depend
            // on which digits the screen uses.
            String now = shown(plans, ViewIds.txtCurrentDuration);
            if (earlier != null)
                assertEquals(earlier, now);
            Dialog before = ShadowDialog.getLatestDialog();
            plans.findViewById(ViewIds.btnBuy).performClick();
            creditOfferedAfter(before).findViewById(ViewIds.btnOk).performClick();
            TextView detail = plans.findViewById(ViewIds.txtDetail);
            TestBackend.idleUntil("the plan's days are added", () -> detail.isShown() && detail.getText().toString().contains("30 days"));
            // The result's previous time is its number and unit joined by a space, and it must
            // equal the current time read before Buy.
            assertEquals(now, shown(plans, ViewIds.txtPreviousDuration, ViewIds.txtPreviousUnit));
            // The new time is kept for the next pass to compare with what its fresh screen reads.
            earlier = shown(plans, ViewIds.txtNewDuration, ViewIds.txtNewUnit);
        }
    }

    /** The texts of the views, joined by a space, in ASCII digits. */
    private static String shown(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids)
            text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        return ArabicText.toAsciiDigits(text.toString());
    }

    /** The payment dialog shown after the given one, once it offers the user's credit. */
    private static Dialog creditOfferedAfter(Dialog before) throws InterruptedException {
        Dialog[] gates = new Dialog[1];
        TestBackend.idleUntil("the payment dialog offers the credit", () -> {
            gates[0] = ShadowDialog.getLatestDialog();
            // The identity check rejects the dialog recorded before the click, and the null check
            // comes first because getLatestDialog returns null when no dialog was ever shown. A
            // dialog without a visible credit row or with its OK button disabled is not returned.
            return gates[0] != before && gates[0] != null && gates[0].findViewById(ViewIds.lytCredit) != null
                    && gates[0].findViewById(ViewIds.lytCredit).isShown() && gates[0].findViewById(ViewIds.btnOk).isEnabled();
        });
        return gates[0];
    }
}
