/*
 * Parses and searches a styled text node: a 2-byte kind followed by one serialized TextLine.
 * Unlike TextNode, both constructors mark the node inactive. data is filled only by the second
 * constructor, and neither constructor sets style. search records each occurrence in the line and
 * advances the shared counter by exactly one.
 */
package app.book;

import android.util.Pair;

import app.style.TextStyle;

import com.taldedor.book.SearchResult;
import com.taldedor.book.TocEntry;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class StyledNode extends SearchNode {
    public PayloadBlock data;
    public TextStyle style;
    public short kind;
    public TextLine text;

    StyledNode(byte[] data) throws IOException {
        ByteArrayInputStream s = new ByteArrayInputStream(data);
        DataInputStream d = new DataInputStream(s);
        this.kind = FileParser.readShortLE(d);
        // Everything after the 2-byte kind is the line record.
        data = FileParser.readBytes(d, data.length - 2);
        this.text = new TextLine(data, this);
        super.setActive(false);
    }

    @Override
    int search(String searchString, int chapter, int matches, List matchesList) {
        if (this.text != null) {
            Pair hit = this.text.findText(searchString, 0);
            // Each hit becomes a result whose order is this node's counter value; the next search
            // resumes at the hit start plus hit.second.
            while (hit != null) {
                TocEntry match = new SearchResult(chapter, matches);
                match.level = chapter;
                match.order = matches;
                match.title = this.text.getKey();
                match.startPage = (Integer) hit.first;
                match.endPage = (Integer) hit.second;
                matchesList.add(match);
                hit = this.text.findText(searchString, (Integer) hit.first + (Integer) hit.second);
            }
        }
        // Returns one more than it received whether or not anything matched, so each node takes
        // one order slot.
        return matches + 1;
    }

    StyledNode(byte[] t, TextLine text) {
        this.kind = (short) 0;
        // Wraps the raw bytes with code and flags 0; the line is used as given, not parsed from
        // these bytes.
        this.data = new PayloadBlock((short) 0, t, (byte) 0);
        this.text = text;
        super.setActive(false);
    }
}
