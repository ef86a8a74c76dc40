// Stands in for DecRawso (not published), which unpacks an app's compressed native libraries at
// start-up: this build ships its native library uncompressed, so there is nothing to unpack.
package com.library.decrawso;

import android.content.Context;
import android.os.Handler;

public class DecRawso {

    private DecRawso() {
    }

    public static void NewInstance(Context context, Handler handler, boolean showProgress) {
    }
}
