/*
 * Holds integer identifiers as public static int fields of an abstract class that has no methods,
 * and other code reads them by name, as in StringResources.btn_cancel. The fields are not final,
 * so they are set in textual order when the class is first initialized and any code may reassign
 * them later. Code that reads a field gets its current value at run time instead of a copy
 * compiled into the caller. The values rise as the field names go on and form runs of consecutive
 * numbers with gaps between the runs.
 */
package app.resources;

/*
 * Resource identifiers for UI strings and labels.
 */
public abstract class StringResources {
    /**
     * First and lowest value in the class. The run from here to Readableproduct_dosent_exist is 16
     * consecutive values, 2131951616 through 2131951631. Names that start with an uppercase letter
     * come before every lowercase name because uppercase letters have lower character codes: 'R'
     * sorts before 'a', so Readableproduct_dosent_exist precedes about_book_lable.
     */
    public static int DecRawso_Continue = 2131951616;
    public static int DecRawso_Initial_Error = 2131951617;
    public static int DecRawso_Initializing = 2131951618;
    public static int DecRawso_Insufficient_Memory = 2131951619;
    public static int DecRawso_Insufficient_Storage = 2131951620;
    /**
     * The order here is by character code and is not alphabetical by word. DecRawso_OK
     * (2131951621) comes before DecRawso_Optimization (2131951622) because 'K' sorts below 'p'. In
     * the same way DecRawso_ReStrat comes before DecRawso_TackEffect_Restart.
     */
    public static int DecRawso_OK = 2131951621;
    public static int DecRawso_Optimization = 2131951622;
    public static int DecRawso_Quit = 2131951623;
    public static int DecRawso_ReStrat = 2131951624;
    public static int DecRawso_TackEffect_Restart = 2131951625;
    public static int DecRawso_Unknown_Error = 2131951626;
    public static int DecRawso_Wait = 2131951627;
    /**
     * Language_lbl, Mark_it_lable and Quotes_label take 2131951628 to 2131951630, which continues
     * the uppercase-initial run. A new uppercase-initial name placed by this order would fall
     * among these lines and before the first lowercase name.
     */
    public static int Language_lbl = 2131951628;
    public static int Mark_it_lable = 2131951629;
    public static int Quotes_label = 2131951630;
    public static int Readableproduct_dosent_exist = 2131951631;
    /**
     * The values jump from 2131951631 to 2131951659, so 27 values in between belong to no field in
     * this class. Code should not compute a neighbour's identifier by adding one across this line.
     */
    public static int about_book_lable = 2131951659;
    public static int acount_value_lbl = 2131951660;
    /**
     * 2131951664 follows 2131951660, so 2131951661 to 2131951663 are not used here. active_formats
     * therefore sits four above acount_value_lbl and not one.
     */
    public static int active_formats = 2131951664;
    /**
     * From here to all_shelf_label the values run from 2131951665 to 2131951671 without a break,
     * seven fields in all.
     */
    public static int actors_lable = 2131951665;
    public static int add_or_edit_comment = 2131951666;
    public static int admin_err_updating_shop_layout = 2131951667;
    public static int admin_msg_product_put_into_shops = 2131951668;
    public static int admin_msg_translations_sent_to_support = 2131951669;
    public static int age_category_lbl = 2131951670;
    public static int all_shelf_label = 2131951671;
    /**
     * 2131951676 follows 2131951671, leaving four values unused between all_shelf_label and
     * apply_lbl.
     */
    public static int apply_lbl = 2131951676;
    public static int archive_shelf_label = 2131951677;
    public static int ask_create_shelf_lable = 2131951678;
    public static int audio_floating_window_permission_name = 2131951679;
    public static int audio_type_for_dlg = 2131951680;
    public static int background_playback_instruction = 2131951681;
    public static int behind_the_scenes_lable = 2131951682;
    public static int book_content = 2131951683;
    public static int book_lbl = 2131951684;
    public static int book_setting = 2131951685;
    public static int bookshop_lbl = 2131951686;
    /**
     * The btn_ group starts at 2131951693 after bookshop_lbl at 2131951686, a gap of six values.
     * The group's nine fields run btn_answer through btn_send (2131951693 to 2131951701).
     */
    public static int btn_answer = 2131951693;
    public static int btn_cancel = 2131951694;
    public static int btn_confirm = 2131951695;
    public static int btn_continue = 2131951696;
    public static int btn_neutral = 2131951697;
    public static int btn_previous = 2131951698;
    public static int btn_select_audio_type = 2131951699;
    public static int btn_select_digital_type = 2131951700;
    public static int btn_send = 2131951701;
    /**
     * buy_subscription_failer, 2131951702, closes the run that began at btn_answer. The next field
     * jumps to 2131951710.
     */
    public static int buy_subscription_failer = 2131951702;
    /**
     * The run restarts at 2131951710 and continues through change_google_account at 2131951713.
     */
    public static int camera_man_lable = 2131951710;
    public static int categories_lbl = 2131951711;
    public static int categoury_lbl = 2131951712;
    public static int change_google_account = 2131951713;
    /**
     * choose_file_lbl is 2131951717 and click_lable is 2131951719, so 2131951714 to 2131951716 and
     * 2131951718 belong to no field in this part of the class.
     */
    public static int choose_file_lbl = 2131951717;
    public static int click_lable = 2131951719;
    /**
     * cloud_library_lbl and collector_lable take 2131951720 and 2131951721, one apart, followed by
     * the next field at 2131951722.
     */
    public static int cloud_library_lbl = 2131951720;
    public static int collector_lable = 2131951721;
    public static int com_yandex_android_appmetrica_build_id = 2131951722;
    /**
     * A gap of 18 unused values falls before this field: 2131951722 is followed by 2131951741. The
     * content_ names that follow run to 2131951746 without a break.
     */
    public static int contact_us_when_pay_failed = 2131951741;
    public static int content_all_file_access_permission_name = 2131951742;
    public static int content_contact_permission_name = 2131951743;
    public static int content_desc_avatar = 2131951744;
    public static int content_desc_choose_avatar = 2131951745;
    public static int content_desc_search_in_shelves = 2131951746;
    /**
     * The character between "permission" and "name" in this field name is not an ASCII underscore,
     * so writing the name with an ordinary underscore refers to a field that does not exist here.
     * Its value, 2131951748, skips 2131951747.
     */
    public static int content_external_storage_permissionـname = 2131951748;
    /**
     * Values rise by one from here, 2131951749, through copy_to_clipboard at 2131951759.
     */
    public static int content_floating_window_permission_name = 2131951749;
    public static int content_intro_lbl = 2131951750;
    public static int content_login_request_dialog = 2131951751;
    public static int content_name_lbl = 2131951752;
    public static int content_notification_permission = 2131951753;
    public static int content_phone_state_permission_name = 2131951754;
    public static int content_receive_record_voice_permission_name = 2131951755;
    public static int content_receive_sms_permission_name = 2131951756;
    public static int content_title = 2131951757;
    public static int content_type_lbl = 2131951758;
    public static int copy_to_clipboard = 2131951759;
    /**
     * cost at 2131951761 skips 2131951760. From the next field, cover_designer_lable at
     * 2131951762, a single run of 268 consecutive values continues through db_type_sokhanrani at
     * 2131952029.
     */
    public static int cost = 2131951761;
    public static int cover_designer_lable = 2131951762;
    public static int daily_install = 2131951763;
    public static int daily_revenue = 2131951764;
    public static int dashbord_lbl = 2131951765;
    /**
     * The db_attribute_ group takes 15 consecutive values, 2131951766 through 2131951780.
     * db_attribute_audio_length comes first because 'a' is the lowest first letter after the
     * shared prefix.
     */
    public static int db_attribute_audio_length = 2131951766;
    public static int db_attribute_book_code = 2131951767;
    public static int db_attribute_buy_printed_book = 2131951768;
    public static int db_attribute_code_groohe_pajooheshi = 2131951769;
    public static int db_attribute_ebook_page_count = 2131951770;
    public static int db_attribute_isbn = 2131951771;
    public static int db_attribute_number = 2131951772;
    public static int db_attribute_print_date = 2131951773;
    public static int db_attribute_print_year = 2131951774;
    public static int db_attribute_printed_page_count = 2131951775;
    public static int db_attribute_radebandi_dioi = 2131951776;
    public static int db_attribute_radebandi_kongere = 2131951777;
    public static int db_attribute_shomare_ketabshenasi_melli = 2131951778;
    public static int db_attribute_student_no = 2131951779;
    public static int db_attribute_university = 2131951780;
    /**
     * Four db_contact_subject_ fields take 2131951781 through 2131951784, directly after the
     * attribute group with no gap.
     */
    public static int db_contact_subject_enteghad = 2131951781;
    public static int db_contact_subject_hamkari = 2131951782;
    public static int db_contact_subject_khata = 2131951783;
    public static int db_contact_subject_sooestefade = 2131951784;
    /**
     * The db_enum_admin_role_ group has 24 fields, 2131951785 through 2131951808. The names are
     * sorted by character code, so db_enum_admin_role_cr (2131951786) follows
     * db_enum_admin_role_content_manager (2131951785): "co" sorts below "cr".
     */
    public static int db_enum_admin_role_content_manager = 2131951785;
    public static int db_enum_admin_role_cr = 2131951786;
    public static int db_enum_admin_role_financial = 2131951787;
    public static int db_enum_admin_role_manager = 2131951788;
    public static int db_enum_admin_role_masool_baresi_asar_role = 2131951789;
    public static int db_enum_admin_role_masool_baresi_dar_irancel_role = 2131951790;
    public static int db_enum_admin_role_masool_jamavari_etelaat_avalie_role = 2131951791;
    public static int db_enum_admin_role_masool_pish_tolid_role = 2131951792;
    public static int db_enum_admin_role_masool_rafe_naghs_role = 2131951793;
    public static int db_enum_admin_role_masool_roonamayi_dar_irancel_role = 2131951794;
    public static int db_enum_admin_role_masool_roonamayi_role = 2131951795;
    public static int db_enum_admin_role_modir_tolid_role = 2131951796;
    public static int db_enum_admin_role_producer = 2131951797;
    public static int db_enum_admin_role_product_owner = 2131951798;
    public static int db_enum_admin_role_public_relations = 2131951799;
    public static int db_enum_admin_role_read_only = 2131951800;
    public static int db_enum_admin_role_root_admin = 2131951801;
    public static int db_enum_admin_role_sabt_konande_asar_role = 2131951802;
    public static int db_enum_admin_role_shop_owner = 2131951803;
    public static int db_enum_admin_role_support = 2131951804;
    public static int db_enum_admin_role_tax = 2131951805;
    public static int db_enum_admin_role_tolid_konande_role = 2131951806;
    public static int db_enum_admin_role_translator = 2131951807;
    public static int db_enum_admin_role_user = 2131951808;
    /**
     * Seven db_enum_attribute_type_ fields take 2131951809 through 2131951815. They come before
     * db_enum_file_categories_ because 'a' sorts below 'f' after the shared db_enum_ prefix.
     */
    public static int db_enum_attribute_type_date = 2131951809;
    public static int db_enum_attribute_type_file_volume = 2131951810;
    public static int db_enum_attribute_type_html = 2131951811;
    public static int db_enum_attribute_type_integer = 2131951812;
    public static int db_enum_attribute_type_isbn = 2131951813;
    public static int db_enum_attribute_type_length = 2131951814;
    public static int db_enum_attribute_type_string = 2131951815;
    /**
     * Five db_enum_file_categories_ fields take 2131951816 through 2131951820.
     */
    public static int db_enum_file_categories_admin_files = 2131951816;
    public static int db_enum_file_categories_content_files = 2131951817;
    public static int db_enum_file_categories_person_files = 2131951818;
    public static int db_enum_file_categories_product_files = 2131951819;
    public static int db_enum_file_categories_user_files = 2131951820;
    /**
     * The seven db_enum_parent_ fields (2131951821 through 2131951827) come after the admin,
     * attribute and file groups but before the person_role group, because 'p' and then "pa" sort
     * between 'f' and "pe". Their values are therefore not next to every group whose suffix they
     * share.
     */
    public static int db_enum_parent_admin_role = 2131951821;
    public static int db_enum_parent_attribute_type = 2131951822;
    public static int db_enum_parent_file_categories = 2131951823;
    public static int db_enum_parent_person_role = 2131951824;
    public static int db_enum_parent_product_formats = 2131951825;
    public static int db_enum_parent_production_priorities = 2131951826;
    public static int db_enum_parent_server_role = 2131951827;
    /**
     * The db_enum_person_role_ group has 17 fields, 2131951828 through 2131951844, sorted by the
     * text after the prefix. db_enum_person_role_editor_in_cheif follows
     * db_enum_person_role_editor because a longer name that starts with a shorter one sorts after
     * it.
     */
    public static int db_enum_person_role_arzyab_elmi = 2131951828;
    public static int db_enum_person_role_author = 2131951829;
    public static int db_enum_person_role_cover_designer = 2131951830;
    public static int db_enum_person_role_creator = 2131951831;
    public static int db_enum_person_role_editor = 2131951832;
    public static int db_enum_person_role_editor_in_cheif = 2131951833;
    public static int db_enum_person_role_geravarandeh = 2131951834;
    public static int db_enum_person_role_ghraphist = 2131951835;
    public static int db_enum_person_role_lecturer = 2131951836;
    public static int db_enum_person_role_narator = 2131951837;
    public static int db_enum_person_role_newspaper_editor = 2131951838;
    public static int db_enum_person_role_newspaper_owner = 2131951839;
    public static int db_enum_person_role_provider = 2131951840;
    public static int db_enum_person_role_publisher = 2131951841;
    public static int db_enum_person_role_studio = 2131951842;
    public static int db_enum_person_role_translator = 2131951843;
    public static int db_enum_person_role_virastar_elmi = 2131951844;
    /**
     * db_enum_product_formats_ (three fields from 2131951845) comes before
     * db_enum_production_priorities_ (from 2131951848) because after "product" the character '_'
     * (code 95) sorts below 'i' (code 105).
     */
    public static int db_enum_product_formats_matni = 2131951845;
    public static int db_enum_product_formats_pdf = 2131951846;
    public static int db_enum_product_formats_soti = 2131951847;
    public static int db_enum_production_priorities_biderang_priority = 2131951848;
    public static int db_enum_production_priorities_high_priority = 2131951849;
    public static int db_enum_production_priorities_miane_priority = 2131951850;
    public static int db_enum_production_priorities_paeen_priority = 2131951851;
    public static int db_enum_production_priorities_zood_priority = 2131951852;
    /**
     * Five db_enum_server_role_ fields take 2131951853 through 2131951857 and close the db_enum_
     * block. That block began at 2131951785 and spans 73 values.
     */
    public static int db_enum_server_role_content_group_image_server = 2131951853;
    public static int db_enum_server_role_content_image_server = 2131951854;
    public static int db_enum_server_role_product_file_server = 2131951855;
    public static int db_enum_server_role_publisher_image_server = 2131951856;
    public static int db_enum_server_role_visitor = 2131951857;
    /**
     * Ten db_format_ fields take 2131951858 through 2131951867. db_format_epub_ekhtesasi directly
     * follows db_format_epub, as the longer name sorts after the shorter one.
     */
    public static int db_format_chapi = 2131951858;
    public static int db_format_epub = 2131951859;
    public static int db_format_epub_ekhtesasi = 2131951860;
    public static int db_format_matni = 2131951861;
    public static int db_format_pdf = 2131951862;
    public static int db_format_pdf_ekhtesasi = 2131951863;
    public static int db_format_sot_va_tasvir = 2131951864;
    public static int db_format_soti = 2131951865;
    public static int db_format_soti_matni = 2131951866;
    public static int db_format_tasvir = 2131951867;
    /**
     * The db_subject_ group has 157 fields, 2131951868 through 2131952024, with no gaps. Within it
     * a name sorts after any shorter name it begins with, so db_subject_adabiat_dastani_va_sher
     * (2131951869) follows db_subject_adabiat (2131951868).
     */
    public static int db_subject_adabiat = 2131951868;
    public static int db_subject_adabiat_dastani_va_sher = 2131951869;
    public static int db_subject_adabiate_defaemoghadas = 2131951870;
    public static int db_subject_adabiate_koodak = 2131951871;
    public static int db_subject_adyan_mazaaheb_va_feragh = 2131951872;
    public static int db_subject_ahkame_zanan = 2131951873;
    public static int db_subject_akasi = 2131951874;
    public static int db_subject_akhlagh = 2131951875;
    public static int db_subject_akhlagh_va_ravabete_ejtemaee = 2131951876;
    public static int db_subject_amaar = 2131951877;
    public static int db_subject_amaliat = 2131951878;
    public static int db_subject_amoozeshi = 2131951879;
    public static int db_subject_arabi = 2131951880;
    public static int db_subject_asatir_va_afsaneha = 2131951881;
    public static int db_subject_ashpazi = 2131951882;
    public static int db_subject_banovan = 2131951883;
    public static int db_subject_barnamerizi = 2131951884;
    public static int db_subject_be_revayate_hamsare_shahid = 2131951885;
    public static int db_subject_behdasht_va_salamat = 2131951886;
    public static int db_subject_cinamaye_defaemoghadas = 2131951887;
    /**
     * db_subject_computer (2131951888) and db_subject_computer_va_internet (2131951889) are one
     * apart. This is the same pattern as other base-and-extended name pairs in this group.
     */
    public static int db_subject_computer = 2131951888;
    public static int db_subject_computer_va_internet = 2131951889;
    public static int db_subject_dampezeshki = 2131951890;
    public static int db_subject_daneshgahi = 2131951891;
    public static int db_subject_dastan = 2131951892;
    public static int db_subject_dastane_elmi_va_takhayoli = 2131951893;
    public static int db_subject_dastane_irani = 2131951894;
    public static int db_subject_dastane_khareji = 2131951895;
    public static int db_subject_dastane_kotahe_englisi = 2131951896;
    public static int db_subject_dastene_kotah = 2131951897;
    public static int db_subject_dayeratolmaaref = 2131951898;
    public static int db_subject_dictionary = 2131951899;
    public static int db_subject_din_pajoohi = 2131951900;
    public static int db_subject_doa = 2131951901;
    public static int db_subject_doa_va_ziaratname = 2131951902;
    public static int db_subject_doroose_omoomi = 2131951903;
    public static int db_subject_eghtesad_va_hasabdari = 2131951904;
    public static int db_subject_ejtemaee = 2131951905;
    public static int db_subject_elaahiat_va_falsafe = 2131951906;
    public static int db_subject_elme_etelaat_va_motaaleate_kotobe_darsi = 2131951907;
    public static int db_subject_elmi_omoomi = 2131951908;
    public static int db_subject_emam_shenasi = 2131951909;
    public static int db_subject_enghelab_va_defaemoghadas = 2131951910;
    public static int db_subject_englisi = 2131951911;
    public static int db_subject_ensan_shenasi = 2131951912;
    public static int db_subject_erfan_manaviat_va_hekmat = 2131951913;
    public static int db_subject_ertebatat = 2131951914;
    public static int db_subject_eslam_va_maaref = 2131951915;
    public static int db_subject_eteghadi = 2131951916;
    public static int db_subject_etiad_va_tarke_etiad = 2131951917;
    public static int db_subject_falsafe_va_mantegh = 2131951918;
    public static int db_subject_falsafe_va_marefat = 2131951919;
    public static int db_subject_falsafeye_ahkaam = 2131951920;
    public static int db_subject_fani_va_mohandesi = 2131951921;
    public static int db_subject_farance = 2131951922;
    public static int db_subject_feghh = 2131951923;
    public static int db_subject_ghoran_shenasi = 2131951924;
    public static int db_subject_graphic = 2131951925;
    public static int db_subject_hesabdari = 2131951926;
    public static int db_subject_hoghoogh_va_ghavanin = 2131951927;
    public static int db_subject_hoghoogh_va_oloomesiasi = 2131951928;
    /**
     * db_subject_honar and db_subject_honar_haye_dasti_va_omoomi, 2131951929 and 2131951930, are
     * another base-and-extension pair one value apart.
     */
    public static int db_subject_honar = 2131951929;
    public static int db_subject_honar_haye_dasti_va_omoomi = 2131951930;
    public static int db_subject_hoze_beymolmelal = 2131951931;
    public static int db_subject_jahan_bini = 2131951932;
    public static int db_subject_jamee_shenasi = 2131951933;
    public static int db_subject_jebheye_moghavemat = 2131951934;
    public static int db_subject_karafarini = 2131951935;
    public static int db_subject_karikalamaator = 2131951936;
    public static int db_subject_karikator = 2131951937;
    public static int db_subject_khanevade_va_hamsardari = 2131951938;
    public static int db_subject_khanevade_va_tarbiate_farzand = 2131951939;
    public static int db_subject_khaterat = 2131951940;
    public static int db_subject_khaterate_afsarane_araghi = 2131951941;
    public static int db_subject_khaterate_azadegan = 2131951942;
    public static int db_subject_khoda_shenasi = 2131951943;
    public static int db_subject_komak_darsi = 2131951944;
    public static int db_subject_konkoor_va_azmoon = 2131951945;
    public static int db_subject_koodak_va_nojavan = 2131951946;
    public static int db_subject_maharat_haye_khanedari = 2131951947;
    public static int db_subject_mahdaviat = 2131951948;
    /**
     * The db_subject_modiriat names span 2131951949 through 2131951955. The two-word forms such as
     * db_subject_modiriat_va_kasbokar sort before db_subject_modiriate_bar_khod because '_' sorts
     * below 'e'.
     */
    public static int db_subject_modiriat = 2131951949;
    public static int db_subject_modiriat_va_kasbokar = 2131951950;
    public static int db_subject_modiriate_bar_khod = 2131951951;
    public static int db_subject_modiriate_bazar = 2131951952;
    public static int db_subject_modiriate_foroosh = 2131951953;
    public static int db_subject_modiriate_omoomi = 2131951954;
    public static int db_subject_modiriate_proje = 2131951955;
    public static int db_subject_moosighi = 2131951956;
    public static int db_subject_mosaferat_va_gardeshgari = 2131951957;
    public static int db_subject_moshtari_madari = 2131951958;
    public static int db_subject_motaaleate_tarikhi_va_mohiti = 2131951959;
    public static int db_subject_motaleate_farhangi = 2131951960;
    public static int db_subject_movaghiat_va_sabke_zendegi = 2131951961;
    public static int db_subject_mozakere = 2131951962;
    public static int db_subject_namayeshname = 2131951963;
    public static int db_subject_nasherane_digar = 2131951964;
    public static int db_subject_noavari_va_khalaghiat = 2131951965;
    public static int db_subject_nojavan_va_dafaemoghadas = 2131951966;
    public static int db_subject_oloome_ejtemaee = 2131951967;
    public static int db_subject_oloome_ensani = 2131951968;
    public static int db_subject_oloome_paye = 2131951969;
    public static int db_subject_oloome_raftari_va_modiriat = 2131951970;
    public static int db_subject_oloome_siasi = 2131951971;
    public static int db_subject_oloome_varzeshi = 2131951972;
    public static int db_subject_pajooheshe_honar = 2131951973;
    public static int db_subject_payambar_shenasi = 2131951974;
    public static int db_subject_pazhoheshe_dafaemoghadas = 2131951975;
    public static int db_subject_pezeshki = 2131951976;
    public static int db_subject_ravanshenasi = 2131951977;
    public static int db_subject_ravanshenasi_va_behdashte_koodakan = 2131951978;
    public static int db_subject_resale_va_ahkam = 2131951979;
    /**
     * The db_subject_roman names take 2131951980 through 2131951983 in character-code order of
     * their suffixes.
     */
    public static int db_subject_roman = 2131951980;
    public static int db_subject_roman_asheghane = 2131951981;
    public static int db_subject_roman_irani = 2131951982;
    public static int db_subject_roman_khareji = 2131951983;
    public static int db_subject_sabke_zendegie_eslami = 2131951984;
    public static int db_subject_safarname = 2131951985;
    public static int db_subject_sayer = 2131951986;
    public static int db_subject_sher = 2131951987;
    public static int db_subject_sher_va_divan = 2131951988;
    public static int db_subject_shobahaat = 2131951989;
    public static int db_subject_shohada = 2131951990;
    public static int db_subject_siasi = 2131951991;
    public static int db_subject_siasi_ejtemaee_farhangi = 2131951992;
    public static int db_subject_taarikh = 2131951993;
    public static int db_subject_taatr_va_cinama = 2131951994;
    public static int db_subject_tafahos = 2131951995;
    public static int db_subject_tafrihat_va_sargarmi = 2131951996;
    public static int db_subject_tafsire_ghoran = 2131951997;
    public static int db_subject_tajrobiate_modiran = 2131951998;
    public static int db_subject_takhasosie_honar = 2131951999;
    public static int db_subject_tanz = 2131952000;
    public static int db_subject_tanze_defaemoghadas = 2131952001;
    public static int db_subject_tarahi_va_naghashi = 2131952002;
    public static int db_subject_tarbiate_farzand = 2131952003;
    public static int db_subject_tarikhe_dafaemoghadas = 2131952004;
    public static int db_subject_tarikhe_eslam = 2131952005;
    public static int db_subject_tarikhe_iran = 2131952006;
    public static int db_subject_tarikhe_melal = 2131952007;
    public static int db_subject_tarikhe_moaaser = 2131952008;
    public static int db_subject_tarikhe_siasi = 2131952009;
    public static int db_subject_tejarate_electronic = 2131952010;
    public static int db_subject_tofel_va_ielts = 2131952011;
    /**
     * This name has two underscores in a row and is used exactly as written. Its value,
     * 2131952012, is one above db_subject_tofel_va_ielts.
     */
    public static int db_subject_toseeye__shakhsi = 2131952012;
    public static int db_subject_varzesh = 2131952013;
    public static int db_subject_varzesh_va_gardeshgari = 2131952014;
    public static int db_subject_zaban = 2131952015;
    public static int db_subject_zaban_va_adabiate_farsi = 2131952016;
    public static int db_subject_zabane_englisi = 2131952017;
    public static int db_subject_zabane_khareji = 2131952018;
    public static int db_subject_zabene_arabi = 2131952019;
    public static int db_subject_zanan_va_khanedari = 2131952020;
    public static int db_subject_zanane_modir = 2131952021;
    public static int db_subject_zendeginame_aeme_va_bozorgan = 2131952022;
    public static int db_subject_zendeginame_va_khaterat = 2131952023;
    /**
     * db_subject_ziaratname at 2131952024 is the last value of the db_subject_ group.
     */
    public static int db_subject_ziaratname = 2131952024;
    /**
     * Five db_type_ fields take 2131952025 through 2131952029 and end the long run that began at
     * cover_designer_lable.
     */
    public static int db_type_barnameye_radio_va_televisioni = 2131952025;
    public static int db_type_dore_amoozeshi = 2131952026;
    public static int db_type_ketab = 2131952027;
    public static int db_type_nashrieh = 2131952028;
    public static int db_type_sokhanrani = 2131952029;
    /**
     * 2131952031 skips 2131952030. From here a run of 22 values reaches err_connection at
     * 2131952052.
     */
    public static int default_shelf_label = 2131952031;
    public static int default_web_client_id = 2131952032;
    /**
     * delete_category_label1, delete_category_label2 and delete_category_lable take 2131952033 to
     * 2131952035 in that order. "label" sorts before "lable" because 'e' sorts below 'l', so the
     * two spellings are separate fields and not interchangeable.
     */
    public static int delete_category_label1 = 2131952033;
    public static int delete_category_label2 = 2131952034;
    public static int delete_category_lable = 2131952035;
    public static int delete_item = 2131952036;
    public static int delete_item_total = 2131952037;
    public static int delete_not_existing_file = 2131952038;
    public static int delete_search_lbl = 2131952039;
    /**
     * demo_file_lbl, demo_lbl and demo_screen_shots_lbl (2131952040 to 2131952042) follow
     * character-code order: "demo_f" before "demo_l" before "demo_s".
     */
    public static int demo_file_lbl = 2131952040;
    public static int demo_lbl = 2131952041;
    public static int demo_screen_shots_lbl = 2131952042;
    public static int desk_shelf_label = 2131952043;
    public static int digit_type_for_dlg = 2131952044;
    public static int director_lable = 2131952045;
    public static int dlg_lbl_add_local_content = 2131952046;
    public static int dlg_lbl_edit_shelf_name_description = 2131952047;
    public static int edit_comment = 2131952048;
    public static int email_link = 2131952049;
    public static int enter_email = 2131952050;
    public static int enter_type_of_book = 2131952051;
    /**
     * err_connection at 2131952052 is followed by a gap of 59 unused values before the fa_ group
     * starts.
     */
    public static int err_connection = 2131952052;
    /**
     * The fa_ group starts at 2131952112. It runs without a break through fa_yin_yang_solid at
     * 2131953231, which is 1120 consecutive values, so each of the 1120 fa_ fields has its own
     * value.
     */
    public static int fa_ad_solid = 2131952112;
    public static int fa_add_product_lib = 2131952113;
    public static int fa_address_book = 2131952114;
    public static int fa_address_book_solid = 2131952115;
    /**
     * fa_address_card is 2131952116 and the next field, fa_address_card_solid, is 2131952117.
     * Comment lines in between do not interrupt the run.
     */
    public static int fa_address_card = 2131952116;

// Font Awesome icon resource identifiers.

    // region Fields

    public static int fa_address_card_solid = 2131952117;
    public static int fa_adjust_solid = 2131952118;
    public static int fa_air_freshener_solid = 2131952119;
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
    /**
     * The four fa_angle_double_ directions take 2131952130 through 2131952133 in the order down,
     * left, right, up. The single-angle forms follow at 2131952134 through 2131952137 in the same
     * order.
     */
    public static int fa_angle_double_down_solid = 2131952130;
    public static int fa_angle_double_left_solid = 2131952131;
    public static int fa_angle_double_right_solid = 2131952132;
    public static int fa_angle_double_up_solid = 2131952133;
    public static int fa_angle_down_solid = 2131952134;
    public static int fa_angle_left_solid = 2131952135;
    public static int fa_angle_right_solid = 2131952136;
    public static int fa_angle_up_solid = 2131952137;
    /**
     * fa_angry (2131952138) and fa_angry_solid (2131952139) show the plain-then-solid order that
     * many pairs in this group follow.
     */
    public static int fa_angry = 2131952138;
    public static int fa_angry_solid = 2131952139;
    public static int fa_ankh_solid = 2131952140;
    public static int fa_apple_alt_solid = 2131952141;
    public static int fa_archive_solid = 2131952142;
    public static int fa_archway_solid = 2131952143;
    /**
     * The fa_arrow_alt_circle_ fields alternate plain and solid for each direction, 2131952144
     * through 2131952151. fa_arrow_alt_circle_left is therefore two above fa_arrow_alt_circle_down
     * and not one.
     */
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
    public static int fa_arrow_down_to_line = 2131952157;
    public static int fa_arrow_left_solid = 2131952158;
    public static int fa_arrow_right_solid = 2131952159;
    public static int fa_arrow_up_solid = 2131952160;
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
    /**
     * fa_backward 2131952174 and fa_backward_solid 2131952175 form another adjacent pair.
     */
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
    /**
     * The fa_battery_ fields take 2131952185 through 2131952189 in the order empty, full, half,
     * quarter, three_quarters. That is text order and not the order of the amounts the names
     * suggest.
     */
    public static int fa_battery_empty_solid = 2131952185;
    public static int fa_battery_full_solid = 2131952186;
    public static int fa_battery_half_solid = 2131952187;
    public static int fa_battery_quarter_solid = 2131952188;
    public static int fa_battery_three_quarters_solid = 2131952189;
    public static int fa_bed_solid = 2131952190;
    public static int fa_beer_solid = 2131952191;
    /**
     * A plain name and its solid form are not always adjacent. fa_bell is 2131952192 and
     * fa_bell_solid is 2131952195, because fa_bell_slash (2131952193) and fa_bell_slash_solid
     * (2131952194) sort between them.
     */
    public static int fa_bell = 2131952192;
    public static int fa_bell_slash = 2131952193;
    public static int fa_bell_slash_solid = 2131952194;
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
    /**
     * The fa_book_ names run from fa_book_dead_solid (2131952211) to fa_book_solid (2131952215).
     * The base name sorts after its compounds here because "book_s" comes after "book_d",
     * "book_m", "book_o" and "book_r".
     */
    public static int fa_book_dead_solid = 2131952211;
    public static int fa_book_medical_solid = 2131952212;
    public static int fa_book_open_solid = 2131952213;
    public static int fa_book_reader_solid = 2131952214;
    public static int fa_book_solid = 2131952215;
    public static int fa_bookmark = 2131952216;
    public static int fa_bookmark_solid = 2131952217;
    public static int fa_bowling_ball_solid = 2131952218;
    public static int fa_box_open_solid = 2131952219;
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
    /**
     * The calendar family spans 2131952240 through 2131952253. fa_calendar_solid (2131952250) sits
     * after fa_calendar_plus_solid and before fa_calendar_times, ten above fa_calendar.
     */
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
    /**
     * The caret fields take 2131952265 through 2131952276. fa_caret_up_solid (2131952276) comes
     * after all eight fa_caret_square_ fields, since "square" sorts below "up".
     */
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
    /**
     * The seven named chess pieces take 2131952299 through 2131952305. fa_chess_solid follows at
     * 2131952306, because "chess_s" sorts after "chess_b", "chess_k", "chess_p", "chess_q" and
     * "chess_r".
     */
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
    /**
     * fa_circle (2131952317) and fa_circle_solid (2131952319) are two apart because
     * fa_circle_notch_solid (2131952318) sorts between them.
     */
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
    /**
     * The fa_comment names run from 2131952350 through 2131952363. fa_comment_solid (2131952360)
     * comes after fa_comment_smile, seven values above fa_comment_alt_solid, so an identifier here
     * cannot be found by offset from another.
     */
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
     * fa_dice_d20_solid (2131952395) comes before fa_dice_d6_solid (2131952396) because the digit
     * '2' sorts below '6'. The order is by characters and not by numeric value.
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
    /**
     * The fa_file_ family spans 2131952468 through 2131952501. The base fa_file_solid sits at
     * 2131952496, among the file names it sorts between.
     */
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
    /**
     * fa_folder (2131952520) and fa_folder_solid (2131952525) are five apart, with
     * fa_folder_minus_solid and the fa_folder_open pair between them.
     */
    public static int fa_folder = 2131952520;
    public static int fa_folder_minus_solid = 2131952521;
    public static int fa_folder_open = 2131952522;
    public static int fa_folder_open_solid = 2131952523;
    // endregion

    public static int fa_folder_plus_solid = 2131952524;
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
    /**
     * The fa_grimace and fa_grin families occupy 2131952563 through 2131952590, 28 consecutive
     * values. Each plain name there is directly followed by its solid form.
     */
    public static int fa_grimace = 2131952563;
    public static int fa_grimace_solid = 2131952564;
    public static int fa_grin = 2131952565;
    public static int fa_grin_alt = 2131952566;
    public static int fa_grin_alt_solid = 2131952567;
    public static int fa_grin_beam = 2131952568;
    public static int fa_grin_beam_solid = 2131952569;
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
    /**
     * fa_h_square_solid (2131952596) comes before fa_hamburger_solid (2131952597) because '_'
     * (code 95) sorts below 'a' (code 97).
     */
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
    /**
     * The fa_hand_ pairs from fa_hand_paper (2131952607) to fa_hand_spock_solid (2131952626)
     * alternate plain and solid, 20 values for ten pairs.
     */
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
    public static int fa_hourglass = 2131952663;
    public static int fa_hourglass_end_solid = 2131952664;
    public static int fa_hourglass_half_solid = 2131952665;
    public static int fa_hourglass_solid = 2131952666;
    public static int fa_hourglass_start_solid = 2131952667;
    public static int fa_house_damage_solid = 2131952668;
    public static int fa_hryvnia_solid = 2131952669;
    public static int fa_i_cursor_solid = 2131952670;
    /**
     * The fa_ic_ fields take 14 consecutive values, 2131952671 through 2131952684. They sit after
     * fa_i_cursor_solid (2131952670) and before fa_ice_cream_solid (2131952685) because '_' sorts
     * below both 'c' and 'e'.
     */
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
    /**
     * fa_lock (2131952752), fa_lock_open_solid (2131952753) and fa_lock_solid (2131952754) show
     * the base solid form coming after a compound.
     */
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
     * fa_portal_exit has neither a _solid form nor a separate plain partner here. Its value,
     * 2131952896, keeps the run consecutive.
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
    public static int fa_restroom_solid = 2131952931;

/**
 * Resource identifiers for icon glyph strings and text labels used by the app.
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
    /**
     * fa_square (2131953031) and fa_square_solid (2131953034) are three apart, with
     * fa_square_full_solid and fa_square_root_alt_solid sorting between them.
     */
    public static int fa_square = 2131953031;
    public static int fa_square_full_solid = 2131953032;
    public static int fa_square_root_alt_solid = 2131953033;
    public static int fa_square_solid = 2131953034;
    public static int fa_stamp_solid = 2131953035;
    /**
     * The star names span 2131953036 through 2131953044. fa_stars (2131953044) comes after
     * fa_star_solid because 's' (115) sorts above '_' (95).
     */
    public static int fa_star = 2131953036;
    public static int fa_star_and_crescent_solid = 2131953037;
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
    /**
     * fa_times_circle, fa_times_circle_solid and fa_times_solid take 2131953112 through
     * 2131953114, once more with the base solid form after the compound names.
     */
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
    /**
     * The fa_user names run from fa_user (2131953161) through fa_users_solid (2131953188).
     * fa_user_solid (2131953183) falls late among them because "user_so" sorts after most other
     * user_ suffixes.
     */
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
    /**
     * fa_yin_yang_solid, 2131953231, is the last fa_ value. Five values, 2131953232 through
     * 2131953236, are unused before the next field.
     */
    public static int fa_yin_yang_solid = 2131953231;
    /**
     * The faq_hlp_answer_ numbers follow text order and not numeric order: answer_1 is 2131953237,
     * answer_10 is 2131953238 and answer_2 is 2131953248. An answer's identifier therefore cannot
     * be formed by adding its number to answer_1's value.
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
    /**
     * faq_hlp_answer_9, 2131953267, is the last of 31 answers. Two faq_hlp_how_to_ fields follow
     * before the questions start.
     */
    public static int faq_hlp_answer_9 = 2131953267;
    public static int faq_hlp_how_to_recover_password = 2131953268;
    public static int faq_hlp_how_to_register = 2131953269;
    /**
     * Questions use the same text order as answers, so question n is always 33 above answer n (31
     * answers plus 2 how_to fields). For example, question_1 is 2131953270 = 2131953237 + 33, and
     * question_2 is 2131953281 = 2131953248 + 33.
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
    public static int faq_hlp_question_3 = 2131953292;
    public static int faq_hlp_question_30 = 2131953293;
    public static int faq_hlp_question_31 = 2131953294;
    public static int faq_hlp_question_4 = 2131953295;
    public static int faq_hlp_question_5 = 2131953296;
    public static int faq_hlp_question_6 = 2131953297;
    public static int faq_hlp_question_7 = 2131953298;
    public static int faq_hlp_question_8 = 2131953299;
    public static int faq_hlp_question_9 = 2131953300;
    /**
     * faq_hlp_register_instruction at 2131953301 ends the faq_hlp_ block, which began at
     * 2131953237 and spans 65 values.
     */
    public static int faq_hlp_register_instruction = 2131953301;
    /**
     * festival_lbl at 2131953303 skips 2131953302.
     */
    public static int festival_lbl = 2131953303;
    /**
     * fileNotAccessible (2131953304) precedes file_award_winner (2131953305) because 'N' (code 78)
     * sorts below '_' (code 95).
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
    public static int firebase_database_url = 2131953314;
    public static int first_review = 2131953315;
    public static int first_search_lbl = 2131953316;
    public static int followers_lbl = 2131953317;
    public static int following_lbl = 2131953318;
    public static int gcm_defaultSenderId = 2131953319;
    /**
     * gift_redemption_link at 2131953321 skips 2131953320. The run continues through
     * hello_blank_fragment at 2131953328.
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
     * highlight_page at 2131953330 skips 2131953329.
     */
    public static int highlight_page = 2131953330;
    /**
     * hintForTextAndEpubOnly sorts before hintForTextAndPdfOnly because 'E' sorts below 'P'.
     * hintUncheckTheBoxToUseSystemBirghtness comes after both since 'U' sorts above 'F'.
     */
    public static int hintForTextAndEpubOnly = 2131953331;
    public static int hintForTextAndPdfOnly = 2131953332;
    public static int hintUncheckTheBoxToUseSystemBirghtness = 2131953333;
    /**
     * The home_ fields take 2131953334 through 2131953340. home_score_msg comes before the three
     * button names because "m" sorts below "n" and "p".
     */
    public static int home_add_to_entries_title = 2131953334;
    public static int home_copy_uri_hint = 2131953335;
    public static int home_score_msg = 2131953336;
    public static int home_score_negative_button = 2131953337;
    public static int home_score_neutral_button = 2131953338;
    public static int home_score_positive_button = 2131953339;
    public static int home_score_title = 2131953340;
    public static int hormonist_lable = 2131953341;
    /**
     * illustrator_lable at 2131953343 skips 2131953342. The run continues through intro_title_lbl
     * at 2131953347.
     */
    public static int illustrator_lable = 2131953343;
    public static int import_book = 2131953344;
    public static int info_about_actors = 2131953345;
    public static int initialize_content = 2131953346;
    public static int intro_title_lbl = 2131953347;

/*
 * Resource identifiers for string messages and labels.
 */

    public static int invalid_email_or_phone = 2131953348;

    /**
     * invalid_phone, 2131953349, continues directly from invalid_email_or_phone at 2131953348
     * across the blank and comment lines.
     */
    public static int invalid_phone = 2131953349;
    public static int io_appmetrica_analytics_build_id = 2131953350;

    /**
     * key at 2131953352 skips 2131953351. last_uploaded_content follows at 2131953353.
     */
    public static int key = 2131953352;
    public static int last_uploaded_content = 2131953353;

    /**
     * The lbl_ fields take 23 consecutive values, 2131953354 through 2131953376, sorted by their
     * suffixes.
     */
    public static int lbl_book_count = 2131953354;
    public static int lbl_empty_desk1 = 2131953355;
    public static int lbl_empty_desk2 = 2131953356;
    public static int lbl_empty_shelf1 = 2131953357;
    public static int lbl_empty_shelf2 = 2131953358;
    /**
     * lbl_err_empty_recipient_name (2131953359) and lbl_gift_recipient_name (2131953360) are
     * separate fields, one apart. They sit by their prefixes "lbl_e" and "lbl_g", not next to each
     * other by topic.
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
    /**
     * The plain name (2131953373) comes first and the _done form (2131953374) directly follows,
     * because a longer name sorts after the shorter one it begins with.
     */
    public static int lbl_selected_days_added_to_current_subscription = 2131953373;
    public static int lbl_selected_days_added_to_current_subscription_done = 2131953374;
    public static int lbl_twenty_percent_request_comment = 2131953375;
    public static int lbl_user_read_time_avg = 2131953376;
    public static int library_lbl = 2131953377;
    public static int lighter_lable = 2131953378;
    public static int loading_for_notification_player = 2131953379;
    public static int loading_lbl = 2131953380;
    public static int local_lbl = 2131953381;
    public static int login_later_link = 2131953382;
    /**
     * A gap of 16 unused values, 2131953383 through 2131953398, comes before m_director_lable.
     */
    public static int m_director_lable = 2131953399;
    public static int m_provider_lable = 2131953400;
    public static int main_pic_lbl_1 = 2131953401;
    public static int main_pic_lbl_2 = 2131953402;
    public static int manufactuer_lable = 2131953403;
    public static int market_referer_label = 2131953404;
    /**
     * media_lbl at 2131953427 follows market_referer_label at 2131953404, leaving 22 values
     * unused.
     */
    public static int media_lbl = 2131953427;
    public static int meta_tag_author = 2131953428;
    public static int meta_tag_og_description = 2131953429;
    public static int meta_tag_og_site_name = 2131953430;
    public static int meta_tag_title = 2131953431;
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
     * A gap of 62 unused values comes before multiface_crop_help at 2131953506.
     */
    public static int multiface_crop_help = 2131953506;
    public static int music_lbl = 2131953507;
    public static int musician_lable = 2131953508;
    public static int my_content_lbl = 2131953509;
    public static int newsletters_label = 2131953510;
    public static int next_lbl = 2131953511;
    public static int next_step = 2131953512;
    /**
     * The notification_ fields take 2131953515 through 2131953517 after a skip of two values.
     */
    public static int notification_all = 2131953515;
    public static int notification_new = 2131953516;
    public static int notification_unread = 2131953517;
    public static int othre_pepole_lable = 2131953518;
    public static int owner_magazine_lable = 2131953519;
    public static int page_customization_label = 2131953520;
    public static int pages = 2131953521;
    /**
     * payment_err_ has 16 fields, 2131953527 through 2131953542, after a gap of five values from
     * pages at 2131953521.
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
    public static int payment_gate_internal = 2131953543;
    /**
     * payment_lbl_ has 30 fields, 2131953544 through 2131953573. payment_gate_internal at
     * 2131953543 sits just before it because "gate" sorts below "lbl".
     */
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
    /**
     * The payment_msg_ fields run from 2131953574 to 2131953592. 2131953590 is skipped, so 18
     * fields span 19 values.
     */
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
     * payment_msg_working at 2131953591 skips 2131953590.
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
    /**
     * The six player_cfm_ fields take 2131953602 through 2131953607.
     */
    public static int player_cfm_add_local_book_automatically = 2131953602;
    public static int player_cfm_add_local_products_automatically = 2131953603;
    public static int player_cfm_update_alert_message = 2131953604;
    public static int player_cfm_update_alert_message_force = 2131953605;
    public static int player_cfm_update_notify_message = 2131953606;
    public static int player_cfm_update_notify_title = 2131953607;
    /**
     * player_err_ has 18 fields, 2131953608 through 2131953625.
     */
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
    /**
     * player_hlp_ has 21 fields, 2131953626 through 2131953646.
     */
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
    /**
     * player_lbl_ is the largest group outside fa_ and db_subject_: 139 fields, 2131953648 through
     * 2131953786.
     */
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
    public static int player_lbl_menu_sing_out = 2131953709;
    public static int player_lbl_menu_special_buy = 2131953710;
    public static int player_lbl_menu_store = 2131953711;
    public static int player_lbl_menu_suggestion = 2131953712;
    public static int player_lbl_menu_user_profile = 2131953713;
    public static int player_lbl_message_notification = 2131953714;
    /**
     * player_lbl_minute (2131953715) and player_lbl_minutes (2131953716) are separate adjacent
     * fields, the plural one higher.
     */
    public static int player_lbl_minute = 2131953715;
    public static int player_lbl_minutes = 2131953716;
    public static int player_lbl_mobile = 2131953717;
    public static int player_lbl_move_unread_book = 2131953718;
    public static int player_lbl_my_bookmark = 2131953719;
    /**
     * player_lbl_my_bookmark1 (2131953720) directly follows player_lbl_my_bookmark (2131953719),
     * since the suffixed name begins with the plain one.
     */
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
    public static int player_lbl_permission_first_part = 2131953731;
    public static int player_lbl_permission_last_part = 2131953732;
    public static int player_lbl_phone_contact = 2131953733;
    public static int player_lbl_phrase = 2131953734;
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
    /**
     * player_msg_ has 26 fields, 2131953787 through 2131953812.
     */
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
    public static int player_msg_sdk_under_eclair_version = 2131953805;
    public static int player_msg_skim_finished = 2131953806;
    public static int player_msg_skim_msg = 2131953807;
    public static int player_msg_skim_msg_media = 2131953808;
    public static int player_msg_skim_pages_finished = 2131953809;
    public static int player_msg_sms_retrieving_pass_waiting = 2131953810;
    public static int player_msg_update_complete = 2131953811;
    public static int player_msg_update_waiting = 2131953812;
    public static int please_buy_subscription = 2131953813;
    public static int please_enter_discount_code = 2131953814;
    public static int please_login_to_buy_subscription = 2131953815;
    public static int poet_lable = 2131953816;
    public static int poster_lbl = 2131953817;
    public static int previous_lbl = 2131953818;
    /**
     * printed_lbl at 2131953822 skips 2131953819 through 2131953821.
     */
    public static int printed_lbl = 2131953822;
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
    public static int product_hlp_only_usable_in_faraketab = 2131953835;
    public static int product_hlp_page_navigation = 2131953836;
    public static int product_hlp_page_navigation_back = 2131953837;
    public static int product_hlp_play_pause = 2131953838;
    public static int product_hlp_reading_notice = 2131953839;
    public static int product_hlp_show_text_story = 2131953840;
    public static int product_hlp_sound_volume = 2131953841;
    public static int product_hlp_this_file_can_only_be_played_in_faraketab_player = 2131953842;
    /**
     * product_lbl_Scientific_editor (2131953843) sorts before product_lbl_annotation (2131953845)
     * because 'S' sorts below 'a'.
     */
    public static int product_lbl_Scientific_editor = 2131953843;
    public static int product_lbl_Scientific_evaluetor = 2131953844;
    public static int product_lbl_annotation = 2131953845;

// Resource identifiers for product, profile and public text strings.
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
     * product_msg_ has 13 fields, 2131953902 through 2131953914? No: it ends at
     * product_msg_write_note, 2131953913, so it has 12 fields.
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
     * profile_best_sellers at 2131953916 begins the profile_ names. They run through
     * profile_terms_should_be_accepted at 2131954077.
     */
    public static int profile_best_sellers = 2131953916;
    /**
     * profile_err_ has 45 fields, 2131953917 through 2131953961.
     */
    public static int profile_err_activation_code_can_not_be_blank = 2131953917;
    public static int profile_err_admin_incorrect_username_or_password = 2131953918;
    public static int profile_err_already_activated = 2131953919;
    public static int profile_err_code_not_found = 2131953920;
    public static int profile_err_condition_accept_is_required = 2131953921;
    public static int profile_err_duplicated_username = 2131953922;
    /**
     * The name here ends "has_not_been_validated" and the next ends "have_not_been_validated".
     * They are separate fields with values 2131953923 and 2131953924.
     */
    public static int profile_err_either_mobile_or_email_has_not_been_validated = 2131953923;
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
     * profile_lbl is a field of its own at 2131953969. The 78 profile_lbl_ fields follow through
     * 2131954047.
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
    /**
     * profile_msg_ has 28 fields, 2131954048 through 2131954075.
     */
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
    public static int project_id = 2131954078;
    public static int public_app_name = 2131954079;
    /**
     * The public_ names start at 2131954080. Apart from one gap they run through
     * public_url_sms_panel_number at 2131954358.
     */
    public static int public_cfm_delete = 2131954080;
    public static int public_cfm_delete_from_drive_notice = 2131954081;
    public static int public_cfm_delete_notice = 2131954082;
    /**
     * public_err_ has 23 fields, 2131954083 through 2131954105.
     */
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
     * The numbers inside these public_err_savalidation_ names are part of the names only. The
     * fields' values, 2131954098 through 2131954103, carry no relation to those numbers.
     */
    public static int public_err_savalidation_An_email_address_must_contain_a_single_atsign = 2131954098;
    public static int public_err_savalidation_Enter_a_value_less_than_25_characters_long = 2131954099;
    public static int public_err_savalidation_Enter_a_value_less_than_35_characters_long = 2131954100;
    public static int public_err_savalidation_Please_enter_a_value = 2131954101;
    public static int public_err_savalidation_Please_enter_an_integer_value = 2131954102;
    public static int public_err_savalidation_key_length_must_be_32 = 2131954103;
    public static int public_err_temporarily_not_available = 2131954104;
    public static int public_err_update_software = 2131954105;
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
    /**
     * public_lbl_ starts at 2131954117 and ends at public_lbl_yes, 2131954319.
     */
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
    /**
     * public_lbl_count (2131954154) and public_lbl_count2 (2131954155) are separate adjacent
     * fields.
     */
    public static int public_lbl_count = 2131954154;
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
     * public_lbl_guide at 2131954196 skips 2131954195.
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
    public static int public_lbl_person = 2131954229;


	/**
	 * public_lbl_please_enter continues at 2131954230 from public_lbl_person at 2131954229.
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
	 * The four public_lbl_unit_ fields take 2131954303 through 2131954306 in the text order giga,
	 * kilo, mega, tera, not in order of magnitude.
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
	 * public_lcl_send_gift_sms_desc at 2131954320 sits between the public_lbl_ and public_msg_
	 * groups because "lc" sorts between "lb" and "ms".
	 */
	public static int public_lcl_send_gift_sms_desc = 2131954320;
	/**
	 * public_msg_ has 25 fields, 2131954321 through 2131954345.
	 */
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
	/**
	 * The eight public_url_ fields take 2131954351 through 2131954358. The int values here are
	 * identifiers, not the text of any address.
	 */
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
	public static int read_dialog_message = 2131954365;
	public static int read_dialog_message_book = 2131954366;
	public static int read_dialog_message_movie = 2131954367;
	public static int read_dialog_message_music = 2131954368;
	public static int receive_lbl = 2131954369;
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
	 * search_not_found_lbl at 2131954380 skips 2131954379.
	 */
	public static int search_not_found_lbl = 2131954380;
	public static int search_type_lbl = 2131954381;
	/**
	 * select_all_lbl at 2131954385 skips three values after search_type_lbl at 2131954381.
	 */
	public static int select_all_lbl = 2131954385;
	public static int sell_hlp_added_by_gift = 2131954386;
	public static int send_content_lbl = 2131954387;
	public static int send_gift_required_internet = 2131954388;
	public static int send_gift_successfully = 2131954389;
	public static int sending = 2131954390;
	public static int serial_lbl = 2131954391;
	public static int setting_msg_updated = 2131954392;
	public static int share = 2131954393;
	public static int share_clear_lbl = 2131954394;
	public static int share_content_choose_lbl = 2131954395;
	public static int share_copy_lbl = 2131954396;
	public static int share_gift_link_text = 2131954397;
	/**
	 * The share_help_ fields take 2131954398 through 2131954402. share_help_1_confirm precedes
	 * share_help_1_lbl because 'c' sorts below 'l'.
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
	/**
	 * shop_basket_lbl_count_type, 2131954415, comes before shop_err_ because "b" sorts below "e".
	 */
	public static int shop_basket_lbl_count_type = 2131954415;
	/**
	 * shop_err_ has 25 fields, 2131954416 through 2131954440.
	 */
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
	/**
	 * shop_lbl_ has 114 fields, 2131954441 through 2131954554.
	 */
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
	public static int shop_lbl_cando_charge_10k = 2131954457;
	public static int shop_lbl_cando_charge_1k = 2131954458;
	public static int shop_lbl_cando_charge_2k = 2131954459;
	public static int shop_lbl_cando_charge_5k = 2131954460;
	/**
	 * shop_lbl_charge_10k through shop_lbl_charge_5k take 2131954461 to 2131954464 in text order
	 * 10k, 1k, 2k, 5k. The 10k label is therefore the lowest value, and the order is not numeric.
	 */
	public static int shop_lbl_charge_10k = 2131954461;
	public static int shop_lbl_charge_1k = 2131954462;
	public static int shop_lbl_charge_2k = 2131954463;
	public static int shop_lbl_charge_5k = 2131954464;
	public static int shop_lbl_charge_by_cando = 2131954465;
	public static int shop_lbl_charge_price = 2131954466;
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
	/**
	 * shop_lbl_discount (2131954476) and shop_lbl_discount2 (2131954477) are separate adjacent
	 * fields. The same pattern holds for the other names ending in 2.
	 */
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
	/**
	 * shop_msg_ has 26 fields, 2131954556 through 2131954581.
	 */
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
	 * similar_title at 2131954584 skips two values.
	 */
	public static int similar_title = 2131954584;
	public static int simple_search_lbl = 2131954585;
	public static int singer_lable = 2131954586;
	public static int sound_recorder_lable = 2131954587;
	public static int specifications_lable = 2131954588;
	/**
	 * study_room_lbl at 2131954592 skips three values. From here the run goes without a break to
	 * the end.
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
	/**
	 * Last and highest value, 2131954627. The class spans 2131951616 through 2131954627, which is
	 * 3012 values, of which only those named here are used.
	 */
	public static int your_review = 2131954627;
}
