package com.taldedor.player.data_access.structure

import org.json.JSONException
import org.json.JSONObject

class GiftRecipient(val id: Int,
                    val username: String,
                    val recipientName: String){
	companion object {
		@JvmStatic
		@Throws(JSONException::class)
		fun fromJson(jsonObject: JSONObject): GiftRecipient {
			// A missing key throws JSONException. A key with the wrong type throws
			// JSONException from getInt or getString.
			if (!jsonObject.has("id") || !jsonObject.has("recipient_name") || !jsonObject.has("username")) {
					throw JSONException("Error parsing GiftRecipient")
			}

			return GiftRecipient(
                jsonObject.getInt("id"),
                jsonObject.getString("username"),
                jsonObject.getString("recipient_name")
			)
		}
	}
}
