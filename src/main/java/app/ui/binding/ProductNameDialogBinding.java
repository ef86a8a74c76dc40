/*
 * Binds the dlg_product_name layout, which holds an EditText with apply, cancel and dismiss
 * controls and two title texts. The one-argument inflate delegates to the three-argument one with
 * no parent; that one inflates, may attach, and calls bind. bind resolves nine children in a fixed
 * order and uses the root itself for lytRoot. It either returns a complete binding or throws for
 * the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class ProductNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final EditText edtEditName;

  @NonNull
  public final FontTextView imgDismiss;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final LinearLayout lytButtons;

  /**
   * Alias of rootView, taken from the root by a cast in bind rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout lytRoot;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  private ProductNameDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApply,
      @NonNull TextView btnCancel, @NonNull EditText edtEditName, @NonNull FontTextView imgDismiss,
      @NonNull LinearLayout linearLayout15, @NonNull LinearLayout linearLayout9,
      @NonNull LinearLayout lytButtons, @NonNull LinearLayout lytRoot,
      @NonNull TextView txtSubTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.edtEditName = edtEditName;
    this.imgDismiss = imgDismiss;
    this.linearLayout15 = linearLayout15;
    this.linearLayout9 = linearLayout9;
    this.lytButtons = lytButtons;
    this.lytRoot = lytRoot;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to derive layout params from, so layout_
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the dialog root itself, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(LayoutRes.dlg_product_name, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductNameDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the error.
    int id;
    missingId: {
      // Checks run in this order and stop at the first null. With btnApply present but edtEditName
      // missing, the exception names edtEditName.
      id = ViewIds.btnApply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = ViewIds.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.edtEditName;
      EditText edtEditName = ViewBindings.findChildViewById(rootView, id);
      if (edtEditName == null) {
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

      id = ViewIds.lytButtons;
      LinearLayout lytButtons = ViewBindings.findChildViewById(rootView, id);
      if (lytButtons == null) {
        break missingId;
      }

      // A cast, not a lookup, because the search only reaches descendants of rootView. A root that
      // is not a LinearLayout throws a ClassCastException here once the seven earlier lookups have
      // passed.
      LinearLayout lytRoot = (LinearLayout) rootView;

      // This ID uses underscores (txt_sub_title) while the next one is txtTitle, so field names do
      // not map to IDs by a single rule. Check ViewIds before renaming.
      id = ViewIds.txt_sub_title;
      TextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ProductNameDialogBinding((LinearLayout) rootView, btnApply, btnCancel, edtEditName,
          imgDismiss, linearLayout15, linearLayout9, lytButtons, lytRoot, txtSubTitle, txtTitle);
    }
    // id still holds the constant set before the failed lookup, and getResourceName expands it to
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
