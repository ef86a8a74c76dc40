package app.resources;

/*
 * Resource identifiers for string messages and labels.
 */
public abstract class StringResources {

    /**
     * Every field is public static but not final, so none is a compile-time constant. None can
     * serve as a switch case label, and callers read the current value at run time rather than a
     * copy fixed into their own code. An assignment anywhere changes the value for every later
     * reader.
     */
    public static int invalid_email_or_phone = 2131953348;

    /**
     * All values shown are distinct and strictly increasing. Giving two fields the same value
     * would make both names resolve to one entry, with nothing here to detect it.
     */
    public static int invalid_phone = 2131953349;
    /**
     * This name breaks the prefix grouping used elsewhere. Its value still follows the overall
     * alphabetical order between invalid_phone and key.
     */
    public static int io_appmetrica_analytics_build_id = 2131953350;

    /**
     * Values are not contiguous. 2131953351 sits between invalid-phone related entries and "key",
     * but no field listed here holds it. Adding or subtracting offsets from one identifier to
     * reach another can land on a value that names nothing here.
     */
    public static int key = 2131953352;
    public static int last_uploaded_content = 2131953353;

    public static int lbl_book_count = 2131953354;
    /**
     * lbl_empty_desk1 and lbl_empty_desk2 are consecutive (…355, …356), as are the shelf pair
     * below. The gaps elsewhere show that consecutiveness is not guaranteed, so treat each as an
     * independent value.
     */
    public static int lbl_empty_desk1 = 2131953355;
    public static int lbl_empty_desk2 = 2131953356;
    public static int lbl_empty_shelf1 = 2131953357;
    public static int lbl_empty_shelf2 = 2131953358;
    /**
     * Error labels share the "lbl_" prefix with plain labels, so the prefix alone does not
     * separate errors from captions. The "err" fragment inside the name does.
     */
    public static int lbl_err_empty_recipient_name = 2131953359;
    public static int lbl_gift_recipient_name = 2131953360;
    public static int lbl_no_product_format_found = 2131953361;
    public static int lbl_other_products = 2131953362;
    public static int lbl_personal_library = 2131953363;
    public static int lbl_price_from = 2131953364;
    public static int lbl_product_detail_text = 2131953365;
    public static int lbl_product_duration = 2131953366;
    public static int lbl_product_page_count = 2131953367;
    public static int lbl_product_size = 2131953368;
    public static int lbl_product_unavailable = 2131953369;
    public static int lbl_request_comment = 2131953370;
    public static int lbl_search = 2131953371;
    public static int lbl_select_desired_subscription = 2131953372;
    public static int lbl_selected_days_added_to_current_subscription = 2131953373;
    /**
     * This differs from the field above only by the "_done" suffix. The two values are adjacent
     * (…373, …374), so picking the wrong one still yields a valid identifier and no error.
     */
    public static int lbl_selected_days_added_to_current_subscription_done = 2131953374;
    public static int lbl_twenty_percent_request_comment = 2131953375;
    public static int lbl_user_read_time_avg = 2131953376;
    public static int library_lbl = 2131953377;
    /**
     * Spellings such as "lable", "othre_pepole", "enabale", "sing_out", "manufactuer",
     * "peresenter", "evaluetor", "bookshut" and "dowbload" are part of the identifiers. Every
     * reference must use them exactly as written. Renaming one means renaming every use.
     */
    public static int lighter_lable = 2131953378;
    public static int loading_for_notification_player = 2131953379;
    public static int loading_lbl = 2131953380;
    public static int local_lbl = 2131953381;
    public static int login_later_link = 2131953382;
    /**
     * Gap of 16. The value after login_later_link (2131953382) would be 2131953383, but the next
     * field holds 2131953399.
     */
    public static int m_director_lable = 2131953399;
    public static int m_provider_lable = 2131953400;
    /**
     * main_pic_lbl_1 and main_pic_lbl_2 differ by exactly one here, but code that derives the
     * second from the first depends on that holding.
     */
    public static int main_pic_lbl_1 = 2131953401;
    public static int main_pic_lbl_2 = 2131953402;
    public static int manufactuer_lable = 2131953403;
    public static int market_referer_label = 2131953404;
    /**
     * Gap of 22. market_referer_label holds 2131953404 and this field holds 2131953427, so
     * 2131953405 through 2131953426 belong to no field listed here.
     */
    public static int media_lbl = 2131953427;
    public static int meta_tag_author = 2131953428;
    public static int meta_tag_og_description = 2131953429;
    public static int meta_tag_og_site_name = 2131953430;
    public static int meta_tag_title = 2131953431;
    /**
     * The value rises by one from meta_tag_title, so mobile_link continues the alphabetical run
     * without a gap.
     */
    public static int mobile_link = 2131953432;
    public static int month_revenue = 2131953433;
    public static int month_revenue_hint = 2131953434;
    public static int movie_file_lbl = 2131953435;
    public static int movie_info = 2131953436;
    public static int movie_lbl = 2131953437;
    public static int movie_produce_lbl = 2131953438;
    public static int msg_no_permission_title = 2131953439;
    public static int msg_no_permission_to_read = 2131953440;
    public static int msg_no_permission_to_read_contact = 2131953441;
    public static int msg_no_permission_to_read_external_storage = 2131953442;
    public static int msg_welcome = 2131953443;
    /**
     * Largest gap in this list. msg_welcome holds 2131953443 and this field holds 2131953506, so
     * 62 values are absent. Sequential iteration from msg_* into multiface_* would pass through
     * values no field here names.
     */
    public static int multiface_crop_help = 2131953506;
    public static int music_lbl = 2131953507;
    public static int musician_lable = 2131953508;
    public static int my_content_lbl = 2131953509;
    public static int newsletters_label = 2131953510;
    public static int next_lbl = 2131953511;
    public static int next_step = 2131953512;
    /**
     * 2131953513 and 2131953514 are skipped after next_step.
     */
    public static int notification_all = 2131953515;
    public static int notification_new = 2131953516;
    public static int notification_unread = 2131953517;
    public static int othre_pepole_lable = 2131953518;
    public static int owner_magazine_lable = 2131953519;
    public static int page_customization_label = 2131953520;
    public static int pages = 2131953521;
    /**
     * Five values, 2131953522 through 2131953526, are skipped between pages and the payment_err_*
     * block.
     */
    public static int payment_err_banktrans_not_found = 2131953527;
    public static int payment_err_charge_code_already_used_by_another_user = 2131953528;
    public static int payment_err_charge_code_already_used_by_you = 2131953529;
    public static int payment_err_charge_code_does_not_exists = 2131953530;
    public static int payment_err_charge_code_has_expired = 2131953531;
    public static int payment_err_charge_code_you_have_been_already_used = 2131953532;
    public static int payment_err_credit_is_negative = 2131953533;
    public static int payment_err_exception_occurred = 2131953534;
    public static int payment_err_failed = 2131953535;
    public static int payment_err_in_settle = 2131953536;
    public static int payment_err_pay_by_market_denied = 2131953537;
    public static int payment_err_payment = 2131953538;
    public static int payment_err_price_is_less_than_gateway_minimum = 2131953539;
    public static int payment_err_request_already_sent = 2131953540;
    public static int payment_err_temporarily_unavailable = 2131953541;
    public static int payment_err_used_credit = 2131953542;
    /**
     * payment_gate_internal sits between the payment_err_* and payment_lbl_* runs because "gate"
     * sorts between "err" and "lbl".
     */
    public static int payment_gate_internal = 2131953543;
    public static int payment_lbl_add_charge_by_card = 2131953544;
    public static int payment_lbl_add_charge_card = 2131953545;
    public static int payment_lbl_add_charge_code = 2131953546;
    public static int payment_lbl_charge = 2131953547;
    public static int payment_lbl_charge_description_for_charge_code = 2131953548;
    public static int payment_lbl_close = 2131953549;
    public static int payment_lbl_confirm_form = 2131953550;
    public static int payment_lbl_currency = 2131953551;
    public static int payment_lbl_currency_abbreviation = 2131953552;
    public static int payment_lbl_error_description = 2131953553;
    public static int payment_lbl_gate = 2131953554;
    public static int payment_lbl_gate_list = 2131953555;
    public static int payment_lbl_gate_selection = 2131953556;
    public static int payment_lbl_gateway = 2131953557;
    public static int payment_lbl_gift = 2131953558;
    public static int payment_lbl_gift_guide = 2131953559;
    public static int payment_lbl_payable_amount = 2131953560;
    public static int payment_lbl_payment = 2131953561;
    public static int payment_lbl_payment_gateway_bank_not_found = 2131953562;
    public static int payment_lbl_payment_gateway_not_found = 2131953563;
    public static int payment_lbl_reference_code = 2131953564;
    public static int payment_lbl_rial = 2131953565;
    public static int payment_lbl_select_payment_gateway = 2131953566;
    public static int payment_lbl_select_price = 2131953567;
    public static int payment_lbl_shipment_cost = 2131953568;
    public static int payment_lbl_tax = 2131953569;
    public static int payment_lbl_total_discount = 2131953570;
    public static int payment_lbl_total_price = 2131953571;
    public static int payment_lbl_total_shopping_cart = 2131953572;
    public static int payment_lbl_transaction_number = 2131953573;
    public static int payment_msg_bazaar_nearest_price = 2131953574;
    public static int payment_msg_bazaar_out_of_price = 2131953575;
    public static int payment_msg_buy_done = 2131953576;
    public static int payment_msg_charge_code_activated_for_you = 2131953577;
    public static int payment_msg_charge_done = 2131953578;
    public static int payment_msg_credit_increased = 2131953579;
    public static int payment_msg_current_credit_message = 2131953580;
    public static int payment_msg_done_successfully = 2131953581;
    public static int payment_msg_insert_your_charge_card_serial = 2131953582;
    public static int payment_msg_low_credit_message = 2131953583;
    public static int payment_msg_low_credit_title = 2131953584;
    public static int payment_msg_pay_by_market = 2131953585;
    public static int payment_msg_process_failed = 2131953586;
    public static int payment_msg_request_not_completed = 2131953587;
    public static int payment_msg_unsuccessful_buy = 2131953588;
    public static int payment_msg_use_internal_credit_message = 2131953589;
    /**
     * 2131953590 is skipped, so payment_msg_use_internal_credit_message + 1 names no field here.
     */
    public static int payment_msg_working = 2131953591;
    public static int payment_msg_your_purchased_products_will_be_sent_to_recipient_address = 2131953592;
    public static int peresenter_lable = 2131953593;
    public static int permission_dialog_title = 2131953594;
    public static int person_lable = 2131953595;
    public static int persons_lbl = 2131953596;
    public static int pick_file_from_storage_lbl = 2131953597;
    public static int pick_photo_from_camera_lbl = 2131953598;
    public static int pick_sound_from_recoder_lbl = 2131953599;
    public static int pick_video_from_camera_lbl = 2131953600;
    public static int play_label = 2131953601;
    public static int player_cfm_add_local_book_automatically = 2131953602;
    public static int player_cfm_add_local_products_automatically = 2131953603;
    public static int player_cfm_update_alert_message = 2131953604;
    public static int player_cfm_update_alert_message_force = 2131953605;
    public static int player_cfm_update_notify_message = 2131953606;
    public static int player_cfm_update_notify_title = 2131953607;
    public static int player_err_can_not_read_folder = 2131953608;
    public static int player_err_device_not_support_front_camera = 2131953609;
    public static int player_err_device_not_support_simcard_for_activation = 2131953610;
    public static int player_err_error_in = 2131953611;
    public static int player_err_file_not_exists = 2131953612;
    public static int player_err_google_drive_file_not_exists = 2131953613;
    public static int player_err_invalid_activation_key = 2131953614;
    public static int player_err_invalid_downloaded_file_format = 2131953615;
    public static int player_err_invalid_file_format = 2131953616;
    public static int player_err_local_file_not_exists = 2131953617;
    public static int player_err_market_not_installed = 2131953618;
    public static int player_err_no_category = 2131953619;
    public static int player_err_not_activated = 2131953620;
    public static int player_err_package_is_not_valid = 2131953621;
    public static int player_err_send_error_confirmation = 2131953622;
    public static int player_err_unable_opening = 2131953623;
    public static int player_err_unable_opening_file = 2131953624;
    public static int player_err_unknown = 2131953625;
    public static int player_hlp_back_button = 2131953626;
    public static int player_hlp_bookmark = 2131953627;
    public static int player_hlp_cloud_library = 2131953628;
    public static int player_hlp_dashboard_add_books = 2131953629;
    public static int player_hlp_dashboard_local_library = 2131953630;
    public static int player_hlp_dashboard_news = 2131953631;
    public static int player_hlp_dashboard_shop = 2131953632;
    public static int player_hlp_dashboard_support_us = 2131953633;
    public static int player_hlp_different_view = 2131953634;
    public static int player_hlp_guide_review = 2131953635;
    public static int player_hlp_homepage_recently_book_slider = 2131953636;
    public static int player_hlp_local_grouped_library = 2131953637;
    public static int player_hlp_local_library = 2131953638;
    public static int player_hlp_logo = 2131953639;
    public static int player_hlp_notification = 2131953640;
    public static int player_hlp_product_details = 2131953641;
    public static int player_hlp_profile = 2131953642;
    public static int player_hlp_search_in_product = 2131953643;
    public static int player_hlp_send_sms_with_device_support_simcard_for_activation = 2131953644;
    public static int player_hlp_settings = 2131953645;
    public static int player_hlp_welcome_message = 2131953646;
    public static int player_icon_menu_book_mark = 2131953647;
    public static int player_lbl_activation = 2131953648;
    public static int player_lbl_add_new_category = 2131953649;
    public static int player_lbl_address_choose_province_first = 2131953650;
    public static int player_lbl_address_cities = 2131953651;
    public static int player_lbl_address_provinces = 2131953652;
    public static int player_lbl_album = 2131953653;
    public static int player_lbl_artist = 2131953654;
    public static int player_lbl_audio_status = 2131953655;
    public static int player_lbl_auto_scroll = 2131953656;
    public static int player_lbl_auto_sync = 2131953657;
    public static int player_lbl_bookmark = 2131953658;
    public static int player_lbl_buy = 2131953659;
    public static int player_lbl_category_all = 2131953660;
    public static int player_lbl_category_all_downloads = 2131953661;
    public static int player_lbl_category_newest = 2131953662;
    public static int player_lbl_category_news_articles = 2131953663;
    public static int player_lbl_category_not_read = 2131953664;
    public static int player_lbl_category_products = 2131953665;
    public static int player_lbl_category_recently = 2131953666;
    public static int player_lbl_choose_country = 2131953667;
    public static int player_lbl_choose_language = 2131953668;
    public static int player_lbl_content_type_label = 2131953669;
    public static int player_lbl_create = 2131953670;
    public static int player_lbl_delete_category = 2131953671;
    public static int player_lbl_delete_file = 2131953672;
    public static int player_lbl_delete_product = 2131953673;
    public static int player_lbl_delete_shelf = 2131953674;
    public static int player_lbl_different_view_checkbox = 2131953675;
    public static int player_lbl_download_android_player = 2131953676;
    public static int player_lbl_download_application = 2131953677;
    public static int player_lbl_download_finished = 2131953678;
    public static int player_lbl_download_management = 2131953679;
    public static int player_lbl_download_now = 2131953680;
    public static int player_lbl_download_product = 2131953681;
    public static int player_lbl_downloads = 2131953682;
    public static int player_lbl_enabale_gprs = 2131953683;
    public static int player_lbl_expired_subscription = 2131953684;
    public static int player_lbl_expired_subscription_menu = 2131953685;
    public static int player_lbl_faraketab_players = 2131953686;
    public static int player_lbl_fully_read_book = 2131953687;
    public static int player_lbl_get_by_subscription = 2131953688;
    public static int player_lbl_guest = 2131953689;
    public static int player_lbl_guest_user = 2131953690;
    public static int player_lbl_hours = 2131953691;
    public static int player_lbl_join_category = 2131953692;
    public static int player_lbl_join_desk = 2131953693;
    public static int player_lbl_leave_category = 2131953694;
    public static int player_lbl_menu_about_us = 2131953695;
    public static int player_lbl_menu_book_code = 2131953696;
    public static int player_lbl_menu_book_marks = 2131953697;
    public static int player_lbl_menu_contact_us = 2131953698;
    public static int player_lbl_menu_detail = 2131953699;
    public static int player_lbl_menu_downloads = 2131953700;
    public static int player_lbl_menu_faraketab_blog = 2131953701;
    public static int player_lbl_menu_library = 2131953702;
    public static int player_lbl_menu_news = 2131953703;
    public static int player_lbl_menu_night_mode = 2131953704;
    public static int player_lbl_menu_online_contact_us = 2131953705;
    public static int player_lbl_menu_orders = 2131953706;
    public static int player_lbl_menu_send_app = 2131953707;
    public static int player_lbl_menu_settings = 2131953708;
    /**
     * Referenced under the name as written. Its value (…709) is one above
     * player_lbl_menu_settings.
     */
    public static int player_lbl_menu_sing_out = 2131953709;
    public static int player_lbl_menu_special_buy = 2131953710;
    public static int player_lbl_menu_store = 2131953711;
    public static int player_lbl_menu_suggestion = 2131953712;
    public static int player_lbl_menu_user_profile = 2131953713;
    public static int player_lbl_message_notification = 2131953714;
    public static int player_lbl_minute = 2131953715;
    public static int player_lbl_minutes = 2131953716;
    public static int player_lbl_mobile = 2131953717;
    public static int player_lbl_move_unread_book = 2131953718;
    public static int player_lbl_my_bookmark = 2131953719;
    public static int player_lbl_my_bookmark1 = 2131953720;
    public static int player_lbl_network = 2131953721;
    public static int player_lbl_news_articles = 2131953722;
    public static int player_lbl_next_page = 2131953723;
    public static int player_lbl_next_sentence = 2131953724;
    public static int player_lbl_notifications = 2131953725;
    public static int player_lbl_notify_if_available = 2131953726;
    public static int player_lbl_or = 2131953727;
    public static int player_lbl_orders = 2131953728;
    public static int player_lbl_page = 2131953729;
    public static int player_lbl_page_of = 2131953730;
    /**
     * The first and last parts are separate identifiers with consecutive values (…731, …732). Each
     * must be looked up on its own.
     */
    public static int player_lbl_permission_first_part = 2131953731;
    public static int player_lbl_permission_last_part = 2131953732;
    public static int player_lbl_phone_contact = 2131953733;
    public static int player_lbl_phrase = 2131953734;
    /**
     * player_lbl_play_pause and product_hlp_play_pause are distinct fields with different values
     * (…735 and …838). The shared suffix does not make them interchangeable.
     */
    public static int player_lbl_play_pause = 2131953735;
    public static int player_lbl_previous_page = 2131953736;
    public static int player_lbl_previous_sentence = 2131953737;
    public static int player_lbl_product_details = 2131953738;
    public static int player_lbl_read_bottom_sheet_title = 2131953739;
    public static int player_lbl_read_in_library = 2131953740;
    public static int player_lbl_read_product = 2131953741;
    public static int player_lbl_read_product_new = 2131953742;
    public static int player_lbl_remove_from_desk = 2131953743;
    public static int player_lbl_select_files = 2131953744;
    public static int player_lbl_send_app = 2131953745;
    public static int player_lbl_send_sms = 2131953746;
    public static int player_lbl_setting = 2131953747;
    public static int player_lbl_setting_application_preferences = 2131953748;
    public static int player_lbl_setting_auto_scroll_speed = 2131953749;
    public static int player_lbl_setting_brightness_auto = 2131953750;
    public static int player_lbl_setting_brightness_manual = 2131953751;
    public static int player_lbl_setting_change_country = 2131953752;
    public static int player_lbl_setting_change_language = 2131953753;
    public static int player_lbl_setting_continue_reading = 2131953754;
    public static int player_lbl_setting_default_ringtone = 2131953755;
    public static int player_lbl_setting_font_family = 2131953756;
    public static int player_lbl_setting_font_size = 2131953757;
    public static int player_lbl_setting_glyph_rendering = 2131953758;
    public static int player_lbl_setting_new_book_notification = 2131953759;
    public static int player_lbl_setting_night_mode = 2131953760;
    public static int player_lbl_setting_read_preferences = 2131953761;
    public static int player_lbl_setting_sample_font_text = 2131953762;
    public static int player_lbl_setting_show_public_notifications = 2131953763;
    public static int player_lbl_setting_swipe_next_page = 2131953764;
    public static int player_lbl_setting_swipe_page_title = 2131953765;
    public static int player_lbl_setting_swipe_previous_page = 2131953766;
    public static int player_lbl_setting_tab_next_page = 2131953767;
    public static int player_lbl_setting_tab_page_title = 2131953768;
    public static int player_lbl_setting_tab_previous_page = 2131953769;
    public static int player_lbl_setting_title = 2131953770;
    public static int player_lbl_setting_use_external_memory = 2131953771;
    public static int player_lbl_share = 2131953772;
    public static int player_lbl_sms_was_sent = 2131953773;
    public static int player_lbl_status_canceled = 2131953774;
    public static int player_lbl_status_downloaded = 2131953775;
    public static int player_lbl_status_paused = 2131953776;
    public static int player_lbl_status_queue = 2131953777;
    public static int player_lbl_submit_comment = 2131953778;
    public static int player_lbl_subscription_activation = 2131953779;
    public static int player_lbl_subscription_expired_message = 2131953780;
    public static int player_lbl_subscription_is_active = 2131953781;
    public static int player_lbl_successfull_get_book = 2131953782;
    public static int player_lbl_sync_sound_with_text = 2131953783;
    public static int player_lbl_time = 2131953784;
    public static int player_lbl_track = 2131953785;
    public static int player_lbl_wifi = 2131953786;
    public static int player_msg_address_registered = 2131953787;
    public static int player_msg_application_update_processing = 2131953788;
    public static int player_msg_bookshut_deleted = 2131953789;
    public static int player_msg_chosen_contents_added_to_local_library = 2131953790;
    public static int player_msg_click_to_update_application = 2131953791;
    public static int player_msg_configuration_processing = 2131953792;
    public static int player_msg_copy2clipboard = 2131953793;
    public static int player_msg_copy2clipboard_limit = 2131953794;
    public static int player_msg_enter_category_name = 2131953795;
    public static int player_msg_lend_finished = 2131953796;
    public static int player_msg_lend_msg = 2131953797;
    public static int player_msg_login_description = 2131953798;
    public static int player_msg_login_description_check = 2131953799;
    public static int player_msg_login_description_dowbload = 2131953800;
    public static int player_msg_login_description_earn_money = 2131953801;
    public static int player_msg_login_description_gift = 2131953802;
    public static int player_msg_login_description_sync = 2131953803;
    public static int player_msg_online_read_not_available = 2131953804;
    /**
     * Fields are grouped by prefix (player_cfm_, player_err_, player_hlp_, player_lbl_,
     * player_msg_). Within each group the values rise one by one with no gaps, from …602 through
     * …812.
     */
    public static int player_msg_sdk_under_eclair_version = 2131953805;
    public static int player_msg_skim_finished = 2131953806;
    public static int player_msg_skim_msg = 2131953807;
    public static int player_msg_skim_msg_media = 2131953808;
    public static int player_msg_skim_pages_finished = 2131953809;
    public static int player_msg_sms_retrieving_pass_waiting = 2131953810;
    public static int player_msg_update_complete = 2131953811;
    public static int player_msg_update_waiting = 2131953812;
    /**
     * The player_msg_* run ends at …812 and unprefixed names resume at …813, continuing the same
     * sequence without a break.
     */
    public static int please_buy_subscription = 2131953813;
    public static int please_enter_discount_code = 2131953814;
    public static int please_login_to_buy_subscription = 2131953815;
    public static int poet_lable = 2131953816;
    public static int poster_lbl = 2131953817;
    public static int previous_lbl = 2131953818;
    /**
     * Three values, 2131953819 through 2131953821, are skipped after previous_lbl.
     */
    public static int printed_lbl = 2131953822;
    /**
     * The product_* group starts here at …823. It follows the three-value gap after printed_lbl.
     */
    public static int product_abn_is_not_found = 2131953823;
    public static int product_abn_is_used_by_another_product = 2131953824;
    public static int product_delete_required_internet = 2131953825;
    public static int product_download_required_internet = 2131953826;
    public static int product_err_not_accepted = 2131953827;
    public static int product_err_required_activation = 2131953828;
    public static int product_err_required_internet = 2131953829;
    public static int product_err_required_internet_for_read_chapter = 2131953830;
    public static int product_hlp_category_all = 2131953831;
    public static int product_hlp_category_newest = 2131953832;
    public static int product_hlp_category_non_read = 2131953833;
    public static int product_hlp_category_recently = 2131953834;
    /**
     * Names in the product_hlp_* run keep their alphabetical order, so "only_usable" precedes
     * "page_navigation" and both precede "this_file_…" with single-step values.
     */
    public static int product_hlp_only_usable_in_faraketab = 2131953835;
    public static int product_hlp_page_navigation = 2131953836;
    public static int product_hlp_page_navigation_back = 2131953837;
    public static int product_hlp_play_pause = 2131953838;
    public static int product_hlp_reading_notice = 2131953839;
    public static int product_hlp_show_text_story = 2131953840;
    public static int product_hlp_sound_volume = 2131953841;
    public static int product_hlp_this_file_can_only_be_played_in_faraketab_player = 2131953842;
    /**
     * Names are ordered by character code, not by dictionary order. Capital S comes before
     * lowercase a, so "product_lbl_Scientific_editor" sits ahead of "product_lbl_annotation". The
     * values still rise with that order.
     */
    public static int product_lbl_Scientific_editor = 2131953843;
    public static int product_lbl_Scientific_evaluetor = 2131953844;
    /**
     * This is the highest value shown, 2131953845. It leaves 2147483647 − 2131953845 = 15529802
     * below Integer.MAX_VALUE. Int arithmetic that adds more than that wraps to a negative number.
     */
    public static int product_lbl_annotation = 2131953845;

}
