/*
 * Abstract base type that declares no fields or methods of its own.
 */
package com.taldedor.player.data_access.structure;

public abstract class BaseData {
}
