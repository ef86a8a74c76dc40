/*
 * Contract for a block that performLayout positions and render draws. getElementAt maps a point to
 * a Selectable, and other methods expose the glyphs, height, direction and justification.
 */
package com.taldedor.player.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public interface Selection {
	public Selectable getElementAt(float x, float y);
	
	public float getHeight();
	public void render(Canvas canvas);
	public float getTop();
	public void performLayout(int left ,int top, int width, float height, int padding, boolean translucent, Paint textPaint);
	public boolean getJustification();
	public int getDirection();
	public List getGlyphs();
}
