package com.taldedor.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.receivers.SMSBroadcastReceiver;
import com.taldedor.player.utils.UserUtils;

import app.resources.StringResources;
import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.TestBackend;

/** Skipping the login is kept in the settings and leads home with the bought books asked for; the e-mail form logs in with a code. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void skipIsRememberedAndOpensHome() {
        PreferenceStore.getInstance().setLoginSkipped(false);
        Intent start = new Intent().putExtra("showSkipButton", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        login.findViewById(ViewIds.btnSkip).performClick();
        assertTrue(PreferenceStore.getInstance().isLoginSkipped());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("addBoughtBooks", false));
    }

    /** The e-mail form's terms link opens the server's terms. */
    @Test
    public void theTermsLinkShowsTheServersTerms() throws Exception {
        LoginActivity login = emailForm();
        TextView terms = login.findViewById(ViewIds.txt_term_of_service);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        TestBackend.idleUntil("the terms are loaded", () -> {
            WebView page = ShadowDialog.getLatestDialog().findViewById(ViewIds.wbvTermsAndConditions);
            return page != null && shadowOf(page).getLastLoadDataWithBaseURL() != null && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("This is a stand-in shop.");
        });
    }

    /** The login screen switched to its e-mail form. */
    private static LoginActivity emailForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("showSkipButton", true)).setup().get();
        login.findViewById(ViewIds.btnEmailLogin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return login;
    }

    /** The e-mail form refuses a malformed address, sends a code to a good one, and the code logs the user in. */
    @Test
    public void anEmailLoginSendsACodeThatLogsIn() throws Exception {
        LoginActivity login = emailForm();
        EditText email = login.findViewById(ViewIds.edtEmail);
        email.setText("not-an-email");
        login.findViewById(ViewIds.btnSubmit).performClick();
        assertNull(backend.server().lastCode("not-an-email"));
        email.setText("reader@example.org");
        login.findViewById(ViewIds.btnSubmit).performClick();
        TestBackend.idleUntil("the code step shows", () -> login.findViewById(ViewIds.edtCode) != null && login.findViewById(ViewIds.edtCode).isShown());
        ((EditText) login.findViewById(ViewIds.edtCode)).setText(backend.server().lastCode("reader@example.org"));
        TestBackend.idleUntil("the user is logged in", () -> !UserUtils.isLoggedOut());
    }

    /**
     * The code texted to a mobile number, handed in by Play services' SMS retriever, is filled in and logs the user in;
     * the login hands the server the app's push token.
     */
    @Test
    public void aTextedCodeIsFilledInAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.edtMobile)).setText("09120000001");
        login.findViewById(ViewIds.btnSubmit).performClick();
        TestBackend.idleUntil("the code step shows", () -> login.findViewById(ViewIds.edtCode) != null && login.findViewById(ViewIds.edtCode).isShown());
        login.sendBroadcast(new Intent(SMSBroadcastReceiver.SMS_RETRIEVED_ACTION).setPackage(login.getPackageName())
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", backend.lastText("09120000001")));
        TestBackend.idleUntil("the user is logged in", () -> !UserUtils.isLoggedOut());
        assertEquals(UserUtils.getFireBaseToken(), backend.pushToken("09120000001"));
    }

    /**
     * A wrong code is met by a notice that offers a new code by SMS and Cancel; a second wrong code by one that offers
     * a new code by call and Cancel, and that code is shown for the user to send.
     */
    @Test
    public void aSecondWrongCodeOffersACodeByCall() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.edtMobile)).setText("09120000001");
        login.findViewById(ViewIds.btnSubmit).performClick();
        TestBackend.idleUntil("the code step shows", () -> login.findViewById(ViewIds.edtCode) != null && login.findViewById(ViewIds.edtCode).isShown());
        String wrong = String.format("%04d", (Integer.parseInt(backend.server().lastCode("09120000001")) + 1) % 10000);
        ((EditText) login.findViewById(ViewIds.edtCode)).setText(wrong);
        TestBackend.idleUntil("the first notice shows", () -> notice() != null);
        Dialog first = notice();
        assertTrue(first.findViewById(ViewIds.btnApply).isShown() && first.findViewById(ViewIds.btnCancel).isShown());
        ((EditText) login.findViewById(ViewIds.edtCode)).setText(wrong);
        TestBackend.idleUntil("the second notice shows", () -> notice() != null && notice() != first);
        TextView newCode = notice().findViewById(ViewIds.btnApply);
        assertTrue(newCode.isShown() && notice().findViewById(ViewIds.btnCancel).isShown());
        assertEquals(login.getString(StringResources.public_lbl_new_activation_code), newCode.getText().toString());
        newCode.performClick();
        TestBackend.idleUntil("the code to send is shown", () -> login.findViewById(ViewIds.btnSmsSend) != null && login.findViewById(ViewIds.btnSmsSend).isShown());
    }

    /** The notice last shown (the message dialog), or null. */
    private static Dialog notice() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.findViewById(ViewIds.btnApply) != null ? latest : null;
    }
}
