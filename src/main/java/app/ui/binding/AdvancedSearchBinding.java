/*
 * Wraps the views of the LayoutRes.dlg_solr layout so callers get typed fields instead of
 * repeating lookups. inflate inflates that layout with no parent and passes the result straight to
 * bind. bind checks eleven children by ID in a fixed order and casts the root once partway
 * through. It either builds an instance or throws a NullPointerException naming the first absent
 * ID, so every field of a returned instance is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * Binding with a ScrollView root and twelve fields. prgForm is that same ScrollView, not a
 * separate child, so prgForm and getRoot() return one object.
 */
public final class AdvancedSearchBinding implements ViewBinding {
  private final ScrollView rootView;

  public final TextView btnCancel;

  public final TextView btnConfirm;

  public final EditText edtSearch;

  public final FontTextView imgDismiss;

  public final LinearLayout linearLayout15;

  public final LinearLayout lytButtons;

  public final LinearLayout lytFilterElements;

  public final LinearLayout lytFilterForm;

  public final ScrollView prgForm;

  public final ImageView prgWait;

  public final TextView txtAdvacneSearch;

  public final TextView txtTitle;

  /**
   * Private, so bind is the only caller. It passes the same cast root for both rootView and
   * prgForm.
   */
  private AdvancedSearchBinding(ScrollView rootView, TextView btnCancel, TextView btnConfirm,
      EditText edtSearch, FontTextView imgDismiss, LinearLayout linearLayout15,
      LinearLayout lytButtons, LinearLayout lytFilterElements, LinearLayout lytFilterForm,
      ScrollView prgForm, ImageView prgWait, TextView txtAdvacneSearch, TextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.edtSearch = edtSearch;
    this.imgDismiss = imgDismiss;
    this.linearLayout15 = linearLayout15;
    this.lytButtons = lytButtons;
    this.lytFilterElements = lytFilterElements;
    this.lytFilterForm = lytFilterForm;
    this.prgForm = prgForm;
    this.prgWait = prgWait;
    this.txtAdvacneSearch = txtAdvacneSearch;
    this.txtTitle = txtTitle;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root gets no container layout params and is never attached here.
   * There is no overload that takes a parent or an attach flag.
   */
  @NonNull
  public static AdvancedSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The search box shares the filter dialog's layout.
    return bind(inflater.inflate(LayoutRes.dlg_solr, null, false));
  }

  /**
   * Lookups run in this order and stop at the first null. When several IDs are absent, only the
   * earliest is reported, starting with btnCancel, and fixing it may reveal the next.
   */
  public static AdvancedSearchBinding bind(View rootView) {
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

      id = ViewIds.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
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

      id = ViewIds.lytButtons;
      LinearLayout lytButtons = ViewBindings.findChildViewById(rootView, id);
      if (lytButtons == null) {
        break missingId;
      }

      id = ViewIds.lytFilterElements;
      LinearLayout lytFilterElements = ViewBindings.findChildViewById(rootView, id);
      if (lytFilterElements == null) {
        break missingId;
      }

      id = ViewIds.lytFilterForm;
      LinearLayout lytFilterForm = ViewBindings.findChildViewById(rootView, id);
      if (lytFilterForm == null) {
        break missingId;
      }

      // The cast comes only after the first eight lookups succeed. A root that is not a ScrollView
      // but also lacks, say, edtSearch reports the missing edtSearch first; only a root with all
      // eight of those children fails here with ClassCastException.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = ViewIds.prgWait;
      ImageView prgWait = ViewBindings.findChildViewById(rootView, id);
      if (prgWait == null) {
        break missingId;
      }

      id = ViewIds.txtAdvacneSearch;
      TextView txtAdvacneSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtAdvacneSearch == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view. rootScrollView fills the first
      // argument and the tenth.
      return new AdvancedSearchBinding(rootScrollView, btnCancel, btnConfirm, edtSearch, imgDismiss, linearLayout15, lytButtons, lytFilterElements, lytFilterForm, rootScrollView, prgWait, txtAdvacneSearch, txtTitle);
    }
    // id still holds the value assigned just before the failed lookup. If prgWait is the first one
    // absent, the message ends with the resource name that ViewIds.prgWait resolves to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
