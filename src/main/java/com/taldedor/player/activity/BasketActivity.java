/*
 * Shows the user's shopping basket for one invoice and drives its checkout. Nearly every user
 * action calls a ContentApi method and, on success, calls refreshBasket. refreshBasket refetches
 * the basket view, and BasketLoadCallback rebuilds the whole screen and resets the fields
 * (invoiceId, prices, errors, address, gift recipients) that buyClicked later reads. buyClicked
 * walks a fixed chain of checks before opening PaymentGatesDialog, whose result passes through
 * purchaseCallback and then paymentCallback. When a later refresh reports a paid state, the
 * activity shows a thanks dialog or jumps home, and reports purchase analytics.
 */
package com.taldedor.player.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiCallback;
import api.ContentApi;
import api.UserApi;

import app.dialog.ChooseItemsDialog;
import app.dialog.DetailDialog;
import app.dialog.DiscountCodeDialog;
import app.dialog.MessageDialog;
import app.dialog.PaymentGatesDialog;
import app.dialog.ProfileSettingsDialog;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.binding.BasketBinding;

import adapters.GiftRecipientAdapter;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.GiftRecipient;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.Message3;
import com.taldedor.player.data_access.structure.PaymentGateway;
import com.taldedor.player.data_access.structure.BookInfo;
import com.taldedor.player.data_access.structure.UserProfile2;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.PermissionItem;
import com.taldedor.player.utils.PermissionUtils;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;
import com.taldedor.player.widget.BandPopup;
import com.bumptech.glide.Glide;

import callback.ResultConsumer;
import parser.AttributeParser;
import events.BasketEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends AvaaActivity {
    /**
     * Static, so it is shared across instances of this activity. It is written by paymentCallback,
     * from a FARAKETAB_PAYMENT gateway id or from the launched intent's "gateId" extra (0 when
     * absent), and read only when revenue is reported after a paid basket is loaded.
     */
    private static int gateId;
    /**
     * Recomputed on every basket load with products: true when any product has bit 0x10 set in its
     * binary format id. It decides whether the address, transport and description sections replace
     * the gift section, and it gates isAddressShown.
     */
    boolean hasPhysicalProduct = false;
    private BasketBinding binding;
    /**
     * Basket-level messages from the last unpaid load. They stay null until such a load succeeds,
     * which is why buyClicked checks for null before showing them.
     */
    private Message3[] errors;
    /**
     * Sent with every basket request. It starts at 0 on a fresh launch and is restored from the
     * saved state on recreation. BasketLoadCallback overwrites it with the server's "id" whenever
     * the basket is not yet paid.
     */
    private long invoiceId;
    private int provinceId;
    private String provinceName = "";
    private int cityId;
    private String cityName = "";
    /**
     * Shipping cost reported by the server; it is added to priceAfterDiscount to form totalPrice.
     */
    private double transportCost;
    private JSONArray transportMethods;
    /**
     * True only while the server offers selectable transport methods and none of them matches the
     * saved selection; while set, buyClicked stops and asks the user to choose one.
     */
    private boolean transportRequired = false;
    private double price;
    private String phone = "";
    private String recipient = "";
    private String firstName = "";
    private String lastName = "";
    /**
     * Assigned only when the response carries "discounted_price"; otherwise it keeps the value
     * from the previous load.
     */
    private double discountAmount;
    /**
     * Worked example: a price of 100, a discounted_price of 80 and a transport_cost of 15 give
     * discountAmount 20, priceAfterDiscount 80 and totalPrice 95. totalPrice is the amount handed
     * to PaymentGatesDialog.
     */
    private double totalPrice;
    /**
     * Holds the code the server reports as applied. It drives the discount UI (apply or cancel
     * button, locked field) and buyClicked's direct sellProduct path for totals of zero or less.
     */
    private String discountCode;
    private String postalCode = "";
    /**
     * Combined with hasPhysicalProduct in isAddressShown. It only changes through
     * setAddressVisible, which the address watcher, the pickers and the basket load all call.
     */
    private boolean addressVisible; // determines whether the address should be visible or not
    /**
     * When non-empty, purchaseCallback shows it and waits for confirmation before handing the
     * gateway result on.
     */
    private String basketMessage;
    private String address = "";
    private double priceAfterDiscount;
    BookInfo[] products;
    /**
     * Receives the gateway result after any basketMessage confirmation and reports PurchaseStart
     * first, whatever the result type. A FARAKETAB_PAYMENT gateway sells directly. A JSONObject
     * either opens an HTML payment page or reports an immediate outcome. An Intent is launched for
     * a result that onActivityResult captures.
     */
    private final ResultConsumer paymentCallback = result -> {
        AnalyticsUtils.reportEcommerceEvent(BasketActivity.this, AnalyticsUtils.ECommerceAction.PurchaseStart, null, Arrays.asList(products), invoiceId, BasketActivity.this.enteredDiscountCode);

        // The direct sale's success callback refreshes the basket, and the paid state is detected
        // in BasketLoadCallback rather than here.
        if (result instanceof PaymentGateway && ((PaymentGateway) result).type == PaymentGateway.PaymentMethod.FARAKETAB_PAYMENT) {
            PaymentGateway gateway = (PaymentGateway) result;
            gateId = gateway.id;
            ContentApi.sellProduct(createLoadingListener(), invoiceId, createPaymentCallback());
        } else if (result instanceof JSONObject) {
            final JSONObject data = (JSONObject) result;
            try {
                // With "html_content" present, PaymentGatewayActivity shows the page and is told
                // the "success_url" to watch. Without it, the response must carry "msg" and a
                // nested "data".
                if (data.has("html_content")) {
                    final String html = data.getString("html_content");
                    final Intent intent = new Intent(this, PaymentGatewayActivity.class);
                    intent.putExtra("invoiceId", invoiceId);
                    intent.putExtra("html_text", html);
                    intent.putExtra("success_url", data.getString("success_url"));
                    startActivityForResult(intent, 1);
                } else {
                    PlayerApp.showLongToast(data.getString("msg"));
                    // "data" arrives as a JSON string rather than an object, so it is parsed a
                    // second time before "success" is read; only the exact string "1" posts event
                    // 3 on BasketEventBus.
                    JSONObject response = new JSONObject(data.getString("data"));
                    if (response.getString("success").equals("1"))
                        BasketEventBus.getInstance().post(3);
                }
            } catch (final JSONException e) {
                // A missing key at any step ends this branch here: it is logged and nothing else
                // happens.
                PlayerApp.logException("AVA_ACTIVITY", e.getMessage(), e.fillInStackTrace());
            }
        } else if (result instanceof Intent) {
            Intent intent = (Intent) result;
            // The gate id is read from the intent before launch so that revenue reporting knows
            // which gateway was used. The request code 10003 is the one onActivityResult checks
            // for "original_json" and "signature".
            gateId = intent.getIntExtra("gateId", 0);
            startActivityForResult(intent, 10003);
        }
    };
    /**
     * Filled from the result of request 10003 (together with signature) and passed unchanged to
     * AnalyticsUtils.reportRevenue once the paid basket is loaded.
     */
    private String originalJson;
    private String signature;
    /**
     * Set when any loaded product carries errors. buyClicked then only scrolls to the title and
     * goes no further.
     */
    private boolean hasProductErrors = false;
    /**
     * Built only when a loaded basket is in the paid state; it points to HomeActivity. Whether it
     * is null selects the thanks message and whether the confirm button navigates anywhere.
     */
    Intent nextIntent = null;
    /**
     * The order note. The server's "description" is copied in only while this is empty, so a note
     * typed but not yet saved survives a refresh.
     */
    private String description = "";
    /**
     * Set by descriptionWatcher. buyClicked then saves the basket, clears it, and runs its checks
     * again before payment.
     */
    private boolean addressRequired = false;
    /**
     * Set only by the discount field's IME Done action; it is forwarded to every e-commerce
     * analytics event.
     */
    private String enteredDiscountCode;
    /**
     * Local copy of the server's recipient list, cleared and refilled on every load with products.
     * Edits never change it directly: they send a modified copy through saveGiftRecipients and
     * wait for the refresh.
     */
    private final ArrayList<GiftRecipient> giftRecipients = new ArrayList<>();

    /**
     * Posted by recipientWatcher 1200 ms after the last keystroke. It adds a recipient only when
     * the name is non-empty and the username, with digits normalised by ArabicText.toAsciiDigits,
     * passes the mobile or the email check.
     */
    final Runnable pendingGiftAdd = () -> {
        String name = binding.edtRecipientName.getText().toString();
        String username = ArabicText.toAsciiDigits(binding.edtUsername.getText().toString());

        if (!StringUtils.isNotEmpty(name) || (!StringUtils.isValidMobile(username) && !StringUtils.isValidEmail(username)))
            return;

        addGiftRecipient(name, username);
    };

    /**
     * An error code of 403 gets a second button that leads to the profile dialog, alongside a
     * close button; every other code, including the 0 that local messages use, gets a single
     * confirm button.
     */
    private void showErrorDialog(int errCode, String errMessage) {
        MessageDialog dlg = new MessageDialog(this, getString(StringResources.public_lbl_notice), errMessage, false);
        if (errCode == 403) {
            dlg.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.player_lbl_menu_user_profile, v -> {
                dlg.dismiss();
                showProfileDialog();
            });
            dlg.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.public_lbl_close, v -> dlg.dismiss());
        } else {
            dlg.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm, v -> dlg.dismiss());
        }
        dlg.show();
    }

    /**
     * Fetches the profile first so that ProfileSettingsDialog opens with current data. A null
     * parse result opens nothing, and a parsing exception surfaces as a toast with its message.
     */
    private void showProfileDialog() {
        UserApi.fetchProfile(null, new ApiCallback() {
            @Override
            public void onError(int errCode, String errMessage) {
                PlayerApp.showLongToast(errMessage);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    UserProfile2 profile = AttributeParser.parse(data.getJSONObject("data"));
                    if (profile != null)
                        new ProfileSettingsDialog(BasketActivity.this, profile).show();
                } catch (Exception e) {
                    PlayerApp.showLongToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Fades between 50% and 100% alpha, 350 ms each way, with REVERSE mode. Callers pass
     * Animation.INFINITE, so the view keeps blinking until clearAnimation is called on it.
     */
    private void blinkView(View view, int repeatCount) {
        Animation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(350);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(repeatCount);
        view.startAnimation(anim);
    }

    /**
     * The contact button appears only when READ_CONTACTS is declared. A change of transport radio
     * hides the transport error and saves the choice on the server. AddressSaveCallback refreshes
     * after both success and failure, so the checked radio always ends up matching the server's
     * record.
     */
    private void initViews() {
        // Appends the currency from PreferenceStore to whatever title text the layout already
        // holds, for example "Price" becomes "Price (X)" for currency X.
        binding.txtPriceTitle.setText(binding.txtPriceTitle.getText() + " (" + PreferenceStore.getInstance().getCurrency() + ")");
        if (PreferenceStore.getInstance().isRtlLanguage())
            binding.btnBack.setRotation(180);

        binding.btnMenu.setOnClickListener(this);
        binding.txtGift.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
        binding.btnContact.setOnClickListener(this);
        binding.btnRemoveAll.setOnClickListener(this);
        binding.btnContact.setVisibility(PermissionUtils.isPermissionDeclared(Manifest.permission.READ_CONTACTS) ? View.VISIBLE : View.GONE);
        binding.rgTransportMethods.setmOnCheckedChangeListener((group, checkedId) -> {
            binding.txtTransportMethodError.clearAnimation();
            binding.txtTransportMethodError.setVisibility(View.GONE);
            ContentApi.setTransportMethod(createLoadingListener(), invoiceId, checkedId, new AddressSaveCallback(this));
        });
    }

    /**
     * Splits the errors by type into three blocks of "- message" lines joined by newlines; for
     * example, two discount errors "a" and "b" become "- a\n- b". Each non-empty block goes to its
     * own label and blinks, and each empty block hides its label. It iterates errors directly, so
     * it must only be called once errors is non-null, as buyClicked ensures.
     */
    private void showBasketMessages() {
        StringBuilder transportErrors = new StringBuilder();
        StringBuilder discountErrors = new StringBuilder();
        StringBuilder otherErrors = new StringBuilder();

        for (final Message3 error : errors) {
            switch (error.getType()) {
                case "transport_method":
                    if (transportErrors.length() > 0)
                        transportErrors.append("\n");
                    transportErrors.append("- ");
                    transportErrors.append(error.getMessage());
                    break;
                case "discount":
                    if (discountErrors.length() > 0)
                        discountErrors.append("\n");
                    discountErrors.append("- ");
                    discountErrors.append(error.getMessage());
                    break;
                default:
                    if (otherErrors.length() > 0)
                        otherErrors.append("\n");
                    otherErrors.append("- ");
                    otherErrors.append(error.getMessage());
                    break;
            }
        }

        if (transportErrors.length() > 0) {
            binding.txtTransportMethodError.setVisibility(View.VISIBLE);
            binding.txtTransportMethodError.setText(transportErrors);
            blinkView(binding.txtTransportMethodError, Animation.INFINITE);
        } else {
            binding.txtTransportMethodError.setVisibility(View.GONE);
        }

        if (discountErrors.length() > 0) {
            binding.txtDiscountError.setVisibility(View.VISIBLE);
            binding.txtDiscountError.setText(discountErrors);
            blinkView(binding.txtDiscountError, Animation.INFINITE);
        } else {
            binding.txtDiscountError.setVisibility(View.GONE);
        }

        if (otherErrors.length() > 0) {
            binding.txtBasketError.setVisibility(View.VISIBLE);
            binding.txtBasketError.setText(otherErrors);
            blinkView(binding.txtBasketError, Animation.INFINITE);
        } else {
            binding.txtBasketError.setVisibility(View.GONE);
        }
    }

    /**
     * Removing everything uses ContentApi.addToBasket with 0L in the two positions where
     * RemoveItemClickListener passes invoiceId and a product id. The dialog closes as soon as the
     * request is sent, not when it completes.
     */
    private void confirmDeleteItem() {
        final MessageDialog dlg = new MessageDialog(this,
                getString(StringResources.public_lbl_notice),
                getString(StringResources.delete_item_total));
        dlg.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_yes,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentApi.addToBasket(createLoadingListener(), 0L,
                                0L, new ApiCallback() {
                                    @Override
                                    public void onError(final int errCode, String errMessage) {
                                        showErrorDialog(errCode, errMessage);
                                    }

                                    @Override
                                    public void onSuccess(final JSONObject data) {
                                        refreshBasket();
                                        // Runs after refreshBasket has only been started, so the
                                        // products array reported here is still the one from
                                        // before the removal.
                                        AnalyticsUtils.reportEcommerceEvent(BasketActivity.this, AnalyticsUtils.ECommerceAction.CartRemoveItem, null, Arrays.asList(products), invoiceId, enteredDiscountCode);
                                    }
                                });
                        dlg.dismiss();
                    }
                });
        dlg.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.public_lbl_no,
                v -> dlg.dismiss());
        dlg.show();
    }

    /**
     * Both buttons dismiss the dialog, and the dismiss listener finishes the activity. Whichever
     * route is taken, the basket screen closes after the follow-up screen (orders or nextIntent)
     * has been started.
     */
    private void showThanksDialog() {
        final MessageDialog thanksDialog = new MessageDialog(this,
                getString(StringResources.shop_msg_thanks_shpoing),
                getString(nextIntent == null ? StringResources.shop_msg_basket_will_send : StringResources.shop_msg_basket_will_send1));
        thanksDialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.shop_lbl_orders_follow_up, v -> {
            thanksDialog.dismiss();
            ordersClicked(v);
        });
        thanksDialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm, v -> {
            thanksDialog.dismiss();
            if (nextIntent != null)
                startActivity(nextIntent);
        });
        thanksDialog.setOnDismissListener(dialog -> finish());
        thanksDialog.show();
    }

    /**
     * Any dismissal finishes the activity through the listener. The confirm button first starts
     * nextIntent when one was built during the paid-state check.
     */
    private void showGiftThanksDialog() {
        final MessageDialog thanksDialog = new MessageDialog(this,
                getString(StringResources.shop_msg_thanks_shpoing),
                getString(StringResources.shop_msg_gift_basket_will_send));
        thanksDialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm, v -> {
            thanksDialog.dismiss();
            if (nextIntent != null)
                startActivity(nextIntent);
            finish();
        });
        thanksDialog.setOnDismissListener(dialog -> finish());
        thanksDialog.show();
    }

    /**
     * A successful sale is only recognised by the refresh it triggers, where BasketLoadCallback
     * sees the paid state.
     */
    private ApiCallback createPaymentCallback() {
        return new ApiCallback() {
            @Override
            public void onError(final int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(final JSONObject data) {
                refreshBasket();
            }
        };
    }

    /**
     * Each call returns a new listener bound to the same loading image. start assumes the image's
     * background is an AnimationDrawable, because it casts it before starting the frames.
     */
    private StartStopControl createLoadingListener() {
        return new StartStopControl() {
            @Override
            public void start() {
                binding.imgProductLoading.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = (AnimationDrawable) binding.imgProductLoading
                        .getBackground();
                frameAnimation.start();
            }

            @Override
            public void stop() {
                binding.imgProductLoading.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Fills one basket row from a BookInfo. Physical products (bit 0x10) get plus and minus
     * handlers, while other products hide the count area and show their format name. Every row
     * gets a remove-all handler, and the row opens the product detail only for a positive product
     * id.
     */
    protected void bindProductRow(final BookInfo product, final View row) {
        final TextView titleTextView = row.findViewById(ViewIds.txtTitle);
        titleTextView.setText(product.getName());

        final TextView countTextView = row.findViewById(ViewIds.txtCount);
        countTextView.setText(String.valueOf(product.getItemCount()));

        final TextView priceTextView = row.findViewById(ViewIds.txtPrice);
        priceTextView.setText(ArabicText.formatPrice(product.getPrice(), false));

        final TextView discountTextView = row.findViewById(ViewIds.txtDiscount);

        // Example: with a price of 50 and 40 after discount, the 50 is struck through and 40 is
        // shown beside it. With equal prices, the discount label is hidden.
        if (product.getPriceAfterDiscount() < product.getPrice()) {
            priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountTextView.setVisibility(View.VISIBLE);
            discountTextView.setText(ArabicText.formatPrice(product.getPriceAfterDiscount(), false));
        } else {
            discountTextView.setVisibility(View.GONE);
        }

        if (product.getProductId() > 0) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent(BasketActivity.this, ShopContentDetailActivity.class);
                    // The detail screen takes the id as an int extra, so the long product id is
                    // narrowed here.
                    intent.putExtra("contentId", (int) product.getProductId());
                    startActivity(intent);
                }
            });
        }

        final TextView typeTextView = row.findViewById(ViewIds.txtType);

        final View lytCount = row.findViewById(ViewIds.lytCount);

        // 0x10 marks a physical product
        if ((product.getBinaryFormatId() & 0x10L) == 0) {
            // Non-physical items hide the whole count layout, so their rows have no plus or minus
            // handlers.
            lytCount.setVisibility(View.GONE);
            typeTextView.setVisibility(View.VISIBLE);
            typeTextView.setText(MediaFormat.getTypeName(product.getFormat()));
        } else {
            typeTextView.setVisibility(View.GONE);
            final View addIcon = row.findViewById(ViewIds.addIconTextView);
            final View.OnClickListener addClickListener = new AddItemClickListener(product);
            addIcon.setOnClickListener(addClickListener);

            final View removeIcon = row.findViewById(ViewIds.removeIconTextView);
            final View.OnClickListener removeClickListener = new RemoveItemClickListener(product);
            removeIcon.setOnClickListener(removeClickListener);
        }

        final View removeAllIcon = row.findViewById(ViewIds.removeAllIconTextView);
        final View.OnClickListener removeAllClickListener = new RemoveAllClickListener(product);
        removeAllIcon.setOnClickListener(removeAllClickListener);

        // getErrors() is dereferenced without a null check here.
        final int errorCount = product.getErrors().length;

        if (errorCount > 0) {
            final TextView errorTextView = row.findViewById(ViewIds.txtBasketProductError);
            final StringBuilder sb = new StringBuilder();

            // The separator is appended after every entry when there are several, so one error
            // renders as "- a" and two render as "- a\n- b\n".
            final String pattern = errorCount > 1 ? "\n" : "";

            Message3[] errors = product.getErrors();
            for (Message3 error : errors) {
                sb.append("- " + error.getMessage() + pattern);
            }

            errorTextView.setText(sb);
            errorTextView.setVisibility(View.VISIBLE);
            blinkView(errorTextView, Animation.INFINITE);
        }

        ArabicText.applyDefaultFontToView(row);
    }

    /**
     * The address form counts as open only for baskets with a physical product; while it is open,
     * buyClicked asks the user to confirm the address instead of paying.
     */
    public boolean isAddressShown() {
        return hasPhysicalProduct && addressVisible;
    }

    public boolean isAddressRequired() {
        return addressRequired;
    }

    /**
     * Sends the complete replacement list, not a delta; an empty list clears every recipient on
     * the server. Entries missing a name or a username are dropped while the JSON is built, and
     * success reloads the basket so giftRecipients mirrors the saved list.
     */
    public void saveGiftRecipients(ArrayList newRecipients) {
        JSONArray recipients = buildGiftRecipientsJson(newRecipients);

        ContentApi.setGiftRecipients(PlayerApp.createProgressHandler(this), invoiceId, recipients, new ApiCallback() {
            @Override
            public void onError(int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(JSONObject data) {
                refreshBasket();
            }
        });
    }

    /**
     * While the form is open, the shipping-cost label shows profile_lbl_other instead of an
     * amount, the same rule the basket load applies. Closing the form does not restore the amount;
     * the next load does.
     */
    public void setAddressVisible(boolean visible) {
        addressVisible = visible;

        if (addressVisible) {
            binding.lytApplyAddress.setVisibility(View.VISIBLE);
            binding.shipmentCostTextView.setText(getString(StringResources.profile_lbl_other));
        } else {
            binding.lytApplyAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Trims the typed code and ignores it when empty; a valid code is sent to removeBasketSerial
     * and the basket is reloaded.
     */
    public void bookCodeClicked(View v) {
        final String bookCode = binding.edtCodeBook.getText().toString().trim();
        if (bookCode.equals("")) return;

        ContentApi.removeBasketSerial(PlayerApp.createProgressHandler(this), invoiceId, bookCode, new ApiCallback() {
            @Override
            public void onError(final int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(final JSONObject data) {
                refreshBasket();
            }
        });
    }

    /**
     * An empty code keeps the dialog open with an error. BookCodeCallback keeps it open showing
     * the server's error on failure, and closes it only after success.
     */
    public void bookCodeClickedDialog(View v) {
        final DiscountCodeDialog dialog = new DiscountCodeDialog(this);
        dialog.setHint(getString(StringResources.shop_lbl_insert_book_code));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, view -> dialog.dismiss());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, view -> {
            final String bookCode = dialog.getCode();
            if (bookCode == null || bookCode.equals("")) {
                dialog.setErrorMessage(getString(StringResources.shop_lbl_insert_book_code), Boolean.TRUE);
                return;
            }
            ContentApi.removeBasketSerial(PlayerApp.createProgressHandler(this), invoiceId, bookCode, new BookCodeCallback(dialog));
        });
        dialog.show();
    }

    /**
     * Checks run in a fixed order, and the first one that fails returns: an empty gift list,
     * product errors, basket errors, the address form being open, a missing transport choice, and
     * an unsaved address or note. Then comes a direct sale for a total of zero or less. Only when
     * every check passes does the gateway dialog open.
     */
    public void buyClicked(View v) {
        if (binding.switchBtnGift.isChecked() && giftRecipients.isEmpty()) {
            // Gift mode with no recipients stops here with a toast, before any server call.
            PlayerApp.showLongToast("\u0644\u06cc\u0633\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u06a9\u0646\u0646\u062f\u06af\u0627\u0646 \u0647\u062f\u06cc\u0647 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a!");
            return;
        }

        if (hasProductErrors) {
            binding.lytScroll.smoothScrollTo(0, binding.title.getTop());
            return;
        } else if (errors != null && errors.length > 0) {
            showBasketMessages();

            switch (errors[0].getType()) {
                case "transport_method":
                    binding.lytScroll.smoothScrollTo(0, binding.lytTransportMethods.getTop());
                    break;
                case "discount":
                    binding.lytScroll.smoothScrollTo(0, binding.lytDiscount.getTop());
                    break;
                default:
                    binding.lytScroll.smoothScrollTo(0, binding.lytDiscount.getBottom());
                    break;
            }

            return;
        } else if (isAddressShown()) {
            final MessageDialog dialog = new MessageDialog(this, null, "\u0622\u062f\u0631\u0633 \u0631\u0627 \u062a\u0627\u06cc\u06cc\u062f \u06a9\u0631\u062f\u0647 \u0648 \u0647\u0632\u06cc\u0646\u0647 \u0627\u0631\u0633\u0627\u0644 \u0631\u0627 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
            dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        } else if (transportRequired) {
            final MessageDialog dialog = new MessageDialog(this, null, "\u0644\u0637\u0641\u0627 \u06cc\u06a9\u06cc \u0627\u0632 \u0634\u06cc\u0648\u0647 \u0647\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
            dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        } else if (isAddressRequired()) {
            description = binding.descriptionTextView.getText().toString();
            ContentApi.saveBasket(createLoadingListener(), invoiceId, recipient, phone, provinceId, cityId, postalCode, address, description, new ApiCallback() {
                @Override
                public void onError(int errCode, String errMessage) {
                    showErrorDialog(errCode, errMessage);
                }

                @Override
                public void onSuccess(JSONObject data) {
                    addressRequired = false;
                    buyClicked(null);
                }
            });
            return;
        } else if (discountCode != null && (totalPrice <= 0)) {
            ContentApi.sellProduct(createLoadingListener(), invoiceId, createPaymentCallback());
            return;
        }

        // The gateway dialog receives totalPrice as computed by the last load; its result reaches
        // paymentCallback only through purchaseCallback.
        final PaymentGatesDialog gatesDialog = new PaymentGatesDialog(this, totalPrice, invoiceId, -1L, "", purchaseCallback);
        gatesDialog.setOnDismissListener(dialog -> {
        });
        gatesDialog.show();
    }

    /**
     * Inserts the server's basketMessage as a notice; payment proceeds only from that dialog's
     * confirm button. With no message, the result passes straight to paymentCallback.
     */
    private final ResultConsumer purchaseCallback = (final Object result) -> {
        if (StringUtils.isNotEmpty(basketMessage)) {
            final MessageDialog dlg = new MessageDialog(this,
                    this.getString(StringResources.public_lbl_notice),
                    basketMessage);
            dlg.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_confirm,
                    v -> {
                        paymentCallback.accept(result);
                        dlg.dismiss();
                    });

            dlg.show();
        } else {
            paymentCallback.accept(result);
        }
    };


    /**
     * Removing the discount is done by applying an empty code; the refresh then re-enables the
     * discount field and shows the apply button again.
     */
    public void cancelDiscountClicked(View v) {
        binding.txtDiscountError.setVisibility(View.GONE);
        ContentApi.applyDiscountToBasket(createLoadingListener(), invoiceId, "", new ApiCallback() {
            @Override
            public void onError(final int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(final JSONObject data) {
                refreshBasket();
            }
        });
    }

    /**
     * A city list needs a province id above 0. Otherwise a local error dialog appears, using code
     * 0 and therefore the single confirm button.
     */
    public void cityClicked(View v) {
        if (provinceId <= 0) {
            showErrorDialog(0, getString(StringResources.player_lbl_address_choose_province_first));
            return;
        }

        ContentApi.fetchCities(createLoadingListener(), provinceId, new CityPickCallback());
    }

    public void continueClicked(View v) {
        finish();
    }

    /**
     * The local discountCode hides the field of the same name, so the field changes only on the
     * next load, and enteredDiscountCode is not touched by this path.
     */
    public void discountClicked(View v) {
        binding.txtDiscountError.setVisibility(View.GONE);
        final String discountCode = binding.edtDiscount.getText().toString().trim();
        if (discountCode == null || discountCode.equals("")) return;

        ContentApi.applyDiscountToBasket(PlayerApp.createProgressHandler(this), invoiceId, discountCode, new ApiCallback() {
            @Override
            public void onError(int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(JSONObject data) {
                refreshBasket();
            }
        });
    }

    /**
     * Rebuilds the radio group from scratch. Each RadioButton takes the server's method id as its
     * view id, so the checkedId seen by the listener in initViews is the method id to save. A
     * malformed entry is logged and skipped, and the remaining methods are still shown.
     */
    private void showTransportMethods(JSONArray methods, int selectedOne) {
        binding.rgTransportMethods.removeAllViews();
        LayoutInflater inflater = this.getLayoutInflater();
        for (int i = 0; i < methods.length(); i++) {
            try {
                JSONObject method = methods.getJSONObject(i);
                View radioButton = inflater.inflate(LayoutRes.row_transport_methods, null);
                RadioButton radio = radioButton.findViewById(ViewIds.radio);
                TextView title = radioButton.findViewById(ViewIds.txtTitle);
                TextView price = radioButton.findViewById(ViewIds.txtPrice);
                ImageView icon = radioButton.findViewById(ViewIds.imgIcon);

                int id = method.getInt("id");
                radio.setId(id);

                // Example: with rows of ids 3 and 7 and selectedOne 7, row 7 is checked and
                // transportRequired is cleared. With selectedOne -1 nothing matches,
                // transportRequired stays true, and buyClicked asks for a choice.
                if (id == selectedOne) {
                    radio.setChecked(true);
                    transportRequired = false;
                }

                Glide.with(this).load(method.getString("icon_url")).asBitmap().into(icon);
                price.setText(ArabicText.formatMoney(method.getDouble("price")));
                title.setText(method.getString("name"));

                // Clicking anywhere on the row checks its radio through the group, so the group's
                // listener fires the same way it does for a click on the radio itself.
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        binding.rgTransportMethods.check(radio.getId());
                    }
                });

                binding.rgTransportMethods.addView(radioButton);
            } catch (JSONException e) {
                PlayerApp.logError("AVA_ACTIVITY", e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // contactPicked makes the onResume that follows the picker skip its refresh. Only the
        // first phone number of the contact becomes the recipient's username.
        if (requestCode == PICK_CONTACT) {
            contactPicked = Boolean.TRUE;

            if (data != null) {
                ContactData contact = readContact(data.getData());

                if (!contact.getContacts().isEmpty())
                    addGiftRecipient(contact.getName(), (String) contact.getContacts().get(0));
            }
        }

        // Only a RESULT_OK from the intent launched by paymentCallback updates originalJson and
        // signature; other outcomes leave the previous values.
        if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("original_json")) {
                    originalJson = data.getStringExtra("original_json");
                }

                if (data != null && data.hasExtra("signature")) {
                    signature = data.getStringExtra("signature");
                }
            }
        }
    }

    /**
     * The support button is matched by id, while the others are matched by view identity. The
     * contact button asks for READ_CONTACTS first and opens the picker only when it is granted.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == ViewIds.btnSupport) {
            startActivity(new Intent(this, ContactUsActivity.class));
        } else if (v == binding.btnRemoveAll) {
            confirmDeleteItem();
        } else if (v == binding.btnMenu) {
            showBasketMenu(v);
        } else if (v == binding.txtGift) {
            binding.switchBtnGift.performClick();
        } else if (v == binding.btnContact) {
            List<PermissionItem> permissions = new ArrayList<>();
            permissions.add(new PermissionItem(Manifest.permission.READ_CONTACTS, true));

            PermissionUtils.requestPermissions(this, permissions, new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(List deniedPermissions) {
                    pickContact();
                }

                @Override
                public void onPermissionsDenied(List deniedPermissions, boolean neverAskAgain) {
                    showContactPermissionDenied();
                }
            });
        }
    }

    /**
     * Restores invoiceId before anything else, so the first refresh in onResume targets the same
     * invoice. The basket itself is not loaded here; onResume does that on every return to the
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BasketBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        if (savedInstanceState != null && savedInstanceState.containsKey("invoiceId"))
            invoiceId = savedInstanceState.getLong("invoiceId", 0);

        initViews();

        // Clearing the action after opening the code dialog stops it from opening again if this
        // intent is handled a second time.
        if ("BookCode".equals(getIntent().getAction())) {
            getIntent().setAction(null);
            bookCodeClickedDialog(null);
        }

        // The third argument is reverseLayout, so the recipient list is reversed when the language
        // is not right-to-left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, !PreferenceStore.getInstance().isRtlLanguage());
        binding.rvGiftRecipient.setLayoutManager(layoutManager);
        // Both recipient fields share the debounced watcher, so finishing either field can trigger
        // an automatic add.
        binding.edtUsername.addTextChangedListener(recipientWatcher);
        binding.edtRecipientName.addTextChangedListener(recipientWatcher);

        binding.edtRecipientName.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_NEXT:
                    binding.edtUsername.requestFocus();
                    return true;
            }
            return false;
        });

        // An empty code returns false so that the keyboard's default Done handling runs; a
        // non-empty code is remembered for analytics and applied on the server.
        binding.edtDiscount.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    enteredDiscountCode = binding.edtDiscount.getText().toString().trim();

                    if (enteredDiscountCode.isEmpty())
                        return false;

                    ContentApi.applyDiscountToBasket(PlayerApp.createProgressHandler(this), invoiceId, enteredDiscountCode, new DiscountApplyCallback());
                    return true;
            }
            return false;
        });

        ArabicText.applyDefaultFontToActivity(this);
        ArabicText.applyFontToView(binding.txtTitle, "IRANYekanMobileMedium.ttf");
    }

    /**
     * One-shot flag: set after the contact picker returns and reset by the next onResume.
     */
    private Boolean contactPicked = Boolean.FALSE;

    private void showContactPermissionDenied() {
        DetailDialog dialog = new DetailDialog(this);
        dialog.setTitle(getString(StringResources.msg_no_permission_title));
        dialog.setIconResource(DrawableIds.ic_info_about);
        dialog.setMessage(getString(StringResources.msg_no_permission_to_read_contact));
        dialog.hideActions();
        dialog.setCloseText(getString(StringResources.public_lbl_close));
        dialog.show();
    }

    /**
     * Refetches the basket every time the screen resumes, except directly after the contact
     * picker.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!contactPicked) refreshBasket();
        contactPicked = Boolean.FALSE;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the invoice id is saved; everything else is rebuilt by the refresh after
        // recreation.
        outState.putLong("invoiceId", invoiceId);
    }

    public void ordersClicked(View v) {
        startActivity(new Intent(this, OrderActivity.class));
    }

    public void provinceClicked(View v) {
        ContentApi.fetchProvinces(createLoadingListener(), new ProvincePickCallback());
    }

    /**
     * Sends the values collected by addressWatcher and the pickers, plus the current note. Success
     * closes the form and reloads, so the shipping cost and transport methods reflect the saved
     * address.
     */
    public void registerAddressClicked(View v) {
        description = binding.descriptionTextView.getText().toString();
        ContentApi.saveBasket(createLoadingListener(), invoiceId, recipient, phone, provinceId, cityId, postalCode, address, description, new ApiCallback() {
            @Override
            public void onError(int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(JSONObject data) {
                PlayerApp.showShortToast(StringResources.player_msg_address_registered);
                setAddressVisible(false);
                refreshBasket();
            }
        });
    }

    /**
     * The popup offers entering a book code. Its horizontal offset is mirrored between
     * right-to-left and left-to-right layouts.
     */
    private void showBasketMenu(View v) {
        final BandPopup menu = new BandPopup(v);
        final View contentView = menu.inflateContent(LayoutRes.qa_menu_basket);
        final TextView txtBook = contentView.findViewById(ViewIds.txtEnterCode);

        txtBook.setOnClickListener(v1 -> {
            bookCodeClickedDialog(v);
            menu.dismiss();
        });

        if (PreferenceStore.getInstance().isRtlLanguage()) {
            menu.showCentered(ScreenUtils.dpToPxApp(-132),
                    ScreenUtils.dpToPxApp(10));
        } else {
            menu.showCentered(ScreenUtils.dpToPxApp(115),
                    ScreenUtils.dpToPxApp(10));
        }
    }


    /**
     * Any edit to a recipient, phone, postal code or address field reopens the form and re-reads
     * all of those fields. Province and city are not read here; they come only from the pickers.
     */
    final TextWatcher addressWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setAddressVisible(true);
            firstName = binding.recipientFNameTextView.getText().toString();
            lastName = binding.recipientLNameTextView.getText().toString();

            recipient = binding.recipientFNameTextView.getText().toString() + "\u2009" + binding.recipientLNameTextView.getText().toString();

            phone = binding.phoneTextView.getText().toString();
            postalCode = binding.postalCodeTextView.getText().toString();
            address = binding.addressTextView.getText().toString();
        }
    };

    /**
     * Editing the note marks addressRequired, so buyClicked saves the basket before payment.
     */
    final TextWatcher descriptionWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            addressRequired = true;
            description = binding.descriptionTextView.getText().toString();
        }
    };

    /**
     * Debounce: each change removes any pending add and posts a new one. For example, keystrokes
     * at 0 ms and 500 ms produce a single run at 1700 ms.
     */
    TextWatcher recipientWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.getRoot().removeCallbacks(pendingGiftAdd);
            binding.getRoot().postDelayed(pendingGiftAdd, 1200L);
        }
    };

    /**
     * Duplicate usernames are ignored. The new recipient has id 0 and goes into a copy of the
     * list, which is then saved. Clearing the inputs fires recipientWatcher again, but that
     * delayed run returns early because the name is then empty.
     */
    private void addGiftRecipient(String recipientName, String username) {
        if (hasGiftRecipient(username))
            return;

        final GiftRecipient recipient = new GiftRecipient(0, username, recipientName);
        ArrayList<GiftRecipient> giftRecipients = new ArrayList<>(this.giftRecipients);
        giftRecipients.add(recipient);

        binding.edtRecipientName.requestFocus();
        binding.edtRecipientName.setText("");
        binding.edtUsername.setText("");

        saveGiftRecipients(giftRecipients);
    }

    /**
     * Takes a raw list and casts each element to GiftRecipient. A JSONException from put is
     * rethrown unchecked rather than skipped.
     */
    @SuppressWarnings("unchecked")
    private JSONArray buildGiftRecipientsJson(ArrayList giftRecipients) {
        final JSONArray recipients = new JSONArray();
        for (Object item : giftRecipients) {
            final GiftRecipient gift = (GiftRecipient) item;

            if (!StringUtils.isNotEmpty(gift.getRecipientName()) ||
                    !StringUtils.isNotEmpty(gift.getUsername()))
                continue;

            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", gift.getUsername());
                jsonObject.put("recipient_name", gift.getRecipientName());
                recipients.put(jsonObject);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return recipients;
    }

    /**
     * When a username passes isValidMobile, only its last ten characters are compared, so two
     * mobile forms that differ only before those ten characters count as the same recipient.
     * Emails are compared exactly as typed.
     */
    private boolean hasGiftRecipient(String username) {
        if (StringUtils.isValidMobile(username))
            username = username.substring(Math.max(0, username.length() - 10));

        for (final GiftRecipient giftRecipient : giftRecipients) {
            String username2 = giftRecipient.getUsername();

            if (StringUtils.isValidMobile(username2))
                username2 = username2.substring(Math.max(0, username2.length() - 10));

            if (username2.equals(username))
                return true;
        }

        return false;
    }

    /**
     * Rebuilds the whole screen from a basket response. A paid basket leads to thanks and
     * navigation, an unpaid one refreshes prices, discount, address and transport, and an empty
     * one shows the empty view. A failed request hides the invoice and buy button, as for an empty
     * basket, after showing the error.
     */
    private class BasketLoadCallback implements ApiCallback {
        private BasketLoadCallback() {
        }

        @Override
        public void onError(final int errCode, String errMessage) {
            showErrorDialog(errCode, errMessage);
            binding.lytInvoice.setVisibility(View.GONE);
            binding.btnBuy.setVisibility(View.GONE);
            binding.lytEmpty.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(final JSONObject data) {
            try {
                // "data", "products", "transport_methods" and "basket_message" are required; a
                // missing one throws to the catch at the end, leaving the previous screen in
                // place.
                final JSONObject result = data.getJSONObject("data");
                final JSONArray products = result.getJSONArray("products");

                transportMethods = result.getJSONArray("transport_methods");
                basketMessage = result.getString("basket_message");

                if (products.length() > 0) {
                    binding.lytInvoice.setVisibility(View.VISIBLE);
                    binding.btnBuy.setVisibility(View.VISIBLE);
                    binding.lytEmpty.setVisibility(View.GONE);

                    hasPhysicalProduct = false;

                    // Rows are inserted at index 0, so they appear in the reverse of the response
                    // order.
                    binding.lytItems.removeAllViews();

                    BasketActivity.this.products = new BookInfo[products.length()];

                    int count = 0;
                    hasProductErrors = false;
                    for (int i = 0; i < BasketActivity.this.products.length; i++) {
                        BookInfo product = BookInfo.fromJson3(products.getJSONObject(i));
                        BasketActivity.this.products[i] = product;
                        // The summed item counts become the notification count; for example, items
                        // with counts 2 and 1 set it to 3.
                        count += product.getItemCount();

                        if ((product.getBinaryFormatId() & 0x10L) > 0)
                            hasPhysicalProduct = true;

                        if (product.getErrors() != null && product.getErrors().length > 0) {
                            hasProductErrors = true;
                        }

                        //Add new row
                        View row = getLayoutInflater().inflate(LayoutRes.row_basket_item, null);
                        binding.lytItems.addView(row, 0);

                        bindProductRow(product, row);
                    }

                    UserUtils.setNotificationCount(count);

                    giftRecipients.clear();

                    // The listener is detached while the switch is set from server data, so the
                    // programmatic change cannot call saveGiftRecipients; it is attached again
                    // afterwards.
                    binding.switchBtnGift.setOnCheckedChangeListener(null);
                    JSONArray recipients = result.getJSONArray("gift_recipients");
                    if (recipients.length() > 0) {
                        for (int i = 0; i < recipients.length(); i++)
                            giftRecipients.add(GiftRecipient.fromJson(recipients.getJSONObject(i)));

                        binding.switchBtnGift.setChecked(true);
                        binding.lytGiftRecipients.setVisibility(View.VISIBLE);
                        binding.btnBuy.setText(StringResources.shop_lbl_pay_gift);
                    } else {
                        binding.switchBtnGift.setChecked(false);
                        binding.lytGiftRecipients.setVisibility(View.GONE);
                        binding.btnBuy.setText(StringResources.shop_lbl_pay_buy);
                    }
                    // Turning the switch off while recipients exist clears them on the server, and
                    // the resulting refresh turns gift mode off. With no recipients, it only hides
                    // the section.
                    binding.switchBtnGift.setOnCheckedChangeListener((buttonView, newValue) -> {
                        if (newValue) {
                            binding.edtRecipientName.requestFocus();
                            binding.lytGiftRecipients.setVisibility(View.VISIBLE);
                            binding.btnBuy.setText(StringResources.shop_lbl_pay_gift);
                        } else if (!giftRecipients.isEmpty()) {
                            saveGiftRecipients(new ArrayList());
                        } else {
                            binding.lytGiftRecipients.setVisibility(View.GONE);
                            binding.btnBuy.setText(StringResources.shop_lbl_pay_buy);
                        }
                    });

                    // The adapter reports a position to delete; -1 is ignored. The saved list is a
                    // copy with that position removed, and giftRecipients changes only after the
                    // refresh.
                    final GiftRecipientAdapter recipientAdapter = new GiftRecipientAdapter(giftRecipients, position -> {
                        if (position == -1)
                            return;

                        ArrayList<GiftRecipient> giftRecipients = new ArrayList<>(BasketActivity.this.giftRecipients);
                        giftRecipients.remove(position);

                        saveGiftRecipients(giftRecipients);
                    });

                    binding.rvGiftRecipient.setAdapter(recipientAdapter);

                    // Paid state: the notification count is reset. The intent to HomeActivity is
                    // built once, for the first product without bit 0x10. It gets "addBoughtBooks"
                    // when there are no gift recipients, or when a recipient's id equals the
                    // current user id.
                    if (result.getInt("state") >= 20) {
                        //Paid!
                        UserUtils.setNotificationCount(0);
                        nextIntent = null;

                        boolean hasPhysicalItem = false;

                        outerLoop:
                        for (BookInfo product : BasketActivity.this.products) {
                            if ((product.getBinaryFormatId() & 0x10L) == 0) {
                                if (nextIntent == null) {
                                    nextIntent = new Intent(BasketActivity.this, HomeActivity.class);
                                    nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    if (!giftRecipients.isEmpty()) {
                                        for (Object item : giftRecipients) {
                                            if (((GiftRecipient) item).getId() == Integer.parseInt(UserUtils.getUserId())) {
                                                nextIntent.putExtra("addBoughtBooks", true);
                                                // Finding the user among the recipients moves
                                                // straight to the next product; later products skip
                                                // this block because nextIntent is already set.
                                                continue outerLoop;
                                            }
                                        }
                                    } else {
                                        nextIntent.putExtra("addBoughtBooks", true);
                                    }
                                }
                            } else {
                                hasPhysicalItem = true;
                            }
                        }

                        // A physical item gets the shipping thanks dialog. A gift-only order gets
                        // the gift thanks dialog. Otherwise the app goes home directly, when
                        // nextIntent was built. Analytics are reported in every case, and the
                        // return skips the unpaid-state UI below.
                        if (hasPhysicalItem) {
                            showThanksDialog();
                        } else if (!giftRecipients.isEmpty()) {
                            showGiftThanksDialog();
                        } else if (nextIntent != null) {
                            BasketActivity.this.startActivity(nextIntent);
                            BasketActivity.this.finish();
                        }
                        AnalyticsUtils.reportEcommerceEvent(BasketActivity.this, AnalyticsUtils.ECommerceAction.PurchaseComplete, null, Arrays.asList(BasketActivity.this.products), invoiceId, enteredDiscountCode);
                        AnalyticsUtils.reportRevenue(Arrays.asList(BasketActivity.this.products), gateId, originalJson, signature);
                        return;
                    }

                    // Only an unpaid basket updates invoiceId, so later calls address the invoice
                    // the server returned.
                    BasketActivity.this.invoiceId = result.getLong("id");
                    discountCode = result.getString("discount_code");
                    transportCost = result.getDouble("transport_cost");
                    // Reset before the transport block, so it is true only when selectable methods
                    // exist; showTransportMethods clears it again if a saved method is
                    // preselected.
                    transportRequired = false;

                    // An applied code locks the field and swaps in the cancel button; an empty
                    // code re-enables the field and clears it.
                    if (StringUtils.isNullOrEmpty(discountCode)) {
                        binding.btnCancelDiscount.setVisibility(View.GONE);
                        binding.btnDiscount.setVisibility(View.VISIBLE);
                        binding.edtDiscount.setEnabled(true);
                        binding.edtDiscount.setText("");
                    } else {
                        binding.btnCancelDiscount.setVisibility(View.VISIBLE);
                        binding.btnDiscount.setVisibility(View.GONE);
                        binding.edtDiscount.setText(discountCode);
                        binding.edtDiscount.setEnabled(false);
                    }

                    // Baskets with a physical product hide the gift section and show the address,
                    // transport, note and shipping-cost sections.
                    if (hasPhysicalProduct) {
                        binding.lytGift.setVisibility(View.GONE);
                        binding.lytAddress.setVisibility(View.VISIBLE);
                        binding.lytTransportMethods.setVisibility(View.VISIBLE);
                        binding.lytDescription.setVisibility(View.VISIBLE);
                        binding.lytShipmentCost.setVisibility(View.VISIBLE);

                        if (result.has("description") && StringUtils.isNullOrEmpty(description))
                            description = result.getString("description");

                        if (transportMethods.length() > 0 && result.has("is_transport_method_selectable") && result.getBoolean("is_transport_method_selectable")) {
                            transportRequired = true;

                            int selectedOne = -1;
                            if (result.has("transport_method_id"))
                                selectedOne = result.getInt("transport_method_id");

                            showTransportMethods(transportMethods, selectedOne);
                        } else {
                            binding.lytTransportMethods.setVisibility(View.GONE);
                        }

                        // Each address key is optional; a missing key leaves the previous field
                        // value in place.
                        if (result.has("address")) {
                            JSONObject addressObj = result.getJSONObject("address");

                            if (addressObj.has("recipient")) {
                                recipient = addressObj.getString("recipient");
                                String[] nameParts = recipient.split("\u2009", -1);
                                if (nameParts.length != 2) nameParts = recipient.split(" ");
                                firstName = nameParts.length > 1 ? nameParts[0] : "";
                                lastName = nameParts.length > 1 ? recipient.substring(firstName.length() + 1) : recipient;
                            }

                            if (addressObj.has("phone"))
                                phone = addressObj.getString("phone");

                            if (addressObj.has("province_name"))
                                provinceName = addressObj.getString("province_name");

                            if (addressObj.has("province_id"))
                                provinceId = addressObj.getInt("province_id");

                            if (addressObj.has("city_name"))
                                cityName = addressObj.getString("city_name");

                            if (addressObj.has("city_id"))
                                cityId = addressObj.getInt("city_id");

                            if (addressObj.has("postal_code"))
                                postalCode = addressObj.getString("postal_code");

                            if (addressObj.has("address"))
                                address = addressObj.getString("address");
                        }

                        // Watchers are removed before the fields are filled from server data,
                        // because addressWatcher would otherwise reopen the form on every load.
                        // They are added back further down once every field is set.
                        binding.recipientFNameTextView.removeTextChangedListener(addressWatcher);
                        binding.recipientFNameTextView.setText(firstName);

                        binding.recipientLNameTextView.removeTextChangedListener(addressWatcher);
                        binding.recipientLNameTextView.setText(lastName);
                        // Pressing Next on the last name opens the province picker and moves focus
                        // to the address field.
                        binding.recipientLNameTextView.setOnEditorActionListener((v, actionId, event) -> {
                            switch (actionId) {
                                case EditorInfo.IME_ACTION_NEXT:
                                    provinceClicked(binding.provinceTextView);
                                    binding.addressTextView.requestFocus();
                                    return true;
                            }
                            return false;
                        });

                        binding.provinceTextView.setText(provinceName);
                        binding.cityTextView.setText(cityName);

                        binding.postalCodeTextView.removeTextChangedListener(addressWatcher);
                        binding.postalCodeTextView.setText(postalCode);

                        binding.phoneTextView.removeTextChangedListener(addressWatcher);
                        binding.phoneTextView.setText(phone);

                        binding.addressTextView.removeTextChangedListener(addressWatcher);
                        binding.addressTextView.setText(address);

                        binding.descriptionTextView.removeTextChangedListener(descriptionWatcher);
                        binding.descriptionTextView.setText(description);

                        // The form opens only when province, city, address, phone and postal code
                        // are all empty; any saved value keeps it closed.
                        setAddressVisible(StringUtils.isNullOrEmpty(provinceName) && StringUtils.isNullOrEmpty(cityName) &&
                                StringUtils.isNullOrEmpty(address) && StringUtils.isNullOrEmpty(phone) &&
                                StringUtils.isNullOrEmpty(postalCode));

                        ArabicText.applyDefaultFontToView(binding.lytAddress);
                        ArabicText.applyDefaultFontToView(binding.lytTransportMethods);
                        ArabicText.applyDefaultFontToView(binding.lytDescription);

                        binding.recipientFNameTextView.addTextChangedListener(addressWatcher);
                        binding.recipientLNameTextView.addTextChangedListener(addressWatcher);
                        binding.phoneTextView.addTextChangedListener(addressWatcher);
                        binding.postalCodeTextView.addTextChangedListener(addressWatcher);
                        binding.addressTextView.addTextChangedListener(addressWatcher);
                        binding.descriptionTextView.addTextChangedListener(descriptionWatcher);
                    } else {
                        binding.lytGift.setVisibility(View.VISIBLE);
                        binding.lytAddress.setVisibility(View.GONE);
                        binding.lytTransportMethods.setVisibility(View.GONE);
                        binding.lytDescription.setVisibility(View.GONE);
                        binding.lytShipmentCost.setVisibility(View.GONE);
                    }

                    price = result.getDouble("price");

                    if (result.has("discounted_price"))
                        discountAmount = price - result.getDouble("discounted_price");

                    // Uses the discountAmount computed above, or the one kept from the previous
                    // load when "discounted_price" is absent.
                    priceAfterDiscount = price - discountAmount;
                    totalPrice = priceAfterDiscount + transportCost;

                    binding.priceTextView.setText(ArabicText.formatMoney(price));
                    binding.totalShoppingCartTextView.setText(ArabicText.formatMoney(priceAfterDiscount));
                    // A discount of zero or less shows the localized zero label instead of a
                    // formatted amount.
                    binding.discountTextView.setText(discountAmount <= 0 ? ArabicText.localizeDigits(getString(StringResources.shop_lbl_zero_price)) : ArabicText.formatMoney(discountAmount));
                    binding.finalPriceTextView.setText(ArabicText.formatMoney(totalPrice));
                    ArabicText.applyFontToView(binding.finalPriceTextView, "IRANSansX-Bold.ttf");

                    // Same rule as setAddressVisible: with the form open, the shipping cost shows
                    // profile_lbl_other instead of an amount.
                    binding.shipmentCostTextView.setText(isAddressShown() ? getString(StringResources.profile_lbl_other) : ArabicText.formatMoney(transportCost));

                    // Only the general error label is reset here. The new errors are displayed
                    // later, when buyClicked calls showBasketMessages.
                    errors = Message3.fromJsonArray(result.getJSONArray("errors"));
                    binding.txtBasketError.clearAnimation();
                    binding.txtBasketError.setVisibility(View.GONE);

                    // A top-level "msg" is shown with code 0, which gives the single confirm
                    // button.
                    if (data.has("msg")) {
                        String msg = data.getString("msg");
                        if (StringUtils.isNotEmpty(msg))
                            showErrorDialog(0, msg);
                    }
                } else {
                    // An empty product list hides the invoice and buy button and resets the
                    // notification count; gift and address state are left as they were.
                    binding.lytInvoice.setVisibility(View.GONE);
                    binding.btnBuy.setVisibility(View.GONE);
                    binding.lytEmpty.setVisibility(View.VISIBLE);
                    UserUtils.setNotificationCount(0);
                }

            } catch (final JSONException e) {
                // A malformed response is only printed, so the screen keeps whatever this pass had
                // updated before the failing key.
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Builds parallel name and id arrays and preselects the current province, or index 0 when none
     * matches. The picked name is mapped back to its index by the first equal name. A change
     * resets the city and opens the city picker right away; picking the same province changes
     * nothing.
     */
    private class ProvincePickCallback implements ApiCallback {
        private ProvincePickCallback() {
        }

        @Override
        public void onError(final int errCode, String errMessage) {
            showErrorDialog(errCode, errMessage);
        }

        @Override
        public void onSuccess(final JSONObject data) {
            try {
                final JSONArray provinces = data.getJSONArray("data");

                final String[] provinceNames = new String[provinces.length()];
                final int[] provinceIds = new int[provinces.length()];
                int selectedOne = 0;

                for (int i = 0; i < provinceNames.length; i++) {
                    final JSONObject jsonObj = provinces.getJSONObject(i);
                    provinceNames[i] = jsonObj.getString("name");
                    provinceIds[i] = jsonObj.getInt("id");

                    if (provinceIds[i] == provinceId)
                        selectedOne = i;
                }

                final ChooseItemsDialog dialog = new ChooseItemsDialog(BasketActivity.this, BasketActivity.this.getString(StringResources.player_lbl_address_provinces), provinceNames, selectedOne, (parent, view, position, id) -> {
                    final String selectedName = parent.getAdapter().getItem(position).toString();
                    int selectedID = -1;

                    for (int i = 0; i < provinceNames.length; i++) {
                        if (selectedName.equals(provinceNames[i])) {
                            selectedID = i;
                            break;
                        }
                    }

                    if (selectedID >= 0 && provinceId != provinceIds[selectedID]) {
                        provinceId = provinceIds[selectedID];
                        cityId = 0;
                        provinceName = provinceNames[selectedID];
                        cityName = "";
                        binding.provinceTextView.setText(ArabicText.shapeText(provinceName));
                        binding.cityTextView.setText("");
                        setAddressVisible(true);
                        cityClicked(binding.cityTextView);
                    }
                });

                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors the province picker: it preselects the current city and maps the picked name back to
     * an id. It updates cityId and cityName only when the city actually changes, and then reopens
     * the address form so the change can be saved.
     */
    private class CityPickCallback implements ApiCallback {
        private CityPickCallback() {
        }

        @Override
        public void onError(final int errCode, String errMessage) {
            showErrorDialog(errCode, errMessage);
        }

        @Override
        public void onSuccess(final JSONObject data) {
            try {
                final JSONArray cities = data.getJSONArray("data");

                final String[] cityNames = new String[cities.length()];
                final int[] cityIds = new int[cities.length()];
                int selectedOne = 0;

                for (int i = 0; i < cityNames.length; i++) {
                    final JSONObject jsonObj = cities.getJSONObject(i);
                    cityNames[i] = jsonObj.getString("name");
                    cityIds[i] = jsonObj.getInt("id");

                    if (cityIds[i] == cityId)
                        selectedOne = i;
                }

                final ChooseItemsDialog dialog = new ChooseItemsDialog(BasketActivity.this, BasketActivity.this.getString(StringResources.player_lbl_address_cities), cityNames, selectedOne, (parent, view, position, id) -> {
                    final String selectedName = parent.getAdapter().getItem(position).toString();
                    int selectedID = -1;

                    for (int i = 0; i < cityNames.length; i++) {
                        if (selectedName.equals(cityNames[i])) {
                            selectedID = i;
                            break;
                        }
                    }

                    if (selectedID >= 0 && cityId != cityIds[selectedID]) {
                        cityId = cityIds[selectedID];
                        cityName = cityNames[selectedID];
                        binding.cityTextView.setText(ArabicText.shapeText(cityName));
                        setAddressVisible(true);
                    }
                });

                dialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it holds the activity through an explicit field. It refreshes after both
     * outcomes, so a failed transport save puts the radio group back to the server's choice.
     */
    private static class AddressSaveCallback implements ApiCallback {
        private final BasketActivity activity;

        public AddressSaveCallback(BasketActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(final int errCode, String errMessage) {
            activity.showErrorDialog(errCode, errMessage);
            activity.refreshBasket();
        }

        @Override
        public void onSuccess(final JSONObject data) {
            activity.refreshBasket();
        }
    }

    /**
     * The one reload path: every successful mutation calls it, and BasketLoadCallback rebuilds the
     * screen from the response.
     */
    private void refreshBasket() {
        ContentApi.fetchBasketView(createLoadingListener(), invoiceId, new BasketLoadCallback());
    }

    /**
     * Keeps the code dialog open to show the server's error, and dismisses it only after a
     * successful redemption has started a refresh.
     */
    private class BookCodeCallback implements ApiCallback {
        private final DiscountCodeDialog dialog;

        private BookCodeCallback(DiscountCodeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onError(final int errCode, String errMessage) {
            dialog.setErrorMessage(errMessage, Boolean.TRUE);
        }

        @Override
        public void onSuccess(final JSONObject data) {
            refreshBasket();
            dialog.dismiss();
        }
    }

    /**
     * Used by the discount field's Done action; its result handling matches discountClicked.
     */
    private class DiscountApplyCallback implements ApiCallback {
        @Override
        public void onError(final int errCode, String errMessage) {
            showErrorDialog(errCode, errMessage);
        }

        @Override
        public void onSuccess(final JSONObject data) {
            refreshBasket();
        }
    }

    /**
     * Request code for the contact picker; it is distinct from 10003 and 1, the codes
     * paymentCallback uses.
     */
    private static final int PICK_CONTACT = 15466;

    /**
     * Queries phone data rows first and opens the picker only when at least one exists; otherwise
     * nothing happens and no message is shown. The cursor is closed in both cases.
     */
    private void pickContact() {
        Uri peopleContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
        };

        Cursor people = getContentResolver().query(peopleContentUri, projection, null, null, null);

        if (people != null && people.getCount() > 0)
            startActivityForResult(new Intent(Intent.ACTION_PICK, peopleContentUri), PICK_CONTACT);

        if (people != null)
            people.close();
    }

    /**
     * Takes the display name from the first row and every number from all rows, with whitespace
     * removed. With no rows it returns an empty name and an empty list, and onActivityResult then
     * adds nobody.
     */
    private ContactData readContact(Uri contactUri) {
        String contactName = "";

        List<String> numbers = new ArrayList<>();

        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

        Cursor phones = getContentResolver().query(contactUri, projection, null, null, null);

        try {
            if (phones != null && phones.moveToFirst()) {
                int nameIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIdx = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                contactName = phones.getString(nameIdx);
                do {
                    String number = phones.getString(numberIdx).replaceAll("\\s", "");
                    numbers.add(number);
                } while (phones.moveToNext());
            }
        } finally {
            if (phones != null)
                phones.close();
        }

        return new ContactData(contactName, numbers);
    }

    /**
     * Holds a picked contact's name and its raw list of numbers; onActivityResult reads the first
     * number as a String.
     */
    private static class ContactData {
        private final String name;
        private final List contacts;

        public ContactData(String name, List contacts) {
            this.name = name;
            this.contacts = contacts;
        }

        public String getName() {
            return name;
        }

        public List getContacts() {
            return contacts;
        }
    }

    /**
     * Plus icon for physical items. The activity's "referrer" extra is forwarded only when this
     * product's id equals the activity's "productId" extra, and null is sent otherwise.
     */
    private class AddItemClickListener implements View.OnClickListener {
        private final BookInfo product;

        private AddItemClickListener(BookInfo product) {
            this.product = product;
        }

        @Override
        public void onClick(final View v) {
            final String referrer = getIntent().getStringExtra("referrer");
            final String adjustReferrer = (getIntent().getLongExtra("productId", 0L) == product.getId() ? referrer : null);

            ContentApi.addBasketItem(createLoadingListener(), invoiceId, product.getId(),
                    adjustReferrer, new AddItemCallback());
        }

        private class AddItemCallback implements ApiCallback {
            @Override
            public void onError(final int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(final JSONObject data) {
                refreshBasket();
                // The count is set to 1 just before the product is passed to the CartAddItem
                // report.
                product.setCount(1);

                AnalyticsUtils.reportEcommerceEvent(BasketActivity.this, AnalyticsUtils.ECommerceAction.CartAddItem, null, Collections.singletonList(product), invoiceId, enteredDiscountCode);
            }
        }
    }

    /**
     * Minus icon for physical items; it calls ContentApi.addToBasket with this product's id, the
     * call confirmDeleteItem makes with zeros.
     */
    private class RemoveItemClickListener implements View.OnClickListener {
        private final BookInfo product;

        private RemoveItemClickListener(BookInfo product) {
            this.product = product;
        }

        @Override
        public void onClick(final View v) {
            ContentApi.addToBasket(createLoadingListener(), invoiceId, product.getId(),
                    new RemoveItemCallback());
        }

        private class RemoveItemCallback implements ApiCallback {
            @Override
            public void onError(final int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(final JSONObject data) {
                refreshBasket();
                product.setCount(1);

                AnalyticsUtils.reportEcommerceEvent(BasketActivity.this, AnalyticsUtils.ECommerceAction.CartRemoveItem, null, Collections.singletonList(product), invoiceId, enteredDiscountCode);
            }
        }
    }

    /**
     * Delete icon present on every row; it sends the product's current item count with
     * queryBasketItem and reports CartRemoveItem after success.
     */
    private class RemoveAllClickListener implements View.OnClickListener {
        private final BookInfo product;

        private RemoveAllClickListener(BookInfo product) {
            this.product = product;
        }


        @Override
        public void onClick(final View v) {
            ContentApi.queryBasketItem(createLoadingListener(), invoiceId, product.getId(), product.getItemCount(),
                    new RemoveAllCallback());
        }

        private class RemoveAllCallback implements ApiCallback {
            @Override
            public void onError(final int errCode, String errMessage) {
                showErrorDialog(errCode, errMessage);
            }

            @Override
            public void onSuccess(final JSONObject data) {
                refreshBasket();

                AnalyticsUtils.reportEcommerceEvent(BasketActivity.this, AnalyticsUtils.ECommerceAction.CartRemoveItem, null, Collections.singletonList(product), invoiceId, enteredDiscountCode);
            }
        }
    }

}
