/*
 * Adapts an Android Handler to the Executor interface: fromHandler wraps the handler, and each
 * execute call posts the runnable to it, throwing RejectedExecutionException when post returns
 * false. Null handlers and runnables are rejected by Preconditions.checkNotNull.
 */
package compat;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import androidx.core.util.Preconditions;

public abstract class HandlerExecutors {
    public static Executor fromHandler(Handler handler) {
        return new HandlerExecutor(handler);
    }

    private static class HandlerExecutor implements Executor {
        private final Handler handler;

        HandlerExecutor(Handler handler) {
            this.handler = Preconditions.checkNotNull(handler);
        }

        @Override // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            if (!this.handler.post(Preconditions.checkNotNull(runnable))) {
                throw new RejectedExecutionException(this.handler + " is shutting down");
            }
        }
    }
}
