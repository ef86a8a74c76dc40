/*
 * Abstract class with no members that provides no behavior to subclasses.
 */
package com.taldedor.player.utils.ui;

public abstract class EmptyUiHolder {
}
