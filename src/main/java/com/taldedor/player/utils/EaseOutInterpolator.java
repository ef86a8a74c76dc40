/*
 * Maps progress f to 1-(1-f)², so 0.5 becomes 0.75, decelerating.
 */
package com.taldedor.player.utils;

import android.animation.TimeInterpolator;

public final class EaseOutInterpolator implements TimeInterpolator {
	@Override
	public float getInterpolation(float f) {
		return 1 - (1 - f) * (1 - f);
	}
}
