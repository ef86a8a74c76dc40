/*
 * Pairs int arrays with int index fields: most index fields are named after an array plus a suffix
 * and hold a position in it, so Array[Array_suffix] picks one entry. An index field written
 * without an initializer takes Java's default of 0 and so selects the first entry. Every array
 * shown lists its entries in ascending numeric order, and the index fields track array positions,
 * which need not match their own declaration order. Fields and array elements are public, static
 * and not final, so any code can change them and every reader sees the change.
 */
package app.resources;

/**
 * Abstract with no abstract members, so it cannot itself be instantiated with new and is used
 * through static access such as StyleableResources.CropImageView.
 */
public abstract class StyleableResources {

      /**
       * Nine entries, so its index fields run from 0 to 8. The first two values are much smaller
       * than the rest and recur in other arrays at other positions: 16842948 also sits at
       * FlowLayout[1], and 16842964 sits at LinePageIndicator[0], UnderlinePageIndicator[0] and
       * TitlePageIndicator[2].
       */
      public static int[] CirclePageIndicator                                         = {16842948, 16842964, 2130968769, 2130969107, 2130969582, 2130969636,
                                                                                          2130969730, 2130969824, 2130969826};
      /**
       * Index 1 selects 16842964, the same value LinePageIndicator_android_background reaches
       * through index 0. An index field only makes sense with its own array; used with another
       * array, it selects an unrelated entry or overruns a shorter one.
       */
      public static int   CirclePageIndicator_android_background                      = 1;
      /**
       * No initializer, so 0: it selects 16842948, the value FlowLayout_android_orientation
       * reaches in FlowLayout through index 1.
       */
      public static int   CirclePageIndicator_android_orientation;
      public static int   CirclePageIndicator_centered                                = 2;
      public static int   CirclePageIndicator_fillColor                               = 3;
      public static int   CirclePageIndicator_pageColor                               = 4;
      public static int   CirclePageIndicator_radius                                  = 5;
      public static int   CirclePageIndicator_snap                                    = 6;
      public static int   CirclePageIndicator_strokeColor                             = 7;
      /**
       * Highest index, 8, selecting the last entry, 2130969826. LinePageIndicator_strokeWidth
       * reaches the same value at index 5 of its own array.
       */
      public static int   CirclePageIndicator_strokeWidth                             = 8;
      public static int[] CircleProgressBar                                           = {2130969465, 2130969487, 2130969624, 2130969627, 2130969628};
      public static int   CircleProgressBar_max;
      public static int   CircleProgressBar_min                                       = 1;
      public static int   CircleProgressBar_progress                                  = 2;
      public static int   CircleProgressBar_progressBarThickness                      = 3;
      public static int   CircleProgressBar_progressbarColor                          = 4;
      /**
       * Fourteen entries, 2130968815 to 2130968828, each one above the last, so
       * CircularImageView1[i] equals 2130968815 + i for i from 0 to 13. For example,
       * civ_shadow_radius at 13 yields 2130968828.
       */
      public static int[] CircularImageView1                                          = {2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820,
                                                                                          2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826,
                                                                                          2130968827, 2130968828};
      public static int   CircularImageView1_civ_border;
      public static int   CircularImageView1_civ_border_color                         = 1;
      public static int   CircularImageView1_civ_border_color_direction               = 2;
      public static int   CircularImageView1_civ_border_color_end                     = 3;
      public static int   CircularImageView1_civ_border_color_start                   = 4;
      public static int   CircularImageView1_civ_border_width                         = 5;
      public static int   CircularImageView1_civ_circle_color                         = 6;
      public static int   CircularImageView1_civ_circle_color_direction               = 7;
      public static int   CircularImageView1_civ_circle_color_end                     = 8;
      public static int   CircularImageView1_civ_circle_color_start                   = 9;
      public static int   CircularImageView1_civ_shadow                               = 10;
      public static int   CircularImageView1_civ_shadow_color                         = 11;
      public static int   CircularImageView1_civ_shadow_gravity                       = 12;
      public static int   CircularImageView1_civ_shadow_radius                        = 13;
      public static int[] CircularImageViewStyle                                      = {2130968808};
      public static int   CircularImageViewStyle_circularImageViewDefault;
      public static int[] ColorButtonLayout                                           = {2130969559, 2130969622};
      public static int   ColorButtonLayout_normalBackground;
      public static int   ColorButtonLayout_pressedBackground                         = 1;
      public static int[] CropImageView                                               = {2130968643, 2130968644, 2130969109, 2130969174, 2130969216};
      public static int   CropImageView_aspectRatioX;
      public static int   CropImageView_aspectRatioY                                  = 1;
      public static int   CropImageView_fixAspectRatio                                = 2;
      public static int   CropImageView_guidelines                                    = 3;
      public static int   CropImageView_imageResource                                 = 4;
      public static int[] CustomSeekBar                                               = {2130969238, 2130969239, 2130970038};
      public static int   CustomSeekBar_isRtl;
      public static int   CustomSeekBar_isVertical                                    = 1;
      public static int   CustomSeekBar_upDown                                        = 2;
      public static int[] DashLineView                                                = {2130968980, 2130968981, 2130969825};
      public static int   DashLineView_dashGap;
      public static int   DashLineView_dashInterval                                   = 1;
      public static int   DashLineView_strokeHeight                                   = 2;
      /**
       * Ten entries, positions 0 to 9. The declaration of FlowLayout_LayoutParams and its index
       * fields splits this array's index fields, which has no effect because every initializer is
       * a constant, so nothing depends on which static field is set first.
       */
      public static int[] FlowLayout                                                  = {16842927, 16842948, 2130968989, 2130969198, 2130969261, 2130969283,
                                                                                          2130969367, 2130969570, 2130970048, 2130970080};
      public static int   FlowLayout_android_gravity;
      /**
       * A separate five-entry array whose name shares the FlowLayout prefix; its index fields
       * select within it only. FlowLayout_LayoutParams_layout_horizontalSpacing is 1 and yields
       * 2130969347, while FlowLayout_horizontalSpacing is 3 and yields FlowLayout[3] = 2130969198,
       * so the two must not be mixed.
       */
      public static int[] FlowLayout_LayoutParams                                     = {16842931, 2130969347, 2130969351, 2130969358, 2130969359};
      public static int   FlowLayout_LayoutParams_android_layout_gravity;
      public static int   FlowLayout_LayoutParams_layout_horizontalSpacing            = 1;
      public static int   FlowLayout_LayoutParams_layout_newLine                      = 2;
      public static int   FlowLayout_LayoutParams_layout_verticalSpacing              = 3;
      public static int   FlowLayout_LayoutParams_layout_weight                       = 4;
      public static int   FlowLayout_android_orientation                              = 1;
      public static int   FlowLayout_debugDraw                                        = 2;
      public static int   FlowLayout_horizontalSpacing                                = 3;
      public static int   FlowLayout_itemSpacing                                      = 4;
      public static int   FlowLayout_layoutDirection                                  = 5;
      public static int   FlowLayout_lineSpacing                                      = 6;
      public static int   FlowLayout_orientation                                      = 7;
      public static int   FlowLayout_verticalSpacing                                  = 8;
      /**
       * Last valid position of FlowLayout, 9, selecting 2130970080; an index of 10 or more against
       * this array throws ArrayIndexOutOfBoundsException.
       */
      public static int   FlowLayout_weightDefault                                    = 9;
      /**
       * Declared ahead of its array FontTextView. With the default 0, it selects that array's
       * single entry, 2130969731.
       */
      public static int   FontTextView_solid_icon;
      public static int[] FontTextView                                                = {2130969731};
      /**
       * HorizontalSeekBar reads no attribute of its own; VerticalSeekBar reads upDown, the attribute of
       * CustomSeekBar_upDown.
       */
      public static int[] HorizontalSeekBar                                           = {};
      public static int[] InkPageIndicator                                            = {2130969229, 2130969230, 2130969231, 2130969232, 2130969233};
      public static int   InkPageIndicator_ipi_animationDuration;
      public static int   InkPageIndicator_ipi_currentPageIndicatorColor              = 1;
      public static int   InkPageIndicator_ipi_dotDiameter                            = 2;
      public static int   InkPageIndicator_ipi_dotGap                                 = 3;
      public static int   InkPageIndicator_ipi_pageIndicatorColor                     = 4;
      /**
       * Seven entries, positions 0 to 6. Its centered, selectedColor and strokeWidth entries
       * (indices 1, 4, 5) hold the same values as CirclePageIndicator[2], TitlePageIndicator[12]
       * and CirclePageIndicator[8], so a shared name suffix does not mean a shared index.
       */
      public static int[] LinePageIndicator                                           = {16842964, 2130968769, 2130969170, 2130969368, 2130969677, 2130969826,
                                                                                          2130970037};
      public static int   LinePageIndicator_android_background;
      public static int   LinePageIndicator_centered                                  = 1;
      public static int   LinePageIndicator_gapWidth                                  = 2;
      public static int   LinePageIndicator_lineWidth                                 = 3;
      public static int   LinePageIndicator_selectedColor                             = 4;
      public static int   LinePageIndicator_strokeWidth                               = 5;
      public static int   LinePageIndicator_unselectedColor                           = 6;
      public static int[] RotateLayout                                                = {2130968628};
      public static int   RotateLayout_angle;
      public static int   RoundedImageView_cornerRadius;
      public static int[] RoundedImageView                                            = {2130968952};
      /**
       * Fifteen entries, positions 0 to 14. Entries 4 through 9, 2130969158 to 2130969163, are
       * consecutive values, picked by the six footer index fields.
       */
      public static int[] TitlePageIndicator                                          = {16842901, 16842904, 16842964, 2130968831, 2130969158, 2130969159,
                                                                                          2130969160, 2130969161, 2130969162, 2130969163, 2130969366, 2130969676,
                                                                                          2130969677, 2130969986, 2130970006};
      /**
       * These three index fields are declared in the reverse of their positions: android_textSize
       * (default 0) selects 16842901, android_textColor at 1 selects 16842904, and
       * android_background at 2 selects 16842964. A field's place in the source says nothing about
       * the entry it picks.
       */
      public static int   TitlePageIndicator_android_background                       = 2;
      public static int   TitlePageIndicator_android_textColor                        = 1;
      public static int   TitlePageIndicator_android_textSize;
      public static int   TitlePageIndicator_clipPadding                              = 3;
      public static int   TitlePageIndicator_footerColor                              = 4;
      public static int   TitlePageIndicator_footerIndicatorHeight                    = 5;
      public static int   TitlePageIndicator_footerIndicatorStyle                     = 6;
      public static int   TitlePageIndicator_footerIndicatorUnderlinePadding          = 7;
      public static int   TitlePageIndicator_footerLineHeight                         = 8;
      public static int   TitlePageIndicator_footerPadding                            = 9;
      public static int   TitlePageIndicator_linePosition                             = 10;
      public static int   TitlePageIndicator_selectedBold                             = 11;
      /**
       * Index 12 selects 2130969677, the value that LinePageIndicator_selectedColor and
       * UnderlinePageIndicator_selectedColor each reach through index 4.
       */
      public static int   TitlePageIndicator_selectedColor                            = 12;
      public static int   TitlePageIndicator_titlePadding                             = 13;
      public static int   TitlePageIndicator_topPadding                               = 14;
      /**
       * Five entries: android_background at the default 0 yields 16842964, selectedColor at 4
       * yields 2130969677, and the three fade fields sit on the consecutive values between them.
       */
      public static int[] UnderlinePageIndicator                                      = {16842964, 2130969099, 2130969100, 2130969101, 2130969677};
      public static int   UnderlinePageIndicator_android_background;
      public static int   UnderlinePageIndicator_fadeDelay                            = 1;
      public static int   UnderlinePageIndicator_fadeLength                           = 2;
      public static int   UnderlinePageIndicator_fades                                = 3;
      public static int   UnderlinePageIndicator_selectedColor                        = 4;
      public static int[] VerticalSeekBar                                             = {2130970038};
      /**
       * Default 0 on a one-entry array yields 2130970038, the same number
       * CustomSeekBar[CustomSeekBar_upDown] gives through index 2.
       */
      public static int   VerticalSeekBar_upDown;
      /**
       * Six entries, 2130970056 to 2130970061 in steps of one, covered by six index fields 0 to 5
       * in declaration order, so ViewPagerIndicator[i] equals 2130970056 + i.
       */
      public static int[] ViewPagerIndicator                                          = {2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061};
      public static int   ViewPagerIndicator_vpiCirclePageIndicatorStyle;
      public static int   ViewPagerIndicator_vpiIconPageIndicatorStyle                = 1;
      public static int   ViewPagerIndicator_vpiLinePageIndicatorStyle                = 2;
      public static int   ViewPagerIndicator_vpiTabPageIndicatorStyle                 = 3;
      public static int   ViewPagerIndicator_vpiTitlePageIndicatorStyle               = 4;
      /**
       * Highest index, 5, giving 2130970061, the last entry. An added entry would take its place
       * by value in the ascending list, and every index field at or after that position would have
       * to move up by one.
       */
      public static int   ViewPagerIndicator_vpiUnderlinePageIndicatorStyle           = 5;
}
