/*
 * Three consecutive launcher-icon ids, 2131755008 through 2131755010, held as mutable static ints.
 */
package app.resources;

public abstract class MipmapRes {
	public static int ic_launcher = 2131755008;
	public static int ic_launcher_background = 2131755009;
	public static int ic_launcher_round = 2131755010;
}
