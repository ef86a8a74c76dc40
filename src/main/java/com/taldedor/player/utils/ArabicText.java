/*
 * Supplies Persian/Arabic text support for an Android app: it converts digits, turns letters into
 * their joined presentation forms when the platform does not do so itself, reorders
 * mixed-direction lines, applies fonts and right-to-left gravity to view trees, and formats money,
 * dates and durations. All state is static. init must store a Context before loadTypeface,
 * formatRelativeDuration or imageGetter run, and the glyph tables and the two platform probes are
 * built lazily on first use and then cached. The main path starts in applyFontToView, which walks
 * a view tree and sends each label through shapeText. shapeText in turn uses hasBrokenMeasuring,
 * localizeDigits, needsManualShaping and glyphTable, and the views also get a cached typeface and
 * adjusted gravity. The formatting helpers read language and currency settings from
 * PreferenceStore and finish in localizeDigits or toPersianDigits.
 */
package com.taldedor.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldedor.player.Language;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;

import app.dialog.AppDialog;
import app.resources.StringResources;

import info.androidhive.fontawesome.FontTextView;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.text.Bidi;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Arabic text helper class.
 */
public abstract class ArabicText {
    // a map for caching typefaces by asset name
    private static HashMap typefaceCache = new LinkedHashMap();

    // a simple HTML tag pattern
    private static Pattern tagPattern = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");

    /**
     * Each of these two is null until its probe method first runs, and afterwards holds the cached
     * result, so each probe draws or measures only once per process.
     */
    private static Boolean manualShapingNeeded = null;
    private static Boolean measuringBroken = null;

    public static String localizeNumber(int a) {
        return localizeDigits(String.valueOf(a));
    }

    /**
     * When the stored language is right-to-left, the ASCII digits and '%' are swapped by
     * toPersianDigits; otherwise the string comes back unchanged, including null.
     */
    public static String localizeDigits(String s) {
        if (PreferenceStore.getInstance().isRtlLanguage()) {
            return toPersianDigits(s);
        } else {
            return s;
        }
    }

    /**
     * The zero and its trailing space are localized first and the currency label is added
     * afterwards, so only the digit changes; in an RTL language this gives the Persian zero
     * followed by the currency text.
     */
    public static String zeroCurrencyLabel() {
        return localizeDigits("0 ") + PreferenceStore.getInstance().getCurrency();
    }

    // Converts a Gregorian date to a Persian (Jalali) date string
    public static String formatPersianDate(long year, long month, long day) {
        // These are cumulative day counts before each month of a common year, indexed by month-1,
        // so month must be 1 to 12 or the lookup throws.
        long[] g_d_m = new long[]{0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        long gy;
        long gy3;
        // Years after 1600 are counted from 1600 with a Persian base of 979; earlier years are
        // counted from 621 with base 0, and both branches feed the same day arithmetic.
        if (year > 1600) {
            gy = year - 1600;
            gy3 = 979;
        } else {
            gy = year - 621;
            gy3 = 0;
        }
        long gm = month;
        long gd = day;
        long gy2, days, gm2;
        // Once the month is past February, the leap-day terms below use the next year, so a
        // February 29 of the current year is counted.
        gy2 = (gm > 2) ? (gy + 1) : gy;
        // This is the number of days since the chosen epoch, with leap days added by the 4/100/400
        // rules and shifted by 80 so that day 0 lands at the start of a Persian year.
        days = (365 * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) - 80 + gd + g_d_m[(int) (gm - 1)];
        // The code adds 33 years for each whole 12053 days and 4 years for each whole 1461 days,
        // and the remainder is then the day within a 4-year block.
        gy3 = gy3 + (33 * (days / 12053));
        days = days % 12053;
        gy3 = gy3 + (4 * (days / 1461));
        days = days % 1461;
        // A remainder above 365 means the block has passed its first year, so the leading extra
        // day is removed and the remaining whole 365-day years are added.
        if (days > 365) {
            gy3 = gy3 + ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // The first 186 days make six 31-day months, and after them the months are 30 days long;
        // both month and day come out 1-based.
        gm2 = (days < 186) ? (1 + (days / 31)) : (7 + ((days - 186) / 30));
        long x = (days < 186) ? (1 + (days % 31)) : (1 + ((days - 186) % 30));
        // Example: for 2024, 3, 20, gy=424, gy2=425 and days=154863. That is 12 cycles of 12053
        // (gy3=1375, rest 10227) and then exactly 7 blocks of 1461 (gy3=1403, rest 0), so the
        // result is 1403/1/1 written in Persian digits.
        return toPersianDigits(gy3 + "/" + gm2 + "/" + x);
    }

    /**
     * These are set only by init. context is read by getContext, loadTypeface, imageGetter and
     * formatRelativeDuration, and all of them fail if init was never called.
     */
    private static Context context;
    private static SharedPreferences preferences;

    public static void init(Context context, SharedPreferences preferences) {
        ArabicText.context = context;
        ArabicText.preferences = preferences;
    }

    /**
     * Holds the four positional presentation forms of one base letter. Which form is used depends
     * on whether the neighbouring letters join to it.
     */
    private static final class GlyphForms {
        public char isolatedForm;
        public char initialForm;
        public char finalForm;
        public char medialForm;

        /**
         * The parameters come in the order final, initial, medial, isolated, which differs from
         * the field order; the column comment in initGlyphTable follows this parameter order.
         */
        public GlyphForms(char finalForm, char initialForm, char medialForm, char isolatedForm) {
            this.finalForm = finalForm;
            this.initialForm = initialForm;
            this.medialForm = medialForm;
            this.isolatedForm = isolatedForm;
        }
    }

    /**
     * This list stays null until collectLetterForms fills it with every distinct presentation char
     * in glyphTable, stored as boxed Character values.
     */
    public static ArrayList letterForms;

    /**
     * Returns at once once the list exists, so repeated calls cost nothing. The contains checks
     * stop a form from being added twice when several letters share it or one letter uses the same
     * char for two positions.
     */
    public static void collectLetterForms() {
        if (letterForms != null) return;
        letterForms = new ArrayList();

        initGlyphTable();
        for (Map.Entry entry : (Set<Map.Entry>) glyphTable.entrySet()) {
            if (!letterForms.contains(((GlyphForms) entry.getValue()).initialForm))
                letterForms.add(((GlyphForms) entry.getValue()).initialForm);
            if (!letterForms.contains(((GlyphForms) entry.getValue()).finalForm))
                letterForms.add(((GlyphForms) entry.getValue()).finalForm);
            if (!letterForms.contains(((GlyphForms) entry.getValue()).isolatedForm))
                letterForms.add(((GlyphForms) entry.getValue()).isolatedForm);
            if (!letterForms.contains(((GlyphForms) entry.getValue()).medialForm))
                letterForms.add(((GlyphForms) entry.getValue()).medialForm);
        }
    }

    /**
     * Maps each base letter (as a boxed Character) to its GlyphForms; initGlyphTable fills it once
     * with 44 entries.
     */
    private static Hashtable glyphTable;



    /**
     * Each pair is built from chars found in glyphTable: the initial or medial form of the 0x0644
     * entry followed by the final form of the 0x0627 entry. The replace in shapeText therefore
     * only matches sequences its own shaping loop produced and turns them into a single char.
     */
    private static final String initialLamAlef = Character.toString((char) 0xFEDF) + (char) 0xFE8E;
    private static final String medialLamAlef = Character.toString((char) 0xFEE0) + (char) 0xFE8E;
    private static final String lamAlefIsolated = Character.toString((char) 0xFEFB);
    private static final String lamAlefFinal = Character.toString((char) 0xFEFC);
    // letters that join on both sides
    private static final String leftJoiningLetters = new String(new char[]{'\u062c', '\u062d', '\u062e', '\u0647',
            '\u0639', '\u063a', '\u0641', '\u0642', '\u062b', '\u0635', '\u0636', '\u0637', '\u0643', '\u0645',
            '\u0646', '\u062a', '\u0644', '\u0628', '\u064a', '\u0633', '\u0634', '\u0638', '\u067e', '\u0686',
            '\u06a9', '\u06af', '\u06cc', '\u0626'});
    // letters that join only to the preceding letter
    private static final String rightOnlyLetters = new String(new char[]{'\u0627', '\u0623', '\u0625', '\u0622',
            '\u062f', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', '\u0629', '\u0649', '\u0698', '\u06c0'});

    // true when the system does not shape Arabic letters itself, so the text has to be shaped here
    public static boolean needsManualShaping() {
        // The probe draws two letters and then the first letter alone, each onto an alpha bitmap
        // exactly one letter wide, so only the first letter's pixels are compared.
        if (manualShapingNeeded == null) {
            Paint pTest = new Paint();
            pTest.setARGB(255, 255, 0, 0);
            int w = (int) pTest.measureText("\u0628");
            int h = 30;
            Bitmap bmpRef = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            Bitmap bmpTest = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            Canvas cRef = new Canvas(bmpRef);
            String refChars = "\u0628\u0647";
            // If the platform shapes text, the first letter takes its joining form here and its
            // pixels differ from the lone letter drawn into bmpTest.
            cRef.drawText(refChars, 0, h, pTest); // letter followed by another one
            new Canvas(bmpTest).drawText("\u0628", 0, h, pTest); // letter alone
            // equal pixels mean the first letter was not joined
            manualShapingNeeded = bitmapsEqual(bmpRef, bmpTest);
        }
        return manualShapingNeeded;
    }

    public static boolean isLtrText(String text) {
        return !isRtlText(text);
    }

    // find out if Harakat change the measured width
    public static boolean hasBrokenMeasuring() {
        // The probe measures the same two letters with and without a mark (0x064E) between them. A
        // different width means the marks take space, so shapeText strips them.
        if (measuringBroken == null) {
            Paint pTest = new Paint();

            int wShort = (int) pTest.measureText("\u0628\u064E" + "\u0628");
            int wLong = (int) pTest.measureText("\u0628\u0628");

            measuringBroken = wShort != wLong;
        }

        return measuringBroken;
    }

    /**
     * Tags are removed before counting so markup does not count as Latin. A-Z and a-z count as
     * Latin, any char above 128 counts as the other side, and digits, spaces and punctuation count
     * for neither. Example: "Hi" plus a four-letter Arabic word gives 2 against 4, so true. An
     * empty string or a tie gives false.
     */
    public static boolean isRtlText(String s) {
        s = s.replaceAll(tagPattern.pattern(), "");
        int latin = 0;
        int arabic = 0;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if ((c >= 65) && (c <= 90) || (c >= 97) && (c <= 122)) {
                latin++;
            } else if (c > 128) {
                arabic++;
            }
        }

        return latin < arabic;
    }

    /**
     * Uses a text size of 16sp; the toast is shown inside makeToastWithDuration and also returned.
     */
    public static Toast makeToast(Context context, String text, int duration) {
        return makeToastWithDuration(context, text, 16, duration);
    }

    /**
     * The text is always shaped. Only below API 30 is the toast's message TextView styled with the
     * default font, the given size and RTL gravity; from API 30 the toast keeps its default look.
     */
    public static Toast makeToastWithDuration(Context context, String text, int size, int duration) {
        Toast toast = Toast.makeText(context, shapeText(text), duration);
        if (Build.VERSION.SDK_INT < 30) {
            final TextView toastTV = toast.getView().findViewById(android.R.id.message);
            if (toastTV != null) {
                toastTV.setTypeface(loadTypeface(getDefaultFontName()));
                toastTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                // Gravity is judged from the unshaped text, because isRtlText counts raw letters
                // and the shaped forms may have been reordered.
                applyRtlGravity(toastTV, text);
            }
        }
        toast.show();
        return toast;
    }

    /**
     * This is the reverse of glyphTable: each presentation form maps back to its base letter.
     * initReverseGlyphTable builds it lazily.
     */
    private static Hashtable reverseGlyphTable;

    /**
     * Each char is mapped on its own, so shaped text goes back to base letters while all other
     * chars stay as they are. Line order and lam-alef ligatures made by shapeText are not undone.
     */
    public static String unshapeText(String text) {
        if (text == null) return null;

        initReverseGlyphTable();

        char[] textArr = text.toCharArray();
        for (int i = 0; i < textArr.length; i++) {
            Character mapped = (Character) reverseGlyphTable.get(textArr[i]);
            if (mapped != null) {
                textArr[i] = mapped.charValue();
            }
        }

        return new String(textArr);
    }


    /**
     * Views tagged "rtl" are mirrored only in English: left or no horizontal gravity becomes
     * right, and right becomes left, with the vertical bits kept. The tag then becomes "rtlFixed"
     * in every language, so a later pass does not mirror it again.
     */
    private static void applyRtlGravity(TextView tv, String text) {
        if (tv.getTag() != null && "rtl".equals(tv.getTag().toString())) {
            if (PreferenceStore.getInstance().isEnglishLanguage()) {
                if (((tv.getGravity() & Gravity.LEFT) == Gravity.LEFT) || tv.getGravity() == Gravity.NO_GRAVITY)
                    tv.setGravity(tv.getGravity() & Gravity.VERTICAL_GRAVITY_MASK | Gravity.RIGHT);
                else if ((tv.getGravity() & Gravity.RIGHT) == Gravity.RIGHT)
                    tv.setGravity(tv.getGravity() & Gravity.VERTICAL_GRAVITY_MASK | Gravity.LEFT);
            }
            tv.setTag("rtlFixed");
        }
        // Views not marked as fixed that are not EditText and whose text is mostly RTL are pushed
        // to the right when left-aligned or without gravity. Right or centre gravity is left
        // alone.
        if (tv.getTag() == null || !"rtlFixed".equals(tv.getTag().toString())) {
            if (!(tv instanceof EditText) && ArabicText.isRtlText(text)) {
                if ((tv.getGravity() & Gravity.LEFT) == Gravity.LEFT || tv.getGravity() == Gravity.NO_GRAVITY)
                    tv.setGravity(tv.getGravity() & Gravity.VERTICAL_GRAVITY_MASK | Gravity.RIGHT);
            }
        }
    }

    static Context getContext() {
        return context;
    }

    /**
     * The resource text is cast to String before shaping, so the resource is expected to be plain
     * text.
     */
    public static String getLocalizedString(int resId) {
        return ArabicText.shapeText((String) PlayerApp.getAppResources().getText(resId));
    }

    /**
     * lineLengths is optional; only its first value is used, as the preferred wrap width, with 40
     * as the default. Null gives null, and any exception during shaping or reordering makes the
     * result "" instead of propagating.
     */
    public static String shapeText(String text, int... lineLengths) {

        // we cannot deal with null
        if (text == null) {
            return null;
        }

        // When the font gives marks their own width, every char from 1611 to 1630 is removed
        // before anything else happens.
        if (hasBrokenMeasuring()) {
            // remove Harakat
            StringBuilder sb = new StringBuilder();
            for (char c : text.toCharArray()) {
                if (c < 1611 || c > 1630) {
                    sb.append(c);
                }
            }
            text = sb.toString();
        }

        // digits are localized only in text without HTML tags
        if (!tagPattern.matcher(text).find()) {
            // Text that contains a tag keeps ASCII digits so that digits inside attributes such as
            // sizes or links are not rewritten.
            text = localizeDigits(text);
        }

        // the system shapes the text itself
        if (!needsManualShaping()) {
            // When the platform joins letters itself, only the mark removal and digit localization
            // above are applied, with no reordering.
            return text;
        }

        initGlyphTable();

        ArrayList tags = new ArrayList();

        Matcher m = tagPattern.matcher(text);

        // replace the tags by placeholders, they are put back at the end
        while (m.find()) {
            // Each tag is saved in order and replaced by a newline-wrapped placeholder, so tag
            // text is never shaped and the placeholder's newlines let the line splitter treat it
            // as a break.
            tags.add(m.group());
            text = m.replaceFirst("\n\u205E\n");
            m = tagPattern.matcher(text);
        }

        try {
            char[] textArr = text.toCharArray();

            // Neighbours are read from the unshaped text while forms are written into textArr.
            // Reading already shaped neighbours would fail the letter-set lookups below.
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);

                // Because && binds tighter than ||, a char is skipped when it is below 0x621, or
                // above 0x64a and not one of the seven listed letters.
                if (c < 0x621 || c > 0x64a
                        // Farsi letters
                        && c != 0x67e && c != 0x686 && c != 0x698 && c != 0x6a9 && c != 0x6af && c != 0x6cc && c != 0x6c0) continue;

                GlyphForms forms = (GlyphForms) glyphTable.get(text.charAt(i));

                // a letter without glyph definition? go on.
                if (forms == null) {
                    continue;
                }

                char prev = 0;
                char next = 0;

                // get the previous character, skipping Harakat
                int pi = i - 1;
                int ni = i + 1;

                // Marks between 0x064B and 0x065E are skipped in both directions, so a letter
                // keeps its joined form across vowel signs. prev and next stay 0 at the ends of
                // the text.
                while (pi >= 0) {
                    char ch = text.charAt(pi);

                    if (ch < 0x064b || ch > 0x065e) {
                        prev = ch;
                        break;
                    } else {
                        pi--;
                    }
                }

                // get the next character, skipping Harakat
                while (ni < text.length()) {
                    char ch = text.charAt(ni);

                    if (ch < 0x064b || ch > 0x065e) {
                        next = ch;
                        break;
                    } else {
                        ni++;
                    }
                }

                // The letter joins backward only when the previous letter is in
                // leftJoiningLetters, and joins forward when the next letter is in either set.
                // Example: for three letters from leftJoiningLetters in a row, the middle one gets
                // its medial form and the last one its final form.
                boolean joinLeft = prev != 0 && leftJoiningLetters.indexOf(prev) >= 0;
                boolean joinRight = next != 0 && (leftJoiningLetters.indexOf(next) >= 0 || rightOnlyLetters.indexOf(next) >= 0);
                if (joinLeft && joinRight) {
                    textArr[i] = forms.medialForm;
                }

                if (joinLeft && !joinRight) {
                    textArr[i] = forms.finalForm;
                }

                if (!joinLeft && joinRight) {
                    textArr[i] = forms.initialForm;
                }

                if (!joinLeft && !joinRight) {
                    textArr[i] = forms.isolatedForm;
                }
            }

            // The shaped chars replace the text here, and the placeholders pass through unchanged
            // because their chars were skipped above.
            text = new String(textArr);

            String preText;
            String postText;
            String textWithEnglishRtl = "";

            // The zero-width non-joiner has already stopped joining, since it is in neither letter
            // set, and is now made a visible space.
            preText = text.replace('\u200C', ' ');

            // The initial pair becomes the isolated ligature and the medial pair becomes the final
            // ligature, because the lam's left join is kept in the ligature.
            postText = preText.replace(initialLamAlef, lamAlefIsolated).replace(medialLamAlef, lamAlefFinal);

            ArrayList lines = new ArrayList();

            // Split postText into lines so that each line can be reordered on its own
            while (postText.length() > 0) {
                // If the remaining text is a single direction run it becomes the last line, with
                // no width limit.
                int maxLineLength = lineLengths.length == 0 ? 40 : lineLengths[0];
                Bidi bidi = new Bidi(postText, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
                if (bidi.getRunCount() <= 1) {
                    lines.add(postText);
                    break;
                }
                // Break at the start of the second run or at the line length, whichever is later.
                int wrapPos = Math.max(bidi.getRunStart(1), maxLineLength);

                // Break at an earlier "\n", else at the last space before the break position
                int newLinePos = postText.indexOf('\n');
                // The break is placed at max(start of second run, width); an earlier newline wins
                // over it, otherwise the break goes at the last space at or before that point.
                // Example: 60 chars, second run at 10, width 40, no newline, so the break is at
                // the last space up to index 40.
                if (newLinePos >= 0 && newLinePos < wrapPos) {
                    wrapPos = newLinePos;
                } else if (postText.length() < wrapPos) {
                    wrapPos = -1;
                } else {
                    wrapPos = postText.lastIndexOf(' ', wrapPos);
                }
                if (wrapPos < 0) {
                    lines.add(postText);
                    break;
                }
                // The newline or space at wrapPos is dropped; the lines are later joined with
                // "\n", so each placeholder's newlines come back for the restore loop.
                lines.add(postText.substring(0, wrapPos));
                postText = postText.substring(wrapPos + 1);
            }
            // Each line with more than one direction run has its runs put in visual order with
            // Bidi.reorderVisually and concatenated; single-run lines are kept as they are.
            for (ListIterator iterator = lines.listIterator(); iterator.hasNext(); ) {
                String line = (String) iterator.next();
                Bidi bidi = new Bidi(line, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
                int count = bidi.getRunCount();
                if (count > 1) {
                    byte[] levels = new byte[count];
                    String[] runs = new String[count];
                    for (int j = 0; j < count; j++) {
                        levels[j] = (byte) bidi.getRunLevel(j);
                        runs[j] = line.substring(bidi.getRunStart(j),
                                bidi.getRunLimit(j));
                    }
                    Bidi.reorderVisually(levels, 0, runs, 0, count);
                    StringBuilder lineBuilder = new StringBuilder();
                    for (int j = 0; j < count; j++) {
                        lineBuilder.append(runs[j]);
                    }
                    textWithEnglishRtl += lineBuilder.toString();
                } else {
                    textWithEnglishRtl += line;
                }
                if (iterator.hasNext()) {
                    textWithEnglishRtl += "\n";
                }
            }

            String textWithHtml = textWithEnglishRtl;
            Pattern pattern = Pattern.compile("\n\u205E\n");
            m = pattern.matcher(textWithHtml);

            while (m.find() && tags.size() > 0) {
                // Tags go back in their saved order, one placeholder at a time, and
                // quoteReplacement keeps any '$' or '\' in a tag literal. A rescan is done after
                // each replacement because the string has changed.
                textWithHtml = m.replaceFirst(Matcher.quoteReplacement((String) tags.get(0)));
                tags.remove(0);
                m = pattern.matcher(textWithHtml);
            }
            return textWithHtml;
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDateTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months start at 0, hence the +1. The time part comes from the Android
        // DateFormat pattern, and the whole string is then converted to Persian digits again so
        // the time digits match the date.
        return toPersianDigits(
                formatPersianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))
                        + DateFormat.format(" k:m", date).toString());
    }

    /**
     * Digits are converted even when the text has tags, unlike shapeText, which skips them for
     * tagged text.
     */
    public static String localize(String text) {
        return shapeText(localizeDigits(text));
    }

    /** Localized digits, with the Arabic decimal separator in RTL languages. */
    public static String localizeDecimal(String text) {
        String result = localizeDigits(text);
        return PreferenceStore.getInstance().isRtlLanguage() && result != null ? result.replace('.', '\u066B') : result;
    }

    public static void applyDefaultFontToActivity(Activity context) {
        applyFontToActivity(context, getDefaultFontName());
    }

    /**
     * The activity title is shaped as well, and then every view under the window's decor view is
     * handled by applyFontToView.
     */
    public static void applyFontToActivity(Activity context, String fontName) {
        context.setTitle(shapeText(context.getTitle().toString()));
        applyFontToView(context.getWindow().getDecorView(), fontName);
    }

    public static void applyDefaultFontToView(View view) {
        applyFontToView(view, getDefaultFontName());
    }

    /**
     * The walk handles children before their parent, so nested text is shaped before an enclosing
     * horizontal layout tagged "rtl" may reverse its child order.
     */
    public static void applyFontToView(View view, String fontName) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                View child = group.getChildAt(i);
                applyFontToView(child, fontName);
            }
            if (view instanceof LinearLayout) {
                LinearLayout ll = (LinearLayout) group;
                if (ll.getOrientation() == LinearLayout.HORIZONTAL) {
                    if (view.getTag() != null && "rtl".equals(view.getTag().toString())) {
                        // In English, the children of a horizontal LinearLayout tagged "rtl" are
                        // re-added in reverse order. The new "rtlFixed" tag stops a second pass
                        // from reversing them back.
                        if (group.getChildCount() > 1 && PreferenceStore.getInstance().isEnglishLanguage()) {
                            ArrayList views = new ArrayList();
                            for (int i = 0; i < ll.getChildCount(); i++)
                                views.add(ll.getChildAt(i));
                            ll.removeAllViews();
                            for (int i = views.size() - 1; i >= 0; i--)
                                ll.addView((View) views.get(i));
                            ll.setTag("rtlFixed");
                        }
                    }
                }
            }
        } else if (!(view instanceof FontTextView)) {
            // FontTextView is excluded by the branch above so its text is never reshaped.
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                CharSequence label = tv.getText();
                String text = label.toString();

                text = ArabicText.shapeText(text);

                // When the original label contains tags, the shaped string is parsed as HTML using
                // imageGetter; otherwise setText is called only if shaping changed the text.
                if (tagPattern.matcher(label).find()) {
                    tv.setText(Html.fromHtml(text, imageGetter, null));
                } else {
                    if (text != null && !text.equals(label.toString()))
                        tv.setText(text);
                }

                // The font is set on every TextView, and gravity is judged from the original
                // label, not the shaped one.
                tv.setTypeface(loadTypeface(fontName));
                applyRtlGravity(tv, label.toString());
                // A non-empty hint is shaped in the same way as the label, with HTML parsing when
                // it contains tags.
                if (tv.getHint() != null && !tv.getHint().toString().equals("")) {
                    String hint = tv.getHint().toString();
                    if (tagPattern.matcher(hint).find()) {
                        tv.setHint(Html.fromHtml(ArabicText.shapeText(hint), imageGetter, null));
                    } else {
                        tv.setHint(ArabicText.shapeText(hint));
                    }
                }
            } else if (view instanceof CheckBox) {
                CheckBox cb = (CheckBox) view;
                String label = cb.getText().toString();

                if (tagPattern.matcher(label).find()) {
                    cb.setText(Html.fromHtml(ArabicText.shapeText(label), imageGetter, null));
                } else {
                    cb.setText(ArabicText.shapeText(label));
                }

                cb.setTypeface(loadTypeface(fontName));
                applyRtlGravity(cb, label);
                if (cb.getHint() != null && !cb.getHint().toString().equals("")) {
                    String hint = cb.getHint().toString();
                    if (tagPattern.matcher(hint).find()) {
                        cb.setHint(Html.fromHtml(ArabicText.shapeText(hint), imageGetter, null));
                    } else {
                        cb.setHint(ArabicText.shapeText(hint));
                    }
                }
            }
        }
    }

    public static void applyDefaultFontToDialog(AppDialog dialog) {
        applyFontToDialog(dialog, getDefaultFontName());
    }

    public static void applyFontToDialog(AppDialog dialog, String fontName) {
        // The dialog is handled through its window's decor view, so it needs a window at call
        // time.
        View view = dialog.getWindow().getDecorView();
        applyFontToView(view, fontName);
    }

    /**
     * The array is changed in place: each entry is replaced by its shaped form, and null entries
     * stay null.
     */
    public static void shapeAll(String[] strs) {
        for (int i = 0; i < strs.length; i++) {
            strs[i] = shapeText(strs[i]);
        }
    }

    public static String formatMoney(double n) {
        return formatPrice(n, true);
    }

    /**
     * A zero amount always returns the localized "free" label, whatever the currency. Other
     * amounts get thousands separators, optional decimals, a trailing minus and the currency, and
     * are then localized.
     */
    public static String formatAmount(double n, String currency) {
        if (n == 0)
            return PlayerApp.getAppContext().getString(StringResources.shop_lbl_free);

        boolean isNegative = false;

        if (n < 0) {
            isNegative = true;
            n = -n;
        }

        // The whole part is truncated through an int cast; the fraction is added back below only
        // when decimals is positive.
        int base = (int) n;
        String money = String.valueOf(base);
        // parts holds one slot per group of up to three digits, counted from the right. Example:
        // "12345" gives 2 slots; i=4 fills parts[1]="345" and i=1 fills parts[0]="12", which join
        // to "12,345".
        String[] parts = new String[((money.length() - 1) / 3) + 1];

        for (int i = money.length() - 1; i >= 0; i -= 3) {
            parts[i / 3] = money.substring(Math.max(i - 2, 0), i + 1);
        }

        money = TextUtils.join(",", parts);

        int decimals = PreferenceStore.getInstance().getCurrencyRoundDigits();
        if (base != n && decimals > 0) {
            // The fraction is found by BigDecimal subtraction, scaled to the configured digit
            // count and zero-padded. Example: -1234.5 with 2 digits gives "1,234.50-" and then the
            // currency after a space.
            money += String.format(Locale.US, ".%0" + decimals + "d", BigDecimal.valueOf(n).subtract(BigDecimal.valueOf(base)).movePointRight(decimals).intValue());
        }

        // the minus sign is placed after the number
        if (isNegative) {
            money = money + "-";
        }

        if (currency != null) {
            money = money + " " + currency;
        }

        return ArabicText.localizeDigits(money);
    }

    public static String formatPrice(double n, boolean addCurrency) {
        PreferenceStore store = PreferenceStore.getInstance();
        String currency = store.getCurrency();

        // When the currency id is 0 or below, the stored amount is divided by 10 before display;
        // example: 25000 shows as 2,500. addCurrency=false passes a null currency, so no label is
        // added.
        return formatAmount(store.getCurrencyId() <= 0 ? n / 10 : n, !addCurrency ? null : currency);
    }

    public static String formatPriceText(double n) {
        PreferenceStore store = PreferenceStore.getInstance();
        // This is the same as formatPrice, except that the label comes from getCurrencyLabel(true)
        // and is always added.
        String currency = store.getCurrencyLabel(true);

        return formatAmount(store.getCurrencyId() <= 0 ? n / 10 : n, currency);
    }

    public static String toPersianDigits(String str) {
        if (str == null) return null;
        // Each ASCII digit d is replaced by the char 0x06F0+d, and '%' becomes 0x066A. Example:
        // "12%" keeps three chars with all of them replaced.
        for (int i = 0; i <= 9; i++) {
            char s = (char) ('0' + i);
            char t = (char) (0x06f0 + i);
            str = str.replace(s, t);
        }
        str = str.replace("%", "\u066a");
        return str;
    }

    /**
     * This is the inverse of toPersianDigits, and it also turns the 0x0660-based digit range back
     * into ASCII, so input in either script becomes plain digits.
     */
    public static String toAsciiDigits(String str) {
        if (str == null) return null;
        for (int i = 0; i <= 9; i++) {
            char s = (char) ('0' + i);
            char a = (char) (0x06f0 + i); // Character For Persian Digits
            char b = (char) (0x0660 + i); // Character For Arabic Digits
            str = str.replace(a, s).replace(b, s);
        }
        str = str.replace("\u066a", "%");
        return str;
    }

    /**
     * Compares the raw pixel bytes; both bitmaps are created with the same size and config by the
     * caller, so the buffers have equal length.
     */
    private static boolean bitmapsEqual(Bitmap b1, Bitmap b2) {
        ByteBuffer buffer1 = ByteBuffer.allocate(b1.getHeight() * b1.getRowBytes());
        b1.copyPixelsToBuffer(buffer1);

        ByteBuffer buffer2 = ByteBuffer.allocate(b2.getHeight() * b2.getRowBytes());
        b2.copyPixelsToBuffer(buffer2);

        return Arrays.equals(buffer1.array(), buffer2.array());
    }

    // Returns a time formatted as H:mm:ss if the duration is 1 or more hours, mm:ss otherwise.
    public static String formatDuration(long d) {
        // Convert to HMS
        long hours = TimeUnit.MILLISECONDS.toHours(d);
        // Each smaller unit is taken from what remains after the larger ones. Example: 3725000 ms
        // gives 1 h, 2 min and 5 s, so "1:02:05"; 125000 ms gives "02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(d - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(d - TimeUnit.MINUTES.toMillis(minutes) - TimeUnit.HOURS.toMillis(hours));

        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    // Returns a time formatted as H:mm if the duration is 1 or more hours, m otherwise.
    public static String formatMinutes(long m) {
        // Convert to hours and minutes
        long hours = TimeUnit.MINUTES.toHours(m);
        // Example: 125 gives 2 hours and 5 minutes, so "2:05"; 45 gives "45" with no padding.
        long minutes = m - TimeUnit.HOURS.toMinutes(hours);

        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d", hours, minutes);
        } else {
            return String.format(Locale.US, "%d", minutes);
        }
    }

    public static String formatRelativeDuration(long d) {
        // Zero or negative input returns an empty string before any resource lookup, so context is
        // not needed in that case.
        if (d <= 0) {
            return "";
        }

        // Split into years (365 days), months (30 days), days, hours, minutes and seconds
        long years = d / 31536000000L;
        // Each unit is taken off the remainder in turn, with 365-day years and 30-day months.
        // Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        d %= 31536000000L;
        long months = d / 2592000000L;
        d %= 2592000000L;
        long days = TimeUnit.MILLISECONDS.toDays(d);
        d -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(d);
        d -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(d);
        d -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(d);

        String durationFormated = "";
        // Unit labels are looked up through the Context stored by init, so init must have run
        // before this method is called.
        String yearsStr = context.getString(StringResources.public_lbl_year);
        String monthsStr = context.getString(StringResources.public_lbl_month);
        String daysStr = context.getString(StringResources.public_lbl_day);
        String hoursStr = context.getString(StringResources.player_lbl_hours);
        String minutesStr = context.getString(StringResources.player_lbl_minute);
        String secondsStr = context.getString(StringResources.public_lbl_second);
        String andText = context.getString(StringResources.public_lbl_and);

        // Only non-zero units are kept, from largest to smallest, and just the first two are
        // joined with the localized "and". The example above shows as "1 day and 1 hour"; a value
        // under one second returns "".
        List<String> params = new ArrayList<>();
        if (years > 0) {
            params.add(years + " " + yearsStr);
        }
        if (months > 0) {
            params.add(months + " " + monthsStr);
        }
        if (days > 0) {
            params.add(days + " " + daysStr);
        }
        if (hours > 0) {
            params.add(hours + " " + hoursStr);
        }
        if (minutes > 0) {
            params.add(minutes + " " + minutesStr);
        }
        if (seconds > 0) {
            params.add(seconds + " " + secondsStr);
        }
        // only the two largest units are shown
        if (params.size() >= 2) {
            durationFormated = params.get(0) + " " + andText + " " + params.get(1);
        } else if (params.size() == 1) {
            durationFormated = params.get(0);
        }
        return localizeDigits(durationFormated);
    }

    /**
     * Uses the same divide-by-10 rule for currency ids of 0 or below as formatPrice, but returns
     * the number without formatting it.
     */
    public static double toDisplayUnit(double money) {
        PreferenceStore store = PreferenceStore.getInstance();
        return store.getCurrencyId() <= 0 ? money / 10 : money;
    }

    public static String reformatDateString(String text) {
        if (StringUtils.isNullOrEmpty(text))
            return "";

        try {
            // Null or empty input and unparsable text both give ""; on a parse error the stack
            // trace is printed.
            Date date = PlayerApp.timestampFormat.parse(text);
            return formatDateForDisplay(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatDateForDisplay(Date date) {
        // Only the fa language gets the Persian calendar; every other language gets a Gregorian
        // pattern with ASCII digits.
        if (PreferenceStore.getInstance().getAppLanguage() == Language.fa) {
            return ArabicText.formatDateTime(date);
        } else {
            return DateFormat.format("yyyy/MM/dd k:m", date).toString();
        }
    }

    private static void initGlyphTable() {
        // The null check keeps the table built only once; every method that reads glyphTable calls
        // this first.
        if (glyphTable != null) return;
        // initialize the table (this should happen only once)
        glyphTable = new Hashtable(64);
        //                                    final | init | med  | iso
        glyphTable.put((char) 0x0630, new GlyphForms((char) 0xfeac, (char) 0xfeab, (char) 0xfeac, (char) 0xfeab));
        glyphTable.put((char) 0x062F, new GlyphForms((char) 0xfeaa, (char) 0xfea9, (char) 0xfeaa, (char) 0xfea9));
        glyphTable.put((char) 0x062C, new GlyphForms((char) 0xfe9e, (char) 0xfe9f, (char) 0xfea0, (char) 0xfe9d));
        glyphTable.put((char) 0x062D, new GlyphForms((char) 0xfea2, (char) 0xfea3, (char) 0xfea4, (char) 0xfea1));
        glyphTable.put((char) 0x062E, new GlyphForms((char) 0xfea6, (char) 0xfea7, (char) 0xfea8, (char) 0xfea5));
        glyphTable.put((char) 0x0647, new GlyphForms((char) 0xfeea, (char) 0xfeeb, (char) 0xfeec, (char) 0xfee9));
        glyphTable.put((char) 0x0639, new GlyphForms((char) 0xfeca, (char) 0xfecb, (char) 0xfecc, (char) 0xfec9));
        glyphTable.put((char) 0x063A, new GlyphForms((char) 0xfece, (char) 0xfecf, (char) 0xfed0, (char) 0xfecd));
        glyphTable.put((char) 0x0641, new GlyphForms((char) 0xfed2, (char) 0xfed3, (char) 0xfed4, (char) 0xfed1));
        glyphTable.put((char) 0x0642, new GlyphForms((char) 0xfed6, (char) 0xfed7, (char) 0xfed8, (char) 0xfed5));
        glyphTable.put((char) 0x062B, new GlyphForms((char) 0xfe9a, (char) 0xfe9b, (char) 0xfe9c, (char) 0xfe99));
        glyphTable.put((char) 0x0635, new GlyphForms((char) 0xfeba, (char) 0xfebb, (char) 0xfebc, (char) 0xfeb9));
        glyphTable.put((char) 0x0636, new GlyphForms((char) 0xfebe, (char) 0xfebf, (char) 0xfec0, (char) 0xfebd));
        glyphTable.put((char) 0x0637, new GlyphForms((char) 0xfec2, (char) 0xfec3, (char) 0xfec4, (char) 0xfec1));
        glyphTable.put((char) 0x0643, new GlyphForms((char) 0xfeda, (char) 0xfedb, (char) 0xfedc, (char) 0xfed9));
        glyphTable.put((char) 0x0645, new GlyphForms((char) 0xfee2, (char) 0xfee3, (char) 0xfee4, (char) 0xfee1));
        glyphTable.put((char) 0x0646, new GlyphForms((char) 0xfee6, (char) 0xfee7, (char) 0xfee8, (char) 0xfee5));
        glyphTable.put((char) 0x062A, new GlyphForms((char) 0xfe96, (char) 0xfe97, (char) 0xfe98, (char) 0xfe95));
        glyphTable.put((char) 0x0627, new GlyphForms((char) 0xfe8e, (char) 0xfe8d, (char) 0xfe8e, (char) 0xfe8d));
        glyphTable.put((char) 0x0644, new GlyphForms((char) 0xfede, (char) 0xfedf, (char) 0xfee0, (char) 0xfedd));
        glyphTable.put((char) 0x0628, new GlyphForms((char) 0xfe90, (char) 0xfe91, (char) 0xfe92, (char) 0xfe8f));
        glyphTable.put((char) 0x064A, new GlyphForms((char) 0xfef2, (char) 0xfef3, (char) 0xfef4, (char) 0xfef1));
        glyphTable.put((char) 0x0633, new GlyphForms((char) 0xfeb2, (char) 0xfeb3, (char) 0xfeb4, (char) 0xfeb1));
        glyphTable.put((char) 0x0634, new GlyphForms((char) 0xfeb6, (char) 0xfeb7, (char) 0xfeb8, (char) 0xfeb5));
        glyphTable.put((char) 0x0638, new GlyphForms((char) 0xfec6, (char) 0xfec7, (char) 0xfec8, (char) 0xfec5));
        glyphTable.put((char) 0x0632, new GlyphForms((char) 0xfeb0, (char) 0xfeaf, (char) 0xfeb0, (char) 0xfeaf));
        glyphTable.put((char) 0x0648, new GlyphForms((char) 0xfeee, (char) 0xfeed, (char) 0xfeee, (char) 0xfeed));
        glyphTable.put((char) 0x0629, new GlyphForms((char) 0xfe94, (char) 0xfe93, (char) 0xfe94, (char) 0xfe93));
        glyphTable.put((char) 0x0649, new GlyphForms((char) 0xfef0, (char) 0xfeef, (char) 0xfef0, (char) 0xfeef));
        glyphTable.put((char) 0x0631, new GlyphForms((char) 0xfeae, (char) 0xfead, (char) 0xfeae, (char) 0xfead));
        glyphTable.put((char) 0x0624, new GlyphForms((char) 0xfe86, (char) 0xfe85, (char) 0xfe86, (char) 0xfe85));
        glyphTable.put((char) 0x0621, new GlyphForms((char) 0xfe80, (char) 0xfe80, (char) 0xfe80, (char) 0xfe80));
        glyphTable.put((char) 0x0626, new GlyphForms((char) 0xfe8a, (char) 0xfe8b, (char) 0xfe8c, (char) 0xfe89));
        glyphTable.put((char) 0x0623, new GlyphForms((char) 0xfe84, (char) 0xfe83, (char) 0xfe84, (char) 0xfe83));
        glyphTable.put((char) 0x0622, new GlyphForms((char) 0xfe82, (char) 0xfe81, (char) 0xfe82, (char) 0xfe81));
        glyphTable.put((char) 0x0625, new GlyphForms((char) 0xfe88, (char) 0xfe87, (char) 0xfe88, (char) 0xfe87));
        glyphTable.put((char) 0x067e, new GlyphForms((char) 0xfb57, (char) 0xfb58, (char) 0xfb59, (char) 0xfb56));// Peh
        glyphTable.put((char) 0x0686, new GlyphForms((char) 0xfb7b, (char) 0xfb7c, (char) 0xfb7d, (char) 0xfb7a));// Tcheh
        glyphTable.put((char) 0x0698, new GlyphForms((char) 0xfb8b, (char) 0xfb8a, (char) 0xfb8b, (char) 0xfb8a));// Jeh
        glyphTable.put((char) 0x06a9, new GlyphForms((char) 0xfb8f, (char) 0xfb90, (char) 0xfb91, (char) 0xfb8e));// Keheh
        glyphTable.put((char) 0x06af, new GlyphForms((char) 0xfb93, (char) 0xfb94, (char) 0xfb95, (char) 0xfb92));// Gaf
        glyphTable.put((char) 0x06cc, new GlyphForms((char) 0xfbfd, (char) 0xfef3, (char) 0xfef4, (char) 0xfbfc));// Farsi Yeh
        glyphTable.put((char) 0x06c0, new GlyphForms((char) 0xfba5, (char) 0xfba4, (char) 0xfba5, (char) 0xfba4));// Heh with Yeh above
    }

    /**
     * Builds on glyphTable, which it makes sure exists first, and then inverts all four forms of
     * every letter.
     */
    private static void initReverseGlyphTable() {
        if (reverseGlyphTable != null) return;

        initGlyphTable();

        reverseGlyphTable = new Hashtable();
        for (Character c : (Set<Character>) glyphTable.keySet()) {
            // Some forms belong to more than one letter; for example, 0x064A and 0x06cc list the
            // same initial and medial chars. The letter visited last by the Hashtable's iteration
            // is the one kept, so unshaping those forms may give either letter.
            reverseGlyphTable.put(((GlyphForms) glyphTable.get(c)).initialForm, c);
            reverseGlyphTable.put(((GlyphForms) glyphTable.get(c)).finalForm, c);
            reverseGlyphTable.put(((GlyphForms) glyphTable.get(c)).medialForm, c);
            reverseGlyphTable.put(((GlyphForms) glyphTable.get(c)).isolatedForm, c);
        }
    }

    private static final String TEXT_FA_REGULAR_X = "IRANSansX-Regular.ttf";

    public static String getDefaultFontName() {
        return TEXT_FA_REGULAR_X;
    }

    /**
     * Typefaces are loaded from the app assets through the stored Context and cached by file name,
     * so each font file is read once.
     */
    public static Typeface loadTypeface(String fontName) {
        if (!typefaceCache.containsKey(fontName)) {
            Typeface t = Typeface.createFromAsset(context.getAssets(), fontName);
            typefaceCache.put(fontName, t);
        }
        return (Typeface) typefaceCache.get(fontName);
    }

    /**
     * Used for img tags in Html.fromHtml: the source name has its extension removed and is looked
     * up as a drawable of this package; an unknown name or missing Resources returns null.
     */
    public static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String resName) {
            Resources resources = ArabicText.getContext().getResources();
            if (resources == null) return null;
            int i = resName.lastIndexOf('.');
            if (i >= 0) resName = resName.substring(0, i);
            int resId = resources.getIdentifier(resName, "drawable", ArabicText.getContext().getPackageName());
            if (resId > 0) {
                Drawable d = resources.getDrawable(resId);
                // Images narrower than the screen width minus 30 keep their size, and wider ones
                // are scaled down keeping their aspect ratio. Example: a width of 1080 gives 1050,
                // so a 2100x600 drawable is set to 1050x300.
                int screenWidth = ((WindowManager) ArabicText.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 30;
                if (screenWidth > d.getIntrinsicWidth()) {
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()); // set the image size
                } else {
                    float ratio = ((float) screenWidth) / d.getIntrinsicWidth();
                    d.setBounds(0, 0, screenWidth, (int) (d.getIntrinsicHeight() * ratio)); // scale down to the screen width
                }
                return d;
            }
            return null;
        }
    };
}
