/*
 * Once the animation ends, shows or removes the text view according to hideView and resets its
 * vertical translation to 0, leaving no slide offset behind.
 */
package com.taldedor.player.activity

import android.animation.Animator
import android.view.View
import android.widget.TextView

class VisibilityAnimatorListener(private val view: TextView, private val hideView: Boolean) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        view.visibility = if (!hideView) View.VISIBLE else View.GONE
        view.translationY = 0f
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
