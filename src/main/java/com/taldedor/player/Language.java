package com.taldedor.player;

/**
 * App languages. They are persisted by ordinal and the languageTitles array lists their titles
 * in this order, so new constants belong at the end. The name is the language code of the locale
 * and of the server paths.
 */
public enum Language {
	fa,	// Persian
	en,	// English
	ar;	// Arabic

	private static Language[] cachedValues = null;

	public static Language byOrdinal(int id) {
		if (cachedValues == null)
			cachedValues = values();
		return cachedValues[id];
	}
}
