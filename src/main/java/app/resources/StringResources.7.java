package app.resources;

/**
 * Holds only static int fields and no instance state. Being abstract, it cannot be created with
 * new, so the fields are always reached through the class name. Values rise by one in declaration
 * order, and that order follows the alphabetical order of the names. For example,
 * public_lbl_please_enter is 2131954230 and public_lbl_price, two fields later, is 2131954232. No
 * two fields here share a value, so a lookup keyed by one of these ints matches at most one name
 * in this class.
 */
public abstract class StringResources {

	/**
	 * None of these fields is final, so each is a mutable static rather than a compile-time
	 * constant. It cannot be used as a switch case label, and it is not inlined into the code that
	 * reads it. Any assignment at run time changes the value every later reader sees. Distinct
	 * values are kept only by how the fields are written; the language does not enforce them.
	 */
	public static int public_lbl_please_enter = 2131954230;
	public static int public_lbl_previous_subscription = 2131954231;
	public static int public_lbl_price = 2131954232;
	public static int public_lbl_problem_in_recieving_code = 2131954233;
	public static int public_lbl_product_management = 2131954234;
	public static int public_lbl_product_to_local_content = 2131954235;
	public static int public_lbl_profit = 2131954236;
	public static int public_lbl_publishers_list = 2131954237;
	public static int public_lbl_purchase_subscription = 2131954238;
	public static int public_lbl_read_detail = 2131954239;
	public static int public_lbl_receive_gift_successfully = 2131954240;
	public static int public_lbl_recipient_detail = 2131954241;
	public static int public_lbl_release_notes = 2131954242;
	public static int public_lbl_remove_from_desk = 2131954243;
	public static int public_lbl_repeat_fail_activation = 2131954244;
	public static int public_lbl_return_to_home = 2131954245;
	public static int public_lbl_rotate = 2131954246;
	public static int public_lbl_rules = 2131954247;
	public static int public_lbl_save = 2131954248;
	public static int public_lbl_second = 2131954249;
	public static int public_lbl_selected_of_books = 2131954250;
	public static int public_lbl_send_download_link_to_mobile = 2131954251;
	public static int public_lbl_share = 2131954252;
	public static int public_lbl_share_advanced_description = 2131954253;
	public static int public_lbl_share_book_file_description = 2131954254;
	public static int public_lbl_share_description = 2131954255;
	public static int public_lbl_share_file_description = 2131954256;
	public static int public_lbl_share_file_disabled_description = 2131954257;
	public static int public_lbl_share_link_description = 2131954258;
	public static int public_lbl_share_link_disabled_description = 2131954259;
	public static int public_lbl_share_simple_description = 2131954260;
	public static int public_lbl_shelf_action_menu = 2131954261;
	public static int public_lbl_shop = 2131954262;
	public static int public_lbl_shop_address = 2131954263;
	public static int public_lbl_shop_contact_information = 2131954264;
	public static int public_lbl_shop_content_description = 2131954265;
	public static int public_lbl_shop_copyright_statement = 2131954266;
	public static int public_lbl_shop_description = 2131954267;
	public static int public_lbl_shop_enter_site = 2131954268;
	public static int public_lbl_shop_follow_us = 2131954269;
	public static int public_lbl_shop_help_users = 2131954270;
	public static int public_lbl_shop_how_do_buy = 2131954271;
	public static int public_lbl_shop_how_do_read = 2131954272;
	public static int public_lbl_shop_how_do_register = 2131954273;
	public static int public_lbl_shop_know_samta_better = 2131954274;
	public static int public_lbl_shop_language_arabic = 2131954275;
	public static int public_lbl_shop_language_english = 2131954276;
	public static int public_lbl_shop_language_persian = 2131954277;
	public static int public_lbl_shop_phone_number = 2131954278;
	public static int public_lbl_shop_postal_code = 2131954279;
	public static int public_lbl_shop_samt_organization = 2131954280;
	public static int public_lbl_shop_samta_in_media = 2131954281;
	public static int public_lbl_show_person_products = 2131954282;
	public static int public_lbl_similar_contents = 2131954283;
	public static int public_lbl_simple_share = 2131954284;
	public static int public_lbl_size = 2131954285;
	public static int public_lbl_skip = 2131954286;
	public static int public_lbl_subject = 2131954287;
	public static int public_lbl_subjects = 2131954288;
	public static int public_lbl_submit = 2131954289;
	public static int public_lbl_subscription_deactive = 2131954290;
	public static int public_lbl_subscription_unavailable = 2131954291;
	public static int public_lbl_subscription_warning = 2131954292;
	public static int public_lbl_subscription_warning_message = 2131954293;
	public static int public_lbl_supplier = 2131954294;
	public static int public_lbl_support = 2131954295;
	public static int public_lbl_target_shelf_transfer = 2131954296;
	public static int public_lbl_tax_description = 2131954297;
	public static int public_lbl_terms_and_conditions = 2131954298;
	public static int public_lbl_title = 2131954299;
	public static int public_lbl_transfer = 2131954300;
	public static int public_lbl_transfer_deleted_shelf_item = 2131954301;
	public static int public_lbl_translate = 2131954302;
	/**
	 * The unit labels are numbered in name order, not by magnitude: giga 2131954303, kilo
	 * 2131954304, mega 2131954305, tera 2131954306. Picking a unit by adding a power index to
	 * public_lbl_unit_kilo would give mega for index 1 but tera for index 2, not giga. Choose each
	 * unit by its field name.
	 */
	public static int public_lbl_unit_giga = 2131954303;
	public static int public_lbl_unit_kilo = 2131954304;
	public static int public_lbl_unit_mega = 2131954305;
	public static int public_lbl_unit_tera = 2131954306;
	public static int public_lbl_update = 2131954307;
	public static int public_lbl_update_to = 2131954308;
	public static int public_lbl_upload_to_google_drive_msg = 2131954309;
	public static int public_lbl_user_send_sms = 2131954310;
	public static int public_lbl_verification_code = 2131954311;
	public static int public_lbl_version = 2131954312;
	public static int public_lbl_view = 2131954313;
	public static int public_lbl_view_all_notifications = 2131954314;
	public static int public_lbl_view_details = 2131954315;
	public static int public_lbl_wait = 2131954316;
	public static int public_lbl_wrong_zip_local_file = 2131954317;
	public static int public_lbl_year = 2131954318;
	public static int public_lbl_yes = 2131954319;
	/**
	 * This field sorts after public_lbl_yes because "lcl" follows "lbl". Its value, 2131954320,
	 * continues the run directly from public_lbl_yes (2131954319).
	 */
	public static int public_lcl_send_gift_sms_desc = 2131954320;
	public static int public_msg_basket_empty = 2131954321;
	public static int public_msg_book_not_found = 2131954322;
	public static int public_msg_contact_saved = 2131954323;
	public static int public_msg_created = 2131954324;
	public static int public_msg_created_list = 2131954325;
	public static int public_msg_deleted = 2131954326;
	public static int public_msg_deleted_list = 2131954327;
	public static int public_msg_dont_worry_without_permission_will_not_release = 2131954328;
	public static int public_msg_fetched = 2131954329;
	public static int public_msg_if_like_to_contribute_contact_us = 2131954330;
	public static int public_msg_if_want_this_product_send_request_for_us = 2131954331;
	public static int public_msg_list_empty = 2131954332;
	public static int public_msg_list_title = 2131954333;
	public static int public_msg_marked_as_deleted = 2131954334;
	public static int public_msg_record_deleted = 2131954335;
	public static int public_msg_rows_inserted = 2131954336;
	public static int public_msg_search_character_count_limit = 2131954337;
	public static int public_msg_search_n_result_fount = 2131954338;
	public static int public_msg_search_no_result = 2131954339;
	public static int public_msg_site_description = 2131954340;
	public static int public_msg_site_keywords = 2131954341;
	public static int public_msg_this_book_not_available_for_sale = 2131954342;
	public static int public_msg_updated = 2131954343;
	public static int public_msg_use_file_is_possible_only_in_the_reader_faraketab = 2131954344;
	public static int public_msg_wait = 2131954345;
	public static int public_shop_continue_order = 2131954346;
	public static int public_shop_lbl_interactive_two_man_with_together = 2131954347;
	public static int public_shop_publisher_panel = 2131954348;
	public static int public_subscription_normal_toast = 2131954349;
	public static int public_subscription_warning_toast = 2131954350;
	public static int public_url_official_app = 2131954351;
	public static int public_url_official_host = 2131954352;
	public static int public_url_official_phone_number = 2131954353;
	public static int public_url_official_site = 2131954354;
	public static int public_url_official_support = 2131954355;
	public static int public_url_path_pattern = 2131954356;
	public static int public_url_server_request = 2131954357;
	public static int public_url_sms_panel_number = 2131954358;
	public static int publish_upload_status_cancel_lbl = 2131954359;
	public static int publish_upload_status_lbl = 2131954360;
	public static int publish_upload_status_pending_lbl = 2131954361;
	public static int publish_upload_status_publish_lbl = 2131954362;
	public static int publish_upload_status_unpublish_lbl = 2131954363;
	public static int publishers_lbl = 2131954364;
	/**
	 * The book, movie and music variants sit right after the base message as 2131954366,
	 * 2131954367 and 2131954368. That adjacency comes only from alphabetical order, as the unit
	 * labels show, so offset arithmetic from read_dialog_message holds only while no name sorts
	 * between them.
	 */
	public static int read_dialog_message = 2131954365;
	public static int read_dialog_message_book = 2131954366;
	public static int read_dialog_message_movie = 2131954367;
	public static int read_dialog_message_music = 2131954368;
	public static int receive_lbl = 2131954369;
	/**
	 * recent_viewed_lbl (2131954370) and recently_view_lbl (2131954371) are separate fields with
	 * separate values. Replacing one with the other changes which entry is referenced.
	 */
	public static int recent_viewed_lbl = 2131954370;
	public static int recently_view_lbl = 2131954371;
	public static int retry_lbl = 2131954372;
	public static int return_pre_step = 2131954373;
	public static int revenue_sheba_message = 2131954374;
	public static int rise_balace_card_lbl = 2131954375;
	public static int rise_balace_lbl = 2131954376;
	public static int runningFaceDetection = 2131954377;
	public static int screen_shots_lbl = 2131954378;
	/**
	 * The run breaks here. screen_shots_lbl is 2131954378 and search_not_found_lbl is 2131954380,
	 * so no field in this class holds 2131954379. Code that walks a numeric range of these values
	 * must not assume each number has a field.
	 */
	public static int search_not_found_lbl = 2131954380;
	public static int search_type_lbl = 2131954381;
	/**
	 * A second gap: search_type_lbl is 2131954381 and select_all_lbl is 2131954385, so 2131954382
	 * through 2131954384 have no field here.
	 */
	public static int select_all_lbl = 2131954385;
	public static int sell_hlp_added_by_gift = 2131954386;
	public static int send_content_lbl = 2131954387;
	public static int send_gift_required_internet = 2131954388;
	public static int send_gift_successfully = 2131954389;
	public static int sending = 2131954390;
	public static int serial_lbl = 2131954391;
	public static int setting_msg_updated = 2131954392;
	/**
	 * share (2131954393) is a different field from public_lbl_share (2131954252). Matching on one
	 * does not catch the other.
	 */
	public static int share = 2131954393;
	public static int share_clear_lbl = 2131954394;
	public static int share_content_choose_lbl = 2131954395;
	public static int share_copy_lbl = 2131954396;
	public static int share_gift_link_text = 2131954397;
	/**
	 * The help steps do not share a fixed stride. share_help_0_lbl is 2131954398, while
	 * share_help_1_lbl is 2131954401, three apart, because share_help_0_title_lbl and
	 * share_help_1_confirm fall between them by name. A step index cannot be turned into a field
	 * value by multiplication.
	 */
	public static int share_help_0_lbl = 2131954398;
	public static int share_help_0_title_lbl = 2131954399;
	public static int share_help_1_confirm = 2131954400;
	public static int share_help_1_lbl = 2131954401;
	public static int share_help_1_title_lbl = 2131954402;
	public static int share_hint_lbl = 2131954403;
	public static int share_introduction_lbl = 2131954404;
	public static int share_link_lbl = 2131954405;
	public static int share_media_help_lbl = 2131954406;
	public static int share_revenue_lbl = 2131954407;
	public static int share_send_help_lbl = 2131954408;
	public static int share_send_lbl = 2131954409;
	public static int share_text_help_lbl = 2131954410;
	public static int share_with = 2131954411;
	public static int shelf_lbl = 2131954412;
	public static int shelf_lbl_edit = 2131954413;
	public static int shelf_name_hint = 2131954414;
	public static int shop_basket_lbl_count_type = 2131954415;
	public static int shop_err_already_bought = 2131954416;
	public static int shop_err_already_skimmed = 2131954417;
	public static int shop_err_cando_login = 2131954418;
	public static int shop_err_content_data_not_found_at_shop = 2131954419;
	public static int shop_err_content_not_found = 2131954420;
	public static int shop_err_duplicated_record_in_basket = 2131954421;
	public static int shop_err_incorrect_downloaded = 2131954422;
	public static int shop_err_insufficient_credit = 2131954423;
	public static int shop_err_insufficient_product4sell_existing = 2131954424;
	public static int shop_err_is_inactive = 2131954425;
	public static int shop_err_link_not_exist = 2131954426;
	public static int shop_err_maximum_activation_reached = 2131954427;
	public static int shop_err_not_accessible_from_this_viewer = 2131954428;
	public static int shop_err_not_bought = 2131954429;
	public static int shop_err_not_free_space_for_download = 2131954430;
	public static int shop_err_permanents_can_not_buy_now = 2131954431;
	public static int shop_err_product4sell_not_found = 2131954432;
	public static int shop_err_product_abn_not_found = 2131954433;
	public static int shop_err_product_not_found = 2131954434;
	public static int shop_err_product_not_found_at_shop = 2131954435;
	public static int shop_err_product_not_presented = 2131954436;
	public static int shop_err_serial_already_activated_by_another = 2131954437;
	public static int shop_err_serial_already_activated_for_you = 2131954438;
	public static int shop_err_serial_not_found = 2131954439;
	public static int shop_err_you_already_have_bought_product = 2131954440;
	public static int shop_lbl_add_book_code = 2131954441;
	public static int shop_lbl_add_charge = 2131954442;
	public static int shop_lbl_add_charging = 2131954443;
	public static int shop_lbl_add_to_basket = 2131954444;
	public static int shop_lbl_advance_search = 2131954445;
	public static int shop_lbl_applicant_name = 2131954446;
	public static int shop_lbl_apply = 2131954447;
	public static int shop_lbl_apply_discount_code = 2131954448;
	public static int shop_lbl_apply_filter = 2131954449;
	public static int shop_lbl_bad_discount = 2131954450;
	public static int shop_lbl_basket_description = 2131954451;
	public static int shop_lbl_book_reader_price = 2131954452;
	public static int shop_lbl_bought = 2131954453;
	public static int shop_lbl_buy = 2131954454;
	public static int shop_lbl_buy_with_shopping_cart = 2131954455;
	public static int shop_lbl_cancel_discount_code = 2131954456;
	/**
	 * The charge amounts are numbered in name order, so 10k gets the lowest value: 10k 2131954457,
	 * 1k 2131954458, 2k 2131954459, 5k 2131954460. Their numeric order does not match the amounts.
	 */
	public static int shop_lbl_cando_charge_10k = 2131954457;
	public static int shop_lbl_cando_charge_1k = 2131954458;
	public static int shop_lbl_cando_charge_2k = 2131954459;
	public static int shop_lbl_cando_charge_5k = 2131954460;
	/**
	 * The same name-driven order holds for the plain charge labels: 10k 2131954461, then 1k, 2k
	 * and 5k up to 2131954464.
	 */
	public static int shop_lbl_charge_10k = 2131954461;
	public static int shop_lbl_charge_1k = 2131954462;
	public static int shop_lbl_charge_2k = 2131954463;
	public static int shop_lbl_charge_5k = 2131954464;
	public static int shop_lbl_charge_by_cando = 2131954465;
	public static int shop_lbl_charge_price = 2131954466;
	/**
	 * shop_lbl_city (2131954467) and shop_lbl_city2 (2131954468) hold different values. The same
	 * goes for every other name here that ends in 2, such as shop_lbl_price2 and
	 * shop_lbl_province2. They are distinct entries, not aliases of their unsuffixed names.
	 */
	public static int shop_lbl_city = 2131954467;
	public static int shop_lbl_city2 = 2131954468;
	public static int shop_lbl_coming_soon = 2131954469;
	public static int shop_lbl_consigment_code = 2131954470;
	public static int shop_lbl_content = 2131954471;
	public static int shop_lbl_content_is_not_available_yet = 2131954472;
	public static int shop_lbl_content_types = 2131954473;
	public static int shop_lbl_contents = 2131954474;
	public static int shop_lbl_description = 2131954475;
	public static int shop_lbl_discount = 2131954476;
	public static int shop_lbl_discount2 = 2131954477;
	public static int shop_lbl_discount_code = 2131954478;
	public static int shop_lbl_discount_detail = 2131954479;
	public static int shop_lbl_download = 2131954480;
	public static int shop_lbl_download_product = 2131954481;
	public static int shop_lbl_download_started = 2131954482;
	public static int shop_lbl_downloaded_search = 2131954483;
	public static int shop_lbl_enamad = 2131954484;
	public static int shop_lbl_family_recipient2 = 2131954485;
	public static int shop_lbl_faq = 2131954486;
	public static int shop_lbl_favorites = 2131954487;
	public static int shop_lbl_filter = 2131954488;
	public static int shop_lbl_filtered_contents = 2131954489;
	public static int shop_lbl_free = 2131954490;
	public static int shop_lbl_free_contents = 2131954491;
	public static int shop_lbl_get_free_book = 2131954492;
	public static int shop_lbl_get_this_book = 2131954493;
	public static int shop_lbl_i_want_this_book = 2131954494;
	public static int shop_lbl_images_title = 2131954495;
	public static int shop_lbl_insert_book_code = 2131954496;
	public static int shop_lbl_insert_book_code_lbl = 2131954497;
	public static int shop_lbl_insert_discount_code = 2131954498;
	public static int shop_lbl_main_version_price = 2131954499;
	public static int shop_lbl_movie_title = 2131954500;
	public static int shop_lbl_name_recipient2 = 2131954501;
	public static int shop_lbl_newest = 2131954502;
	public static int shop_lbl_non_free = 2131954503;
	public static int shop_lbl_online_read = 2131954504;
	public static int shop_lbl_options = 2131954505;
	public static int shop_lbl_order_state = 2131954506;
	public static int shop_lbl_orders_follow_up = 2131954507;
	public static int shop_lbl_our_recommendation = 2131954508;
	public static int shop_lbl_paid_price = 2131954509;
	public static int shop_lbl_partnership_request = 2131954510;
	public static int shop_lbl_pause = 2131954511;
	public static int shop_lbl_pay_buy = 2131954512;
	public static int shop_lbl_pay_gift = 2131954513;
	public static int shop_lbl_postal_code = 2131954514;
	public static int shop_lbl_postal_code2 = 2131954515;
	public static int shop_lbl_price = 2131954516;
	public static int shop_lbl_price2 = 2131954517;
	public static int shop_lbl_price_min_max = 2131954518;
	public static int shop_lbl_province = 2131954519;
	public static int shop_lbl_province2 = 2131954520;
	public static int shop_lbl_recently_search = 2131954521;
	public static int shop_lbl_recipient_address = 2131954522;
	public static int shop_lbl_recipient_address2 = 2131954523;
	public static int shop_lbl_recipient_information = 2131954524;
	public static int shop_lbl_recipient_information2 = 2131954525;
	public static int shop_lbl_recipient_name = 2131954526;
	public static int shop_lbl_recipient_name2 = 2131954527;
	public static int shop_lbl_register_new_address = 2131954528;
	public static int shop_lbl_related_books = 2131954529;
	public static int shop_lbl_resume = 2131954530;
	public static int shop_lbl_safe_purchase = 2131954531;
	public static int shop_lbl_sample = 2131954532;
	public static int shop_lbl_search = 2131954533;
	public static int shop_lbl_serial = 2131954534;
	public static int shop_lbl_shelf_search = 2131954535;
	public static int shop_lbl_shopping_basket = 2131954536;
	public static int shop_lbl_shopping_cart = 2131954537;
	public static int shop_lbl_similar_books = 2131954538;
	public static int shop_lbl_similar_movie = 2131954539;
	public static int shop_lbl_similar_music = 2131954540;
	public static int shop_lbl_similar_person_books = 2131954541;
	public static int shop_lbl_similar_person_movie = 2131954542;
	public static int shop_lbl_similar_person_music = 2131954543;
	public static int shop_lbl_skim = 2131954544;
	public static int shop_lbl_skipe = 2131954545;
	public static int shop_lbl_sound_title = 2131954546;
	public static int shop_lbl_store_search = 2131954547;
	public static int shop_lbl_top_downloads = 2131954548;
	public static int shop_lbl_tracking = 2131954549;
	public static int shop_lbl_transport_method = 2131954550;
	public static int shop_lbl_warning_applied_discount = 2131954551;
	public static int shop_lbl_warning_discount = 2131954552;
	public static int shop_lbl_written_version_price = 2131954553;
	public static int shop_lbl_zero_price = 2131954554;
	public static int shop_login_motivate = 2131954555;
	public static int shop_msg_activated = 2131954556;
	public static int shop_msg_added_to_basket = 2131954557;
	public static int shop_msg_basket_will_send = 2131954558;
	public static int shop_msg_basket_will_send1 = 2131954559;
	public static int shop_msg_book_request_saved_successfully = 2131954560;
	public static int shop_msg_buy_done = 2131954561;
	public static int shop_msg_buy_duplicate = 2131954562;
	public static int shop_msg_buy_successfully = 2131954563;
	public static int shop_msg_cando_is_not_installed = 2131954564;
	public static int shop_msg_cando_purchase_failed = 2131954565;
	public static int shop_msg_cando_purchase_successfully = 2131954566;
	public static int shop_msg_discount_code_is_used_before = 2131954567;
	public static int shop_msg_discount_is_reached_to_max_count = 2131954568;
	public static int shop_msg_discount_this_code_not_for_this_content = 2131954569;
	public static int shop_msg_download_complete = 2131954570;
	public static int shop_msg_download_status_queue = 2131954571;
	public static int shop_msg_expired_discount_code = 2131954572;
	public static int shop_msg_gift_basket_will_send = 2131954573;
	public static int shop_msg_gift_will_send = 2131954574;
	public static int shop_msg_invalid_discount_code = 2131954575;
	public static int shop_msg_item_removed_from_basket = 2131954576;
	public static int shop_msg_products_listed = 2131954577;
	public static int shop_msg_serial_credit = 2131954578;
	public static int shop_msg_serial_used_successfully = 2131954579;
	public static int shop_msg_skim_activated = 2131954580;
	public static int shop_msg_thanks_shpoing = 2131954581;
	/**
	 * Another gap: shop_msg_thanks_shpoing is 2131954581 and similar_title is 2131954584, so
	 * 2131954582 and 2131954583 have no field in this class.
	 */
	public static int similar_title = 2131954584;
	public static int simple_search_lbl = 2131954585;
	public static int singer_lable = 2131954586;
	public static int sound_recorder_lable = 2131954587;
	public static int specifications_lable = 2131954588;
	/**
	 * Last gap: specifications_lable is 2131954588 and study_room_lbl is 2131954592, leaving
	 * 2131954589 through 2131954591 without a field here.
	 */
	public static int study_room_lbl = 2131954592;
	public static int subject_lable_content_detail_act_book = 2131954593;
	public static int subject_lable_content_detail_act_movie = 2131954594;
	public static int subject_lable_content_detail_act_music = 2131954595;
	public static int subscription_buy_success_message = 2131954596;
	public static int subscription_currency_abbreviation = 2131954597;
	public static int subscription_days = 2131954598;
	public static int subscription_name_format = 2131954599;
	public static int successful_sync = 2131954600;
	public static int summery_movie_lbl = 2131954601;
	public static int supplise_lable = 2131954602;
	public static int sync_required_internet = 2131954603;
	public static int tags_label = 2131954604;
	public static int term_and_condition = 2131954605;
	public static int titleOfAddCommentDialog = 2131954606;
	public static int title_login_request_dialog = 2131954607;
	public static int title_use_external_storage = 2131954608;
	public static int toc_lbl = 2131954609;
	public static int total_install = 2131954610;
	public static int total_revenue = 2131954611;
	public static int total_revenue_hint = 2131954612;
	public static int unknown = 2131954613;
	public static int unselect_all_lbl = 2131954614;
	public static int update_category_label = 2131954615;
	public static int update_track_label = 2131954616;
	public static int upload_lbl = 2131954617;
	public static int upload_movie_lbl = 2131954618;
	public static int version = 2131954619;
	public static int vitrin_lbl = 2131954620;
	public static int waiting_sync = 2131954621;
	public static int whach_all_lbl = 2131954622;
	public static int witchTypeRead = 2131954623;
	public static int write_your_comment = 2131954624;
	public static int writer_lable = 2131954625;
	public static int your_comment = 2131954626;
	public static int your_review = 2131954627;

}
