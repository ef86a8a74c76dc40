/*
 * Layout item carrying a single int. Its type is set to the UNKNOWN section key "none" at
 * construction.
 */
package com.taldedor.player.data_access.structure;

public class TypedItem extends LayoutItem {
  private int value;

  public TypedItem(final int value) {
    super();
    setType(SectionFactory.SectionType.UNKNOWN.getKey());
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
