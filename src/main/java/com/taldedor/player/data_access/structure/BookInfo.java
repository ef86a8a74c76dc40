/*
 * Parses one product entry, as found in an order's product list, into a Product subclass and
 * exposes the discounted price, item count and per-item error messages. fromJson3 fills both the
 * inherited Product fields and its own, reading required keys with get calls so any missing one
 * aborts the parse with a JSONException, while subtitle, authors and errors are optional.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.utils.AnalyticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BookInfo extends Product {
    private long productId;
    private String coverLink;
    private double price2;
    private int count;
    private Message3[] errors;
    private int binaryFormatId;

    public static BookInfo fromJson3(JSONObject json) throws JSONException {
        BookInfo book = new BookInfo();

        // "product_id" goes to the id, while "content_id" goes to productId.
        book.setId(json.getLong("product_id"));
        book.setName(json.getString("name"));
        book.setPrice(json.getDouble("price"));
        book.setPrice2(json.getDouble("discounted_price"));
        // The cover link is read from a nested "cover_link" object under a key of the same name,
        // so the outer key must hold an object, not a string.
        book.setCoverLink(AnalyticsUtils.getStringOrNull(json.getJSONObject("cover_link"), "cover_link"));
        book.setProductId(json.getLong("content_id"));
        book.setFormat(json.getInt("format_id"));
        book.setBinaryFormatId(json.getInt("binary_format_id"));
        book.setDownloadLink(json.getString("download_link"));
        book.setCount(json.getInt("count"));
        book.setFileSize(json.getInt("file_size") );
        book.setAttributes(json.getString("product_attributes"));
        if(json.has("subtitle"))
            book.subtitle = json.getString("subtitle");

        if(json.has("authors"))
            book.authors = json.getString("authors");

        // After fromJson3, getErrors returns an array, empty when the key is absent.
        if (json.has("errors"))
            book.setErrors(Message3.fromJsonArray(json.getJSONArray("errors")));
        else
            book.setErrors(new Message3[0]);

        return book;
    }

    private String subtitle;
    private String authors;

    public BookInfo() {
        super();
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the "discounted_price" value that fromJson3 stored through setPrice2.
     */
    @Override
    public double getPriceAfterDiscount() {
        return price2;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Every BookInfo reports itself salable regardless of its data.
     */
    @Override
    public boolean isSalable() {
        return true;
    }

    public int getBinaryFormatId() {
        return binaryFormatId;
    }

    public long getProductId() {
        return productId;
    }

    public Message3[] getErrors() {
        return errors;
    }

    public void setBinaryFormatId(int binaryFormatId) {
        this.binaryFormatId = binaryFormatId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setCoverLink(String coverLink) {
        this.coverLink = coverLink;
    }


    public void setErrors(Message3[] errors) {
        this.errors = errors;
    }


    public void setPrice2(double price2) {
        this.price2 = price2;
    }

}
