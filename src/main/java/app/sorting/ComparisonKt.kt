/*
 * Compares two values by a list of selectors, with nulls ordered first.
 */
package app.sorting

@Suppress("UNCHECKED_CAST")
fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int =
    when {
        // Identical references, two nulls included, are equal; otherwise null sorts first, e.g.
        // (null, 3) gives -1.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any>).compareTo(b)
    }

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
    NaturalOrderComparator as Comparator<T>

fun <T> compareBy(first: T, second: T, vararg selectors: (T) -> Comparable<*>?): Int {
    require(selectors.size > 0)
    return compareBySelectors(first, second, selectors)
}

private fun <T> compareBySelectors(first: T, second: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    // The first non-zero selector result decides; all ties give 0.
    for (sel in selectors) {
        val v1 = sel(first)
        val v2 = sel(second)
        val r = compareNullable(v1, v2)
        if (r != 0) return r
    }
    return 0
}
