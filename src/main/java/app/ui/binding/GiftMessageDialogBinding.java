/*
 * Wraps a gift-message dialog layout rooted in a ConstraintLayout, built from a view the caller
 * has already inflated. bind looks up seven children by id in a fixed order and constructs the
 * holder only when all are present. The first missing child stops the lookups with a
 * NullPointerException that names it. lytContent and getRoot refer to the same root object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.ViewIds;

public final class GiftMessageDialogBinding implements ViewBinding {
  /**
   * Same object as lytContent; both come from the view handed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView btnApply;

  @NonNull
  public final FontTextView btnClose;

  @NonNull
  public final EditText edtGiftMessage;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ConstraintLayout lytContent;

  @NonNull
  public final FontTextView penIcon;

  @NonNull
  public final TextView txtGiftMessage;

  @NonNull
  public final TextView txtLimitation;

  private GiftMessageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView btnApply, @NonNull FontTextView btnClose,
      @NonNull EditText edtGiftMessage, @NonNull ImageView imgBack,
      @NonNull ConstraintLayout lytContent, @NonNull FontTextView penIcon,
      @NonNull TextView txtGiftMessage, @NonNull TextView txtLimitation) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.edtGiftMessage = edtGiftMessage;
    this.imgBack = imgBack;
    this.lytContent = lytContent;
    this.penIcon = penIcon;
    this.txtGiftMessage = txtGiftMessage;
    this.txtLimitation = txtLimitation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is the dialog's ConstraintLayout root, inflated by the caller, since
   * bind is the only factory here.
   */
  @NonNull
  public static GiftMessageDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.btnApply;
      // Each lookup searches only the root's descendants, and the result is cast to the declared
      // type at assignment, so a view of another class under this id throws ClassCastException.
      FontTextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = ViewIds.btnClose;
      FontTextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.edtGiftMessage;
      EditText edtGiftMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtGiftMessage == null) {
        break missingId;
      }

      id = ViewIds.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      // The root doubles as lytContent because child lookups never match the root. The cast throws
      // ClassCastException for any other root type, but only after btnApply through imgBack are
      // found.
      ConstraintLayout lytContent = (ConstraintLayout) rootView;

      id = ViewIds.penIcon;
      FontTextView penIcon = ViewBindings.findChildViewById(rootView, id);
      if (penIcon == null) {
        break missingId;
      }

      id = ViewIds.txtGiftMessage;
      TextView txtGiftMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftMessage == null) {
        break missingId;
      }

      id = ViewIds.txtLimitation;
      TextView txtLimitation = ViewBindings.findChildViewById(rootView, id);
      if (txtLimitation == null) {
        break missingId;
      }

      return new GiftMessageDialogBinding((ConstraintLayout) rootView, btnApply, btnClose,
          edtGiftMessage, imgBack, lytContent, penIcon, txtGiftMessage, txtLimitation);
    }
    // Reached only via break. The id names the first absent view in lookup order: with penIcon and
    // txtLimitation both missing, penIcon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
