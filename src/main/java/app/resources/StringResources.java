package app.resources;

/*
 * Resource identifiers for UI strings and labels.
 */
public abstract class StringResources {
    /**
     * Every field in this class is public static but not final. None of them is a constant
     * expression, so none can be used as a switch case label or an annotation value. The compiler
     * also does not inline them, so each read fetches the value the field holds at that moment.
     * Any code can assign a new number to a field, and later readers then get that number, while a
     * copy taken earlier keeps the old one. The class is abstract and declares no abstract
     * members, which only stops direct instantiation; the fields are meant to be reached through
     * the class name.
     */
    public static int DecRawso_Continue = 2131951616;
    public static int DecRawso_Initial_Error = 2131951617;
    public static int DecRawso_Initializing = 2131951618;
    public static int DecRawso_Insufficient_Memory = 2131951619;
    public static int DecRawso_Insufficient_Storage = 2131951620;
    public static int DecRawso_OK = 2131951621;
    public static int DecRawso_Optimization = 2131951622;
    public static int DecRawso_Quit = 2131951623;
    /**
     * Names such as DecRawso_ReStrat and DecRawso_TackEffect_Restart are used exactly as spelled.
     * Any reference has to match that spelling character for character, because Java identifiers
     * are case-sensitive and exact.
     */
    public static int DecRawso_ReStrat = 2131951624;
    public static int DecRawso_TackEffect_Restart = 2131951625;
    public static int DecRawso_Unknown_Error = 2131951626;
    public static int DecRawso_Wait = 2131951627;
    public static int Language_lbl = 2131951628;
    public static int Mark_it_lable = 2131951629;
    public static int Quotes_label = 2131951630;
    public static int Readableproduct_dosent_exist = 2131951631;
    /**
     * Names run in ASCII order, where capitalised names such as DecRawso_Continue through
     * Readableproduct_dosent_exist sort before lowercase ones, and the values rise in the same
     * order. For example, Readableproduct_dosent_exist is 2131951631 and the next entry,
     * about_book_lable, is 2131951659. An entry placed out of name order breaks that pairing, so
     * the position of a name no longer indicates where its value falls.
     */
    public static int about_book_lable = 2131951659;
    public static int acount_value_lbl = 2131951660;
    public static int active_formats = 2131951664;
    public static int actors_lable = 2131951665;
    public static int add_or_edit_comment = 2131951666;
    public static int admin_err_updating_shop_layout = 2131951667;
    public static int admin_msg_product_put_into_shops = 2131951668;
    public static int admin_msg_translations_sent_to_support = 2131951669;
    public static int age_category_lbl = 2131951670;
    public static int all_shelf_label = 2131951671;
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
    public static int btn_answer = 2131951693;
    public static int btn_cancel = 2131951694;
    public static int btn_confirm = 2131951695;
    public static int btn_continue = 2131951696;
    public static int btn_neutral = 2131951697;
    public static int btn_previous = 2131951698;
    public static int btn_select_audio_type = 2131951699;
    public static int btn_select_digital_type = 2131951700;
    public static int btn_send = 2131951701;
    public static int buy_subscription_failer = 2131951702;
    public static int camera_man_lable = 2131951710;
    public static int categories_lbl = 2131951711;
    public static int categoury_lbl = 2131951712;
    public static int change_google_account = 2131951713;
    public static int choose_file_lbl = 2131951717;
    public static int click_lable = 2131951719;
    public static int cloud_library_lbl = 2131951720;
    public static int collector_lable = 2131951721;
    public static int com_yandex_android_appmetrica_build_id = 2131951722;
    public static int contact_us_when_pay_failed = 2131951741;
    public static int content_all_file_access_permission_name = 2131951742;
    public static int content_contact_permission_name = 2131951743;
    public static int content_desc_avatar = 2131951744;
    public static int content_desc_choose_avatar = 2131951745;
    public static int content_desc_search_in_shelves = 2131951746;
    /**
     * The character between "permission" and "name" in this identifier is not an ASCII underscore
     * but a different Unicode letter that Java accepts inside identifiers. Code that spells the
     * name with a plain "_" will not compile against this field, so references must copy the name
     * exactly as it stands.
     */
    public static int content_external_storage_permissionـname = 2131951748;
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
    public static int cost = 2131951761;
    public static int cover_designer_lable = 2131951762;
    public static int daily_install = 2131951763;
    public static int daily_revenue = 2131951764;
    public static int dashbord_lbl = 2131951765;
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
    public static int db_contact_subject_enteghad = 2131951781;
    public static int db_contact_subject_hamkari = 2131951782;
    public static int db_contact_subject_khata = 2131951783;
    public static int db_contact_subject_sooestefade = 2131951784;
    /**
     * The db_enum_admin_role_* entries run from 2131951785 to 2131951808 in name order. A role's
     * position in this list therefore says nothing about rank or precedence between roles.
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
    public static int db_enum_attribute_type_date = 2131951809;
    public static int db_enum_attribute_type_file_volume = 2131951810;
    public static int db_enum_attribute_type_html = 2131951811;
    public static int db_enum_attribute_type_integer = 2131951812;
    public static int db_enum_attribute_type_isbn = 2131951813;
    public static int db_enum_attribute_type_length = 2131951814;
    public static int db_enum_attribute_type_string = 2131951815;
    public static int db_enum_file_categories_admin_files = 2131951816;
    public static int db_enum_file_categories_content_files = 2131951817;
    public static int db_enum_file_categories_person_files = 2131951818;
    public static int db_enum_file_categories_product_files = 2131951819;
    public static int db_enum_file_categories_user_files = 2131951820;
    /**
     * The db_enum_parent_* entries get their values from alphabetical position, not from their
     * group. They fall between db_enum_file_categories_user_files (2131951820) and
     * db_enum_person_role_arzyab_elmi (2131951828). Only the shared name prefix links a parent
     * name to its member names; the numbers carry no such link.
     */
    public static int db_enum_parent_admin_role = 2131951821;
    public static int db_enum_parent_attribute_type = 2131951822;
    public static int db_enum_parent_file_categories = 2131951823;
    public static int db_enum_parent_person_role = 2131951824;
    public static int db_enum_parent_product_formats = 2131951825;
    public static int db_enum_parent_production_priorities = 2131951826;
    public static int db_enum_parent_server_role = 2131951827;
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
     * The db_enum_product_formats_* names and the db_format_* names below share endings but hold
     * different numbers. For example, db_enum_product_formats_pdf is 2131951846 while
     * db_format_pdf is 2131951862. Passing one where the other is expected shows whatever string
     * the other number refers to, without any compile error, since both are plain ints.
     */
    public static int db_enum_product_formats_matni = 2131951845;
    public static int db_enum_product_formats_pdf = 2131951846;
    public static int db_enum_product_formats_soti = 2131951847;
    public static int db_enum_production_priorities_biderang_priority = 2131951848;
    public static int db_enum_production_priorities_high_priority = 2131951849;
    public static int db_enum_production_priorities_miane_priority = 2131951850;
    public static int db_enum_production_priorities_paeen_priority = 2131951851;
    public static int db_enum_production_priorities_zood_priority = 2131951852;
    public static int db_enum_server_role_content_group_image_server = 2131951853;
    public static int db_enum_server_role_content_image_server = 2131951854;
    public static int db_enum_server_role_product_file_server = 2131951855;
    public static int db_enum_server_role_publisher_image_server = 2131951856;
    public static int db_enum_server_role_visitor = 2131951857;
    /**
     * The db_format_* entries, from db_format_chapi at 2131951858 to db_format_tasvir at
     * 2131951867, are consecutive, one per name in alphabetical order.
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
     * The db_subject_* names include many near-identical spellings, such as db_subject_zaban,
     * db_subject_zabane_englisi and db_subject_zabene_arabi. Each name holds its own distinct
     * value, so matching one by a similar-looking spelling resolves to a different entry. If two
     * fields were given the same number, both names would refer to the same string.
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
    public static int db_subject_ziaratname = 2131952024;
    public static int db_type_barnameye_radio_va_televisioni = 2131952025;
    public static int db_type_dore_amoozeshi = 2131952026;
    public static int db_type_ketab = 2131952027;
    public static int db_type_nashrieh = 2131952028;
    public static int db_type_sokhanrani = 2131952029;
    public static int default_shelf_label = 2131952031;
    public static int default_web_client_id = 2131952032;
    /**
     * delete_category_label1, delete_category_label2 and delete_category_lable are three separate
     * entries with three different values (2131952033, 2131952034, 2131952035). They are not
     * interchangeable, and renaming one to match another would create a duplicate field name in
     * this class.
     */
    public static int delete_category_label1 = 2131952033;
    public static int delete_category_label2 = 2131952034;
    public static int delete_category_lable = 2131952035;
    public static int delete_item = 2131952036;
    public static int delete_item_total = 2131952037;
    public static int delete_not_existing_file = 2131952038;
    public static int delete_search_lbl = 2131952039;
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
    public static int err_connection = 2131952052;
    public static int fa_ad_solid = 2131952112;
    public static int fa_add_product_lib = 2131952113;
    public static int fa_address_book = 2131952114;
    public static int fa_address_book_solid = 2131952115;
    /**
     * The largest value here, 2131952116, sits 15531531 below Integer.MAX_VALUE (2147483647).
     * Every entry therefore fits in a positive int, and no comparison or sort by value overflows
     * for these numbers.
     */
    public static int fa_address_card = 2131952116;
}
