/*
 * Represents one character of a source TextLine, read by index from its key string, together with
 * its box, bidi level and advance. The measure method takes the advance and text size from a
 * Paint, and setOrigin then turns them into a box. Call measure before setOrigin: otherwise both
 * values are still 0 and the box collapses to a point. Drawing uses the display character, which
 * is the mirror form at odd bidi levels. The three distance methods compare a point with the box's
 * centre, bottom edge or top edge.
 */
package com.taldedor.player.widget;

import arabic.ArabicShaper;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.book.TextLine;

import com.artifex.mupdf.fitz.Font;

public class Glyph implements Selectable {
	private float		bottom;
	private float		left;
	private float		right;
	private float		top;
	private int			bidiLevel;
	private Font		font;
	private float		advance;
	private TextLine	source;
	private int			index;
	private boolean		lineBreak;
	private TextLine2	line;
	private int			position;
	private float		textSize;
	private float		baseline;

	public Glyph(final TextLine source, final int index) {
		super();
		this.source = source;
		this.index = index;
	}

	public void setBidiLevel(final int bidiLevel) {
		this.bidiLevel = bidiLevel;
	}

	public void setRight(final float right) {
		this.right = right;
	}

	/**
	 * The advance is the Paint's width for this single character, measured alone, so it ignores
	 * shaping with neighbours.
	 */
	public void measure(Paint paint) {
		advance = paint.measureText(getChar().toString());
		textSize = paint.getTextSize();
	}

	public void setTop(final float top) {
		this.top = top;
	}

	public void setAdvance(float advance) {
		this.advance = advance;
	}

	public void setLine(TextLine2 line) {
		this.line = line;
	}

	/**
	 * Returns the squared distance, so no square root is taken, and comparing squared values keeps
	 * the same order. For example, a centre of (10, 20) and a point of (13, 24) give 9 + 16 = 25.
	 */
	public float distanceSquaredToCenter(float x, float y) {
		float centerX = (left + right) / 2;
		float centerY = (top + bottom) / 2;
		return (float) (Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));
	}

	public float distanceSquaredToBottom(float x, float y) {
		float centerX = (left + right) / 2;
		float centerY = bottom;
		return (float) (Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));
	}

	public float distanceSquaredToTop(float x, float y) {
		float centerX = (left + right) / 2;
		float centerY = top;
		return (float) (Math.pow(centerX - x, 2) + Math.pow(centerY - y, 2));
	}

	public float getBottom() {
		return bottom;
	}

	public Character getChar() {
		return source.getKey().charAt(index);
	}
	
	/**
	 * Same character as getChar, but an odd bidi level swaps a mirrored character for its mirror
	 * form.
	 */
	Character getDisplayChar() {
		Character c = source.getKey().charAt(index);
		// Only at an odd (right-to-left) bidi level is a mirrored character swapped for its mirror form.
		if ((getBidiLevel() & 1) == 1 && Character.isMirrored(c)) {
			c = ArabicShaper.mirror(c);
		}
		return c;
	}

	public float getHeight() {
		return getBottom() - getTop();
	}

	public float getLeft() {
		return left;
	}

	public int getBidiLevel() {
		return bidiLevel;
	}

	/**
	 * Reads source.text rather than the key string used by getChar, so both strings must be long
	 * enough for index.
	 */
	public Character getRawChar() {
		return source.text.charAt(index);
	}

	public float getRight() {
		return right;
	}

	public TextLine getSource() {
		return source;
	}

	public float getTop() {
		return top;
	}

	public float getAdvance() {
		return advance;
	}

	public TextLine2 getLine() {
		return line;
	}

	boolean isMirrored() {
		return Character.isMirrored(getChar());
	}

	public boolean isLineBreak() {
		return lineBreak;
	}

	/**
	 * A glyph whose left equals its right is treated as zero width and drawn at a y worked out
	 * from its box. Any other glyph is drawn with its baseline at the bottom minus the font
	 * descent.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if (getLeft() == getRight()) {
			// Zero-width glyph: centred vertically, or on the bottom if it joins
			float y = (getTop() + (getHeight() / 2));
			if (ArabicShaper.isJoining(getChar())) {
				y = getBottom();
			}
			canvas.drawText(getDisplayChar().toString(), getLeft(), y, paint);

		} else
			canvas.drawText(getDisplayChar().toString(), getLeft(), getBottom() - paint.getFontMetricsInt().descent, paint);
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	/**
	 * Builds the box from the stored advance and text size. For example, origin (5, 10), advance 8
	 * and text size 16 give left 5, top 10, right 13 and bottom 26.
	 */
	public void setOrigin(float x, float y) {
		setLeft(x);
		setTop(y);
		setRight(x + advance);
		setBottom(y + textSize);
	}

	public void setBounds(final float left, final float top, final float right, final float bottom) {
		setLeft(left);
		setTop(top);
		setRight(right);
		setBottom(bottom);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setBaseline(float baseline) {
		this.baseline = baseline;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setLineBreak(boolean lineBreak) {
		this.lineBreak = lineBreak;
	}

	public void setLeft(float left) {
		this.left = left;
	}
}
