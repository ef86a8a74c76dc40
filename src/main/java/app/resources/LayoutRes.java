/*
 * Maps layout names to int ids through public static fields, with no methods and no behaviour, in
 * the same way as the sibling classes. The fields are not final, so they are read at run time,
 * cannot appear as switch case labels, and can be reassigned by any code that sees them. Names are
 * kept in ascending character order with values rising alongside, from 2131558428 to 2131558796;
 * this puts each prefix, such as act_, dlg_, frg_ or row_, into one contiguous block. Several
 * values inside the range are left unused, so a value one above an entry does not always belong to
 * the next name.
 */
package app.resources;

public abstract class LayoutRes {
	/**
	 * The act_ block runs without gaps: its entries take 2131558428 through 2131558467, one per
	 * name, so act_user_transaction, the last of them, is 39 above this one.
	 */
	public static int act_about_us = 2131558428;
	public static int act_audio_player = 2131558429;
	public static int act_basket = 2131558430;
	public static int act_comment = 2131558431;
	public static int act_contact_us = 2131558432;
	public static int act_downloads_list = 2131558433;
	public static int act_faraketab_profile = 2131558434;
	public static int act_full_screen_image = 2131558435;
	public static int act_home = 2131558436;
	public static int act_home_menu = 2131558437;
	public static int act_intro = 2131558438;
	public static int act_list_uploaded_content_user = 2131558439;
	public static int act_local_content_detail = 2131558440;
	public static int act_local_main_list_content_part = 2131558441;
	public static int act_login = 2131558442;
	public static int act_login_old = 2131558443;
	public static int act_mediaplayer = 2131558444;
	public static int act_news_category = 2131558445;
	public static int act_notifications = 2131558446;
	public static int act_orders = 2131558447;
	public static int act_preferences = 2131558448;
	public static int act_profile_banks_portal = 2131558449;
	public static int act_read_book = 2131558450;
	public static int act_revenue = 2131558451;
	public static int act_search = 2131558452;
	public static int act_settings = 2131558453;
	public static int act_share = 2131558454;
	public static int act_shelf_view = 2131558455;
	public static int act_shop = 2131558456;
	public static int act_shop_content_detail = 2131558457;
	public static int act_shop_list = 2131558458;
	public static int act_shop_main_list_content_part = 2131558459;
	public static int act_shop_main_list_publisher_part = 2131558460;
	public static int act_shop_main_special_content_group_part = 2131558461;
	public static int act_shop_menu = 2131558462;
	public static int act_shop_search = 2131558463;
	public static int act_splash = 2131558464;
	public static int act_suggestion = 2131558465;
	public static int act_upload_content = 2131558466;
	public static int act_user_transaction = 2131558467;
	/**
	 * activity_ sorts after act_ because the underscore character is lower than i; its first
	 * value, 2131558470, skips 2131558468 and 2131558469.
	 */
	public static int activity_bubble_notif = 2131558470;
	public static int activity_full_screen_notification = 2131558471;
	public static int activity_get_gift = 2131558472;
	public static int activity_purchase_subscription = 2131558473;
	public static int activity_send_gift = 2131558474;
	public static int activity_shelves = 2131558475;
	public static int add_person = 2131558476;
	public static int advance_order_checkbox = 2131558477;
	public static int advance_search_checkbox = 2131558478;
	public static int advance_search_radio = 2131558479;
	public static int advance_search_spiner = 2131558480;
	public static int advance_search_text = 2131558481;
	public static int bottom_sheet_detail = 2131558482;
	public static int bottom_sheet_download_tocs = 2131558483;
	public static int bottom_sheet_layout = 2131558484;
	/**
	 * Starts at 2131558487, leaving 2131558485 and 2131558486 unused after bottom_sheet_layout.
	 */
	public static int clickable_header = 2131558487;
	public static int content_detail_meta = 2131558488;
	public static int content_image_slider = 2131558489;
	public static int costum_tab_upload = 2131558490;
	public static int crop_image_view = 2131558491;
	public static int crop_selector = 2131558492;
	public static int cropimage = 2131558493;
	public static int custom_marker_view = 2131558495;
	public static int custom_toast_ltr = 2131558496;
	public static int custom_toast_rtl = 2131558497;
	/**
	 * After custom_toast_rtl at 2131558497 the values jump to 2131558513 here, so the fifteen
	 * values from 2131558498 to 2131558512 are unused.
	 */
	public static int dialog_image = 2131558513;
	public static int dialog_notification = 2131558514;
	public static int dialog_profile_setting = 2131558515;
	public static int discount_code_bottom_sheet = 2131558516;
	/**
	 * The dlg_ block runs consecutively from 2131558517 to 2131558560, ending at
	 * dlg_theme_selector_context_menu.
	 */
	public static int dlg_add_comment_new = 2131558517;
	public static int dlg_album_management = 2131558518;
	public static int dlg_alert = 2131558519;
	public static int dlg_bookshot_preview = 2131558520;
	public static int dlg_charge_card = 2131558521;
	public static int dlg_choose_items = 2131558522;
	public static int dlg_content_context_menu = 2131558523;
	public static int dlg_content_toc = 2131558524;
	public static int dlg_create_cover = 2131558525;
	public static int dlg_delete_content = 2131558526;
	public static int dlg_delete_local_category = 2131558527;
	public static int dlg_detail = 2131558528;
	public static int dlg_different_view_alert = 2131558529;
	public static int dlg_discount_code = 2131558530;
	public static int dlg_filter_form = 2131558531;
	public static int dlg_gift_cart = 2131558532;
	public static int dlg_gift_message = 2131558533;
	public static int dlg_google_drive_alert = 2131558534;
	public static int dlg_import_book = 2131558535;
	public static int dlg_import_book_from_outside = 2131558536;
	public static int dlg_local_category_list = 2131558537;
	public static int dlg_logout = 2131558538;
	public static int dlg_more = 2131558539;
	public static int dlg_new_user_msg = 2131558540;
	public static int dlg_payment_gates = 2131558541;
	public static int dlg_person_list = 2131558542;
	public static int dlg_product_name = 2131558543;
	public static int dlg_product_process = 2131558544;
	public static int dlg_profile_newsletter = 2131558545;
	public static int dlg_profile_password = 2131558546;
	public static int dlg_profile_recharging = 2131558547;
	public static int dlg_receive_gift = 2131558548;
	public static int dlg_share_book_file_type = 2131558549;
	public static int dlg_share_type = 2131558550;
	public static int dlg_shelf_context_menu = 2131558551;
	public static int dlg_shelf_name = 2131558552;
	public static int dlg_show_comment_new = 2131558553;
	public static int dlg_show_cover_image = 2131558554;
	public static int dlg_solr = 2131558555;
	public static int dlg_subject_list = 2131558556;
	public static int dlg_subscription_context_menu = 2131558557;
	public static int dlg_subscription_expired = 2131558558;
	public static int dlg_terms_condition = 2131558559;
	public static int dlg_theme_selector_context_menu = 2131558560;
	/**
	 * Starts at 2131558572, eleven above the previous entry, since 2131558561 through 2131558571
	 * are unused.
	 */
	public static int floating_audio_layout = 2131558572;
	public static int floating_media_layout = 2131558573;
	public static int fragment_upload_movie_files = 2131558576;
	public static int frame_image_slider = 2131558577;
	/**
	 * The frg_ block is consecutive from 2131558578 to 2131558607; fragment_upload_movie_files
	 * sorts before it because a comes before g.
	 */
	public static int frg_comment_info = 2131558578;
	public static int frg_forgot_pass_code = 2131558579;
	public static int frg_forgot_password = 2131558580;
	public static int frg_getting_product_done = 2131558581;
	public static int frg_getting_product_step = 2131558582;
	public static int frg_intro_book = 2131558583;
	public static int frg_intro_movie = 2131558584;
	public static int frg_intro_music = 2131558585;
	public static int frg_intro_tv = 2131558586;
	public static int frg_local = 2131558587;
	public static int frg_local_content_annotations = 2131558588;
	public static int frg_local_content_comment = 2131558589;
	public static int frg_local_content_toc = 2131558590;
	public static int frg_login_code = 2131558591;
	public static int frg_login_code_user_send = 2131558592;
	public static int frg_login_form_email = 2131558593;
	public static int frg_login_form_mobile = 2131558594;
	public static int frg_main_info = 2131558595;
	public static int frg_notification_content = 2131558596;
	public static int frg_notification_list = 2131558597;
	public static int frg_notification_popup = 2131558598;
	public static int frg_products_format = 2131558599;
	public static int frg_profile = 2131558600;
	public static int frg_register_form = 2131558601;
	public static int frg_shop = 2131558602;
	public static int frg_shop_library = 2131558603;
	public static int frg_shop_product = 2131558604;
	public static int frg_social_serach = 2131558605;
	public static int frg_subjects = 2131558606;
	public static int frg_upload_book = 2131558607;
	public static int gift_products_slider = 2131558608;
	/**
	 * hint and hint_info take 2131558611 and 2131558612; the shorter name sorts first because it
	 * is a prefix of the longer one.
	 */
	public static int hint = 2131558611;
	public static int hint_info = 2131558612;
	public static int inc_action_bar = 2131558615;
	public static int item_rv_color_pallet = 2131558616;
	public static int large_size_media_notification_layout = 2131558617;
	public static int list_most_pupolar_music = 2131558620;
	public static int list_movie_list = 2131558621;
	public static int list_music_image = 2131558622;
	public static int list_my_share = 2131558623;
	public static int list_newest_music = 2131558624;
	public static int list_recent_book = 2131558625;
	public static int list_recent_movie = 2131558626;
	public static int lyt_all_scores = 2131558627;
	public static int lyt_connection_err = 2131558628;
	public static int lyt_content_person_detail = 2131558629;
	public static int lyt_empty = 2131558630;
	public static int lyt_sleep_timer = 2131558631;
	/**
	 * The widest gap in the class so far: lyt_sleep_timer is 2131558631 and this entry is
	 * 2131558651, nineteen values apart.
	 */
	public static int menu_speed = 2131558651;
	public static int mini_size_media_notification_layout = 2131558652;
	/**
	 * Jumps from 2131558652 to 2131558685, and page_layout after it jumps again to 2131558701.
	 */
	public static int not_download = 2131558685;
	public static int page_layout = 2131558701;
	public static int progress_dialog_view = 2131558702;
	public static int qa_download_mgr = 2131558703;
	public static int qa_home_actions = 2131558704;
	public static int qa_lib_actions = 2131558705;
	public static int qa_lib_category = 2131558706;
	public static int qa_menu_basket = 2131558707;
	public static int qa_menu_shop_content = 2131558708;
	public static int qa_read_actions = 2131558709;
	public static int qa_read_goto = 2131558710;
	public static int qa_select_all = 2131558711;
	public static int read_book_actions = 2131558712;
	public static int read_book_navigations = 2131558713;
	/**
	 * The row_ block is consecutive from 2131558714 to 2131558782, ending at row_user_comments.
	 * Within it, names that share a stem are ordered character by character, so row_band_single
	 * comes before row_band_webview and row_shop_band_banner before row_shop_band_banner_list.
	 */
	public static int row_annotate = 2131558714;
	public static int row_auto_complite_text = 2131558715;
	public static int row_band_image = 2131558716;
	public static int row_band_list = 2131558717;
	public static int row_band_single = 2131558718;
	public static int row_band_webview = 2131558719;
	public static int row_banner_item = 2131558720;
	public static int row_basket_item = 2131558721;
	public static int row_bookmark = 2131558722;
	public static int row_chapter = 2131558723;
	public static int row_content_comment = 2131558724;
	public static int row_content_item = 2131558725;
	public static int row_content_upload = 2131558726;
	public static int row_desk = 2131558727;
	public static int row_desk_item = 2131558728;
	public static int row_download = 2131558729;
	public static int row_download_toc = 2131558730;
	public static int row_empty_desk = 2131558731;
	public static int row_empty_shelf = 2131558732;
	public static int row_file_explorer_dialog = 2131558733;
	public static int row_gift_recipient = 2131558734;
	public static int row_graffiti_info = 2131558735;
	public static int row_item_rate_add = 2131558736;
	public static int row_item_rate_view = 2131558737;
	public static int row_language_spinner = 2131558738;
	public static int row_last_uploaded_content = 2131558739;
	public static int row_lib_category = 2131558740;
	public static int row_local_content_toc = 2131558741;
	public static int row_local_library = 2131558742;
	public static int row_more_dialog = 2131558743;
	public static int row_notification = 2131558744;
	public static int row_order = 2131558745;
	public static int row_payment_gate = 2131558746;
	public static int row_person_list = 2131558747;
	public static int row_product = 2131558748;
	public static int row_products = 2131558749;
	public static int row_products_format = 2131558750;
	public static int row_publisher_item = 2131558751;
	public static int row_rate = 2131558752;
	public static int row_recently_viewed = 2131558753;
	public static int row_recy_empty = 2131558754;
	public static int row_search = 2131558755;
	public static int row_shelf = 2131558756;
	public static int row_shop_band_banner = 2131558757;
	public static int row_shop_band_banner_list = 2131558758;
	public static int row_shop_band_list = 2131558759;
	public static int row_shop_band_single = 2131558760;
	public static int row_shop_band_webview = 2131558761;
	public static int row_shop_content_toc = 2131558762;
	public static int row_shop_item = 2131558763;
	public static int row_shop_library_list = 2131558764;
	public static int row_shop_list = 2131558765;
	public static int row_shop_product = 2131558766;
	public static int row_shop_publisher_list = 2131558767;
	public static int row_simple_text = 2131558768;
	public static int row_sleep_items = 2131558769;
	public static int row_social_search = 2131558770;
	public static int row_sort_chapters = 2131558771;
	public static int row_spiner_item = 2131558772;
	public static int row_sub_comment = 2131558773;
	public static int row_subject = 2131558774;
	/**
	 * row_subject_simple_list sits between row_subject and row_subjects because the underscore
	 * sorts below s, giving the three names 2131558774, 2131558775 and 2131558776.
	 */
	public static int row_subject_simple_list = 2131558775;
	public static int row_subjects = 2131558776;
	public static int row_subscription_item = 2131558777;
	public static int row_top_of_products = 2131558778;
	public static int row_transaction = 2131558779;
	public static int row_transport_item = 2131558780;
	public static int row_transport_methods = 2131558781;
	public static int row_user_comments = 2131558782;
	/**
	 * Takes the next value after the row_ block, 2131558783.
	 */
	public static int secondly_large_size_media_notification_layout = 2131558783;
	/**
	 * Skips to 2131558791; the values from 2131558784 to 2131558790 are unused.
	 */
	public static int shop_product_bottom_sheet = 2131558791;
	public static int shot_screen = 2131558792;
	public static int spiner_drop_down = 2131558793;
	public static int tablayout_item = 2131558795;
	/**
	 * Highest value in the class, 2131558796, one above tablayout_item because 2131558794 is
	 * skipped before that entry.
	 */
	public static int transport_methods_bottom_sheet = 2131558796;
}
