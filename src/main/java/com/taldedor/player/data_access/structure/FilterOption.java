/*
 * Holds one filter choice as Filter2 fills it: a string id, a display name, request params and a
 * checked flag. These are null or false until set.
 */
package com.taldedor.player.data_access.structure;

public class FilterOption {
  private String id;
  private String name;
  private String requestParams;
  private boolean checked;

  public String getId() {
    return id;
  }

  public String getRequestParams() {
    return requestParams;
  }

  public String getName() {
    return name;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(final boolean checked) {
    this.checked = checked;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public void setRequestParams(final String requestParams) {
    this.requestParams = requestParams;
  }

  public void setName(final String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    // Returns the name, so anything rendering options by toString shows their labels. It is null
    // when neither name nor title was set.
    return name;
  }

}
