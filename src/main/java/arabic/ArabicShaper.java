package arabic;

/**
 * Character helpers for drawing right-to-left text glyph by glyph: which characters join their
 * neighbours, and the mirror form of a mirrored character.
 */
public final class ArabicShaper {

    // Pairs of mirrored characters; each one maps to the other.
    private static final String MIRROR_PAIRS = "()[]{}<>\u00ab\u00bb\u2039\u203a\u2264\u2265\u2018\u2019\u201c\u201d\u2045\u2046\u207d\u207e\u208d\u208e\u2329\u232a\u3008\u3009\u300a\u300b\u300c\u300d\u300e\u300f\u3010\u3011\ufd3e\ufd3f";

    private ArabicShaper() {
    }

    /**
     * True for characters that connect to the following character: the joining Arabic letters
     * (basic and extended blocks and their presentation forms), the tatweel and the zero-width
     * joiner.
     */
    public static boolean isJoining(char c) {
        if (c == '\u200d' || c == '\u0640')
            return true;
        if (c == '\u0621')
            return false;
        return (c >= '\u0620' && c <= '\u064a')
                || (c >= '\u066e' && c <= '\u06d3')
                || (c >= '\u06fa' && c <= '\u06fc')
                || (c >= '\ufb50' && c <= '\ufdff')
                || (c >= '\ufe70' && c <= '\ufefc');
    }

    /**
     * The mirror form of a mirrored character, or the character itself when it has none.
     */
    public static char mirror(char c) {
        int i = MIRROR_PAIRS.indexOf(c);
        if (i < 0)
            return c;
        return MIRROR_PAIRS.charAt(i % 2 == 0 ? i + 1 : i - 1);
    }
}
