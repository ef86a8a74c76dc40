/*
 * Converts dp and sp to pixels and reports screen sizes, density, status bar height and CPU count.
 * Apart from the methods taking a Context or Activity, all read the application context from
 * PlayerApp. "Real" sizes come from the display's full real metrics, while "app" sizes come from
 * the resources' display metrics.
 */
package com.taldedor.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.taldedor.player.PlayerApp;

@SuppressWarnings("unused")
public abstract class ScreenUtils {

	/**
	 * The float result is truncated by the int cast, e.g. 10dp at density 2.625 gives 26.25 → 26.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int spToPx(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	public static int dpToPxApp(int dp) {
		return dpToPx(PlayerApp.getAppContext(), dp);
	}

	public static int getDensityDpi() {
		return PlayerApp.getAppContext().getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * getRealMetrics covers the whole physical display, so this can exceed getAppScreenWidth.
	 */
	public static int getRealScreenWidth() {
		Context context = PlayerApp.getAppContext();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getRealScreenHeight() {
		Context context = PlayerApp.getAppContext();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Real pixels are divided by density and rounded up, e.g. 1080 / 2.625 = 411.43 → 412.
	 */
	public static Point getScreenSizeDp(Activity ownerActivity) {
		Display display = ownerActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = ownerActivity.getResources().getDisplayMetrics();
		DisplayMetrics realMetrics = new DisplayMetrics();
		display.getRealMetrics(realMetrics);
		float screenWidthPx = realMetrics.widthPixels;
		float screenHeightPx = realMetrics.heightPixels;
		int widthDp = (int)Math.ceil(screenWidthPx/metrics.density);
		int heightDp = (int)Math.ceil(screenHeightPx/metrics.density);
		return new Point(widthDp, heightDp);
	}

	public static int getAppScreenWidth() {
		return PlayerApp.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getAppScreenHeight() {
		return PlayerApp.getAppContext().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The size the app is laid out in, as getAppScreenWidth and getAppScreenHeight.
	 */
	public static int getScreenWidth() {
		return getAppScreenWidth();
	}

	public static int getScreenHeight() {
		return getAppScreenHeight();
	}

	/**
	 * The height of the system status bar in pixels, or 0 when the system names none.
	 */
	public static int getStatusBarHeight() {
		Resources resources = PlayerApp.getAppContext().getResources();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	public static int getCpuCount() {
		return Runtime.getRuntime().availableProcessors();
	}
}
