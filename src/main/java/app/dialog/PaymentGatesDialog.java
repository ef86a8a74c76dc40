/*
 * Lets the user choose how to pay an invoice. Control chains from loadCredit to fetchGates, then
 * either straight to proceedWithGate or to refreshCreditView and updateGateList, which show a
 * credit checkbox and a radio list of gateways. A failed credit fetch still continues to the
 * gateway fetch. The result goes to the caller's ResultConsumer, either as an Intent with invoice,
 * amount, gateway, product and discount code or as the PaymentGateway object itself, and the
 * dialog then dismisses. radioButtons and gates are kept index-aligned by updateGateList, and
 * onClick relies on that.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.PaymentGatewayActivity;
import com.taldedor.player.data_access.structure.CreditInfo;
import com.taldedor.player.data_access.structure.PaymentGateway;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;

import api.ApiCallback;
import api.UserApi;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import callback.ResultConsumer;
import parser.AttributeParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentGatesDialog
        extends AppDialog
        implements View.OnClickListener {

    private final ResultConsumer callback;
    private TextView titleView;
    private TextView detailView;
    private TextView okButton;
    private TextView cancelButton;
    private LinearLayout gateContainer;
    private View creditLayout;
    private TextView creditMessageView;
    private CheckBox creditCheckBox;

    private double price;
    private long invoiceId;
    private long productId;

    /**
     * Stays 0 unless loadCredit finds an entry for the stored currency id. At 0, no credit option
     * is shown, and a lone gateway is used without asking.
     */
    private double credit = 0;
    Activity activity;
    // Splits a gate label of the form "name(message)"
    Pattern gateNamePattern = Pattern.compile("([^\\(]*)\\((.*)\\)");
    /**
     * Holds one RadioButton per row, in the same order as gates, so a checked button at index i
     * selects gates.get(i).
     */
    ArrayList radioButtons = new ArrayList();
    /**
     * Holds only the gateways shown as rows. The type set aside in fetchGates is never added here.
     */
    ArrayList gates = new ArrayList();
    /**
     * Set only when the fetched list contains the set-aside type, and the last such entry wins.
     * onClick uses it only when checked credit covers the whole price.
     */
    private PaymentGateway selectedGate;

    private String discountCode;

    public PaymentGatesDialog(
            Activity activity,
            double price,
            long invoiceId,
            long productId,
            String discountCode,
            ResultConsumer callback) {
        super(activity, StyleResources.dialog);

        this.activity = activity;
        this.callback = callback;
        this.price = price;
        this.invoiceId = invoiceId;
        this.productId = productId;
        this.discountCode = discountCode;
    }

    /**
     * With credit checked the credit is subtracted from the price. For example, a price of 50000
     * with credit 20000 gives 30000, and unchecked it stays 50000.
     */
    private double payableAmount() {
        return price - (creditCheckBox.isChecked()? credit: 0);
    }

    /**
     * Each API call gets a fresh control. start disables OK and starts the loading animation,
     * while stop only hides the image, so the fetchGates callbacks re-enable OK. stop relies on
     * start having looked up loadingView.
     */
    private StartStopControl createLoadingListener() {
        return new StartStopControl() {
            ImageView loadingView;

            @Override
            public void start() {
                okButton.setEnabled(false);
                loadingView = findViewById(ViewIds.imgLoading);
                loadingView.setVisibility(View.VISIBLE);
                ((AnimationDrawable)loadingView.getBackground()).start();
            }

            @Override
            public void stop() {
                loadingView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Takes the first credit entry whose id equals the stored currency id. fetchGates runs next on
     * success, on a parse error and on an API error alike, so a credit failure only means paying
     * without credit.
     */
    private void loadCredit() {
        UserApi.fetchCredit(
                createLoadingListener(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            if (json.getJSONObject("data").has("credit")) {
                                JSONArray array = json.getJSONObject("data").getJSONArray("credit");
                                PreferenceStore preferenceStore = PreferenceStore.getInstance();
                                for (int i = 0; i < array.length(); ++i) {
                                    CreditInfo creditInfo = CreditInfo.fromJson(array.getJSONObject(i));
                                    if (creditInfo.getId() == preferenceStore.getCurrencyId()) {
                                        credit = creditInfo.getFinalCredit();
                                        break;
                                    }
                                }
                            }

                            fetchGates();
                        } catch (JSONException e) {
                            PlayerApp.logException(
                                    "PAYMENT_GATES_DIALOG",
                                    e.getMessage(),
                                    e.fillInStackTrace());
                            fetchGates();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        fetchGates();
                    }
                });
    }

    private void fetchGates() {
        UserApi.fetchGate(
                createLoadingListener(),
                this.invoiceId,
                this.price,
                new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // "data" holds the array as a string, so it is parsed a second time
                            // into a JSONArray.
                            String str = json.getString("data");
                            List<PaymentGateway> gatesArrayList = AttributeParser.parseGateways(new JSONArray(str));
                            gates.clear();
                            for (int i = 0; i < gatesArrayList.size(); ++i) {
                                // Gateways of this type become selectedGate instead of rows. Every
                                // other type is listed for the user.
                                if (gatesArrayList.get(i).type == PaymentGateway.PaymentMethod.FARAKETAB_PAYMENT)
                                    selectedGate = gatesArrayList.get(i);
                                else
                                    gates.add(gatesArrayList.get(i));
                            }

                            // The empty check uses the full list, not gates. One ordinary gateway
                            // with no credit proceeds without showing choices. A list holding only
                            // the set-aside type still reaches refreshCreditView, with no rows.
                            if (gatesArrayList.size() == 0) {
                                PlayerApp.showLongToast(activity.getString(StringResources.payment_lbl_payment_gateway_not_found));
                                dismiss();
                            } else if (gates.size() == 1 && credit == 0)
                                proceedWithGate((PaymentGateway) gates.get(0));
                            else
                                refreshCreditView();
                        } catch (JSONException e) {
                            PlayerApp.logException("PAYMENT_GATES_DIALOG", e.getMessage(), e.fillInStackTrace());
                        }
                        // This also runs after a parse error, hiding the detail text and
                        // re-enabling OK.
                        detailView.setVisibility(View.GONE);
                        okButton.setEnabled(true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Once the error text is visible, onClick treats OK as "close". Cancel is
                        // hidden because OK now does the same thing.
                        detailView.setText(errorMessage);
                        detailView.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        okButton.setEnabled(true);
                    }
                });
    }

    /**
     * NORMAL and HSDP get a charge intent built by UserApi. The third listed case falls back to an
     * explicit PaymentGatewayActivity intent. The set-aside type hands the gateway object itself
     * to the callback. Any other type closes without calling back.
     */
    private void proceedWithGate(PaymentGateway gate) {
        Intent intent;

        switch (gate.type) {
            case NORMAL:
            case HSDP:
                intent = UserApi.buildChargeUrlIntent(
                        gate.id,
                        payableAmount(),
                        invoiceId);
                break;

            case CEFEBAZAAR_PAYMENT:
                intent = null;
                break;

            case FARAKETAB_PAYMENT:
                callback.accept(gate);
                dismiss();
                return;

            default:
                dismiss();
                return;
        }

        if (intent == null)
            intent = new Intent(activity, PaymentGatewayActivity.class);
        // These extras go on both intent kinds. The price extra is the payable amount, not the
        // full price.
        intent.putExtra("invoiceId", invoiceId);
        intent.putExtra("price", payableAmount());
        intent.putExtra("gateId", gate.id);
        intent.putExtra("product_id", productId);
        intent.putExtra("discount_code", discountCode);

        callback.accept(intent);
        dismiss();
    }

    private void refreshCreditView() {
        creditLayout.setVisibility(View.GONE);
        // The listener is removed before resetting, so the reset does not trigger updateGateList.
        // It is reattached only after the default check, so the rebuild below runs once.
        creditCheckBox.setOnCheckedChangeListener(null);
        creditCheckBox.setChecked(false);

        if (credit != 0) {
            creditCheckBox.setChecked(true);
            creditCheckBox.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> updateGateList());
            creditLayout.setVisibility(View.VISIBLE);
            // A negative credit still shows the row, but disabled.
            creditLayout.setEnabled(credit > 0);
            creditLayout.setOnClickListener(this);
        }

        updateGateList();
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton)
            dismiss();
        else if (view == okButton) {
            // A visible detail view means the gateway fetch failed, so OK only closes.
            if (detailView.getVisibility() == View.VISIBLE) {
                dismiss();
                return;
            }

            int i;
            for (i = 0; i < radioButtons.size(); ++i)
                if (((RadioButton)radioButtons.get(i)).isChecked())
                    break;

            // Credit covering the full price with a set-aside gateway wins. Otherwise the first
            // checked row's gateway is used. When credit covers the price no rows exist, so
            // without selectedGate this falls to the toast.
            if (creditCheckBox.isChecked() && credit >= price && selectedGate != null)
                proceedWithGate(selectedGate);
            else if (i < radioButtons.size())
                proceedWithGate((PaymentGateway) gates.get(i));
            else
                PlayerApp.showLongToast(activity.getString(StringResources.payment_lbl_select_payment_gateway));
        } else if (view == creditLayout)
            creditCheckBox.setChecked(!creditCheckBox.isChecked());
        else if (view.getId() == ViewIds.lytGate) {
            // The radios live in separate rows rather than a RadioGroup, so single choice is
            // enforced by hand.
            for (Object object : radioButtons)
                ((RadioButton) object).setChecked(false);
            ((RadioButton)view.findViewById(ViewIds.rbtGate)).setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dlg_payment_gates);
        setCancelable(true);

        titleView = findViewById(ViewIds.txtTitle);
        detailView = findViewById(ViewIds.txtDetail);
        cancelButton = findViewById(ViewIds.btnCancel);
        okButton = findViewById(ViewIds.btnOk);
        gateContainer = findViewById(ViewIds.lytPaymentGates);
        creditCheckBox = findViewById(ViewIds.chkCredit);
        creditLayout = findViewById(ViewIds.lytCredit);
        creditMessageView = findViewById(ViewIds.txtCreditMessage);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Views and click listeners are bound first because the API callbacks use them.
        loadCredit();
    }

    void updateGateList() {
        if (creditCheckBox.isChecked()) {
            String message = StringUtils.getFormattedString(
                    StringResources.payment_msg_current_credit_message,
                    ArabicText.formatMoney(credit));
            // With credit 20000 and price 50000, the message states the credit and then a
            // shortfall of 30000.
            if (credit < price)
                message += " " + StringUtils.getFormattedString(
                        StringResources.payment_msg_low_credit_message,
                        ArabicText.formatMoney(price - credit));
            creditMessageView.setText(message);
            creditMessageView.setVisibility(View.VISIBLE);
        } else {
            creditMessageView.setVisibility(View.GONE);
        }

        // Rows and radioButtons are both cleared so their indexes stay aligned with gates. When
        // checked credit covers the price, no gateway rows are shown.
        gateContainer.removeAllViewsInLayout();
        radioButtons.clear();
        if (creditCheckBox.isChecked() && credit >= price)
            return;

        for (Object object : gates) {
            PaymentGateway paymentGateway = (PaymentGateway) object;
            View layout = getLayoutInflater().inflate(LayoutRes.row_payment_gate,
                    null);
            RadioButton rbt = layout.findViewById(ViewIds.rbtGate);
            TextView gateName = layout.findViewById(ViewIds.txtGate);
            TextView gateMessage = layout.findViewById(ViewIds.txtGateMessage);
            Matcher m = gateNamePattern.matcher(paymentGateway.name);
            if (m.find()) {
                gateName.setText(m.group(1));

                gateMessage.setText(m.group(2));
                gateMessage.setVisibility(View.VISIBLE);
            } else {
                gateName.setText(paymentGateway.name);
                gateMessage.setVisibility(View.GONE);
            }

            // The first row is pre-checked, so OK works without a tap.
            if (gateContainer.getChildCount() == 0)
                rbt.setChecked(true);

            // Taps reach onClick, which handles them when the tapped view's id is lytGate.
            layout.setOnClickListener(this);
            radioButtons.add(rbt);
            gateContainer.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs after the rows are added so the new views get the dialog's fonts.
        ArabicText.applyDefaultFontToDialog(this);
    }
}
