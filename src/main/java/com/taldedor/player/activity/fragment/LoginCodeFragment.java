/*
 * Shows the screen where the user types a login code they were sent, submits it, and finishes the
 * host activity once the server returns a login ticket. onCreateView inflates the layout.
 * bindViews then wires the listeners and starts the shared static countdown, and readArguments
 * fills in the message, mobile number, delivery flags and code length. Typing the full code,
 * pressing Go or tapping submit goes through submitCode, and this fragment receives that reply in
 * its own onSuccess and onError. Other buttons ask for a fresh code, and a reply that carries a
 * "code" hands over to LoginCodeUserSendFragment. An SMS listener registered on attach fills the
 * code field from incoming messages.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.HomeActivity;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.receivers.SMSBroadcastReceiver;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FarsiTextUtils;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.TickTimer;
import com.taldedor.player.utils.UserUtils;

import app.dialog.MessageDialog;

import app.resources.AnimRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.sync.GitRepoCache;

import api.ApiCallback;
import api.UserApi;

import sms.SmsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeFragment extends Fragment implements View.OnClickListener, ApiCallback, TickTimer.TickListener {

    /**
     * Matches each maximal run of digits; findDigits uses it to locate numbers inside server
     * messages so they can be shown bold and underlined.
     */
    private static final Pattern DIGITS = Pattern.compile("\\d+");


    // ───────────────────── Static Fields ─────────────────────

    private static TickTimer countdownTimer;


    // ───────────────────── Instance Fields ─────────────────────

    private TextView serverMsg;
    private EditText codeField;
    private Button submitButton;
    private Button requestNewCodeButton;
    private TextView problemInButton;
    /**
     * Base label kept from onCreate so onTick can append the remaining time to it and onFinish can
     * restore it.
     */
    private String requestNewCodeLabel;

    /**
     * Identifier read from the "mobile_number" argument and sent with every code request and login
     * attempt.
     */
    private String mobileNumber;
    /**
     * Together with sendByEmail, decides which request a "new code" click sends; if both are false
     * that click does nothing.
     */
    private boolean sendByMobile = false;
    private boolean sendByEmail = false;
    /**
     * Expected number of code characters, 4 when the argument is absent; at zero the text watcher
     * never auto-submits.
     */
    private int codeLength;

    private View rootView;
    private Activity activity;

    /** Listener for SMS broadcast receiver */
    private SmsListener smsListener = new SmsListener() {
        @Override
        public void onSmsTimeout(String msg) {}

        // extractCode takes codeLength characters starting two positions after the first colon,
        // e.g. "Code: 1234" with codeLength 4 gives substring(6, 10) = "1234". Setting the field
        // fires the text watcher, which then auto-submits because the length matches.
        @Override
        public void onSmsReceived(String message) {
            if (codeField != null) {
                String code = extractCode(message);
                codeField.setText(code);
            }
        }
    };

    /** Number of retry attempts remaining */
    private int retries = 2;

    /** Action dispatched after successful login */
    Runnable onLoginSuccess = () -> {
        // Opens a product after login only when the launching intent names one; both ids must be
        // positive, since 0 is the default when an extra is missing.
        if (getActivity() != null && getActivity().getIntent().hasExtra("productId")) {
            int contentId = getActivity().getIntent().getIntExtra("contentId", 0);
            long productId = getActivity().getIntent().getLongExtra("productId", 0);

            if (contentId > 0 && productId > 0) {
                GitProduct product = GitRepoCache.getProductById(contentId, productId);
                if (product != null) {
                    product.openWaiting(getActivity(), PlayerApp.createProgressHandler(getActivity()));
                }
            }
        }

        // The timer is static, so this fragment is detached from it to stop later ticks from
        // touching views of a finishing screen.
        countdownTimer.clearListener();

        // When the caller asked for a skip button, HomeActivity is started with addBoughtBooks
        // before this activity finishes.
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("showSkipButton", false)) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("addBoughtBooks", true);
            startActivity(intent);
        }

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    };


    // ───────────────────── Private Methods ─────────────────────

    private void bindViews() {
        serverMsg = rootView.findViewById(ViewIds.txtServerMsg);
        codeField = rootView.findViewById(ViewIds.edtCode);
        submitButton = rootView.findViewById(ViewIds.btnSubmit);
        requestNewCodeButton = rootView.findViewById(ViewIds.btnRequestNewCode);
        problemInButton = rootView.findViewById(ViewIds.btnProblemIn);

        // Focuses the code field and asks for the soft keyboard so the user can type at once.
        codeField.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeField, InputMethodManager.SHOW_IMPLICIT);

        // The keyboard's Go action behaves exactly like tapping submit.
        codeField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitButton.performClick();
                return true;
            }
            return false;
        });

        codeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including programmatic setText. With codeLength 4, "1234"
                // submits, "#123" waits, and "#1234" submits; submitCode then strips the '#' to
                // leave "1234".
                if (codeLength > 0 && ((s.length() == codeLength && '#' != s.charAt(0)) || s.length() == codeLength + 1)) {
                    submitButton.performClick();
                }

                // A non-empty field in a right-to-left language switches to the numeral-style
                // typeface; otherwise the regular one is used.
                if (codeField.getText().length() > 0 && PreferenceStore.getInstance().isRtlLanguage()) {
                    codeField.setTypeface(ArabicText.loadTypeface("IRANSansXFaNum-Regular.ttf"));
                } else {
                    codeField.setTypeface(ArabicText.loadTypeface("IRANSansX-Regular.ttf"));
                }
            }
        });

        problemInButton.setOnClickListener(this);
        requestNewCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        FarsiTextUtils.applyFontRecursive(
                rootView.findViewById(ViewIds.mainLayout),
                "IRANYekanMobileMedium"
        );

        // Any earlier instance left the static timer pointing at itself, so its listener is
        // cleared before a new timer replaces it.
        if (countdownTimer != null) {
            countdownTimer.clearListener();
        }
        // 90000 total with a 1000 step; onTick turns the time left into mm:ss, so the first ticks
        // show about "01:30".
        countdownTimer = new TickTimer(90000, 1000);
        countdownTimer.start();
        countdownTimer.setListener(this);
    }

    private String extractCode(String message) {
        return message.substring(message.indexOf(":") + 2, message.indexOf(":") + 2 + codeLength);
    }

    /**
     * Returns every digit run in order, e.g. "to 989123 code 12" gives ["989123", "12"].
     */
    private ArrayList findDigits(String number) {
        ArrayList<String> digits = new ArrayList<>();
        Matcher matcher = DIGITS.matcher(number);

        while (matcher.find()) {
            digits.add(matcher.group());
        }
        return digits;
    }

    /**
     * Unlike the SMS and email requests, this one uses newSendCallback, whose reply can switch to
     * the user-send screen.
     */
    private void requestCodeByCall() {
        UserApi.requestLogin(activity, mobileNumber, 2, newSendCallback());
    }

    /**
     * On success this disables the request button, hides the problem button and restarts the
     * shared timer; onFinish re-enables the button when time runs out.
     */
    private ApiCallback newRequestCallback() {
        return new ApiCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                PlayerApp.showShortToast(errMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                requestNewCodeButton.setEnabled(false);
                problemInButton.setVisibility(View.GONE);
                countdownTimer.start();
            }
        };
    }

    private void requestCodeByEmail() {
        UserApi.requestLogin(activity, mobileNumber, 4, newRequestCallback());
    }

    private void requestCodeBySms() {
        UserApi.requestLogin(activity, mobileNumber, 1, newRequestCallback());
    }

    private ApiCallback newSendCallback() {
        return new ApiCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                PlayerApp.showShortToast(errMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Both "data" and "msg" must be present, otherwise a JSONException is only
                    // printed and nothing changes on screen.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String msg = jsonObject.getString("msg");

                    ArrayList<String> digits = findDigits(msg);
                    for (String phone : digits) {
                        // Runs starting with "989" lose their first two digits and gain a leading
                        // 0, e.g. "989123" shows as "09123"; other runs keep their digits.
                        String shown = phone.startsWith("989") ? "0" + phone.substring(2) : phone;
                        msg = msg.replace(phone, "<b><u>" + shown + "</u></b>");
                    }

                    // With a "code" in data, the message, raw data string and mobile number are
                    // passed under the keys LoginCodeUserSendFragment reads; otherwise the message
                    // only appears in a dialog.
                    if (data.has("code")) {
                        Fragment fragment = new LoginCodeUserSendFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        bundle.putString("data", jsonObject.getString("data"));
                        bundle.putString("user", mobileNumber);
                        fragment.setArguments(bundle);

                        // Slides the new fragment in place of this one and adds it to the back
                        // stack so Back returns to code entry.
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                        fragmentTransaction.replace(ViewIds.lytContainer, fragment, "login_code_user_send_fragment");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        // This screen stays on the back stack, so ticks must stop touching its
                        // buttons while it is hidden.
                        countdownTimer.clearListener();
                    } else {
                        PlayerApp.showConfirmDialog(activity, "", msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // A missing message is treated as empty so the digit search and Html.fromHtml always
            // get a string.
            String msg = bundle.getString("msg") == null ? "" : bundle.getString("msg");

            ArrayList<String> digits = findDigits(msg);
            for (String phone : digits) {
                String shown = phone.startsWith("989") ? "0" + phone.substring(2) : phone;
                msg = msg.replace(phone, "<b><u>" + shown + "</u></b>");
            }
            serverMsg.setText(Html.fromHtml(msg));

            mobileNumber = bundle.getString("mobile_number");
            sendByMobile = bundle.getBoolean("sendByMobile", false);
            sendByEmail = bundle.getBoolean("sendByEmail", false);
            // All these arguments are read only when a bundle exists; without one mobileNumber
            // stays null and codeLength stays 0.
            codeLength = bundle.getInt("codeLength", 4);

            // Builds one "_ " per digit and trims the trailing space, e.g. codeLength 4 gives "_ _
            // _ _".
            String hint = String.join("", Collections.nCopies(codeLength, "_ ")).trim();
            codeField.setHint(hint);
        }

        // Starts hidden; onTick shows it in the last 30000 when sendByMobile is set, and onFinish
        // shows it unconditionally.
        problemInButton.setVisibility(View.GONE);
    }

    private void submitCode(String code) {
        // Every '#' is removed first, so input made only of '#' counts as blank.
        code = code.replace("#", "");

        if (code.equals("")) {
            PlayerApp.showConfirmDialog(activity, "", getString(StringResources.profile_err_activation_code_can_not_be_blank));
        } else {
            // Passes this fragment as the callback, so the server reply arrives in onSuccess or
            // onError below.
            UserApi.loginWithCode(
                    activity, code, mobileNumber, UserUtils.getFireBaseToken(),
                    PlayerApp.getUserName(), LoginCodeFragment.this
            );
        }
    }


    // ───────────────────── Lifecycle Methods ─────────────────────

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The receiver holds one static listener, so the most recently attached fragment gets SMS
        // text; onDetach resets it to null.
        SMSBroadcastReceiver.listener = smsListener;
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            submitCode(codeField.getText().toString().trim());
        } else if (view == requestNewCodeButton) {
            // SMS takes priority when both delivery flags are set.
            if (sendByMobile) {
                requestCodeBySms();
            } else if (sendByEmail) {
                requestCodeByEmail();
            }
        } else if (view == problemInButton) {
            requestCodeByCall();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNewCodeLabel = getString(StringResources.public_lbl_new_activation_code_request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is built, bindViews does not run, and the countdown is not
        // restarted.
        if (container == null) {
            return null;
        }

        rootView = inflater.inflate(LayoutRes.frg_login_code, container, false);
        bindViews();
        // Focus scrolls the host to the top, which requires the host to be a LoginActivity or the
        // cast fails.
        codeField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).scrollToTop();
                }
            }
        });

        // Must come after bindViews, because it writes into serverMsg and codeField that bindViews
        // looks up.
        readArguments();
        ArabicText.applyDefaultFontToView(rootView);
        ArabicText.applyFontToView(problemInButton, "IRANYekanMobileMedium.ttf");

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the timer listener and the SMS hook so neither calls back into a detached
        // fragment.
        countdownTimer.clearListener();
        SMSBroadcastReceiver.listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // ───────────────────── Listener Implementations ─────────────────────

    @Override
    public void onTick(long millisLeft) {
        // Converts the time left to mm:ss, e.g. 75000 gives 75 seconds and "01:15"; the hours part
        // is dropped by the modulo.
        long seconds = millisLeft / 1000;
        String remaining = ArabicText.shapeText(
                String.format(Locale.US, "%02d:%02d", ((seconds % 3600) / 60), (seconds % 60))
        );

        requestNewCodeButton.setText(requestNewCodeLabel + " (" + remaining + ")");

        // The problem button appears during the last 30000 only for mobile delivery, and only
        // once, because it is skipped once visible.
        if (millisLeft < 30000 && problemInButton.getVisibility() != View.VISIBLE) {
            if (sendByMobile) {
                problemInButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFinish() {
        // Restores the plain label and lets the user ask for a new code again.
        requestNewCodeButton.setText(requestNewCodeLabel);
        requestNewCodeButton.setEnabled(true);
        problemInButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        MessageDialog dialog_userSend;

        // retries starts at 2 and is decremented before the check. The first failure leaves 1 and
        // offers a new code by SMS, or by email when sendByMobile is false. Every later failure
        // leaves 0 or less and offers a request by call instead.
        retries--;

        if (retries > 0) {
            dialog_userSend = new MessageDialog(
                    activity,
                    ArabicText.getLocalizedString(StringResources.public_lbl_notice),
                    ArabicText.shapeText(errMsg)
            );

            MessageDialog finalDialog_userSend = dialog_userSend;
            // Uses a resource id for the label, whereas the branch below passes an already
            // localized string.
            dialog_userSend.setButtonRes(DialogInterface.BUTTON_POSITIVE, StringResources.public_lbl_new_activation_code, v -> {
                finalDialog_userSend.dismiss();
                if (sendByMobile) {
                    requestCodeBySms();
                } else {
                    requestCodeByEmail();
                }
            });
        } else {
            String notice = errMsg + "\n" + getString(StringResources.public_lbl_repeat_fail_activation);
            dialog_userSend = new MessageDialog(
                    activity,
                    ArabicText.getLocalizedString(StringResources.public_lbl_notice),
                    ArabicText.shapeText(notice)
            );

            MessageDialog finalDialog_userSend2 = dialog_userSend;
            dialog_userSend.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    ArabicText.getLocalizedString(StringResources.public_lbl_new_activation_code),
                    v -> {
                        finalDialog_userSend2.dismiss();
                        requestCodeByCall();
                    }
            );
        }

        // In both branches Cancel closes the dialog and detaches the timer listener, so the
        // countdown no longer updates the buttons.
        MessageDialog finalDialog_userSend4 = dialog_userSend;
        dialog_userSend.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                ArabicText.getLocalizedString(StringResources.public_lbl_cancel),
                v -> {
                    finalDialog_userSend4.dismiss();
                    countdownTimer.clearListener();
                }
        );
        dialog_userSend.show();
        // Selecting the wrong code lets the next typed input replace it entirely.
        codeField.selectAll();
        PlayerApp.showShortToast(errMsg);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // "data" holds JSON as a string; an empty string skips everything, and the user counts
            // as logged in only when it contains a "ticket".
            String dataStr = jsonObject.getString("data");

            if (!dataStr.matches("")) {
                JSONObject dataObj = new JSONObject(dataStr);

                if (dataObj.has("ticket")) {
                    // Save login information
                    UserUtils.saveLogin(
                            dataObj.getString("user_id"),
                            mobileNumber,
                            dataObj.getString("ticket"),
                            dataObj.getString("avatar_url")
                    );

                    if (dataObj.has("first_name")) {
                        UserUtils.saveNames(
                                dataObj.getString("first_name"),
                                dataObj.getString("last_name"),
                                dataObj.getString("nickname")
                        );
                    }

                    if (dataObj.has("username")) {
                        UserUtils.saveServerUsername(dataObj.getString("username"));
                    }

                    PlayerApp.showLongToast(jsonObject.getString("msg"));

                    String giftMsg = null;
                    // The gift text fills the first-login template with the formatted price and
                    // the first 8 characters of the reformatted expiry date.
                    if (dataObj.has("gift")) {
                        JSONObject gift = dataObj.getJSONObject("gift");
                        giftMsg = StringUtils.getReplacedString(
                                StringResources.profile_first_login,
                                new String[]{
                                        ArabicText.formatMoney(gift.getDouble("price")),
                                        ArabicText.reformatDateString(gift.getString("expire_date")).substring(0, 8)
                                }
                        );
                    }

                    // A greeting message, when present, replaces the gift text.
                    if (dataObj.has("greeting_msg")) {
                        giftMsg = dataObj.getString("greeting_msg");
                    }

                    if (giftMsg != null) {
                        final MessageDialog dialog = new MessageDialog(
                                getActivity(),
                                getString(StringResources.profile_first_login_title),
                                giftMsg
                        );

                        dialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, StringResources.public_lbl_close,
                                view -> dialog.dismiss()
                        );

                        // When a message is shown, onLoginSuccess waits until the dialog is
                        // dismissed, so the activity finishes only after the user closes it.
                        dialog.setOnDismissListener(dialogInterface -> onLoginSuccess.run());
                        dialog.show();
                    } else {
                        onLoginSuccess.run();
                    }
                }
            }
        } catch (JSONException e) {
            // Any missing key or malformed data ends here and is logged under this fragment's tag,
            // leaving the user on this screen.
            PlayerApp.logException("LOGIN_CODE_FRAGMENT", e.getMessage(), e.fillInStackTrace());
        }
    }
}
