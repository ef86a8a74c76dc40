/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.taldedor.player.activity.fragment;

public abstract class AbstractFragmentStateB {
}
