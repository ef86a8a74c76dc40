/*
 * Sets a new password with a reset code passed in the "reset_pass_code" extra. Send checks the
 * fields, then posts the reset code, new password and viewer id through ShopRequest.resetPassword,
 * with this activity as the callback. On success the server's "msg" is shown in a dialog, and
 * closing it returns to LoginActivity. On error the message is shown as a toast.
 */
package com.taldedor.player.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import api.ShopApiCallback;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.PreferenceStore;
import core.ShopRequest;
import network.RequestParams;
import utils.ViewUtils;

import ir.faraketab.player.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetForgotPasswordActivity extends AvaaActivity implements ShopApiCallback {
	private TextView messageView;
	private EditText newPasswordField, confirmPasswordField;
	private Button sendButton;
	private Button cancelButton;
	/**
	 * Read once in onCreate from the intent extra. onClick calls equals on it, so the extra must
	 * be present.
	 */
	private String resetCode;

	@Override
	public void onError(int errorCode, String message) {
		PlayerApp.showToast(message);
	}

	@Override
	public void onSuccess(JSONObject result) {
		try {
			// The return to login is tied to dismissing the dialog, so it happens whichever way
			// the dialog is closed.
			PlayerApp.showDialog(ResetForgotPasswordActivity.this, "", result.getString("msg")).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Intent intent = new Intent(ResetForgotPasswordActivity.this, LoginActivity.class);
					// CLEAR_TOP closes the screens above an existing LoginActivity, including this
					// one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		} catch (JSONException ex) {
			ex.getMessage();
			ex.fillInStackTrace();
			Handler handler = PlayerApp.handler;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			String newPassword = newPasswordField.getText().toString();
			String confirmPassword = confirmPasswordField.getText().toString();
			// Checks run in order and only the first failure is reported. Example: "abc" confirmed
			// as "abc" passes the empty check but fails the six-character rule.
			if (resetCode.equals("")) {
				PlayerApp.showDialog(ResetForgotPasswordActivity.this, "", StringUtils.replaceField(getString(R.string.public_err_field_required), "field", getString(R.string.profile_lbl_code_reset_password)));
			} else if (newPassword.equals("")) {
				PlayerApp.showDialog(ResetForgotPasswordActivity.this, "", StringUtils.replaceField(getString(R.string.public_err_field_required), "field", getString(R.string.profile_lbl_new_password)));
			} else if (newPassword.length() < 6) {
				PlayerApp.showDialog(ResetForgotPasswordActivity.this, "", ViewUtils.getString(R.string.profile_err_password_invalid));
			} else if (newPassword.compareTo(confirmPassword) != 0) {
				PlayerApp.showDialog(ResetForgotPasswordActivity.this, "", ViewUtils.getString(R.string.profile_err_not_match_new_passwords));
			} else {
				String resetCodeText = resetCode;
				// Request parameters "1" and "forgot_password" pick the endpoint.
				ArrayList params = RequestParams.of("1", "forgot_password");
				try {
					JSONObject json = new JSONObject();
					json.put("reset_code", resetCodeText);
					json.put("new_password", newPassword);
					json.put("viewer_id", PreferenceStore.getInstance().getViewerId());
					ShopRequest.resetPassword(PlayerApp.getRequestQueue(this), params, json, null, ResetForgotPasswordActivity.this);
				} catch (JSONException e) {
					e.getMessage();
					e.fillInStackTrace();
					Handler handler = PlayerApp.handler;
				}
			}
			// Runs after every send click, whether validation failed or the request was sent.
			PlayerApp.hideProgress(ResetForgotPasswordActivity.this);
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request must come before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The dialog color background lets this activity look like a dialog over the previous
		// screen.
		getWindow().setBackgroundDrawableResource(R.color.Dialog);
		setContentView(R.layout.act_reset_forgot_password);

		messageView = (TextView) findViewById(R.id.txtMessage);
		String msg = getString(R.string.profile_lbl_use_code_reset_password);
		messageView.setText(msg);

		newPasswordField = (EditText) findViewById(R.id.edtNewPassword);
		confirmPasswordField = (EditText) findViewById(R.id.edtConfirmNewPassword);

		sendButton = (Button) findViewById(R.id.btnSend);

		cancelButton = (Button) findViewById(R.id.btnCancel);

		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		resetCode = getIntent().getStringExtra("reset_pass_code");
	}

}
