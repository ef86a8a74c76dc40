/*
 * A Scroller that multiplies each startScroll duration by a settable scale and truncates the
 * result to an int. The scale starts at 1.0, so 250 ms stays 250 ms until setScale(0.5) makes it
 * 125 ms.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
	private double	scale	= 1.0;

	public ScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
	}

}
