/*
 * Gives typed access to the views of the transport-method selection layout: a snapping list of
 * methods, apply, back and dismiss controls, a "never show" checkbox row, and a waiting panel with
 * a progress bar. inflate builds the layout from LayoutRes.transport_methods_bottom_sheet and
 * passes the new root to bind. bind looks up eleven children by id in a fixed order and stops at
 * the first one missing. The root must be a CoordinatorLayout, and all fields stay fixed for the
 * view tree they were bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.MyCheckBox;
import com.taldedor.player.utils.ui.SnappingRecyclerView;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class TransportMethodsBinding implements ViewBinding {
  /**
   * This is the root that getRoot returns, and bind requires it to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnApplyTransport;

  @NonNull
  public final FontTextView btnBack;

  @NonNull
  public final MyCheckBox chbAsk;

  @NonNull
  public final FontTextView imgDismiss;

  /**
   * Bound from the ViewIds.lyt_never_show id, so renaming this field does not affect the lookup.
   */
  @NonNull
  public final ConstraintLayout lytNeverShow;

  @NonNull
  public final LinearLayout lytWaiting;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SnappingRecyclerView rvTransportMethods;

  @NonNull
  public final TextView txtDeliveryDescription;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtNeverShow;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has found its
   * view.
   */
  private TransportMethodsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView btnApplyTransport, @NonNull FontTextView btnBack, @NonNull MyCheckBox chbAsk,
      @NonNull FontTextView imgDismiss, @NonNull ConstraintLayout lytNeverShow,
      @NonNull LinearLayout lytWaiting, @NonNull ProgressBar progressBar,
      @NonNull SnappingRecyclerView rvTransportMethods, @NonNull TextView txtDeliveryDescription,
      @NonNull TextView txtDialogTitle, @NonNull TextView txtNeverShow) {
    this.rootView = rootView;
    this.btnApplyTransport = btnApplyTransport;
    this.btnBack = btnBack;
    this.chbAsk = chbAsk;
    this.imgDismiss = imgDismiss;
    this.lytNeverShow = lytNeverShow;
    this.lytWaiting = lytWaiting;
    this.progressBar = progressBar;
    this.rvTransportMethods = rvTransportMethods;
    this.txtDeliveryDescription = txtDeliveryDescription;
    this.txtDialogTitle = txtDialogTitle;
    this.txtNeverShow = txtNeverShow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose root is the new layout. The view is attached to parent only when
   * attachToParent is true.
   */
  @NonNull
  public static TransportMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets inflate use parent only for layout parameters and return the new root
    // itself, which bind needs. With true, inflate would return the parent instead.
    View root = inflater.inflate(LayoutRes.transport_methods_bottom_sheet, parent, false);
    // Attaches the root by hand. parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportMethodsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the missing view's id. For
    // example, if chbAsk is absent, btnApplyTransport and btnBack are found, and the message names
    // the ViewIds.chbAsk resource.
    missingId: {
      id = ViewIds.btnApplyTransport;
      TextView btnApplyTransport = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyTransport == null) {
        break missingId;
      }

      id = ViewIds.btnBack;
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

      id = ViewIds.rvTransportMethods;
      SnappingRecyclerView rvTransportMethods = ViewBindings.findChildViewById(rootView, id);
      if (rvTransportMethods == null) {
        break missingId;
      }

      id = ViewIds.txtDeliveryDescription;
      TextView txtDeliveryDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDeliveryDescription == null) {
        break missingId;
      }

      id = ViewIds.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      // The field txtNeverShow is read from the ViewIds.txt_never_show id, which is spelled
      // differently.
      id = ViewIds.txt_never_show;
      TextView txtNeverShow = ViewBindings.findChildViewById(rootView, id);
      if (txtNeverShow == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. A root of another type throws a
      // ClassCastException at this cast.
      return new TransportMethodsBinding((CoordinatorLayout) rootView, btnApplyTransport, btnBack,
          chbAsk, imgDismiss, lytNeverShow, lytWaiting, progressBar, rvTransportMethods,
          txtDeliveryDescription, txtDialogTitle, txtNeverShow);
    }
    // Reached only through a break. getResourceName converts the failed id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
