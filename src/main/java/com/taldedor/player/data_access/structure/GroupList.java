/*
 * List section whose items ContentParser.parseContentList builds from the content array. They are
 * kept with the request params passed in, as SectionFactory does for list and group sections.
 */
package com.taldedor.player.data_access.structure;

import java.util.ArrayList;

import parser.ContentParser;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupList extends LayoutItem {

  private ArrayList items;
  private String requestParams;

  public GroupList(final JSONArray structure, final String requestParams) throws JSONException {
    super();
    items = ContentParser.parseContentList(structure);
    this.requestParams = requestParams;
  }

  public String getRequestParams() {
    return requestParams;
  }

  public ArrayList getItems() {
    return items;
  }

}
