/*
 * Builds a category record from JSON: fromJson reads id, name, url and icon, each required so a
 * missing key throws JSONException, and stores the caller's PaymentGateway as parent.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    public int id;
    public String name;
    public String url;
    public String icon;
    public PaymentGateway parent;

    public static Category fromJson(JSONObject jsonObj,PaymentGateway parent) throws JSONException {
        Category category = new Category();
        category.id = jsonObj.getInt("id");
        category.parent = parent;
        category.name = jsonObj.getString("name");
        category.url = jsonObj.getString("url");
        category.icon = jsonObj.getString("icon");

        return category;
    }
}
