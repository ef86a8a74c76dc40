/*
 * Holds the glyphs of one line and draws them. It derives a line bidi level and a text string, and
 * caches each on first use, so glyphs added to the mutable list afterwards leave both stale. Level
 * 0 is drawn as one string from the start x; other levels place each glyph at its own left and
 * bottom. An empty line throws in getStartX, getBaselineY, getFirstGlyph and getLastGlyph.
 */
package com.taldedor.player.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TextLine2 {
	private int			level;
	private List		glyphs;
	private float		offsetX;
	public String		text;

	public TextLine2() {
		super();
		offsetX = 0;
		text = null;
		level = -1;
		glyphs = new ArrayList();
	}

	private float getBaselineY() {
		return ((Glyph) glyphs.get(0)).getBottom();
	}

	/**
	 * Only a first glyph at level exactly 1 starts from the last glyph's left; levels 0, 2 and
	 * above start from the first glyph.
	 */
	private float getStartX() {
		if (((Glyph) glyphs.get(0)).getBidiLevel() == 1) {
			return getLastGlyph().getLeft();
		} else {
			return getFirstGlyph().getLeft();
		}
	}

	public List getGlyphs() {
		return glyphs;
	}

	public Glyph getLastGlyph() {
		return (Glyph) glyphs.get(glyphs.size() - 1);
	}

	/**
	 * Uses the level of the first glyph that is not mirrored. If every glyph is mirrored, or the
	 * line is empty, the level is 0.
	 */
	public int getLevel() {
		if (level == -1) {
			for (Glyph glyph : (List<Glyph>) glyphs) {
				if (!glyph.isMirrored()) {
					level = glyph.getBidiLevel();
					break;
				}
			}
			if (level == -1) {
				level = 0;
			}
		}
		return level;
	}

	public Glyph getFirstGlyph() {
		return (Glyph) glyphs.get(0);
	}

	public String getText() {
		if (text == null) {
			text = "";
			Character c;
			for (Glyph glyph : (List<Glyph>) glyphs) {
				c = glyph.getDisplayChar();
				text += c;
			}
		}
		return text;
	}

	public int measureWidth(Paint paint) {
		float result = 0;
		for (Glyph glyph : (List<Glyph>) glyphs) {
			// The running sum is kept as a float and rounded up once at the end. For example,
			// two 2.6 px glyphs give 6.
			result += paint.measureText(glyph.getChar().toString());
		}
		return (int) Math.ceil(result);
	}

	/**
	 * drawPosText takes x,y pairs, so three glyphs fill six floats. Both branches draw the display
	 * characters built by getText.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if (getLevel() == 0) {
			canvas.drawText(getText(), getStartX(), getBaselineY(), paint);
		} else {
			float[] positions = new float[glyphs.size() * 2];
			int i = 0;
			for (Glyph glyph : (List<Glyph>) glyphs) {
				positions[i++] = glyph.getLeft();
				positions[i++] = glyph.getBottom();
			}
			canvas.drawPosText(getText(), positions, paint);
		}
	}
}
