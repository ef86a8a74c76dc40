/*
 * Static helpers that turn JSON catalogue replies into model lists. Each list method returns a new
 * list in array order. Most hand each element to a model's fromJson, parse or constructor.
 * parseMoreLinks keeps plain strings, and parseItems builds its own PurchasedItem records from
 * three fields. parseContentList is the only one that picks a model per element. A JSONException
 * from any element ends the whole call with no partial result. parseShopContent is a single-object
 * pass-through with no null shortcut of its own.
 */
package parser;

import com.taldedor.player.data_access.structure.CategoryRecord;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.data_access.structure.ContentSummary;
import com.taldedor.player.data_access.structure.Contributor;
import com.taldedor.player.data_access.structure.NamedValue;
import com.taldedor.player.data_access.structure.Product;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.data_access.structure.ShopGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Catalogue answers to models: contents, list items, products, people, attributes, comments.
 * A null array gives an empty list.
 */
public abstract class ContentParser {

    /** A content with its products, as the detail and the library read it. */
    public static ShopContent parseShopContent(JSONObject json) throws JSONException {
        return ShopContent.fromJson(json);
    }

    /**
     * List items: a series (an item with a group_id) becomes a ShopGroup, anything else a
     * ContentSummary.
     */
    public static ArrayList parseContentList(JSONArray json) throws JSONException {
        // A raw list, because it mixes ShopGroup and ContentSummary elements; callers have to
        // check the type of each element.
        ArrayList items = new ArrayList();
        if (json == null)
            return items;
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            // Only the presence of group_id counts, not its value: an item with "group_id": null
            // still has the key, so it becomes a ShopGroup.
            if (item.has("group_id"))
                items.add(new ShopGroup(item));
            else
                items.add(new ContentSummary(item));
        }
        return items;
    }

    public static ArrayList<Comment> parseComments(JSONArray json) throws JSONException {
        ArrayList<Comment> comments = new ArrayList<>();
        if (json == null)
            return comments;
        for (int i = 0; i < json.length(); i++)
            comments.add(Comment.fromJson(json.getJSONObject(i)));
        return comments;
    }

    /**
     * A raw list of Product models, in the order the reply gave them.
     */
    public static ArrayList parseProducts(JSONArray json) throws JSONException {
        ArrayList products = new ArrayList();
        if (json == null)
            return products;
        for (int i = 0; i < json.length(); i++)
            products.add(Product.fromJson(json.getJSONObject(i)));
        return products;
    }

    public static ArrayList<Contributor> parsePeople(JSONArray json) throws JSONException {
        ArrayList<Contributor> people = new ArrayList<>();
        if (json == null)
            return people;
        for (int i = 0; i < json.length(); i++)
            people.add(Contributor.fromJson(json.getJSONObject(i)));
        return people;
    }

    /** Attributes {id, name, value} (product attribute 2 is the duration, 3 the page count). */
    public static ArrayList parseAttributes(JSONArray json) throws JSONException {
        ArrayList attributes = new ArrayList();
        if (json == null)
            return attributes;
        for (int i = 0; i < json.length(); i++)
            attributes.add(NamedValue.parse(json.getJSONObject(i)));
        return attributes;
    }

    public static ArrayList<CategoryRecord> parseCategoryRecords(JSONArray json) throws JSONException {
        ArrayList<CategoryRecord> records = new ArrayList<>();
        if (json == null)
            return records;
        for (int i = 0; i < json.length(); i++)
            records.add(CategoryRecord.fromJson(json.getJSONObject(i)));
        return records;
    }

    /** The links of the content's image gallery. */
    public static ArrayList parseMoreLinks(JSONArray json) throws JSONException {
        ArrayList links = new ArrayList();
        if (json == null)
            return links;
        // getString turns non-string elements into text; for example the number 5 becomes "5".
        for (int i = 0; i < json.length(); i++)
            links.add(json.getString(i));
        return links;
    }

    /** Purchased items, each with its content, product and purchase date. */
    public static ArrayList<PurchasedItem> parseItems(JSONArray json) throws JSONException {
        ArrayList<PurchasedItem> items = new ArrayList<>();
        if (json == null)
            return items;
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.getJSONObject(i);
            // content_id is required, and getInt throws when it is absent. product_id falls back
            // to 0 when missing. purchase_date becomes null when absent, so "no date" stays apart
            // from a present date. For example {"content_id":7} gives (7, 0, null).
            items.add(new PurchasedItem(item.getInt("content_id"), item.optLong("product_id"),
                    item.has("purchase_date") ? item.getString("purchase_date") : null));
        }
        return items;
    }

    /**
     * An immutable record of one purchase entry. Its fields are public and final, and productId is
     * 0 or purchaseDate null when the reply lacked them.
     */
    public static class PurchasedItem {
        public final int contentId;
        public final long productId;
        public final String purchaseDate;

        public PurchasedItem(int contentId, long productId, String purchaseDate) {
            this.contentId = contentId;
            this.productId = productId;
            this.purchaseDate = purchaseDate;
        }
    }
}
