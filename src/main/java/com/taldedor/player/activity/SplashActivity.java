/*
 * Splash screen that does start-up housekeeping and then moves on after a short delay or as soon
 * as the screen is tapped. onCreate switches to full screen, shows the logo, clears expired cached
 * requests and old content files, and posts the navigation to run after 700 ms. The navigation
 * goes to the home screen when the login was skipped or the user is logged in, and otherwise to
 * the login screen with its skip button enabled. In both cases the splash finishes, and it
 * navigates only while it is not already finishing.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.ContentItem;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.UserUtils;

import app.resources.AnimRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import app.sync.RequestCache;

public class SplashActivity extends AvaaActivity implements View.OnClickListener {

    /**
     * Shared by the delayed post and the click handler, so whichever runs first navigates.
     */
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks on the Runnable itself; after finish() the isFinishing check makes any later
            // run do nothing, so navigation happens once.
            synchronized (this) {
                if (!isFinishing()) {
                    if (PreferenceStore.getInstance().isLoginSkipped() || !UserUtils.isLoggedOut()) {
                        Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        // Tells the login screen to offer skipping, matching the isLoginSkipped
                        // preference checked above.
                        intent.putExtra("showSkipButton", true);
                        startActivity(intent);
                    }
                    overridePendingTransition(AnimRes.fade_in, AnimRes.fade_out);
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // remove scheduled runnable, if any
        getWindow().getDecorView().removeCallbacks(navigateRunnable);
        // run it now
        getWindow().getDecorView().post(navigateRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_splash);

        findViewById(ViewIds.imgLogosplash).setVisibility(
                android.view.View.VISIBLE);

        new RequestCache().clearExpired();

        ContentItem.deleteOldFiles();

        // Posted on the decor view so onClick can remove this exact pending callback and run it at
        // once instead.
        getWindow().getDecorView().postDelayed(navigateRunnable, 700);


        ArabicText.applyDefaultFontToActivity(this);

    }
}
