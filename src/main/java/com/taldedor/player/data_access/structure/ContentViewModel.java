package com.taldedor.player.data_access.structure;

import e.b_2;
import k0.a_2;
import x5.l_2;

/**
 * Holds paired primary and secondary fields plus an index and a mode. Every field stays null, or 0
 * for index, until its setter runs.
 */
public final class ContentViewModel extends androidx.lifecycle.s0_2 {

  private b_2 primaryContent;
  private b_2 secondaryContent;
  private a_2 state;
  private int index;
  private ContentAddMode mode;
  private l_2 primaryFilter;
  private l_2 secondaryFilter;

  public int getIndex() {
    return index;
  }

  public b_2 getPrimaryContent() {
    return primaryContent;
  }

  public b_2 getSecondaryContent() {
    return secondaryContent;
  }

  public l_2 getPrimaryFilter() {
    return primaryFilter;
  }

  public l_2 getSecondaryFilter() {
    return secondaryFilter;
  }

  public a_2 getState() {
    return state;
  }

  /**
   * Returns null until setMode is called; there is no default mode.
   */
  public ContentAddMode getMode() {
    return mode;
  }

  public void setIndex(final int i) {
    index = i;
  }

  public void setPrimaryContent(final b_2 value) {
    primaryContent = value;
  }

  public void setSecondaryContent(final b_2 value) {
    secondaryContent = value;
  }

  public void setPrimaryFilter(final l_2 value) {
    primaryFilter = value;
  }

  public void setSecondaryFilter(final l_2 value) {
    secondaryFilter = value;
  }

  public void setState(final a_2 value) {
    state = value;
  }

  public void setMode(final ContentAddMode value) {
    mode = value;
  }
}
