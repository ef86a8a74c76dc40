/*
 * Builds a product-group entry from JSON by running the ProductBase parse, then overwriting id,
 * name and cover links with group-specific keys.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopGroup extends ProductBase {

    private int contentCount;

    public ShopGroup(JSONObject data) throws JSONException {
        parseJson(data);
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }


    @Override
    public void parseJson(JSONObject jObject) throws JSONException {
        super.parseJson(jObject);
        // All five keys are required; a missing one throws JSONException out of the constructor.
        setId(jObject.getInt("group_id"));
        setName(jObject.getString("group_name"));
        setContentCount(jObject.getInt("content_count"));
        setCoverLink(jObject.getString("small_group_cover_link"));
        setLargeCoverLink(jObject.getString("large_cover_link"));
    }
}
