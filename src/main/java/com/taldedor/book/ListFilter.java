/*
 * Predicate deciding whether a given raw List item passes the filter.
 */
package com.taldedor.book;

import java.util.List;

public interface ListFilter {

    boolean accept(final List item);
}
