/*
 * Stores string properties in a Hashtable and reads and writes them in a line-based key=value text
 * format that allows multi-line values. Every key and value is turned into a string on insert, and
 * lookups return an empty string instead of null, so callers never see a missing entry as null.
 * load parses a stream into the map. store writes the map back sorted by key, escaping the
 * characters that load's line split and trim would otherwise change.
 */
package app.sync

import com.taldedor.player.utils.unescape
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.Hashtable

class ConfigMap(capacity: Int = 10) : Hashtable<Any, Any>(capacity) {

    fun count(): Int {
        return super.size
    }

    fun entries(): MutableSet<MutableMap.MutableEntry<Any, Any>> {
        return super.entries
    }

    fun keySetView(): MutableSet<Any> {
        return super.keys
    }

    fun valueCollection(): MutableCollection<Any> {
        return super.values
    }

    class KeyComparator : Comparator<Any> {
        override fun compare(left: Any, right: Any): Int {
            return compareValues(left.toString(), right.toString())
        }
    }

    override val entries: MutableSet<MutableMap.MutableEntry<Any, Any>>
        get() = entries()

    override val keys: MutableSet<Any>
        get() = keySetView()

    override val size: Int
        get() = count()

    override val values: MutableCollection<Any>
        get() = valueCollection()

    /**
     * The lookup uses key.toString(), matching putRaw, so get(5) finds the entry stored under "5".
     * A null key or an absent entry yields "".
     */
    override fun get(key: Any?): String {
        if (key == null) return ""
        return super.get(key.toString())?.toString() ?: ""
    }

    /**
     * A null key or value becomes "", so a null never reaches Hashtable, which rejects nulls.
     */
    fun putRaw(key: Any?, value: Any?) {
        super.put(key?.toString() ?: "", value?.toString() ?: "")
    }

    /**
     * Always returns Unit rather than the previous value.
     */
    override fun put(key: Any?, value: Any?): Any? {
        putRaw(key, value)
        return Unit
    }

    @Throws(IOException::class)
    @Synchronized
    fun load(inputStream: InputStream) {
        val br = BufferedReader(InputStreamReader(inputStream))
        var line: String?
        var key: String? = null
        val value = StringBuilder()

        // A line that contains '=' and does not begin with a space or tab starts a new key and
        // commits the previous one. Any other line continues the current value. Lines before the
        // first key are ignored. Example: "a=1" followed by " 2" gives a = "1\n 2", because trim
        // only strips the outer ends.
        while (br.readLine().also { line = it } != null) {
            val l = line!!

            // COMMENT — skip
            if (l.startsWith("#")) continue

            // NEW KEY or INLINE KEY=VALUE
            if (l.contains("=") && !l.startsWith(" ") && !l.startsWith("\t")) {
                // save previous key (if any)
                if (key != null) {
                    putRaw(key, value.toString().trim().unescape())
                    value.setLength(0)
                }

                val parts = l.split("=", limit = 2)
                if (parts.size == 2) {
                    key = parts[0].trim()
                    value.append(parts[1])
                }

            } else {
                // MULTILINE value (preserve empty lines!!)
                if (key != null) {
                    if (value.isNotEmpty()) value.append("\n")
                    value.append(l)
                }
            }
        }

        // final key
        if (key != null)
            putRaw(key, value.toString().trim().unescape())

        inputStream.close()
    }


    @Synchronized
    @Throws(IOException::class)
    fun store(outputStream: OutputStream, comment: String?) {
        val bw = BufferedWriter(OutputStreamWriter(outputStream))
        comment?.let {
            if (it.isNotEmpty()) bw.write("#$it\n")
        }

        val sortedKeys = keySetView().sortedWith(KeyComparator())

        for (key in sortedKeys) {
            // Backslashes, line breaks and the value's outer whitespace are written as \uXXXX,
            // which load turns back only after its line split and trim.
            val value = get(key).replace(Regex("[\\\\\r\n]|^[\\p{javaWhitespace}\\p{Z}]+|[\\p{javaWhitespace}\\p{Z}]+$")) { m ->
                m.value.map { "\\u%04x".format(it.code) }.joinToString("")
            }
            bw.write("$key=$value\n")
        }

        bw.close()
        outputStream.close()
    }

}
