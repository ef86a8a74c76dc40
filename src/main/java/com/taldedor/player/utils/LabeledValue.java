/*
 * Pairs a value with a label; toString returns only the label.
 */
package com.taldedor.player.utils;

@SuppressWarnings("SpellCheckingInspection")
public class LabeledValue {
	public String value = "";
	public String label = "";

	@Override
	public String toString() {
		return label;
	}
}
