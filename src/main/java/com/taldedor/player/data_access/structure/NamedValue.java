/*
 * Parses an id, value and name, all required, plus a description that optString turns into an
 * empty string when absent.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedValue {
    public String value, name, description;
    public int id;

    public static NamedValue parse(JSONObject json) throws JSONException {
        NamedValue r = new NamedValue();
        r.id = json.getInt("id");
        r.value = json.getString("value");
        r.name = json.getString("name");
        r.description = json.optString("description");
        return r;
    }
}
