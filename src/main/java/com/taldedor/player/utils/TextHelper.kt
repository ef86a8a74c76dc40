/*
 * Extension helpers that shorten a string at a word boundary and turn backslash escapes into the
 * characters they stand for.
 */
package com.taldedor.player.utils

fun String.truncateWithEllipsis(maxLength: Int): String =
    if (length > maxLength) {
        val trimmedString = substring(0, maxLength)
        // For example, "hello world foo" with maxLength 8 trims to "hello wo", finds its last
        // space at 5 and returns "hello...". The appended dots can make the result longer than
        // maxLength.
        val lastSpaceIndex = trimmedString.lastIndexOf(' ')
        if (lastSpaceIndex != -1) {
            substring(0, lastSpaceIndex) + "..."
        } else {
            substring(0, maxLength) + "..."
        }
    } else this

/** replace `\\t` `\\:` `\\u0123` with char */
fun String.unescape(): String = run {
    // Each replace runs on the output of the one before it, so the order of these steps changes
    // the result.
    this.replace("\\\\", "\\").replace("\\b", "\b").replace("\\t", "\t")
            .replace("\\n", "\n").replace("\\r", "\r").replace("\\'", "'")
            .replace("\\\"", "\"").replace("\\$", "$").replace("\\:", ":")
            .replace("\\\\u([0-9a-fA-F]{4})".toRegex()) {
                val code = it.groupValues[1].toInt(16)
                code.toChar().toString()
            }
}
