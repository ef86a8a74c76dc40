/*
 * Product state with a numeric code, looked up by code and shown with a color and label from
 * resource arrays.
 */
package com.taldedor.player.data_access.structure;

import com.taldedor.player.PlayerApp;

import app.resources.ArrayRes;

public enum ProductState {
  READY(1),
  UNAVAILABLE(2),
  STOP_PRODUCTION(4),
  COMING_SOON(8);

  private final int code;

  ProductState(final int code) {
    this.code = code;
  }

  /**
   * An unmatched code falls back to READY. For example, 3 matches no state and returns READY.
   */
  public static ProductState fromCode(final int code) {
    for (var state : values()) {
      if (state.code == code) {
        return state;
      }
    }
    return READY;
  }

  /**
   * Both arrays are indexed by ordinal, not code, so COMING_SOON (code 8) reads index 3. Their
   * entries must follow declaration order.
   */
  public int getColor() {
    return PlayerApp.getAppContext().getResources().getIntArray(ArrayRes.public_enum_product_states_color)[ordinal()];
  }

  public String getLabel() {
    return PlayerApp.getAppContext().getResources().getStringArray(ArrayRes.public_enum_product_states)[ordinal()];
  }
}
