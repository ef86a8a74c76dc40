/*
 * Message with text and type, read from a JSON object or an array of them, where both keys are
 * required.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message3 {

  private String message;
  private String type;

  public Message3(final String message, final String type) {
      this.message = message;
      this.type = type;
  }

  public static Message3 fromJson(final JSONObject json) throws JSONException {
      return new Message3(
              json.getString("message"),
              json.getString("type"));
  }

  /**
   * The result has one slot per element, so an empty array gives a zero-length result. A
   * non-object element throws JSONException.
   */
  public static Message3[] fromJsonArray(final JSONArray array) throws JSONException {
      var result = new Message3[array.length()];
      for (var i = 0; i < result.length; i++) {
        result[i] = fromJson(array.getJSONObject(i));
      }
      return result;
  }

  public String getMessage() {
      return message;
  }

  public String getType() {
      return type;
  }
}
