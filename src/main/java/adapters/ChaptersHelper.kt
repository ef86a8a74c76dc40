/*
 * Holds an optional runnable and an optional event handler, both reassignable.
 */
package adapters

import events.EventHandler

data class ChaptersHelper(var notifyRunnable: Runnable?
					 , var messageReceiver: EventHandler?)
