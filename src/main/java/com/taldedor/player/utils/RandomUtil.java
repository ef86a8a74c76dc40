package com.taldedor.player.utils;

import java.util.Random;

/**
 * Provides random utilities
 */
public abstract class RandomUtil {

    /**
     * Gets a random int from zero (inclusive) to max (exclusive)
     * @param max exclusive upper bound
     */
    public static int randomInt(int max){
        Random rnd = new Random();
        return rnd.nextInt(max);
    }
}
