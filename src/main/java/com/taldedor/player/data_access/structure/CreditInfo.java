/*
 * Reads a credit record from JSON through its setters, where every key is optional. credit and
 * final_credit are read as doubles, id as an int, and gift and title as strings.
 */
package com.taldedor.player.data_access.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditInfo {
  private double credit;
  private double finalCredit;
  private String gift;
  private int id;
  private String title;

  public static CreditInfo fromJson(final JSONObject json) throws JSONException {
    var creditInfo = new CreditInfo();

    // A missing key keeps the Java default, so absent numbers read 0 and absent strings read null.
    // gift is stored, but this class has no getter for it.
    if (json.has("credit")) {
      creditInfo.setCredit(json.getDouble("credit"));
    }

    if (json.has("final_credit")) {
      creditInfo.setFinalCredit(json.getDouble("final_credit"));
    }

    if (json.has("gift")) {
      creditInfo.setGift(json.getString("gift"));
    }

    if (json.has("id")) {
      creditInfo.setId(json.getInt("id"));
    }

    if (json.has("title")) {
      creditInfo.setTitle(json.getString("title"));
    }

    return creditInfo;
  }

  public double getCredit() {
    return credit;
  }

  public double getFinalCredit() {
    return finalCredit;
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public void setCredit(final double credit) {
    this.credit = credit;
  }

  public void setFinalCredit(final double finalCredit) {
    this.finalCredit = finalCredit;
  }

  public void setGift(final String gift) {
    this.gift = gift;
  }

  public void setId(final int id) {
    this.id = id;
  }

  public void setTitle(final String title) {
    this.title = title;
  }
}
