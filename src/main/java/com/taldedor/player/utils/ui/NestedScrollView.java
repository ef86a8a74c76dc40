/*
 * Each constructor passes straight to the matching androidx NestedScrollView constructor, so the
 * view scrolls exactly like the library view under the app's own class name.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll container of the app's long screens.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
