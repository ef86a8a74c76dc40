/*
 * Static byte helpers for reading tag data. Text is decoded through a named charset, with a
 * checked and a non-throwing variant. Zero terminators are located by aligned block search.
 * Unsigned and syncsafe integers are built by shifting masked bytes. Unsynchronisation is undone
 * in two passes: countUnsynchronisations sizes the output and removeUnsynchronisations copies
 * every byte except the inserted zeros.
 */
package app.id3;

import java.io.UnsupportedEncodingException;

public abstract class ByteUtils
{
    public static String decodeWindows1256(final byte[] bytes, final int offset, final int length) throws UnsupportedEncodingException
    {
        return decodeWithCharset(bytes, offset, length, "WINDOWS-1256");
    }

    public static String decodeWithCharset(final byte[] bytes, final int offset, final int length, final String charsetName) throws UnsupportedEncodingException
    {
        // A zero or negative length returns an empty string without touching the array or the
        // offset.
        if (length < 1)
        {
            return "";
        }
        return new String(bytes, offset, length, charsetName);
    }

    public static String decodeWindows1256Safe(byte[] bytes, int offset, int length)
    {
        try
        {
            return decodeWithCharset(bytes, offset, length, "WINDOWS-1256");
        }
        catch (UnsupportedEncodingException e)
        {
            // The failure is reported only as null, so callers must handle a null string.
            return null;
        }
    }

    /**
     * Check if a bit is set or cleared
     *
     * @param b
     *        Byte to check
     * @param bit
     *        Bit to check, 0-7
     * @return true if the bit is set
     */
    public static boolean isBitSet(byte b, int bit)
    {
        // Bit 0 is the least significant, so bit 7 tests 0x80.
        return (b & (1 << bit)) != 0;
    }

    public static byte[] copyRange(byte[] bytes, int offset, int length)
    {
        final byte[] result = new byte[length];
        // A zero length yields an empty array without reading the source.
        if (length > 0)
        {
            System.arraycopy(bytes, offset, result, 0, length);
        }
        return result;
    }

    public static int indexOfZeroBlock(final byte[] bytes, final int offset, final int blockSize)
    {
        // Only positions at offset plus a multiple of blockSize are tested, so a two-byte
        // terminator must start on an even distance from offset. Example: with offset 10 and
        // blockSize 2, positions 10, 12, 14 and so on are checked. Returns -1 if none is found.
        for (int i = offset; i <= bytes.length - blockSize; i++)
        {
            if ((i - offset) % blockSize == 0)
            {
                int count = 0;
                while (count < blockSize)
                {
                    if (bytes[i + count] != 0x00)
                    {
                        break;
                    }
                    count++;
                }
                if (count == blockSize)
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    // encodings 1 and 2 use a two-byte zero terminator, all others a single zero byte
    public static int findZeroBlock(byte[] bytes, int offset, int encoding)
    {
        return indexOfZeroBlock(
        			bytes, 
        			offset,
                    (encoding == 1 || encoding == 2) 
                    	? 2
                    	: 1
        		);
    }

    /**
     * Unsigned value of the byte, shifted left by -amount if amount is negative,
     * right by amount if amount is positive.
     */
    public static int shiftUnsigned(byte bytes, int amount){
    	// The mask undoes sign extension: byte 0x80 reads as -128 but becomes 128.
    	int intData = ((int) bytes) & 0x000000FF;
    	if(amount < 0){
    		intData = intData << -amount;
    	}
    	else if(amount > 0){
    		intData = intData >> amount;
    	}
    	return intData;
    }
    
    public static int countUnsynchronisations(final byte[] bytes)
    {
        int count = 0;
         for (int i = 0; i < bytes.length - 2; i++)
        {
            if (bytes[i] == (byte) 0xFF && bytes[i + 1] == 0x00)
            {
                final int next = bytes[i + 2];
                // next is sign-extended, so a byte from E0 to FF gives an int whose masked value
                // equals (byte) 0xE0, which matches exactly those bytes.
                if ((next & (byte) 0xE0) == (byte) 0xE0 || next == 0x00)
                {
                    count++;
                }
            }
        }
        // A trailing FF 00 has no following byte to test, so the loop above skips it and it is
        // counted here.
        if (bytes.length > 1 && bytes[bytes.length - 2] == (byte) 0xFF && bytes[bytes.length - 1] == 0x00)
        {
            count++;
        }
        return count;
    }

    /**
     * run through the frame data removing the 00 of FF 00 sequences where the next byte is E0-FF or 00
     */
    public static byte[] removeUnsynchronisations(final byte[] bytes)
    {
        final int unsynchronisationCount = countUnsynchronisations(bytes);
        if (unsynchronisationCount == 0)
        {
            return bytes;
        }

        int bytePos = 0;
        final byte[] decoded = new byte[bytes.length - unsynchronisationCount];
        // All but the last output byte are copied in the loop; when a counted pair is found,
        // bytePos steps past its zero.
        for (int i = 0; i < decoded.length - 1; i++)
        {
            decoded[i] = bytes[bytePos];
            if (bytes[bytePos] == (byte) 0xFF && bytes[bytePos + 1] == 0x00)
            {
                final int next = bytes[bytePos + 2];
                if ((next & (byte) 0xE0) == (byte) 0xE0 || next == 0x00)
                {
                    bytePos++;
                }
            }
            bytePos++;
        }
        // The final byte is copied separately, so the trailing FF 00 case keeps FF and drops its
        // zero.
        decoded[decoded.length - 1] = bytes[bytePos];
        return decoded;
    }

    public static String trimTrailingWhitespace(final String string)
    {
        int lastNonSpace = string.length() - 1;
        // Every char at or below a space counts as padding, including NUL and other control
        // characters, so zero-filled fields are trimmed too.
        while ((lastNonSpace >= 0) && string.charAt(lastNonSpace) <= ' ')
        {
            lastNonSpace--;
        }
        if (lastNonSpace == string.length() - 1)
        {
            return string;
        }
        if (lastNonSpace < 0)
        {
            return "";
        }
        return string.substring(0, lastNonSpace + 1);
    }

    /**
     * Get int out of 4 bytes
     */
    public static int bytesToInt(byte b1, byte b2, byte b3, byte b4)
    {
        // Big-endian order: the bytes 00 00 01 00 give 256.
        return (shiftUnsigned(b4, 0) + shiftUnsigned(b3, -8) + shiftUnsigned(b2, -16) + shiftUnsigned(b1, -24));
    }
    
    /**
     * Get int out of 4 bytes, applying 01111111 masking to parts
     */
    public static int bytesToSyncsafeInt(byte b1, byte b2, byte b3, byte b4){
    	// Each byte keeps 7 bits, so the bytes 00 00 02 01 give 2 << 7 + 1 = 257.
    	b1 &= (byte)0x7f;
    	b2 &= (byte)0x7f;
    	b3 &= (byte)0x7f;
    	b4 &= (byte)0x7f;
    	return (shiftUnsigned(b4, 0) + shiftUnsigned(b3, -7) + shiftUnsigned(b2, -14) + shiftUnsigned(b1, -21));
    }
    
}
