/*
 * Gives typed access to a gift-code dialog's views. These are get-gift and retry buttons, an
 * EditText for the code, a dismiss icon, enter-code and invalid-code layouts, an error text and a
 * title. Only bind exists, so the caller supplies an inflated view. bind finds nine views by id
 * and takes the root, cast to LinearLayout, as parentLayout. It throws on the first id that is not
 * found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class GiftCodeEntryBinding implements ViewBinding {
  /**
   * Root of the bound view tree; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGetGift;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final EditText edtGiftCode;

  @NonNull
  public final FontTextView imgDismiss;

  /**
   * Found by the linearLayout15 id, so it is a child view, not the root; the root is parentLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout enterCodeLayout;

  @NonNull
  public final LinearLayout invalidCodeLayout;

  /**
   * Same object as rootView, obtained by a cast rather than an id.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; instances come only from bind once all ten views are non-null.
   */
  private GiftCodeEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnGetGift, @NonNull TextView btnRetry, @NonNull EditText edtGiftCode,
      @NonNull FontTextView imgDismiss, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout enterCodeLayout, @NonNull LinearLayout invalidCodeLayout,
      @NonNull LinearLayout parentLayout, @NonNull TextView errorText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnGetGift = btnGetGift;
    this.btnRetry = btnRetry;
    this.edtGiftCode = edtGiftCode;
    this.imgDismiss = imgDismiss;
    this.contentLayout = contentLayout;
    this.enterCodeLayout = enterCodeLayout;
    this.invalidCodeLayout = invalidCodeLayout;
    this.parentLayout = parentLayout;
    this.errorText = errorText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftCodeEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by its
    // resource name.
    int id;
    // A null lookup breaks out with id still holding that step's id. For example, if btnGetGift,
    // btnRetry and edtGiftCode exist but imgDismiss does not, the message names
    // ViewIds.imgDismiss.
    missingId: {
      id = ViewIds.btnGetGift;
      TextView btnGetGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGetGift == null) {
        break missingId;
      }

      id = ViewIds.btnRetry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = ViewIds.edtGiftCode;
      // The generic lookup casts to EditText at this assignment; a plain TextView under
      // edtGiftCode would throw ClassCastException.
      EditText edtGiftCode = ViewBindings.findChildViewById(rootView, id);
      if (edtGiftCode == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = ViewIds.linearLayout15;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.lytEnterCode;
      LinearLayout enterCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeLayout == null) {
        break missingId;
      }

      id = ViewIds.lytInvalidCode;
      LinearLayout invalidCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (invalidCodeLayout == null) {
        break missingId;
      }

      // Cast after seven lookups, so a missing earlier view is reported before a non-LinearLayout
      // root throws ClassCastException.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = ViewIds.txtError;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Order must match the constructor. contentLayout, enterCodeLayout, invalidCodeLayout and
      // parentLayout are all LinearLayout, and the texts are all TextView, so a swap would compile
      // unnoticed.
      return new GiftCodeEntryBinding((LinearLayout) rootView, btnGetGift, btnRetry, edtGiftCode,
          imgDismiss, contentLayout, enterCodeLayout, invalidCodeLayout, parentLayout, errorText,
          titleText);
    }
    // Only the breaks reach here; the thrown message carries the resource name of the first id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
