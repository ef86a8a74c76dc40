/*
 * Animates a view's size. On each frame it interpolates the width and height linearly between
 * their start and end values, writes the results into the view's layout parameters, and requests a
 * new layout.
 */
package com.taldedor.player.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

	private View view;
	private float toHeight;
	private float fromHeight;
	private float toWidth;
	private float fromWidth;

	public ResizeAnimation(View view, float fromWidth, float fromHeight,
			float toWidth, float toHeight, int duration) {
		this.toHeight = toHeight;
		this.toWidth = toWidth;
		this.fromHeight = fromHeight;
		this.fromWidth = fromWidth;
		this.view = view;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, going from 100 to 300 at interpolatedTime 0.25 gives 150; the int casts
		// below drop any fraction.
		float height = (toHeight - fromHeight) * interpolatedTime + fromHeight;
		float width = (toWidth - fromWidth) * interpolatedTime + fromWidth;
		ViewGroup.LayoutParams p = view.getLayoutParams();
		p.height = (int) height;
		p.width = (int) width;
		view.requestLayout();
	}
}
