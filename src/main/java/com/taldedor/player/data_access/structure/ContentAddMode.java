package com.taldedor.player.data_access.structure;

import q5.a_2;
import q5.b_2;

/**
 * Two add modes; ContentViewModel holds one, null until set.
 */
public enum ContentAddMode {
  ADD_NEW_CONTENT,
  ADD_TO_EXISTING_CONTENT;

  @SuppressWarnings("unused")
  private static final a_2 lookup = b_2.a(values());
}
