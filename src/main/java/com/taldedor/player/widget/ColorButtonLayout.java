/*
 * Gives a LinearLayout a normal and a pressed background, read from layout attributes or set
 * later, and swaps between them from a touch listener. The swap happens only when both drawables
 * are set, and the listener never consumes events, so clicks and child touches still work.
 */
package com.taldedor.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.resources.StyleableResources;

public class ColorButtonLayout extends LinearLayout {
	
	private Drawable normalBackground;
	Drawable pressedBackground;
	
	public ColorButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before the listener is installed, which applies the normal
		// background again as the starting state.
		readAttributes(attrs);
		installTouchListener();
	}
	
	public ColorButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
		installTouchListener();
	}
	
	private void installTouchListener() {
		setBackground(getNormalBackground());
		setOnTouchListener((v, event) -> {
			if (normalBackground != null && pressedBackground != null) {
				// ACTION_MASK strips the pointer index bits so multi-touch events map to their
				// base action.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundDrawable(getPressedBackground());
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundDrawable(getNormalBackground());
						break;
				}
			}
			// Returning false leaves the event to the view's own handling, such as click
			// listeners.
			return false;
		});
	}
	
	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableResources.ColorButtonLayout, 0, 0);
		setNormalBackground(a.getDrawable(StyleableResources.ColorButtonLayout_normalBackground));
		setPressedBackground(a.getDrawable(StyleableResources.ColorButtonLayout_pressedBackground));
		a.recycle();
	}
	
	public Drawable getNormalBackground() {
		return normalBackground;
	}
	
	public Drawable getPressedBackground() {
		return pressedBackground;
	}
	
	public void setNormalBackground(Drawable background) {
		normalBackground = background;
		setBackground(background);
	}
	
	public void setNormalBackgroundResource(int resId) {
		// The drawable is resolved by applying it as the background and reading it back.
		setBackgroundResource(resId);
		normalBackground = getBackground();
	}
	
	public void setPressedBackground(Drawable background) {
		pressedBackground = background;
	}
	
	public void setPressedBackgroundResource(int resId) {
		// The resource is applied only to resolve it into a drawable; the previous background is
		// then restored so the view keeps its current look.
		Drawable old = getBackground();
		setBackgroundResource(resId);
		pressedBackground = getBackground();
		setBackground(old);
	}
	
	public void setEnable(boolean enable) {
	}
	
}
