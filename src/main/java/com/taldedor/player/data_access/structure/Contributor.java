/*
 * Turns one JSON object into a Contributor with public fields. Id, role and name are required and
 * throw JSONException when absent, while description and logo link fall back to fixed built-in
 * values. ProductRecord.getAuthorNames casts parsed people entries to this type and reads role and
 * name from them.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class Contributor {
    public String description;
    public String logoLink;
    public int id;
    public String name;
    public long role;

    public static Contributor fromJson(JSONObject jsonObj) throws JSONException {
        Contributor contributor = new Contributor();
        contributor.id = jsonObj.getInt("id");
        // role is used as a bit field: getAuthorNames counts a contributor as an author when bit 1
        // is set, e.g. role 3 or 5 qualifies and role 2 does not.
        contributor.role = jsonObj.getLong("role");
        contributor.name = jsonObj.getString("name");
        // Without a description key a fixed built-in text is stored instead, so callers get a
        // string either way.
        if (jsonObj.has("description"))
            contributor.description = jsonObj.getString("description");
        else
            contributor.description = "\u0627\u0635\u0644\u06cc\u062a \u0627\u0648 \u0622\u0630\u0631\u06cc \u0648 \u0645\u062a\u0648\u0644\u062f \u062a\u0647\u0631\u0627\u0646 \u0627\u0633\u062a.[\u06f4][\u06f5][\u06f6][\u06f7] \u0627\u0648 \u062f\u0631 \u062a\u06cc\u0645 \u0627\u0633\u062a\u0627\u0646 \u062a\u0647\u0631\u0627\u0646\u060c \u0628\u0627\u0634\u06af\u0627\u0647 \u067e\u0627\u0631\u0633 \u062e\u0648\u062f\u0631\u0648\u060c \u0634\u06cc\u0634\u0647 \u0648 \u06af\u0627\u0632\u060c \u0628\u0627\u0634\u06af\u0627\u0647 \u067e\u0627\u0633 \u0648 \u0628\u0627\u0634\u06af\u0627\u0647 \u062f\u06cc\u0647\u06cc\u0645 \u0628\u0627\u0632\u06cc\u06a9\u0646 \u0648\u0627\u0644\u06cc\u0628\u0627\u0644 \u0628\u0648\u062f\u0647\u200c\u0627\u0633\u062a. \u062a\u0627 \u0622\u062e\u0631 \u062f\u0628\u06cc\u0631\u0633\u062a\u0627\u0646 \u0641\u0639\u0627\u0644\u06cc\u062a \u0647\u0646\u0631\u06cc \u0646\u062f\u0627\u0634\u062a. \u067e\u062f\u0631\u0634 \u0628\u0627 \u06af\u06cc\u062a\u0627\u0631 \u0632\u062f\u0646 \u0645\u062e\u0627\u0644\u0641 \u0628\u0648\u062f\u060c \u062a\u0646\u0647\u0627 \u06af\u0627\u0647\u06cc \u0628\u0627 \u0627\u0631\u06af \u06a9\u0627\u0631 \u0645\u06cc\u200c\u06a9\u0631\u062f.";
        // Likewise, a missing logo_link is replaced by a fixed default image address rather than
        // left unset.
        if (jsonObj.has("logo_link"))
            contributor.logoLink = jsonObj.getString("logo_link");
        else
            contributor.logoLink = "http://www.irankhabar.ir/images/docs/000043/n00043645-t.jpg";
        return contributor;
    }
}
