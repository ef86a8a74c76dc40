/*
 * Holds an ordered list of locales behind a LocaleListImpl, choosing the platform LocaleList
 * wrapper on API 24 and above and LegacyLocaleList below it. Equality, hashing, size, lookup and
 * tag output are all delegated to that implementation. forLanguageTags splits a comma-separated
 * string and builds the list through forLocales, and a null or empty string returns the shared
 * empty instance.
 */
package compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built through forLocales during class initialization, so the empty instance uses the same
     * implementation choice as any other list on this device.
     */
    private static final LocaleListCompat EMPTY = forLocales(new Locale[0]);
    private final LocaleListImpl impl;

    abstract static class LocaleListApi24Helper {
        static LocaleList toLocaleList(Locale... localeArr) {
            return new LocaleList(localeArr);
        }
    }

    abstract static class LocaleTags {
        private static final Locale[] FAKE_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

        static Locale forLanguageTag(String str) {
            return Locale.forLanguageTag(str);
        }
    }

    private LocaleListCompat(LocaleListImpl localeListImpl) {
        this.impl = localeListImpl;
    }

    public static LocaleListCompat forLocales(Locale... localeArr) {
        return Build.VERSION.SDK_INT >= 24 ? wrap(LocaleListApi24Helper.toLocaleList(localeArr)) : new LocaleListCompat(new LegacyLocaleList(localeArr));
    }

    public static LocaleListCompat getEmpty() {
        return EMPTY;
    }

    public static LocaleListCompat wrap(LocaleList localeList) {
        return new LocaleListCompat(new LocaleListApi24(localeList));
    }

    public Locale get(int i) {
        return this.impl.get(i);
    }

    @Override
    public boolean equals(Object obj) {
        // Two lists are equal only when both are LocaleListCompat and their implementations
        // compare equal.
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    public boolean isEmpty() {
        return this.impl.isEmpty();
    }

    public int size() {
        return this.impl.size();
    }

    public String toLanguageTags() {
        return this.impl.toLanguageTags();
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    public Object unwrap() {
        return this.impl.unwrap();
    }

    @Override
    public String toString() {
        return this.impl.toString();
    }

    /**
     * A hyphen is checked first, so "en-US_POSIX" splits on the hyphen only. Up to three parts
     * become language, country and variant, so "de-DE-1996" gives language de, country DE and
     * variant 1996, and parts beyond the third are ignored. Text with neither separator becomes a
     * language-only locale.
     */
    static Locale parseLanguageTag(String str) {
        if (str.contains("-")) {
            String[] split3 = str.split("-", -1);
            if (split3.length > 2) {
                return new Locale(split3[0], split3[1], split3[2]);
            }
            if (split3.length > 1) {
                return new Locale(split3[0], split3[1]);
            }
            if (split3.length == 1) {
                return new Locale(split3[0]);
            }
        } else if (!str.contains("_")) {
            return new Locale(str);
        } else {
            String[] split4 = str.split("_", -1);
            if (split4.length > 2) {
                return new Locale(split4[0], split4[1], split4[2]);
            }
            if (split4.length > 1) {
                return new Locale(split4[0], split4[1]);
            }
            if (split4.length == 1) {
                return new Locale(split4[0]);
            }
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + str + "]");
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            return getEmpty();
        }
        // A limit of -1 keeps empty entries, so "en-US,,fr" yields three locales with an empty tag
        // in the middle; entries are not trimmed.
        String[] split = str.split(",", -1);
        int length = split.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            localeArr[i] = LocaleTags.forLanguageTag(split[i]);
        }
        return forLocales(localeArr);
    }
}
