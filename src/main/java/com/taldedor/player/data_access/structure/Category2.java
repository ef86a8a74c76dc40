/*
 * Builds a category tree from JSON by recursion: each node reads its id and name, then parses its
 * children and gives each child the parent's name.
 */
package com.taldedor.player.data_access.structure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category2 {
  public int id;
  public String name = "";
  public String parentName = null;
  public ArrayList<Category2> children;

  public static Category2 fromJson(final JSONObject json) throws JSONException {
    var result = new Category2();
    result.id = json.getInt("id");
    result.name = json.getString("name");

    result.children = new ArrayList<>();
    // The children arrive as a JSON array encoded inside a string. An absent key or an empty
    // string means a leaf, and children is still an empty list, never null.
    if (json.has("children") && !json.getString("children").matches("")) {
      var tmpChildren = new JSONArray(json.getString("children"));

      for (var j = 0; j < tmpChildren.length(); j++) {
        var child = fromJson(tmpChildren.getJSONObject(j));
        child.parentName = result.name;
        result.children.add(child);
      }
    }
    return result;
  }
}
