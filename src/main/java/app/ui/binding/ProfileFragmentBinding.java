/*
 * Wraps the inflated profile-fragment layout, whose root is a FrameLayout, and exposes its
 * required child views as final public fields. Either inflate overload inflates the layout and
 * hands it to bind, and callers holding an inflated view can call bind directly. bind resolves all
 * 42 children in a fixed order and stops at the first missing one with a NullPointerException
 * naming that resource. Otherwise it casts the root and calls the private constructor, so an
 * instance never holds a null view. Several fields are named differently from the ViewIds
 * constants they are bound from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so code written against that interface reaches the layout through
 * getRoot.
 */
public final class ProfileFragmentBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only way to reach it.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout layoutProfileBanner;

  @NonNull
  public final LinearLayout layoutProfile;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnBasket;

  /**
   * This field, btnCharge and btnRevenue are typed LinearLayout despite the btn prefix. The layout
   * must declare them as LinearLayout or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout btnCardCharge;

  @NonNull
  public final LinearLayout btnCharge;

  @NonNull
  public final FontTextView btnMenu;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final LinearLayout btnRevenue;

  /**
   * Typed ImageView despite the container prefix, so bind's assignment fails with
   * ClassCastException if the layout declares another view class under this ID.
   */
  @NonNull
  public final ImageView containerImageWaiting;

  @NonNull
  public final ImageView imgAvatarWaiting;

  @NonNull
  public final ImageView imgCloudLibraryLarge;

  @NonNull
  public final ImageView imgCloudLibrarySmall;

  @NonNull
  public final ImageView imgLogout;

  @NonNull
  public final ImageView imgProfileUpdate;

  @NonNull
  public final ImageView imgTaggedSmall;

  @NonNull
  public final ImageView imgTaggedLarge;

  @NonNull
  public final ImageView imgTrackingOrderLarge;

  @NonNull
  public final ImageView imgTrackingOrderSmall;

  @NonNull
  public final ImageView imgUserAvatar;

  @NonNull
  public final LinearLayout layoutProfileUtility;

  @NonNull
  public final LinearLayout lytAccountButtons;

  @NonNull
  public final LinearLayout lytActionBar;

  /**
   * The only RelativeLayout among the fields. Changing its class in the layout requires changing
   * this type, the constructor parameter and the matching local in bind together.
   */
  @NonNull
  public final RelativeLayout lytAvatar;

  @NonNull
  public final LinearLayout lytCloudBooks;

  @NonNull
  public final LinearLayout lytError;

  @NonNull
  public final LinearLayout lytLoginProfile;

  /**
   * A ScrollView, unlike every other lyt field, which are LinearLayout or RelativeLayout.
   */
  @NonNull
  public final ScrollView lytMain;

  @NonNull
  public final LinearLayout lytTagged;

  @NonNull
  public final LinearLayout lytTrackingOrder;

  @NonNull
  public final LinearLayout lytWaiting;

  @NonNull
  public final TextView txtAccountProfileBanner;

  @NonNull
  public final TextView txtCredit;

  @NonNull
  public final TextView txtEmailProfile;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtPhoneNumberProfile;

  @NonNull
  public final TextView txtRecentView;

  @NonNull
  public final TextView txtTagged;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUserNameProfile;

  @NonNull
  public final TextView txtImgTrackingOrder;

  /**
   * Parameters are positional and many share the ImageView, LinearLayout or TextView type, so
   * reordering the call at the end of bind still compiles but silently binds views to the wrong
   * fields. Pairs such as imgTaggedSmall and imgTaggedLarge are the easiest to swap.
   */
  private ProfileFragmentBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout layoutProfileBanner, @NonNull LinearLayout layoutProfile,
      @NonNull ImageView btnBack, @NonNull ImageView btnBasket, @NonNull LinearLayout btnCardCharge,
      @NonNull LinearLayout btnCharge, @NonNull FontTextView btnMenu, @NonNull ImageView btnRefresh,
      @NonNull TextView btnRegister, @NonNull LinearLayout btnRevenue,
      @NonNull ImageView containerImageWaiting, @NonNull ImageView imgAvatarWaiting,
      @NonNull ImageView imgCloudLibraryLarge, @NonNull ImageView imgCloudLibrarySmall,
      @NonNull ImageView imgLogout, @NonNull ImageView imgProfileUpdate,
      @NonNull ImageView imgTaggedSmall, @NonNull ImageView imgTaggedLarge,
      @NonNull ImageView imgTrackingOrderLarge, @NonNull ImageView imgTrackingOrderSmall,
      @NonNull ImageView imgUserAvatar, @NonNull LinearLayout layoutProfileUtility,
      @NonNull LinearLayout lytAccountButtons, @NonNull LinearLayout lytActionBar,
      @NonNull RelativeLayout lytAvatar, @NonNull LinearLayout lytCloudBooks,
      @NonNull LinearLayout lytError, @NonNull LinearLayout lytLoginProfile,
      @NonNull ScrollView lytMain, @NonNull LinearLayout lytTagged,
      @NonNull LinearLayout lytTrackingOrder, @NonNull LinearLayout lytWaiting,
      @NonNull TextView txtAccountProfileBanner, @NonNull TextView txtCredit,
      @NonNull TextView txtEmailProfile, @NonNull TextView txtError,
      @NonNull TextView txtPhoneNumberProfile, @NonNull TextView txtRecentView,
      @NonNull TextView txtTagged, @NonNull TextView txtTitle,
      @NonNull TextView txtUserNameProfile, @NonNull TextView txtImgTrackingOrder) {
    // Every final field must be assigned here exactly once. Adding a view therefore means adding a
    // field, a parameter, an assignment, a lookup in bind and an argument in its constructor call.
    this.root = root;
    this.layoutProfileBanner = layoutProfileBanner;
    this.layoutProfile = layoutProfile;
    this.btnBack = btnBack;
    this.btnBasket = btnBasket;
    this.btnCardCharge = btnCardCharge;
    this.btnCharge = btnCharge;
    this.btnMenu = btnMenu;
    this.btnRefresh = btnRefresh;
    this.btnRegister = btnRegister;
    this.btnRevenue = btnRevenue;
    this.containerImageWaiting = containerImageWaiting;
    this.imgAvatarWaiting = imgAvatarWaiting;
    this.imgCloudLibraryLarge = imgCloudLibraryLarge;
    this.imgCloudLibrarySmall = imgCloudLibrarySmall;
    this.imgLogout = imgLogout;
    this.imgProfileUpdate = imgProfileUpdate;
    this.imgTaggedSmall = imgTaggedSmall;
    this.imgTaggedLarge = imgTaggedLarge;
    this.imgTrackingOrderLarge = imgTrackingOrderLarge;
    this.imgTrackingOrderSmall = imgTrackingOrderSmall;
    this.imgUserAvatar = imgUserAvatar;
    this.layoutProfileUtility = layoutProfileUtility;
    this.lytAccountButtons = lytAccountButtons;
    this.lytActionBar = lytActionBar;
    this.lytAvatar = lytAvatar;
    this.lytCloudBooks = lytCloudBooks;
    this.lytError = lytError;
    this.lytLoginProfile = lytLoginProfile;
    this.lytMain = lytMain;
    this.lytTagged = lytTagged;
    this.lytTrackingOrder = lytTrackingOrder;
    this.lytWaiting = lytWaiting;
    this.txtAccountProfileBanner = txtAccountProfileBanner;
    this.txtCredit = txtCredit;
    this.txtEmailProfile = txtEmailProfile;
    this.txtError = txtError;
    this.txtPhoneNumberProfile = txtPhoneNumberProfile;
    this.txtRecentView = txtRecentView;
    this.txtTagged = txtTagged;
    this.txtTitle = txtTitle;
    this.txtUserNameProfile = txtUserNameProfile;
    this.txtImgTrackingOrder = txtImgTrackingOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the rootView that was passed to bind, cast to FrameLayout at construction.
    return root;
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one aborts with its resource name.
    int id;
    // Each break out of this labeled block leaves id holding the ID whose lookup returned null.
    // Only after all 42 lookups succeed does control reach the return inside the block.
    missingId: {
      // The field is layoutProfileBanner but the constant is ViewIds.LayoutProfileBaner. The
      // exception message reports the resource's name, not the field's, so search by that name
      // when a message appears.
      id = ViewIds.LayoutProfileBaner;
      // findChildViewById looks only below rootView, so this ID cannot match the root FrameLayout
      // itself.
      LinearLayout layoutProfileBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileBanner == null) {
        break missingId;
      }

      // Likewise, layoutProfile is found under ViewIds.LyoutProfile.
      id = ViewIds.LyoutProfile;
      LinearLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = ViewIds.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btnBasket;
      ImageView btnBasket = ViewBindings.findChildViewById(rootView, id);
      if (btnBasket == null) {
        break missingId;
      }

      id = ViewIds.btnCardCharge;
      // The generic result is cast to LinearLayout on assignment, so a different class declared
      // under this ID throws ClassCastException here rather than at a later use.
      LinearLayout btnCardCharge = ViewBindings.findChildViewById(rootView, id);
      if (btnCardCharge == null) {
        break missingId;
      }

      id = ViewIds.btnCharge;
      LinearLayout btnCharge = ViewBindings.findChildViewById(rootView, id);
      if (btnCharge == null) {
        break missingId;
      }

      id = ViewIds.btnMenu;
      // btnMenu is a FontTextView, so the layout must use that class or a subclass under this ID.
      FontTextView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = ViewIds.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // btnRegister is a plain TextView, unlike the FontTextView btnMenu above, and each must
      // match the class the layout declares.
      id = ViewIds.btnRegister;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = ViewIds.btnRevenue;
      LinearLayout btnRevenue = ViewBindings.findChildViewById(rootView, id);
      if (btnRevenue == null) {
        break missingId;
      }

      // The constant uses underscores, container_image_waiting, while the field is
      // containerImageWaiting.
      id = ViewIds.container_image_waiting;
      ImageView containerImageWaiting = ViewBindings.findChildViewById(rootView, id);
      if (containerImageWaiting == null) {
        break missingId;
      }

      id = ViewIds.imgAvatarWaiting;
      ImageView imgAvatarWaiting = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatarWaiting == null) {
        break missingId;
      }

      // This constant and imgCloudLibrarySmal, along with imgTaggedSmal and imgTaggedlarg below,
      // feed fields whose names end in Large or Small.
      id = ViewIds.imgCloudLibraryLarg;
      ImageView imgCloudLibraryLarge = ViewBindings.findChildViewById(rootView, id);
      if (imgCloudLibraryLarge == null) {
        break missingId;
      }

      id = ViewIds.imgCloudLibrarySmal;
      ImageView imgCloudLibrarySmall = ViewBindings.findChildViewById(rootView, id);
      if (imgCloudLibrarySmall == null) {
        break missingId;
      }

      id = ViewIds.imgLogout;
      ImageView imgLogout = ViewBindings.findChildViewById(rootView, id);
      if (imgLogout == null) {
        break missingId;
      }

      id = ViewIds.imgProfileUpdate;
      ImageView imgProfileUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileUpdate == null) {
        break missingId;
      }

      id = ViewIds.imgTaggedSmal;
      ImageView imgTaggedSmall = ViewBindings.findChildViewById(rootView, id);
      if (imgTaggedSmall == null) {
        break missingId;
      }

      id = ViewIds.imgTaggedlarg;
      ImageView imgTaggedLarge = ViewBindings.findChildViewById(rootView, id);
      if (imgTaggedLarge == null) {
        break missingId;
      }

      id = ViewIds.imgTrackingOrderLarge;
      ImageView imgTrackingOrderLarge = ViewBindings.findChildViewById(rootView, id);
      if (imgTrackingOrderLarge == null) {
        break missingId;
      }

      // imgTrackingOrderSmal feeds imgTrackingOrderSmall, while the lookup above uses a constant
      // spelled like its field.
      id = ViewIds.imgTrackingOrderSmal;
      ImageView imgTrackingOrderSmall = ViewBindings.findChildViewById(rootView, id);
      if (imgTrackingOrderSmall == null) {
        break missingId;
      }

      id = ViewIds.imgUserAvatar;
      ImageView imgUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvatar == null) {
        break missingId;
      }

      // ViewIds.layoutProfileUlity is bound to layoutProfileUtility.
      id = ViewIds.layoutProfileUlity;
      LinearLayout layoutProfileUtility = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileUtility == null) {
        break missingId;
      }

      id = ViewIds.lytAccountButtons;
      LinearLayout lytAccountButtons = ViewBindings.findChildViewById(rootView, id);
      if (lytAccountButtons == null) {
        break missingId;
      }

      id = ViewIds.lytActionBar;
      LinearLayout lytActionBar = ViewBindings.findChildViewById(rootView, id);
      if (lytActionBar == null) {
        break missingId;
      }

      id = ViewIds.lytAvatar;
      RelativeLayout lytAvatar = ViewBindings.findChildViewById(rootView, id);
      if (lytAvatar == null) {
        break missingId;
      }

      id = ViewIds.lytCloudBooks;
      LinearLayout lytCloudBooks = ViewBindings.findChildViewById(rootView, id);
      if (lytCloudBooks == null) {
        break missingId;
      }

      id = ViewIds.lytError;
      LinearLayout lytError = ViewBindings.findChildViewById(rootView, id);
      if (lytError == null) {
        break missingId;
      }

      id = ViewIds.lytLoginProfile;
      LinearLayout lytLoginProfile = ViewBindings.findChildViewById(rootView, id);
      if (lytLoginProfile == null) {
        break missingId;
      }

      // Typed ScrollView here, which must stay in step with the lytMain field type, or the
      // constructor call will not compile.
      id = ViewIds.lytMain;
      ScrollView lytMain = ViewBindings.findChildViewById(rootView, id);
      if (lytMain == null) {
        break missingId;
      }

      id = ViewIds.lytTagged;
      LinearLayout lytTagged = ViewBindings.findChildViewById(rootView, id);
      if (lytTagged == null) {
        break missingId;
      }

      id = ViewIds.lytTrackingOrder;
      LinearLayout lytTrackingOrder = ViewBindings.findChildViewById(rootView, id);
      if (lytTrackingOrder == null) {
        break missingId;
      }

      // bind sets no visibility on lytWaiting, lytError or any other view, so their initial state
      // comes entirely from the layout.
      id = ViewIds.lytWaiting;
      LinearLayout lytWaiting = ViewBindings.findChildViewById(rootView, id);
      if (lytWaiting == null) {
        break missingId;
      }

      // ViewIds.txtACountProfileBaner is bound to txtAccountProfileBanner.
      id = ViewIds.txtACountProfileBaner;
      TextView txtAccountProfileBanner = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountProfileBanner == null) {
        break missingId;
      }

      id = ViewIds.txtCredit;
      TextView txtCredit = ViewBindings.findChildViewById(rootView, id);
      if (txtCredit == null) {
        break missingId;
      }

      id = ViewIds.txtEmailProfile;
      TextView txtEmailProfile = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailProfile == null) {
        break missingId;
      }

      id = ViewIds.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = ViewIds.txtPhoneNumberProfile;
      TextView txtPhoneNumberProfile = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumberProfile == null) {
        break missingId;
      }

      id = ViewIds.txtRecentView;
      TextView txtRecentView = ViewBindings.findChildViewById(rootView, id);
      if (txtRecentView == null) {
        break missingId;
      }

      id = ViewIds.txtTagged;
      TextView txtTagged = ViewBindings.findChildViewById(rootView, id);
      if (txtTagged == null) {
        break missingId;
      }

      // The lookup order decides which ID the message reports when several are missing: txtTitle
      // is reported only if every earlier lookup succeeded.
      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = ViewIds.txtUserNameProfile;
      TextView txtUserNameProfile = ViewBindings.findChildViewById(rootView, id);
      if (txtUserNameProfile == null) {
        break missingId;
      }

      // ViewIds.txtimgTrackingOrder is bound to txtImgTrackingOrder, differing only in case.
      id = ViewIds.txtimgTrackingOrder;
      TextView txtImgTrackingOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtImgTrackingOrder == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // FrameLayout throws ClassCastException instead of the missing-view exception.
      return new ProfileFragmentBinding((FrameLayout) rootView, layoutProfileBanner, layoutProfile,
          btnBack, btnBasket, btnCardCharge, btnCharge, btnMenu, btnRefresh, btnRegister,
          btnRevenue, containerImageWaiting, imgAvatarWaiting, imgCloudLibraryLarge,
          imgCloudLibrarySmall, imgLogout, imgProfileUpdate, imgTaggedSmall, imgTaggedLarge,
          imgTrackingOrderLarge, imgTrackingOrderSmall, imgUserAvatar, layoutProfileUtility,
          lytAccountButtons, lytActionBar, lytAvatar, lytCloudBooks, lytError, lytLoginProfile,
          lytMain, lytTagged, lytTrackingOrder, lytWaiting, txtAccountProfileBanner, txtCredit,
          txtEmailProfile, txtError, txtPhoneNumberProfile, txtRecentView, txtTagged, txtTitle,
          txtUserNameProfile, txtImgTrackingOrder);
    }
    // Reached only by a break. For example, if lytError is absent, id still holds ViewIds.lytError
    // and the message names that resource in full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated view rather than parent, while
    // still creating layout params from parent when one is given.
    View root = inflater.inflate(LayoutRes.frg_profile, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
