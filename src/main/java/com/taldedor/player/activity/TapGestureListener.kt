/*
 * Turns taps on the audio player's chapter list into playback of the tapped chapter, with a
 * special case for car mode while the app area is wider than tall. There a touch with the controls
 * hidden collapses the cover and cancels the pending hideRunnable instead of choosing a chapter.
 * Only a tap with the controls shown plays an item, and onDown always returns false.
 */
package com.taldedor.player.activity

import android.view.GestureDetector
import android.view.MotionEvent
import com.taldedor.player.utils.ScreenUtils

class TapGestureListener(private val activity: AudioPlayerActivity) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        if (activity.isCarMode && ScreenUtils.getAppScreenHeight() < ScreenUtils.getAppScreenWidth() && !activity.isControlsShown) {
            activity.collapseCover()
            activity.mainHandler.removeCallbacks(activity.hideRunnable)
        }

        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (activity.isCarMode && ScreenUtils.getAppScreenHeight() < ScreenUtils.getAppScreenWidth()) {
            if (!activity.isControlsShown) {
                activity.collapseCover()
                activity.mainHandler.removeCallbacks(activity.hideRunnable)
            } else {
                // Touch coordinates are looked up in the list, and a position of -1 (no adapter
                // position) is skipped.
                val childView = activity.binding.rvChapter.findChildViewUnder(e.x, e.y)
                if (childView != null) {
                    val position = activity.binding.rvChapter.getChildAdapterPosition(childView)
                    if (position != -1)
                        activity.playItem(position)
                }
            }
            return true
        }

        // Outside the car-mode wide case any tap on a row plays it, whether or not the controls
        // are shown.
        val childView = activity.binding.rvChapter.findChildViewUnder(e.x, e.y)
        if (childView != null) {
            val position = activity.binding.rvChapter.getChildAdapterPosition(childView)
            if (position != -1) {
                activity.playItem(position)
            }
        }

        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}
