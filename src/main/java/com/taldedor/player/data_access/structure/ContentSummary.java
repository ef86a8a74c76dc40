/*
 * Parses a content summary: the shared ProductBase keys first, then the content id, name, product
 * count and cover links, all read in the constructor.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.utils.AnalyticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentSummary extends ProductBase {
    public ContentSummary(JSONObject json) throws JSONException {
        parseJson(json);
    }

    private int productCount;

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // Base parsing must run first; it throws on a missing type_id, display or price before the
        // content keys are read.
        super.parseJson(json);
        setId(json.getInt("content_id"));
        setName(json.getString("name"));
        setProductCount(json.getInt("product_count"));
        setCoverLink(AnalyticsUtils.getStringOrNull(json, "cover_link"));
        setLargeCoverLink(AnalyticsUtils.getStringOrNull(json, "large_cover_link"));
    }
}
