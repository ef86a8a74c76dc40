/*
 * Adapts CancellableTaskDefinition to a MuPDFCore cookie made at construction: the background call
 * hands that cookie to the subclass, cancelling aborts it, and cleanup destroys it.
 */
package com.artifex.mupdf;

import java.util.Objects;

public abstract class MuPDFCancellableTaskDefinition implements CancellableTaskDefinition {

    private MuPDFCore.Cookie cookie;

    public MuPDFCancellableTaskDefinition(MuPDFCore core) {
        this.cookie = new MuPDFCore.Cookie(Objects.requireNonNull(core));
    }

    public abstract Object doInBackground(MuPDFCore.Cookie cookie, Object... params);

    @Override
    public final Object doInBackground(Object... params) {
        return doInBackground(cookie, params);
    }

    public void doCancel() {
        if (cookie != null) {
            cookie.abort();
        }
    }

    /**
     * Nulling the cookie makes a repeated cleanup or a later cancel do nothing, but any later
     * doInBackground call then passes null to the subclass.
     */
    public void doCleanup() {
        if (cookie != null) {
            cookie.destroy();
            cookie = null;
        }
    }
}
