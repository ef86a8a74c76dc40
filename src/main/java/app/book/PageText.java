/*
 * Decrypted word text with the page and index of its entry record; the constructor leaves link
 * null.
 */
package app.book;

public class PageText {
    public String text;
    public short page;
    public short index;

    public com.taldedor.player.widget.Glyph link;

    PageText(String text, short page, short index) {
        this.text = text;
        this.page = page;
        this.index = index;
    }
}
