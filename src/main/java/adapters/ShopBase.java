/*
 * An empty abstract class with no members or behavior of its own.
 */
package adapters;

public abstract class ShopBase {
}
