package app.book;

import java.util.List;

/**
 * Base of searchable page content. Nodes start active.
 */
public abstract class SearchNode {
    int position;
    boolean active = true;

    public int getPosition() {
        return this.position;
    }

    public boolean isActive() {
        return active;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setActive(boolean newActive) {
        this.active = newActive;
    }

    /**
     * The paragraph direction for layout: the position is -1 for right-to-left and -2 for
     * left-to-right text.
     */
    public int getDirection() {
        return this.position;
    }

    /**
     * Active nodes (the body text) are justified; inactive ones (captions, tag lines) are not.
     */
    public boolean isJustified() {
        return this.active;
    }

    /**
     * number is the order given to this node's first entries; the method returns the next unused
     * order.
     */
    abstract int search(String findText, int level, int number, List entries);
}
