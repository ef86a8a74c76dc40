package com.taldedor.player.utils

import android.transition.ChangeBounds
import android.transition.ChangeTransform
import android.transition.TransitionSet

/**
 * The shared-element transition of the pages of a bottom sheet: the shared views move and resize
 * into their place on the incoming page, all at once.
 */
class BottomSheetSharedTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
    }
}
