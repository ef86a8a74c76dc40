/*
 * Passes coroutine failures to the platform's uncaught-exception pre-handler on Android API levels
 * 26 and 27. The handler is found on Thread by reflection. handleException checks the API level
 * first and only then calls findPreHandler. findPreHandler looks the method up once and caches the
 * result in _preHandler, where the instance itself marks "not yet looked up". On every other API
 * level this element ignores the exception.
 */
package app.crash;

import android.os.Build;

import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.Nullable;

public final class UncaughtExceptionHandlerCompat extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this instance until the pre-handler lookup has run, then the found method or null
    @Nullable
    private volatile Object _preHandler;

    // Forwards the exception to the thread's uncaught-exception pre-handler on API 26 and 27 only
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // The allowed range is [26, 28): level 25 and level 28 both return at once, so the
        // reflective lookup never runs there.
        if (26 > Build.VERSION.SDK_INT || Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Method method = findPreHandler();
        Object handler;
        try {
            handler = method != null ? method.invoke(null, new Object[0]) : null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            // The interface method declares no checked exceptions, so they travel unchecked.
            throw new RuntimeException(e);
        }
        // If no method was found, or it returned null or some other type, handler ends up null and
        // the exception is dropped silently.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = handler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) handler : null;
        if (uncaughtExceptionHandler != null) {
            Thread currentThread = Thread.currentThread();
            uncaughtExceptionHandler.uncaughtException(currentThread, exception);
        }
    }

    public UncaughtExceptionHandlerCompat() {
        super(CoroutineExceptionHandler.Key);
        this._preHandler = this;
    }

    private final Method findPreHandler() {
        Method m;
        Object handler = this._preHandler;
        Method method = null;
        if (handler != this) {
            return (Method) handler;
        }
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // A method that is found but is not both public and static counts as absent, because
            // invoke is called with a null receiver and no arguments.
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
            m = method;
        } catch (Throwable ignored) {
            m = null;
        }
        // Null is cached as well, so a failed lookup is not retried on later exceptions.
        this._preHandler = m;
        return m;
    }
}
