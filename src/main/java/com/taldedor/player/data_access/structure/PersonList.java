/*
 * Persons section that turns each JSON object in the content array into a Person2. It keeps input
 * order and the request params passed in.
 */
package com.taldedor.player.data_access.structure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PersonList extends LayoutItem {

  private ArrayList persons;

  private String requestParams;

  public PersonList(final JSONArray structure, final String requestParams) throws JSONException {
    super();
    persons = new ArrayList();

    this.requestParams = requestParams;

    for (var i = 0; i < structure.length(); i++) {
      var obj = structure.getJSONObject(i);

      // id, name and logo_link are all required, and any missing key throws JSONException. The
      // logo_link value becomes the person's logo.
      persons.add(Person2.create(
          obj.getInt("id"),
          obj.getString("name"),
          obj.getString("logo_link"))
      );
    }
  }

  public ArrayList getPersons() {
    return persons;
  }

  public String getRequestParams() {
    return requestParams;
  }
}
