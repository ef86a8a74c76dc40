package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleItem extends LayoutItem {

  private ProductBase content;

  /**
   * The structure passed in is the section's "content" object: a content detail, read as the list
   * item that the band shows (its id and products standing for a list item's content_id and
   * product_count).
   */
  public SingleItem(final JSONObject structure) throws JSONException {
    super();
    content = new ContentSummary(structure.put("content_id", structure.getInt("id")).put("product_count", structure.getJSONArray("products").length()));
  }

  public ProductBase getContent() {
    return content;
  }

}
