package com.taldedor.player.data_access.structure;

import parser.ContentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleItem extends LayoutItem {

  private ShopContent content;

  /**
   * The structure passed in is the section's "content" object.
   */
  public SingleItem(final JSONObject structure) throws JSONException {
    super();
    content = ContentParser.parseShopContent(structure);
  }

  public ShopContent getContent() {
    return content;
  }

}
