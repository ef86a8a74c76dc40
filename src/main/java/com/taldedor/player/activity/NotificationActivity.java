package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.activity.fragment.NotificationContentFragment;
import com.taldedor.player.activity.fragment.NotificationListFragment;

import app.resources.AnimRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * This activity shows notifications as list
 */
public class NotificationActivity extends AvaaActivity {

    Boolean fromNotification = false;
    Boolean fromHome = false;

    /**
     * When opened from home, back always finishes. Otherwise, when the back stack holds at most 1
     * entry, an activity opened from a notification starts its parent with CLEAR_TOP, or just
     * finishes if no parent is declared. Above 1, the back stack is popped instead.
     */
    @Override
    public void onBackPressed() {
        if (fromHome)
            this.finish();
        else {
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                if (fromNotification) {
                    Intent intent = NavUtils.getParentActivityIntent(this);
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                } else super.finish();

            } else
                getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.act_notifications);
        FragmentManager manager = getSupportFragmentManager();
        // The list fragment is always added first, and a requested notification replaces it in the
        // same container. If open_notification is present but not an int, the id is 0. On
        // recreation the fragment manager restores them, so none is added again.
        if (savedInstanceState == null) {
            Fragment fragment = new NotificationListFragment();
            FragmentTransaction trans = manager.beginTransaction();
            trans.add(ViewIds.lytFragmentContainer, fragment);
            trans.addToBackStack(null);
            trans.commit();
            Intent intent = getIntent();
            if(intent != null && intent.hasExtra("open_notification")) {
                int notificationId = intent.getIntExtra("open_notification", 0);
                fragment = new NotificationContentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("notification_id", notificationId);
                fragment.setArguments(bundle);
                trans = manager.beginTransaction();
                trans.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right, AnimRes.slide_in_right, AnimRes.slide_out_left);
                trans.replace(ViewIds.lytFragmentContainer, fragment);
                trans.addToBackStack(null);
                trans.commit();
            }
        }
        // These flags are read after the fragments are set up, and onBackPressed depends on them.
        fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        fromHome = getIntent().getBooleanExtra("isFromHome", false);
    }

}
