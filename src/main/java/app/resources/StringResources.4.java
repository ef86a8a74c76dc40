package app.resources;

/**
 * Resource identifiers for icon glyph strings and text labels used by the app.
 */
public abstract class StringResources {
    /**
     * Every id in this class is one more than the id of the field before it, except at a few jumps
     * noted below. The fields are listed in ascending character-code order of their names, so the
     * ids follow the same order. Adding, removing or renaming a name shifts the id of every name
     * that sorts after it. Because these fields are static but not final, they are not
     * compile-time constants. They cannot be used as switch case labels, each read fetches the
     * current field value, and a runtime assignment changes the value for every reader.
     */
    public static int fa_retweet_solid = 2131952932;
    public static int fa_ribbon_solid = 2131952933;
    public static int fa_ring_solid = 2131952934;
    public static int fa_road_solid = 2131952935;
    public static int fa_robot_solid = 2131952936;
    public static int fa_rocket_solid = 2131952937;
    public static int fa_route_solid = 2131952938;
    public static int fa_rss_solid = 2131952939;
    public static int fa_rss_square_solid = 2131952940;
    public static int fa_ruble_sign_solid = 2131952941;
    public static int fa_ruler_combined_solid = 2131952942;
    public static int fa_ruler_horizontal_solid = 2131952943;
    public static int fa_ruler_solid = 2131952944;
    public static int fa_ruler_vertical_solid = 2131952945;
    public static int fa_running_solid = 2131952946;
    public static int fa_rupee_sign_solid = 2131952947;
    public static int fa_sad_cry = 2131952948;
    public static int fa_sad_cry_solid = 2131952949;
    public static int fa_sad_tear = 2131952950;
    public static int fa_sad_tear_solid = 2131952951;
    public static int fa_satellite_dish_solid = 2131952952;
    public static int fa_satellite_solid = 2131952953;
    /**
     * A plain name and its _solid form are neighbours only when no other name sorts between them.
     * fa_save is 2131952954 and fa_save_solid is 2131952955. Do not derive one id from the other
     * by adding 1; see fa_star.
     */
    public static int fa_save = 2131952954;
    public static int fa_save_solid = 2131952955;
    public static int fa_school_solid = 2131952956;
    public static int fa_screwdriver_solid = 2131952957;
    public static int fa_scroll_solid = 2131952958;
    public static int fa_sd_card_solid = 2131952959;
    public static int fa_search_dollar_solid = 2131952960;
    public static int fa_search_location_solid = 2131952961;
    public static int fa_search_minus_solid = 2131952962;
    public static int fa_search_plus_solid = 2131952963;
    public static int fa_search_solid = 2131952964;
    public static int fa_seedling_solid = 2131952965;
    public static int fa_server_solid = 2131952966;
    public static int fa_shapes_solid = 2131952967;
    public static int fa_share_alt_solid = 2131952968;
    public static int fa_share_alt_square_solid = 2131952969;
    public static int fa_share_solid = 2131952970;
    public static int fa_share_square = 2131952971;
    public static int fa_share_square_solid = 2131952972;
    public static int fa_shekel_sign_solid = 2131952973;
    public static int fa_shield_alt_solid = 2131952974;
    public static int fa_ship_solid = 2131952975;
    public static int fa_shipping_fast_solid = 2131952976;
    public static int fa_shoe_prints_solid = 2131952977;
    public static int fa_shopping_bag_solid = 2131952978;
    public static int fa_shopping_basket_solid = 2131952979;
    public static int fa_shopping_cart_solid = 2131952980;
    public static int fa_shower_solid = 2131952981;
    public static int fa_shuttle_van_solid = 2131952982;
    public static int fa_sign_in_alt_solid = 2131952983;
    public static int fa_sign_language_solid = 2131952984;
    public static int fa_sign_out_alt_solid = 2131952985;
    public static int fa_sign_solid = 2131952986;
    public static int fa_signal_solid = 2131952987;
    public static int fa_signature_solid = 2131952988;
    public static int fa_sim_card_solid = 2131952989;
    public static int fa_sitemap_solid = 2131952990;
    public static int fa_skating_solid = 2131952991;
    public static int fa_skiing_nordic_solid = 2131952992;
    public static int fa_skiing_solid = 2131952993;
    public static int fa_skull_crossbones_solid = 2131952994;
    public static int fa_skull_solid = 2131952995;
    public static int fa_slash_solid = 2131952996;
    public static int fa_sleigh_solid = 2131952997;
    public static int fa_sliders_h_solid = 2131952998;
    public static int fa_smile = 2131952999;
    public static int fa_smile_beam = 2131953000;
    public static int fa_smile_beam_solid = 2131953001;
    public static int fa_smile_solid = 2131953002;
    public static int fa_smile_wink = 2131953003;
    public static int fa_smile_wink_solid = 2131953004;
    public static int fa_smog_solid = 2131953005;
    public static int fa_smoking_ban_solid = 2131953006;
    public static int fa_smoking_solid = 2131953007;
    public static int fa_sms_solid = 2131953008;
    public static int fa_snowboarding_solid = 2131953009;
    public static int fa_snowflake = 2131953010;
    public static int fa_snowflake_solid = 2131953011;
    public static int fa_snowman_solid = 2131953012;
    public static int fa_snowplow_solid = 2131953013;
    public static int fa_socks_solid = 2131953014;
    public static int fa_solar_panel_solid = 2131953015;
    public static int fa_sort_alpha_down_solid = 2131953016;
    public static int fa_sort_alpha_up_solid = 2131953017;
    public static int fa_sort_amount_down_solid = 2131953018;
    public static int fa_sort_amount_up_solid = 2131953019;
    public static int fa_sort_down_solid = 2131953020;
    public static int fa_sort_numeric_down_solid = 2131953021;
    public static int fa_sort_numeric_up_solid = 2131953022;
    public static int fa_sort_solid = 2131953023;
    public static int fa_sort_up_solid = 2131953024;
    public static int fa_spa_solid = 2131953025;
    public static int fa_space_shuttle_solid = 2131953026;
    public static int fa_spider_solid = 2131953027;
    public static int fa_spinner_solid = 2131953028;
    public static int fa_splotch_solid = 2131953029;
    public static int fa_spray_can_solid = 2131953030;
    public static int fa_square = 2131953031;
    public static int fa_square_full_solid = 2131953032;
    public static int fa_square_root_alt_solid = 2131953033;
    public static int fa_square_solid = 2131953034;
    public static int fa_stamp_solid = 2131953035;
    /**
     * fa_star is 2131953036, but fa_star_solid is 2131953043, seven higher.
     * fa_star_and_crescent_solid, the fa_star_half names and the fa_star_of names all sort between
     * the two.
     */
    public static int fa_star = 2131953036;
    public static int fa_star_and_crescent_solid = 2131953037;
    /**
     * fa_star_half is 2131953038 and fa_star_half_solid is 2131953040. fa_star_half_alt_solid sits
     * between them because "alt" sorts before "solid".
     */
    public static int fa_star_half = 2131953038;
    public static int fa_star_half_alt_solid = 2131953039;
    public static int fa_star_half_solid = 2131953040;
    public static int fa_star_of_david_solid = 2131953041;
    public static int fa_star_of_life_solid = 2131953042;
    public static int fa_star_solid = 2131953043;
    public static int fa_stars = 2131953044;
    public static int fa_step_backward_solid = 2131953045;
    public static int fa_step_forward_solid = 2131953046;
    public static int fa_stethoscope_solid = 2131953047;
    public static int fa_sticky_note = 2131953048;
    public static int fa_sticky_note_solid = 2131953049;
    public static int fa_stop_circle = 2131953050;
    public static int fa_stop_circle_solid = 2131953051;
    public static int fa_stop_solid = 2131953052;
    public static int fa_stopwatch_solid = 2131953053;
    public static int fa_store_alt_solid = 2131953054;
    public static int fa_store_solid = 2131953055;
    public static int fa_stream_solid = 2131953056;
    public static int fa_street_view_solid = 2131953057;
    public static int fa_strikethrough_solid = 2131953058;
    public static int fa_stroopwafel_solid = 2131953059;
    public static int fa_subscript_solid = 2131953060;
    public static int fa_subway_solid = 2131953061;
    public static int fa_suitcase_rolling_solid = 2131953062;
    public static int fa_suitcase_solid = 2131953063;
    public static int fa_sun = 2131953064;
    public static int fa_sun_solid = 2131953065;
    public static int fa_superscript_solid = 2131953066;
    public static int fa_surprise = 2131953067;
    public static int fa_surprise_solid = 2131953068;
    public static int fa_swatchbook_solid = 2131953069;
    public static int fa_swimmer_solid = 2131953070;
    public static int fa_swimming_pool_solid = 2131953071;
    public static int fa_synagogue_solid = 2131953072;
    public static int fa_sync_alt_solid = 2131953073;
    public static int fa_sync_solid = 2131953074;
    public static int fa_syringe_solid = 2131953075;
    public static int fa_table_solid = 2131953076;
    public static int fa_table_tennis_solid = 2131953077;
    public static int fa_tablet_alt_solid = 2131953078;
    public static int fa_tablet_solid = 2131953079;
    public static int fa_tablets_solid = 2131953080;
    public static int fa_tachometer_alt_solid = 2131953081;
    public static int fa_tachometer_fast = 2131953082;
    public static int fa_tag_solid = 2131953083;
    public static int fa_tags_solid = 2131953084;
    public static int fa_tape_solid = 2131953085;
    public static int fa_tasks_solid = 2131953086;
    public static int fa_taxi_solid = 2131953087;
    public static int fa_teeth_open_solid = 2131953088;
    public static int fa_teeth_solid = 2131953089;
    public static int fa_temperature_high_solid = 2131953090;
    public static int fa_temperature_low_solid = 2131953091;
    public static int fa_tenge_solid = 2131953092;
    public static int fa_terminal_solid = 2131953093;
    public static int fa_text_height_solid = 2131953094;
    public static int fa_text_width_solid = 2131953095;
    public static int fa_th_large_solid = 2131953096;
    public static int fa_th_list_solid = 2131953097;
    public static int fa_th_solid = 2131953098;
    public static int fa_theater_masks_solid = 2131953099;
    public static int fa_thermometer_empty_solid = 2131953100;
    public static int fa_thermometer_full_solid = 2131953101;
    public static int fa_thermometer_half_solid = 2131953102;
    public static int fa_thermometer_quarter_solid = 2131953103;
    public static int fa_thermometer_solid = 2131953104;
    public static int fa_thermometer_three_quarters_solid = 2131953105;
    public static int fa_thumbs_down = 2131953106;
    public static int fa_thumbs_down_solid = 2131953107;
    public static int fa_thumbs_up = 2131953108;
    public static int fa_thumbs_up_solid = 2131953109;
    public static int fa_thumbtack_solid = 2131953110;
    public static int fa_ticket_alt_solid = 2131953111;
    public static int fa_times_circle = 2131953112;
    public static int fa_times_circle_solid = 2131953113;
    public static int fa_times_solid = 2131953114;
    public static int fa_tint_slash_solid = 2131953115;
    public static int fa_tint_solid = 2131953116;
    public static int fa_tired = 2131953117;
    public static int fa_tired_solid = 2131953118;
    public static int fa_toggle_off_solid = 2131953119;
    public static int fa_toggle_on_solid = 2131953120;
    public static int fa_toilet_paper_solid = 2131953121;
    public static int fa_toilet_solid = 2131953122;
    public static int fa_toolbox_solid = 2131953123;
    public static int fa_tools_solid = 2131953124;
    public static int fa_tooth_solid = 2131953125;
    public static int fa_torah_solid = 2131953126;
    public static int fa_torii_gate_solid = 2131953127;
    public static int fa_tractor_solid = 2131953128;
    public static int fa_trademark_solid = 2131953129;
    public static int fa_traffic_light_solid = 2131953130;
    public static int fa_train_solid = 2131953131;
    public static int fa_tram_solid = 2131953132;
    public static int fa_transgender_alt_solid = 2131953133;
    public static int fa_transgender_solid = 2131953134;
    public static int fa_trash_alt = 2131953135;
    public static int fa_trash_alt_solid = 2131953136;
    public static int fa_trash_restore_alt_solid = 2131953137;
    public static int fa_trash_restore_solid = 2131953138;
    public static int fa_trash_solid = 2131953139;
    public static int fa_tree_solid = 2131953140;
    public static int fa_trophy_solid = 2131953141;
    public static int fa_truck_loading_solid = 2131953142;
    public static int fa_truck_monster_solid = 2131953143;
    public static int fa_truck_moving_solid = 2131953144;
    public static int fa_truck_pickup_solid = 2131953145;
    public static int fa_truck_solid = 2131953146;
    public static int fa_tshirt_solid = 2131953147;
    public static int fa_tty_solid = 2131953148;
    public static int fa_tv_solid = 2131953149;
    public static int fa_umbrella_beach_solid = 2131953150;
    public static int fa_umbrella_solid = 2131953151;
    public static int fa_underline_solid = 2131953152;
    public static int fa_undo_alt_solid = 2131953153;
    public static int fa_undo_solid = 2131953154;
    public static int fa_universal_access_solid = 2131953155;
    public static int fa_university_solid = 2131953156;
    public static int fa_unlink_solid = 2131953157;
    public static int fa_unlock_alt_solid = 2131953158;
    public static int fa_unlock_solid = 2131953159;
    public static int fa_upload_solid = 2131953160;
    public static int fa_user = 2131953161;
    public static int fa_user_alt_slash_solid = 2131953162;
    public static int fa_user_alt_solid = 2131953163;
    public static int fa_user_astronaut_solid = 2131953164;
    public static int fa_user_check_solid = 2131953165;
    public static int fa_user_circle = 2131953166;
    public static int fa_user_circle_solid = 2131953167;
    public static int fa_user_clock_solid = 2131953168;
    public static int fa_user_cog_solid = 2131953169;
    public static int fa_user_edit_solid = 2131953170;
    public static int fa_user_friends_solid = 2131953171;
    public static int fa_user_graduate_solid = 2131953172;
    public static int fa_user_injured_solid = 2131953173;
    public static int fa_user_lock_solid = 2131953174;
    public static int fa_user_md_solid = 2131953175;
    public static int fa_user_minus_solid = 2131953176;
    public static int fa_user_ninja_solid = 2131953177;
    public static int fa_user_nurse_solid = 2131953178;
    public static int fa_user_plus_solid = 2131953179;
    public static int fa_user_secret_solid = 2131953180;
    public static int fa_user_shield_solid = 2131953181;
    public static int fa_user_slash_solid = 2131953182;
    public static int fa_user_solid = 2131953183;
    public static int fa_user_tag_solid = 2131953184;
    public static int fa_user_tie_solid = 2131953185;
    public static int fa_user_times_solid = 2131953186;
    public static int fa_users_cog_solid = 2131953187;
    public static int fa_users_solid = 2131953188;
    public static int fa_utensil_spoon_solid = 2131953189;
    public static int fa_utensils_solid = 2131953190;
    public static int fa_vector_square_solid = 2131953191;
    public static int fa_venus_double_solid = 2131953192;
    public static int fa_venus_mars_solid = 2131953193;
    public static int fa_venus_solid = 2131953194;
    public static int fa_vial_solid = 2131953195;
    public static int fa_vials_solid = 2131953196;
    public static int fa_video_slash_solid = 2131953197;
    public static int fa_video_solid = 2131953198;
    public static int fa_vihara_solid = 2131953199;
    public static int fa_volleyball_ball_solid = 2131953200;
    public static int fa_volume_down_solid = 2131953201;
    public static int fa_volume_mute_solid = 2131953202;
    public static int fa_volume_off_solid = 2131953203;
    public static int fa_volume_up_solid = 2131953204;
    public static int fa_vote_yea_solid = 2131953205;
    public static int fa_vr_cardboard_solid = 2131953206;
    public static int fa_walking_solid = 2131953207;
    public static int fa_wallet_solid = 2131953208;
    public static int fa_warehouse_solid = 2131953209;
    public static int fa_water_solid = 2131953210;
    public static int fa_weight_hanging_solid = 2131953211;
    public static int fa_weight_solid = 2131953212;
    public static int fa_wheelchair_solid = 2131953213;
    public static int fa_wifi_solid = 2131953214;
    public static int fa_wind_solid = 2131953215;
    public static int fa_window_close = 2131953216;
    public static int fa_window_close_solid = 2131953217;
    public static int fa_window_maximize = 2131953218;
    public static int fa_window_maximize_solid = 2131953219;
    public static int fa_window_minimize = 2131953220;
    public static int fa_window_minimize_solid = 2131953221;
    public static int fa_window_restore = 2131953222;
    public static int fa_window_restore_solid = 2131953223;
    public static int fa_wine_bottle_solid = 2131953224;
    public static int fa_wine_glass_alt_solid = 2131953225;
    public static int fa_wine_glass_solid = 2131953226;
    public static int fa_won_sign_solid = 2131953227;
    public static int fa_wrench_solid = 2131953228;
    public static int fa_x_ray_solid = 2131953229;
    public static int fa_yen_sign_solid = 2131953230;
    public static int fa_yin_yang_solid = 2131953231;
    /**
     * The ids jump here from 2131953231 to 2131953237. Ids cannot be counted across this point.
     * Every "fa_" name sorts before every "faq_" name because '_' has a lower character code than
     * 'q'. The numeric suffixes sort as text, not as numbers. answer_1 is 2131953237 and answer_10
     * is 2131953238, yet answer_2 is 2131953248. The id of answer_n therefore cannot be computed
     * as a base plus n.
     */
    public static int faq_hlp_answer_1 = 2131953237;
    public static int faq_hlp_answer_10 = 2131953238;
    public static int faq_hlp_answer_11 = 2131953239;
    public static int faq_hlp_answer_12 = 2131953240;
    public static int faq_hlp_answer_13 = 2131953241;
    public static int faq_hlp_answer_14 = 2131953242;
    public static int faq_hlp_answer_15 = 2131953243;
    public static int faq_hlp_answer_16 = 2131953244;
    public static int faq_hlp_answer_17 = 2131953245;
    public static int faq_hlp_answer_18 = 2131953246;
    public static int faq_hlp_answer_19 = 2131953247;
    /**
     * answer_2 follows answer_19 because "2" sorts after "19" as text. The same applies to
     * answer_3 after answer_29.
     */
    public static int faq_hlp_answer_2 = 2131953248;
    public static int faq_hlp_answer_20 = 2131953249;
    public static int faq_hlp_answer_21 = 2131953250;
    public static int faq_hlp_answer_22 = 2131953251;
    public static int faq_hlp_answer_23 = 2131953252;
    public static int faq_hlp_answer_24 = 2131953253;
    public static int faq_hlp_answer_25 = 2131953254;
    public static int faq_hlp_answer_26 = 2131953255;
    public static int faq_hlp_answer_27 = 2131953256;
    public static int faq_hlp_answer_28 = 2131953257;
    public static int faq_hlp_answer_29 = 2131953258;
    public static int faq_hlp_answer_3 = 2131953259;
    public static int faq_hlp_answer_30 = 2131953260;
    public static int faq_hlp_answer_31 = 2131953261;
    public static int faq_hlp_answer_4 = 2131953262;
    public static int faq_hlp_answer_5 = 2131953263;
    public static int faq_hlp_answer_6 = 2131953264;
    public static int faq_hlp_answer_7 = 2131953265;
    public static int faq_hlp_answer_8 = 2131953266;
    public static int faq_hlp_answer_9 = 2131953267;
    public static int faq_hlp_how_to_recover_password = 2131953268;
    public static int faq_hlp_how_to_register = 2131953269;
    /**
     * The text ordering of suffixes matches the answer fields, so question_n is always answer_n
     * plus 33. For example, question_1 is 2131953270, which is 2131953237 + 33, and question_9 is
     * 2131953300, which is 2131953267 + 33. The offset is 33 because the 31 answers plus the two
     * faq_hlp_how_to names sort between answer_1 and question_1. Any new name in that range
     * changes the offset.
     */
    public static int faq_hlp_question_1 = 2131953270;
    public static int faq_hlp_question_10 = 2131953271;
    public static int faq_hlp_question_11 = 2131953272;
    public static int faq_hlp_question_12 = 2131953273;
    public static int faq_hlp_question_13 = 2131953274;
    public static int faq_hlp_question_14 = 2131953275;
    public static int faq_hlp_question_15 = 2131953276;
    public static int faq_hlp_question_16 = 2131953277;
    public static int faq_hlp_question_17 = 2131953278;
    public static int faq_hlp_question_18 = 2131953279;
    public static int faq_hlp_question_19 = 2131953280;
    public static int faq_hlp_question_2 = 2131953281;
    public static int faq_hlp_question_20 = 2131953282;
    public static int faq_hlp_question_21 = 2131953283;
    public static int faq_hlp_question_22 = 2131953284;
    public static int faq_hlp_question_23 = 2131953285;
    public static int faq_hlp_question_24 = 2131953286;
    public static int faq_hlp_question_25 = 2131953287;
    public static int faq_hlp_question_26 = 2131953288;
    public static int faq_hlp_question_27 = 2131953289;
    public static int faq_hlp_question_28 = 2131953290;
    public static int faq_hlp_question_29 = 2131953291;
    /**
     * question_3 is 2131953292 and follows question_29, so a loop over 1 to 31 has to look each id
     * up by name, not by adding the loop index.
     */
    public static int faq_hlp_question_3 = 2131953292;
    public static int faq_hlp_question_30 = 2131953293;
    public static int faq_hlp_question_31 = 2131953294;
    public static int faq_hlp_question_4 = 2131953295;
    public static int faq_hlp_question_5 = 2131953296;
    public static int faq_hlp_question_6 = 2131953297;
    public static int faq_hlp_question_7 = 2131953298;
    public static int faq_hlp_question_8 = 2131953299;
    public static int faq_hlp_question_9 = 2131953300;
    public static int faq_hlp_register_instruction = 2131953301;
    /**
     * The ids jump from 2131953301 to 2131953303. festival_lbl is not one more than
     * faq_hlp_register_instruction.
     */
    public static int festival_lbl = 2131953303;
    /**
     * fileNotAccessible sorts before file_award_winner because the uppercase 'N' has a lower
     * character code than '_'. Names with capitals do not group with their
     * lowercase-and-underscore neighbours in the way an alphabetical reading would suggest.
     */
    public static int fileNotAccessible = 2131953304;
    public static int file_award_winner = 2131953305;
    public static int file_date_year_lbl = 2131953306;
    public static int file_desc_lbl = 2131953307;
    public static int file_imdb_lbl = 2131953308;
    public static int file_participate_festival = 2131953309;
    public static int file_tags_lbl = 2131953310;
    public static int file_time_lbl = 2131953311;
    public static int file_winner_festival = 2131953312;
    public static int files_label = 2131953313;
    /**
     * This field and the google_ fields below hold resource identifiers, as the class comment
     * says, not the URL, key or id text itself. Code that needs the text has to resolve the
     * identifier first.
     */
    public static int firebase_database_url = 2131953314;
    public static int first_review = 2131953315;
    public static int first_search_lbl = 2131953316;
    public static int followers_lbl = 2131953317;
    public static int following_lbl = 2131953318;
    public static int gcm_defaultSenderId = 2131953319;
    /**
     * The ids jump from 2131953319 to 2131953321. gift_redemption_link is two more than
     * gcm_defaultSenderId.
     */
    public static int gift_redemption_link = 2131953321;
    public static int go_to_page = 2131953322;
    public static int google_api_key = 2131953323;
    public static int google_app_id = 2131953324;
    public static int google_crash_reporting_api_key = 2131953325;
    public static int google_storage_bucket = 2131953326;
    public static int got_to_this_page = 2131953327;
    public static int hello_blank_fragment = 2131953328;
    /**
     * The ids jump from 2131953328 to 2131953330 between hello_blank_fragment and highlight_page.
     */
    public static int highlight_page = 2131953330;
    /**
     * hintForTextAndEpubOnly sorts after highlight_page by its third character, 'n' after 'g'. The
     * capitals later in the name do not affect its place here.
     */
    public static int hintForTextAndEpubOnly = 2131953331;
    public static int hintForTextAndPdfOnly = 2131953332;
    public static int hintUncheckTheBoxToUseSystemBirghtness = 2131953333;
    public static int home_add_to_entries_title = 2131953334;
    public static int home_copy_uri_hint = 2131953335;
    public static int home_score_msg = 2131953336;
    public static int home_score_negative_button = 2131953337;
    public static int home_score_neutral_button = 2131953338;
    public static int home_score_positive_button = 2131953339;
    public static int home_score_title = 2131953340;
    public static int hormonist_lable = 2131953341;
    /**
     * The ids jump from 2131953341 to 2131953343 between hormonist_lable and illustrator_lable.
     */
    public static int illustrator_lable = 2131953343;
    public static int import_book = 2131953344;
    public static int info_about_actors = 2131953345;
    public static int initialize_content = 2131953346;
    /**
     * This is the largest id in the class at 2131953347, which leaves 15530300 below
     * Integer.MAX_VALUE (2147483647). Every id here is a positive int. Arithmetic that adds large
     * offsets to these ids must stay within that margin or it wraps to a negative value.
     */
    public static int intro_title_lbl = 2131953347;
}
