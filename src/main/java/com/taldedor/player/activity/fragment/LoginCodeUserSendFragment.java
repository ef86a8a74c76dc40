package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.FarsiTextUtils;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import api.ApiCallback;
import api.UserApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a code the user sends by SMS to smsNumber, then polls the server until the login is
 * validated, expired or cancelled.
 */
public class LoginCodeUserSendFragment extends Fragment implements View.OnClickListener {

    // ───────────────────── Static Fields ─────────────────────

    private static final Pattern DIGIT_GROUP = Pattern.compile("(\\d+).*| \\d+");


    // ───────────────────── Instance Fields ─────────────────────

    private TextView messageView;
    private TextView remainingView;
    private TextView codeView;
    private Button skipButton;
    private Button submitButton;
    private Button smsButton;

    private String userName;
    private String smsNumber;

    private Activity activity;
    private View rootView;

    /**
     * cancelled ends polling (error, success, destroy). verifying blocks overlapping requests.
     * timedOut ends polling and shows the not-received notice.
     */
    private volatile boolean cancelled = false;
    private volatile boolean verifying = false;
    private volatile boolean timedOut = false;



    // ───────────────────── Private Methods ─────────────────────

/**
 * Create and return an {@link ApiCallback} to handle verification responses
 * from the server while polling for the user—automatically sent SMS message confirmation.
 */
    private ApiCallback newVerifyCallback() {
        // A new callback per poll; each one clears verifying when done so the next poll can go
        // out.
        return new VerifyCallback(this);
    }

/**
 * Replace digit groups inside the message with underlined and bolded versions
 * while preserving the rest of the message text.
 * Also replaces occurrences of the SMS number with emphasized formatting.
 */
    private Spanned formatMessage(String message) {
        Matcher matcher = DIGIT_GROUP.matcher(message);

        while (matcher.find()) {
            String num = matcher.group(1) != null ? matcher.group(1) : matcher.group().trim();
            message = message.replace(num, "<b><u>" + num + "</u></b>");
        }

        // Also emphasize the SMS number wherever it appears
        message = message.replace(smsNumber, "<b><u>" + smsNumber + "</u></b>");

        // The tags added above become bold and underline spans.
        return Html.fromHtml(message);
    }

/**
 * Read fragment arguments passed via the bundle:
 * {"user", "msg", "data"} and initialize UI fields accordingly.
 *
 * Expected bundle keys:
 * - "user": identifier of the user the code was requested for
 * - "msg": server message string
 * - "data": JSON string containing optional "code" and "sms_number"
 */
    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            userName = bundle.getString("user") == null ? "" : bundle.getString("user");

            // A missing "data" becomes "", which fails to parse; the catch then leaves the message
            // empty and smsNumber unset.
            String dataStr = bundle.getString("data") == null ? "" : bundle.getString("data");

            try {
                JSONObject dataObj = new JSONObject(dataStr);

                // Without a code there is nothing to send, so the code and the SMS button are
                // hidden.
                if (dataObj.has("code")) {
                    codeView.setText(dataObj.getString("code"));
                } else {
                    codeView.setVisibility(View.INVISIBLE);
                    smsButton.setVisibility(View.GONE);
                }

                if (dataObj.has("sms_number")) {
                    smsNumber = dataObj.getString("sms_number");
                } else {
                    smsNumber = getString(StringResources.public_url_sms_panel_number);
                }

                // Must come after smsNumber is set, because formatMessage emphasises that number.
                messageView.setText(bundle.getString("msg") != null
                        ? formatMessage(bundle.getString("msg"))
                        : ""
                );
            } catch (JSONException e) {
                PlayerApp.logMessage("LoginCodeUserSendFragment", e.getMessage());
            }
        }
    }

/**
 * Bind UI views and attach listeners.
 * Applies global font via {@link FarsiTextUtils#applyFontRecursive}.
 */
    private void bindViews() {
        messageView = rootView.findViewById(ViewIds.txtMessage);
        remainingView = rootView.findViewById(ViewIds.txtRemaining);
        codeView = rootView.findViewById(ViewIds.txtMobileActivationCode);
        skipButton = rootView.findViewById(ViewIds.btnSkip);
        submitButton = rootView.findViewById(ViewIds.btnSubmit);
        smsButton = rootView.findViewById(ViewIds.btnSmsSend);

        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);

        FarsiTextUtils.applyFontRecursive(
                rootView.findViewById(ViewIds.mainLayout),
                "IRANYekanMobileMedium"
        );
    }

/**
 * Start a background thread to poll the server periodically (every 3 seconds)
 * for SMS verification status until the request times out or polling is cancelled.
 * Uses {@link UserApi#loginWithUsername(Activity, String, ApiCallback)} for each poll.
 */
    public void startPolling(String code) {
        // Reset so polling can start again after an earlier error cancelled it.
        cancelled = false;
        // Created on the calling thread, the UI thread from onClick, so posted runnables may touch
        // views.
        final Handler handler = new Handler();

        final Runnable runnableCode = () -> {
            // Skips this round if the previous request has not answered yet.
            if (!verifying) {
                verifying = true;
                UserApi.loginWithUsername(activity, userName, newVerifyCallback());
            }
        };

        // Runs once when the server reports expiry or no longer waiting; re-enabling the SMS
        // button lets the user send again.
        final Runnable runnableCode2 = () -> {
            PlayerApp.showConfirmDialog(
                    activity,
                    "",
                    PlayerApp.getAppContext().getString(StringResources.profile_msg_mobile_activation_code_not_received_on_server)
            );
            smsButton.setEnabled(true);
        };

        // Posts a check every 3 s. The loop stops within one interval after cancelled or timedOut
        // is set.
        new Thread(() -> {
            try {
                timedOut = false;
                while (!timedOut && !cancelled) {
                    // Run the runnable to check the server
                    handler.post(runnableCode);
                    // Sleep for the polling interval
                    Thread.sleep(3000);
                }
                // Run the second callback when polling times out
                if (timedOut) {
                    handler.post(runnableCode2);
                }
            } catch (InterruptedException ignored) {
                // Thread was interrupted and stopped safely.
            }
        }).start();
    }


    // ───────────────────── Lifecycle Methods ─────────────────────

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

/**
 * Handle clicks for:
 * - Skip button: Close the hosting activity
 * - SMS button: Open the outgoing SMS app with prefilled verification text
 * - Submit button: Start server polling for SMS verification confirmation
 */
    @Override
    public void onClick(View view) {
        // Read once for both the SMS body and polling.
        String code = codeView.getText().toString();

        if (view == skipButton) {
            activity.finish();
        } else if (view == smsButton) {
            try {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:" + smsNumber));
                // The body is sent with ASCII digits.
                smsIntent.putExtra("sms_body", ArabicText.toAsciiDigits(code));
                activity.startActivity(smsIntent);
            } catch (Exception ignored) {}
            // Disabled even if no SMS app could be opened; error or timeout re-enables it.
            smsButton.setEnabled(false);
        } else if (view == submitButton) {
            startPolling(code);
            // Disabled so a second click cannot start another polling thread.
            submitButton.setEnabled(false);
        }
    }

/**
 * Inflate the fragment layout ({@code LayoutRes.frg_login_code_user_send}),
 * then:
 * - Bind UI views
 * - Read passed arguments
 * - Apply the default font
 *
 * @return The root view, or null if container is null.
 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        rootView = inflater.inflate(LayoutRes.frg_login_code_user_send, container, false);
        bindViews();
        readArguments();
        ArabicText.applyDefaultFontToView(rootView);

        return rootView;
    }

/**
 * Stop server polling when the fragment is destroyed.
 */
    @Override
    public void onDestroy() {
        // Makes the polling thread leave its loop after its current sleep.
        cancelled = true;
        super.onDestroy();
    }


    // ───────────────────── Accessors for VerifyCallback ─────────────────────

    static Button getSmsButtonOf(LoginCodeUserSendFragment fragment) {
        return fragment.smsButton;
    }

    static Activity getActivityOf(LoginCodeUserSendFragment fragment) {
        return fragment.activity;
    }

    static String getUserNameOf(LoginCodeUserSendFragment fragment) {
        return fragment.userName;
    }

    static TextView getRemainingViewOf(LoginCodeUserSendFragment fragment) {
        return fragment.remainingView;
    }

    static void setCancelled(LoginCodeUserSendFragment fragment, boolean cancelled) {
        fragment.cancelled = cancelled;
    }

    static void setTimedOut(LoginCodeUserSendFragment fragment, boolean timedOut) {
        fragment.timedOut = timedOut;
    }

    static void setVerifying(LoginCodeUserSendFragment fragment, boolean verifying) {
        fragment.verifying = verifying;
    }
}
