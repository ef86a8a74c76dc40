/*
 * Builds the app's main-thread coroutine dispatcher around a Handler on the main looper,
 * preferring an asynchronous Handler obtained by reflection. mainDispatcher is created once when
 * the object initialises, and createHandler picks the route by API level.
 */
package app.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

object MainDispatchers {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Null when building the handler or the HandlerDispatcher throws anything, because runCatching
     * swallows every failure.
     */
    @JvmField
    val mainDispatcher: MainDispatcherBase? = kotlin.runCatching {
        HandlerDispatcher(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            // Async handler: public factory on API 28+, hidden constructor before that.
            if (Build.VERSION.SDK_INT >= 28) {
                Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                // Only NoSuchMethodException falls back to a plain Handler; other reflection
                // failures from newInstance propagate as declared.
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to a plain Handler.
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }
}
