/*
 * Binds an already inflated tree with a LinearLayout root to typed fields. This binding has no
 * inflate method, so callers inflate the layout themselves and pass its root to bind. bind looks
 * up nine children in order and takes the root itself as rootLinearLayout. It throws a
 * NullPointerException naming the first absent ID, so a returned instance has no null fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.ViewIds;

public final class ProductCodeDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView btnCancel;

  public final TextView btnConfirm;

  public final EditText edtProductCode;

  public final FontTextView imgDismiss;

  public final LinearLayout linearLayout15;

  public final LinearLayout linearLayout9;

  /**
   * Holds the root, the same object getRoot returns, not a separate child.
   */
  public final LinearLayout rootLinearLayout;

  public final LinearLayout lytButton;

  public final TextView txtErrorDialog;

  public final TextView txtTitle;

  /**
   * Private and called only from bind, which passes one reference for both rootView and
   * rootLinearLayout.
   */
  private ProductCodeDialogBinding(LinearLayout rootView, TextView btnCancel, TextView btnConfirm,
      EditText edtProductCode, FontTextView imgDismiss, LinearLayout linearLayout15,
      LinearLayout linearLayout9, LinearLayout rootLinearLayout, LinearLayout lytButton,
      TextView txtErrorDialog, TextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.edtProductCode = edtProductCode;
    this.imgDismiss = imgDismiss;
    this.linearLayout15 = linearLayout15;
    this.linearLayout9 = linearLayout9;
    this.rootLinearLayout = rootLinearLayout;
    this.lytButton = lytButton;
    this.txtErrorDialog = txtErrorDialog;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProductCodeDialogBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = ViewIds.edtProductCode;
      EditText edtProductCode = ViewBindings.findChildViewById(rootView, id);
      if (edtProductCode == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = ViewIds.linearLayout15;
      LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = ViewIds.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      // The root is cast between the linearLayout9 and lytButton lookups. A non-LinearLayout root
      // throws ClassCastException here only if the first six lookups succeeded; otherwise the
      // missing child is reported instead.
      LinearLayout rootLinearLayout = (LinearLayout) rootView;

      id = ViewIds.lytButton;
      LinearLayout lytButton = ViewBindings.findChildViewById(rootView, id);
      if (lytButton == null) {
        break missingId;
      }

      id = ViewIds.txtErrorDialog;
      TextView txtErrorDialog = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDialog == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The cast root fills the first argument
      // and the eighth.
      return new ProductCodeDialogBinding(rootLinearLayout, btnCancel, btnConfirm, edtProductCode,
          imgDismiss, linearLayout15, linearLayout9, rootLinearLayout, lytButton, txtErrorDialog,
          txtTitle);
    }
    // id holds the ID assigned just before the break, which is the one whose lookup returned null.
    // getResourceName turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
