/*
 * Callback contract that receives a View to handle and a dismiss signal.
 */
package app.view.listener;

import android.view.View;

public interface ViewCallback {
    void handleView(View view);

    void dismiss();
}
