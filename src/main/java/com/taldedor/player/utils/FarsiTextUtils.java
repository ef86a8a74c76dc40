/*
 * Helpers for Persian and Arabic text display: digit normalisation, a cached font loader and
 * optional shaping. isShapingSupported measures the platform once by drawing text into bitmaps and
 * caches the result. shapeText calls ArabicText.shapeText only when that result is true.
 * applyFontRecursive walks a view tree and re-sets text, hint and typeface through these helpers.
 */
package com.taldedor.player.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ui.JustifiedTextView;


import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public abstract class FarsiTextUtils {

	// Code points 1776–1785 (Extended Arabic-Indic digits) and 1632–1641 (Arabic-Indic digits)
	// shift to 48–57, ASCII '0'–'9'. For example, 1781 − 1728 = 53, '5'; all other characters are
	// copied unchanged.
	public static String toAsciiDigits(String p) {
		if(p == null) {
			return null;
		}

		char[] pc = p.toCharArray();
		char[] res = new char[pc.length];
		int i = 0;

		for(char ch : pc) {
			char ch2 = ch;
			if(ch >= 1776 && ch <= 1785) {
				ch2 = (char)(ch-1728);
			}
			else if(ch >= 1632 && ch <= 1641) {
				ch2 = (char)(ch-1584);
			}
			res[i++] = ch2;
		}
		return new String(res);
	}

	// Byte-for-byte comparison of the raw pixel buffers, each sized height × row bytes.
	private static boolean samePixels(Bitmap b1, Bitmap b2) {
		ByteBuffer buffer1 = ByteBuffer.allocate(b1.getHeight() * b1.getRowBytes());
		b1.copyPixelsToBuffer(buffer1);

		ByteBuffer buffer2 = ByteBuffer.allocate(b2.getHeight() * b2.getRowBytes());
		b2.copyPixelsToBuffer(buffer2);

		return Arrays.equals(buffer1.array(), buffer2.array());
	}

	// Null means not yet measured; after the first call it holds the cached result.
	private static Boolean shapingSupported = null;
	// Each font is loaded once from assets as name + ".ttf" and reused by name.
	private static HashMap typefaceCache = new LinkedHashMap<>();

	public static String shapeText(String text) {
		return (text == null || !isShapingSupported()) ? text : ArabicText.shapeText(text);
	}

	public static Typeface getTypeface(String fontName) {
		if (!typefaceCache.containsKey(fontName)) {
			Typeface typeface = Typeface.createFromAsset(
					PlayerApp.getAppContext().getAssets(), fontName + ".ttf");
			typefaceCache.put(fontName, typeface);
		}

		return (Typeface)typefaceCache.get(fontName);
	}

	public static boolean isShapingSupported() {
		if(shapingSupported == null) {
			// Prepare a paint
			Paint paint = new Paint();
			paint.setARGB(255, 255, 0, 0);

			// Measure shaping
			int textWidth = (int)paint.measureText("\u0628");
			// Both ALPHA_8 bitmaps are 30 pixels tall and as wide as the single character, with
			// text drawn at baseline y=30. The result is true when the two-character drawing's
			// visible part matches the single character exactly.
			Bitmap b1 = Bitmap.createBitmap(textWidth, 30, Bitmap.Config.ALPHA_8);
			Bitmap b2 = Bitmap.createBitmap(textWidth, 30, Bitmap.Config.ALPHA_8);

			// Draw shaped text
			Canvas cv1 = new Canvas(b1);
			cv1.drawText("\u0628\u0647", 0, 30, paint);

			// Draw un-shaped text
			Canvas cv2 = new Canvas(b2);
			cv2.drawText("\u0628", 0, 30, paint);

			shapingSupported = samePixels(b1, b2);
		}

		return shapingSupported;
	}

	private static String currentFontName = "";

	public static void applyFontRecursive(View v, String fontName) {
		// Stored on every call, including recursive ones for children.
		currentFontName = fontName;
		String srcTitle = "",
				srcHint = "";
		if(v instanceof EditText) {
			EditText editText = (EditText)v;
			srcHint = (String)editText.getHint();
			srcTitle = editText.getText().toString();
		}
		else if(v instanceof TextView) {
			srcTitle = ((TextView)v).getText().toString();
		}
		else if(v instanceof JustifiedTextView) {
			srcTitle = ((JustifiedTextView)v).getText().toString();
		}
		else if(v instanceof Button) {
			srcTitle = (String)((Button)v).getText();
		}
		else if(v instanceof Spinner) {
			srcTitle = (String)((Spinner)v).getPrompt();
		}
		else if (v instanceof ViewGroup) {
			ViewGroup grp = (ViewGroup)v;
			for (int i = 0; i < grp.getChildCount(); i++) {
				View v2 = grp.getChildAt(i);
				applyFontRecursive(v2, fontName);
			}
		}
		srcTitle = shapeText(srcTitle);
		srcHint = shapeText(srcHint);
		Typeface tf = getTypeface(fontName);
		// Button and EditText extend TextView, so they take this branch too and get text, hint and
		// typeface. A Spinner gets only its prompt.
		if(v instanceof TextView) {
			TextView tv = (TextView)v;
			tv.setText(srcTitle);
			tv.setHint(srcHint);
			tv.setTypeface(tf);
		}
		else if(v instanceof Button) {
			Button tv = (Button)v;
			tv.setText(srcTitle);
			tv.setTypeface(tf);
		}
		else if(v instanceof EditText) {
			EditText tv = (EditText)v;
			tv.setHint(srcTitle);
			tv.setTypeface(tf);
		}
		else if(v instanceof Spinner) {
			Spinner tv = (Spinner)v;
			tv.setPrompt(srcTitle);
		}
	}
}
