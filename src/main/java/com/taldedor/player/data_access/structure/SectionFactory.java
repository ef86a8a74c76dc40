/*
 * Turns one section JSON object into a LayoutItem. SectionType.fromKey maps the "type" string to a
 * constant, and the switch builds the matching subclass from "content". The title and type are set
 * afterwards.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SectionFactory {

  public static LayoutItem create(final JSONObject structure) throws JSONException {
    LayoutItem result = null;
    var type = SectionType.fromKey(structure.getString("type"));

    // UNKNOWN has no case, so result stays null and null is returned. LIST and GROUP both build a
    // GroupList, and both need "request_params" as PERSONS does.
    switch (type) {
      case BANNER:
        result = new BannerItem(structure.getJSONObject("content"));
        break;
      case BANNER_LIST:
        result = new BannerList(structure.getJSONArray("content"));
        break;
      case LIST:
      case GROUP:
        result = new GroupList(structure.getJSONArray("content"), structure.getString("request_params"));
        break;
      case PERSONS:
        result = new PersonList(structure.getJSONArray("content"), structure.getString("request_params"));
        break;
      case Single:
        result = new SingleItem(structure.getJSONObject("content"));
        break;
    }

    // "title" is read only for a built section, so a missing title throws only when the type is
    // known.
    if (result != null) {
      result.setTitle(structure.getString("title"));
      result.setType(structure.getString("type"));
    }

    return result;
  }

  public enum SectionType {
    /**
     * Unknown
     */
    UNKNOWN("none"),
    /**
     * تکی
     */
    Single("single"),
    /**
     * لیست محصول
     */
    LIST("list"),
    /**
     * تکی بنر همراه با لینک
     */
    BANNER("ads"),
    /**
     * لیست چهره ها
     */
    PERSONS("person"),
    GROUP("group"),
    /**
     * لیست بنر
     */
    BANNER_LIST("banner_list");

    private final String key;

    SectionType(final String key) {
      this.key = key;
    }

    /**
     * Exact, case-sensitive match: "ads" gives BANNER, while "Ads" or a null key gives UNKNOWN.
     */
    public static SectionType fromKey(final String key) {
      for (var value : values()) {
        if (value.key.equals(key)) {
          return value;
        }
      }

      return UNKNOWN;
    }

    public String getKey() {
      return key;
    }
  }
}
