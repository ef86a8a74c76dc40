package com.taldedor.player.widget;

import app.book.StyledNode;

/**
 * The picture of a story page with its caption, laid out like an image block of a book.
 */
public class ImageElement extends BookImageBlock {

    public ImageElement(StyledNode content) {
        super(content);
    }
}
