/*
 * Holds named int values, one public static field per name, which other code reads through the
 * class name. The fields are declared in character-code order of their names, with every
 * uppercase-initial name before every lowercase-initial one. The values rise strictly along that
 * order, so no two fields share a value. The class has no methods and no other state, and
 * assigning to a field changes what every later reader sees.
 */
package app.resources;

/**
 * Being abstract, the class cannot itself be created with new and is reached only statically, as
 * in StyleResources.AppTheme. The fields carry no final modifier, so they are not compile-time
 * constants: users read them at run time, and they cannot serve as switch case labels or
 * annotation values.
 */
public abstract class StyleResources {

      /**
       * First and lowest value of the table. The opening run from here to AppTheme_notification
       * climbs by one per field, 2132017163 through 2132017167, so these five names hold five
       * adjacent numbers.
       */
      public static int Animations                                                    = 2132017163;
      public static int AppBaseTheme                                                  = 2132017164;
      public static int AppTheme                                                      = 2132017165;
      public static int AppTheme_Toolbar_TitleText                                    = 2132017166;
      public static int AppTheme_notification                                         = 2132017167;
      /**
       * After AppTheme_notification the values jump from 2132017167 to 2132017447, and further
       * gaps follow, such as 2132017452 to 2132017485 before FloatingSeekbarStyle. A value
       * therefore cannot be worked out from a field's position and has to be read from its own
       * line.
       */
      public static int CustomDialogTheme                                             = 2132017447;
      public static int CustomRatingBarStyle                                          = 2132017448;
      public static int CustomTabPageIndicator                                        = 2132017449;
      public static int CustomTabPageIndicator_Text                                   = 2132017450;
      public static int DialogAnimation                                               = 2132017451;
      public static int DownloadProgressBar                                           = 2132017452;
      public static int FloatingSeekbarStyle                                          = 2132017485;
      public static int GraySeekbarProgressBar                                        = 2132017486;
      public static int MyRatingBar                                                   = 2132017507;
      public static int NotificationText                                              = 2132017508;
      public static int NotificationTitle                                             = 2132017509;
      public static int RatingBar1                                                    = 2132017524;
      public static int ReaderAppTheme                                                = 2132017525;
      public static int SeekbarStyle                                                  = 2132017543;
      public static int SheetDialog                                                   = 2132017606;
      public static int StyledIndicators                                              = 2132017608;
      public static int TextAppearance_TabPageIndicator                               = 2132017731;
      public static int TextLabel                                                     = 2132017735;
      public static int Theme_PageIndicatorDefaults                                   = 2132017842;
      public static int Theme_Transparent                                             = 2132017843;
      public static int TransparentActivityTheme                                      = 2132017958;
      public static int TransparentDialog                                             = 2132017959;
      public static int TreeNodeStyleCustom                                           = 2132017960;
      public static int VerticalSeekbarStyle                                          = 2132017961;
      /**
       * Widget at 2132017962 closes the small run that begins at TransparentActivityTheme
       * (2132017958). The next two fields leave wider gaps: 87 up to Widget_IconPageIndicator,
       * then 299 more up to Widget_TabPageIndicator.
       */
      public static int Widget                                                        = 2132017962;
      public static int Widget_IconPageIndicator                                      = 2132018049;
      /**
       * Start of the longest unbroken run. From 2132018348 here to 2132018415 at vsep_green, each
       * field is exactly one above the one before: 68 values over the 68 fields that end the
       * class.
       */
      public static int Widget_TabPageIndicator                                       = 2132018348;
      /**
       * First lowercase-initial name, sorted after Widget_TabPageIndicator because ordering is by
       * character code, where every uppercase letter comes before any lowercase one. Within a
       * name, an uppercase letter or underscore also comes before a lowercase letter, which places
       * actionBarFontItem and actionBarItem ahead of action_bar.
       */
      public static int actionBarFontItem                                             = 2132018349;
      public static int actionBarItem                                                 = 2132018350;
      public static int action_bar                                                    = 2132018351;
      public static int action_bar_button                                             = 2132018352;
      public static int action_bar_style                                              = 2132018353;
      public static int action_bar_title                                              = 2132018354;
      public static int blue_button                                                   = 2132018355;
      public static int blue_button_wrap                                              = 2132018356;
      /**
       * bookOptions precedes book_details_title because uppercase O has a lower character code
       * than the underscore. The same rule puts menuItem and menuItemIcon before menu_avatar.
       */
      public static int bookOptions                                                   = 2132018357;
      public static int book_details_title                                            = 2132018358;
      public static int book_group_list_title_textview                                = 2132018359;
      public static int book_group_listview                                           = 2132018360;
      public static int btn_primary_width_0                                           = 2132018361;
      public static int btn_secendry_width_0                                          = 2132018362;
      public static int color_button_text                                             = 2132018363;
      public static int commentRatingBarLarg                                          = 2132018364;
      public static int commentRatingBarMedium                                        = 2132018365;
      public static int commentRatingBarSmall                                         = 2132018366;
      public static int dashboard_button                                              = 2132018367;
      public static int detailCover                                                   = 2132018368;
      public static int dialog                                                        = 2132018369;
      public static int edit_text_create_post_style                                   = 2132018370;
      public static int error                                                         = 2132018371;
      public static int flat_button_text                                              = 2132018372;
      public static int green_button                                                  = 2132018373;
      public static int green_button_wrap                                             = 2132018374;
      public static int header                                                        = 2132018375;
      public static int iconButton                                                    = 2132018376;
      public static int layuot                                                        = 2132018377;
      public static int menuItem                                                      = 2132018378;
      public static int menuItemIcon                                                  = 2132018379;
      public static int menu_avatar                                                   = 2132018380;
      public static int menu_bullet_icon                                              = 2132018381;
      public static int menu_icon                                                     = 2132018382;
      public static int menu_title                                                    = 2132018383;
      public static int mySpinnerItemStyle                                            = 2132018384;
      /**
       * notif_dialog sorts ahead of notificationAStyle because the underscore after notif comes
       * before the letter i. Its value, 2132018385, is accordingly one below that of
       * notificationAStyle.
       */
      public static int notif_dialog                                                  = 2132018385;
      public static int notificationAStyle                                            = 2132018386;
      public static int product_call_to_action                                        = 2132018387;
      public static int product_circle_call_to_action_button                          = 2132018388;
      public static int product_small_call_to_action                                  = 2132018389;
      public static int product_small_call_to_action_bottom_sheet                     = 2132018390;
      public static int product_small_call_to_action_button                           = 2132018391;
      public static int profile_item                                                  = 2132018392;
      public static int qa_bg                                                         = 2132018393;
      public static int qa_item                                                       = 2132018394;
      public static int qa_item_button                                                = 2132018395;
      public static int qa_item_seperator                                             = 2132018396;
      public static int qa_item_text                                                  = 2132018397;
      /**
       * read_page_action_bar_button, read_page_bar_button and read_page_navigator_button hold
       * 2132018398 to 2132018400, three adjacent values in name order, followed by
       * record_button_style at 2132018401.
       */
      public static int read_page_action_bar_button                                  = 2132018398;
      public static int read_page_bar_button                                          = 2132018399;
      public static int read_page_navigator_button                                    = 2132018400;
      public static int record_button_style                                           = 2132018401;
      public static int red_button                                                    = 2132018402;
      public static int search_box                                                    = 2132018403;
      public static int spinnerDropDownItemStyle                                      = 2132018404;
      public static int spinnerItemStyle                                              = 2132018405;
      public static int tab_bar                                                       = 2132018406;
      public static int tab_bar_items                                                 = 2132018407;
      public static int tab_bar_vertical                                              = 2132018408;
      public static int tab_host_item                                                 = 2132018409;
      public static int text_box_fill                                                 = 2132018410;
      public static int text_box_fill_ltr                                             = 2132018411;
      public static int text_box_password                                             = 2132018412;
      public static int text_box_password_ltr                                         = 2132018413;
      public static int vsep_gray                                                     = 2132018414;
      /**
       * Last and highest value of the table, 2132018415. A value greater than this matches no
       * field here, and neither does any number inside the gaps noted above, such as 2132017200.
       */
      public static int vsep_green                                                    = 2132018415;
}
