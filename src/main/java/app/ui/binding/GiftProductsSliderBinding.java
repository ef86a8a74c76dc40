/*
 * Holds typed references to the 24 child views of the LayoutRes.gift_products_slider layout, under
 * a LinearLayout root. Callers either inflate through the three-argument inflate, which has no
 * one-argument shortcut here, or call bind on a tree they already hold. Both paths end in bind,
 * which looks up each child in a fixed order. bind either builds an instance or throws a
 * NullPointerException naming the first ID it could not find. The constructor is private and every
 * field final, so each field of an instance is non-null and always refers to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;
import com.taldedor.player.utils.ui.VerticalTextView;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class GiftProductsSliderBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the narrower LinearLayout type in place of the View that
   * ViewBinding declares.
   */
  private final LinearLayout rootView;

  public final ShadowAspectRatioImageView bookCover;

  public final LinearLayout btnCopy;

  public final TextView btnTracking;

  public final FontTextView formatIcon;

  public final TextView formatText;

  public final FontTextView iconActive;

  public final ImageView imageView;

  public final ImageView imgGiftGiverAvatar;

  public final LinearLayout lytAddress;

  public final LinearLayout lytDigitalState;

  public final LinearLayout lytFormatType;

  public final LinearLayout lytGiftGiverDetail;

  public final LinearLayout lytOrderState;

  public final LinearLayout lytPhysicalState;

  public final LinearLayout lytTrackingCode;

  public final TextView txtAddress;

  public final TextView txtBookName;

  public final TextView txtDigitalMessage;

  public final TextView txtFrom;

  public final TextView txtGiftGiverName;

  public final VerticalTextView txtKeepsake;

  public final TextView txtOrderState;

  public final TextView txtStateTitle;

  public final TextView txtTrackingCode;

  /**
   * Takes the root plus the 24 views in the same order that bind finds them. Many parameters share
   * a type, such as the seven LinearLayouts and the ten plain TextViews. Swapping two of the same
   * type would still compile but would bind the wrong view to a field, so bind's call must follow
   * this list exactly.
   */
  private GiftProductsSliderBinding(LinearLayout rootView,
      ShadowAspectRatioImageView bookCover, LinearLayout btnCopy, TextView btnTracking,
      FontTextView formatIcon, TextView formatText, FontTextView iconActive, ImageView imageView,
      ImageView imgGiftGiverAvatar, LinearLayout lytAddress, LinearLayout lytDigitalState,
      LinearLayout lytFormatType, LinearLayout lytGiftGiverDetail, LinearLayout lytOrderState,
      LinearLayout lytPhysicalState, LinearLayout lytTrackingCode, TextView txtAddress,
      TextView txtBookName, TextView txtDigitalMessage, TextView txtFrom, TextView txtGiftGiverName,
      VerticalTextView txtKeepsake, TextView txtOrderState, TextView txtStateTitle,
      TextView txtTrackingCode) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.btnCopy = btnCopy;
    this.btnTracking = btnTracking;
    this.formatIcon = formatIcon;
    this.formatText = formatText;
    this.iconActive = iconActive;
    this.imageView = imageView;
    this.imgGiftGiverAvatar = imgGiftGiverAvatar;
    this.lytAddress = lytAddress;
    this.lytDigitalState = lytDigitalState;
    this.lytFormatType = lytFormatType;
    this.lytGiftGiverDetail = lytGiftGiverDetail;
    this.lytOrderState = lytOrderState;
    this.lytPhysicalState = lytPhysicalState;
    this.lytTrackingCode = lytTrackingCode;
    this.txtAddress = txtAddress;
    this.txtBookName = txtBookName;
    this.txtDigitalMessage = txtDigitalMessage;
    this.txtFrom = txtFrom;
    this.txtGiftGiverName = txtGiftGiverName;
    this.txtKeepsake = txtKeepsake;
    this.txtOrderState = txtOrderState;
    this.txtStateTitle = txtStateTitle;
    this.txtTrackingCode = txtTrackingCode;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The children are checked in one fixed sequence, from book_cover through txtTrackingCode. When
   * several are absent, only the first in that sequence is reported, and fixing it may surface the
   * next.
   */
  public static GiftProductsSliderBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // The ID is book_cover while the field is bookCover, and likewise icon_active and iconActive
      // below. Search by both spellings when tracing where a view is used.
      id = ViewIds.book_cover;
      // findChildViewById is generic, so its result is cast by this assignment. A view with this
      // ID but an incompatible type throws ClassCastException here rather than taking the
      // missing-view path.
      ShadowAspectRatioImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = ViewIds.btnCopy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = ViewIds.btnTracking;
      TextView btnTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnTracking == null) {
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

      // The ID spelling differs from the field name iconActive, as with book_cover.
      id = ViewIds.icon_active;
      FontTextView iconActive = ViewBindings.findChildViewById(rootView, id);
      if (iconActive == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.imgGiftGiverAvatar;
      ImageView imgGiftGiverAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgGiftGiverAvatar == null) {
        break missingId;
      }

      id = ViewIds.lytAddress;
      LinearLayout lytAddress = ViewBindings.findChildViewById(rootView, id);
      if (lytAddress == null) {
        break missingId;
      }

      id = ViewIds.lytDigitalState;
      LinearLayout lytDigitalState = ViewBindings.findChildViewById(rootView, id);
      if (lytDigitalState == null) {
        break missingId;
      }

      id = ViewIds.lytFormatType;
      LinearLayout lytFormatType = ViewBindings.findChildViewById(rootView, id);
      if (lytFormatType == null) {
        break missingId;
      }

      id = ViewIds.lytGiftGiverDetail;
      LinearLayout lytGiftGiverDetail = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftGiverDetail == null) {
        break missingId;
      }

      id = ViewIds.lytOrderState;
      LinearLayout lytOrderState = ViewBindings.findChildViewById(rootView, id);
      if (lytOrderState == null) {
        break missingId;
      }

      id = ViewIds.lytPhysicalState;
      LinearLayout lytPhysicalState = ViewBindings.findChildViewById(rootView, id);
      if (lytPhysicalState == null) {
        break missingId;
      }

      id = ViewIds.lytTrackingCode;
      LinearLayout lytTrackingCode = ViewBindings.findChildViewById(rootView, id);
      if (lytTrackingCode == null) {
        break missingId;
      }

      id = ViewIds.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = ViewIds.txtBookName;
      TextView txtBookName = ViewBindings.findChildViewById(rootView, id);
      if (txtBookName == null) {
        break missingId;
      }

      id = ViewIds.txtDigitalMessage;
      TextView txtDigitalMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtDigitalMessage == null) {
        break missingId;
      }

      id = ViewIds.txtFrom;
      TextView txtFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtFrom == null) {
        break missingId;
      }

      id = ViewIds.txtGiftGiverName;
      TextView txtGiftGiverName = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftGiverName == null) {
        break missingId;
      }

      // Like every lookup here, this is required. A layout variant without txtKeepsake makes bind
      // throw instead of leaving the field null.
      id = ViewIds.txtKeepsake;
      VerticalTextView txtKeepsake = ViewBindings.findChildViewById(rootView, id);
      if (txtKeepsake == null) {
        break missingId;
      }

      id = ViewIds.txtOrderState;
      TextView txtOrderState = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderState == null) {
        break missingId;
      }

      id = ViewIds.txtStateTitle;
      TextView txtStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtStateTitle == null) {
        break missingId;
      }

      id = ViewIds.txtTrackingCode;
      TextView txtTrackingCode = ViewBindings.findChildViewById(rootView, id);
      if (txtTrackingCode == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed. Argument order mirrors the constructor, and the
      // root cast throws ClassCastException unless the root is a LinearLayout.
      return new GiftProductsSliderBinding((LinearLayout) rootView, bookCover, btnCopy, btnTracking,
          formatIcon, formatText, iconActive, imageView, imgGiftGiverAvatar, lytAddress,
          lytDigitalState, lytFormatType, lytGiftGiverDetail, lytOrderState, lytPhysicalState,
          lytTrackingCode, txtAddress, txtBookName, txtDigitalMessage, txtFrom, txtGiftGiverName,
          txtKeepsake, txtOrderState, txtStateTitle, txtTrackingCode);
    }
    // Reached only by a break. id then holds the ID whose lookup returned null, and
    // getResourceName gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With a null parent and false, this behaves as a plain detached inflate. It is the only inflate
   * this class offers.
   */
  public static GiftProductsSliderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout's own root, not parent. A non-null
    // parent still supplies matching layout params.
    View root = inflater.inflate(LayoutRes.gift_products_slider, parent, false);
    // Attaching comes before bind. If a child is missing, the exception propagates, but the view
    // has already been added to parent. true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
