/*
 * Empty abstract class with no members, state or behaviour.
 */
package com.taldedor.player.utils;

public abstract class BaseUtilsA {
}
