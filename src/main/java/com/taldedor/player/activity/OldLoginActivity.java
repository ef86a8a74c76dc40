/*
 * A username and password login screen. Both fields must be non-empty; then the viewer id and
 * credentials are sent as JSON through ShopRequest.login, and LoginCallback handles the reply. The
 * other buttons open the forgot-password or registration screens. onResume sends any non-guest
 * session straight to HomeActivity. A HelpView with the login help is built in onCreate and takes
 * back presses while it has more than one child.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ui.HelpView;
import com.taldedor.player.PreferenceStore;
import core.ShopRequest;
import network.RequestParams;
import utils.SessionUtils;
import utils.ViewUtils;

import ir.faraketab.player.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OldLoginActivity extends AvaaActivity {
	EditText usernameField;
	private EditText passwordField;
	private Button loginButton;
	private Button registerButton;
	private Button forgotPassButton;
	private HelpView helpView;

	@Override
	public void onBackPressed() {
		// A back press closes the help overlay first and only leaves the screen when the overlay
		// has at most one child.
		if (helpView.getChildCount() > 1) helpView.dismiss();
		else super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		String username = usernameField.getText().toString();
		String password = passwordField.getText().toString();

		if (v == loginButton) {
			// matches("") is true only for an empty string, so input made of spaces passes this
			// check.
			if (username.matches("")) {
				PlayerApp.showDialog(this, "", getString(R.string.profile_err_mobile_can_not_be_blank));
			} else if (password.matches("")) {
				PlayerApp.showDialog(this, "", getString(R.string.profile_err_password_can_not_be_blank));
			} else {
				LoginCallback loginCallback = new LoginCallback(this);

				// Request parameters "1" and "login" pick the endpoint for ShopRequest.
				ArrayList params = RequestParams.of("1", "login");

				JSONObject json = new JSONObject();
				try {
					json.put("viewer_id", PreferenceStore.getInstance().getViewerId());
					json.put("username", username);
					json.put("password", password);

					ShopRequest.login(PlayerApp.getRequestQueue(this), params, json, null, loginCallback);
				} catch (JSONException e) {
					e.getMessage();
					e.fillInStackTrace();
					Handler handler = PlayerApp.handler;

				}
			}

		} else if (v == forgotPassButton) {
			Intent forgotPass = new Intent(this, ForgotPasswordActivity.class);
			startActivity(forgotPass);
		} else if (v == registerButton) {
			Intent registerTab = new Intent(this, RegisterActivity.class);
			startActivity(registerTab);
		}
		// Runs after every click, including clicks that failed validation or only opened another
		// screen.
		PlayerApp.hideProgress(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		// Incoming slide animation. onPause uses the opposite pair of animations.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		usernameField = (EditText) findViewById(R.id.edtUsername);
		passwordField = (EditText) findViewById(R.id.edtPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);
		registerButton = (Button) findViewById(R.id.btnRegister);
		forgotPassButton = (Button) findViewById(R.id.btnForgotPass);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotPassButton.setOnClickListener(this);

		ViewUtils.applyFont(this, "IRANSansMobile.ttf");

		helpView = new HelpView(this);
		helpView.setMessage(getString(R.string.profile_hlp_login_layout));
		// The help overlay cannot be closed by touch, only through onBackPressed.
		helpView.setDismissible(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a session that is not a guest leaves this screen for
		// HomeActivity, with CLEAR_TOP closing activities above an existing HomeActivity.
		if (!SessionUtils.isGuest()) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
