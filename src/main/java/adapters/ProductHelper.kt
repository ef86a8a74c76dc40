/*
 * Holds a nullable, mutable Runnable and EventHandler pair.
 */
package adapters

import events.EventHandler

data class ProductHelper(
    var notifyRunnable: Runnable?,
    var messageReceiver: EventHandler?
)
