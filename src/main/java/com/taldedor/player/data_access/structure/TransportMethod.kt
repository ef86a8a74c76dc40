/*
 * Turns a JSON array text into a list of TransportMethod rows. For each row, the first
 * <strong>…</strong> fragment of the name, with its tags, becomes the name. The rest of the name,
 * after normalizeDescription, becomes the description. Prices come from price_details when it is
 * present.
 */
package com.taldedor.player.data_access.structure

import com.taldedor.player.utils.StringUtils
import org.json.JSONArray
import org.json.JSONException

data class TransportMethod(
  val id: Int,
  val iconUrl: String,
  val name: String,
  val description: String,
  val price: Double,
  val totalPrice: Double,
  val mainPrice: Double,
  val packagingPrice: Double
) {

  companion object {
    private fun normalizeDescription(description: String): String {
      val lines = description.split("\n").map { it.trim() }.filter { !it.isBlank() }
      if (lines.isEmpty()) return ""
      if (lines.size == 1) return lines[0]
      // Title is the last line unless that line is just <br>. Desc is every line after the first,
      // so the last line can appear in both: lines a, b, c give "c\nb c".
      val title = if (lines.last() != "<br>") lines.last() else ""
      val desc = lines.drop(1).joinToString(" ")
      return "${title}\n${if (StringUtils.isNullOrEmpty(title)) desc.replace("<br>", "") else desc}".trim()
    }

    @Throws(JSONException::class)
    fun parseTransportMethods(response: String): ArrayList<TransportMethod> {
			val result = ArrayList<TransportMethod>()
      val jsonArray = JSONArray(response)
      for (i in 0 until jsonArray.length()) {
        val row = jsonArray.getJSONObject(i)
        val fullName = row.getString("name")
        // The lazy match stops at the first closing tag, and replace removes every strong fragment
        // from the description, not only the first.
        val strongRegex = "<strong>.*?<\\/strong>".toRegex()
        val match = strongRegex.find(fullName)
        val (name, description) = when {
          match != null -> Pair(match.groupValues[0], fullName.replace(strongRegex, "").trim())
          else -> Pair(fullName, "")
        }
        val priceDetails = row.optJSONObject("price_details")
        val result1 = TransportMethod(
          id = row.getInt("id"),
          iconUrl = row.getString("icon_url"),
          name = name,
          description = normalizeDescription(description),
          price = row.getDouble("price"),
          totalPrice = priceDetails?.optDouble("total", row.optDouble("price", 0.0)) ?: 0.0,
          mainPrice = priceDetails?.optDouble("main", 0.0) ?: 0.0,
          packagingPrice = priceDetails?.optDouble("packaging", 0.0) ?: 0.0
        )
        result.add(result1)
      }
      return result
    }
  }
}
