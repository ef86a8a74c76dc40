/*
 * Lays out one TextNode paragraph by passing its text to the inherited sentence layout. It takes
 * direction and justification from the node and horizontal padding from PageLayout.
 */
package com.taldedor.player.widget;

import app.book.TextNode;

public class ParagraphLayout extends TextBlock {
	private TextNode	node;

	public ParagraphLayout(TextNode node) {
		this.node = node;
	}

	@Override
	protected void generateGlyphs() {
		layoutSentence(node.text);
	}

	@Override
	public int getDirection() {
		return node.getDirection();
	}

	@Override
	protected int getHorizontalPadding() {
		return PageLayout.getHorizontalPadding();
	}

	@Override
	public boolean getJustification() {
		return node.isJustified();
	}
}
