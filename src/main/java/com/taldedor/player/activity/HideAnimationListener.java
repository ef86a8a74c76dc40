/*
 * When the animation it listens to ends, hides the activity's lendLayout and resets its horizontal
 * translation to zero, so the layout sits unshifted next time.
 */
package com.taldedor.player.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimationListener extends AnimatorListenerAdapter {
    final ReadActivity activity;

    HideAnimationListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.lendLayout.setVisibility(View.GONE);
        activity.lendLayout.setTranslationX(0);
    }
}
