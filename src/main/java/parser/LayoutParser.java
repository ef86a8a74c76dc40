/*
 * Static helpers that turn shop layout JSON into models. parseLayout requires a sections array but
 * treats the title as optional. parseItems is lenient: SectionFactory chooses the model for each
 * section, and sections that fail are skipped. parseFilters and parseCategories are strict and
 * fail as a whole on the first bad element.
 */
package parser;

import com.taldedor.player.data_access.structure.Category2;
import com.taldedor.player.data_access.structure.Filter2;
import com.taldedor.player.data_access.structure.ItemList;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.data_access.structure.SectionFactory;
import com.taldedor.player.PlayerApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop layouts (a layout object holds its sections under "sections"), their filters and the
 * subject tree.
 */
public abstract class LayoutParser {

    public static ItemList parseLayout(JSONObject layout) throws JSONException {
        // getJSONArray throws JSONException when "sections" is missing or not an array, so such a
        // layout is rejected, not shown empty. optString gives an empty title when it is absent.
        return new ItemList(layout.optString("title"), layout.getJSONArray("sections"));
    }

    /**
     * The sections of a layout; a section of an unknown type, or one that does not parse, is
     * left out.
     */
    public static ArrayList parseItems(JSONArray sections) {
        ArrayList items = new ArrayList();
        if (sections == null)
            return items;
        for (int i = 0; i < sections.length(); i++) {
            // The try covers one element at a time, so a malformed section is logged under
            // LAYOUT_PARSER and the loop goes on. For example, three sections whose second is not
            // an object yield two items.
            try {
                LayoutItem item = SectionFactory.create(sections.getJSONObject(i));
                if (item != null)
                    items.add(item);
            } catch (JSONException e) {
                PlayerApp.logException("LAYOUT_PARSER", e.getMessage(), e.fillInStackTrace());
            }
        }
        return items;
    }

    public static ArrayList<Filter2> parseFilters(JSONArray json) throws JSONException {
        // Unlike parseItems there is no null check or per-element catch: a null array throws
        // NullPointerException, and one bad filter throws JSONException for the whole list.
        ArrayList<Filter2> filters = new ArrayList<>();
        for (int i = 0; i < json.length(); i++)
            filters.add(Filter2.fromJson(json.getJSONObject(i)));
        return filters;
    }

    public static ArrayList<Category2> parseCategories(JSONArray json) throws JSONException {
        ArrayList<Category2> categories = new ArrayList<>();
        for (int i = 0; i < json.length(); i++)
            categories.add(Category2.fromJson(json.getJSONObject(i)));
        return categories;
    }
}
