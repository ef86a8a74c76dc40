/*
 * Three plain constants, Main, ScreenShot and Trailer, with no fields or behavior.
 */
package com.taldedor.player.data_access.structure;

public enum MediaSlot {
	Main,
	ScreenShot,
	Trailer;

}
