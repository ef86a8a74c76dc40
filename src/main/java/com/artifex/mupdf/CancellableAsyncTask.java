package com.artifex.mupdf;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * CancellableAsyncTask is an alternative of AsyncTask which support interruption.
 * Use this instead of AsyncTask if such support is needed.
 * For specifying the flow use {@link CancellableTaskDefinition}
 *
 * Most of the functions are just delegators to the original AsyncTask.
 */
public class CancellableAsyncTask {

    private final AsyncTask asyncTask;
    private final CancellableTaskDefinition ourTask;

    public CancellableAsyncTask(final CancellableTaskDefinition ourTask) {
        // Rejected up front because the wrapped AsyncTask calls the definition unconditionally
        // from every callback.
        if (ourTask == null) {throw new IllegalArgumentException();}

        this.ourTask = ourTask;

        this.asyncTask = new AsyncTask() {

            // Runs on the worker thread. Whatever it returns is passed to onPostExecute, unless
            // the task was cancelled.
            protected Object doInBackground(Object... objects) {
                return ourTask.doInBackground(objects);
            }

            @Override
            protected void onCancelled(Object o) {
                // AsyncTask runs either onCancelled or onPostExecute, so doCleanup runs once on
                // either path.
                ourTask.doCleanup();
            }

            @Override
            protected void onPreExecute() {
                CancellableAsyncTask.this.onPreExecute();
            }

            @Override
            protected void onPostExecute(Object o) {
                // The subclass hook sees the result before doCleanup releases the definition's
                // resources.
                CancellableAsyncTask.this.onPostExecute(o);
                ourTask.doCleanup();
            }
        };
    }

    /**
     * Send a request to cancel this task.
     * The task definition should act appropriate.
     */
    public void cancel() {
        // Interrupts the worker thread. doCancel then lets the definition stop work the interrupt
        // cannot reach.
        asyncTask.cancel(true);
        ourTask.doCancel();
        // Exceptions from get() are swallowed, so cancel() never throws them.
        try {
            asyncTask.get();
        } catch (InterruptedException | ExecutionException | CancellationException actuallyWeDontCare) {
            //just wait before return
        }
    }

    public void execute(Object... p) {
        // An AsyncTask can be executed only once, so a second call throws IllegalStateException.
        asyncTask.execute(p);
    }

    /**
     * Empty hooks for subclasses. They run on the UI thread before and after the background work.
     */
    public void onPreExecute () { }

    public void onPostExecute (Object r) { }
}
