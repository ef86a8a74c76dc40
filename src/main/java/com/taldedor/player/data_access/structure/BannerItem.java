/*
 * Reads one banner entry from a JSON object into three strings. The "url" and "src" keys are
 * optional and keep their "" default when absent, while the image is read from "img" through
 * AnalyticsUtils.getStringOrNull.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.utils.AnalyticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerItem extends LayoutItem {
  private String url = "";
  private String src = "";
  private String image = "";

  public BannerItem(final JSONObject structure) throws JSONException {
    if (structure.has("url")) {
      url = structure.getString("url");
    }

    if (structure.has("src")) {
      src = structure.getString("src");
    }

    image = AnalyticsUtils.getStringOrNull(structure, "img");
  }

  public String getImage() {
    return image;
  }

  public String getSrc() {
    return src;
  }

  public String getUrl() {
    return url;
  }
}
