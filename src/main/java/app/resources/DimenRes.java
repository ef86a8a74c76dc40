/*
 * Holds dimension names as mutable public static int ids in the same style as the sibling classes:
 * no methods, names in ascending character order, values rising with them from 2131165268 to
 * 2131166084, a range disjoint from the other classes here.
 */
package app.resources;

public abstract class DimenRes {
	public static int car_mode_button_size = 2131165268;
	public static int car_mode_buttons_height = 2131165269;
	public static int car_mode_play_button_size = 2131165270;
	public static int default_circle_indicator_radius = 2131165305;
	public static int default_circle_indicator_stroke_width = 2131165306;
	public static int default_line_indicator_gap_width = 2131165307;
	public static int default_line_indicator_line_width = 2131165308;
	public static int default_line_indicator_stroke_width = 2131165309;
	public static int default_title_indicator_clip_padding = 2131165310;
	public static int default_title_indicator_footer_indicator_height = 2131165311;
	public static int default_title_indicator_footer_indicator_underline_padding = 2131165312;
	public static int default_title_indicator_footer_line_height = 2131165313;
	public static int default_title_indicator_footer_padding = 2131165314;
	public static int default_title_indicator_text_size = 2131165315;
	public static int default_title_indicator_title_padding = 2131165316;
	public static int default_title_indicator_top_padding = 2131165317;
	/**
	 * The font_ entries run consecutively from 2131165406; font_3_5 takes 2131165410 between
	 * font_3 and font_4, so placement follows character order of the name and not the numeric
	 * suffix.
	 */
	public static int font_0 = 2131165406;
	public static int font_1 = 2131165407;
	public static int font_2 = 2131165408;
	public static int font_3 = 2131165409;
	public static int font_3_5 = 2131165410;
	public static int font_4 = 2131165411;
	public static int font_5 = 2131165412;
	public static int font_6 = 2131165413;
	public static int font_7 = 2131165414;
	/**
	 * The normal_ trio has the same three suffixes as the car_mode_ trio above, with its own
	 * consecutive values 2131166057 to 2131166059.
	 */
	public static int normal_button_size = 2131166057;
	public static int normal_buttons_height = 2131166058;
	public static int normal_play_button_size = 2131166059;
	public static int splash_bot_img_height = 2131166075;
	public static int splash_bot_img_width = 2131166076;
	public static int splash_bottom_center_img_height = 2131166077;
	public static int splash_bottom_center_img_width = 2131166078;
	public static int splash_logo_height = 2131166079;
	public static int splash_logo_width = 2131166080;
	public static int splash_slogan_height = 2131166081;
	public static int splash_slogan_width = 2131166082;
	public static int splash_top_img_height = 2131166083;
	public static int splash_top_img_width = 2131166084;
}
