/*
 * Holds an ordered list of search nodes and answers two questions about them: whether they span
 * any text, and which search hits they contain. findFirstHit and findLastHit find the outermost
 * nodes with non-empty text, and hasMatches compares their byte offsets once and caches the
 * answer. collectMatches passes a running counter through each node's search, so result order
 * values keep counting across nodes.
 */
package app.book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageContents {
    private final BookSource document;
    /**
     * Null until hasMatches first runs; after that, nodes added by addNode no longer change its
     * answer.
     */
    private Boolean hasMatchesCache;
    private List nodes = new ArrayList();

    PageContents(BookSource doc) {
        hasMatchesCache = null;
        document = doc;
    }

    /**
     * A TextNode or StyledNode qualifies when its line has a non-zero size, and a GroupNode when
     * any child does. Returns null when no node qualifies.
     */
    private SearchNode findFirstHit() {
        int count = getNodes().size();

        for (int i = 0; i < count; i++) {
            SearchNode node = getNodes().get(i);

            if (node instanceof TextNode && ((TextNode) node).text.getSize() > 0) {
                return node;
            }

            if (node instanceof StyledNode && ((StyledNode) node).text.getSize() > 0) {
                return node;
            }

            if (node instanceof GroupNode && !((GroupNode) node).getChildren().isEmpty()) {
                for (int j = 0; j < ((GroupNode) node).getChildren().size(); j++) {
                    if (((GroupNode) node).getChildren().get(j).getSize() > 0) {
                        return node;
                    }
                }
            }
        }

        return null;
    }

    private SearchNode findLastHit() {
        // Mirrors findFirstHit, scanning from the last node backwards.
        for (int i = getNodes().size() - 1; i >= 0; i--) {
            SearchNode node = getNodes().get(i);

            if (node instanceof TextNode && ((TextNode) node).text.getSize() > 0) {
                return node;
            }

            if (node instanceof StyledNode && ((StyledNode) node).text.getSize() > 0) {
                return node;
            }

            if (node instanceof GroupNode && ((GroupNode) node).getChildren().size() > 0) {
                for (int j = ((GroupNode) node).getChildren().size() - 1; j >= 0; j--) {
                    if (((GroupNode) node).getChildren().get(j).getSize() > 0) {
                        return node;
                    }
                }
            }
        }

        return null;
    }

    public void addNode(SearchNode node) {
        this.nodes.add(node);
    }

    public List<SearchNode> getNodes() {
        return Collections.unmodifiableList(this.nodes);
    }

    public BookSource getDocument() {
        return this.document;
    }

    // true when the first non-empty text starts before the last non-empty text ends; cached.
    public boolean hasMatches() {
        if (this.hasMatchesCache != null) {
            return this.hasMatchesCache.booleanValue();
        }
        // Stored as false before the work, so an empty node list caches false.
        this.hasMatchesCache = false;
        int count = getNodes().size();
        if (count > 0) {
            SearchNode res1 = findFirstHit();
            SearchNode res2 = findLastHit();
            // Nodes of other types, or no hit at all, leave start and end at 0, which gives false.
            long start = res1 instanceof TextNode ? ((TextNode) res1).text.getOffset() : 0;
            long end = 0;
            if (res1 instanceof StyledNode) {
                start = ((StyledNode) res1).text.getOffset();
            }

            if (res1 instanceof GroupNode && ((GroupNode) res1).getChildren().size() > 0) {
                // Uses the first child's offset even when a later child is the non-empty one.
                start = ((GroupNode) res1).getChildren().get(0).getOffset();
            }

            if (res2 instanceof TextNode) {
                end = ((TextNode) res2).text.getOffset() + ((long) ((TextNode) res2).text.getSize());
            }

            if (res2 instanceof StyledNode) {
                end = ((StyledNode) res2).text.getOffset() + ((long) ((StyledNode) res2).text.getSize());
            }

            if (res2 instanceof GroupNode && !((GroupNode) res2).getChildren().isEmpty()) {
                // The end comes from the last child with a non-zero size: offset 400 and size 50
                // give 450.
                for (int i = ((GroupNode) res2).getChildren().size() - 1; i >= 0; i--) {
                    if (((GroupNode) res2).getChildren().get(i).getSize() > 0) {
                        end = ((GroupNode) res2).getChildren().get(i).getOffset() + ((long) ((GroupNode) res2).getChildren().get(i).getSize());
                        break;
                    }
                }
            }

            // Example: a first hit at offset 100 and an end of 450 cache true; equal values, such
            // as both 0, cache false.
            this.hasMatchesCache = start < end;
        }

        return this.hasMatchesCache;
    }

    /**
     * Each node returns the counter advanced by its own entries, so order values continue across
     * nodes; text reaches each node unchanged.
     */
    public void collectMatches(String text, int chapter, List toc) {
        int i = 0;
        for (SearchNode node : getNodes()) {
            i = node.search(text, chapter, i, toc);
        }
    }
}
