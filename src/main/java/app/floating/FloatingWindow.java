/*
 * Shows a floating layout by starting FloatingService with an Intent that carries the layout
 * resource and an optional start position. When a listener is set, the Intent also carries a
 * FloatingResult that delivers callbacks on the main looper, so setListener has to come before
 * start. The Intent is created once and reused, so stop targets the same service that start
 * launched.
 */
package app.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.view.listener.ViewCallback;

import io.hamed.floatinglayout.FloatingResult;
import io.hamed.floatinglayout.service.FloatingService;

public class FloatingWindow
{
	/**
	 * Hears the creation of the window: its root view and the window parameters it was added
	 * with.
	 */
	public interface Listener extends ViewCallback
	{
		/**
		 * The default handleView casts the delivered view to RelativeLayout and its params to
		 * WindowManager.LayoutParams, so the floating layout's root must be a RelativeLayout.
		 */
		void onCreated(RelativeLayout root, WindowManager.LayoutParams params);

		@Override
		default void handleView(View view)
		{
			onCreated((RelativeLayout) view, (WindowManager.LayoutParams) view.getLayoutParams());
		}

		@Override
		default void dismiss()
		{
		}
	}

	public Context context;
	private boolean running;
	private ViewCallback listener;
	private int layoutResource;
	private Point location;
	private Intent intent;

	public FloatingWindow(Context context, int layoutResource, Point initialLocation)
	{
		this.context = context;
		this.layoutResource = layoutResource;
		location = initialLocation;
	}

	private Intent getIntent()
	{
		if (intent == null)
			intent = new Intent(context, FloatingService.class);

		return intent;
	}

	public void start()
	{
		running = true;

		Intent startIntent = getIntent();
		startIntent.putExtra("extra_layout_resource", layoutResource);

		if (location != null)
		{
			startIntent.putExtra("extra_location_x", location.x);
			startIntent.putExtra("extra_location_y", location.y);
		}

		if (listener != null)
			startIntent.putExtra("extra_receiver", new FloatingResult(new Handler(Looper.getMainLooper()), listener));

		context.startService(startIntent);
	}

	public void stop()
	{
		running = false;
		context.stopService(getIntent());
	}

	public void setListener(ViewCallback receiver)
	{
		listener = receiver;
	}
}
