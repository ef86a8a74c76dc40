package app.resources;

/**
 * Holds only static int fields and has no methods, so nothing here needs an instance. Being
 * abstract, it cannot be created with new directly, although a subclass still could. The fields
 * are public and not final, so any code can reassign them at runtime. Because they are not
 * compile-time constants, javac does not inline them into callers. Each use reads the field as it
 * is when that line runs, and none of them can serve as a switch case label.
 */
public abstract class StringResources {
    /**
     * This is the first and lowest value in the class. From here each field is exactly one above
     * the one before it, in the order the fields are declared. So the 408 fields span 2131952524
     * to 2131952931 with no gaps, since 2131952931 minus 2131952524 is 407. A field inserted or
     * moved without renumbering would break that run of one-step increments.
     */
    public static int fa_folder_plus_solid = 2131952524;
    /**
     * Declaration order is ascending by name, compared character by character with '_' sorting
     * before any letter. That is why fa_folder_plus_solid comes before fa_folder_solid: at their
     * first difference, "p" is lower than "s". Under this ordering a shorter name that is a prefix
     * of a longer one always comes first.
     */
    public static int fa_folder_solid = 2131952525;
    public static int fa_folder_tree = 2131952526;
    public static int fa_font_solid = 2131952527;
    public static int fa_football_ball_solid = 2131952528;
    public static int fa_forward = 2131952529;
    public static int fa_forward_solid = 2131952530;
    public static int fa_frog_solid = 2131952531;
    public static int fa_frown = 2131952532;
    public static int fa_frown_open = 2131952533;
    public static int fa_frown_open_solid = 2131952534;
    public static int fa_frown_solid = 2131952535;
    public static int fa_funnel_dollar_solid = 2131952536;
    public static int fa_futbol = 2131952537;
    public static int fa_futbol_solid = 2131952538;
    public static int fa_gamepad_solid = 2131952539;
    public static int fa_gas_pump_solid = 2131952540;
    public static int fa_gavel_solid = 2131952541;
    public static int fa_gem = 2131952542;
    public static int fa_gem_solid = 2131952543;
    public static int fa_genderless_solid = 2131952544;
    public static int fa_ghost_solid = 2131952545;
    public static int fa_gift_solid = 2131952546;
    public static int fa_gifts_solid = 2131952547;
    public static int fa_glass_cheers_solid = 2131952548;
    public static int fa_glass_martini_alt_solid = 2131952549;
    public static int fa_glass_martini_solid = 2131952550;
    public static int fa_glass_whiskey_solid = 2131952551;
    public static int fa_glasses_solid = 2131952552;
    public static int fa_globe_africa_solid = 2131952553;
    public static int fa_globe_americas_solid = 2131952554;
    public static int fa_globe_asia_solid = 2131952555;
    public static int fa_globe_europe_solid = 2131952556;
    public static int fa_globe_solid = 2131952557;
    public static int fa_golf_ball_solid = 2131952558;
    public static int fa_gopuram_solid = 2131952559;
    public static int fa_graduation_cap_solid = 2131952560;
    public static int fa_greater_than_equal_solid = 2131952561;
    public static int fa_greater_than_solid = 2131952562;
    public static int fa_grimace = 2131952563;
    public static int fa_grimace_solid = 2131952564;
    /**
     * fa_grin has no suffix and comes before every fa_grin_... variant because it is a prefix of
     * all of them. Its value, 2131952565, is lower than fa_grin_solid at 2131952574. The nine
     * fields in between are the other fa_grin_ names that sort below "solid".
     */
    public static int fa_grin = 2131952565;
    public static int fa_grin_alt = 2131952566;
    public static int fa_grin_alt_solid = 2131952567;
    public static int fa_grin_beam = 2131952568;
    public static int fa_grin_beam_solid = 2131952569;
    /**
     * Names with both a base and a _solid form do not always sit next to each other. Here
     * fa_grin_beam_sweat separates fa_grin_beam_solid from fa_grin_beam. Code that wants the solid
     * form cannot take it as the plain value plus one; it has to name the _solid field.
     */
    public static int fa_grin_beam_sweat = 2131952570;
    public static int fa_grin_beam_sweat_solid = 2131952571;
    public static int fa_grin_hearts = 2131952572;
    public static int fa_grin_hearts_solid = 2131952573;
    public static int fa_grin_solid = 2131952574;
    public static int fa_grin_squint = 2131952575;
    public static int fa_grin_squint_solid = 2131952576;
    public static int fa_grin_squint_tears = 2131952577;
    public static int fa_grin_squint_tears_solid = 2131952578;
    public static int fa_grin_stars = 2131952579;
    public static int fa_grin_stars_solid = 2131952580;
    public static int fa_grin_tears = 2131952581;
    public static int fa_grin_tears_solid = 2131952582;
    public static int fa_grin_tongue = 2131952583;
    public static int fa_grin_tongue_solid = 2131952584;
    public static int fa_grin_tongue_squint = 2131952585;
    public static int fa_grin_tongue_squint_solid = 2131952586;
    public static int fa_grin_tongue_wink = 2131952587;
    public static int fa_grin_tongue_wink_solid = 2131952588;
    public static int fa_grin_wink = 2131952589;
    public static int fa_grin_wink_solid = 2131952590;
    public static int fa_grip_horizontal_solid = 2131952591;
    public static int fa_grip_lines_solid = 2131952592;
    public static int fa_grip_lines_vertical_solid = 2131952593;
    public static int fa_grip_vertical_solid = 2131952594;
    public static int fa_guitar_solid = 2131952595;
    public static int fa_h_square_solid = 2131952596;
    public static int fa_hamburger_solid = 2131952597;
    public static int fa_hammer_solid = 2131952598;
    public static int fa_hamsa_solid = 2131952599;
    public static int fa_hand_heart_solid = 2131952600;
    public static int fa_hand_holding_heart_solid = 2131952601;
    public static int fa_hand_holding_solid = 2131952602;
    public static int fa_hand_holding_usd_solid = 2131952603;
    public static int fa_hand_lizard = 2131952604;
    public static int fa_hand_lizard_solid = 2131952605;
    public static int fa_hand_middle_finger_solid = 2131952606;
    public static int fa_hand_paper = 2131952607;
    public static int fa_hand_paper_solid = 2131952608;
    public static int fa_hand_peace = 2131952609;
    public static int fa_hand_peace_solid = 2131952610;
    public static int fa_hand_point_down = 2131952611;
    public static int fa_hand_point_down_solid = 2131952612;
    public static int fa_hand_point_left = 2131952613;
    public static int fa_hand_point_left_solid = 2131952614;
    public static int fa_hand_point_right = 2131952615;
    public static int fa_hand_point_right_solid = 2131952616;
    public static int fa_hand_point_up = 2131952617;
    public static int fa_hand_point_up_solid = 2131952618;
    public static int fa_hand_pointer = 2131952619;
    public static int fa_hand_pointer_solid = 2131952620;
    public static int fa_hand_rock = 2131952621;
    public static int fa_hand_rock_solid = 2131952622;
    public static int fa_hand_scissors = 2131952623;
    public static int fa_hand_scissors_solid = 2131952624;
    public static int fa_hand_spock = 2131952625;
    public static int fa_hand_spock_solid = 2131952626;
    /**
     * fa_hands_helping_solid follows fa_hand_spock_solid because "hand_" sorts below "hands".
     * fa_handshake then follows fa_hands_solid because "hands_" sorts below "handsh". The '_' rule
     * decides both placements.
     */
    public static int fa_hands_helping_solid = 2131952627;
    public static int fa_hands_solid = 2131952628;
    public static int fa_handshake = 2131952629;
    public static int fa_handshake_solid = 2131952630;
    public static int fa_hanukiah_solid = 2131952631;
    public static int fa_hard_hat_solid = 2131952632;
    public static int fa_hashtag_solid = 2131952633;
    public static int fa_hat_wizard_solid = 2131952634;
    public static int fa_haykal_solid = 2131952635;
    public static int fa_hdd = 2131952636;
    public static int fa_hdd_solid = 2131952637;
    public static int fa_heading_solid = 2131952638;
    public static int fa_headphones_alt_solid = 2131952639;
    public static int fa_headphones_solid = 2131952640;
    public static int fa_headset_solid = 2131952641;
    /**
     * fa_heart is 2131952642 and fa_heart_solid is 2131952644. fa_heart_broken_solid sits between
     * them, and fa_heartbeat_solid at 2131952645 comes after both because "heart_" sorts below
     * "heartb". So the two forms of one name differ by 2 here, not by 1.
     */
    public static int fa_heart = 2131952642;
    public static int fa_heart_broken_solid = 2131952643;
    public static int fa_heart_solid = 2131952644;
    public static int fa_heartbeat_solid = 2131952645;
    public static int fa_helicopter_solid = 2131952646;
    public static int fa_highlighter_solid = 2131952647;
    public static int fa_hiking_solid = 2131952648;
    public static int fa_hippo_solid = 2131952649;
    public static int fa_history_solid = 2131952650;
    public static int fa_hockey_puck_solid = 2131952651;
    public static int fa_holly_berry_solid = 2131952652;
    public static int fa_home_solid = 2131952653;
    public static int fa_horse_head_solid = 2131952654;
    public static int fa_horse_solid = 2131952655;
    public static int fa_hospital = 2131952656;
    public static int fa_hospital_alt_solid = 2131952657;
    public static int fa_hospital_solid = 2131952658;
    public static int fa_hospital_symbol_solid = 2131952659;
    public static int fa_hot_tub_solid = 2131952660;
    public static int fa_hotdog_solid = 2131952661;
    public static int fa_hotel_solid = 2131952662;
    /**
     * In the fa_hourglass group the bare name comes first, followed by _end, _half, _solid and
     * _start. "so" sorts below "st", so fa_hourglass_solid lands at 2131952666, between
     * fa_hourglass_half_solid and fa_hourglass_start_solid.
     */
    public static int fa_hourglass = 2131952663;
    public static int fa_hourglass_end_solid = 2131952664;
    public static int fa_hourglass_half_solid = 2131952665;
    public static int fa_hourglass_solid = 2131952666;
    public static int fa_hourglass_start_solid = 2131952667;
    public static int fa_house_damage_solid = 2131952668;
    public static int fa_hryvnia_solid = 2131952669;
    /**
     * fa_i_cursor_solid comes before every fa_ic_ name because '_' sorts below 'c'. The fa_ic_ run
     * that follows does not use the _solid suffix pattern, except for fa_ic_pen_solid.
     */
    public static int fa_i_cursor_solid = 2131952670;
    public static int fa_ic_add_book = 2131952671;
    public static int fa_ic_arrow_turn_down_left = 2131952672;
    public static int fa_ic_arrow_turn_down_right = 2131952673;
    public static int fa_ic_bookmark = 2131952674;
    public static int fa_ic_books = 2131952675;
    public static int fa_ic_categories = 2131952676;
    public static int fa_ic_clock = 2131952677;
    public static int fa_ic_doc = 2131952678;
    public static int fa_ic_history = 2131952679;
    public static int fa_ic_home = 2131952680;
    public static int fa_ic_lamp = 2131952681;
    public static int fa_ic_leaf = 2131952682;
    public static int fa_ic_left_arrow = 2131952683;
    public static int fa_ic_pen_solid = 2131952684;
    /**
     * fa_ice_cream_solid follows fa_ic_pen_solid, not the other way round, because at the third
     * character '_' sorts below 'e'. Any new fa_ic_ name belongs before this line to keep the name
     * order.
     */
    public static int fa_ice_cream_solid = 2131952685;
    public static int fa_icicles_solid = 2131952686;
    public static int fa_id_badge = 2131952687;
    public static int fa_id_badge_solid = 2131952688;
    public static int fa_id_card = 2131952689;
    public static int fa_id_card_alt_solid = 2131952690;
    public static int fa_id_card_solid = 2131952691;
    public static int fa_igloo_solid = 2131952692;
    public static int fa_image = 2131952693;
    public static int fa_image_solid = 2131952694;
    public static int fa_images = 2131952695;
    public static int fa_images_solid = 2131952696;
    public static int fa_inbox_solid = 2131952697;
    public static int fa_indent_solid = 2131952698;
    public static int fa_industry_solid = 2131952699;
    public static int fa_infinity_solid = 2131952700;
    public static int fa_info_circle_solid = 2131952701;
    public static int fa_info_solid = 2131952702;
    public static int fa_italic_solid = 2131952703;
    public static int fa_jedi_solid = 2131952704;
    public static int fa_joint_solid = 2131952705;
    public static int fa_journal_whills_solid = 2131952706;
    public static int fa_kaaba_solid = 2131952707;
    public static int fa_key_solid = 2131952708;
    public static int fa_keyboard = 2131952709;
    public static int fa_keyboard_solid = 2131952710;
    public static int fa_khanda_solid = 2131952711;
    public static int fa_kiss = 2131952712;
    public static int fa_kiss_beam = 2131952713;
    public static int fa_kiss_beam_solid = 2131952714;
    public static int fa_kiss_solid = 2131952715;
    public static int fa_kiss_wink_heart = 2131952716;
    public static int fa_kiss_wink_heart_solid = 2131952717;
    public static int fa_kiwi_bird_solid = 2131952718;
    public static int fa_landmark_solid = 2131952719;
    public static int fa_language_solid = 2131952720;
    public static int fa_laptop_code_solid = 2131952721;
    public static int fa_laptop_medical_solid = 2131952722;
    public static int fa_laptop_solid = 2131952723;
    public static int fa_laugh = 2131952724;
    public static int fa_laugh_beam = 2131952725;
    public static int fa_laugh_beam_solid = 2131952726;
    public static int fa_laugh_solid = 2131952727;
    public static int fa_laugh_squint = 2131952728;
    public static int fa_laugh_squint_solid = 2131952729;
    public static int fa_laugh_wink = 2131952730;
    public static int fa_laugh_wink_solid = 2131952731;
    public static int fa_layer_group_solid = 2131952732;
    public static int fa_leaf_solid = 2131952733;
    public static int fa_lemon = 2131952734;
    public static int fa_lemon_solid = 2131952735;
    public static int fa_less_than_equal_solid = 2131952736;
    public static int fa_less_than_solid = 2131952737;
    public static int fa_level_down_alt_solid = 2131952738;
    public static int fa_level_up_alt_solid = 2131952739;
    public static int fa_life_ring = 2131952740;
    public static int fa_life_ring_solid = 2131952741;
    public static int fa_lightbulb = 2131952742;
    public static int fa_lightbulb_solid = 2131952743;
    public static int fa_link_solid = 2131952744;
    public static int fa_lira_sign_solid = 2131952745;
    public static int fa_list_alt = 2131952746;
    public static int fa_list_alt_solid = 2131952747;
    public static int fa_list_ol_solid = 2131952748;
    public static int fa_list_solid = 2131952749;
    public static int fa_list_ul_solid = 2131952750;
    public static int fa_location_arrow_solid = 2131952751;
    public static int fa_lock = 2131952752;
    public static int fa_lock_open_solid = 2131952753;
    public static int fa_lock_solid = 2131952754;
    public static int fa_long_arrow_alt_down_solid = 2131952755;
    public static int fa_long_arrow_alt_left_solid = 2131952756;
    public static int fa_long_arrow_alt_right_solid = 2131952757;
    public static int fa_long_arrow_alt_up_solid = 2131952758;
    public static int fa_long_arrow_right_solid = 2131952759;
    public static int fa_low_vision_solid = 2131952760;
    public static int fa_luggage_cart_solid = 2131952761;
    public static int fa_magic_solid = 2131952762;
    public static int fa_magnet_solid = 2131952763;
    public static int fa_mail_bulk_solid = 2131952764;
    public static int fa_male_solid = 2131952765;
    public static int fa_map = 2131952766;
    public static int fa_map_marked_alt_solid = 2131952767;
    public static int fa_map_marked_solid = 2131952768;
    public static int fa_map_marker_alt_solid = 2131952769;
    public static int fa_map_marker_solid = 2131952770;
    public static int fa_map_pin_solid = 2131952771;
    public static int fa_map_signs_solid = 2131952772;
    public static int fa_map_solid = 2131952773;
    public static int fa_marker_solid = 2131952774;
    public static int fa_mars_double_solid = 2131952775;
    public static int fa_mars_solid = 2131952776;
    public static int fa_mars_stroke_h_solid = 2131952777;
    /**
     * fa_mars_stroke_h_solid, fa_mars_stroke_solid and fa_mars_stroke_v_solid are ordered by the
     * character after "stroke_": 'h', then 's', then 'v'. So the unsuffixed-looking
     * fa_mars_stroke_solid ends up in the middle at 2131952778.
     */
    public static int fa_mars_stroke_solid = 2131952778;
    public static int fa_mars_stroke_v_solid = 2131952779;
    public static int fa_mask_solid = 2131952780;
    public static int fa_medal_solid = 2131952781;
    public static int fa_medkit_solid = 2131952782;
    public static int fa_meh = 2131952783;
    public static int fa_meh_blank = 2131952784;
    public static int fa_meh_blank_solid = 2131952785;
    public static int fa_meh_rolling_eyes = 2131952786;
    public static int fa_meh_rolling_eyes_solid = 2131952787;
    public static int fa_meh_solid = 2131952788;
    public static int fa_memory_solid = 2131952789;
    public static int fa_menorah_solid = 2131952790;
    public static int fa_mercury_solid = 2131952791;
    public static int fa_meteor_solid = 2131952792;
    public static int fa_microchip_solid = 2131952793;
    public static int fa_microphone_alt_slash_solid = 2131952794;
    public static int fa_microphone_alt_solid = 2131952795;
    public static int fa_microphone_slash_solid = 2131952796;
    public static int fa_microphone_solid = 2131952797;
    public static int fa_microscope_solid = 2131952798;
    public static int fa_minus_circle_solid = 2131952799;
    public static int fa_minus_solid = 2131952800;
    public static int fa_minus_square = 2131952801;
    public static int fa_minus_square_solid = 2131952802;
    public static int fa_mitten_solid = 2131952803;
    public static int fa_mobile = 2131952804;
    public static int fa_mobile_alt_solid = 2131952805;
    public static int fa_mobile_solid = 2131952806;
    public static int fa_money_bill_alt = 2131952807;
    public static int fa_money_bill_alt_solid = 2131952808;
    public static int fa_money_bill_solid = 2131952809;
    public static int fa_money_bill_wave_alt_solid = 2131952810;
    public static int fa_money_bill_wave_solid = 2131952811;
    public static int fa_money_check_alt_solid = 2131952812;
    public static int fa_money_check_solid = 2131952813;
    public static int fa_monument_solid = 2131952814;
    public static int fa_moon = 2131952815;
    public static int fa_moon_solid = 2131952816;
    public static int fa_mortar_pestle_solid = 2131952817;
    public static int fa_mosque_solid = 2131952818;
    public static int fa_motorcycle_solid = 2131952819;
    public static int fa_mountain_solid = 2131952820;
    public static int fa_mouse_pointer_solid = 2131952821;
    public static int fa_mug_hot_solid = 2131952822;
    public static int fa_music_solid = 2131952823;
    public static int fa_network_wired_solid = 2131952824;
    public static int fa_neuter_solid = 2131952825;
    public static int fa_newspaper = 2131952826;
    public static int fa_newspaper_solid = 2131952827;
    public static int fa_not_equal_solid = 2131952828;
    public static int fa_notes_medical_solid = 2131952829;
    public static int fa_object_group = 2131952830;
    public static int fa_object_group_solid = 2131952831;
    public static int fa_object_ungroup = 2131952832;
    public static int fa_object_ungroup_solid = 2131952833;
    public static int fa_oil_can_solid = 2131952834;
    public static int fa_om_solid = 2131952835;
    public static int fa_order_box_solid = 2131952836;
    public static int fa_otter_solid = 2131952837;
    public static int fa_outdent_solid = 2131952838;
    public static int fa_pager_solid = 2131952839;
    public static int fa_paint_brush_solid = 2131952840;
    public static int fa_paint_roller_solid = 2131952841;
    public static int fa_palette_solid = 2131952842;
    public static int fa_pallet_solid = 2131952843;
    public static int fa_paper_plane = 2131952844;
    public static int fa_paper_plane_solid = 2131952845;
    public static int fa_paperclip_solid = 2131952846;
    public static int fa_parachute_box_solid = 2131952847;
    public static int fa_paragraph_solid = 2131952848;
    public static int fa_parking_solid = 2131952849;
    public static int fa_passport_solid = 2131952850;
    public static int fa_pastafarianism_solid = 2131952851;
    public static int fa_paste_solid = 2131952852;
    public static int fa_pause_circle = 2131952853;
    public static int fa_pause_circle_solid = 2131952854;
    public static int fa_pause_solid = 2131952855;
    public static int fa_paw_solid = 2131952856;
    public static int fa_peace_solid = 2131952857;
    public static int fa_pen_alt_solid = 2131952858;
    public static int fa_pen_fancy_solid = 2131952859;
    public static int fa_pen_nib_solid = 2131952860;
    public static int fa_pen_solid = 2131952861;
    public static int fa_pen_square_solid = 2131952862;
    public static int fa_pencil_alt_solid = 2131952863;
    public static int fa_pencil_ruler_solid = 2131952864;
    public static int fa_people_carry_solid = 2131952865;
    public static int fa_pepper_hot_solid = 2131952866;
    public static int fa_percent_solid = 2131952867;
    public static int fa_percentage_solid = 2131952868;
    public static int fa_person_booth_solid = 2131952869;
    public static int fa_person_solid = 2131952870;
    public static int fa_phone_slash_solid = 2131952871;
    public static int fa_phone_solid = 2131952872;
    public static int fa_phone_square_solid = 2131952873;
    public static int fa_phone_volume_solid = 2131952874;
    public static int fa_piggy_bank_solid = 2131952875;
    public static int fa_pills_solid = 2131952876;
    public static int fa_pizza_slice_solid = 2131952877;
    public static int fa_place_of_worship_solid = 2131952878;
    public static int fa_plane_arrival_solid = 2131952879;
    public static int fa_plane_departure_solid = 2131952880;
    public static int fa_plane_solid = 2131952881;
    public static int fa_play_circle = 2131952882;
    public static int fa_play_circle_solid = 2131952883;
    public static int fa_play_solid = 2131952884;
    public static int fa_plug_solid = 2131952885;
    public static int fa_plus_circle_solid = 2131952886;
    public static int fa_plus_solid = 2131952887;
    public static int fa_plus_square = 2131952888;
    public static int fa_plus_square_solid = 2131952889;
    public static int fa_podcast_solid = 2131952890;
    public static int fa_poll_h_solid = 2131952891;
    public static int fa_poll_solid = 2131952892;
    public static int fa_poo_solid = 2131952893;
    public static int fa_poo_storm_solid = 2131952894;
    public static int fa_poop_solid = 2131952895;
    /**
     * fa_portal_exit and fa_purchased have no _solid counterpart. Their values still fall inside
     * the unbroken run, at 2131952896 and 2131952908.
     */
    public static int fa_portal_exit = 2131952896;
    public static int fa_portrait_solid = 2131952897;
    public static int fa_pound_sign_solid = 2131952898;
    public static int fa_power_off_solid = 2131952899;
    public static int fa_pray_solid = 2131952900;
    public static int fa_praying_hands_solid = 2131952901;
    public static int fa_prescription_bottle_alt_solid = 2131952902;
    public static int fa_prescription_bottle_solid = 2131952903;
    public static int fa_prescription_solid = 2131952904;
    public static int fa_print_solid = 2131952905;
    public static int fa_procedures_solid = 2131952906;
    public static int fa_project_diagram_solid = 2131952907;
    public static int fa_purchased = 2131952908;
    public static int fa_puzzle_piece_solid = 2131952909;
    public static int fa_qrcode_solid = 2131952910;
    public static int fa_question_circle = 2131952911;
    public static int fa_question_circle_solid = 2131952912;
    public static int fa_question_solid = 2131952913;
    public static int fa_quidditch_solid = 2131952914;
    public static int fa_quote_left_solid = 2131952915;
    public static int fa_quote_right_solid = 2131952916;
    public static int fa_quran_solid = 2131952917;
    public static int fa_radiation_alt_solid = 2131952918;
    public static int fa_radiation_solid = 2131952919;
    public static int fa_rainbow_solid = 2131952920;
    public static int fa_random_solid = 2131952921;
    public static int fa_receipt_solid = 2131952922;
    public static int fa_recycle_solid = 2131952923;
    public static int fa_redo_alt_solid = 2131952924;
    public static int fa_redo_solid = 2131952925;
    public static int fa_registered = 2131952926;
    public static int fa_registered_solid = 2131952927;
    public static int fa_reply_all_solid = 2131952928;
    public static int fa_reply_solid = 2131952929;
    public static int fa_republican_solid = 2131952930;
    /**
     * This is the last and highest value in the class. It leaves 2147483647 minus 2131952931, or
     * 15530716, below Integer.MAX_VALUE. So every value stays positive, and counting on by one
     * from here cannot overflow an int for over fifteen million more fields.
     */
    public static int fa_restroom_solid = 2131952931;
}
