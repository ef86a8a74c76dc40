/*
 * Parses one filter description from JSON into a numeric type, display strings and an optional
 * list of FilterOption entries. fromJson fills the fields and prepends an "All" option for
 * non-checklist types. It then calls computeDefaultValue, which depends on that order.
 * toFilterFormat and getRequestParamsQuery turn name, op and request_params into query text.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.StringUtils;
import app.resources.StringResources;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Filter2 {
  private int id;
  private String name = "";
  private String title = "";
  /**
   * Null unless the JSON has a "value" key, unlike the string fields that default to "".
   */
  private String value;
  private String description = "";
  private String op = "";
  /** تعیین کننده گزینه انتخاب شده
   */
  private int selectedIndex;
  private String defaultValue = "";
  private int type;
  /**
   * Null unless the JSON carries non-empty options or data, and hasOptions tests exactly this.
   */
  private ArrayList options;
  private String requestParams = "";

  /**
   * تعیین مقدار اولیه برای فیلتر
   * @param filter فیلتر
   * @return نام اولین گزینه برای فیلترهای لیستی و رادیویی، در غیر این صورت رشته خالی
   */
  public static String computeDefaultValue(Filter2 filter) {
    // A NullPointerException, such as from a null filter, is logged and the method falls back to
    // "".
    try {
      if (!filter.hasOptions()) {
        return "";
      }
      // Index 0 is the "All" entry that fromJson prepends for non-checklist types. So a list or
      // radio filter gets that localized label, not the first server option. Text, checklist and
      // unknown types return "".
      switch (filter.getType()) {
        case 1 /*list*/:
        case 3 /*radio*/:
            return ((FilterOption) filter.getOptions().get(0)).getName();
      }
    } catch (final NullPointerException e) {
      PlayerApp.logException("FILTER_DATA", e.getMessage(), e.fillInStackTrace());
    }
    return "";
  }

  public static Filter2 fromJson(final JSONObject json) throws JSONException {
    var result = new Filter2();
    // list maps to 1, text to 2, radio to 3 and checklist to 4. Any other string leaves type at 0,
    // and a missing "type" key throws JSONException.
    if (json.getString("type").equals("list")) {
      result.type = 1;
    } else if (json.getString("type").equals("text")) {
      result.type = 2;
    } else if (json.getString("type").equals("radio")) {
      result.type = 3;
    } else if (json.getString("type").equals("checklist")) {
      result.type = 4;
    }

    if (json.has("id")) {
      result.id = json.getInt("id");
    }

    if (json.has("value")){
      result.value = json.getString("value");
    }

    if (json.has("name")){
      result.name = json.getString("name");
    }

    if (json.has("title")){
      result.title = json.getString("title");
    }

    if (json.has("description")){
      result.description = json.getString("description");
    }

    if (json.has("op")){
      result.op = json.getString("op");
    }

    // && binds tighter than ||, so options are built when either key is present with a non-empty
    // string form. When both keys exist, "options" is read.
    if (json.has("options") && StringUtils.isNotEmpty(json.getString("options")) ||
        json.has("data") && StringUtils.isNotEmpty(json.getString("data"))) {
      result.options = new ArrayList();

      var optionsJArray = json.has("options") ? json.getJSONArray("options") : json.getJSONArray("data");

      var all = new FilterOption();

      // Checklists get no "All" entry, so their list matches the server's one for one. Other types
      // hold id "-1" at index 0.
      if (result.type != 4) {
        all.setId("-1");
        all.setName(PlayerApp.getAppContext().getString(StringResources.player_lbl_category_all));

        result.options.add(all);
      }

      for (var i = 0; i < optionsJArray.length(); i++) {
        var optionObj = optionsJArray.getJSONObject(i);

        var option = new FilterOption();

        if (optionObj.has("id")){
          option.setId(optionObj.getString("id"));
        }

        if (optionObj.has("name")){
          option.setName(optionObj.getString("name"));
        }

        // Read after "name", so when both keys exist the title wins.
        if (optionObj.has("title")){
          option.setName(optionObj.getString("title"));
        }

        if (optionObj.has("request_params")){
          option.setRequestParams(optionObj.getString("request_params"));
        }

        if (optionObj.has("is_checked")){
          option.setChecked(optionObj.getBoolean("is_checked"));
        }

        result.options.add(option);
      }

      // Must run after the options are filled. Selection starts at index 0.
      result.defaultValue = computeDefaultValue(result);
      result.selectedIndex = 0;
    }

    result.requestParams = json.has("request_params") ? json.getString("request_params") : "";

    return result;
  }

  public String getDescription() {
    return description;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public ArrayList getOptions() {
    return options;
  }

  /**
   * Build part of data for request
   * @return Filter data for request
   */
  public String toFilterFormat() {
    // The %s is returned unfilled as a placeholder. For example, name "genre", op "eq" and
    // request_params "a=1" give "filter=genre||eq||%s&filter=a=1".
    return "filter=" + name + "||" + op + "||%s" + getRequestParamsQuery();
  }

  /** داده الصاقی برای درخواست مرتبط با این فیلتر
   */
  public String getRequestParamsQuery() {
    // matches("") is true only for the empty string, so an empty requestParams adds nothing.
    if (!requestParams.matches("")){
      return "&filter=" + requestParams;
    } else {
      return requestParams;
    }
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public boolean hasOptions() {
    return options != null;
  }

  public void setSelectedIndex(final int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }

  public void setDefaultValue(final String defaultValue) {
    this.defaultValue = defaultValue;
  }
}
