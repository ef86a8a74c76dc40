/*
 * Wraps a recipient dialog layout whose root is a LinearLayout, built from a view the caller has
 * already inflated. bind finds seven children by id in order and takes the root itself as
 * linearLayout19. It builds the holder only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.ViewIds;

public final class RecipientDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyText;

  @NonNull
  public final FontTextView contactButton;

  @NonNull
  public final EditText recipientNameEdit;

  @NonNull
  public final EditText recipientPhoneEdit;

  @NonNull
  public final FontTextView dismissButton;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * The same object as rootView and getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout linearLayout19;

  @NonNull
  public final TextView titleText;

  private RecipientDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView applyText,
      @NonNull FontTextView contactButton, @NonNull EditText recipientNameEdit,
      @NonNull EditText recipientPhoneEdit, @NonNull FontTextView dismissButton,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout linearLayout19,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.applyText = applyText;
    this.contactButton = contactButton;
    this.recipientNameEdit = recipientNameEdit;
    this.recipientPhoneEdit = recipientPhoneEdit;
    this.dismissButton = dismissButton;
    this.headerLayout = headerLayout;
    this.linearLayout19 = linearLayout19;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is the dialog's inflated LinearLayout root; there is no inflate factory
   * here.
   */
  @NonNull
  public static RecipientDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups search only under the given root, so the btnApply id can appear in other layouts
      // too; here it is bound as applyText, a TextView.
      id = ViewIds.btnApply;
      TextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = ViewIds.btnContact;
      FontTextView contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = ViewIds.edtRecipientName;
      EditText recipientNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (recipientNameEdit == null) {
        break missingId;
      }

      id = ViewIds.edtRecipientPhone;
      EditText recipientPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (recipientPhoneEdit == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      // headerLayout is found under the id linearLayout15. linearLayout19, by contrast, is the
      // root and needs no lookup.
      id = ViewIds.linearLayout15;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // Child lookups never match the root, so the root is cast directly. A non-LinearLayout root
      // throws ClassCastException here, after six lookups and before txtTitle.
      LinearLayout linearLayout19 = (LinearLayout) rootView;

      id = ViewIds.txtTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RecipientDialogBinding((LinearLayout) rootView, applyText, contactButton,
          recipientNameEdit, recipientPhoneEdit, dismissButton, headerLayout, linearLayout19,
          titleText);
    }
    // Reached only via break, with id holding the lookup that returned null, turned into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
