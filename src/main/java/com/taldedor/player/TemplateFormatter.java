/*
 * Replaces each {key} placeholder in a text with the string stored under that key in the map given
 * at construction, and copies other characters unchanged.
 */
package com.taldedor.player;

import java.util.Map;

public class TemplateFormatter {
    private final Map values;

    public TemplateFormatter(final Map values) {
        this.values = values;
    }

    public String format(final String inText) {
        final StringBuilder outText = new StringBuilder();
        final char[] inChars = inText.toCharArray();
        int i = 0;
        // The loop stops before the last character, which is added after it. For {n: "5"}, "a{n}b"
        // gives "a5b", and a key missing from the map adds the text null.
        while (i < inChars.length - 1) {
            if (inChars[i] != '{') {
                outText.append(inChars[i]);
            } else {
                i++;
                int j = i;
                while (inChars[j] != '}')
                    j++;
                outText.append((String) values.get(inText.substring(i, j)));
                i = j;
            }
            i++;
        }
        if (i < inChars.length) // to add last char
            outText.append(inChars[i]);
        return outText.toString();
    }
}
