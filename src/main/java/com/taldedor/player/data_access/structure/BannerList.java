/*
 * Wraps a JSON array as a list section. Each element is parsed as an ImageLink and kept in input
 * order in a raw ArrayList.
 */
package com.taldedor.player.data_access.structure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BannerList extends LayoutItem {

  private ArrayList banners;

  public BannerList(final JSONArray structure) throws JSONException {
    super();
    banners = new ArrayList();
    for (var i = 0; i < structure.length(); i++) {
      banners.add(new ImageLink(structure.getJSONObject(i)));
    }
  }

  public ArrayList getBanners() {
    return banners;
  }
}
