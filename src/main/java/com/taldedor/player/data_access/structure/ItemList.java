/*
 * Pairs a title with a raw JSON array whose items LayoutParser parses on demand.
 */
package com.taldedor.player.data_access.structure;

import java.util.ArrayList;

import parser.LayoutParser;
import org.json.JSONArray;

public class ItemList {
    public String title;
    public JSONArray json;
    ArrayList items;

    public ItemList(String title, JSONArray json) {
        this.title=title;
        this.json=json;
    }

    // parsed lazily on first access
    public ArrayList getItems() {
        // Parsed once; later changes to the public json field are not reflected.
        if(items==null)
            items = LayoutParser.parseItems(json);
        return items;
    }
}
