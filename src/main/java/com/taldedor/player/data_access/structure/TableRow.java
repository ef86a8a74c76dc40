/*
 * Reads a table row from JSON. row is required, while primary and secondary are read from two
 * numeric-named keys only when present and stay null otherwise.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class TableRow {
  public int row;
  public String primary;
  public String secondary;

  public static TableRow fromJson(final JSONObject json) throws JSONException {
    var result = new TableRow();
    result.row = json.getInt("row");
    if(json.has("536870912")) {
      result.primary = json.getString("536870912");
    }
    if(json.has("134217728")) {
      result.secondary = json.getString("134217728");
    }
    return result;
  }
}
