/*
 * Maps color names to int ids through public static fields that callers read by qualified name,
 * such as ColorRes.Red, and holds no methods or behaviour of its own. The fields are not final, so
 * they are not compile-time constants: they cannot serve as switch case labels, their value is
 * read at run time, and an assignment anywhere changes what every later reader sees. Names run in
 * ascending character order and the values rise with them, and every value here lies between
 * 2131099648 and 2131100895, a range no sibling class in this package overlaps.
 */
package app.resources;

/**
 * Declared abstract so it cannot be instantiated; callers never need an instance, because every
 * member is static and is set once when the class is first initialized, for example on the first
 * read of any field.
 */
public abstract class ColorRes {
	/**
	 * The lowest value in the class; the uppercase names that follow each add one, so Black at
	 * 2131099650 sits two above this entry.
	 */
	public static int ActionBar = 2131099648;
	public static int Background = 2131099649;
	public static int Black = 2131099650;
	public static int Black_Reading = 2131099651;
	public static int BliackLight = 2131099652;
	/**
	 * Java names are case-sensitive, so Blue here and blue further down are separate fields with
	 * unrelated values, 2131099653 against 2131099749; swapping one for the other compiles without
	 * complaint but yields a different id.
	 */
	public static int Blue = 2131099653;
	public static int BlueDark = 2131099654;
	public static int BlueLight = 2131099655;
	public static int BlueSuperLight = 2131099656;
	public static int Button = 2131099657;
	public static int DarkRed = 2131099658;
	public static int Dialog = 2131099659;
	public static int Divider = 2131099660;
	public static int DividerLight = 2131099661;
	public static int Fog = 2131099662;
	public static int FogDark = 2131099663;
	public static int Gray = 2131099664;
	public static int Gray2 = 2131099665;
	public static int Gray3 = 2131099666;
	public static int Gray4 = 2131099667;
	public static int Gray6 = 2131099668;
	public static int Gray7 = 2131099669;
	public static int Gray8 = 2131099670;
	public static int GrayDark = 2131099671;
	public static int GrayLight = 2131099672;
	public static int GraySuperLight = 2131099673;
	public static int Green = 2131099674;
	public static int GreenDark = 2131099675;
	public static int Magenta = 2131099676;
	public static int MagentaDark = 2131099677;
	public static int Night = 2131099678;
	public static int NightDark = 2131099679;
	public static int Orange = 2131099680;
	public static int Red = 2131099681;
	public static int RedDark = 2131099682;
	public static int TabBar = 2131099683;
	public static int White = 2131099684;
	public static int White_Reading = 2131099685;
	public static int White_trans = 2131099686;
	public static int Yellow = 2131099687;
	public static int YellowDark = 2131099688;
	/**
	 * Last of the uppercase names at 2131099689; because uppercase letters sort before lowercase
	 * ones, the lowercase run starts next, and its first value, 2131099717, leaves 28 values
	 * unused between the two.
	 */
	public static int YellowLight = 2131099689;
	public static int action_icon = 2131099717;
	public static int app_color = 2131099734;
	public static int app_color_one_for_home_page = 2131099735;
	public static int app_color_pressed = 2131099736;
	public static int app_color_trans = 2131099737;
	public static int app_color_trans1 = 2131099738;
	public static int black_tranc = 2131099744;
	public static int black_tranc1 = 2131099745;
	public static int black_tranc2 = 2131099746;
	public static int black_tranc3 = 2131099747;
	public static int black_translucent = 2131099748;
	public static int blue = 2131099749;
	public static int blue_transparent = 2131099774;
	public static int book_active_format_gray = 2131099775;
	public static int bright_bg = 2131099776;
	public static int btnTextColor = 2131099797;
	public static int card_background = 2131099802;
	public static int card_detailing = 2131099803;
	public static int card_shadow_1 = 2131099804;
	public static int card_shadow_2 = 2131099805;
	public static int colorAccent = 2131099810;
	public static int colorPrimary = 2131099811;
	public static int colorPrimaryDark = 2131099812;
	public static int colorText = 2131099813;
	public static int color_pallet_1 = 2131099814;
	public static int color_pallet_2 = 2131099815;
	public static int color_pallet_3 = 2131099816;
	public static int color_pallet_4 = 2131099817;
	public static int color_pallet_5 = 2131099818;
	public static int color_pallet_6 = 2131099819;
	public static int color_pallet_7 = 2131099820;
	public static int color_pallet_note_1 = 2131099821;
	public static int color_pallet_note_2 = 2131099822;
	public static int color_pallet_note_3 = 2131099823;
	public static int color_pallet_note_4 = 2131099824;
	public static int color_pallet_note_5 = 2131099825;
	public static int color_text_gray = 2131099826;
	public static int color_text_gray_dark = 2131099827;
	public static int color_text_gray_dark_1 = 2131099828;
	public static int color_text_normal = 2131099829;
	public static int content_on_bg = 2131099841;
	public static int content_on_bg_one_for_home_page = 2131099842;
	public static int danger_button = 2131099857;
	public static int dark_orang = 2131099886;
	/**
	 * The default_circle_indicator, default_line_indicator and default_title_indicator prefixes
	 * also appear in DimenRes and IntegerRes with different values, so the class qualifier decides
	 * which id a caller gets.
	 */
	public static int default_circle_indicator_fill_color = 2131099917;
	public static int default_circle_indicator_page_color = 2131099918;
	public static int default_circle_indicator_stroke_color = 2131099919;
	public static int default_line_indicator_selected_color = 2131099920;
	public static int default_line_indicator_unselected_color = 2131099921;
	public static int default_title_indicator_footer_color = 2131099922;
	public static int default_title_indicator_selected_color = 2131099923;
	public static int default_title_indicator_text_color = 2131099924;
	public static int default_underline_indicator_selected_color = 2131099925;
	public static int flat_button_blue = 2131099978;
	public static int floating_bg = 2131099979;
	public static int gery_lite = 2131099982;
	public static int gray1 = 2131099983;
	public static int gray_bg = 2131099994;
	public static int gray_bg_light = 2131099995;
	public static int gray_lite = 2131099996;
	public static int gray_new = 2131099997;
	public static int gray_normal = 2131099998;
	public static int gray_normal_text = 2131099999;
	public static int gray_one_for_home_page = 2131100000;
	public static int gray_selected = 2131100001;
	public static int gray_trans = 2131100002;
	/**
	 * Distinct from Green above: green is 2131100003 while Green is 2131099674.
	 */
	public static int green = 2131100003;
	public static int green_pressed = 2131100018;
	public static int green_trans = 2131100019;
	public static int hint_text_color = 2131100022;
	public static int iGreen = 2131100023;
	/**
	 * The same name appears in MipmapRes with value 2131755009; an unqualified static import of
	 * both classes would make the name ambiguous, so callers must qualify it.
	 */
	public static int ic_launcher_background = 2131100024;
	/**
	 * Values jump here from 2131100024 to 2131100763, 739 apart; the name order is kept across the
	 * gap.
	 */
	public static int nav_bar = 2131100763;
	public static int new_gray_icon = 2131100764;
	public static int new_gray_icon_tranc = 2131100765;
	public static int notification_bg = 2131100767;
	public static int orange = 2131100770;
	public static int pattern_on_back = 2131100785;
	public static int pink = 2131100786;
	public static int player_bg = 2131100801;
	public static int player_bg_alternate = 2131100802;
	public static int player_color = 2131100803;
	public static int player_color_disabled = 2131100804;
	public static int player_color_pressed = 2131100805;
	public static int player_color_selected = 2131100806;
	public static int red = 2131100829;
	public static int red_text = 2131100844;
	public static int selector_button_text_color = 2131100851;
	public static int seprator_line_color = 2131100852;
	public static int seprator_line_color1 = 2131100853;
	public static int transparent = 2131100876;
	/**
	 * The vpi__ names come in dark and light pairs with adjacent values, dark first because d
	 * sorts before l.
	 */
	public static int vpi__background_holo_dark = 2131100877;
	public static int vpi__background_holo_light = 2131100878;
	public static int vpi__bright_foreground_disabled_holo_dark = 2131100879;
	public static int vpi__bright_foreground_disabled_holo_light = 2131100880;
	public static int vpi__bright_foreground_holo_dark = 2131100881;
	public static int vpi__bright_foreground_holo_light = 2131100882;
	public static int vpi__bright_foreground_inverse_holo_dark = 2131100883;
	public static int vpi__bright_foreground_inverse_holo_light = 2131100884;
	public static int vpi__dark_theme = 2131100885;
	public static int vpi__light_theme = 2131100886;
	public static int wooden = 2131100888;
	public static int wooden_action = 2131100889;
	public static int wooden_content_on_bg = 2131100890;
	public static int wooden_dark_1 = 2131100891;
	public static int wooden_gray_1 = 2131100892;
	public static int wooden_navigation_bg = 2131100893;
	public static int wooden_navigation_text_home = 2131100894;
	/**
	 * Highest value in the class, 2131100895.
	 */
	public static int wooden_pattern_on_back = 2131100895;
}
