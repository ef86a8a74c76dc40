package v2

import java.util.Locale

/**
 * Number formatting of calendar dates in the digits of the calendar's locale.
 */
object BookInfo {

    /** Two digits at least, e.g. 7 gives "07" (in Persian digits for fa). */
    fun formatNumber(locale: Locale, number: Int): String =
        localizeDigits(String.format(Locale.ENGLISH, "%02d", number), locale)

    fun localizeDigits(number: Int, locale: Locale): String =
        localizeDigits(number.toString(), locale)

    /** The comma after the week day name: Arabic comma for fa and ar. */
    fun separator(locale: Locale): String =
        if (locale.language == "fa" || locale.language == "ar") "،" else ","

    private fun localizeDigits(text: String, locale: Locale): String {
        val zero = when (locale.language) {
            "fa" -> '۰'
            "ar" -> '٠'
            else -> return text
        }
        return text.map { if (it in '0'..'9') zero + (it - '0') else it }.joinToString("")
    }
}
