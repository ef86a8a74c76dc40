/*
 * Offers a static init() entry point whose body does nothing.
 */
package com.taldedor.player;

public abstract class EmptyInitializer {

    public static void init() {
    }

}
