/*
 * Gathers static string helpers used from Kotlin and Java: truncation, loose equality, IBAN and
 * contact validation, and template filling. Most template helpers funnel into replacePositional or
 * replaceKeyValues, which build a key-to-value map for TemplateFormatter. The resource-based
 * variants read strings through PlayerApp's application context, so that context must exist first.
 * Comparison and stripping depend on the native isIgnored, so the native library must be loaded
 * before they run.
 */
package com.taldedor.player.utils

import android.text.Html
import android.util.Pair
import com.taldedor.player.PlayerApp
import com.taldedor.player.TemplateFormatter
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

    private var defaultMaxLength = 50

    @JvmStatic
    fun truncate(value: String?): String? {
        return truncateWithEllipsis(value, 50)
    }

    @JvmStatic
    fun truncateWithEllipsis(value: String?, maxLength: Int): String? {
        return value?.truncateWithEllipsis(maxLength)
    }

    @JvmStatic
    fun equalsNormalized(left: String?, right: String?): Boolean {
        // Null and "" count as equal. Null against any non-empty string is false.
        return if (left == null && right == null ||
                left == null && right == "" || right == null && left == "") true
        else if (left == null || right == null) false
        else {
            // Both sides get the same lowercasing, the same two character substitutions and the
            // same stripping. Strings that differ only in case, in those characters or in ignored
            // glyphs therefore compare equal.
            val l = stripIgnoredChars(left.lowercase(Locale.US).replace('\u0643', '\u06A9').replace('\u064A', '\u06CC'))
            val r = stripIgnoredChars(right.lowercase(Locale.US).replace('\u0643', '\u06A9').replace('\u064A', '\u06CC'))
            l == r
        }
    }

    @JvmStatic
    fun normalizeIban(sheba: String): String? {
        return if (isNullOrEmpty(sheba)) null
        else ArabicText.toAsciiDigits(sheba.lowercase(Locale.ROOT)
                .replace("_", "")
                .replace("-", "")
                .replace(" ", "")
                .replace("ir", ""))
                .let {
                    // After removing separators and every "ir", only exactly 24 digits pass,
                    // returned as "IR" plus digits. Anything else, like empty input, gives null.
                    if (Pattern.compile("^(\\d+)$").matcher(it).find() && it.length == 24) "IR$it"
                    else null
                }
    }

    @JvmStatic
    fun getFormattedString(resId: Int, vararg values: Any?): String {
        // Needs the application context from PlayerApp, so it cannot run before that context is
        // available.
        return replacePositional(PlayerApp.getAppContext().getString(resId), *values)
    }

    /** The template with {0}, {1} ... replaced by the values in order, as [replacePositional]. */
    @JvmStatic
    fun format(str: String?, vararg values: Any?): String {
        return replacePositional(str, *values)
    }

    /** The string resource with {0}, {1} ... replaced by the values in order. */
    @JvmStatic
    fun format(resId: Int, vararg values: Any?): String {
        return getFormattedString(resId, *values)
    }

    @JvmStatic
    fun formatResource(resId: Int, vararg values: Any?): String {
        return getFormattedString(resId, *values)
    }

    @JvmStatic
    fun getReplacedString(resId: Int, vararg keyValues: String): String {
        return replaceKeyValues(PlayerApp.getAppContext().getString(resId), *keyValues)
    }

    @JvmStatic
    fun replacePositional(str: String?, vararg values: Any?): String {
        // With no values the result is "", even for a template that has no placeholders. Keys are
        // "0", "1", … by position, and a null value becomes "". For example, (str, 3, null) builds
        // {"0"→"3", "1"→""}.
        return if (str == null || values.isEmpty()) ""
        else TemplateFormatter(HashMap<String, String>().apply {
            for (i in values.indices) put(i.toString(), values[i]?.toString() ?: "")
        }).format(str)
    }

    @JvmStatic
    fun replaceKeyValues(str: String?, vararg keyValues: String?): String {
        return if (str == null || keyValues.isEmpty()) ""
        else if ((keyValues.size and 1) == 1 || !str.contains("{${keyValues[0]}}"))
            replacePositional(str, *keyValues)
        else TemplateFormatter(HashMap<String?, String?>().apply {
            // Arguments pair up as key, value, key, value. The check above guarantees the count is
            // even, so i + 1 stays in range.
            for (i in keyValues.indices step 2) put(keyValues[i], keyValues[i + 1])
        }).format(str)
    }

    @JvmStatic
    fun replaceParams(str: String?, params: Array<String>, values: Array<String>): String {
        return TemplateFormatter(HashMap<String, String>().apply {
            // Params and values pair up by index, so values must be at least as long as params or
            // this throws.
            for (i in params.indices) put(params[i], values[i])
        }).format(str)
    }

    @JvmStatic
    fun stripHtml(str: String?): String {
        return if (isNullOrEmpty(str)) ""
        else Html.fromHtml(str).toString()
    }

    /** true if the string is null or empty */
    @JvmStatic
    fun isNullOrEmpty(str: String?): Boolean {
        return str == null || str.isEmpty()
    }

    /** true if the string is neither null nor empty */
    @JvmStatic
    fun isNotEmpty(str: String?): Boolean {
        return str?.isNotEmpty() == true
    }

    /** @param delta if true, fewer than 30% unprintable characters are tolerated; otherwise none */
    @JvmStatic
    fun isPrintable(value: String, delta: Boolean): Boolean {
        // For example, with delta true, 10 characters with 2 unprintable gives 20% and passes,
        // while 3 unprintable gives 30% and fails.
        if (value.isEmpty()) return true
        // printable: ASCII, the Arabic block, line breaks, ZWNJ and guillemets
        val count = value.count { it.code !in 32..126 && it.code !in 1548..1785
                    && it != '\r' && it != '\n' && it != '\u200C' && it != '\u00AB' && it != '\u00BB' }
        return if (!delta) count == 0
        else count.toDouble() / value.length * 100 < 30.0
    }

    @JvmStatic
    fun isValidEmail(email: String): Boolean {
        // The final label must be 2 to 4 letters, matched case-insensitively.
        return Pattern.compile("^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE)
                .matcher(email).matches()
    }

    @JvmStatic
    fun isValidMobile(phone: String?): Boolean {
        // matches() needs the whole string to fit: an optional "+98", "98" or "0", then 9 and nine
        // more digits.
        val pattern = Pattern.compile("(\\+?98|0)?9\\d{9}", Pattern.CASE_INSENSITIVE)
        val matcher = if (phone != null) pattern.matcher(phone) else null
        return matcher != null && matcher.matches()
    }

    /**
     * Declared external, so its native implementation must be loaded before the first call, or the
     * JVM throws UnsatisfiedLinkError.
     */
    @JvmStatic
    external fun searchText(text: String?, key: String?, startIndex: Int) : Pair<Int, Int>?

    external fun isIgnored(glyph: Char) : Boolean

    @JvmStatic
    fun readFileAsText(file: File): String? {
        var text: String? = null
        return try {
            FileInputStream(file).use { fis ->
            val size = file.length().toInt()
            val buffer = ByteArray(size)
            var off = 0
            var len: Int
            // The loop ends when read returns -1 at end of file, or 0 once the buffer is full
            // because size - off is then 0.
            while ((fis.read(buffer, off, size - off).also { len = it }) > 0) off += len
            text = String(buffer, Charset.forName("utf-8"))
            }
            text
        } catch (ex: Exception) {
            ex.printStackTrace()
            // On any exception the result is null unless decoding had already finished.
            text
        }
    }

    @JvmStatic
    fun stripIgnoredChars(value: String): String {
        // Calls native isIgnored once per character.
        return StringBuilder().apply { value.forEach { if (!isIgnored(it)) append(it) } }.toString()
    }

}
