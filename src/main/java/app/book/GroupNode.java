/*
 * Parses a block of serialized text lines into child TextLines and searches them one by one. The
 * constructor first reads the byte length of an entry table and then one 12-byte entry per child.
 * Only after the whole table does it read each child's bytes, in the same order. search gives
 * every child the next value of the running counter that PageContents.collectMatches passes in.
 */
package app.book;

import android.util.Pair;

import com.taldedor.book.SearchResult;
import com.taldedor.book.TocEntry;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupNode extends SearchNode {
    private List children;

    GroupNode(byte[] data) throws IOException {
        this.children = new ArrayList();
        ByteArrayInputStream s = new ByteArrayInputStream(data);
        DataInputStream d = new DataInputStream(s);
        // This is the byte length of the entry table, not a child count: each entry is 12 bytes,
        // so 36 yields three children.
        int size = FileParser.readIntLE(d);
        ArrayList lengths = new ArrayList();

        for (int i = 0; i < size / 12; i++) {
            // The 8-byte field ahead of each length is read only to move past it; its value is
            // dropped.
            FileParser.readLongLE(d);
            lengths.add(FileParser.readIntLE(d));
        }

        // Child records follow the table back to back, so each length decides where the next
        // record begins.
        for (Object length : lengths) {
            data = FileParser.readBytes(d, (Integer) length);
            this.children.add(new TextLine(data, this));
        }
    }

    @Override
    int search(String searchString, int chapter, int matches, List matchesList) {
        for (Object child : this.children) {
            TextLine line = (TextLine) child;

            if (line != null) {
                Pair hit = line.findText(searchString, 0);
                while (hit != null) {
                    TocEntry match = new SearchResult(chapter, matches);
                    match.level = chapter;
                    match.order = matches;
                    match.title = line.getKey();
                    match.startPage = (Integer) hit.first;
                    match.endPage = (Integer) hit.second;
                    matchesList.add(match);
                    // The next search resumes at the hit start plus hit.second, so every
                    // occurrence in the line is recorded.
                    hit = line.findText(searchString, (Integer) hit.first + (Integer) hit.second);
                }
            }
            // The counter advances for every child, with or without hits, so order values follow
            // child positions.
            ++matches;
        }
        return matches;
    }

    public List<TextLine> getChildren() {
        return Collections.unmodifiableList(this.children);
    }

    GroupNode(TextLine line) {
        this.children = new ArrayList(1);
        this.children.add(line);
    }
}
