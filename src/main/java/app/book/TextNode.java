/*
 * Parses and searches a plain text node: a 2-byte kind followed by one serialized TextLine, with
 * the node left active. search adds a result for each occurrence in the line, titled with the
 * line's key. It returns the counter plus one, so PageContents.collectMatches gives every node its
 * own order value.
 */
package app.book;

import android.util.Pair;

import com.taldedor.book.SearchResult;
import com.taldedor.book.TocEntry;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class TextNode extends SearchNode {
    public short kind;
    public TextLine text;

    TextNode(byte[] data) throws IOException {
        ByteArrayInputStream s = new ByteArrayInputStream(data);
        DataInputStream d = new DataInputStream(s);
        this.kind = FileParser.readShortLE(d);
        data = FileParser.readBytes(d, data.length - 2);
        this.text = new TextLine(data, this);
    }

    @Override
    int search(String searchString, int chapter, int matches, List matchesList) {
        if (this.text != null) {
            Pair hit = this.text.findText(searchString, 0);
            while (hit != null) {
                TocEntry match = new SearchResult(chapter, matches);
                match.level = chapter;
                match.order = matches;
                match.title = this.text.getKey();
                match.startPage = (Integer) hit.first;
                match.endPage = (Integer) hit.second;
                matchesList.add(match);
                // Resumes at the hit start plus hit.second so each occurrence is recorded once.
                hit = this.text.findText(searchString, (Integer) hit.first + (Integer) hit.second);
            }
        }
        return matches + 1;
    }

    /**
     * Takes a line that is already built, so this constructor does not set the line's parent.
     */
    TextNode(short k, TextLine textLine) {
        this.kind = k;
        this.text = textLine;
    }
}
