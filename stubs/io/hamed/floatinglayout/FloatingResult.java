// Stands in for io.hamed.floatinglayout.FloatingResult (the floating-layout library, served by no
// registry): the receiver the floating window's service reports to; it hands the window's view to
// the app's callback once the window is shown and tells it when the window is gone.
package io.hamed.floatinglayout;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.view.listener.ViewCallback;

import io.hamed.floatinglayout.service.FloatingService;

public class FloatingResult extends ResultReceiver {

    public static final int RESULT_CREATED = 1;
    public static final int RESULT_DISMISSED = 2;

    private final ViewCallback callback;

    public FloatingResult(Handler handler, ViewCallback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == RESULT_CREATED && FloatingService.getView() != null) {
            callback.handleView(FloatingService.getView());
        } else if (resultCode == RESULT_DISMISSED) {
            callback.dismiss();
        }
    }
}
