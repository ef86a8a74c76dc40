package com.taldedor.book;

/**
 * A search hit: the page and the line (sentence) it is on. As for every search entry, startPage
 * and endPage carry the hit's offset and length within the line.
 */
public class SearchResult extends TocEntry {

    public int page;
    public int pageIndex;
    public int lineIndex;
    public int sentenceIndex;

    public SearchResult(int page, int line) {
        this.page = page;
        this.pageIndex = page;
        this.lineIndex = line;
        this.sentenceIndex = line;
    }

    public int getOffset() {
        return startPage;
    }

    public int getLength() {
        return endPage;
    }
}
