/*
 * Reads a transaction from JSON, with all four keys required. date, content and gate stay strings,
 * and price is parsed as a double.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class Transaction {
  public String date;
  public String content;
  public double price;
  public String gate;

  public static Transaction fromJson(final JSONObject json) throws JSONException {
    var result = new Transaction();
    result.date = json.getString("date");
    result.content = json.getString("content");
    result.price = json.getDouble("price");
    result.gate = json.getString("gate");
    return result;
  }
}
