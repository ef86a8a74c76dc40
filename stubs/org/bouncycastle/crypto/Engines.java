// Stands in for org.bouncycastle.crypto.Engines, the holder of the two stream cipher engines the book
// readers import under that name; no Bouncy Castle release has it (the library's engines live in
// org.bouncycastle.crypto.engines).
package org.bouncycastle.crypto;

/**
 * The stream ciphers of the book payloads. A reader picks HC129Engine for files of format version 4
 * and later and HC128Engine for older ones, keys it with the activation key (and, for texts and
 * blocks, a 16-byte IV), and decrypts by applying the keystream, just as it was encrypted.
 */
public final class Engines {
    private Engines() {
    }

    /**
     * HC-128 as Bouncy Castle implements it.
     */
    public static class HC128Engine extends org.bouncycastle.crypto.engines.HC128Engine {
    }

    /**
     * The engine of format version 4 and later. Its readers key it and use it exactly as
     * HC128Engine: a 128-bit key with an optional IV of up to 128 bits, a keystream that starts
     * over at each init and reset and carries on across calls, returnByte and processBytes mixing
     * it into the data. Nothing in the app distinguishes its keystream from that of HC-128, so it
     * is the HC-128 keystream under the name of the newer format; writers of version-4 files use
     * the same.
     */
    public static class HC129Engine extends org.bouncycastle.crypto.engines.HC128Engine {
        @Override
        public String getAlgorithmName() {
            return "HC-129";
        }
    }
}
