/*
 * Base record for shop items: id, format, state, admin data, name and a ProductType derived from
 * the format. People and attributes are kept as raw JSONArrays and parsed through ContentParser
 * again on each getter call, with parse errors logged and an empty list returned. Equality and
 * hash code depend on the id alone.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.StringUtils;

import java.util.ArrayList;

import parser.ContentParser;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class ProductRecord {
    private long id;
    private int format;
    private int state;
    private long adminId;
    protected String name;
    private String adminName;
    private ProductType type = ProductType.Unknown;
    private JSONArray people;
    private JSONArray attributes;

    public long getAdminId() {
        return adminId;
    }

    public String getAdminName() {
        return adminName;
    }

    public ArrayList<NamedValue> getAttributeList() {
        try {
            return ContentParser.parseAttributes(attributes);
        } catch (JSONException e) {
            PlayerApp.logException("PRODUCT", e.getMessage(), e.fillInStackTrace());
        }
        return new ArrayList();
    }

    public JSONArray getAttributes() {
        return attributes == null ? new JSONArray() : attributes;
    }

    public ProductType getType() {
        return this.type;
    }

    /**
     * Any two ProductRecords with the same id are equal whatever their subclass or other fields;
     * for other types super.equals is identity, already ruled out above, so it gives false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ProductRecord) {
            return ((long) this.id == (long) ((ProductRecord) obj).id);
        } else {
            return super.equals(obj);
        }
    }

    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does, e.g. id 5 gives 5, which
        // keeps it consistent with equals on id.
        return (int) (this.id ^ (this.id >>> 32));
    }

    public int getFormat() {
        return this.format;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList getPeople() {
        try {
            return ContentParser.parsePeople(people);
        } catch (JSONException e) {
            PlayerApp.logException("PRODUCT", e.getMessage(), e.fillInStackTrace());
        }
        return new ArrayList();
    }

    public long getId() {
        return id;
    }

    /**
     * Collects contributors whose role has bit 1 set, each prefixed by ", ". For authors A and B
     * the loop builds ", A, B" and substring(1) drops only the comma, giving " A, B"; with no
     * authors the result is empty. Every parsed person must be a Contributor or the cast fails.
     */
    public String getAuthorNames() {
        if (people == null)
            return "";
        ArrayList peopleList = getPeople();
        String authors = "";
        for (Object p : peopleList) {
            Contributor c = (Contributor) p;
            if ((c.role & 1) == 1)
                authors += ", " + c.name;
        }
        if (authors.length() > 2)
            authors = authors.substring(1);
        else
            authors="";
        return authors;
    }

    public int getState() {
        return this.state;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setAttributes(String attributes) {
        try {
            if (StringUtils.isNotEmpty(attributes))
                this.attributes = new JSONArray(attributes);
        } catch (JSONException e) {
            PlayerApp.logException("PRODUCT", e.getMessage(), e.fillInStackTrace());
        }
    }

    public void setFormat(int format) {
        this.format = format;
        // The type is derived only while it is still null or Unknown, so later format changes keep
        // the first type. Codes 100, 103 and 12 give Music, 11, 102 and 101 give Movie, and any
        // other code, including AUDIO_FARAKETAB's 2, gives Book.
        if (this.type == null || this.type == ProductType.Unknown)
            if (this.format == MediaFormat.AUDIO_MP3.getCode() || this.format == MediaFormat.AUDIO_MP4.getCode() || this.format == MediaFormat.AUDIO_FARAKETAB2.getCode())
                this.type = ProductType.Music;
            else if (this.format == MediaFormat.VIDEO_FARAKETAB.getCode() || this.format == MediaFormat.VIDEO_MKV.getCode() || this.format == MediaFormat.VIDEO_MP4.getCode())
                this.type = ProductType.Movie;
            else this.type = ProductType.Book;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike setAttributes there is no empty check here; a parse failure is logged and leaves the
     * previous array in place.
     */
    public void setPeople(String people) {
        try {
            this.people = new JSONArray(people);
        } catch (JSONException e) {
            PlayerApp.logException("PRODUCT", e.getMessage(), e.fillInStackTrace());
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

}
