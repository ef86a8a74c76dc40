// Stands in for io.hamed.floatinglayout.service.FloatingService (the floating-layout library,
// served by no registry): a service that shows a layout in an overlay window above other apps,
// at the start location it is given, lets the user drag it by touch, and removes it when stopped.
// Extras: "extra_layout_resource" (layout id), "extra_location_x"/"extra_location_y" (pixels),
// "extra_receiver" (a ResultReceiver told RESULT_CREATED / RESULT_DISMISSED of FloatingResult).
package io.hamed.floatinglayout.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.hamed.floatinglayout.FloatingResult;

public class FloatingService extends Service {

    private static View view;

    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private ResultReceiver receiver;

    /** The root of the window now shown, or null. */
    public static View getView() {
        return view;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        removeWindow();
        receiver = intent.getParcelableExtra("extra_receiver");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = intent.getIntExtra("extra_location_x", 0);
        params.y = intent.getIntExtra("extra_location_y", 0);

        FrameLayout root = new DragFrame();
        LayoutInflater.from(this).inflate(intent.getIntExtra("extra_layout_resource", 0), root, true);
        view = root;
        windowManager.addView(root, params);
        if (receiver != null) {
            receiver.send(FloatingResult.RESULT_CREATED, null);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }

    private void removeWindow() {
        if (view != null && windowManager != null) {
            windowManager.removeView(view);
            view = null;
            if (receiver != null) {
                receiver.send(FloatingResult.RESULT_DISMISSED, null);
            }
        }
    }

    /** The window's root: a drag past the touch slop moves the window, a tap goes to the children. */
    private class DragFrame extends FrameLayout {
        private final int touchSlop = ViewConfiguration.get(FloatingService.this).getScaledTouchSlop();
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        DragFrame() {
            super(FloatingService.this);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            track(event);
            return dragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            track(event);
            return true;
        }

        private void track(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(this, params);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
