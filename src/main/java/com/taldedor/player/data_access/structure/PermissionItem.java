/*
 * Plain public record of an int id and name, description and url strings.
 */
package com.taldedor.player.data_access.structure;

public class PermissionItem {
  public int id;
  public String name;
  public String description;
  public String url;
}
