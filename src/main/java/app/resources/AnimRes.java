package app.resources;

/**
 * Animation ids: 8 consecutive values, 2130771968 to 2130771975. Like the other holders, these are
 * mutable static fields, not constants.
 */
public abstract class AnimRes {
	public static int fade_in = 2130771968;
	public static int fade_out = 2130771969;
	public static int invisible_view = 2130771970;
	public static int slide_in_left = 2130771971;
	public static int slide_in_right = 2130771972;
	public static int slide_out_left = 2130771973;
	public static int slide_out_right = 2130771974;
	public static int visible_view = 2130771975;
}
