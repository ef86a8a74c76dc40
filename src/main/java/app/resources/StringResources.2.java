package app.resources;

// Font Awesome icon resource identifiers.
public abstract class StringResources {

    // region Fields

    public static int fa_address_card_solid = 2131952117;
    /**
     * Every value here is exactly one more than the value on the line above, so the fields form
     * one unbroken run, for example 2131952117 + 1 = 2131952118. A new name placed in its sorted
     * position needs every later value shifted by one, or the run gets a gap or a repeated value.
     */
    public static int fa_adjust_solid = 2131952118;
    public static int fa_air_freshener_solid = 2131952119;
    /**
     * fa_alarm has no fa_alarm_solid partner. A name without the _solid suffix does not imply that
     * a paired entry exists, so each name must be looked up exactly as written.
     */
    public static int fa_alarm = 2131952120;
    public static int fa_alarm_snooze = 2131952121;
    public static int fa_align_center_solid = 2131952122;
    public static int fa_align_justify_solid = 2131952123;
    public static int fa_align_left_solid = 2131952124;
    public static int fa_align_right_solid = 2131952125;
    public static int fa_allergies_solid = 2131952126;
    public static int fa_ambulance_solid = 2131952127;
    public static int fa_american_sign_language_interpreting_solid = 2131952128;
    public static int fa_anchor_solid = 2131952129;
    public static int fa_angle_double_down_solid = 2131952130;
    public static int fa_angle_double_left_solid = 2131952131;
    public static int fa_angle_double_right_solid = 2131952132;
    public static int fa_angle_double_up_solid = 2131952133;
    public static int fa_angle_down_solid = 2131952134;
    public static int fa_angle_left_solid = 2131952135;
    public static int fa_angle_right_solid = 2131952136;
    public static int fa_angle_up_solid = 2131952137;
    /**
     * When both forms of a name exist, the form without the suffix comes first and the _solid form
     * takes the next value: 2131952138, then 2131952139.
     */
    public static int fa_angry = 2131952138;
    public static int fa_angry_solid = 2131952139;
    public static int fa_ankh_solid = 2131952140;
    public static int fa_apple_alt_solid = 2131952141;
    public static int fa_archive_solid = 2131952142;
    public static int fa_archway_solid = 2131952143;
    public static int fa_arrow_alt_circle_down = 2131952144;
    public static int fa_arrow_alt_circle_down_solid = 2131952145;
    public static int fa_arrow_alt_circle_left = 2131952146;
    public static int fa_arrow_alt_circle_left_solid = 2131952147;
    public static int fa_arrow_alt_circle_right = 2131952148;
    public static int fa_arrow_alt_circle_right_solid = 2131952149;
    public static int fa_arrow_alt_circle_up = 2131952150;
    public static int fa_arrow_alt_circle_up_solid = 2131952151;
    public static int fa_arrow_circle_down_solid = 2131952152;
    public static int fa_arrow_circle_left_solid = 2131952153;
    public static int fa_arrow_circle_right_solid = 2131952154;
    public static int fa_arrow_circle_up_solid = 2131952155;
    public static int fa_arrow_down_solid = 2131952156;
    /**
     * fa_arrow_down_to_line sorts after fa_arrow_down_solid because 's' comes before 't'. It has
     * no _solid form.
     */
    public static int fa_arrow_down_to_line = 2131952157;
    public static int fa_arrow_left_solid = 2131952158;
    public static int fa_arrow_right_solid = 2131952159;
    public static int fa_arrow_up_solid = 2131952160;
    /**
     * The three fa_arrows_alt names are ordered h, solid, v by their first differing character,
     * not grouped by meaning.
     */
    public static int fa_arrows_alt_h_solid = 2131952161;
    public static int fa_arrows_alt_solid = 2131952162;
    public static int fa_arrows_alt_v_solid = 2131952163;
    public static int fa_assistive_listening_systems_solid = 2131952164;
    public static int fa_asterisk_solid = 2131952165;
    public static int fa_at_solid = 2131952166;
    public static int fa_atlas_solid = 2131952167;
    public static int fa_atom_solid = 2131952168;
    public static int fa_audio_description_solid = 2131952169;
    public static int fa_award_solid = 2131952170;
    public static int fa_baby_carriage_solid = 2131952171;
    public static int fa_baby_solid = 2131952172;
    public static int fa_backspace_solid = 2131952173;
    public static int fa_backward = 2131952174;
    public static int fa_backward_solid = 2131952175;
    public static int fa_bacon_solid = 2131952176;
    public static int fa_balance_scale_solid = 2131952177;
    public static int fa_ban_solid = 2131952178;
    public static int fa_band_aid_solid = 2131952179;
    public static int fa_barcode_solid = 2131952180;
    public static int fa_bars_solid = 2131952181;
    public static int fa_baseball_ball_solid = 2131952182;
    public static int fa_basketball_ball_solid = 2131952183;
    public static int fa_bath_solid = 2131952184;
    public static int fa_battery_empty_solid = 2131952185;
    public static int fa_battery_full_solid = 2131952186;
    public static int fa_battery_half_solid = 2131952187;
    public static int fa_battery_quarter_solid = 2131952188;
    public static int fa_battery_three_quarters_solid = 2131952189;
    public static int fa_bed_solid = 2131952190;
    public static int fa_beer_solid = 2131952191;
    public static int fa_bell = 2131952192;
    public static int fa_bell_slash = 2131952193;
    public static int fa_bell_slash_solid = 2131952194;
    /**
     * fa_bell, fa_bell_slash, fa_bell_slash_solid and fa_bell_solid follow plain character order.
     * The shorter name comes first, and "slash" sorts before "solid" because 'l' precedes 'o'.
     */
    public static int fa_bell_solid = 2131952195;
    public static int fa_bezier_curve_solid = 2131952196;
    public static int fa_bible_solid = 2131952197;
    public static int fa_bicycle_solid = 2131952198;
    public static int fa_binoculars_solid = 2131952199;
    public static int fa_biohazard_solid = 2131952200;
    public static int fa_birthday_cake_solid = 2131952201;
    public static int fa_blender_phone_solid = 2131952202;
    public static int fa_blender_solid = 2131952203;
    public static int fa_blind_solid = 2131952204;
    public static int fa_blog_solid = 2131952205;
    public static int fa_bold_solid = 2131952206;
    public static int fa_bolt_solid = 2131952207;
    public static int fa_bomb_solid = 2131952208;
    public static int fa_bone_solid = 2131952209;
    public static int fa_bong_solid = 2131952210;
    public static int fa_book_dead_solid = 2131952211;
    public static int fa_book_medical_solid = 2131952212;
    public static int fa_book_open_solid = 2131952213;
    public static int fa_book_reader_solid = 2131952214;
    public static int fa_book_solid = 2131952215;
    /**
     * fa_book_solid sorts ahead of fa_bookmark because the underscore comes before lowercase
     * letters in character order. A new fa_book_ name therefore belongs above this line, not below
     * it.
     */
    public static int fa_bookmark = 2131952216;
    public static int fa_bookmark_solid = 2131952217;
    public static int fa_bowling_ball_solid = 2131952218;
    public static int fa_box_open_solid = 2131952219;
    /**
     * The same underscore rule puts fa_box_solid before fa_boxes_solid, and later fa_car_solid
     * before fa_caret_down_solid and fa_comment_solid before fa_comments.
     */
    public static int fa_box_solid = 2131952220;
    public static int fa_boxes_solid = 2131952221;
    public static int fa_braille_solid = 2131952222;
    public static int fa_brain_solid = 2131952223;
    public static int fa_bread_slice_solid = 2131952224;
    public static int fa_briefcase_medical_solid = 2131952225;
    public static int fa_briefcase_solid = 2131952226;
    public static int fa_broadcast_tower_solid = 2131952227;
    public static int fa_broom_solid = 2131952228;
    public static int fa_brush_solid = 2131952229;
    public static int fa_bug_solid = 2131952230;
    public static int fa_building = 2131952231;
    public static int fa_building_solid = 2131952232;
    public static int fa_bullhorn_solid = 2131952233;
    public static int fa_bullseye_solid = 2131952234;
    public static int fa_burn_solid = 2131952235;
    public static int fa_bus_alt_solid = 2131952236;
    public static int fa_bus_solid = 2131952237;
    public static int fa_business_time_solid = 2131952238;
    public static int fa_calculator_solid = 2131952239;
    public static int fa_calendar = 2131952240;
    public static int fa_calendar_alt = 2131952241;
    public static int fa_calendar_alt_solid = 2131952242;
    public static int fa_calendar_check = 2131952243;
    public static int fa_calendar_check_solid = 2131952244;
    public static int fa_calendar_day_solid = 2131952245;
    public static int fa_calendar_minus = 2131952246;
    public static int fa_calendar_minus_solid = 2131952247;
    public static int fa_calendar_plus = 2131952248;
    public static int fa_calendar_plus_solid = 2131952249;
    public static int fa_calendar_solid = 2131952250;
    public static int fa_calendar_times = 2131952251;
    public static int fa_calendar_times_solid = 2131952252;
    public static int fa_calendar_week_solid = 2131952253;
    public static int fa_camera_retro_solid = 2131952254;
    public static int fa_camera_solid = 2131952255;
    public static int fa_campground_solid = 2131952256;
    public static int fa_candy_cane_solid = 2131952257;
    public static int fa_cannabis_solid = 2131952258;
    public static int fa_capsules_solid = 2131952259;
    public static int fa_car_alt_solid = 2131952260;
    public static int fa_car_battery_solid = 2131952261;
    public static int fa_car_crash_solid = 2131952262;
    public static int fa_car_side_solid = 2131952263;
    public static int fa_car_solid = 2131952264;
    public static int fa_caret_down_solid = 2131952265;
    public static int fa_caret_left_solid = 2131952266;
    public static int fa_caret_right_solid = 2131952267;
    public static int fa_caret_square_down = 2131952268;
    public static int fa_caret_square_down_solid = 2131952269;
    public static int fa_caret_square_left = 2131952270;
    public static int fa_caret_square_left_solid = 2131952271;
    public static int fa_caret_square_right = 2131952272;
    public static int fa_caret_square_right_solid = 2131952273;
    public static int fa_caret_square_up = 2131952274;
    public static int fa_caret_square_up_solid = 2131952275;
    public static int fa_caret_up_solid = 2131952276;
    public static int fa_carrot_solid = 2131952277;
    public static int fa_cart_arrow_down_solid = 2131952278;
    public static int fa_cart_plus_solid = 2131952279;
    public static int fa_cash_register_solid = 2131952280;
    public static int fa_cat_solid = 2131952281;
    public static int fa_certificate_solid = 2131952282;
    public static int fa_chair_solid = 2131952283;
    public static int fa_chalkboard_solid = 2131952284;
    public static int fa_chalkboard_teacher_solid = 2131952285;
    public static int fa_charging_station_solid = 2131952286;
    public static int fa_chart_area_solid = 2131952287;
    public static int fa_chart_bar = 2131952288;
    public static int fa_chart_bar_solid = 2131952289;
    public static int fa_chart_line_solid = 2131952290;
    public static int fa_chart_pie_solid = 2131952291;
    public static int fa_check_circle = 2131952292;
    public static int fa_check_circle_solid = 2131952293;
    public static int fa_check_double_solid = 2131952294;
    public static int fa_check_solid = 2131952295;
    public static int fa_check_square = 2131952296;
    public static int fa_check_square_solid = 2131952297;
    public static int fa_cheese_solid = 2131952298;
    public static int fa_chess_bishop_solid = 2131952299;
    public static int fa_chess_board_solid = 2131952300;
    public static int fa_chess_king_solid = 2131952301;
    public static int fa_chess_knight_solid = 2131952302;
    public static int fa_chess_pawn_solid = 2131952303;
    public static int fa_chess_queen_solid = 2131952304;
    public static int fa_chess_rook_solid = 2131952305;
    public static int fa_chess_solid = 2131952306;
    public static int fa_chevron_circle_down_solid = 2131952307;
    public static int fa_chevron_circle_left_solid = 2131952308;
    public static int fa_chevron_circle_right_solid = 2131952309;
    public static int fa_chevron_circle_up_solid = 2131952310;
    public static int fa_chevron_down_solid = 2131952311;
    public static int fa_chevron_left_solid = 2131952312;
    public static int fa_chevron_right_solid = 2131952313;
    public static int fa_chevron_up_solid = 2131952314;
    public static int fa_child_solid = 2131952315;
    public static int fa_church_solid = 2131952316;
    public static int fa_circle = 2131952317;
    public static int fa_circle_notch_solid = 2131952318;
    public static int fa_circle_solid = 2131952319;
    public static int fa_city_solid = 2131952320;
    public static int fa_clinic_medical_solid = 2131952321;
    public static int fa_clipboard = 2131952322;
    public static int fa_clipboard_check_solid = 2131952323;
    public static int fa_clipboard_list_solid = 2131952324;
    public static int fa_clipboard_solid = 2131952325;
    public static int fa_clock = 2131952326;
    public static int fa_clock_solid = 2131952327;
    public static int fa_clone = 2131952328;
    public static int fa_clone_solid = 2131952329;
    public static int fa_closed_captioning = 2131952330;
    public static int fa_closed_captioning_solid = 2131952331;
    public static int fa_cloud_download_alt_solid = 2131952332;
    public static int fa_cloud_meatball_solid = 2131952333;
    public static int fa_cloud_moon_rain_solid = 2131952334;
    public static int fa_cloud_moon_solid = 2131952335;
    public static int fa_cloud_rain_solid = 2131952336;
    public static int fa_cloud_showers_heavy_solid = 2131952337;
    public static int fa_cloud_solid = 2131952338;
    public static int fa_cloud_sun_rain_solid = 2131952339;
    public static int fa_cloud_sun_solid = 2131952340;
    public static int fa_cloud_upload_alt_solid = 2131952341;
    public static int fa_cocktail_solid = 2131952342;
    public static int fa_code_branch_solid = 2131952343;
    public static int fa_code_solid = 2131952344;
    public static int fa_coffee_solid = 2131952345;
    public static int fa_cog_solid = 2131952346;
    public static int fa_cogs_solid = 2131952347;
    public static int fa_coins_solid = 2131952348;
    public static int fa_columns_solid = 2131952349;
    public static int fa_comment = 2131952350;
    public static int fa_comment_alt = 2131952351;
    public static int fa_comment_alt_solid = 2131952352;
    public static int fa_comment_dollar_solid = 2131952353;
    public static int fa_comment_dots = 2131952354;
    public static int fa_comment_dots_solid = 2131952355;
    public static int fa_comment_exclamation = 2131952356;
    public static int fa_comment_medical_solid = 2131952357;
    public static int fa_comment_slash_solid = 2131952358;
    public static int fa_comment_smile = 2131952359;
    public static int fa_comment_solid = 2131952360;
    public static int fa_comments = 2131952361;
    public static int fa_comments_dollar_solid = 2131952362;
    public static int fa_comments_solid = 2131952363;
    public static int fa_compact_disc_solid = 2131952364;
    public static int fa_compass = 2131952365;
    public static int fa_compass_solid = 2131952366;
    public static int fa_compress_arrows_alt_solid = 2131952367;
    public static int fa_compress_solid = 2131952368;
    public static int fa_concierge_bell_solid = 2131952369;
    public static int fa_cookie_bite_solid = 2131952370;
    public static int fa_cookie_solid = 2131952371;
    public static int fa_copy = 2131952372;
    public static int fa_copy_solid = 2131952373;
    public static int fa_copyright = 2131952374;
    public static int fa_copyright_solid = 2131952375;
    public static int fa_couch_solid = 2131952376;
    public static int fa_credit_card = 2131952377;
    public static int fa_credit_card_solid = 2131952378;
    public static int fa_crop_alt_solid = 2131952379;
    public static int fa_crop_solid = 2131952380;
    public static int fa_cross_solid = 2131952381;
    public static int fa_crosshairs_solid = 2131952382;
    public static int fa_crow_solid = 2131952383;
    public static int fa_crown_solid = 2131952384;
    public static int fa_crutch_solid = 2131952385;
    public static int fa_cube_solid = 2131952386;
    public static int fa_cubes_solid = 2131952387;
    public static int fa_cut_solid = 2131952388;
    public static int fa_database_solid = 2131952389;
    public static int fa_deaf_solid = 2131952390;
    public static int fa_democrat_solid = 2131952391;
    public static int fa_desktop_solid = 2131952392;
    public static int fa_dharmachakra_solid = 2131952393;
    public static int fa_diagnoses_solid = 2131952394;
    /**
     * fa_dice_d20_solid sorts before fa_dice_d6_solid because digits are compared one character at
     * a time ('2' before '6'), not as numbers.
     */
    public static int fa_dice_d20_solid = 2131952395;
    public static int fa_dice_d6_solid = 2131952396;
    public static int fa_dice_five_solid = 2131952397;
    public static int fa_dice_four_solid = 2131952398;
    public static int fa_dice_one_solid = 2131952399;
    public static int fa_dice_six_solid = 2131952400;
    public static int fa_dice_solid = 2131952401;
    public static int fa_dice_three_solid = 2131952402;
    public static int fa_dice_two_solid = 2131952403;
    public static int fa_digital_tachograph_solid = 2131952404;
    public static int fa_directions_solid = 2131952405;
    public static int fa_divide_solid = 2131952406;
    public static int fa_dizzy = 2131952407;
    public static int fa_dizzy_solid = 2131952408;
    public static int fa_dna_solid = 2131952409;
    public static int fa_dog_solid = 2131952410;
    public static int fa_dollar_sign_solid = 2131952411;
    public static int fa_dolly_flatbed_solid = 2131952412;
    public static int fa_dolly_solid = 2131952413;
    public static int fa_donate_solid = 2131952414;
    public static int fa_door_closed_solid = 2131952415;
    public static int fa_door_open_solid = 2131952416;
    public static int fa_dot_circle = 2131952417;
    public static int fa_dot_circle_solid = 2131952418;
    public static int fa_dove_solid = 2131952419;
    public static int fa_download_solid = 2131952420;
    public static int fa_drafting_compass_solid = 2131952421;
    public static int fa_dragon_solid = 2131952422;
    public static int fa_draw_polygon_solid = 2131952423;
    public static int fa_drum_solid = 2131952424;
    public static int fa_drum_steelpan_solid = 2131952425;
    public static int fa_drumstick_bite_solid = 2131952426;
    public static int fa_dumbbell_solid = 2131952427;
    public static int fa_dumpster_fire_solid = 2131952428;
    public static int fa_dumpster_solid = 2131952429;
    public static int fa_dungeon_solid = 2131952430;
    public static int fa_edit = 2131952431;
    public static int fa_edit_solid = 2131952432;
    public static int fa_egg_solid = 2131952433;
    public static int fa_eject_solid = 2131952434;
    public static int fa_ellipsis_h_solid = 2131952435;
    public static int fa_ellipsis_v_solid = 2131952436;
    public static int fa_envelope = 2131952437;
    public static int fa_envelope_open = 2131952438;
    public static int fa_envelope_open_solid = 2131952439;
    public static int fa_envelope_open_text_solid = 2131952440;
    public static int fa_envelope_solid = 2131952441;
    public static int fa_envelope_square_solid = 2131952442;
    public static int fa_equals_solid = 2131952443;
    public static int fa_eraser_solid = 2131952444;
    public static int fa_ethernet_solid = 2131952445;
    public static int fa_euro_sign_solid = 2131952446;
    public static int fa_exchange_alt_solid = 2131952447;
    public static int fa_exclamation_circle_solid = 2131952448;
    public static int fa_exclamation_solid = 2131952449;
    public static int fa_exclamation_triangle_solid = 2131952450;
    public static int fa_expand_arrows_alt_solid = 2131952451;
    public static int fa_expand_solid = 2131952452;
    public static int fa_external_link = 2131952453;
    public static int fa_external_link_alt_solid = 2131952454;
    public static int fa_external_link_square_alt_solid = 2131952455;
    public static int fa_eye = 2131952456;
    public static int fa_eye_dropper_solid = 2131952457;
    public static int fa_eye_slash = 2131952458;
    public static int fa_eye_slash_solid = 2131952459;
    public static int fa_eye_solid = 2131952460;
    public static int fa_fast_backward_solid = 2131952461;
    public static int fa_fast_forward_solid = 2131952462;
    public static int fa_fax_solid = 2131952463;
    public static int fa_feather_alt_solid = 2131952464;
    public static int fa_feather_solid = 2131952465;
    public static int fa_female_solid = 2131952466;
    public static int fa_fighter_jet_solid = 2131952467;
    public static int fa_file = 2131952468;
    public static int fa_file_alt = 2131952469;
    public static int fa_file_alt_solid = 2131952470;
    public static int fa_file_archive = 2131952471;
    public static int fa_file_archive_solid = 2131952472;
    public static int fa_file_audio = 2131952473;
    public static int fa_file_audio_solid = 2131952474;
    public static int fa_file_code = 2131952475;
    public static int fa_file_code_solid = 2131952476;
    public static int fa_file_contract_solid = 2131952477;
    public static int fa_file_csv_solid = 2131952478;
    public static int fa_file_download_solid = 2131952479;
    public static int fa_file_excel = 2131952480;
    public static int fa_file_excel_solid = 2131952481;
    public static int fa_file_export_solid = 2131952482;
    public static int fa_file_image = 2131952483;
    public static int fa_file_image_solid = 2131952484;
    public static int fa_file_import_solid = 2131952485;
    public static int fa_file_invoice_dollar_solid = 2131952486;
    public static int fa_file_invoice_solid = 2131952487;
    public static int fa_file_medical_alt_solid = 2131952488;
    public static int fa_file_medical_solid = 2131952489;
    public static int fa_file_pdf = 2131952490;
    public static int fa_file_pdf_solid = 2131952491;
    public static int fa_file_powerpoint = 2131952492;
    public static int fa_file_powerpoint_solid = 2131952493;
    public static int fa_file_prescription_solid = 2131952494;
    public static int fa_file_signature_solid = 2131952495;
    public static int fa_file_solid = 2131952496;
    public static int fa_file_upload_solid = 2131952497;
    public static int fa_file_video = 2131952498;
    public static int fa_file_video_solid = 2131952499;
    public static int fa_file_word = 2131952500;
    public static int fa_file_word_solid = 2131952501;
    public static int fa_fill_drip_solid = 2131952502;
    public static int fa_fill_solid = 2131952503;
    public static int fa_film_solid = 2131952504;
    public static int fa_filter_solid = 2131952505;
    public static int fa_fingerprint_solid = 2131952506;
    public static int fa_fire_alt_solid = 2131952507;
    public static int fa_fire_extinguisher_solid = 2131952508;
    public static int fa_fire_solid = 2131952509;
    public static int fa_first_aid_solid = 2131952510;
    public static int fa_fish_solid = 2131952511;
    public static int fa_fist_raised_solid = 2131952512;
    public static int fa_flag = 2131952513;
    public static int fa_flag_checkered_solid = 2131952514;
    public static int fa_flag_solid = 2131952515;
    public static int fa_flag_usa_solid = 2131952516;
    public static int fa_flask_solid = 2131952517;
    public static int fa_flushed = 2131952518;
    public static int fa_flushed_solid = 2131952519;
    public static int fa_folder = 2131952520;
    public static int fa_folder_minus_solid = 2131952521;
    public static int fa_folder_open = 2131952522;
    /**
     * This is the last entry. 2131952523 − 2131952117 = 406, which matches the 407 fields counted
     * from fa_address_card_solid, so the run has no gaps or repeats. A field added after this one
     * would take 2131952524 to keep the run unbroken.
     */
    public static int fa_folder_open_solid = 2131952523;
    // endregion
}
