/*
 * Two-value mode held by ContentViewModel, plus a Kotlin entries list built from values().
 */
package com.taldedor.player.data_access.structure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentAddMode {
  ADD_NEW_CONTENT,
  ADD_TO_EXISTING_CONTENT;

  @SuppressWarnings("unused")
  private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
