/*
 * Person record of id, name and logo, built through create and exposed only through getters.
 */
package com.taldedor.player.data_access.structure;

public class Person2 {
  private int id;
  private String name;
  private String logo;

  public static Person2 create(final int id, final String name, final String logo) {
    var person = new Person2();

    person.id = id;
    person.name = name;
    person.logo = logo;

    return person;
  }

  /**
   * Copies the three fields into a new object without calling super.clone, so both copies share
   * the same strings.
   */
  @Override
  public Person2 clone() {
    var person = new Person2();

    person.id = id;
    person.name = name;
    person.logo = logo;

    return person;
  }

  public int getId() {
    return id;
  }

  public String getLogo() {
    return logo;
  }

  public String getName() {
    return name;
  }
}
