/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.taldedor.player.activity.fragment;

public abstract class BaseFragment {}
