/*
 * Stack whose toString lists at most the ten newest elements, newest first and comma-separated;
 * elements must be Strings.
 */
package com.taldedor.player.utils;

import java.util.Stack;

public class LimitedStack extends Stack
{
    private static int maxElements = 10;

    private int getMaxElements()
    {
        return maxElements;
    }

    @Override
    public synchronized String toString()
    {
        String result = "";

        // With 12 elements minIndex is 2, so indices 11 down to 2 are printed.
        int minIndex = elementCount > getMaxElements() ? elementCount - getMaxElements() : 0;
        for (int i = elementCount - 1; i >= minIndex; i--)
        {
            result += "," + (String) elementData[i];
        }
        return result.startsWith(",") ? result.substring(1) : result;
    }
}
