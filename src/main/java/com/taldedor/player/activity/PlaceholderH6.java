/*
 * Empty abstract class that declares no members and cannot be instantiated.
 */
package com.taldedor.player.activity;

public abstract class PlaceholderH6 {
}
