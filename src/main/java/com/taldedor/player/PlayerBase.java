/*
 * Declares an abstract base class with no members or behavior.
 */
package com.taldedor.player;

public abstract class PlayerBase {
}
