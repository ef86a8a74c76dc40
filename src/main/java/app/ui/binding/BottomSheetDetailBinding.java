/*
 * Holds typed references to the views of the bottom_sheet_detail layout, so callers can reach them
 * without repeated lookups. inflate builds the view tree from LayoutRes.bottom_sheet_detail and
 * hands its root to bind. bind finds ten required children by id and, only when all are present,
 * passes them with the root to the private constructor. Every field is final and set once, so a
 * binding stays tied to the one view tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ui.MyCheckBox;

import info.androidhive.fontawesome.FontTextView;

public final class BottomSheetDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to CoordinatorLayout, so a layout with any
   * other root type fails with ClassCastException.
   */
  private final CoordinatorLayout root;

  public final FontTextView btnBack;

  public final MyCheckBox chbAsk;

  public final FontTextView imgDismiss;

  public final LinearLayout lytItems;

  public final ConstraintLayout lytNeverShow;

  public final LinearLayout lytWaiting;

  public final ProgressBar progressBar;

  public final RecyclerView rvProductFormats;

  public final TextView txtDialogTitle;

  public final TextView txtNeverShow;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned non-null.
   */
  private BottomSheetDetailBinding(@NonNull CoordinatorLayout root, @NonNull FontTextView btnBack,
      @NonNull MyCheckBox chbAsk, @NonNull FontTextView imgDismiss, @NonNull LinearLayout lytItems,
      @NonNull ConstraintLayout lytNeverShow, @NonNull LinearLayout lytWaiting,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvProductFormats,
      @NonNull TextView txtDialogTitle, @NonNull TextView txtNeverShow) {
    this.root = root;
    this.btnBack = btnBack;
    this.chbAsk = chbAsk;
    this.imgDismiss = imgDismiss;
    this.lytItems = lytItems;
    this.lytNeverShow = lytNeverShow;
    this.lytWaiting = lytWaiting;
    this.progressBar = progressBar;
    this.rvProductFormats = rvProductFormats;
    this.txtDialogTitle = txtDialogTitle;
    this.txtNeverShow = txtNeverShow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static BottomSheetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view. Attaching happens only through addView below, so the returned binding wraps the
    // same root either way.
    View root = inflater.inflate(LayoutRes.bottom_sheet_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null despite @Nullable, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the id that was not
    // found. For example, if btnBack and chbAsk resolve but imgDismiss does not, the exception
    // message names the imgDismiss resource.
    missingId: {
      id = ViewIds.btnBack;
      // findChildViewById searches the children of rootView, not rootView itself. Its generic
      // result is cast at this assignment, so a view with this id but of another class throws
      // ClassCastException instead of breaking out.
      FontTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.chbAsk;
      MyCheckBox chbAsk = ViewBindings.findChildViewById(rootView, id);
      if (chbAsk == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = ViewIds.lytItems;
      LinearLayout lytItems = ViewBindings.findChildViewById(rootView, id);
      if (lytItems == null) {
        break missingId;
      }

      // The id constants lyt_never_show and txt_never_show differ in form from their fields
      // lytNeverShow and txtNeverShow; callers use the field names.
      id = ViewIds.lyt_never_show;
      ConstraintLayout lytNeverShow = ViewBindings.findChildViewById(rootView, id);
      if (lytNeverShow == null) {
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

      id = ViewIds.rvProductFormats;
      RecyclerView rvProductFormats = ViewBindings.findChildViewById(rootView, id);
      if (rvProductFormats == null) {
        break missingId;
      }

      id = ViewIds.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = ViewIds.txt_never_show;
      TextView txtNeverShow = ViewBindings.findChildViewById(rootView, id);
      if (txtNeverShow == null) {
        break missingId;
      }

      return new BottomSheetDetailBinding((CoordinatorLayout) rootView, btnBack, chbAsk, imgDismiss,
          lytItems, lytNeverShow, lytWaiting, progressBar, rvProductFormats, txtDialogTitle,
          txtNeverShow);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
