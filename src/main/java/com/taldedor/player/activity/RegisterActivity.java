/*
 * Hosts either registration or account activation. With both "msg" and "data" extras it shows an
 * ActivationFragment that gets those and "btn_skip_title" as arguments; otherwise it shows a
 * RegisterFragment. Both use the tag "register_activation_fragment". A result for request code 123
 * reloads the activation fragment. Back either finishes this screen or goes to login or home.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import fragments.ActivationFragment;
import fragments.RegisterFragment;
import utils.SessionUtils;

import ir.faraketab.player.R;

public class RegisterActivity extends AvaaActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 123) {
			// The cast expects the fragment under the shared tag to be an ActivationFragment when
			// the result arrives.
			ActivationFragment fragActivation = (ActivationFragment) getSupportFragmentManager().findFragmentByTag("register_activation_fragment");
			String tag = ActivationFragment.TAG;
			fragActivation.reload();
		}
	}

	@Override
	public void onBackPressed() {
		// A non-empty skip title just finishes, returning to whatever screen started this one.
		if (getIntent().getStringExtra("btn_skip_title") != null && !getIntent().getStringExtra("btn_skip_title").equals("")) {
			finish();
		} else {
			// Guests go back to LoginActivity and signed-in users to HomeActivity, with CLEAR_TOP
			// closing the screens above it.
			Intent intent = SessionUtils.isGuest() ? new Intent(this, LoginActivity.class) : new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_register);

		Fragment frag;
		if (getIntent().hasExtra("msg") && getIntent().hasExtra("data")) {
			frag = new ActivationFragment();
			Bundle args = new Bundle();
			args.putString("msg", getIntent().getStringExtra("msg"));
			args.putString("data", getIntent().getStringExtra("data"));
			args.putString("btn_skip_title", getIntent().getStringExtra("btn_skip_title"));
			frag.setArguments(args);
		} else {
			frag = new RegisterFragment();
		}

		// Create new fragment
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace with the tag is what lets onActivityResult find the fragment again.
		transaction.replace(R.id.lytFragmentContainer, frag, "register_activation_fragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
