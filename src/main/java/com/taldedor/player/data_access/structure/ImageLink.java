/*
 * Holds an image path, converted by AnalyticsUtils.toWebpPath from "src_image", and an optional
 * "url" value parsed from JSON.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.utils.AnalyticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLink {
    public ImageLink(JSONObject json) throws JSONException {
        if (json.has("url"))
            url = json.getString("url");

        image = AnalyticsUtils.toWebpPath(AnalyticsUtils.getStringOrNull(json, "src_image"));
    }

    private String image;
    private String url;
    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
    public boolean isGif(){
        if(image==null)
            return false;

        // The suffix check is on the stored path, so it is case-sensitive and sees the path after
        // toWebpPath.
        return image.endsWith("gif");
    }
}
