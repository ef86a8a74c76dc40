/*
 * Reads a comment from JSON through its setters, and each of id, owner and text is optional.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment2 {
  String text;
  String owner;
  int id;

  public static Comment2 fromJson(final JSONObject json) throws JSONException {
    var result = new Comment2();

    // A missing key leaves the field at its default: id stays 0, and owner and text stay null.
    if (json.has("id")) {
      result.setId(json.getInt("id"));
    }

    if (json.has("owner")) {
      result.setOwner(json.getString("owner"));
    }

    if (json.has("text")) {
      result.setText(json.getString("text"));
    }

    return result;
  }

  public String getOwner() {
    return owner;
  }

  public String getText() {
    return text;
  }

  public void setId(final int id) {
    this.id = id;
  }

  public void setOwner(final String owner) {
    this.owner = owner;
  }

  public void setText(final String text) {
    this.text = text;
  }
}
