package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The app-wide coroutine scope, for work that must outlive the screen that starts it. A failed
 * child does not cancel the others.
 */
object AppScope {
    private val scope = CoroutineScope(SupervisorJob())

    @JvmStatic
    fun get(): CoroutineScope = scope
}
