/*
 * Binds the bottom_sheet_download_tocs layout to typed fields. inflate inflates
 * LayoutRes.bottom_sheet_download_tocs and passes the root to bind. bind resolves seven required
 * child views and hands them, with the root, to the private constructor. The fields are final and
 * set once, so a binding reflects the single view tree it was created for.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class BottomSheetDownloadTocsBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the given view to CoordinatorLayout, so another root type
   * throws ClassCastException.
   */
  private final CoordinatorLayout root;

  public final FontTextView imgDismiss;

  public final LinearLayout lytItems;

  public final LinearLayout lytWaiting;

  public final ProgressBar progressBar;

  public final RecyclerView rvTocs;

  public final TextView txtDialogTitle;

  public final TextView txtDownloadAllItems;

  /**
   * Private, so bind is the only path to an instance, and it calls this only once all seven
   * children are found.
   */
  private BottomSheetDownloadTocsBinding(@NonNull CoordinatorLayout root,
      @NonNull FontTextView imgDismiss, @NonNull LinearLayout lytItems,
      @NonNull LinearLayout lytWaiting, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvTocs, @NonNull TextView txtDialogTitle,
      @NonNull TextView txtDownloadAllItems) {
    this.root = root;
    this.imgDismiss = imgDismiss;
    this.lytItems = lytItems;
    this.lytWaiting = lytWaiting;
    this.progressBar = progressBar;
    this.rvTocs = rvTocs;
    this.txtDialogTitle = txtDialogTitle;
    this.txtDownloadAllItems = txtDownloadAllItems;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomSheetDownloadTocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag only borrows layout params from parent. Attaching is left to addView below.
    View root = inflater.inflate(LayoutRes.bottom_sheet_download_tocs, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDownloadTocsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each missing child breaks out with id unchanged since its assignment. If imgDismiss,
    // lytItems and lytWaiting resolve but progressBar does not, id still holds ViewIds.progressBar
    // and the exception reports that resource.
    missingId: {
      id = ViewIds.imgDismiss;
      // The generic result of findChildViewById is cast at this assignment, so a child with a
      // matching id but the wrong class throws ClassCastException rather than counting as missing.
      FontTextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = ViewIds.lytItems;
      LinearLayout lytItems = ViewBindings.findChildViewById(rootView, id);
      if (lytItems == null) {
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

      id = ViewIds.rvTocs;
      RecyclerView rvTocs = ViewBindings.findChildViewById(rootView, id);
      if (rvTocs == null) {
        break missingId;
      }

      id = ViewIds.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = ViewIds.txtDownloadAllItems;
      TextView txtDownloadAllItems = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadAllItems == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type would be.
      return new BottomSheetDownloadTocsBinding((CoordinatorLayout) rootView, imgDismiss, lytItems,
          lytWaiting, progressBar, rvTocs, txtDialogTitle, txtDownloadAllItems);
    }
    // Only reachable by a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
