package com.taldedor.player.utils.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.taldedor.player.PreferenceStore
import com.taldedor.player.utils.EaseOutInterpolator

/**
 * Handles open/close animations for the side navigation drawer.
 *
 * Animates the `translationX` of the menu view and uses [DrawerLayout]
 * to open and close the drawer.
 */
class SideMenuAnimator(
    private val drawerLayout: DrawerLayout,
    private val lytMenu: View
) {
    /**
     * Read once at construction, so a later language switch keeps the old direction until a new
     * animator is created.
     */
    private val isRtl: Boolean = PreferenceStore.getInstance().isRtlLanguage

    /** Animate the menu open: slides in from the edge, then opens the drawer. */
    fun openMenu() {
        if (!drawerLayout.isDrawerOpen(lytMenu)) {
            // Starts one menu width off screen: positive for RTL, negative for LTR, e.g. width 300
            // gives -300f in LTR. A width of 0 before layout gives no visible slide.
            val start = if (isRtl) lytMenu.width.toFloat() else -lytMenu.width.toFloat()
            val end = 0f
            val anim = ObjectAnimator.ofFloat(lytMenu, "translationX", start, end).apply {
                duration = 500
                interpolator = EaseOutInterpolator()
            }
            anim.start()
            // Called right after start(), so the drawer opens while the slide is still running.
            drawerLayout.openDrawer(lytMenu)
        }
    }

    /** Animate the menu closed: slides out, then closes the drawer. */
    fun closeMenu() {
        if (drawerLayout.isDrawerOpen(lytMenu)) {
            val start = 0f
            val end = if (isRtl) lytMenu.width.toFloat() else -lytMenu.width.toFloat()
            val anim = ObjectAnimator.ofFloat(lytMenu, "translationX", start, end).apply {
                duration = 500
                interpolator = EaseOutInterpolator()
            }
            // Closing waits for the slide to finish. onAnimationEnd also fires on cancel, so the
            // drawer still closes.
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    drawerLayout.closeDrawer(lytMenu, false)
                    lytMenu.translationX = 0f
                }
            })
            anim.start()
        }
    }
}
