/*
 * Copies the given display cutout mode onto the window layout parameters, without checking it.
 */
package com.taldedor.player.activity;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int layoutInDisplayCutoutMode) {
        lp.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
