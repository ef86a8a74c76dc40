/*
 * Holds five mutable int ids, 2131427337 through 2131427341 without gaps, named for indicator
 * defaults and ordered by name.
 */
package app.resources;

public abstract class IntegerRes {
	public static int default_circle_indicator_orientation = 2131427337;
	public static int default_title_indicator_footer_indicator_style = 2131427338;
	public static int default_title_indicator_line_position = 2131427339;
	public static int default_underline_indicator_fade_delay = 2131427340;
	public static int default_underline_indicator_fade_length = 2131427341;
}
