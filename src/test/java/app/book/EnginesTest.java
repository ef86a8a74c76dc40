/*
 * Checks the stream cipher engine the book readers use, always initialised for decryption with
 * KEY, and IV when asked. The first test encrypts UTF-16LE text in one block and reads it back
 * byte by byte with a fresh engine; the second shows the keystream running on across processBytes
 * calls until init restarts it; the third compares a key-only init with HC128Engine given the same
 * key and a 16-byte zero IV.
 */
package app.book;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.HC128Engine;
import org.bouncycastle.crypto.StreamCipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;

/**
 * The stream ciphers of the book payloads, used as the readers use them: keyed with the
 * activation key and an IV, one byte at a time or in blocks, the keystream starting over at each
 * init.
 */
public class EnginesTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

    /**
     * A stream cipher XORs the same keystream whether it encrypts or decrypts, so the engine set
     * up here for decryption also serves to build the payloads.
     */
    private static StreamCipher keyed(StreamCipher cipher, boolean withIv) {
        CipherParameters params = new KeyParameter(KEY);
        if (withIv)
            params = new ParametersWithIV(params, IV);
        cipher.init(false, params);
        return cipher;
    }

    @Test
    public void version4PayloadDecryptsWithTheSameKeyAndIv() {
        byte[] text = "متن کتاب".getBytes(StandardCharsets.UTF_16LE);
        byte[] payload = new byte[text.length];
        // The assertion below shows the payload is not the text itself.
        keyed(new HC129Engine(), true).processBytes(text, 0, text.length, payload, 0);
        assertFalse(Arrays.equals(text, payload));

        // A fresh cipher per text, read byte by byte as BookParser reads it.
        StreamCipher reader = keyed(new HC129Engine(), true);
        byte[] plain = new byte[payload.length];
        // returnByte works one byte per call and must give the same bytes as one processBytes call
        // over the block.
        for (int i = 0; i < payload.length; i++)
            plain[i] = reader.returnByte(payload[i]);
        assertArrayEquals(text, plain);
    }

    @Test
    public void keystreamCarriesOverBetweenPayloadsUntilInitAgain() {
        byte[] zeros = new byte[32];
        byte[] whole = new byte[32];
        // XOR with zeros gives the keystream itself, so whole holds its first 32 bytes.
        keyed(new HC129Engine(), false).processBytes(zeros, 0, 32, whole, 0);

        StreamCipher cipher = keyed(new HC129Engine(), false);
        byte[] first = new byte[16];
        byte[] second = new byte[16];
        cipher.processBytes(zeros, 0, 16, first, 0);
        cipher.processBytes(zeros, 0, 16, second, 0);
        // The second 16-byte call picks up where the first stopped, so it equals bytes 16 to 31 of
        // whole.
        assertArrayEquals(Arrays.copyOfRange(whole, 16, 32), second);

        // Initialising the same engine again restarts its keystream, so the next 16 bytes equal
        // first.
        keyed(cipher, false);
        byte[] again = new byte[16];
        cipher.processBytes(zeros, 0, 16, again, 0);
        assertArrayEquals(first, again);
    }

    @Test
    public void aKeyAloneStandsForAnIvOfZeros() {
        byte[] zeros = new byte[16];
        byte[] keyOnly = new byte[16];
        byte[] zeroIv = new byte[16];
        keyed(new HC129Engine(), false).processBytes(zeros, 0, 16, keyOnly, 0);
        StreamCipher cipher = new HC128Engine();
        // The reference output: HC128Engine with the same key and an explicit 16-byte zero IV.
        cipher.init(false, new ParametersWithIV(new KeyParameter(KEY), new byte[16]));
        cipher.processBytes(zeros, 0, 16, zeroIv, 0);
        assertArrayEquals(zeroIv, keyOnly);
        assertEquals("HC-129", new HC129Engine().getAlgorithmName());
    }
}
