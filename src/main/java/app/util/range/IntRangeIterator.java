/*
 * Walks from start toward end by step, counting up when step is positive and down otherwise, and
 * yields end itself only when a step lands on it exactly.
 */
package app.util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 */
public final class IntRangeIterator extends IntIterator {

    private final int step;

    private final int end;

    private boolean hasMore;

    private int next;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        if (step > 0 ? start <= end : start >= end) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        if (this.hasMore) {
            next = start;
        } else {
            next = end;
        }
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public int nextInt() {
        int value = next;
        if (value == end) {
            if (!hasMore) throw new NoSuchElementException();
            hasMore = false;
        } else if (step > 0 ? (long) value + step > end : (long) value + step < end) {
            hasMore = false;
            next = end;
        } else {
            next += step;
        }
        return value;
    }
}
