/*
 * Turns a shop catalogue JSON object into a ShopContent through fromJson, which reads the required
 * id and then each optional key guarded by has(). Nested lists (subjects, tags, systags, more
 * links) are kept as JSONArray and parsed only when their getters are called, while products are
 * parsed at once into Product objects. A later parseJson call merges fresh product data into that
 * same list by id. Rate, score and description live in this class's own fields, so the overridden
 * setters and getters read and write those rather than the inherited ones. Large and xlarge cover
 * getters can route a link through AnalyticsUtils.toWebpPath.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.LabeledValue;
import com.taldedor.player.utils.StringUtils;
import parser.ContentParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop catalogue entry built from server JSON. It keeps its own rate, score and description
 * fields, and the getters below return those instead of the ones in ContentItem.
 */
public class ShopContent extends ContentItem {

    private String backCoverLink;
    private String contentDemoImageLink;
    private String coverLink;
    private String demoLink;
    /**
     * Filled from the "description" key and returned by getDescription; the "name" key goes into
     * the inherited description field instead.
     */
    private String description2;
    /**
     * rate2 and score2 back the overridden getRate and getScore; fromJson never sets rate2, so it
     * stays 0 unless setRate is called.
     */
    private float rate2;
    private float score2;
    private String groupName = "";
    private String groupId = "";
    private int rateCount;
    private long adminId;
    private long relatedUserId;
    private int discountMaxPercent;
    private long visitCount;
    private String adminLogoUrl;
    private String relatedUserLogoUrl;
    private String relatedUserName;
    private String demoLinkAlt = "";
    private String adminName;
    private String formatBinaryId;
    private String largeBackCoverLink;
    private String largeCoverLink;
    private int minDiscountedPrice;
    private int minPrice;
    /**
     * Stays true unless parseJson sees both validation flags present and both false.
     */
    private boolean validated = true;
    private int price;
    private String productFormatIds;
    /**
     * Raw list of Product, replaced by setProducts and extended in place by parseJson.
     */
    private ArrayList products;
    private int typeId;
    /**
     * subjects, tags, systags and moreLinks hold unparsed arrays; their getters parse them again
     * on every call.
     */
    private JSONArray subjects;
    private JSONArray tags;
    private JSONArray systags;
    private String toc;
    private String xlargeBackCoverLink;
    private String xlargeCoverLink;
    private JSONArray moreLinks;
    private boolean fromUser = false;
    private boolean subscriptable = false;

    public int getTypeId() {
        return typeId;
    }

    /**
     * Reads id and name as strings from each object; an entry lacking either is logged and
     * skipped, and a null array yields an empty list.
     */
    private static ArrayList parseOptions(JSONArray values) {
        ArrayList<LabeledValue> partnerTypes = new ArrayList<LabeledValue>();
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                try {
                    LabeledValue partnerType = new LabeledValue();
                    partnerType.value = values.getJSONObject(i).getString("id");
                    partnerType.label = values.getJSONObject(i).getString("name");
                    partnerTypes.add(partnerType);
                } catch (JSONException e) {
                    PlayerApp.logError("TALDEDOR_SHOP_CONTENT", e.getMessage());
                }
            }
        }
        return partnerTypes;
    }

    /**
     * Only "id" is required, and a missing id throws JSONException; a present key of the wrong
     * type, or malformed text passed to a throwing array setter, also aborts the whole parse.
     */
    public static ShopContent fromJson(JSONObject data) throws JSONException {
        ShopContent shopContent = new ShopContent();

        // ID (Required).
        shopContent.contentId = data.getInt("id");

        // Name and subtitle.
        if (data.has("name"))
            shopContent.description = data.getString("name");
        if (data.has("product_format_ids"))
            shopContent.setProductFormatIds(data.getString("product_format_ids"));
        if (data.has("format_binary_id"))
            shopContent.setFormatBinaryId(data.getString("format_binary_id"));
        if (data.has("subtitle"))
            shopContent.title = data.getString("subtitle");
        // Once related_user exists, its id, name and logo_url keys must all be there, since
        // getString throws on a missing key; an empty value just leaves that field unset, and a
        // non-numeric id makes Long.parseLong throw NumberFormatException.
        if (data.has("related_user")) {
            if (StringUtils.isNotEmpty(data.getJSONObject("related_user").getString("id")))
                shopContent.setRelatedUserId(Long.parseLong(data.getJSONObject("related_user").getString("id")));
            if (StringUtils.isNotEmpty(data.getJSONObject("related_user").getString("name")))
                shopContent.setRelatedUserName(data.getJSONObject("related_user").getString("name"));
            if (StringUtils.isNotEmpty(data.getJSONObject("related_user").getString("logo_url")))
                shopContent.setRelatedUserLogoUrl(data.getJSONObject("related_user").getString("logo_url"));
        }
        // The same key also feeds setDemoLink further down, so demoLinkAlt and demoLink end up
        // with the same value.
        if (data.has("content_demo_link"))
            shopContent.setDemoLinkAlt(data.getString("content_demo_link"));

        if (data.has("is_subscriptable"))
            shopContent.setSubscriptable(data.getBoolean("is_subscriptable"));

        // Description.
        if (data.has("description"))
            shopContent.setDescription(data.getString("description"));

        // Group-related stuff.
        if (data.has("group_id") && data.has("group_name")) {
            // Group fields are taken only as a pair; with just one of the two keys present both
            // keep their empty-string defaults.
            shopContent.setGroupId(data.getString("group_id"));
            shopContent.setGroupName(data.getString("group_name"));
        }

        // Discount data.
        if (data.has("discount_max_percent"))
            shopContent.setDiscountMaxPercent(data.getInt("discount_max_percent"));

        // Other properties.
        if (data.has("type_id"))
            shopContent.setTypeId(data.getInt("type_id"));

        // product_states goes straight into the inherited flags field as an int.
        if (data.has("product_states"))
            shopContent.flags = data.getInt("product_states");

        // Various data structures.
        if (data.has("rate")) {
            // rate arrives as a string holding a JSON object, e.g. {"count":12,"avg":4.5} gives
            // rateCount 12 and score 4.5; count and avg are both required once rate exists.
            JSONObject rate = new JSONObject(data.getString("rate"));
            shopContent.setRateCount(rate.getInt("count"));
            shopContent.setScore((float) rate.getDouble("avg"));
        }

        if (data.has("type_id"))
            shopContent.typeId = data.getInt("type_id");
        // These keys carry JSON text inside a string; products, subjects, more_links and tags
        // throw JSONException on malformed text, while systags logs it and carries on.
        if (data.has("products"))
            shopContent.setProducts(data.getString("products"));
        if (data.has("people"))
            shopContent.setPeopleJson(data.getString("people"));
        if (data.has("attributes"))
            shopContent.setAttributesJson(data.getString("attributes"));
        if (data.has("systags"))
            shopContent.setSystags(data.getString("systags"));
        if (data.has("subjects"))
            shopContent.setSubjects(data.getString("subjects"));
        if (data.has("content_demo_image_link"))
            shopContent.setContentDemoImageLink(data.getString("content_demo_image_link"));
        if (data.has("content_demo_link"))
            shopContent.setDemoLink(data.getString("content_demo_link"));
        if (data.has("more_links"))
            shopContent.setMoreLinks(data.getString("more_links"));
        if (data.has("tags"))
            shopContent.setTags(data.getString("tags"));
        if (data.has("toc"))
            shopContent.setToc(data.getString("toc"));

        if (data.has("is_subscriptable"))
            shopContent.setSubscriptable(data.getBoolean("is_subscriptable"));

        // Cover images.
        shopContent.setCoverLink(AnalyticsUtils.getStringOrNull(data, "cover_link"));
        shopContent.setBackCoverLink(AnalyticsUtils.getStringOrNull(data, "back_cover_link"));
        shopContent.setLargeCoverLink(AnalyticsUtils.getStringOrNull(data, "large_cover_link"));
        shopContent.setLargeBackCoverLink(AnalyticsUtils.getStringOrNull(data, "large_back_cover_link"));
        shopContent.setXlargeCoverLink(AnalyticsUtils.getStringOrNull(data, "xlarge_cover_link"));
        shopContent.setXlargeBackCoverLink(AnalyticsUtils.getStringOrNull(data, "xlarge_back_cover_link"));

        // Prices
        if (data.has("price"))
            shopContent.setPrice(data.getInt("price"));

        if (data.has("min_discounted_price"))
            shopContent.setMinDiscountedPrice(data.getInt("min_discounted_price"));

        if (data.has("min_price"))
            shopContent.setMinPrice(data.getInt("min_price"));

        // Admin Id
        if (data.has("admin_id"))
            shopContent.setAdminId(data.getLong("admin_id"));

        if (data.has("visit_count"))
            shopContent.setVisitCount(data.getLong("visit_count"));

        if (data.has("admin_name"))
            shopContent.setAdminName(data.getString("admin_name"));

        if (data.has("admin_logo_url"))
            shopContent.setAdminLogoUrl(data.getString("admin_logo_url"));

        // UGC
        if (data.has("from_user_id"))
            if (data.getInt("from_user_id") > 0)
                shopContent.setFromUser(true);


        // fromUser is true only when from_user_id was positive; zero, negative or missing leaves
        // the default false.
        return shopContent;
    }

    public String getDemoLink() {
        return demoLink;
    }

    public String getContentDemoImageLink() {
        return contentDemoImageLink;
    }

    /**
     * Returns the "description" key's value, not the inherited field filled from "name".
     */
    public String getDescription() {
        return description2;
    }

    public int getDiscountMaxPercent() {
        return discountMaxPercent;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLargeBackCoverLink() {
        // The no-argument form always asks for the toWebpPath-converted link.
        return getLargeBackCoverLink(true);
    }

    public String getLargeBackCoverLink(boolean isAppropriate) {
        // With isAppropriate true the stored link is passed through AnalyticsUtils.toWebpPath;
        // with false it is returned as stored.
        return isAppropriate ? AnalyticsUtils.toWebpPath(largeBackCoverLink) : largeBackCoverLink;
    }

    public String getBackCoverLink() {
        return backCoverLink;
    }

    public String getCoverLink() {
        return coverLink;
    }

    public String getLargeCoverLink() {
        // The no-argument form always asks for the toWebpPath-converted link.
        return getLargeCoverLink(true);
    }

    public String getLargeCoverLink(boolean isAppropriate) {
        return isAppropriate ? AnalyticsUtils.toWebpPath(largeCoverLink) : largeCoverLink;
    }

    public int getMinDiscountedPrice() {
        return minDiscountedPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getPrice() {
        return price;
    }

    @Override
    public float getRate() {
        return rate2;
    }

    public String getProductFormatIds() {
        return productFormatIds;
    }

    /**
     * products is a raw ArrayList filled by ContentParser.parseProducts and returned here as
     * ArrayList<Product>; it stays null until setProducts runs.
     */
    public ArrayList<Product> getProducts() {
        return products;
    }

    public int getRateCount() {
        return rateCount;
    }

    @Override
    public float getScore() {
        return score2;
    }

    public ArrayList getMoreLinks() {
        // Parses moreLinks afresh on every call; a JSONException is logged and turned into an
        // empty list.
        try {
            return ContentParser.parseMoreLinks(moreLinks);
        } catch (JSONException e) {
            PlayerApp.logException("TALDEDOR_SHOP_CONTENT", e.getMessage(), e.fillInStackTrace());
            return new ArrayList();
        }
    }

    public ArrayList getSubjectGroups() {
        ArrayList<ArrayList> groups = new ArrayList<ArrayList>();
        if (subjects != null) {
            // A subject that fails to parse still adds the last group built.
            ArrayList<IdName> group = null;
            for (int i = 0; i < subjects.length(); i++) {
                try {
                    // Each subject element is itself a string of JSON text holding an array of
                    // objects with an int id and a string name.
                    JSONArray subject = new JSONArray(subjects.getString(i));
                    group = new ArrayList<IdName>();
                    for (int j = 0; j < subject.length(); j++) {
                        IdName tag = new IdName();
                        JSONObject tagObject = subject.getJSONObject(j);
                        tag.id = tagObject.getInt("id");
                        tag.name = tagObject.getString("name");
                        group.add(tag);
                    }
                } catch (JSONException e) {
                    PlayerApp.logException("TALDEDOR_SHOP_CONTENT", e.getMessage(), e.fillInStackTrace());
                }
                // Adding outside the try keeps one entry per subject: null when the first subject
                // fails, or a partial list when a tag inside fails midway.
                groups.add(group);
            }
        }
        return groups;
    }

    public ArrayList getSystagPairs() {
        ArrayList<ItemRef> list = new ArrayList<ItemRef>();
        try {
            // A parse failure here is logged and leaves the list empty, since nothing after this
            // call can throw JSONException.
            ArrayList<CategoryRecord> systagsArray = ContentParser.parseCategoryRecords(systags);
            // Pairs each record with the next one when that one is its child.
            for (int i = 0; i < systagsArray.size(); i++) {
                // Example: records A(id 5), B(parentId 5), C(id 9, parentId 3) give one item with
                // id 5, title A's name and subtitle B's name; C is skipped as the last record, and
                // B because C's parentId differs from B's id.
                if (i + 1 == systagsArray.size() || (systagsArray.get(i).id != systagsArray.get(i + 1).parentId))
                    continue;
                ItemRef item = new ItemRef();
                item.id = systagsArray.get(i).id;
                item.title = systagsArray.get(i).name;
                item.subtitle = systagsArray.get(i + 1).name;
                list.add(item);
            }
        } catch (JSONException e) {
            PlayerApp.logException("TALDEDOR_SHOP_CONTENT", e.getMessage(), e.fillInStackTrace());
        }
        return list;
    }

    public ArrayList getTags() {
        // Each tag becomes a LabeledValue whose value is the id and whose label is the name, both
        // read as strings.
        return parseOptions(tags);
    }

    public String getToc() {
        return toc;
    }

    public String getXlargeBackCoverLink(boolean isAppropriate) {
        return isAppropriate ? AnalyticsUtils.toWebpPath(xlargeBackCoverLink) : xlargeBackCoverLink;
    }

    public String getXlargeCoverLink(boolean isAppropriate) {
        return isAppropriate ? AnalyticsUtils.toWebpPath(xlargeCoverLink) : xlargeCoverLink;
    }

    public boolean isSubscriptable() {
        return this.subscriptable;
    }

    public void setAdminLogoUrl(String adminLogoUrl) {
        this.adminLogoUrl = adminLogoUrl;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setBackCoverLink(String backCoverLink) {
        this.backCoverLink = backCoverLink;
    }

    public void setContentDemoImageLink(String contentDemoImageLink) {
        this.contentDemoImageLink = contentDemoImageLink;
    }

    public void setCoverLink(String coverLink) {
        this.coverLink = coverLink;
    }

    public void setFormatBinaryId(String formatBinaryId) {
        this.formatBinaryId = formatBinaryId;
    }

    public void setDemoLinkAlt(String demoLinkAlt) {
        this.demoLinkAlt = demoLinkAlt;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setDemoLink(String demoLink) {
        this.demoLink = demoLink;
    }

    public void setDescription(String description) {
        this.description2 = description;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    public void setDiscountMaxPercent(int discountMaxPercent) {
        this.discountMaxPercent = discountMaxPercent;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLargeBackCoverLink(String largeBackCoverLink) {
        this.largeBackCoverLink = largeBackCoverLink;
    }

    public void setLargeCoverLink(String largeCoverLink) {
        this.largeCoverLink = largeCoverLink;
    }

    public void setMinDiscountedPrice(int minDiscountedPrice) {
        this.minDiscountedPrice = minDiscountedPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductFormatIds(String productFormatIds) {
        this.productFormatIds = productFormatIds;
    }

    public void setProducts(String productsData) throws JSONException {
        // Replaces the whole list; malformed JSON text throws before products is touched.
        products = ContentParser.parseProducts(new JSONArray(productsData));
    }

    @Override
    public void parseJson(JSONObject jObject) throws JSONException {
        super.parseJson(jObject);
        // Parse the products


        JSONArray l = new JSONArray(jObject.getString("products"));
        // The "products" key must hold JSON text for an array; this.products must already be
        // non-null whenever that array has entries, or the inner loop fails.
        List resultList = new ArrayList();

        for (int i = 0; i < l.length(); i++) {
            boolean p = false;
            // An existing product with the same id is updated in place, so anyone holding that
            // Product object sees the new data.
            for (Object o : this.products) {
                Product product = (Product) o;
                if (product.getId() == l.getJSONObject(i).getLong("id")) {
                    product.updateFromJson(l.getJSONObject(i));
                    p = true;
                    break;
                }
            }


            if (!p) {
                // A new product is built with fromJson and then also passed through
                // updateFromJson, so both parsing paths run on it.
                Product product = Product.fromJson(l.getJSONObject(i));
                product.updateFromJson(l.getJSONObject(i));
                resultList.add(product);
            }

        }


        // New products are appended only after the scan, so they are never matched against later
        // entries: two new entries sharing one id both get added.
        this.products.addAll(resultList);

        // validated becomes false only when both flags are present and both false; if either key
        // is missing it is reset to true.
        if (jObject.has("mobile_validated") && jObject.has("email_validated"))
            this.validated = jObject.getBoolean("email_validated") || jObject.getBoolean("mobile_validated");
        else
            this.validated = true;
    }

    @Override
    public void setRate(float rate) {
        this.rate2 = rate;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public void setRelatedUserId(long relatedUserId) {
        this.relatedUserId = relatedUserId;
    }

    public void setMoreLinks(String moreLinksData) throws JSONException {
        moreLinks = new JSONArray(moreLinksData);
    }

    public void setRelatedUserLogoUrl(String relatedUserLogoUrl) {
        this.relatedUserLogoUrl = relatedUserLogoUrl;
    }

    public void setRelatedUserName(String relatedUserName) {
        this.relatedUserName = relatedUserName;
    }

    public void setSubjects(String subjects) throws JSONException {
        this.subjects = new JSONArray(subjects);
    }

    @Override
    public void setScore(float score) {
        this.score2 = score;
    }

    public void setSubscriptable(boolean subscriptable) {
        this.subscriptable = subscriptable;
    }

    public void setSystags(String systagsData) {
        try {
            // Unlike the other array setters, malformed text is logged rather than thrown, and
            // systags keeps its previous value.
            systags = new JSONArray(systagsData);
        } catch (JSONException e) {
            PlayerApp.logException("TALDEDOR_SHOP_CONTENT", e.getMessage(), e.fillInStackTrace());
        }
    }

    public void setTags(String tags) throws JSONException {
        this.tags = new JSONArray(tags);
    }

    public void setToc(String toc) {
        this.toc = toc;
    }

    public void setVisitCount(long visitCount) {
        this.visitCount = visitCount;
    }

    public void setXlargeBackCoverLink(String xlargeBackCoverLink) {
        this.xlargeBackCoverLink = xlargeBackCoverLink;
    }

    public void setXlargeCoverLink(String xlargeCoverLink) {
        this.xlargeCoverLink = xlargeCoverLink;
    }
}
