/*
 * Represents one line of book text with its byte offset and size in the source, plus lists of word
 * and character ids read from a binary record. Three constructors cover parsing a record, building
 * from known fields, and wrapping plain page text from MuPdfPage. text is kept with zero-width
 * non-joiners turned into spaces, and key holds a shaped or raw form that nodes use as result
 * titles. findText searches a lowercased, letter-normalized copy of text.
 */
package app.book;

import android.util.Pair;


import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TextLine {
    public int end;
    private long extra;
    private int flagBits;
    private long endOffset;
    private List wordIds;
    private List charIds;
    private List marks;
    private List matches;
    public SearchNode parent;
    public int start;
    public String text;
    private long offset;
    private int size;
    private String key;

    TextLine(byte[] data, SearchNode parent) throws IOException {
        this.parent = parent;
        this.wordIds = new ArrayList();
        this.charIds = new ArrayList();
        this.marks = new ArrayList();
        this.matches = new ArrayList();
        ByteArrayInputStream s = new ByteArrayInputStream(data);
        DataInputStream d = new DataInputStream(s);
        this.offset = FileParser.readLongLE(d);
        this.size = FileParser.readIntLE(d);
        // endOffset is exclusive: offset 100 and size 50 give 150.
        this.endOffset = this.offset + (long) this.size;
        this.extra = FileParser.readLongLE(d);
        this.flagBits = FileParser.readIntLE(d);
        int wordCount = FileParser.readShortLE(d);

        int length;
        int i;
        for (i = 0; i < wordCount; ++i) {
            this.wordIds.add(FileParser.readShortLE(d));
        }

        // A second count, for the character id list that follows the word ids.
        int j = FileParser.readShortLE(d);

        for (i = 0; i < j; ++i) {
            this.charIds.add(FileParser.readShortLE(d));
        }

        // 28 covers the fixed fields read above (8+4+8+4 plus the two 2-byte counts), and each id
        // takes 2 bytes. A 60-byte record with 3 word ids and 2 char ids leaves 60-28-6-4 = 22
        // bytes, which is 11 UTF-16 units.
        length = data.length - 28 - 2 * wordCount - 2 * j;
        data = FileParser.readBytes(d, length);
        this.text = new String(data, "UTF-16LE");
        this.normalizeText();
        // Shaped after normalization, so the key reflects the replaced spaces.
        this.key = ArabicText.shapeText(this.text);
        d.close();
    }

    private void normalizeText() {
        // U+200C, the zero-width non-joiner, becomes a space, which leaves the string length
        // unchanged.
        this.text = this.text.replace("\u200c", " ");
    }

    void addMatch(PageText match) {
        this.matches.add(match);
    }

    public int scaledLength(double ratio) {
        // Truncates toward zero: size 100 at ratio 0.333 gives 33.
        return (int) ((double) this.size * ratio);
    }

    public long scaledOffset(double ratio) {
        return (long) ((double) this.offset * ratio);
    }

    public int getSize() {
        return this.size;
    }

    public long getOffset() {
        return this.offset;
    }

    List<Short> getWordIds() {
        return Collections.unmodifiableList(this.wordIds);
    }

    List getCharIds() {
        return Collections.unmodifiableList(this.charIds);
    }

    public List getMatches() {
        return Collections.unmodifiableList(this.matches);
    }

    public SearchNode getParent() {
        return this.parent;
    }

    public String getKey() {
        return key;
    }

    Pair findText(String text, int start) {
        // Lowercases the text and maps Arabic kaf and yeh to Persian keheh and Farsi yeh on every
        // call; unlike MuPdfPage.searchPage, digits are not converted.
        String searchText = this.text.toLowerCase(Locale.US)
                .replace('\u0643', '\u06a9')
                .replace('\u064a', '\u06cc');
        return StringUtils.searchText(searchText, text, start);
    }

    public TextLine(long offset, int size, long flag, int flagBits, String text) {
        this.wordIds = new ArrayList();
        this.charIds = new ArrayList();
        this.marks = new ArrayList();
        this.matches = new ArrayList();
        this.flagBits = flagBits;
        this.size = size;
        this.extra = flag;
        this.offset = offset;
        this.endOffset = offset + (long) size;
        this.text = text;
        this.normalizeText();
        // Shaped from the argument before normalization, unlike in the parsing constructor.
        this.key = ArabicText.shapeText(text);
    }

    public TextLine(String text) {
        this.wordIds = new ArrayList();
        this.charIds = new ArrayList();
        this.marks = new ArrayList();
        this.matches = new ArrayList();
        // text is unshaped and normalized, while key keeps the string exactly as passed.
        this.text = ArabicText.unshapeText(text);
        this.normalizeText();
        this.key = text;
    }
}
