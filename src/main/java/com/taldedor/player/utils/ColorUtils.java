/*
 * Sets alpha bits to 0xFF, keeping the color's RGB bits unchanged.
 */
package com.taldedor.player.utils;

public abstract class ColorUtils
{
    public static int toOpaqueColor(int color)
    {
        return (0xFF000000) | color;
    }
}
