/*
 * Public key and value strings, set together by the constructor.
 */
package com.taldedor.player.data_access.structure;

public class NameValuePair {
  public String key;
  public String value;

  public NameValuePair(final String key, final String value) {
    this.key = key;
    this.value = value;
  }
}
