/*
 * Converts between byte arrays and lowercase hex strings, reads a big-endian unsigned 32-bit
 * value, and XORs zero-padded byte arrays.
 */
package com.taldedor.player.utils;

import java.util.Arrays;

public abstract class HexUtils
{
    public static String toHexString(byte[] bytes)
    {
        char[] digit = "0123456789abcdef".toCharArray();
        String hexChars = "";
        for (int j = 0; j < bytes.length; j++)
        {
            // Low nibble first, then the high one is prepended: 0xAB gives "b", then "ab"; masking
            // with 0xFF keeps negative bytes in 0..255.
            String c = digit[bytes[j] & 0x0F] + "";
            int v = bytes[j] & 0xFF;
            c = digit[v >> 4] + c;
            hexChars += c;
        }
        return hexChars;
    }

    public static long bytesToLong(byte[] bytes)
    {
        // Masking before shifting stops sign extension, so {0x80,0,0,1} gives 2147483649, not a
        // negative; needs at least four bytes and ignores any beyond.
        return (0xffL & (long) bytes[0]) << 24 | (0xffL & (long) bytes[1]) << 16 | (0xffL & (long) bytes[2]) << 8 | (0xffL & (long) bytes[3]);
    }

    private static byte[] padBytes(byte[] input, int length)
    {
        if (input.length < length)
        {
            byte[] result = new byte[length];
            Arrays.fill(result, (byte) 0);
            System.arraycopy(input, 0, result, 0, input.length);
            return result;
        }
        else
            return input;
    }

    public static byte[] hexToBytes(String key)
    {
        // Two chars per byte, so an odd trailing char is ignored; "ff" parses to 255 and casts to
        // -1.
        int len = key.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++)
        {
            bytes[i] = (byte) Integer.parseInt(key.substring(i * 2, i * 2 + 2), 16);
        }

        return bytes;
    }

    public static byte[] xorBytes(byte[] a, byte[] b)
    {
        byte[] result;
        byte[] aPadded, bPadded;

        int paddingNeeded = (a.length > b.length) ? a.length : b.length;
        aPadded = padBytes(a, paddingNeeded);
        bPadded = padBytes(b, paddingNeeded);

        result = new byte[aPadded.length];

        int i = 0;
        for (byte bytePadded : aPadded)
        {
            // Past the shorter input the padding is zero, so the longer one's bytes copy through:
            // {0x0F} with {0xF0,0x01} gives {0xFF,0x01}.
            result[i] = (byte) (bytePadded ^ bPadded[i]);
            i++;
        }

        return result;
    }
}
