package com.taldedor.player.data_access.structure;

import com.google.gson.annotations.SerializedName;

/**
 * A sort order of the search screen, read with Gson from the layout's search_orders: its title,
 * the request parameters it adds to a search, and whether it is the chosen one.
 */
public class SearchOrder {
  private String title;
  @SerializedName("request_params")
  private String requestParams;
  @SerializedName("is_checked")
  private boolean checked;

  public String getTitle() {
    return title;
  }

  public String getRequestParams() {
    return requestParams;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(final boolean checked) {
    this.checked = checked;
  }
}
