/*
 * Collects an email address, checks it, and asks the server to send a login code to it. When the
 * server accepts, the form is replaced by LoginCodeFragment. onAttach stores the host activity,
 * onCreateView inflates the layout and wires the views through bindViews, and onViewCreated then
 * fills the terms text, which needs termsView to be bound already. submitEmail saves the address
 * in enteredEmail, and onSuccess later reads it back to pass it to the code screen. The fragment
 * listens for its own button clicks and receives its own ApiCallback results, so both the buttons
 * and the request result come back into this class.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.FarsiTextUtils;

import app.dialog.TermsDialog;

import app.resources.AnimRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import api.ApiCallback;
import api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFormFragmentEmail extends Fragment implements
        ApiCallback, View.OnClickListener {

    /**
     * Inflated layout. bindViews looks up every child view from it, so it must be set before
     * bindViews runs.
     */
    private View rootView;
    private EditText emailField;
    private Button submitButton;
    private TextView mobileLoginButton;
    private Activity activity;
    private TextView termsView;
    /**
     * The address as it was when last submitted. onSuccess forwards this value, not the current
     * field text, to the code screen.
     */
    private String enteredEmail;
    /**
     * Terms text with each URLSpan swapped for a ClickableSpan. It is rebuilt on each showTerms
     * call.
     */
    SpannableStringBuilder termsSpannable;

    /**
     * Parses the term_and_condition string as HTML, then replaces each link span so that a tap
     * opens an in-app TermsDialog instead of following the href. termsView must already be bound,
     * which is why this is called from onViewCreated.
     */
    private void showTerms() {
        //真正的链接文字在string中写出
        CharSequence cs2 = Html.fromHtml(getActivity().getString(StringResources.term_and_condition), null, null);

        //将带有链接的CharSequence给SpannableStringBuilder化,方便编辑
        termsSpannable = new SpannableStringBuilder(cs2);

        int len = cs2.length();

        //先获取SpannableStringBuilder的URLSpan,即span
        URLSpan[] urlSpans = termsSpannable.getSpans(0, len, URLSpan.class);
        //把原来的spans删除,重新添加
        for (URLSpan span : urlSpans) {
            // The spans are collected into an array first, so removing each one inside
            // replaceUrlSpan does not disturb this loop.
            replaceUrlSpan(termsSpannable, span);
        }

        // Taps reach the new spans only because bindViews gave termsView a LinkMovementMethod.
        termsView.setText(termsSpannable);
    }

    /**
     * Lays a ClickableSpan over the same range and with the same flags as the given link, then
     * drops the link. The visible text stays the same, and only the tap behaviour changes.
     */
    protected void replaceUrlSpan(SpannableStringBuilder ssb, final URLSpan urlSpan) {
        //得到这个span的开头和结尾
        int spanStart = ssb.getSpanStart(urlSpan);
        int spanEnd = ssb.getSpanEnd(urlSpan);

        //获取span原来拥有的flag
        int spanFlag = ssb.getSpanFlags(urlSpan);

        ClickableSpan mClickabelSpan = new ClickableSpan() {
            //点击span,将执行到
            @Override
            public void onClick(View widget) {
                // The href is used as the name of a TermsDialog.TermsType constant.
                String url = urlSpan.getURL();
                // Enum.valueOf throws IllegalArgumentException on tap if the href does not match a
                // constant name exactly, case included.
                TermsDialog termsDialog = new TermsDialog(activity,
                        TermsDialog.TermsType.valueOf(url));
                termsDialog.show();
            }
        };
        //添加设置span
        ssb.setSpan(mClickabelSpan, spanStart, spanEnd, spanFlag);
        //将原来的span删除
        ssb.removeSpan(urlSpan);
    }

    /**
     * Looks up the form's views and registers this fragment as the listener for both buttons. It
     * also shows the optional description from the host intent and sets fonts on the labels and
     * the field. Needs rootView inflated and the fragment attached, since it reads
     * getActivity().getIntent().
     */
    private void bindViews() {
        View lyt_send_username = rootView.findViewById(ViewIds.lytSendUsername);
        TextView txt_mobile_label = rootView.findViewById(ViewIds.txtMobileLabel);
        TextView txt_description = rootView.findViewById(ViewIds.txtDescription);
        emailField = rootView.findViewById(ViewIds.edtEmail);
        submitButton = rootView.findViewById(ViewIds.btnSubmit);
        mobileLoginButton = rootView.findViewById(ViewIds.btnMobileLogin);
        termsView = rootView.findViewById(ViewIds.txt_term_of_service);
        // Without a LinkMovementMethod, the clickable spans set by showTerms would not receive
        // taps.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());

        submitButton.setOnClickListener(this);
        mobileLoginButton.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        // The description view is filled and made visible only when the launching intent carries a
        // description extra. Otherwise it keeps its layout state.
        if (intent.hasExtra("description")) {
            txt_description.setText(intent.getStringExtra("description"));
            txt_description.setVisibility(View.VISIBLE);
            txt_description.setSelected(true);// for marquee effect
        }
        emailField
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // The keyboard's Go action goes through performClick, so it takes the same
                        // path as tapping submit. Returning true consumes the action; any other
                        // action is left to default handling.
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            submitButton.performClick();
                            return true;
                        }
                        return false;
                    }
                });

        FarsiTextUtils.applyFontRecursive(emailField,
                "IRANSansX-Regular");
        FarsiTextUtils.applyFontRecursive(lyt_send_username,
                "IRANYekanMobileMedium");
        FarsiTextUtils.applyFontRecursive(txt_mobile_label,
                "IRANYekanMobileMedium");
        FarsiTextUtils
                .applyFontRecursive(txt_description, "IRANSansX-Regular");
    }

    /**
     * Validates in two steps. An empty field and an address rejected by StringUtils.isValidEmail
     * each only show a dialog. Only a non-empty, valid address sends the request, with login type
     * 4 and this fragment as callback. The keyboard is hidden in all three cases.
     */
    private void submitEmail() {
        enteredEmail = emailField.getText().toString();
        if (enteredEmail.equals("")) {
            PlayerApp.showConfirmDialog(activity, "",
                    getString(StringResources.profile_err_mobile_is_required));
        } else if (!StringUtils.isValidEmail(enteredEmail)) {

            // Fills the value and field placeholders of the generic invalid-field message with the
            // typed text and the email label.
            String message = StringUtils.replaceParams(
                    getString(StringResources.public_err_field_invalid),
                    new String[]{"value", "field"}, new String[]{
                            enteredEmail,
                            getString(StringResources.profile_lbl_email)
                    });
            PlayerApp.showConfirmDialog(activity, "", message);
        } else {
            // The result comes back through onSuccess or onError.
            UserApi.requestLogin(activity, enteredEmail, 4, this);
        }
        PlayerApp.hideKeyboard(activity);
    }

    /**
     * Keeps the host activity, which is used for dialogs, hiding the keyboard, the API request and
     * the terms dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by identity against the stored fields.
        if (view == submitButton) {
            submitEmail();
        } else if (view == mobileLoginButton) {
            // Pops the latest back stack entry. LoginFormFragmentMobile adds this fragment with
            // addToBackStack, so when opened from there this returns to the mobile form.
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container there is no view, so the framework skips onViewCreated and showTerms
        // never runs on unbound views.
        if (container == null)
            return null;
        rootView = inflater.inflate(LayoutRes.frg_login_form_email, container, false);
        bindViews();

        // On focus, the host is asked to scroll to the top. The cast requires the host to be a
        // LoginActivity.
        emailField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (getActivity() != null) {
                    ((LoginActivity) getActivity()).scrollToTop();
                }
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text size stays 25 either way, and only the bottom padding changes. It is 0
                // while there is text, and 5dp converted to pixels when empty, for example 10 px
                // at density 2.
                if (emailField.getText().length() > 0) {

                    emailField.setTextSize(25);
                    emailField.setPadding(20, 0, 20, 0);

                } else {
                    emailField.setTextSize(25);
                    emailField.setPadding(20, 0, 20, ScreenUtils.dpToPx(activity, 5));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The per-view fonts are set after the tree-wide default, so they are the last fonts
        // applied to those three views.
        ArabicText.applyDefaultFontToView(rootView);
        ArabicText.applyFontToView(mobileLoginButton, "IRANYekanMobileRegular.ttf");
        ArabicText.applyFontToView(emailField, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(submitButton, "IRANYekanMobileMedium.ttf");

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs before the superclass call. termsView was already bound by onCreateView at this
        // point.
        showTerms();
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Only the server message is shown. errorCode is not read, and the form stays as it is for
        // another try.
        PlayerApp.showShortToast(errorMessage);
    }

    /**
     * Builds the arguments for LoginCodeFragment from the response and swaps it into lytContainer.
     * The response must hold a data object and a msg string. If either is missing, the
     * JSONException is logged and no navigation happens.
     */
    @Override
    public void onSuccess(JSONObject result) {
        try {
            JSONObject jData = result.getJSONObject("data");
            Fragment frag = new LoginCodeFragment();
            Bundle arg = new Bundle();
            arg.putString("msg", result.getString("msg"));
            // The address goes under the mobile_number key, and sendByEmail marks that the code
            // was sent by email.
            arg.putString("mobile_number", enteredEmail);
            // codeLength is set only when the server sent code_length, so the code screen may
            // receive no length at all.
            if (jData.has("code_length"))
                arg.putInt("codeLength", jData.getInt("code_length"));

            arg.putBoolean("sendByEmail", true);
            frag.setArguments(arg);

            // If the fragment was detached while the request was running, there is no activity to
            // navigate with, so the result is dropped.
            if (getActivity() == null)
                return;
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();

            // Enter, exit, pop-enter and pop-exit animations, in that order, so going back plays
            // the reverse slide.
            transaction.setCustomAnimations(
                    AnimRes.slide_in_left,
                    AnimRes.slide_out_right,
                    AnimRes.slide_in_right,
                    AnimRes.slide_out_left);

            transaction.replace(ViewIds.lytContainer,
                            frag);
            // Because the transaction is on the back stack, Back from the code screen returns to
            // this form.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (JSONException e) {
            PlayerApp.logException("LOGIN_FORM_FRAGMENT", e.getMessage(),
                    e.fillInStackTrace());
        }
    }
}
