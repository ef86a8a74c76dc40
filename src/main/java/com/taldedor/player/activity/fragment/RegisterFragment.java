/*
 * Shows a registration form and gates submission on accepting the terms. onCreateView inflates the
 * form, and initViews wires the listeners: the terms checkbox writes termsAccepted, the password
 * toggle switches masking, and submit, cancel and the terms label go to onClick. Pressing submit
 * with the terms accepted runs submitForm, which requires mobile and password and shows a dialog
 * for the first one left empty. Without acceptance, submit opens the terms dialog instead.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.utils.FarsiTextUtils;
import com.taldedor.player.utils.StringUtils;

import app.dialog.TermsDialog;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private ToggleButton passwordToggle;
    private CheckBox termsCheckBox;
    private TextView termsText;
    private EditText mobileField,emailField,passwordField,confirmPasswordField;
    private Button submitButton,cancelButton;
    /**
     * Mirrors the terms checkbox and is read only when submit is pressed.
     */
    private boolean termsAccepted=false;

    private void initViews() {
        RelativeLayout formLayout = rootView.findViewById(ViewIds.lytRegisterForm);
        mobileField = rootView.findViewById(ViewIds.edtMobile);
        emailField = rootView.findViewById(ViewIds.edtEmail);
        passwordField = rootView.findViewById(ViewIds.edtPassword);
        confirmPasswordField = rootView.findViewById(ViewIds.edtConfirmPassword);
        submitButton = rootView.findViewById(ViewIds.btnSubmit);
        cancelButton = rootView.findViewById(ViewIds.btnCancel);
        termsCheckBox = rootView.findViewById(ViewIds.chkTermsAndConditions);
        termsText = rootView.findViewById(ViewIds.txtTermsAndConditions);
        passwordToggle = rootView.findViewById(ViewIds.chkVisiblePassword);

        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                termsAccepted=b;
            }
        });

        // Posting to the parent defers the measurement until after layout, when getHitRect returns
        // the toggle's real bounds; the touch area then grows by 100 pixels on each side. A parent
        // holds only one TouchDelegate, so setting another on it replaces this one.
        final View parent = (View) passwordToggle.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                passwordToggle.getHitRect(r);
                r.top -= 100;
                r.left -= 100;
                r.bottom += 100;
                r.right += 100;
                parent.setTouchDelegate(new TouchDelegate(r, passwordToggle));
            }
        });


        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked masks the password and unchecked shows it as plain text; after each
                // switch the cursor is moved back to the end.
                if (isChecked) {
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordField.setSelection(passwordField.getText().length());
                } else {
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordField.setSelection(passwordField.getText().length());
                }
            }
        });

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        termsText.setOnClickListener(this);
        FarsiTextUtils.applyFontRecursive(formLayout, "IRANYekanMobileMedium");
    }

    private void showTerms() {
        TermsDialog termsDialog = new TermsDialog(activity, TermsDialog.TermsType.conditions);
        termsDialog.show();
    }

    private void submitForm() {

        String mobile = mobileField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // matches("") is true only for an empty string, so a field holding just spaces passes.
        // Mobile is checked before password, and the first empty field ends the method after its
        // dialog, with the field's label put into the message's "field" parameter.
        if (mobile.matches("")) {
            String msg = getString(StringResources.public_err_field_required);
            msg = StringUtils.replaceParams(msg, new String[]{"field"},
                    new String[]{getString(StringResources.profile_lbl_mobile)});
            PlayerApp.showConfirmDialog(activity, "", msg);
            return;
        }

        if (password.matches("")) {
            String msg = getString(StringResources.public_err_field_required);
            msg = StringUtils.replaceParams(msg, new String[]{"field"},
                    new String[]{getString(StringResources.profile_lbl_password)});
            PlayerApp.showConfirmDialog(activity, "", msg);
            return;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Submit without accepted terms opens the terms dialog instead of submitting.
        if (v.getId() == ViewIds.txtTermsAndConditions) {
            showTerms();
        } else if (v.getId() == ViewIds.btnSubmit) {
            if (termsAccepted) submitForm();
            else showTerms();
        } else if (v.getId() == ViewIds.btnCancel) {
            // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task, the
            // activities above it are closed.
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container, nothing is inflated and the fragment has no view.
        if (container == null) return null;

        rootView = inflater.inflate(LayoutRes.frg_register_form, container, false);
        initViews();

        return rootView;
    }


}
