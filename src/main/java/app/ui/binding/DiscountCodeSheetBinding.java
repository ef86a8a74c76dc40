/*
 * Builds a typed holder for a layout whose root is a CoordinatorLayout. inflate turns
 * LayoutRes.discount_code_bottom_sheet into a view tree and passes its root to bind. bind looks up
 * nine child views by ViewIds constant and hands them to the private constructor. Callers may also
 * call bind directly on a tree they built themselves. If any child is absent, bind throws a
 * NullPointerException naming it, so every returned binding has all its fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class DiscountCodeSheetBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView btnApplyDiscount;

  public final FontTextView btnBack;

  public final EditText edtDiscountCode;

  public final FontTextView imgDismiss;

  public final LinearLayout lytDescription;

  public final LinearLayout lytWaiting;

  public final ProgressBar progressBar;

  public final TextView txtDialogTitle;

  public final TextView txtTaxDescription;

  private DiscountCodeSheetBinding(CoordinatorLayout rootView, TextView btnApplyDiscount,
      FontTextView btnBack, EditText edtDiscountCode, FontTextView imgDismiss,
      LinearLayout lytDescription, LinearLayout lytWaiting, ProgressBar progressBar,
      TextView txtDialogTitle, TextView txtTaxDescription) {
    this.rootView = rootView;
    this.btnApplyDiscount = btnApplyDiscount;
    this.btnBack = btnBack;
    this.edtDiscountCode = edtDiscountCode;
    this.imgDismiss = imgDismiss;
    this.lytDescription = lytDescription;
    this.lytWaiting = lytWaiting;
    this.progressBar = progressBar;
    this.txtDialogTitle = txtDialogTitle;
    this.txtTaxDescription = txtTaxDescription;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent, when given, only supplies layout parameters for
   * the new root, and the root is then added by hand. With attachToParent true, parent must not be
   * null, because addView is called on it.
   */
  public static DiscountCodeSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.discount_code_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. So if a child is absent, the exception is thrown while the root
    // is already attached to parent.
    return bind(root);
  }

  /**
   * Each lookup stores its identifier in id first, so a break leaves id on the first absent child
   * in this order. The root itself is never searched. It is only cast to CoordinatorLayout at
   * construction, which throws ClassCastException for any other root type.
   */
  public static DiscountCodeSheetBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = ViewIds.edtDiscountCode;
      EditText edtDiscountCode = ViewBindings.findChildViewById(rootView, id);
      if (edtDiscountCode == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      // The constant is spelled lyt_description while the field is lytDescription. The layout uses
      // the constant's spelling.
      id = ViewIds.lyt_description;
      LinearLayout lytDescription = ViewBindings.findChildViewById(rootView, id);
      if (lytDescription == null) {
        break missingId;
      }

      id = ViewIds.lytWaiting;
      LinearLayout lytWaiting = ViewBindings.findChildViewById(rootView, id);
      if (lytWaiting == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = ViewIds.txtTaxDescription;
      TextView txtTaxDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtTaxDescription == null) {
        break missingId;
      }

      return new DiscountCodeSheetBinding((CoordinatorLayout) rootView, btnApplyDiscount, btnBack,
          edtDiscountCode, imgDismiss, lytDescription, lytWaiting, progressBar, txtDialogTitle,
          txtTaxDescription);
    }
    // Converts the failing id into its package:id/entry resource name for the message. An id
    // unknown to the resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
