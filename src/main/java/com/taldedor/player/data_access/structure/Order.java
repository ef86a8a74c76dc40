/*
 * Parses an order from JSON, including an optional delivery address, optional gift codes and
 * recipients, and its purchased products. fromJson treats id, discount code, state, price,
 * transport cost and products as required keys and throws JSONException if any is missing, while
 * the rest are optional. It derives the discount and payable totals itself rather than reading
 * them, and delegates each product to BookInfo.fromJson3 and each recipient to
 * GiftRecipient.fromJson. After parsing, the object is a plain holder of getters and setters.
 */
package com.taldedor.player.data_access.structure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {
    private long id;
    private String factorNumber;
    private String recipient;
    private String phone;
    private String postalCode;
    private int provinceId;
    private int cityId;
    private String provinceName;
    /**
     * True only when the JSON had an "address" object; otherwise recipient, phone, postal code,
     * province, city and address stay null or zero.
     */
    private boolean hasAddress;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    private String cityName;
    private String trackingLink;
    private String trackingCode;
    private double price;
    private String discountCode;
    /**
     * Amount off, not a percentage: price minus discounted price, computed in fromJson.
     */
    private double discount;
    private double transportCost;
    /**
     * Derived in fromJson from price, discount and transport cost, not read from JSON.
     */
    private double payable;
    private String giftCode;
    private String giftLink;
    private boolean giftReceived;
    private int state;
    private String stateTitle;
    /**
     * One BookInfo per entry of "products", in JSON order.
     */
    private BookInfo[] products;
    private String createDate;
    private String paymentDate;
    private String adminDescription;
    /**
     * Holds GiftRecipient objects when set by fromJson.
     */
    private ArrayList giftRecipients;

    public static Order fromJson(JSONObject orderInfo) throws JSONException {
        Order order = new Order();

        order.setId(orderInfo.getLong("id"));
        // getString requires the key even when the order has no discount code.
        order.setDiscountCode(orderInfo.getString("discount_code"));
        // Inside an address every listed key is required, so a partial address aborts the whole
        // parse.
        if (orderInfo.has("address")) {
            order.setHasAddress(true);
            JSONObject address = orderInfo.getJSONObject("address");
            order.setProvinceName(address.getString("province_name"));
            order.setCityName(address.getString("city_name"));
            order.setProvinceId(address.getInt("province_id"));
            order.setCityId(address.getInt("city_id"));
            order.setRecipient(address.getString("recipient"));
            order.setPhone(address.getString("phone"));
            order.setPostalCode(address.getString("postal_code"));
            order.setAddress(address.getString("address"));
        } else
            order.setHasAddress(false);

        // "state" is required, while its display title is optional.
        order.setState(orderInfo.getInt("state"));
        if (orderInfo.has("state_title"))
            order.setStateTitle(orderInfo.getString("state_title"));
        if(orderInfo.has("admin_description"))
            order.setAdminDescription(orderInfo.getString("admin_description"));
        if (orderInfo.has("tracking_code"))
            order.setTrackingCode(orderInfo.getString("tracking_code"));
        if (orderInfo.has("tracking_info_link"))
            order.setTrackingLink(orderInfo.getString("tracking_info_link"));
        if (orderInfo.has("factor_number"))
            order.setFactorNumber(orderInfo.getString("factor_number"));
        // Dates are kept as the server's strings; no parsing or format check happens here.
        if (orderInfo.has("create_date"))
            order.setCreateDate(orderInfo.getString("create_date"));
        if (orderInfo.has("payment_date"))
            order.setPaymentDate(orderInfo.getString("payment_date"));
        // Left null, not empty, when "gift_recipients" is absent.
        if (orderInfo.has("gift_recipients")) {
            ArrayList recipients = new ArrayList();
            JSONArray r = orderInfo.getJSONArray("gift_recipients");
            for (int i = 0; i < r.length(); i++) {
                recipients.add(GiftRecipient.fromJson(r.getJSONObject(i)));
            }
            order.setGiftRecipients(recipients);
        }
        // Price must be set before the discount, which reads it back through getPrice.
        order.setPrice(orderInfo.getDouble("price"));
        // Reset to zero so orders without "discounted_price" carry no discount.
        order.setDiscount(0);
        if (orderInfo.has("discounted_price"))
            order.setDiscount(order.getPrice() - orderInfo.getDouble("discounted_price"));
        order.setTransportCost(orderInfo.getDouble("transport_cost"));
        // Payable is price minus discount plus transport, e.g. price 100000, discounted_price
        // 80000 and transport_cost 15000 give discount 20000 and payable 95000; with a discount
        // this equals discounted_price plus transport.
        order.setPayable(order.getPrice() - order.getDiscount() + order.getTransportCost());

        // Only the first gift code is kept; an empty "gift_codes" array makes getJSONObject(0)
        // throw JSONException.
        if (orderInfo.has("gift_codes")) {
            JSONArray gc = orderInfo.getJSONArray("gift_codes");
            JSONObject g = gc.getJSONObject(0);
            order.setGiftCode(g.getString("code"));
            order.setGiftLink(g.getString("link"));
            order.setGiftReceived(g.getBoolean("is_received"));
        }
        JSONArray prods = orderInfo.getJSONArray("products");
        // The array is allocated to the JSON length before the loop, which uses its length as the
        // bound; a failing product aborts the whole order.
        order.setProducts(new BookInfo[prods.length()]);
        for (int j = 0; j < order.getProducts().length; j++) {
            BookInfo book = BookInfo.fromJson3(prods.getJSONObject(j));
            order.getProducts()[j] = book;
        }
        return order;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setFactorNumber(String factorNumber) {
        this.factorNumber = factorNumber;
    }

    public void setPayable(double payable) {
        this.payable = payable;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setGiftLink(String giftLink) {
        this.giftLink = giftLink;
    }

    public void setGiftRecipients(ArrayList giftRecipients) {
        this.giftRecipients = giftRecipients;
    }

    public void setHasAddress(boolean hasAddress) {
        this.hasAddress = hasAddress;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProducts(BookInfo[] products) {
        this.products = products;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setGiftReceived(boolean giftReceived) {
        this.giftReceived = giftReceived;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setTransportCost(double transportCost) {
        this.transportCost = transportCost;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateTitle(String stateTitle) {
        this.stateTitle = stateTitle;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public String getAddress() {
        return address;
    }

    public String getAdminDescription() {
        return adminDescription;
    }

    public String getCityName() {
        return cityName;
    }

    public double getDiscount() {
        return discount;
    }

    public String getFactorNumber() {
        return factorNumber;
    }

    /**
     * Returns the stored total; the setters for price, discount or transport cost do not recompute
     * it.
     */
    public double getPayable() {
        return payable;
    }

    /**
     * From the first entry of "gift_codes" only; null when the key is absent.
     */
    public String getGiftCode() {
        return giftCode;
    }


    public String getGiftLink() {
        return giftLink;
    }

    public ArrayList getGiftRecipients() {
        return giftRecipients;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public double getPrice() {
        return price;
    }

    public BookInfo[] getProducts() {
        return products;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRecipient() {
        return recipient;
    }

    public double getTransportCost() {
        return transportCost;
    }

    public String getStateTitle() {
        return stateTitle;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    /**
     * Check before reading address getters, which return null for orders without an address.
     */
    public boolean hasAddress() {
        return hasAddress;
    }

    /**
     * Meaningful only when "gift_codes" was present; false otherwise.
     */
    public boolean isGiftReceived() {
        return giftReceived;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminDescription(String adminDescription) {
        this.adminDescription = adminDescription;
    }

    private String address;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
