// Stands in for MuPDF's MuPDFCore (viewer core over the native renderer, not on Maven Central): only
// its cookie, which asks a running render to stop; the stand-in renderer's work is immediate, so
// there is nothing to stop or free.
package com.artifex.mupdf;

public class MuPDFCore {

    public static class Cookie {

        public Cookie(MuPDFCore core) {
        }

        public void abort() {
        }

        public void destroy() {
        }
    }
}
