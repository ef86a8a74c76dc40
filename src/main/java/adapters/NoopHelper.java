/*
 * Offers one static method whose empty body does nothing.
 */
package adapters;

public abstract class NoopHelper {
	public static void doNothing() { }
}
