package app.resources;

/**
 * Array ids: 9 consecutive values, 2130903040 to 2130903048. Like the other holders, these are
 * mutable static fields, not constants.
 */
public abstract class ArrayRes {
	public static int countryTitles = 2130903040;
	public static int languageTitles = 2130903041;
	public static int lFontFamilies = 2130903042;
	public static int mobileCountries = 2130903043;
	public static int mobileCountryCode = 2130903044;
	public static int public_enum_media_types = 2130903045;
	public static int public_enum_product_states = 2130903046;
	public static int public_enum_product_states_color = 2130903047;
	public static int vFontFamilies = 2130903048;
}
