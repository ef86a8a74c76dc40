package com.artifex.mupdf;

/**
 * It defines how a cancellable task should behave on cancel, cleanup, and normal actions
 */
public interface CancellableTaskDefinition {

    /**
     * The real job that should be done in background.
     * It's like the original doInBackground function in AsyncTask
     */
    Object doInBackground(Object... params);

    /**
     * Do whatever needed after a cancel request
     */
    void doCancel();

    /**
     * Do cleanups that should be done for whatever reason.
     * This function will be called after onCancel or onPostExecute of CancellableAsyncTask
     */
    void doCleanup();
}
