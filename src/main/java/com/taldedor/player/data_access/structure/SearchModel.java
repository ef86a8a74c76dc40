package com.taldedor.player.data_access.structure;

import com.google.gson.annotations.SerializedName;

/**
 * One search hit as the search answer lists it (mapped by Gson): a content (content_id, name,
 * subtitle, cover_link) or a person, publisher, subject or tag (id, name, logo_link).
 */
public class SearchModel {
    @SerializedName("id")
    public long id;
    @SerializedName("content_id")
    public int contentId;
    @SerializedName("name")
    public String name;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("cover_link")
    public String coverLink;
    @SerializedName("logo_link")
    public String logoLink;
}
