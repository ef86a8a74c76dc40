/*
 * Parses a user profile from JSON into public fields. Most keys are required, so a missing one
 * throws JSONException.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.PlayerApp;
import parser.ContentParser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile2 {

  public ArrayList<NamedValue> attributes;
  public Date birthDate;
  public int gender;
  public String logoUrl;
  /**
   * These eight counters are not read by fromJson and stay 0 after it.
   */
  public int statCount1 = 0;
  public int statCount2 = 0;
  public int statCount3 = 0;
  public int statCount4 = 0;
  public int statCount5 = 0;
  public int statCount6 = 0;
  public int statCount7 = 0;
  public int statCount8 = 0;
  public String firstName;
  public String lastName;
  public String nickname;
  public String email;
  public boolean emailValidated;
  public String ibanNumber;
  public String mobile;
  public boolean mobileValidated;
  public String username;

  public static UserProfile2 fromJson(final JSONObject json) throws ParseException, JSONException {
    var result = new UserProfile2();
    result.username = json.getString("username");
    result.firstName = json.getString("first_name");
    result.lastName = json.getString("last_name");
    result.nickname = json.getString("nickname");
    result.email = json.getString("email");
    result.mobile = json.getString("mobile");
    // iban_number is optional and becomes "" when absent.
    result.ibanNumber = json.has("iban_number") ? json.getString("iban_number") : "";
    result.emailValidated = json.getBoolean("email_validated");
    result.mobileValidated = json.getBoolean("mobile_validated");
    result.gender = json.getInt("gender");
    // An absent or JSON-null birth date gives null. Otherwise PlayerApp.timestampFormat parses it,
    // and a malformed value throws ParseException.
    if (json.has("birth_date") && !json.isNull("birth_date")) {
      result.birthDate = PlayerApp.timestampFormat.parse(json.getString("birth_date"));
    } else {
      result.birthDate = null;
    }

    result.logoUrl = json.getString("logo_url");

    // Without an attributes key the list stays null, not empty.
    if (json.has("attributes")) {
      result.attributes = ContentParser.parseAttributes(json.getJSONArray("attributes"));
    }

    return result;
  }

}
