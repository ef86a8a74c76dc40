/*
 * Maps one flat category row from JSON. All four keys (id, name, parent_id and type) are required,
 * and a missing one makes fromJson throw JSONException.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryRecord {
  public int id;
  public int parentId;
  public String name;
  public int type;

  public static CategoryRecord fromJson(final JSONObject json) throws JSONException {
    var result = new CategoryRecord();

    result.id = json.getInt("id");
    result.name = json.getString("name");
    result.parentId = json.getInt("parent_id");
    result.type = json.getInt("type");

    return result;
  }
}
