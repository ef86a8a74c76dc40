/*
 * Holds typed references to a ConstraintLayout tree with a RecyclerView list, title texts and
 * cancel and confirm controls. Only bind is provided, so callers inflate the layout elsewhere and
 * pass its root. bind checks eleven children in declaration order and casts the root for rootView
 * and lytRoot. It throws a NullPointerException naming the first absent child, so a partly filled
 * binding is never returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class ShelfDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView. A view of an unrelated class under this ID would fail the assignment in
   * bind with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final TextView bottomGradiant2;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final FontTextView imgCancel;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final LinearLayout lytButtons;

  /**
   * Same instance as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout lytRoot;

  @NonNull
  public final ConstraintLayout lytShelves;

  /**
   * The list view. This binding sets no adapter or layout manager on it, leaving both to the
   * caller.
   */
  @NonNull
  public final RecyclerView rvShelvesList;

  @NonNull
  public final TextView topGradiant2;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  private ShelfDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomGradiant2,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull FontTextView imgCancel,
      @NonNull LinearLayout linearLayout15, @NonNull LinearLayout lytButtons,
      @NonNull ConstraintLayout lytRoot, @NonNull ConstraintLayout lytShelves,
      @NonNull RecyclerView rvShelvesList, @NonNull TextView topGradiant2,
      @NonNull TextView txtSubTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bottomGradiant2 = bottomGradiant2;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.imgCancel = imgCancel;
    this.linearLayout15 = linearLayout15;
    this.lytButtons = lytButtons;
    this.lytRoot = lytRoot;
    this.lytShelves = lytShelves;
    this.rvShelvesList = rvShelvesList;
    this.topGradiant2 = topGradiant2;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, because it is cast both for lytRoot and for
   * the constructor's root argument.
   */
  @NonNull
  public static ShelfDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups follow the field order. If bottomGradiant2 and rvShelvesList were both missing,
      // only bottomGradiant2 would be named.
      id = ViewIds.bottomGradiant2;
      TextView bottomGradiant2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradiant2 == null) {
        break missingId;
      }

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

      id = ViewIds.imgCancel;
      FontTextView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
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

      // The root is not searched for, because the lookup scans only its descendants. This cast
      // runs after six successful lookups.
      ConstraintLayout lytRoot = (ConstraintLayout) rootView;

      id = ViewIds.lytShelves;
      ConstraintLayout lytShelves = ViewBindings.findChildViewById(rootView, id);
      if (lytShelves == null) {
        break missingId;
      }

      id = ViewIds.rvShelvesList;
      RecyclerView rvShelvesList = ViewBindings.findChildViewById(rootView, id);
      if (rvShelvesList == null) {
        break missingId;
      }

      id = ViewIds.topGradiant2;
      TextView topGradiant2 = ViewBindings.findChildViewById(rootView, id);
      if (topGradiant2 == null) {
        break missingId;
      }

      // The ID is txt_sub_title while the field is txtSubTitle; the following txtTitle lookup uses
      // a camel-case ID. A rename must keep each pairing.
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

      return new ShelfDialogBinding((ConstraintLayout) rootView, bottomGradiant2, btnCancel,
          btnConfirm, imgCancel, linearLayout15, lytButtons, lytRoot, lytShelves, rvShelvesList,
          topGradiant2, txtSubTitle, txtTitle);
    }
    // Only reachable by break. id holds the failing lookup's constant, which getResourceName turns
    // into the name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
