/*
 * The user picks an amount from a spinner and a payment gateway, and possibly a bank; the
 * resulting payment request is handed to the caller's ResultConsumer. onCreate fills the spinner
 * and calls loadGateways. The server's gateways become radio buttons tagged with PaymentGateway
 * objects, or the gateway is selected without radios when there is only one. Pressing the
 * add-charge button reads the checked radio's tag, and the gateway type then decides the next
 * step. Some types deliver an Intent and close the dialog. Others call loadBanks, which swaps the
 * radios for banks tagged with Category objects, so a second press starts the charge through
 * UserApi and delivers its JSON response.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.PaymentGatewayActivity;
import com.taldedor.player.data_access.structure.PaymentGateway;
import com.taldedor.player.data_access.structure.Category;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;

import api.ApiCallback;
import api.UserApi;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

import callback.ResultConsumer;

import parser.AttributeParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class RechargeDialog extends AppDialog implements View.OnClickListener {

    private       FontTextView closeIcon;
    private       TextView     closeButton;
    private       RadioGroup   gatewayGroup;
    private       TextView addChargeButton;
    private       TextView     titleView;
    private Spinner       priceSpinner;
    /**
     * Index-aligned with chargeAmounts: spinner position i shows chargeLabels[i] and charges
     * chargeAmounts[i].
     */
    private int[]  chargeLabels = {StringResources.shop_lbl_charge_1k, StringResources.shop_lbl_charge_2k, StringResources.shop_lbl_charge_5k, StringResources.shop_lbl_charge_10k};
    /**
     * Read by spinner position in onClick. Position 2, the default, gives 200 * 1000 = 200000.0.
     */
    private double[] chargeAmounts = {50 * 1000.00D, 100 * 1000.00D, 200 * 1000.00D, 500 * 1000.00D};
    private final ResultConsumer callback;
    /**
     * Set either from a single-gateway response or from the checked radio's tag in onClick. Once
     * it is set, later presses go on to the bank stage.
     */
    protected     PaymentGateway selectedGateway = null;
    /**
     * A bank's parent holds the gateway it was parsed under. That parent supplies the gateway id
     * for the charge call and the success URL.
     */
    protected     Category selectedBank = null;

    public RechargeDialog(Activity context, ResultConsumer callback) {
        super(context, StyleResources.dialog);
        this.callback = callback;
    }

    /**
     * Builds the handler for the start-charge call, and the response goes to the caller in either
     * branch. When the response carries html_content, the gateway's success_url is added first, so
     * the caller receives both. A JSONException from that put is logged and the response is not
     * delivered. The dialog is dismissed on success and on error alike.
     */
    private ApiCallback createRechargeListener(final PaymentGateway gateway) {
        return new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("html_content")) {
                        jsonObject.put("success_url", gateway.successUrl);
                        callback.accept(jsonObject);
                    } else {
                        callback.accept(jsonObject);
                    }
                } catch (JSONException e) {
                    PlayerApp.logException("RECHARGE_DIALOG", e.getMessage(),
                            e.fillInStackTrace());
                }
                dismiss();
            }

            @Override
            public void onError(int code, String errorMessage) {
                PlayerApp.showShortToast(errorMessage);
                dismiss();
            }
        };
    }

    /**
     * Each API call gets its own instance. start disables the add-charge button and runs the
     * loading animation; stop re-enables the button and hides the image. stop uses the image found
     * in start, so start must run first.
     */
    private StartStopControl createLoadingIndicator() {
        return new StartStopControl() {
            ImageView loadingImage;
            @Override
            public void start() {
                addChargeButton.setEnabled(false);
                loadingImage = findViewById(ViewIds.imgLoading);
                loadingImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) loadingImage.getDrawable()).start();
            }
            @Override
            public void stop() {
                addChargeButton.setEnabled(true);
                loadingImage.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Second stage, for gateways of type PAYMENT_GATEWAY. The msg field replaces the title, and
     * the data field, a JSON array held as a string, is parsed into banks whose parent is this
     * gateway. No banks shows a toast and closes the dialog. Exactly one bank is selected without
     * showing radios, so the next press starts the charge. Several banks replace the gateway
     * radios.
     */
    private void loadBanks(final PaymentGateway gateway) {
        UserApi.initializeGate(createLoadingIndicator(), gateway.id, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    titleView.setText(jsonObject.getString("msg"));
                    String data = jsonObject.getString("data");
                    ArrayList<Category> banks = AttributeParser.parseBanks(new JSONArray(data), gateway);
                    if (banks.size() < 1) {
                        PlayerApp.showLongToast(getContext().getString(StringResources.payment_lbl_payment_gateway_bank_not_found));
                        dismiss();
                    } else if (banks.size() == 1) {
                        selectedBank = banks.get(0);
                    } else
                        addBankRadios(banks);
                } catch (JSONException e) {
                    PlayerApp.logException("RECHARGE_DIALOG", e.getMessage(),
                            e.fillInStackTrace());
                }
            }

            @Override
            public void onError(int code, String json) {
                titleView.setText(json);
                PlayerApp.showShortToast(json);
                // On failure the radios are cleared, so nothing is checked for the next press.
                gatewayGroup.removeAllViewsInLayout();
            }
        });
    }

    /**
     * First stage, run from onCreate. Zero gateways closes the dialog with a toast. Exactly one is
     * selected directly and no radios are added, so the next press acts on its type. More than one
     * become radios.
     */
    private void loadGateways() {
        UserApi.fetchGateList(createLoadingIndicator(), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    String data = jsonObject.getString("data");
                    ArrayList<PaymentGateway> gateways =
                            AttributeParser.parseGateways(new JSONArray(data));
                    if (gateways.size() < 1) {
                        PlayerApp.showLongToast(getContext().getString(StringResources.payment_lbl_payment_gateway_not_found));
                        dismiss();
                    } else if (gateways.size() == 1) {
                        selectedGateway = gateways.get(0);
                    } else
                        addGatewayRadios(gateways);
                } catch (JSONException e) {
                    PlayerApp.logException("RECHARGE_DIALOG", e.getMessage(),
                            e.fillInStackTrace());
                }
            }

            @Override
            public void onError(int code, String json) {
                titleView.setText(json);
                PlayerApp.showShortToast(json);
            }
        });
    }

    /**
     * Removes the gateway radios before adding banks, so a checked radio's tag then identifies a
     * bank. No bank starts checked.
     */
    private void addBankRadios(ArrayList<Category> banks) {
        gatewayGroup.removeAllViewsInLayout();
        RadioButton radio;
        for (Category bank : banks) {
            radio = new RadioButton(getContext());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radio.setLayoutParams(layoutParams);
            // The standard radio graphic is blanked and drawn at the right edge as a compound
            // drawable instead.
            radio.setButtonDrawable(android.R.color.transparent);
            radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
            radio.setText(bank.name);
            radio.setTag(bank);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radio.setTextColor(getContext().getResources().getColor(ColorRes.NightDark));
            radio.setGravity(Gravity.CENTER_VERTICAL);
            gatewayGroup.addView(radio);
        }
        // Called after the new radios are added, so the default font covers them too.
        ArabicText.applyDefaultFontToDialog(this);
    }

    private void addGatewayRadios(ArrayList<PaymentGateway> gateways) {
        RadioButton radio;
        for (PaymentGateway gateway : gateways) {
            radio = new RadioButton(getContext());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radio.setLayoutParams(layoutParams);
            radio.setButtonDrawable(android.R.color.transparent);
            radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
            radio.setText(gateway.name);
            radio.setTag(gateway);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radio.setTextColor(getContext().getResources().getColor(ColorRes.NightDark));
            radio.setGravity(Gravity.CENTER_VERTICAL);
            gatewayGroup.addView(radio);
            // True only for the first radio added to an empty group, so the first gateway starts
            // checked.
            if (gatewayGroup.getChildCount() == 1) {
                radio.setChecked(true);
            }
        }
        ArabicText.applyDefaultFontToDialog(this);
    }

    @Override
    public void onClick(View v) {
        if ((v == closeIcon) || (v == closeButton)) {
            dismiss();
        } else if (v == addChargeButton) {

            // The checked radio's tag fills the field that matches its type: PaymentGateway in the
            // first stage, Category after loadBanks has swapped the radios. With nothing checked
            // no view is found, and both fields keep their values.
            if((selectedGateway == null) || (selectedBank == null)) {
                View child = findViewById(gatewayGroup.getCheckedRadioButtonId());
                if (child != null) {
                    if (child.getTag() != null) {
                        if (child.getTag() instanceof PaymentGateway) {
                            selectedGateway = (PaymentGateway) child.getTag();
                        } else if (child.getTag() instanceof Category) {
                            selectedBank = (Category) child.getTag();
                        }
                    }
                }
            }
            // The amount is read before branching, so every path charges the spinner's current
            // entry.
            double charge = chargeAmounts[priceSpinner.getSelectedItemPosition()];
            if ((selectedGateway == null) && (selectedBank == null)) {
                PlayerApp.showLongToast(getContext().getString(StringResources.payment_lbl_select_payment_gateway));
            } else if (selectedBank == null) {
                // A gateway is chosen but no bank yet, so the gateway type picks the next step.
                switch (selectedGateway.type) {
                    case PAYMENT_GATEWAY:
                        // The dialog stays open, and its radios become banks for the next press.
                        loadBanks(selectedGateway);
                        break;
                    case NORMAL:
                    case HSDP:
                        // Builds the payment intent from the gateway id and the amount, with -1L
                        // as the last argument, and hands it to the caller.
                        Intent intent = UserApi.buildChargeUrlIntent(this.selectedGateway.id, charge, -1L);
                        callback.accept(intent);
                        dismiss();
						break;
					case CEFEBAZAAR_PAYMENT:
                    	// Passes the amount and the gateway id as the price and gateId extras to
                    	// PaymentGatewayActivity, for the caller to start.
                    	Intent bazaar_intent = new Intent(getContext(), PaymentGatewayActivity.class);
                    	bazaar_intent.putExtra("price", charge);
                    	bazaar_intent.putExtra("gateId", selectedGateway.id);
						callback.accept(bazaar_intent);
						dismiss();
                    default:
                        break;
                }
            } else {
                // A bank is chosen, so the charge goes through the bank's parent gateway. The
                // listener adds that gateway's success URL to a response that has html_content.
                UserApi.startCharge(createLoadingIndicator(), selectedBank.parent.id, selectedBank.id,
                        charge, 0L, createRechargeListener(selectedBank.parent));
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android only accepts window feature requests
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dlg_profile_recharging);
        setCancelable(true);

        titleView = findViewById(ViewIds.txtTitle);
        closeIcon = findViewById(ViewIds.imgDismiss);
        closeButton = findViewById(ViewIds.btnCancel);
        addChargeButton = findViewById(ViewIds.btnAddCharge);
        gatewayGroup = findViewById(ViewIds.rgpPaymentGates);
        priceSpinner = findViewById(ViewIds.spPrices);

        closeButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        addChargeButton.setOnClickListener(this);

        ArrayList<String> spinnerItems = new ArrayList<>();
        // Labels are resolved in array order, so spinner positions stay aligned with
        // chargeAmounts.
        for(int i : chargeLabels)
            spinnerItems.add(PlayerApp.getAppContext().getString(i));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(),
                LayoutRes.row_spiner_item, spinnerItems);
        spinnerAdapter.setDropDownViewResource(LayoutRes.spiner_drop_down);
        priceSpinner.setAdapter(spinnerAdapter);
        // 4 / 2 = 2, which preselects the third entry.
        priceSpinner.setSelection(chargeLabels.length / 2);
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The default font is reapplied to the spinner on every selection.
                ArabicText.applyDefaultFontToView(priceSpinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs last, after every view is found, because its callbacks write to titleView and
        // gatewayGroup.
        loadGateways();
    }
}
