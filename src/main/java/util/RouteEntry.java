package util;

/**
 * A link route: the regular expression a link must match, and the screen that opens it.
 */
public class RouteEntry {
    public final String pattern;
    public final Class<?> target;

    public RouteEntry(String pattern, Class<?> target) {
        this.pattern = pattern;
        this.target = target;
    }
}
