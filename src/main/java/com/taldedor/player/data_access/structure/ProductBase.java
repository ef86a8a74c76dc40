/*
 * Holds the fields shared by catalog products: id, name, price and discount ranges, ratings, cover
 * links and a display JSON string. ContentSummary overrides parseJson and calls this version
 * first, which reads the required type_id, display, min_price and max_price keys and a set of
 * optional ones. The formatting methods turn the stored prices into localized text through
 * PlayerApp's string resources, ArabicText and StringUtils.replaceParams, and getDisplayLines
 * turns the display JSON into readable lines.
 */
package com.taldedor.player.data_access.structure;

import app.resources.StringResources;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProductBase {
    private String adminLogoUrl;
    private String adminName;
    private float avgRate;
    private String coverLink;
    private String currency;
    private int discountMaxPercent;
    private int discountMinPercent;
    /**
     * Raw JSON array text from "display", parsed again on every getDisplayLines call.
     */
    private String displayJson;
    private boolean subscriptable;
    private int id;
    private double maxDiscountedPrice;
    private double maxPrice;
    private double minDiscountedPrice;
    private double minPrice;
    private String name;
    private int productFormats;
    private String productFormatIds;
    private int productStates;
    private long rateCount;
    private String sellCreateDate;
    private String largeCoverLink;
    private int typeId;
    private long visitCount;
    /**
     * Kept as the raw JSON array from "products"; null when the key is absent.
     */
    private JSONArray products;

    /**
     * Defaults keep currency non-null and subscription off until parseJson says otherwise.
     */
    public ProductBase() {
        currency = "";
        subscriptable = false;
    }

    public void setDiscountMaxPercent(int discountMaxPercent) {
        this.discountMaxPercent = discountMaxPercent;
    }

    public void setMaxDiscountedPrice(double maxDiscountedPrice) {
        this.maxDiscountedPrice = maxDiscountedPrice;
    }

    protected void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setDiscountMinPercent(int discountMinPercent) {
        this.discountMinPercent = discountMinPercent;
    }

    public void setMinDiscountedPrice(double minDiscountedPrice) {
        this.minDiscountedPrice = minDiscountedPrice;
    }

    protected void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public void setProductFormatIds(String productFormatIds) {
        this.productFormatIds = productFormatIds;
    }

    public void setProductFormats(int productFormats) {
        this.productFormats = productFormats;
    }

    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }

    public void setRateCount(long rateCount) {
        this.rateCount = rateCount;
    }

    public void setSellCreateDate(String sellCreateDate) {
        this.sellCreateDate = sellCreateDate;
    }

    public void setProductStates(int productStates) {
        this.productStates = productStates;
    }

    public void setSubscriptable(boolean isSubscriptable) {
        this.subscriptable = isSubscriptable;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setVisitCount(long visitCount) {
        this.visitCount = visitCount;
    }

    public String getCoverLink() {
        return coverLink;
    }

    // joins the "title: name" pairs of the display JSON, one per line
    public String getDisplayLines() throws JSONException {
        // Each element is fetched as a string and parsed into an object that must have "title" and
        // "name".
        JSONArray details = new JSONArray(displayJson);
        String ret = "";
        for(int i =0;i<details.length();i++){
            JSONObject item = new JSONObject(details.getString(i));
            ret +="\n"+item.getString("title")+": " + item.getString("name");
        }
        // Drops the newline added before the first line, e.g. entries A/x and B/y build "\nA:
        // x\nB: y" and return "A: x\nB: y"; an empty array returns "".
        if(ret.length() > 2)
            return ret.substring(1);
        else
            return ret;
    }

    public int getId() {
        return id;
    }

    public String getLargeCoverLink() {
        return largeCoverLink;
    }

    public int getDiscountMaxPercent() {
        return discountMaxPercent;
    }

    public double getMaxDiscountedPrice() {
        return maxDiscountedPrice;
    }

    public double getMinDiscountedPrice() {
        return minDiscountedPrice;
    }

    public String getName() {
        return name;
    }

    public String formatPrice(boolean allPrices) {
        // The shop_lbl_paid_price label prefix is built only when allPrices is true.
        String prefix = allPrices ? PlayerApp.getAppContext().getString(StringResources.shop_lbl_paid_price) + " : " : "";
        double min = minPrice;
        // Equal bounds print one amount; otherwise the min_price and max_price placeholders of
        // shop_lbl_price_min_max are filled, the minimum through ArabicText.formatPrice with false
        // and the maximum through formatMoney.
        if (min == maxPrice) {
            return prefix + ArabicText.formatMoney(min);
        }
        String[] params = {"min_price", "max_price"};
        String[] f = {ArabicText.formatPrice(min, false), ArabicText.formatMoney(maxPrice)};
        return StringUtils.replaceParams(PlayerApp.getAppContext().getString(
                StringResources.shop_lbl_price_min_max), params, f);
    }

    public String formatPriceRange() {
        double d1 = minPrice, d2 = maxPrice;

        // The choice uses the undiscounted bounds but prints the discounted ones, e.g. min and max
        // price 50000 with min_discounted_price 40000 give " " plus the formatted 40000.
        if (d1 == d2)
            return " " + ArabicText.formatMoney(getMinDiscountedPrice());

        String[] params = {"min_price", "max_price"};
        String[] f = {ArabicText.formatPrice(getMinDiscountedPrice(), false),
                ArabicText.formatMoney(getMaxDiscountedPrice())};

        return StringUtils.replaceParams(
                PlayerApp.getAppContext().getString(StringResources.shop_lbl_price)
                        + " "
                        + PlayerApp.getAppContext().getString(
                        StringResources.shop_lbl_price_min_max), params, f);
    }

    public String getProductFormatIds() {
        return productFormatIds;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public String getSellCreateDate() {
        return sellCreateDate;
    }

    public int getProductStates() {
        return productStates;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean hasDiscount() {
        // A discount on either end of the range counts, e.g. min 0 and max 20 gives true.
        return this.discountMinPercent > 0 || this.discountMaxPercent > 0;
    }

    public boolean isContent() {
        // True only for ContentSummary instances and their subclasses.
        return this instanceof ContentSummary;
    }

    public boolean isFree() {
        // Exact comparison against 0, so only a minimum price of exactly zero counts as free.
        return this.minPrice == 0;
    }

    public boolean isSubscriptable() {
        return subscriptable;
    }

    public void parseJson(JSONObject json) throws JSONException {
        // type_id, display, min_price and max_price are required and throw JSONException when
        // missing; every other key is optional and leaves the current value when absent.
        setTypeId(json.getInt("type_id"));

        if (json.has("currency"))
            currency = json.getString("currency");

        if (json.has("products"))
            products = json.getJSONArray("products");

        // The display string is stored as-is; it is only parsed when getDisplayLines runs, so bad
        // display JSON fails there, not here.
        setDisplayJson(json.getString("display"));

        setMinPrice(json.getDouble("min_price"));
        setMaxPrice(json.getDouble("max_price"));

        // Absent discounted prices keep their previous value, which is 0 on a new object.
        if (json.has("min_discounted_price"))
            setMinDiscountedPrice(json.getDouble("min_discounted_price"));

        if (json.has("max_discounted_price"))
            setMaxDiscountedPrice(json.getDouble("max_discounted_price"));

        if (json.has("product_format_ids"))
            setProductFormatIds(json.getString("product_format_ids"));

        if (json.has("is_subscriptable"))
            setSubscriptable(json.getBoolean("is_subscriptable"));

        if (json.has("discount_min_percent"))
            setDiscountMinPercent(json.getInt("discount_min_percent"));

        if (json.has("discount_max_percent"))
            setDiscountMaxPercent(json.getInt("discount_max_percent"));

        if (json.has("product_formats"))
            setProductFormats(json.getInt("product_formats"));

        if (json.has("product_states"))
            setProductStates(json.getInt("product_states"));

        if (json.has("sell_create_date"))
            setSellCreateDate(json.getString("sell_create_date"));

        if (json.has("visit_count"))
            setVisitCount(json.getLong("visit_count"));

        // "rate" is a nested object whose "count" and "avg" keys are both required once it is
        // present.
        if (json.has("rate")) {
            JSONObject rate = json.getJSONObject("rate");
            setRateCount(rate.getLong("count"));
            setAvgRate((float) rate.getDouble("avg"));
        }
        if (json.has("admin_name"))
            setAdminName(json.getString("admin_name"));

        if (json.has("admin_logo_url"))
            setAdminLogoUrl(json.getString("admin_logo_url"));

    }

    public void setAdminLogoUrl(String adminLogoUrl) {
        this.adminLogoUrl = adminLogoUrl;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setCoverLink(String coverLink) {
        this.coverLink = coverLink;
    }

    protected void setDisplayJson(String displayJson) {
        this.displayJson = displayJson;
    }

    protected void setId(int id) {
        this.id = id;
    }

    public void setLargeCoverLink(String largeCoverLink) {
        this.largeCoverLink = largeCoverLink;
    }
}
