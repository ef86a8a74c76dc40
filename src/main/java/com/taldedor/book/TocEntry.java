/*
 * Holds one table-of-contents entry: its title, nesting level, order, and the page range it spans.
 */
package com.taldedor.book;

public class TocEntry {

    public int startPage;

    public int endPage;
    public String title;
    public int level;
    public int order;

    public TocEntry() {}

    public int getEndPage() {
        return endPage;
    }

    public int getStartPage() {
        return startPage;
    }
}
