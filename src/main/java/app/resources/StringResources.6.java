package app.resources;

// Resource identifiers for product, profile and public text strings.
public abstract class StringResources {
    /**
     * Every field here is public static but not final, so none is a compile-time constant. None
     * can be used as a case label in a switch, and callers read the stored value at run time
     * instead of copying it into their own code. Any code can also reassign a field, and readers
     * then see the last value written. The class is abstract and declares only these fields, so it
     * is never created with new and is used only through its static members.
     */
    public static int product_lbl_annotation_disallowed = 2131953846;
    public static int product_lbl_arrangement_role = 2131953847;
    public static int product_lbl_authors = 2131953848;
    public static int product_lbl_average = 2131953849;
    public static int product_lbl_back_cover = 2131953850;
    public static int product_lbl_bookstore_role = 2131953851;
    public static int product_lbl_brand_role = 2131953852;
    public static int product_lbl_concessioner = 2131953853;
    public static int product_lbl_content_details = 2131953854;
    public static int product_lbl_content_group = 2131953855;
    public static int product_lbl_content_name = 2131953856;
    public static int product_lbl_content_type = 2131953857;
    public static int product_lbl_contents_groups = 2131953858;
    public static int product_lbl_contents_list = 2131953859;
    public static int product_lbl_creator = 2131953860;
    public static int product_lbl_description = 2131953861;
    public static int product_lbl_director = 2131953862;
    public static int product_lbl_editor = 2131953863;
    public static int product_lbl_fill_review = 2131953864;
    public static int product_lbl_fill_review_required = 2131953865;
    public static int product_lbl_footnote = 2131953866;
    public static int product_lbl_format = 2131953867;
    public static int product_lbl_front_cover = 2131953868;
    public static int product_lbl_highlight = 2131953869;
    public static int product_lbl_highlights = 2131953870;
    public static int product_lbl_lecturer = 2131953871;
    public static int product_lbl_local_path = 2131953872;
    public static int product_lbl_local_summery = 2131953873;
    public static int product_lbl_my_highlights = 2131953874;
    public static int product_lbl_narrator = 2131953875;
    public static int product_lbl_note_content = 2131953876;
    public static int product_lbl_notes = 2131953877;
    public static int product_lbl_others_review = 2131953878;
    public static int product_lbl_page = 2131953879;
    public static int product_lbl_people = 2131953880;
    public static int product_lbl_production_manager = 2131953881;
    public static int product_lbl_products = 2131953882;
    public static int product_lbl_provider = 2131953883;
    public static int product_lbl_publisher = 2131953884;
    public static int product_lbl_rate = 2131953885;
    public static int product_lbl_review = 2131953886;
    public static int product_lbl_review_content = 2131953887;
    public static int product_lbl_review_details = 2131953888;
    public static int product_lbl_review_form = 2131953889;
    public static int product_lbl_review_not_allowed = 2131953890;
    public static int product_lbl_reviews = 2131953891;
    public static int product_lbl_secratary_role = 2131953892;
    public static int product_lbl_studio = 2131953893;
    public static int product_lbl_studio_rec = 2131953894;
    public static int product_lbl_studios = 2131953895;
    public static int product_lbl_subjects = 2131953896;
    public static int product_lbl_sync_with_server = 2131953897;
    public static int product_lbl_table_of_contents = 2131953898;
    public static int product_lbl_tags = 2131953899;
    public static int product_lbl_translator = 2131953900;
    public static int product_lbl_writer = 2131953901;
    /**
     * The product_msg_ group follows product_lbl_writer directly: 2131953901 is followed by
     * 2131953902. The prefixes only group related names and do not reserve a block of numbers.
     */
    public static int product_msg_count_of_items_sync_done = 2131953902;
    public static int product_msg_initializing = 2131953903;
    public static int product_msg_rate_saved = 2131953904;
    public static int product_msg_rating_sent = 2131953905;
    public static int product_msg_review_list_empty = 2131953906;
    public static int product_msg_review_saved = 2131953907;
    public static int product_msg_review_sent = 2131953908;
    public static int product_msg_sync_done = 2131953909;
    public static int product_msg_update_all = 2131953910;
    public static int product_msg_updated = 2131953911;
    public static int product_msg_updating = 2131953912;
    public static int product_msg_write_note = 2131953913;
    public static int product_share_link_required_internet = 2131953914;
    public static int product_upload_required_internet = 2131953915;
    /**
     * The profile_ names continue the same sequence without a gap after
     * product_upload_required_internet, 2131953915 then 2131953916.
     */
    public static int profile_best_sellers = 2131953916;
    public static int profile_err_activation_code_can_not_be_blank = 2131953917;
    public static int profile_err_admin_incorrect_username_or_password = 2131953918;
    public static int profile_err_already_activated = 2131953919;
    public static int profile_err_code_not_found = 2131953920;
    public static int profile_err_condition_accept_is_required = 2131953921;
    public static int profile_err_duplicated_username = 2131953922;
    public static int profile_err_either_mobile_or_email_has_not_been_validated = 2131953923;
    /**
     * This name and the one above differ only in has versus have. They are two separate
     * identifiers, 2131953923 and 2131953924, and referring to one never yields the other.
     */
    public static int profile_err_either_mobile_or_email_have_not_been_validated = 2131953924;
    public static int profile_err_email_and_mobile_not_found = 2131953925;
    public static int profile_err_email_is_not_validated = 2131953926;
    public static int profile_err_email_is_required = 2131953927;
    public static int profile_err_email_not_found = 2131953928;
    public static int profile_err_email_or_mobile_is_required = 2131953929;
    public static int profile_err_empty_username = 2131953930;
    public static int profile_err_expired = 2131953931;
    public static int profile_err_incorrect_code = 2131953932;
    public static int profile_err_incorrect_current_password = 2131953933;
    public static int profile_err_incorrect_email = 2131953934;
    public static int profile_err_incorrect_mobile = 2131953935;
    public static int profile_err_incorrect_username = 2131953936;
    public static int profile_err_incorrect_username_or_password = 2131953937;
    public static int profile_err_invalid_or_expired_ticket = 2131953938;
    public static int profile_err_is_not_a_mobile_validation = 2131953939;
    public static int profile_err_login_is_required = 2131953940;
    public static int profile_err_mobile_can_not_be_blank = 2131953941;
    public static int profile_err_mobile_is_not_validated = 2131953942;
    public static int profile_err_mobile_is_required = 2131953943;
    public static int profile_err_mobile_not_found = 2131953944;
    public static int profile_err_multiple_user_found = 2131953945;
    public static int profile_err_not_authorized = 2131953946;
    public static int profile_err_not_logged_in = 2131953947;
    public static int profile_err_not_match_new_passwords = 2131953948;
    public static int profile_err_password_can_not_be_blank = 2131953949;
    public static int profile_err_password_invalid = 2131953950;
    public static int profile_err_password_reset_or_incorrect_reset_code = 2131953951;
    public static int profile_err_sender_mobile_must_be_as_registered = 2131953952;
    public static int profile_err_sms_fail = 2131953953;
    public static int profile_err_sms_unavailable = 2131953954;
    public static int profile_err_unicode_password = 2131953955;
    public static int profile_err_user_id_not_found = 2131953956;
    public static int profile_err_user_not_found = 2131953957;
    public static int profile_err_user_not_found_with_this_data = 2131953958;
    public static int profile_err_username_can_not_be_blank = 2131953959;
    public static int profile_err_username_not_found = 2131953960;
    public static int profile_err_validation_is_already_used = 2131953961;
    public static int profile_first_login = 2131953962;
    public static int profile_first_login_title = 2131953963;
    public static int profile_hlp_forgot_pass_layout = 2131953964;
    public static int profile_hlp_forgot_password = 2131953965;
    public static int profile_hlp_login_layout = 2131953966;
    public static int profile_hlp_register = 2131953967;
    public static int profile_hlp_register_layout = 2131953968;
    /**
     * The bare name profile_lbl is an identifier of its own, 2131953969, and not a prefix shared
     * by the fields below. It comes first because a shorter name sorts before any longer name that
     * begins with it.
     */
    public static int profile_lbl = 2131953969;
    public static int profile_lbl_account = 2131953970;
    public static int profile_lbl_account_is_not_active = 2131953971;
    public static int profile_lbl_account_is_not_active_for_skimming = 2131953972;
    public static int profile_lbl_account_settings = 2131953973;
    public static int profile_lbl_activation_code = 2131953974;
    public static int profile_lbl_buy_count = 2131953975;
    public static int profile_lbl_change_password = 2131953976;
    public static int profile_lbl_charge_with_icon = 2131953977;
    public static int profile_lbl_code_reset_password = 2131953978;
    public static int profile_lbl_complete_profile = 2131953979;
    public static int profile_lbl_confirm_new_password = 2131953980;
    public static int profile_lbl_confirm_password = 2131953981;
    public static int profile_lbl_credit = 2131953982;
    public static int profile_lbl_current_password = 2131953983;
    public static int profile_lbl_details = 2131953984;
    public static int profile_lbl_edit = 2131953985;
    public static int profile_lbl_edit_with_icon = 2131953986;
    public static int profile_lbl_email = 2131953987;
    public static int profile_lbl_email_activation = 2131953988;
    public static int profile_lbl_email_optional = 2131953989;
    public static int profile_lbl_enter_new_password = 2131953990;
    public static int profile_lbl_enter_old_password = 2131953991;
    public static int profile_lbl_enter_with_email = 2131953992;
    public static int profile_lbl_enter_with_mobile = 2131953993;
    public static int profile_lbl_exit = 2131953994;
    public static int profile_lbl_female = 2131953995;
    public static int profile_lbl_financial_transaction = 2131953996;
    public static int profile_lbl_fname = 2131953997;
    public static int profile_lbl_forgot_password = 2131953998;
    public static int profile_lbl_full_name = 2131953999;
    public static int profile_lbl_gender = 2131954000;
    public static int profile_lbl_i_accept_terms_and_conditions = 2131954001;
    public static int profile_lbl_lname = 2131954002;
    public static int profile_lbl_login = 2131954003;
    public static int profile_lbl_login_by_email = 2131954004;
    public static int profile_lbl_login_by_mobile = 2131954005;
    public static int profile_lbl_login_get_new_code = 2131954006;
    public static int profile_lbl_login_titlle = 2131954007;
    public static int profile_lbl_logout = 2131954008;
    public static int profile_lbl_male = 2131954009;
    public static int profile_lbl_mobile = 2131954010;
    public static int profile_lbl_mobile_activation = 2131954011;
    public static int profile_lbl_mobile_number = 2131954012;
    public static int profile_lbl_mobile_or_email = 2131954013;
    public static int profile_lbl_name = 2131954014;
    public static int profile_lbl_new_password = 2131954015;
    public static int profile_lbl_nname = 2131954016;
    public static int profile_lbl_normal_subscriber = 2131954017;
    public static int profile_lbl_notification_body = 2131954018;
    public static int profile_lbl_notification_create_date = 2131954019;
    public static int profile_lbl_notification_read = 2131954020;
    public static int profile_lbl_notification_subject = 2131954021;
    public static int profile_lbl_notification_unread = 2131954022;
    public static int profile_lbl_other = 2131954023;
    public static int profile_lbl_password = 2131954024;
    public static int profile_lbl_password_recovery = 2131954025;
    public static int profile_lbl_postpaid_subscriber = 2131954026;
    public static int profile_lbl_prepaid_subscriber = 2131954027;
    public static int profile_lbl_profile = 2131954028;
    public static int profile_lbl_rate_list = 2131954029;
    public static int profile_lbl_rates_count = 2131954030;
    public static int profile_lbl_register = 2131954031;
    public static int profile_lbl_remaining_time = 2131954032;
    public static int profile_lbl_remember_me = 2131954033;
    public static int profile_lbl_reviews_count = 2131954034;
    public static int profile_lbl_reviews_list = 2131954035;
    public static int profile_lbl_sheba = 2131954036;
    public static int profile_lbl_subscribe_newsletter_email = 2131954037;
    public static int profile_lbl_subscribe_newsletter_sms = 2131954038;
    public static int profile_lbl_subscription = 2131954039;
    public static int profile_lbl_subscription_type = 2131954040;
    public static int profile_lbl_transaction_credit_remained = 2131954041;
    public static int profile_lbl_transaction_date = 2131954042;
    public static int profile_lbl_unsubscribe_newsletter_email = 2131954043;
    public static int profile_lbl_unsubscribe_newsletter_sms = 2131954044;
    public static int profile_lbl_uptade_with_icon = 2131954045;
    public static int profile_lbl_use_code_reset_password = 2131954046;
    public static int profile_lbl_username = 2131954047;
    public static int profile_msg_activation_email_sent = 2131954048;
    public static int profile_msg_email_activated = 2131954049;
    public static int profile_msg_email_body = 2131954050;
    public static int profile_msg_email_sent = 2131954051;
    public static int profile_msg_email_subject = 2131954052;
    public static int profile_msg_enter_code_smsed = 2131954053;
    public static int profile_msg_market_login = 2131954054;
    public static int profile_msg_mobile_activated = 2131954055;
    public static int profile_msg_mobile_activation_code_not_received_on_server = 2131954056;
    public static int profile_msg_mobile_activation_done = 2131954057;
    public static int profile_msg_mobile_activation_message = 2131954058;
    public static int profile_msg_password_reset_code_is_correct = 2131954059;
    public static int profile_msg_password_reset_code_not_received_on_server = 2131954060;
    public static int profile_msg_password_updated = 2131954061;
    public static int profile_msg_received_forgotten_password_require = 2131954062;
    public static int profile_msg_registration_done = 2131954063;
    public static int profile_msg_reset_done = 2131954064;
    public static int profile_msg_reset_email_body = 2131954065;
    public static int profile_msg_reset_email_subject = 2131954066;
    public static int profile_msg_reset_link_email = 2131954067;
    public static int profile_msg_reset_password_sms = 2131954068;
    public static int profile_msg_reset_sms_body = 2131954069;
    public static int profile_msg_send_this_code_with_mobile = 2131954070;
    public static int profile_msg_updated = 2131954071;
    public static int profile_msg_wait_until_mobile_activation_process_get_completed = 2131954072;
    public static int profile_msg_waiting_for_receiving_reset_password_code = 2131954073;
    public static int profile_msg_welcome = 2131954074;
    public static int profile_msg_you_have_new_notification = 2131954075;
    public static int profile_sheba_help = 2131954076;
    public static int profile_terms_should_be_accepted = 2131954077;
    /**
     * project_id carries none of the product, profile or public prefixes, yet it belongs to the
     * same run. Its spelling places it between profile_terms_should_be_accepted at 2131954077 and
     * public_app_name at 2131954079, and its int type looks the same as the text identifiers
     * around it.
     */
    public static int project_id = 2131954078;
    public static int public_app_name = 2131954079;
    public static int public_cfm_delete = 2131954080;
    public static int public_cfm_delete_from_drive_notice = 2131954081;
    public static int public_cfm_delete_notice = 2131954082;
    public static int public_err_already_deleted = 2131954083;
    public static int public_err_application_general_exception = 2131954084;
    public static int public_err_can_not_play_content = 2131954085;
    public static int public_err_connection = 2131954086;
    public static int public_err_connection_timeout = 2131954087;
    public static int public_err_field_invalid = 2131954088;
    public static int public_err_field_required = 2131954089;
    public static int public_err_file_not_found = 2131954090;
    public static int public_err_file_not_found_msg = 2131954091;
    public static int public_err_incorrect_input_data = 2131954092;
    public static int public_err_new_product_not_founded = 2131954093;
    public static int public_err_not_authorized_to_deleted = 2131954094;
    public static int public_err_not_authorized_to_edit = 2131954095;
    public static int public_err_not_authorized_to_view = 2131954096;
    public static int public_err_record_not_found = 2131954097;
    /**
     * These names keep mixed case as written. Capital letters sort before lowercase ones, so the
     * names starting An, Enter and Please come before key_length_must_be_32, which is why that
     * field gets the highest value of the group, 2131954103.
     */
    public static int public_err_savalidation_An_email_address_must_contain_a_single_atsign = 2131954098;
    public static int public_err_savalidation_Enter_a_value_less_than_25_characters_long = 2131954099;
    public static int public_err_savalidation_Enter_a_value_less_than_35_characters_long = 2131954100;
    public static int public_err_savalidation_Please_enter_a_value = 2131954101;
    public static int public_err_savalidation_Please_enter_an_integer_value = 2131954102;
    public static int public_err_savalidation_key_length_must_be_32 = 2131954103;
    public static int public_err_temporarily_not_available = 2131954104;
    public static int public_err_update_software = 2131954105;
    /**
     * public_error_ names come after public_err_update_software because the underscore in
     * public_err_ sorts before the letter o. Names that look alike for their first ten characters
     * can still land far apart when a neighbouring prefix is inserted.
     */
    public static int public_error_google_connection_to_server_failed = 2131954106;
    public static int public_error_google_creak_link = 2131954107;
    public static int public_error_google_directory = 2131954108;
    public static int public_error_google_download_already_finished = 2131954109;
    public static int public_error_google_login_failed = 2131954110;
    public static int public_error_google_wrong_upload_url = 2131954111;
    public static int public_faraketab = 2131954112;
    public static int public_gift = 2131954113;
    public static int public_google_drive_file_not_found = 2131954114;
    public static int public_google_error_calculation_file_size = 2131954115;
    public static int public_hlp_connection_information = 2131954116;
    public static int public_lbl_about_us = 2131954117;
    public static int public_lbl_add_file = 2131954118;
    public static int public_lbl_add_product = 2131954119;
    public static int public_lbl_add_shortcut = 2131954120;
    public static int public_lbl_advance_search = 2131954121;
    public static int public_lbl_advance_share = 2131954122;
    public static int public_lbl_agree = 2131954123;
    public static int public_lbl_all = 2131954124;
    public static int public_lbl_and = 2131954125;
    public static int public_lbl_and_etc = 2131954126;
    public static int public_lbl_apply = 2131954127;
    public static int public_lbl_ask_again = 2131954128;
    public static int public_lbl_automatic = 2131954129;
    public static int public_lbl_automatic_by_device = 2131954130;
    public static int public_lbl_automatic_by_time = 2131954131;
    public static int public_lbl_back = 2131954132;
    public static int public_lbl_base_discount = 2131954133;
    public static int public_lbl_book_price = 2131954134;
    public static int public_lbl_bookroom_link = 2131954135;
    public static int public_lbl_bought_products = 2131954136;
    public static int public_lbl_bubble_conversation_title = 2131954137;
    public static int public_lbl_byte = 2131954138;
    public static int public_lbl_cancel = 2131954139;
    public static int public_lbl_char = 2131954140;
    public static int public_lbl_close = 2131954141;
    public static int public_lbl_cloud_library = 2131954142;
    public static int public_lbl_cloud_movies = 2131954143;
    public static int public_lbl_cloud_musics = 2131954144;
    public static int public_lbl_comma = 2131954145;
    public static int public_lbl_comment_hint = 2131954146;
    public static int public_lbl_confirm = 2131954147;
    public static int public_lbl_confirm_and_continue = 2131954148;
    public static int public_lbl_contact_us = 2131954149;
    public static int public_lbl_content_introduction = 2131954150;
    public static int public_lbl_content_page = 2131954151;
    public static int public_lbl_content_show_in_store = 2131954152;
    public static int public_lbl_content_suggestion = 2131954153;
    public static int public_lbl_count = 2131954154;
    /**
     * public_lbl_count2 is a separate identifier, one above public_lbl_count, and not another name
     * for it. Code that picks between them gets two unrelated values, 2131954154 and 2131954155.
     */
    public static int public_lbl_count2 = 2131954155;
    public static int public_lbl_current_subscription = 2131954156;
    public static int public_lbl_day = 2131954157;
    public static int public_lbl_delete = 2131954158;
    public static int public_lbl_delete_item = 2131954159;
    public static int public_lbl_delete_shelf_contents = 2131954160;
    public static int public_lbl_delivery_cost = 2131954161;
    public static int public_lbl_delivery_method = 2131954162;
    public static int public_lbl_desk_is_full = 2131954163;
    public static int public_lbl_desk_is_full_guide = 2131954164;
    public static int public_lbl_details = 2131954165;
    public static int public_lbl_diff_google_account = 2131954166;
    public static int public_lbl_disagree = 2131954167;
    public static int public_lbl_download = 2131954168;
    public static int public_lbl_download_all_Items = 2131954169;
    public static int public_lbl_download_faraketab_reader = 2131954170;
    public static int public_lbl_download_from_google_play = 2131954171;
    public static int public_lbl_download_from_site = 2131954172;
    public static int public_lbl_download_player_reader = 2131954173;
    public static int public_lbl_electronic_book_store = 2131954174;
    public static int public_lbl_enter_gift_code = 2131954175;
    public static int public_lbl_error = 2131954176;
    public static int public_lbl_error_download = 2131954177;
    public static int public_lbl_error_upload = 2131954178;
    public static int public_lbl_field_of_study = 2131954179;
    public static int public_lbl_filters = 2131954180;
    public static int public_lbl_finish = 2131954181;
    public static int public_lbl_finish_and_close = 2131954182;
    public static int public_lbl_free_download_from_below_links = 2131954183;
    public static int public_lbl_from = 2131954184;
    public static int public_lbl_full_desk = 2131954185;
    public static int public_lbl_full_reading = 2131954186;
    public static int public_lbl_get_gift = 2131954187;
    public static int public_lbl_gift_book = 2131954188;
    public static int public_lbl_gift_code_title = 2131954189;
    public static int public_lbl_gift_detail = 2131954190;
    public static int public_lbl_gift_present = 2131954191;
    public static int public_lbl_gift_state = 2131954192;
    public static int public_lbl_go_to_setting = 2131954193;
    public static int public_lbl_google_drive_time_error = 2131954194;
    /**
     * Here the sequence skips a number: public_lbl_google_drive_time_error is 2131954194 and this
     * field is 2131954196. Every field from here to the end of the class is one higher than its
     * position would suggest. For example public_lbl_person is 2131954229, not 2131954228, so a
     * count of fields from the start of the class cannot map a value back to a name.
     */
    public static int public_lbl_guide = 2131954196;
    public static int public_lbl_home = 2131954197;
    public static int public_lbl_invalid_gift_code = 2131954198;
    public static int public_lbl_invalid_sleep_time = 2131954199;
    public static int public_lbl_keepsake_text = 2131954200;
    public static int public_lbl_library = 2131954201;
    public static int public_lbl_light_mode = 2131954202;
    public static int public_lbl_link = 2131954203;
    public static int public_lbl_list_sorted_alphabetically = 2131954204;
    public static int public_lbl_local_book_file = 2131954205;
    public static int public_lbl_local_book_link = 2131954206;
    public static int public_lbl_memento_message = 2131954207;
    public static int public_lbl_menu = 2131954208;
    public static int public_lbl_minute = 2131954209;
    public static int public_lbl_month = 2131954210;
    public static int public_lbl_monthly = 2131954211;
    public static int public_lbl_more = 2131954212;
    public static int public_lbl_name = 2131954213;
    public static int public_lbl_new_activation_code = 2131954214;
    public static int public_lbl_new_activation_code_request = 2131954215;
    public static int public_lbl_new_subscription = 2131954216;
    public static int public_lbl_news = 2131954217;
    public static int public_lbl_newsletter = 2131954218;
    public static int public_lbl_night_mode = 2131954219;
    public static int public_lbl_no = 2131954220;
    public static int public_lbl_no_new_notifications = 2131954221;
    public static int public_lbl_not_naw = 2131954222;
    public static int public_lbl_notice = 2131954223;
    public static int public_lbl_notif_url = 2131954224;
    public static int public_lbl_off = 2131954225;
    public static int public_lbl_orders = 2131954226;
    public static int public_lbl_packaging_cost = 2131954227;
    public static int public_lbl_payable_amount = 2131954228;
    /**
     * The last field shown is 2131954229. A new field added to this class will not fit the order
     * unless its value follows the same alphabetical, ascending sequence. A value that repeats one
     * already used would make two names resolve to the same number.
     */
    public static int public_lbl_person = 2131954229;
}
