/*
 * Asks for a charge card serial and submits it through UserApi.submitChargeCode with a progress
 * handler, and receives the reply through its own ApiCallback methods. Views are found and wired
 * in onCreate via initViews, so the dialog must be created before clicks can arrive. A successful
 * reply shows the server's msg field and posts 3 on BasketEventBus.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.StringUtils;

import api.ApiCallback;
import api.UserApi;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

import events.BasketEventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeCardDialog extends AppDialog implements ApiCallback, View.OnClickListener {

    private EditText input;
    private TextView submitButton, cancelButton;
    private FontTextView closeButton;
    private final Activity activity;

    public ChargeCardDialog(Activity activity) {
        super(activity, StyleResources.dialog);
        this.activity = activity;
    }

    /**
     * Finds and initializes all view items
     */
    private void initViews() {
        input = findViewById(ViewIds.edtChargeSerial);
        // Focuses the serial field as soon as the views are found.
        input.requestFocus();
        submitButton = findViewById(ViewIds.btnSubmit);
        cancelButton = findViewById(ViewIds.btnCancel);
        closeButton = findViewById(ViewIds.imgDismiss);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(int code, String message) {
        PlayerApp.showLongToast(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(JSONObject result) {
        try {
            // If the reply has no msg field, getString throws, the exception is logged, and the
            // basket event is not posted.
            PlayerApp.showLongToast(result.getString("msg"));
            BasketEventBus.getInstance().post(3);
        } catch (JSONException e) {
            PlayerApp.logException("CHARGE_CARD_DIALOG", e.getMessage(), e.fillInStackTrace());
        }
    }

    /**
     * On view click
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        String textInput = input.getText().toString();
        if (view == submitButton) {
            // matches("") is true only for an empty string, so input made only of spaces is still
            // submitted.
            if (textInput.matches("")) {
                PlayerApp.showConfirmDialog(activity, "",
                        StringUtils.replaceParams(activity.getString(StringResources.public_err_field_required),
                                new String[]{"field"}, new String[]{activity.getString(StringResources.payment_lbl_charge)}));
            } else {
                UserApi.submitChargeCode(PlayerApp.createProgressHandler(activity), textInput, this);
            }
            // The dialog closes after a submit click whether the field was empty or the request
            // went out; the reply arrives afterwards through onSuccess or onError.
            dismiss();
        } else if (view == cancelButton) {
            dismiss();
        } else if (view == closeButton) {
            dismiss();
        }
        // The keyboard is hidden after every click, including clicks on views other than the three
        // buttons.
        PlayerApp.hideKeyboard(activity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dlg_charge_card);
        // Touches outside the dialog do not close it; only the cancel and close controls do.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
