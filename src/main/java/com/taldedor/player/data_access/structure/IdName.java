/*
 * Public id and name pair with no behavior; the fields default to 0 and null.
 */
package com.taldedor.player.data_access.structure;

public class IdName {
  public int id;
  public String name;
}
