/*
 * Hosts the mobile login form fragment in a scroll view, with an optional skip button that records
 * the skip and opens the home screen. The activity slides in on create and slides out on pause,
 * returns result code 1270 when back is pressed, and on each resume opens the home screen with
 * CLEAR_TOP once the user is no longer logged out.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.fragment.LoginFormFragmentMobile;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.UserUtils;

import app.resources.AnimRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * host of {@link LoginFormFragmentMobile}
 */
public class LoginActivity extends AvaaActivity {
    ScrollView scrollView;
    TextView skipButton;

    /**
     * Scrolls after a 100 ms delay. Nothing happens if scrollView was never found, which is the
     * case when the container is missing.
     */
    public void scrollToTop(){
        if (scrollView != null) {
            scrollView.postDelayed(() -> scrollView.scrollTo(0, 0),100);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the superclass handles back, so the caller receives 1270 when
        // the activity closes.
        setResult(1270);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_login);
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        if (findViewById(ViewIds.lytContainer) != null) {
            // On recreation the fragment manager restores the form fragment, so a second one is
            // not added.
            if (savedInstanceState == null) {
                Fragment fragment = new LoginFormFragmentMobile();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(ViewIds.lytContainer, fragment);
                transaction.commit();
            }
            scrollView=findViewById(ViewIds.scrollView);
        }
        // Looked up outside the container check, so the layout must contain btnSkip even when the
        // container is absent.
        skipButton = findViewById(ViewIds.btnSkip);
        // Hidden unless the caller passes showSkipButton as true.
        skipButton.setVisibility(getIntent().getBooleanExtra("showSkipButton", false) ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(view -> {
            // The skip flag is stored before home opens with the addBoughtBooks extra, and login
            // then finishes so back does not return here.
            PreferenceStore.getInstance().setLoginSkipped(true);
            Intent i = new Intent(LoginActivity.this, HomeActivity.class);
            i.putExtra("addBoughtBooks", true);
            startActivity(i);
            finish();
        });
        skipButton.setTypeface(ArabicText.loadTypeface("IRANSansX-Regular.ttf"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the transition in onPause applies the slide-out animation when another screen
        // covers this one.
        overridePendingTransition(AnimRes.slide_in_right,AnimRes.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, including a return to this screen, home is started with CLEAR_TOP once
        // the user is logged in; this activity does not finish itself here.
        if(!UserUtils.isLoggedOut()) {
            Intent i = new Intent(this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
}
