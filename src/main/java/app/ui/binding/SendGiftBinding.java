/*
 * Inflates the activity_send_gift layout and exposes its child views as typed, final, non-null
 * fields, so callers reach them without their own findViewById lookups and casts. Control runs
 * from either inflate overload into bind. Bind resolves each required view by id in a fixed order
 * and only then calls the private constructor, so a missing view ends with an exception instead of
 * a half-filled binding. The layout root must be a RelativeLayout, and it is held twice: as the
 * value of getRoot and as lytResultContainer. Nothing is reassigned after construction, and the
 * binding keeps no state beyond these view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;
import com.taldedor.player.utils.ui.VerticalTextView;
import com.taldedor.player.widget.MaxHeightNestedScrollView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

/**
 * Implements the ViewBinding contract, and instances come only from bind, so every public field
 * refers to a view found under the given root at bind time. Fields are public and final, so
 * callers read them directly and cannot reassign them, though the views themselves remain mutable.
 */
public final class SendGiftBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot; it is the same object as lytResultContainer, so
   * changes made through either reference affect one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from ViewIds.book_cover; several fields below are named differently from their ids, so
   * search by the ViewIds name when tracing a layout view to its field.
   */
  @NonNull
  public final ShadowAspectRatioImageView bookCover;

  @NonNull
  public final TextView btnApplyDiscount;

  @NonNull
  public final FontTextView btnBack;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final FontTextView btnCancelDiscount;

  @NonNull
  public final TextView btnConfirmAddress;

  @NonNull
  public final FontTextView btnContactUs;

  @NonNull
  public final TextView btnFinish;

  /**
   * Typed as LinearLayout rather than a button, as is btnGiftLinkCopy, so click handling is
   * attached to the layout container itself.
   */
  @NonNull
  public final LinearLayout btnGiftCodeCopy;

  @NonNull
  public final LinearLayout btnGiftLinkCopy;

  /**
   * An ImageView, so only ImageView and View methods are reachable through it.
   */
  @NonNull
  public final ImageView btnRetry;

  @NonNull
  public final TextView btnSendSms;

  /**
   * Declared as plain View, as is space, so bind accepts a view of any class under that id and
   * callers get only the View API.
   */
  @NonNull
  public final View disableLine;

  @NonNull
  public final EditText edtAddress;

  /**
   * TextView rather than EditText, as is edtProvince; since EditText extends TextView, either
   * class in the layout satisfies bind, but only TextView methods are reachable through this
   * field.
   */
  @NonNull
  public final TextView edtCity;

  /**
   * Bound from ViewIds.edtFName; edtLastName likewise comes from ViewIds.edtLName.
   */
  @NonNull
  public final EditText edtFirstName;

  @NonNull
  public final EditText edtLastName;

  @NonNull
  public final EditText edtPhoneNumber;

  @NonNull
  public final EditText edtPostalCode;

  @NonNull
  public final TextView edtProvince;

  @NonNull
  public final FontTextView formatIcon;

  @NonNull
  public final TextView formatText;

  /**
   * Bound from ViewIds.icon_active.
   */
  @NonNull
  public final FontTextView iconActive;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final LinearLayout lytBaseDiscount;

  /**
   * Bound from ViewIds.lyt_btn_payment.
   */
  @NonNull
  public final LinearLayout lytBtnPayment;

  @NonNull
  public final LinearLayout lytButton;

  @NonNull
  public final LinearLayout lytConnectionError;

  @NonNull
  public final LinearLayout lytContentDetail;

  @NonNull
  public final LinearLayout lytDeliveryCost;

  @NonNull
  public final LinearLayout lytDeliveryMethods;

  @NonNull
  public final LinearLayout lytDiscountCode;

  @NonNull
  public final LinearLayout lytDiscountDescription;

  @NonNull
  public final LinearLayout lytError;

  @NonNull
  public final LinearLayout lytFinalPrice;

  @NonNull
  public final LinearLayout lytFormatType;

  @NonNull
  public final LinearLayout lytGiftCodeCopy;

  @NonNull
  public final LinearLayout lytGiftLinkCopy;

  @NonNull
  public final LinearLayout lytPackagingCost;

  @NonNull
  public final LinearLayout lytPrice;

  @NonNull
  public final LinearLayout lytRecipientAddress;

  @NonNull
  public final LinearLayout lytResult;

  @NonNull
  public final LinearLayout lytSendSms;

  @NonNull
  public final LinearLayout lytToolbar;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this field and getRoot return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout lytResultContainer;

  @NonNull
  public final MaxHeightNestedScrollView mainScroll;

  @NonNull
  public final TextView recipientDetail;

  @NonNull
  public final LinearLayout scrollContent;

  @NonNull
  public final View space;

  /**
   * Like the other textViewN fields, bound from the ViewIds entry of the same name; the numbers
   * are not contiguous, and each one maps to its own layout view.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Bound from ViewIds.txt_base_discount_price; txtCodeDiscountPrice, txtDeliveryCost,
   * txtFinalPrice and txtPackagingCost likewise come from snake_case ids.
   */
  @NonNull
  public final TextView txtBaseDiscountPrice;

  @NonNull
  public final TextView txtBookName;

  @NonNull
  public final TextView txtCodeDiscountPrice;

  @NonNull
  public final TextView txtDeliveryCost;

  @NonNull
  public final TextView txtDeliveryMethod;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtFinalPrice;

  /**
   * Bound from ViewIds.txtFinalpriceTitle, whose lowercase p differs from this field's name.
   */
  @NonNull
  public final TextView txtFinalPriceTitle;

  @NonNull
  public final TextView txtGiftCode;

  @NonNull
  public final TextView txtGiftLink;

  @NonNull
  public final TextView txtPackagingCost;

  @NonNull
  public final TextView txtPageTitle;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtPriceTitle;

  @NonNull
  public final TextView txtResultMessage;

  /**
   * Last view resolved by bind, so a missing verticalTextView is reported only when every other
   * required view was found.
   */
  @NonNull
  public final VerticalTextView verticalTextView;

  /**
   * Private, so bind is the only path to an instance and runs every null check before this is
   * called; the constructor performs no checks of its own.
   */
  private SendGiftBinding(@NonNull RelativeLayout rootView,
      @NonNull ShadowAspectRatioImageView bookCover, @NonNull TextView btnApplyDiscount,
      @NonNull FontTextView btnBack, @NonNull TextView btnBuy,
      @NonNull FontTextView btnCancelDiscount, @NonNull TextView btnConfirmAddress,
      @NonNull FontTextView btnContactUs, @NonNull TextView btnFinish,
      @NonNull LinearLayout btnGiftCodeCopy, @NonNull LinearLayout btnGiftLinkCopy,
      @NonNull ImageView btnRetry, @NonNull TextView btnSendSms, @NonNull View disableLine,
      @NonNull EditText edtAddress, @NonNull TextView edtCity, @NonNull EditText edtFirstName,
      @NonNull EditText edtLastName, @NonNull EditText edtPhoneNumber,
      @NonNull EditText edtPostalCode, @NonNull TextView edtProvince,
      @NonNull FontTextView formatIcon, @NonNull TextView formatText,
      @NonNull FontTextView iconActive, @NonNull LottieAnimationView lottie,
      @NonNull LinearLayout lytBaseDiscount, @NonNull LinearLayout lytBtnPayment,
      @NonNull LinearLayout lytButton, @NonNull LinearLayout lytConnectionError,
      @NonNull LinearLayout lytContentDetail, @NonNull LinearLayout lytDeliveryCost,
      @NonNull LinearLayout lytDeliveryMethods, @NonNull LinearLayout lytDiscountCode,
      @NonNull LinearLayout lytDiscountDescription, @NonNull LinearLayout lytError,
      @NonNull LinearLayout lytFinalPrice, @NonNull LinearLayout lytFormatType,
      @NonNull LinearLayout lytGiftCodeCopy, @NonNull LinearLayout lytGiftLinkCopy,
      @NonNull LinearLayout lytPackagingCost, @NonNull LinearLayout lytPrice,
      @NonNull LinearLayout lytRecipientAddress, @NonNull LinearLayout lytResult,
      @NonNull LinearLayout lytSendSms, @NonNull LinearLayout lytToolbar,
      @NonNull RelativeLayout lytResultContainer, @NonNull MaxHeightNestedScrollView mainScroll,
      @NonNull TextView recipientDetail, @NonNull LinearLayout scrollContent, @NonNull View space,
      @NonNull TextView textView11, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView19,
      @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView txtBaseDiscountPrice, @NonNull TextView txtBookName,
      @NonNull TextView txtCodeDiscountPrice, @NonNull TextView txtDeliveryCost,
      @NonNull TextView txtDeliveryMethod, @NonNull TextView txtError,
      @NonNull TextView txtFinalPrice, @NonNull TextView txtFinalPriceTitle,
      @NonNull TextView txtGiftCode, @NonNull TextView txtGiftLink,
      @NonNull TextView txtPackagingCost, @NonNull TextView txtPageTitle,
      @NonNull TextView txtPrice, @NonNull TextView txtPriceTitle, @NonNull TextView txtResultMessage,
      @NonNull VerticalTextView verticalTextView) {
    // Parameters are positional, and many share the type TextView or LinearLayout, so swapping two
    // in bind's call would still type-check and silently bind the wrong views; keep both lists in
    // the same order.
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.btnApplyDiscount = btnApplyDiscount;
    this.btnBack = btnBack;
    this.btnBuy = btnBuy;
    this.btnCancelDiscount = btnCancelDiscount;
    this.btnConfirmAddress = btnConfirmAddress;
    this.btnContactUs = btnContactUs;
    this.btnFinish = btnFinish;
    this.btnGiftCodeCopy = btnGiftCodeCopy;
    this.btnGiftLinkCopy = btnGiftLinkCopy;
    this.btnRetry = btnRetry;
    this.btnSendSms = btnSendSms;
    this.disableLine = disableLine;
    this.edtAddress = edtAddress;
    this.edtCity = edtCity;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.edtPhoneNumber = edtPhoneNumber;
    this.edtPostalCode = edtPostalCode;
    this.edtProvince = edtProvince;
    this.formatIcon = formatIcon;
    this.formatText = formatText;
    this.iconActive = iconActive;
    this.lottie = lottie;
    this.lytBaseDiscount = lytBaseDiscount;
    this.lytBtnPayment = lytBtnPayment;
    this.lytButton = lytButton;
    this.lytConnectionError = lytConnectionError;
    this.lytContentDetail = lytContentDetail;
    this.lytDeliveryCost = lytDeliveryCost;
    this.lytDeliveryMethods = lytDeliveryMethods;
    this.lytDiscountCode = lytDiscountCode;
    this.lytDiscountDescription = lytDiscountDescription;
    this.lytError = lytError;
    this.lytFinalPrice = lytFinalPrice;
    this.lytFormatType = lytFormatType;
    this.lytGiftCodeCopy = lytGiftCodeCopy;
    this.lytGiftLinkCopy = lytGiftLinkCopy;
    this.lytPackagingCost = lytPackagingCost;
    this.lytPrice = lytPrice;
    this.lytRecipientAddress = lytRecipientAddress;
    this.lytResult = lytResult;
    this.lytSendSms = lytSendSms;
    this.lytToolbar = lytToolbar;
    this.lytResultContainer = lytResultContainer;
    this.mainScroll = mainScroll;
    this.recipientDetail = recipientDetail;
    this.scrollContent = scrollContent;
    this.space = space;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView19 = textView19;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.txtBaseDiscountPrice = txtBaseDiscountPrice;
    this.txtBookName = txtBookName;
    this.txtCodeDiscountPrice = txtCodeDiscountPrice;
    this.txtDeliveryCost = txtDeliveryCost;
    this.txtDeliveryMethod = txtDeliveryMethod;
    this.txtError = txtError;
    this.txtFinalPrice = txtFinalPrice;
    this.txtFinalPriceTitle = txtFinalPriceTitle;
    this.txtGiftCode = txtGiftCode;
    this.txtGiftLink = txtGiftLink;
    this.txtPackagingCost = txtPackagingCost;
    this.txtPageTitle = txtPageTitle;
    this.txtPrice = txtPrice;
    this.txtPriceTitle = txtPriceTitle;
    this.txtResultMessage = txtResultMessage;
    this.verticalTextView = verticalTextView;
  }

  /**
   * Overrides the View return type of ViewBinding.getRoot with RelativeLayout, so callers can use
   * the root's RelativeLayout API without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the inflater has no parent from which to build the
   * root's LayoutParams; the container that later receives getRoot supplies them.
   */
  @NonNull
  public static SendGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent is dereferenced below, so a caller must then pass a
   * non-null parent.
   */
  @NonNull
  public static SendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. The parent, when given, only supplies LayoutParams
    // for the root, and the returned view is then the layout root that bind expects. With attach
    // set to true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(LayoutRes.activity_send_gift, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the inflated root available for bind. It happens before bind, so a
      // missing view throws after the root is already a child of the parent.
      parent.addView(root);
    }
    // Same lookups as a direct bind call, so both overloads fail the same way on an incomplete
    // layout.
    return bind(root);
  }

  /**
   * Works on any view already inflated from a compatible layout. rootView must be a
   * RelativeLayout, because it is cast to one for lytResultContainer and again for the
   * constructor; a different class throws ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public static SendGiftBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each lookup writes its id into id before searching, so breaking out of this labeled block
    // leaves id naming the lookup that failed; the only normal exit is the return at its end. A
    // view added here must follow the same order (assign id, look up, check) to keep the error
    // message right.
    missingId: {
      id = ViewIds.book_cover;
      // findChildViewById is generic, and its result is cast to the declared type on assignment. A
      // view that exists under this id but has an incompatible class therefore throws
      // ClassCastException here instead of reaching the missing-view path. The search covers the
      // root's descendants, not the root itself.
      ShadowAspectRatioImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      // Example: with book_cover present and no view under btnApplyDiscount, id now holds
      // ViewIds.btnApplyDiscount and the check below breaks. The exception message then ends with
      // that id's resource name, and later views are never searched.
      id = ViewIds.btnApplyDiscount;
      TextView btnApplyDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDiscount == null) {
        break missingId;
      }

      id = ViewIds.btnBack;
      FontTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btnBuy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = ViewIds.btnCancelDiscount;
      FontTextView btnCancelDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDiscount == null) {
        break missingId;
      }

      id = ViewIds.btnConfirmAddress;
      TextView btnConfirmAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAddress == null) {
        break missingId;
      }

      id = ViewIds.btnContactUs;
      FontTextView btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = ViewIds.btnFinish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = ViewIds.btnGiftCodeCopy;
      LinearLayout btnGiftCodeCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnGiftCodeCopy == null) {
        break missingId;
      }

      id = ViewIds.btnGiftLinkCopy;
      LinearLayout btnGiftLinkCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnGiftLinkCopy == null) {
        break missingId;
      }

      id = ViewIds.btnRetry;
      ImageView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = ViewIds.btnSendSms;
      TextView btnSendSms = ViewBindings.findChildViewById(rootView, id);
      if (btnSendSms == null) {
        break missingId;
      }

      id = ViewIds.disableLine;
      View disableLine = ViewBindings.findChildViewById(rootView, id);
      if (disableLine == null) {
        break missingId;
      }

      id = ViewIds.edtAddress;
      EditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = ViewIds.edtCity;
      TextView edtCity = ViewBindings.findChildViewById(rootView, id);
      if (edtCity == null) {
        break missingId;
      }

      id = ViewIds.edtFName;
      EditText edtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = ViewIds.edtLName;
      EditText edtLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtLastName == null) {
        break missingId;
      }

      id = ViewIds.edtPhoneNumber;
      EditText edtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumber == null) {
        break missingId;
      }

      id = ViewIds.edtPostalCode;
      EditText edtPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (edtPostalCode == null) {
        break missingId;
      }

      id = ViewIds.edtProvince;
      TextView edtProvince = ViewBindings.findChildViewById(rootView, id);
      if (edtProvince == null) {
        break missingId;
      }

      id = ViewIds.formatIcon;
      FontTextView formatIcon = ViewBindings.findChildViewById(rootView, id);
      if (formatIcon == null) {
        break missingId;
      }

      id = ViewIds.formatText;
      TextView formatText = ViewBindings.findChildViewById(rootView, id);
      if (formatText == null) {
        break missingId;
      }

      id = ViewIds.icon_active;
      FontTextView iconActive = ViewBindings.findChildViewById(rootView, id);
      if (iconActive == null) {
        break missingId;
      }

      id = ViewIds.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = ViewIds.lytBaseDiscount;
      LinearLayout lytBaseDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lytBaseDiscount == null) {
        break missingId;
      }

      id = ViewIds.lyt_btn_payment;
      LinearLayout lytBtnPayment = ViewBindings.findChildViewById(rootView, id);
      if (lytBtnPayment == null) {
        break missingId;
      }

      id = ViewIds.lytButton;
      LinearLayout lytButton = ViewBindings.findChildViewById(rootView, id);
      if (lytButton == null) {
        break missingId;
      }

      id = ViewIds.lytConnectionError;
      LinearLayout lytConnectionError = ViewBindings.findChildViewById(rootView, id);
      if (lytConnectionError == null) {
        break missingId;
      }

      id = ViewIds.lytContentDetail;
      LinearLayout lytContentDetail = ViewBindings.findChildViewById(rootView, id);
      if (lytContentDetail == null) {
        break missingId;
      }

      id = ViewIds.lytDeliveryCost;
      LinearLayout lytDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (lytDeliveryCost == null) {
        break missingId;
      }

      id = ViewIds.lytDeliveryMethods;
      LinearLayout lytDeliveryMethods = ViewBindings.findChildViewById(rootView, id);
      if (lytDeliveryMethods == null) {
        break missingId;
      }

      id = ViewIds.lytDiscountCode;
      LinearLayout lytDiscountCode = ViewBindings.findChildViewById(rootView, id);
      if (lytDiscountCode == null) {
        break missingId;
      }

      id = ViewIds.lytDiscountDescription;
      LinearLayout lytDiscountDescription = ViewBindings.findChildViewById(rootView, id);
      if (lytDiscountDescription == null) {
        break missingId;
      }

      id = ViewIds.lytError;
      LinearLayout lytError = ViewBindings.findChildViewById(rootView, id);
      if (lytError == null) {
        break missingId;
      }

      id = ViewIds.lytFinalPrice;
      LinearLayout lytFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (lytFinalPrice == null) {
        break missingId;
      }

      id = ViewIds.lytFormatType;
      LinearLayout lytFormatType = ViewBindings.findChildViewById(rootView, id);
      if (lytFormatType == null) {
        break missingId;
      }

      id = ViewIds.lytGiftCodeCopy;
      LinearLayout lytGiftCodeCopy = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftCodeCopy == null) {
        break missingId;
      }

      id = ViewIds.lytGiftLinkCopy;
      LinearLayout lytGiftLinkCopy = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftLinkCopy == null) {
        break missingId;
      }

      id = ViewIds.lytPackagingCost;
      LinearLayout lytPackagingCost = ViewBindings.findChildViewById(rootView, id);
      if (lytPackagingCost == null) {
        break missingId;
      }

      id = ViewIds.lytPrice;
      LinearLayout lytPrice = ViewBindings.findChildViewById(rootView, id);
      if (lytPrice == null) {
        break missingId;
      }

      id = ViewIds.lytRecipientAddress;
      LinearLayout lytRecipientAddress = ViewBindings.findChildViewById(rootView, id);
      if (lytRecipientAddress == null) {
        break missingId;
      }

      id = ViewIds.lytResult;
      LinearLayout lytResult = ViewBindings.findChildViewById(rootView, id);
      if (lytResult == null) {
        break missingId;
      }

      id = ViewIds.lytSendSms;
      LinearLayout lytSendSms = ViewBindings.findChildViewById(rootView, id);
      if (lytSendSms == null) {
        break missingId;
      }

      id = ViewIds.lytToolbar;
      LinearLayout lytToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lytToolbar == null) {
        break missingId;
      }

      // No search and no id update, so this step can never break out. It runs only after all 44
      // lookups above have succeeded, and fails only through the cast, with ClassCastException, if
      // the root is not a RelativeLayout.
      RelativeLayout lytResultContainer = (RelativeLayout) rootView;

      // Lookups resume after the root cast, so a non-RelativeLayout root fails on that cast before
      // any of the ids from here on can be reported as missing.
      id = ViewIds.mainScroll;
      MaxHeightNestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = ViewIds.recipientDetail;
      TextView recipientDetail = ViewBindings.findChildViewById(rootView, id);
      if (recipientDetail == null) {
        break missingId;
      }

      id = ViewIds.scrollContent;
      LinearLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = ViewIds.space;
      // Like disableLine, declared as View, so any view class under this id passes.
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ViewIds.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = ViewIds.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = ViewIds.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = ViewIds.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = ViewIds.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = ViewIds.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = ViewIds.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = ViewIds.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = ViewIds.txt_base_discount_price;
      TextView txtBaseDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtBaseDiscountPrice == null) {
        break missingId;
      }

      id = ViewIds.txtBookName;
      TextView txtBookName = ViewBindings.findChildViewById(rootView, id);
      if (txtBookName == null) {
        break missingId;
      }

      id = ViewIds.txt_code_discount_price;
      TextView txtCodeDiscountPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtCodeDiscountPrice == null) {
        break missingId;
      }

      id = ViewIds.txt_delivery_cost;
      TextView txtDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (txtDeliveryCost == null) {
        break missingId;
      }

      id = ViewIds.txtDeliveryMethod;
      TextView txtDeliveryMethod = ViewBindings.findChildViewById(rootView, id);
      if (txtDeliveryMethod == null) {
        break missingId;
      }

      id = ViewIds.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = ViewIds.txt_final_price;
      TextView txtFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtFinalPrice == null) {
        break missingId;
      }

      id = ViewIds.txtFinalpriceTitle;
      TextView txtFinalPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtFinalPriceTitle == null) {
        break missingId;
      }

      id = ViewIds.txtGiftCode;
      TextView txtGiftCode = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftCode == null) {
        break missingId;
      }

      id = ViewIds.txtGiftLink;
      TextView txtGiftLink = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftLink == null) {
        break missingId;
      }

      id = ViewIds.txt_packaging_cost;
      TextView txtPackagingCost = ViewBindings.findChildViewById(rootView, id);
      if (txtPackagingCost == null) {
        break missingId;
      }

      id = ViewIds.txtPageTitle;
      TextView txtPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPageTitle == null) {
        break missingId;
      }

      id = ViewIds.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = ViewIds.txtPriceTitle;
      TextView txtPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceTitle == null) {
        break missingId;
      }

      id = ViewIds.txtResultMessage;
      TextView txtResultMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtResultMessage == null) {
        break missingId;
      }

      // Final check; once past it, every required view exists with a compatible class. The cast in
      // the call below repeats the one already made for lytResultContainer on the same object, so
      // from here the binding is always built.
      id = ViewIds.verticalTextView;
      VerticalTextView verticalTextView = ViewBindings.findChildViewById(rootView, id);
      if (verticalTextView == null) {
        break missingId;
      }

      // The same root object is passed as both rootView and lytResultContainer; argument order
      // must match the constructor's parameter list exactly.
      return new SendGiftBinding((RelativeLayout) rootView, bookCover, btnApplyDiscount, btnBack,
          btnBuy, btnCancelDiscount, btnConfirmAddress, btnContactUs, btnFinish, btnGiftCodeCopy,
          btnGiftLinkCopy, btnRetry, btnSendSms, disableLine, edtAddress, edtCity, edtFirstName,
          edtLastName, edtPhoneNumber, edtPostalCode, edtProvince, formatIcon, formatText,
          iconActive, lottie, lytBaseDiscount, lytBtnPayment, lytButton, lytConnectionError,
          lytContentDetail, lytDeliveryCost, lytDeliveryMethods, lytDiscountCode,
          lytDiscountDescription, lytError, lytFinalPrice, lytFormatType, lytGiftCodeCopy,
          lytGiftLinkCopy, lytPackagingCost, lytPrice, lytRecipientAddress, lytResult, lytSendSms,
          lytToolbar, lytResultContainer, mainScroll, recipientDetail, scrollContent, space,
          textView11, textView12, textView13, textView14, textView15, textView19, textView6,
          textView7, txtBaseDiscountPrice, txtBookName, txtCodeDiscountPrice, txtDeliveryCost,
          txtDeliveryMethod, txtError, txtFinalPrice, txtFinalPriceTitle, txtGiftCode, txtGiftLink,
          txtPackagingCost, txtPageTitle, txtPrice, txtPriceTitle, txtResultMessage, verticalTextView);
    }
    // Reached only through a break, so id is the failing lookup's id. getResourceName turns it
    // into a package:type/entry name, and throws Resources.NotFoundException instead if rootView's
    // resources do not contain that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that handle an incomplete layout must catch NullPointerException. The message is the
    // fixed prefix followed by that resource name, ending in id/btnApplyDiscount for the example
    // traced above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
