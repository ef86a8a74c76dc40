/*
 * Plain public record of an id, title and subtitle, with no behavior.
 */
package com.taldedor.player.data_access.structure;

public class ItemRef {

  public int id;

  public String title;

  public String subtitle;

}
