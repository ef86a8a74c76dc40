/*
 * Checks static lookups on MediaFormat and ProductState: a file name to a format, a numeric code
 * to an extension or a state, and server-supplied type names taking the place of built-in ones.
 */
package com.taldedor.player.data_access.structure;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a file, a code and a state map to the formats and states the shop shows. */
@RunWith(RobolectricTestRunner.class)
public class ProductFormatsTest {
    @Test
    public void filesAreKnownByTheirExtension() {
        // The match ignores the directory and the case of the extension, so "/books/Harbour.EPUB"
        // still gives TEXT_EPUB.
        assertEquals(MediaFormat.TEXT_EPUB, MediaFormat.fromFileName("/books/Harbour.EPUB"));
        assertEquals(MediaFormat.TEXT_PDF, MediaFormat.fromFileName("harbour.pdf"));
        assertEquals(MediaFormat.AUDIO_MP3, MediaFormat.fromFileName("chapter-1.mp3"));
        assertEquals("epub", MediaFormat.getExtension(10));
    }

    /**
     * A code with no format throws rather than giving back null or a default.
     */
    @Test(expected = IllegalArgumentException.class)
    public void anUnknownCodeIsRefused() {
        MediaFormat.fromCode(999);
    }

    @Test
    public void namesFromTheServerOverrideTheBuiltInOnes() {
        HashMap<Integer, String> names = new HashMap<>();
        names.put(100, "Audio book");
        MediaFormat.registerTypeNames(names);
        assertEquals("Audio book", MediaFormat.getTypeName(100));
    }

    @Test
    public void aCombinedStateCodeCountsAsReady() {
        assertEquals(ProductState.COMING_SOON, ProductState.fromCode(8));
        assertEquals(ProductState.READY, ProductState.fromCode(3));
        // Pins the enum at exactly four states, so adding a state fails this test.
        assertEquals(ProductState.values().length, 4);
    }
}
