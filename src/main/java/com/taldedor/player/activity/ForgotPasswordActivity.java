/*
 * Runs the forgot-password flow inside a single fragment container. On first creation it adds a
 * ForgotPasswordFragment. A result for request code 123 is handed to the fragment tagged
 * "forgot_pass_code_fragment". Back navigation returns to LoginActivity instead of popping
 * fragments.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import fragments.ForgotPasswordCodeFragment;
import fragments.ForgotPasswordFragment;
import ir.faraketab.player.R;

public class ForgotPasswordActivity extends FragmentActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 123 is routed, and the cast expects a ForgotPasswordCodeFragment to be
		// attached under that tag when the result arrives.
		if (requestCode == 123) {
			ForgotPasswordCodeFragment fragCode = (ForgotPasswordCodeFragment) getSupportFragmentManager().findFragmentByTag("forgot_pass_code_fragment");
			fragCode.handleResult(ForgotPasswordCodeFragment.RESULT_KEY);
		}
	}

	@Override
    public void onBackPressed() {
		Intent intent = new Intent(this, LoginActivity.class);
		// super is not called, so the fragment back stack is never popped here. CLEAR_TOP closes
		// the activities above an existing LoginActivity in the task, which takes this screen off
		// the stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_forgot_password);

		// Create new fragment
		if (savedInstanceState != null) return;
		ForgotPasswordFragment frag = new ForgotPasswordFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.lytFragmentContainer, frag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
