package com.taldedor.player;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/**
 * The message templates: each {key} is replaced by its value, positional keys as StringUtils.format
 * fills them.
 */
public class TemplateFormatterTest {
    @Test
    public void positionalValuesReplaceTheirKeys() {
        HashMap<String, String> values = new HashMap<>();
        values.put("0", "12:30");
        values.put("1", "3");
        assertEquals("skim 12:30 of 3 pages", new TemplateFormatter(values).format("skim {0} of {1} pages"));
    }

    @Test
    public void namedKeysAndAClosingKey() {
        HashMap<String, String> values = new HashMap<>();
        values.put("field", "5 days");
        assertEquals("active for 5 days", new TemplateFormatter(values).format("active for {field}"));
    }
}
