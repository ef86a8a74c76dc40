/*
 * Lays out a group node as a text block by passing each child line to layoutSentence in order.
 * Direction and justification come from the group node, and padding comes from PageLayout's shared
 * value.
 */
package com.taldedor.player.widget;

import app.book.GroupNode;

public class ParagraphBlock extends TextBlock {

    private GroupNode paragraph;

    public ParagraphBlock(GroupNode p) {
        paragraph = p;
    }

    @Override
    protected void generateGlyphs() {
        for (Object i : paragraph.getChildren())
            layoutSentence((app.book.TextLine) i);
    }

    @Override
    public int getDirection() {
        return paragraph.getDirection();
    }

    @Override
    protected int getHorizontalPadding() {
        return PageLayout.getHorizontalPadding();
    }

    @Override
    public boolean getJustification() {
        return paragraph.isJustified();
    }
}
