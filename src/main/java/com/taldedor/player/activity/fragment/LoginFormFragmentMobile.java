/*
 * Collects a mobile number and asks the server to send a login code to it. On success it starts
 * listening for the incoming SMS through the Play services SMS Retriever and swaps in
 * LoginCodeFragment. onAttach stores the host, onCreateView inflates and binds the views, and
 * onViewCreated fills the terms text once termsView exists. submitMobile saves the number in
 * enteredMobile, which onSuccess later forwards. A separate button pushes LoginFormFragmentEmail
 * onto the back stack, and that fragment's mobile button pops back here.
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
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import app.dialog.TermsDialog;

import app.resources.AnimRes;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import api.ApiCallback;
import api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFormFragmentMobile extends Fragment
        implements ApiCallback, View.OnClickListener {

    private View rootView;
    private EditText mobileField;
    private Button submitButton;
    private TextView emailLoginButton;
    private Activity activity;
    private TextView termsView;
    /**
     * The number as last submitted. onSuccess forwards this value, not the live field text.
     */
    private String enteredMobile;
    SpannableStringBuilder termsSpannable;
    /**
     * Task returned by startSmsRetriever. It is replaced each time a login request succeeds.
     */
    Task smsTask;

    /**
     * Fill {@link #termsView} with text
     */
    private void showTerms() {
        //真正的链接文字在string中写出
        CharSequence cs2 = Html.fromHtml(getActivity().getString(StringResources.term_and_condition), null, null);

        //将带有链接的CharSequence给SpannableStringBuilder化,方便编辑
        termsSpannable = new SpannableStringBuilder(cs2);

        // The SpannableStringBuilder holds a copy of the parsed text and its spans, so this length
        // covers the whole range to search for links.
        int len = cs2.length();

        //先获取SpannableStringBuilder的URLSpan,即span
        URLSpan[] urlSpans = termsSpannable.getSpans(0, len, URLSpan.class);
        //把原来的spans删除,重新添加
        for (URLSpan span : urlSpans) {
            // The spans are collected into an array first, so removing each one inside
            // replaceUrlSpan does not upset the loop.
            replaceUrlSpan(termsSpannable, span);
        }

        // Taps reach these spans through the LinkMovementMethod set in bindViews.
        termsView.setText(termsSpannable);
    }

    /**
     * Puts a ClickableSpan on the same start, end and flags as the given link, then removes the
     * link. The text is unchanged, but a tap opens a TermsDialog instead of the href.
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
                // The href must be the exact name of a TermsDialog.TermsType constant. Otherwise
                // Enum.valueOf throws IllegalArgumentException when the link is tapped.
                String url = urlSpan.getURL();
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
     * Looks up the form's views, restyles the number field as it is edited, and registers this
     * fragment for both buttons. It also shows the optional description from the host intent.
     * Needs rootView inflated and the fragment attached, since it reads getActivity().getIntent().
     */
    private void bindViews() {
        View lyt_send_username = rootView.findViewById(ViewIds.lytSendUsername);
        TextView txt_mobile_label = rootView.findViewById(ViewIds.txtMobileLabel);
        TextView txt_description = rootView.findViewById(ViewIds.txtDescription);
        mobileField = rootView.findViewById(ViewIds.edtMobile);
        submitButton = rootView.findViewById(ViewIds.btnSubmit);
        emailLoginButton = rootView.findViewById(ViewIds.btnEmailLogin);
        termsView = rootView.findViewById(ViewIds.txt_term_of_service);
        termsView.setMovementMethod(LinkMovementMethod.getInstance());

        // Restyles the field on every edit. With text, it grows to size 30 with a bottom padding
        // of -8, and uses the FaNum font for RTL languages. Once empty, it returns to the regular
        // font, size 25 and a 5dp bottom padding. After the first edit, this replaces the font set
        // on the field in onCreateView.
        mobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mobileField.getText().length() > 0) {
                    // In a non-RTL language the typeface is left unchanged, so non-empty text
                    // keeps whatever font it already had.
                    if (PreferenceStore.getInstance().isRtlLanguage()) {
                        mobileField.setTypeface(ArabicText.loadTypeface("IRANSansXFaNum-Regular.ttf"));
                    }
                    mobileField.setTextSize(30);
                    mobileField.setPadding(20, 0, 20, -8);

                } else {
                    mobileField.setTypeface(ArabicText.loadTypeface("IRANSansX-Regular.ttf"));
                    mobileField.setTextSize(25);
                    mobileField.setPadding(20, 0, 20, ScreenUtils.dpToPx(activity, 5));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submitButton.setOnClickListener(this);
        emailLoginButton.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        // The description is filled and made visible only when the launching intent carries a
        // description extra.
        if (intent.hasExtra("description")) {
            txt_description.setText(intent.getStringExtra("description"));
            txt_description.setVisibility(View.VISIBLE);
            txt_description.setSelected(true);// for marquee effect
        }
        mobileField
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Go on the keyboard is routed through performClick, so it follows the
                        // same path as tapping submit. Returning true consumes only that action.
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            submitButton.performClick();
                            return true;
                        }
                        return false;
                    }
                });

        // onCreateView calls applyDefaultFontToView on the whole tree after bindViews returns.
        ArabicText.applyFontToView(lyt_send_username, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(txt_mobile_label, "IRANYekanMobileMedium.ttf");
    }

    /**
     * Only checks that the field is not empty. The number is sent as typed, with login type 1 and
     * this fragment as callback. The keyboard is hidden whether or not the request was sent.
     */
    private void submitMobile() {
        enteredMobile = mobileField.getText().toString();
        if (enteredMobile.equals(""))
            PlayerApp.showConfirmDialog(activity, "",
                    getString(StringResources.profile_err_mobile_is_required));
        else
            UserApi.requestLogin(activity, enteredMobile, 1, this);
        PlayerApp.hideKeyboard(activity);

        ArabicText.applyFontToView(submitButton, "IRANYekanMobileMedium.ttf");
    }

    /**
     * Asks Play services to listen, for a limited time, for an SMS meant for this app, and keeps
     * the returned task in smsTask. Uses getContext(), so the fragment must be attached.
     */
    private void startSmsRetrieval() {
        smsTask = SmsRetriever.getClient(getContext()).startSmsRetriever();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the stored fields.
        if (view == submitButton)
            submitMobile();
        else if (view == emailLoginButton) {

            // The email form replaces this one in lytContainer and is added to the back stack, so
            // its mobile button or Back returns here.
            Fragment frag = new LoginFormFragmentEmail();
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(
                    AnimRes.slide_in_left,
                    AnimRes.slide_out_right,
                    AnimRes.slide_in_right,
                    AnimRes.slide_out_left);

            transaction.replace(ViewIds.lytContainer, frag);
            transaction.addToBackStack(null);
            transaction.commit();
            // Hides the keyboard after switching, so it does not stay open over the email form.
            if (getActivity() != null)
                PlayerApp.hideKeyboard(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no view returned, the framework skips onViewCreated, so showTerms never touches
        // unbound views.
        if (container == null)
            return null;
        rootView = inflater.inflate(LayoutRes.frg_login_form_mobile, container, false);
        bindViews();

        // Focus asks the host to scroll to the top. The cast requires the host to be a
        // LoginActivity.
        mobileField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (getActivity() != null) {
                    LoginActivity loginActivity = (LoginActivity) getActivity();
                    loginActivity.scrollToTop();
                }
            }
        });

        // The default font goes to the whole tree first. The three views named next then get their
        // own fonts on top of it.
        ArabicText.applyDefaultFontToView(rootView);
        ArabicText.applyFontToView(emailLoginButton, "IRANYekanMobileRegular.ttf");
        ArabicText.applyFontToView(submitButton, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(mobileField, "IRANYekanMobileRegular.ttf");
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs before the superclass call, once onCreateView has bound termsView.
        showTerms();
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Only the server message is shown. errorCode is ignored, and the form stays for another
        // try.
        PlayerApp.showShortToast(errorMessage);
    }

    /**
     * Starts SMS retrieval, then opens LoginCodeFragment with the server message, the number and
     * the optional code length. Without a data object, the JSONException is logged and nothing
     * else happens. If only msg is missing, retrieval has already started before the exception is
     * logged.
     */
    @Override
    public void onSuccess(JSONObject result) {
        try {
            JSONObject jData = result.getJSONObject("data");

            // Checked before starting retrieval, since both retrieval and navigation need the
            // host.
            if (getActivity() == null)
                return;
            startSmsRetrieval();

            Fragment frag = new LoginCodeFragment();
            Bundle arg = new Bundle();
            arg.putString("msg", result.getString("msg"));
            // The number goes under mobile_number, and sendByMobile marks the delivery channel for
            // the code screen.
            arg.putString("mobile_number", enteredMobile);
            // codeLength is set only when the server sent code_length.
            if (jData.has("code_length"))
                arg.putInt("codeLength", jData.getInt("code_length"));

            arg.putBoolean("sendByMobile", true);
            frag.setArguments(arg);

            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();

            // Enter, exit, pop-enter and pop-exit in that order, so going back plays the reverse
            // slide.
            transaction.setCustomAnimations(
                    AnimRes.slide_in_left,
                    AnimRes.slide_out_right,
                    AnimRes.slide_in_right,
                    AnimRes.slide_out_left);


            transaction.replace(
                            ViewIds.lytContainer, frag);
            // Back from the code screen returns to this form.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (JSONException e) {
            PlayerApp.logException("LOGIN_FORM_FRAGMENT", e.getMessage(),
                    e.fillInStackTrace());
        }
    }
}
