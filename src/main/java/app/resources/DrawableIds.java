/*
 * Maps a fixed set of names to int values through public static fields, with no methods and no
 * logic; other code gets a value by naming a field, such as DrawableIds.ic_play. Every value is a
 * literal, from 2131230839 in the first field to 2131231817 in the last, and the values rise
 * strictly in declaration order, so no two fields share a value. The fields are static and not
 * final, so they are shared state: one assignment anywhere changes what every later read sees. The
 * literals are stored when the class is initialized, which the language does on the first read or
 * write of any of these fields.
 */
package app.resources;

/**
 * Abstract with no abstract members, so new DrawableIds() does not compile, yet no subclass is
 * needed because every member is static and reached through the class name. No constructor is
 * declared, so the compiler adds a public default one. A subclass in any package could still be
 * written, and it would share these same static fields rather than get copies of them.
 */
public abstract class DrawableIds {
    /**
     * Each value is a literal and is not derived from the line's position or from its neighbours,
     * so reordering lines changes nothing. The field is not final, so it is not a constant
     * expression. It cannot be a case label in a switch, and callers read it at run time instead
     * of having 2131230839 copied into their own code.
     */
    public static int action_bar_filter = 2131230839;
    public static int action_bar_refresh = 2131230840;
    public static int add_product = 2131230841;
    /**
     * No field in the class holds zero or a negative number, because the smallest is
     * action_bar_filter at 2131230839. Code that keeps 0 or -1 as a marker for no value therefore
     * cannot confuse that marker with any of these.
     */
    public static int app_download = 2131230842;
    public static int app_download_anim = 2131230843;
    public static int app_download_light = 2131230844;
    public static int arrow = 2131230845;
    public static int arrow_down = 2131230846;
    public static int arrow_down1 = 2131230847;
    public static int arrow_up = 2131230848;
    public static int audio_cover = 2131230849;

    /**
     * The count jumps here: audio_cover is 2131230849 and back_15_selector is 2131230852, so
     * 2131230850 and 2131230851 belong to no field in this class. A lookup from value to name, for
     * example one that scans these fields, finds nothing for such skipped values and has to handle
     * that result.
     */
    public static int back_15_selector = 2131230852;
    public static int backward_15sec = 2131230853;
    public static int backward_15sec_normal = 2131230854;
    public static int backward_15sec_press = 2131230855;

    /**
     * Blank lines do not mark skips in the numbering. badge_circle_bg at 2131230856 follows
     * backward_15sec_press at 2131230855 directly, and big_play after the next blank line is
     * 2131230866, one above bg_tv.
     */
    public static int badge_circle_bg = 2131230856;
    public static int bg_book = 2131230857;
    public static int bg_btn_cirlce_gray = 2131230858;
    public static int bg_btn_cirlce_white = 2131230859;
    public static int bg_dialog = 2131230860;
    public static int bg_green_right_border = 2131230861;
    public static int bg_movie = 2131230862;
    public static int bg_music = 2131230863;
    public static int bg_notification_dialog = 2131230864;
    public static int bg_tv = 2131230865;

    /**
     * big_play here at 2131230866 and ic_big_play further down at 2131231111 are separate fields
     * with unrelated values. Similar names share nothing, so changing one leaves the other as it
     * was.
     */
    public static int big_play = 2131230866;

    public static int book_placeholder = 2131230867;
    public static int book_shadow = 2131230868;
    public static int bookmark_select = 2131230869;
    public static int bookshot_watermark = 2131230870;
    public static int bottom_left_lend_circle = 2131230871;
    public static int bottom_left_rounded = 2131230872;
    public static int bottom_right_rounded = 2131230873;
    public static int bottom_shade_1_min = 2131230874;
    public static int bottom_sheet_bg = 2131230875;
    public static int bottom_title_border = 2131230876;
    public static int bow = 2131230877;
    public static int bow_new = 2131230878;
    public static int bow_tie = 2131230879;

    /**
     * Eight values, 2131230880 to 2131230887, have no field between bow_tie at 2131230879 and
     * camera_crop_height at 2131230888. Nothing in the class checks that values stay distinct or
     * ascending, so a new field needs a literal checked against its neighbours by hand. A value
     * from this gap, placed between these two lines, keeps both properties.
     */
    public static int camera_crop_height = 2131230888;
    public static int camera_crop_width = 2131230889;
    public static int cancel = 2131230890;
    public static int card_view_bg = 2131230891;
    public static int circle = 2131230892;
    public static int circle_border = 2131230893;
    public static int circle_cross = 2131230894;
    public static int cloud_sync = 2131230895;

    /**
     * Nineteen values, 2131230896 through 2131230914, lie unused between cloud_sync at 2131230895
     * and content_rating_bar at 2131230915. The nineteen fields from here to
     * custom_tab_indicator_unselected_pressed then take 2131230915 to 2131230933 one by one.
     */
    public static int content_rating_bar = 2131230915;
    public static int content_rating_bar_larg = 2131230916;
    public static int content_rating_bar_medium = 2131230917;
    public static int content_rating_bar_small = 2131230918;
    public static int corners = 2131230919;
    public static int coversite = 2131230920;
    public static int cross = 2131230921;
    public static int cross_blue = 2131230922;
    public static int cross_blue_normal = 2131230923;
    public static int cross_blue_press = 2131230924;
    public static int cross_normal = 2131230925;
    public static int cross_press = 2131230926;
    public static int custom_drawable_checkbox = 2131230927;
    public static int custom_tab_indicator = 2131230928;
    public static int custom_tab_indicator_divider = 2131230929;
    public static int custom_tab_indicator_selected = 2131230930;
    public static int custom_tab_indicator_selected_pressed = 2131230931;
    public static int custom_tab_indicator_unselected = 2131230932;
    public static int custom_tab_indicator_unselected_pressed = 2131230933;

    public static int delete = 2131230934;
    public static int delete_normal = 2131230935;
    public static int delete_press = 2131230936;
    /**
     * director at 2131230942 is six above delete_press at 2131230936, so the five values
     * 2131230937 to 2131230941 are unnamed. From here the run goes on without a break through
     * edt_dialog at 2131230951.
     */
    public static int director = 2131230942;
    public static int discount_label = 2131230943;
    public static int divider_bottom = 2131230944;
    public static int divider_top = 2131230945;
    public static int dots_selector = 2131230946;
    public static int download_progress_bar_horizontal = 2131230947;

    public static int edit = 2131230948;
    public static int edit_normal = 2131230949;
    public static int edit_press = 2131230950;
    public static int edt_dialog = 2131230951;
    /**
     * The widest skip in the class falls here: the 82 values 2131230952 to 2131231033 between
     * edt_dialog and faratar_logo_gray have no field. A value therefore cannot be turned into a
     * position by subtraction. faratar_logo_gray is the 80th field, yet its value is 195 above the
     * first field's 2131230839, not 79.
     */
    public static int faratar_logo_gray = 2131231034;
    public static int faratar_logo_green = 2131231035;
    public static int faratar_logo_red = 2131231036;
    public static int filled_circle = 2131231037;
    public static int floating_bg = 2131231038;
    public static int folder = 2131231039;
    public static int footnote_pointer_left = 2131231040;
    public static int footnote_pointer_right = 2131231041;
    public static int forward_15_selector = 2131231042;
    public static int forward_15sec = 2131231043;
    public static int forward_15sec_normal = 2131231044;
    public static int forward_15sec_press = 2131231045;
    public static int free = 2131231046;

    /**
     * gift_card at 2131231047 continues straight from free at 2131231046, so the run that began at
     * faratar_logo_gray covers 18 fields up to go_to_shop at 2131231051.
     */
    public static int gift_card = 2131231047;
    public static int gift_clipart = 2131231048;
    public static int giftcard_rotate = 2131231049;
    public static int go_green_dark = 2131231050;
    public static int go_to_shop = 2131231051;
    /**
     * goto_circle at 2131231054 is three above go_to_shop at 2131231051, leaving 2131231052 and
     * 2131231053 unused. From here the values climb by one per field through group_shadow,
     * handle_down and horizontal_ribbon to ic_actor at 2131231070.
     */
    public static int goto_circle = 2131231054;
    public static int goto_line = 2131231055;
    public static int gray_disable_seek = 2131231056;
    public static int gray_navigation_seek_bar_horizontal = 2131231057;
    public static int gray_normal_seek = 2131231058;
    public static int gray_pressed_seek = 2131231059;
    public static int gray_scrubber_control = 2131231060;
    public static int gray_scrubber_primary_holo = 2131231061;
    public static int gray_scrubber_secondary_holo = 2131231062;
    public static int gray_scrubber_track_holo_light = 2131231063;
    public static int group_shadow = 2131231064;

    public static int handle_down = 2131231065;
    public static int handle_up = 2131231066;
    public static int header = 2131231067;
    public static int hint_bg = 2131231068;
    public static int horizontal_ribbon = 2131231069;

    /**
     * ic_actor to ic_archives_selected fill 2131231070 to 2131231083 without a skip. These are
     * plain static fields, so a caller that copied ic_actor into its own variable keeps that copy
     * even if the field is later reassigned. Only fresh reads through the class name see the new
     * value.
     */
    public static int ic_actor = 2131231070;
    public static int ic_add_note = 2131231071;
    public static int ic_add_note_blue = 2131231072;
    public static int ic_add_note_selected = 2131231073;
    public static int ic_add_shelf_blue = 2131231074;
    public static int ic_add_to_bascket = 2131231075;
    public static int ic_affiliate = 2131231076;
    public static int ic_age = 2131231077;
    public static int ic_annotation = 2131231078;
    public static int ic_annotation_disabled = 2131231079;
    public static int ic_annotation_pressed = 2131231080;
    public static int ic_annotation_selected = 2131231081;
    public static int ic_archives = 2131231082;
    public static int ic_archives_selected = 2131231083;

    /**
     * ic_audio_book at 2131231087 is four above ic_archives_selected at 2131231083, so 2131231084,
     * 2131231085 and 2131231086 are absent from the class.
     */
    public static int ic_audio_book = 2131231087;
    public static int ic_audio_book_label = 2131231088;
    public static int ic_auto_scroll = 2131231089;
    public static int ic_auto_scroll_gray = 2131231090;
    public static int ic_auto_scroll_red = 2131231091;
    public static int ic_avatar = 2131231092;
    public static int ic_avatar_selected = 2131231093;
    public static int ic_avatar_unknown = 2131231094;

    public static int ic_back = 2131231095;
    public static int ic_back_15 = 2131231096;
    public static int ic_back_15_disabled = 2131231097;
    public static int ic_back_15_pressed = 2131231098;
    public static int ic_back_15_selected = 2131231099;
    public static int ic_back_gray = 2131231100;
    /**
     * ic_back_track at 2131231101 and ic_back_track1 at 2131231102 are adjacent, while
     * ic_back_track_disabled at 2131231106 comes after all four ic_back_track1 entries. The values
     * give no grouping by name stem, so code must not assume that fields with a shared prefix have
     * neighbouring values.
     */
    public static int ic_back_track = 2131231101;
    public static int ic_back_track1 = 2131231102;
    public static int ic_back_track1_disabled = 2131231103;
    public static int ic_back_track1_pressed = 2131231104;
    public static int ic_back_track1_selected = 2131231105;
    public static int ic_back_track_disabled = 2131231106;
    public static int ic_back_track_pressed = 2131231107;
    public static int ic_back_track_selected = 2131231108;
    public static int ic_back_white = 2131231109;
    public static int ic_bale = 2131231110;
    public static int ic_big_play = 2131231111;

    /**
     * ic_book through ic_buy take 2131231112 to 2131231127, sixteen values in a row. This extends
     * the stretch that began at ic_audio_book, 2131231087, to 41 fields.
     */
    public static int ic_book = 2131231112;
    public static int ic_book1 = 2131231113;
    public static int ic_book_code = 2131231114;
    public static int ic_book_code_blue = 2131231115;
    public static int ic_book_mark = 2131231116;
    public static int ic_book_selected = 2131231117;
    public static int ic_book_shelf = 2131231118;
    public static int ic_bookmark_dark = 2131231119;
    public static int ic_bookmark_light = 2131231120;
    public static int ic_bookmark_red = 2131231121;
    public static int ic_bookshot = 2131231122;
    public static int ic_bookshot_disabled = 2131231123;
    public static int ic_bookshot_pressed = 2131231124;
    public static int ic_bookshot_selected = 2131231125;
    public static int ic_brain = 2131231126;
    public static int ic_buy = 2131231127;
    /**
     * ic_camera at 2131231134 follows ic_buy at 2131231127 on the very next line. The skip of
     * 2131231128 to 2131231133 therefore sits inside a block with no blank line to show it, so the
     * layout of the file is no guide to which values are free.
     */
    public static int ic_camera = 2131231134;
    public static int ic_cell_phone = 2131231135;
    public static int ic_charge_card = 2131231136;
    public static int ic_check_mark = 2131231137;
    public static int ic_check_mark_green = 2131231138;
    public static int ic_check_off = 2131231139;
    public static int ic_check_on = 2131231140;
    public static int ic_checkbox_checked = 2131231141;
    public static int ic_checkbox_unchecked = 2131231142;
    public static int ic_cinema = 2131231143;

    public static int ic_circle_cross = 2131231144;
    public static int ic_circle_cross_disabled = 2131231145;
    public static int ic_circle_cross_gray = 2131231146;
    public static int ic_circle_cross_pressed = 2131231147;
    public static int ic_circle_cross_selected = 2131231148;
    public static int ic_circle_up = 2131231149;
    public static int ic_circle_up_disabled = 2131231150;
    public static int ic_circle_up_pressed = 2131231151;
    public static int ic_circle_up_selected = 2131231152;
    public static int ic_circular_play = 2131231153;

    /**
     * ic_cloc_blue at 2131231155 leaves 2131231154 unused after ic_circular_play at 2131231153.
     * Two lines on, ic_cloud at 2131231159 leaves 2131231157 and 2131231158 unused after
     * ic_cloc_gery at 2131231156.
     */
    public static int ic_cloc_blue = 2131231155;
    public static int ic_cloc_gery = 2131231156;
    public static int ic_cloud = 2131231159;
    public static int ic_cloud_disconnect = 2131231160;
    public static int ic_cloud_gray_lite = 2131231161;
    public static int ic_comment = 2131231162;
    public static int ic_comment_alternate = 2131231163;
    public static int ic_comment_alternate_selected = 2131231164;
    public static int ic_comment_disabled = 2131231165;
    public static int ic_comment_pressed = 2131231166;
    public static int ic_comment_selected = 2131231167;
    public static int ic_connections = 2131231168;
    public static int ic_connections_selected = 2131231169;
    public static int ic_contact_us = 2131231170;
    public static int ic_copy = 2131231171;
    public static int ic_copy_selected = 2131231172;
    public static int ic_credit_card_blue = 2131231173;
    public static int ic_credit_card_white = 2131231174;
    public static int ic_crop_black_24dp = 2131231175;
    public static int ic_cross = 2131231176;
    public static int ic_cross_app_color = 2131231177;
    public static int ic_cross_red = 2131231178;

    /**
     * From ic_daymode at 2131231179 to ic_full_screen_selected at 2131231220 the values rise by
     * one per field across three blank-separated groups. That is 42 fields in all, so no value in
     * that span is free.
     */
    public static int ic_daymode = 2131231179;
    public static int ic_daymode_disabled = 2131231180;
    public static int ic_daymode_pressed = 2131231181;
    public static int ic_daymode_selected = 2131231182;
    public static int ic_delete_black_18dp = 2131231183;
    public static int ic_director = 2131231184;
    public static int ic_document_pen = 2131231185;
    public static int ic_dots = 2131231186;
    public static int ic_dots_disabled = 2131231187;
    public static int ic_dots_pressed = 2131231188;
    public static int ic_dots_selected = 2131231189;
    public static int ic_download = 2131231190;
    public static int ic_download_selected = 2131231191;

    public static int ic_earth = 2131231192;
    public static int ic_eitaa = 2131231193;
    public static int ic_email_new_blue = 2131231194;
    public static int ic_empty = 2131231195;
    public static int ic_envelope = 2131231196;
    public static int ic_envelope_open = 2131231197;
    public static int ic_exit_acount = 2131231198;

    public static int ic_faraketab = 2131231199;
    public static int ic_faraketab_green = 2131231200;
    public static int ic_faraketab_litle = 2131231201;
    public static int ic_fast_backward_lite = 2131231202;
    public static int ic_file = 2131231203;
    public static int ic_filters = 2131231204;
    public static int ic_floating = 2131231205;
    public static int ic_floating_disabled = 2131231206;
    public static int ic_floating_pressed = 2131231207;
    public static int ic_floating_selected = 2131231208;
    public static int ic_font = 2131231209;
    public static int ic_font_mines = 2131231210;
    public static int ic_font_plus = 2131231211;
    public static int ic_forward_15 = 2131231212;
    public static int ic_forward_15_disabled = 2131231213;
    public static int ic_forward_15_pressed = 2131231214;
    public static int ic_forward_15_selected = 2131231215;
    public static int ic_full_crop = 2131231216;
    public static int ic_full_screen = 2131231217;
    public static int ic_full_screen_disabled = 2131231218;
    public static int ic_full_screen_pressed = 2131231219;
    public static int ic_full_screen_selected = 2131231220;

    public static int ic_gift = 2131231221;
    public static int ic_google_logo = 2131231222;
    public static int ic_google_logo_pressed = 2131231223;

    public static int ic_high_lite_blue = 2131231224;
    public static int ic_highlight = 2131231225;
    public static int ic_highlight_selected = 2131231226;
    public static int ic_home = 2131231227;
    public static int ic_home_selected = 2131231228;

    public static int ic_info = 2131231229;
    public static int ic_info_about = 2131231230;
    public static int ic_info_selected = 2131231231;
    public static int ic_instagram = 2131231232;
    /**
     * ic_keyboard_right_arrow_button at 2131231234 is two above ic_instagram at 2131231232,
     * leaving 2131231233 without a field.
     */
    public static int ic_keyboard_right_arrow_button = 2131231234;
    public static int ic_keyboard_right_arrow_button_gray_lite = 2131231235;
    public static int ic_keyboard_right_arrow_button_withe = 2131231236;

    /**
     * The seventeen fields from ic_lamp to ic_lamp_selected take 2131231237 to 2131231253 in turn,
     * and ic_language follows at 2131231254. No value in that stretch is free; the nearest unused
     * ones are 2131231233 below and 2131231264 above.
     */
    public static int ic_lamp = 2131231237;
    public static int ic_lamp_disabled = 2131231238;
    public static int ic_lamp_gray = 2131231239;
    public static int ic_lamp_no_control = 2131231240;
    public static int ic_lamp_no_control_disabled = 2131231241;
    public static int ic_lamp_no_control_pressed = 2131231242;
    public static int ic_lamp_no_control_selected = 2131231243;
    public static int ic_lamp_off = 2131231244;
    public static int ic_lamp_off_disabled = 2131231245;
    public static int ic_lamp_off_pressed = 2131231246;
    public static int ic_lamp_off_selected = 2131231247;
    public static int ic_lamp_on = 2131231248;
    public static int ic_lamp_on_disabled = 2131231249;
    public static int ic_lamp_on_pressed = 2131231250;
    public static int ic_lamp_on_selected = 2131231251;
    public static int ic_lamp_pressed = 2131231252;
    public static int ic_lamp_selected = 2131231253;
    public static int ic_language = 2131231254;
    public static int ic_launcher_foreground = 2131231255;
    public static int ic_launcher_foreground_gray = 2131231256;
    public static int ic_launcher_foreground_gray_dark = 2131231257;
    public static int ic_lecture = 2131231258;
    public static int ic_library = 2131231259;
    public static int ic_library_selected = 2131231260;
    public static int ic_logo = 2131231261;
    public static int ic_logo_large = 2131231262;
    public static int ic_logo_splash = 2131231263;

    /**
     * ic_magnifier at 2131231267 follows ic_logo_splash at 2131231263, and the three values
     * 2131231264 to 2131231266 between them have no field.
     */
    public static int ic_magnifier = 2131231267;
    public static int ic_magnifier_disabled = 2131231268;
    public static int ic_magnifier_pressed = 2131231269;
    public static int ic_magnifier_selected = 2131231270;
    public static int ic_magnifying_glass = 2131231271;
    public static int ic_magnifying_glass_gery = 2131231272;
    public static int ic_mail = 2131231273;
    public static int ic_melody = 2131231274;
    public static int ic_menu_gery = 2131231275;
    public static int ic_microphone = 2131231276;
    public static int ic_minimize_screen = 2131231277;
    public static int ic_minimize_screen_disabled = 2131231278;
    public static int ic_minimize_screen_pressed = 2131231279;
    public static int ic_minimize_screen_selected = 2131231280;
    public static int ic_minus = 2131231281;
    public static int ic_move = 2131231282;
    /**
     * ic_multimedia at 2131231287 is five above ic_move at 2131231282, so 2131231283 through
     * 2131231286 are unnamed. From here every value is taken up to ic_save at 2131231367, 81
     * fields without a skip.
     */
    public static int ic_multimedia = 2131231287;
    public static int ic_music = 2131231288;
    public static int ic_music_selected = 2131231289;
    public static int ic_mute = 2131231290;
    public static int ic_mute_disabled = 2131231291;
    public static int ic_mute_pressed = 2131231292;
    public static int ic_mute_selected = 2131231293;

    public static int ic_new_avatar_blue = 2131231294;
    public static int ic_new_book_blue = 2131231295;
    public static int ic_new_book_gray_lite = 2131231296;
    public static int ic_new_movie = 2131231297;
    public static int ic_new_movie_gray_lite = 2131231298;
    public static int ic_new_movie_selected = 2131231299;
    public static int ic_new_movie_tab_selected = 2131231300;
    public static int ic_new_movie_tab_unselected = 2131231301;
    public static int ic_new_music_gray_lite = 2131231302;
    public static int ic_new_music_tab_selected = 2131231303;
    public static int ic_new_music_tab_unselected = 2131231304;
    public static int ic_new_photo_tab_selected = 2131231305;
    public static int ic_new_photo_tab_unselected = 2131231306;
    public static int ic_next = 2131231307;
    public static int ic_next_track = 2131231308;
    public static int ic_next_track1 = 2131231309;
    public static int ic_next_track1_disabled = 2131231310;
    public static int ic_next_track1_gray = 2131231311;
    public static int ic_next_track1_pressed = 2131231312;
    public static int ic_next_track1_selected = 2131231313;
    public static int ic_next_track_disabled = 2131231314;
    public static int ic_next_track_pressed = 2131231315;
    public static int ic_next_track_selected = 2131231316;
    public static int ic_night_mode_gray = 2131231317;
    public static int ic_nightmode = 2131231318;
    public static int ic_nightmode_disabled = 2131231319;
    public static int ic_nightmode_pressed = 2131231320;
    public static int ic_nightmode_selected = 2131231321;
    public static int ic_noti = 2131231322;
    public static int ic_notification = 2131231323;

    public static int ic_offline = 2131231324;
    public static int ic_order = 2131231325;
    public static int ic_order_trace = 2131231326;
    public static int ic_order_trace_gray = 2131231327;
    public static int ic_order_trace_menu = 2131231328;

    public static int ic_pause = 2131231329;
    public static int ic_pause_disabled = 2131231330;
    public static int ic_pause_pressed = 2131231331;
    public static int ic_pause_recording = 2131231332;
    public static int ic_pause_selected = 2131231333;
    public static int ic_pen = 2131231334;
    public static int ic_pen_blue = 2131231335;
    public static int ic_photo_camera_white = 2131231336;
    public static int ic_place_holder_transparent = 2131231337;
    public static int ic_place_holder_white = 2131231338;
    public static int ic_play = 2131231339;
    public static int ic_play_arrow_withe = 2131231340;
    public static int ic_play_disabled = 2131231341;
    public static int ic_play_pressed = 2131231342;
    public static int ic_play_selected = 2131231343;
    public static int ic_plus = 2131231344;
    public static int ic_plus_blue = 2131231345;

    public static int ic_radio_tv = 2131231346;
    public static int ic_rate = 2131231347;
    public static int ic_rating_none = 2131231348;
    public static int ic_record = 2131231349;
    public static int ic_refresh = 2131231350;
    public static int ic_reload_recorded_audio = 2131231351;
    public static int ic_remove_blue = 2131231352;
    public static int ic_remove_category = 2131231353;
    public static int ic_remove_from_shelf = 2131231354;
    public static int ic_remove_red = 2131231355;
    public static int ic_remove_trash = 2131231356;
    public static int ic_remove_trash_gray = 2131231357;
    public static int ic_remove_trash_selected = 2131231358;
    public static int ic_remove_trash_white = 2131231359;
    public static int ic_remove_white = 2131231360;
    public static int ic_reply_circle = 2131231361;
    public static int ic_revenue = 2131231362;
    public static int ic_revenue_solid = 2131231363;
    public static int ic_revers_cover = 2131231364;
    public static int ic_rotate = 2131231365;
    public static int ic_rotate_right_black_18dp = 2131231366;

    public static int ic_save = 2131231367;

    /**
     * ic_send_comment at 2131231369 leaves 2131231368 unused after ic_save. It starts a second
     * unbroken stretch that runs 78 fields to imgzoom at 2131231446.
     */
    public static int ic_send_comment = 2131231369;
    public static int ic_send_comment_pink = 2131231370;
    public static int ic_send_comment_white = 2131231371;
    public static int ic_settings = 2131231372;
    public static int ic_settings_disabled = 2131231373;
    public static int ic_settings_gery = 2131231374;
    public static int ic_settings_pressed = 2131231375;
    public static int ic_settings_selected = 2131231376;
    public static int ic_shopping_bag_gery = 2131231377;
    public static int ic_sound = 2131231378;
    public static int ic_sound_disabled = 2131231379;
    public static int ic_sound_min = 2131231380;
    public static int ic_sound_min_disabled = 2131231381;
    public static int ic_sound_min_pressed = 2131231382;
    public static int ic_sound_min_selected = 2131231383;
    public static int ic_sound_plus = 2131231384;
    public static int ic_sound_plus_disabled = 2131231385;
    public static int ic_sound_plus_pressed = 2131231386;
    public static int ic_sound_plus_selected = 2131231387;
    public static int ic_sound_pressed = 2131231388;
    public static int ic_sound_selected = 2131231389;
    public static int ic_splash_faraketab = 2131231390;
    public static int ic_splash_faraketab_green = 2131231391;
    public static int ic_star_man = 2131231392;
    public static int ic_star_rating = 2131231393;
    public static int ic_star_rating_green = 2131231394;
    public static int ic_stars = 2131231395;
    public static int ic_stop_recording = 2131231396;
    public static int ic_stop_square = 2131231397;
    public static int ic_subject = 2131231398;
    public static int ic_subject_selected = 2131231399;

    /**
     * The ten fields whose names start with ic_tag take 2131231400 to 2131231409. Comparisons
     * against fields work by value with ==, so two fields can be told apart only because their
     * literals differ, which holds for every pair in this class.
     */
    public static int ic_tag = 2131231400;
    public static int ic_tag_done = 2131231401;
    public static int ic_tag_gery = 2131231402;
    public static int ic_tag_plus = 2131231403;
    public static int ic_tag_short = 2131231404;
    public static int ic_tag_short_alternate = 2131231405;
    public static int ic_tag_short_alternate_selected = 2131231406;
    public static int ic_tag_short_disabled = 2131231407;
    public static int ic_tag_short_pressed = 2131231408;
    public static int ic_tag_short_selected = 2131231409;
    public static int ic_target = 2131231410;
    public static int ic_target_disabled = 2131231411;
    public static int ic_target_pressed = 2131231412;
    public static int ic_target_selected = 2131231413;
    public static int ic_telegram = 2131231414;
    public static int ic_telephone = 2131231415;
    public static int ic_telephone_green = 2131231416;
    public static int ic_text_book = 2131231417;
    public static int ic_text_edit = 2131231418;
    public static int ic_three_dots_gery = 2131231419;
    public static int ic_three_dots_selected = 2131231420;
    public static int ic_times = 2131231421;
    public static int ic_toc = 2131231422;
    public static int ic_toc_alternate = 2131231423;
    public static int ic_toc_alternate_selected = 2131231424;
    public static int ic_toc_disabled = 2131231425;
    public static int ic_toc_empty_image = 2131231426;
    public static int ic_toc_pressed = 2131231427;
    public static int ic_toc_selected = 2131231428;
    public static int ic_translate = 2131231429;
    public static int ic_translate_selected = 2131231430;
    public static int ic_trash_box_red = 2131231431;
    public static int ic_type = 2131231432;

    public static int ic_untarget = 2131231433;
    public static int ic_untarget_disabled = 2131231434;
    public static int ic_untarget_pressed = 2131231435;
    public static int ic_untarget_selected = 2131231436;
    public static int ic_up_arrow = 2131231437;
    public static int ic_usb = 2131231438;

    public static int ic_video_play = 2131231439;
    public static int ic_view = 2131231440;
    public static int ic_visibility_black_18dp = 2131231441;
    public static int ic_visibility_off_black_18dp = 2131231442;
    public static int ic_whatsapp = 2131231443;

    public static int icons_person = 2131231444;
    public static int image_viewer_bg = 2131231445;
    public static int imgzoom = 2131231446;
    /**
     * indicator_autocrop at 2131231448 leaves 2131231447 unused after imgzoom at 2131231446,
     * ending the 78-field stretch that began at ic_send_comment. kadr continues at 2131231449.
     */
    public static int indicator_autocrop = 2131231448;

    public static int kadr = 2131231449;

    public static int lamp_on_selector = 2131231450;
    public static int left_lend_circle = 2131231451;
    public static int left_skim_circle = 2131231452;
    public static int load_48_1 = 2131231453;
    public static int load_48_2 = 2131231454;
    public static int load_48_3 = 2131231455;
    public static int loading = 2131231456;
    public static int loading_48 = 2131231457;
    public static int loading_animate = 2131231458;

    /**
     * marker2 at 2131231470 is twelve above loading_animate at 2131231458, so the eleven values
     * 2131231459 to 2131231469 have no field. menu_bars on the next line skips ten more,
     * 2131231471 to 2131231480.
     */
    public static int marker2 = 2131231470;
    public static int menu_bars = 2131231481;
    public static int more = 2131231482;
    public static int more_normal = 2131231483;
    public static int more_press = 2131231484;
    public static int movie_bg = 2131231485;

    /**
     * normal_seekbar_thumb at 2131231524 follows movie_bg at 2131231485. The 38 values 2131231486
     * to 2131231523 between them form the second widest skip in the class, after the 82 before
     * faratar_logo_gray.
     */
    public static int normal_seekbar_thumb = 2131231524;
    public static int normal_seekbar_thumb_disabled = 2131231525;
    public static int normal_seekbar_thumb_pressed = 2131231526;
    public static int note = 2131231527;
    public static int note_pointer_left = 2131231528;
    public static int note_pointer_right = 2131231529;
    /**
     * notification_bell_icon at 2131231531 leaves 2131231530 unused after note_pointer_right at
     * 2131231529.
     */
    public static int notification_bell_icon = 2131231531;

    /**
     * off at 2131231544 is thirteen above notification_bell_icon, so 2131231532 to 2131231543 are
     * unnamed. From here every value is taken up to shape_bottom_sheet at 2131231701: 158 fields
     * in a row across the pause, quick_, rate_, ripple_, selector_, shadow_ and shape_ entries,
     * the longest unbroken stretch in the class.
     */
    public static int off = 2131231544;
    public static int oval_ripple_effect = 2131231545;

    public static int pause = 2131231546;
    public static int pause_normal = 2131231547;
    public static int pause_press = 2131231548;
    public static int pencil_tool_icon = 2131231549;
    public static int play = 2131231550;
    public static int play_normal = 2131231551;
    public static int play_press = 2131231552;
    public static int progrees_bar_circular = 2131231553;

    public static int quick_backward = 2131231554;
    public static int quick_backward_new = 2131231555;
    public static int quick_backward_normal = 2131231556;
    public static int quick_backward_press = 2131231557;
    public static int quick_forward = 2131231558;
    public static int quick_forward_new = 2131231559;
    public static int quick_forward_normal = 2131231560;
    public static int quick_forward_press = 2131231561;

    public static int rate_fill = 2131231562;
    public static int rate_filled = 2131231563;
    public static int rate_outlined = 2131231564;
    public static int read = 2131231565;
    public static int read_book_progress_bar_horizontal = 2131231566;
    public static int right_skim_circle = 2131231567;
    public static int ripple = 2131231568;
    public static int ripple_app_color_bg = 2131231569;
    public static int ripple_effect = 2131231570;
    public static int ripple_effect_curve = 2131231571;
    public static int ripple_gray = 2131231572;
    public static int ripple_gray_app_color_bg = 2131231573;
    public static int ripple_gray_bg = 2131231574;
    public static int ripple_gray_dark_bg = 2131231575;
    public static int ripple_gray_white_bg = 2131231576;
    public static int ripple_red_bg = 2131231577;

    public static int scroll_bar_shape = 2131231578;
    public static int search_box = 2131231579;
    public static int seekbar_progress_drawable = 2131231580;
    public static int seekbar_progress_filled_drawable = 2131231581;
    public static int seekbar_thumb = 2131231582;
    /**
     * The selector_ fields from selector_action at 2131231583 to selector_white_item_pressed at
     * 2131231670 take 88 consecutive values. A test or setup step that reassigns one of them
     * changes it for all code using this class in the same class loader. The change lasts until
     * something assigns the field again, so such a step has to restore the literal shown here.
     */
    public static int selector_action = 2131231583;
    public static int selector_add_note = 2131231584;
    public static int selector_annotation = 2131231585;
    public static int selector_annotation_alternate = 2131231586;
    public static int selector_auto_scroll = 2131231587;
    public static int selector_back = 2131231588;
    public static int selector_background_dashboard_add = 2131231589;
    public static int selector_background_dashboard_library = 2131231590;
    public static int selector_background_dashboard_store = 2131231591;
    public static int selector_background_dashboard_support = 2131231592;
    public static int selector_blue_button = 2131231593;
    public static int selector_bookmark = 2131231594;
    public static int selector_bookshot = 2131231595;
    public static int selector_btn_primery = 2131231596;
    public static int selector_btn_secendry = 2131231597;
    public static int selector_check_box = 2131231598;
    public static int selector_circle_button = 2131231599;
    public static int selector_circle_cross = 2131231600;
    public static int selector_circle_up = 2131231601;
    public static int selector_color_blue_button_normal = 2131231602;
    public static int selector_color_blue_button_pressed = 2131231603;
    public static int selector_color_blue_dark_button_normal = 2131231604;
    public static int selector_color_blue_dark_button_pressed = 2131231605;
    public static int selector_color_blue_light_button_normal = 2131231606;
    public static int selector_color_blue_light_button_pressed = 2131231607;
    public static int selector_color_dashboard_add_pressed = 2131231608;
    public static int selector_color_dashboard_library_pressed = 2131231609;
    public static int selector_color_dashboard_store_pressed = 2131231610;
    public static int selector_color_dashboard_support_pressed = 2131231611;
    public static int selector_color_disable = 2131231612;
    public static int selector_color_fog_dark_item_pressed = 2131231613;
    public static int selector_color_fog_item_normal = 2131231614;
    public static int selector_color_fog_item_pressed = 2131231615;
    public static int selector_color_gray_dark_button_normal = 2131231616;
    public static int selector_color_gray_dark_button_pressed = 2131231617;
    public static int selector_color_green_button_normal = 2131231618;
    public static int selector_color_green_button_pressed = 2131231619;
    public static int selector_color_green_disable = 2131231620;
    public static int selector_color_item = 2131231621;
    public static int selector_color_read_page_item_normal = 2131231622;
    public static int selector_color_red_normal = 2131231623;
    public static int selector_color_red_pressed = 2131231624;
    public static int selector_color_transparent = 2131231625;
    public static int selector_comment = 2131231626;
    public static int selector_comment_alternate = 2131231627;
    public static int selector_copy = 2131231628;
    public static int selector_daymode = 2131231629;
    public static int selector_display_password = 2131231630;
    public static int selector_dots = 2131231631;
    public static int selector_floating = 2131231632;
    public static int selector_fog_dark_item = 2131231633;
    public static int selector_full_screen = 2131231634;
    public static int selector_google_logo = 2131231635;
    public static int selector_gray_dark_button = 2131231636;
    public static int selector_green_button = 2131231637;
    public static int selector_highlight = 2131231638;
    public static int selector_info = 2131231639;
    public static int selector_lamp = 2131231640;
    public static int selector_lamp_no_control = 2131231641;
    public static int selector_lamp_off = 2131231642;
    public static int selector_list = 2131231643;
    public static int selector_minimize = 2131231644;
    public static int selector_mute = 2131231645;

    public static int selector_next = 2131231646;
    public static int selector_nigthmode = 2131231647;
    public static int selector_pause = 2131231648;
    public static int selector_play = 2131231649;
    public static int selector_player_tag = 2131231650;
    public static int selector_radio_button = 2131231651;
    public static int selector_read_page_item = 2131231652;
    public static int selector_red = 2131231653;
    public static int selector_rounded = 2131231654;
    public static int selector_search = 2131231655;
    public static int selector_search_tab = 2131231656;
    public static int selector_settings = 2131231657;
    public static int selector_shadow = 2131231658;
    public static int selector_sound = 2131231659;
    public static int selector_sound_min = 2131231660;
    public static int selector_sound_plus = 2131231661;
    public static int selector_tag_alternate = 2131231662;
    public static int selector_target = 2131231663;
    public static int selector_toc = 2131231664;
    public static int selector_toc_alternate = 2131231665;
    public static int selector_translate = 2131231666;
    public static int selector_untarget = 2131231667;
    public static int selector_white_item = 2131231668;
    public static int selector_white_item_normal = 2131231669;
    public static int selector_white_item_pressed = 2131231670;
    public static int separator_ = 2131231671;
    public static int shadow_big_button_normal = 2131231672;
    public static int shadow_big_button_pressed = 2131231673;
    public static int shadow_big_white_button_normal = 2131231674;
    public static int shadow_big_white_button_pressed = 2131231675;
    public static int shadow_box = 2131231676;
    public static int shadow_box_fill = 2131231677;
    public static int shadow_button_normal = 2131231678;
    public static int shadow_button_pressed = 2131231679;
    public static int shadow_dialog = 2131231680;
    public static int shadow_dialog_title = 2131231681;
    public static int shadow_dialog_title_blue = 2131231682;
    public static int shadow_dialog_title_gary = 2131231683;
    public static int shadow_dialog_title_green = 2131231684;
    public static int shadow_dialog_title_perple = 2131231685;
    public static int shadow_dialog_title_red = 2131231686;
    public static int shadow_dialog_title_yellow = 2131231687;
    public static int shadow_image = 2131231688;
    public static int shadow_search = 2131231689;
    public static int shadow_search_box = 2131231690;
    public static int shadow_search_selected = 2131231691;
    public static int shadow_tab_comment = 2131231692;
    public static int shadow_tab_menu = 2131231693;
    public static int shap_strock = 2131231694;
    public static int shape_active_product = 2131231695;
    public static int shape_age = 2131231696;
    public static int shape_back_content_ratingbar = 2131231697;
    public static int shape_back_graffiti = 2131231698;
    public static int shape_big_play = 2131231699;
    public static int shape_border_rectangle = 2131231700;
    public static int shape_bottom_sheet = 2131231701;
    /**
     * shape_btn at 2131231703 leaves 2131231702 unused after shape_bottom_sheet at 2131231701,
     * where the 158-field stretch that began at off ends.
     */
    public static int shape_btn = 2131231703;
    public static int shape_btn_app_color = 2131231704;
    public static int shape_btn_app_disable = 2131231705;
    public static int shape_btn_big_rectangle = 2131231706;
    public static int shape_btn_big_rectangle_disable = 2131231707;
    public static int shape_btn_big_rectangle_fill = 2131231708;
    public static int shape_btn_blue = 2131231709;
    public static int shape_btn_desk_shelf = 2131231710;
    public static int shape_btn_orange = 2131231711;
    public static int shape_btn_red = 2131231712;
    public static int shape_checkmark = 2131231713;
    public static int shape_circle_button = 2131231714;
    public static int shape_comment_edittext = 2131231715;
    public static int shape_cursor_edittext = 2131231716;
    public static int shape_curve6_stroke_gray_white_transparent = 2131231717;
    public static int shape_deactive_product = 2131231718;
    public static int shape_delete_image = 2131231719;
    public static int shape_demo = 2131231720;

    /**
     * shape_dot at 2131231722 leaves 2131231721 unused after shape_demo at 2131231720.
     */
    public static int shape_dot = 2131231722;
    public static int shape_download_buttom = 2131231723;
    public static int shape_download_buttom_pressed = 2131231724;
    public static int shape_download_buttom_selector = 2131231725;
    public static int shape_edittext_login = 2131231726;
    public static int shape_edittext_wite = 2131231727;
    public static int shape_edt_gray = 2131231728;
    public static int shape_edt_round = 2131231729;
    public static int shape_edt_search_box = 2131231730;
    public static int shape_gradiant_back_splash = 2131231731;
    public static int shape_gradiant_image_slider = 2131231732;
    public static int shape_gradiant_scroll_bottom = 2131231733;
    public static int shape_gradiant_scroll_left = 2131231734;
    public static int shape_gradiant_scroll_right = 2131231735;
    public static int shape_gradiant_scroll_top = 2131231736;
    public static int shape_gray_txt_band_shelf = 2131231737;
    public static int shape_header_cat_list = 2131231738;
    public static int shape_imdb = 2131231739;
    public static int shape_menu = 2131231740;
    public static int shape_menu_avatar = 2131231741;
    public static int shape_navigation_seprator = 2131231742;
    public static int shape_off_code = 2131231743;
    public static int shape_oval = 2131231744;
    public static int shape_oval_gray_ripple = 2131231745;
    public static int shape_oval_search_back = 2131231746;
    public static int shape_oval_stepper = 2131231747;
    public static int shape_oval_stepper_blue = 2131231748;
    public static int shape_oval_stroke_white = 2131231749;
    public static int shape_oval_trans = 2131231750;
    public static int shape_person = 2131231751;
    public static int shape_player_bg = 2131231752;
    public static int shape_popup_menu = 2131231753;
    public static int shape_radio_button_selected = 2131231754;
    public static int shape_radio_button_unselected = 2131231755;

    /**
     * shape_recy_desk at 2131231757 leaves 2131231756 unused after shape_radio_button_unselected
     * at 2131231755.
     */
    public static int shape_recy_desk = 2131231757;
    public static int shape_reply_box = 2131231758;
    public static int shape_rotate = 2131231759;
    public static int shape_round_rectangle_16 = 2131231760;
    /**
     * shape_rounded_disable at 2131231763 is three above shape_round_rectangle_16 at 2131231760,
     * so 2131231761 and 2131231762 have no field. From here the values climb by one per field
     * through sync_white at 2131231797.
     */
    public static int shape_rounded_disable = 2131231763;
    public static int shape_rounded_normal = 2131231764;
    public static int shape_rounded_pressed = 2131231765;
    public static int shape_rounded_rectangle = 2131231766;
    public static int shape_search_persent = 2131231767;
    public static int shape_secendry_button_ = 2131231768;
    public static int shape_seekbar = 2131231769;
    public static int shape_single_line_text = 2131231770;
    public static int shape_single_line_text_app_color = 2131231771;
    public static int shape_solid_regtangle = 2131231772;
    public static int shape_stroke_btn_blue = 2131231773;
    public static int shape_subject = 2131231774;
    public static int shape_subs_back = 2131231775;
    public static int shape_tab_item = 2131231776;
    public static int shape_tab_item_left = 2131231777;
    public static int shape_tab_item_right = 2131231778;
    public static int shape_tab_layout = 2131231779;
    public static int shape_text_seprator = 2131231780;
    public static int shape_title = 2131231781;
    public static int shape_txt_band_shelf = 2131231782;
    public static int shape_type_bg = 2131231783;
    public static int shape_upload = 2131231784;
    public static int share_selector = 2131231785;
    public static int site_gray_logo = 2131231786;
    public static int solr_kadr = 2131231787;
    public static int star = 2131231788;
    public static int star_empty_rate = 2131231789;
    public static int star_filled_big_48 = 2131231790;
    public static int star_filled_medium_24 = 2131231791;
    public static int star_filled_rate = 2131231792;
    public static int star_filled_small_20 = 2131231793;
    public static int star_outline_big_48 = 2131231794;
    public static int star_outline_medium_24 = 2131231795;
    public static int star_outline_small_20 = 2131231796;
    public static int sync_white = 2131231797;

    public static int tab_indicator = 2131231798;
    /**
     * textbox_white at 2131231800 leaves 2131231799 unused after tab_indicator at 2131231798.
     */
    public static int textbox_white = 2131231800;
    public static int thumbs_seek_bar = 2131231801;
    /**
     * top_left_rounded at 2131231804 is three above thumbs_seek_bar at 2131231801, leaving
     * 2131231802 and 2131231803 unused. From here the last fourteen fields take 2131231804 to
     * 2131231817 without a skip.
     */
    public static int top_left_rounded = 2131231804;
    public static int top_right_rounded = 2131231805;
    public static int top_shade_1_min = 2131231806;
    public static int top_shade_2 = 2131231807;
    public static int trash_selector = 2131231808;

    public static int undo = 2131231809;
    public static int undo_normal = 2131231810;
    public static int undo_press = 2131231811;
    public static int upper_title_border = 2131231812;

    public static int vertical_ribbon = 2131231813;
    public static int vertical_seekbar_progress_drawable = 2131231814;

    public static int wikipedia_logo = 2131231815;
    public static int wikipedia_logo_normal = 2131231816;
    /**
     * wikipedia_logo_press holds the largest value in the class, 2131231817, which is 978 above
     * the smallest, action_bar_filter at 2131230839. It is 16251830 below Integer.MAX_VALUE,
     * 2147483647, so int arithmetic that adds more than 16251830 to it wraps around to a negative
     * number.
     */
    public static int wikipedia_logo_press = 2131231817;

}
