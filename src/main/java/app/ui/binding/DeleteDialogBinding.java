/*
 * Holds typed references to the views of a delete-confirmation dialog, so callers can avoid
 * repeated id lookups. The static bind method takes a root view that is already inflated, and
 * there is no inflate method here, so the caller must inflate the layout first. bind looks up each
 * required child by its ViewIds constant in a fixed order and passes them all to the private
 * constructor. The root must be a LinearLayout. Every field is final, so one instance stays tied
 * to the one view tree it was bound to.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.MyCheckBox;

import info.androidhive.fontawesome.FontTextView;

import app.resources.ViewIds;

public final class DeleteDialogBinding implements ViewBinding {
  /**
   * This is the root that bind casts and getRoot returns, and dialogLayout refers to the same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final MyCheckBox chbDeleteFile;

  @NonNull
  public final MyCheckBox chbDeleteFromDrive;

  @NonNull
  public final FontTextView imgDismiss;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final LinearLayout lytButtons;

  /**
   * This field is not looked up by id, because bind fills it with the cast root. It can therefore
   * never be the view named as missing.
   */
  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final LinearLayout lytDeleteCheckBox;

  @NonNull
  public final LinearLayout lytDeleteFromDriveCheckBox;

  @NonNull
  public final TextView txtCheckBox;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * no looked-up view is null.
   */
  private DeleteDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApply,
      @NonNull TextView btnCancel, @NonNull MyCheckBox chbDeleteFile,
      @NonNull MyCheckBox chbDeleteFromDrive, @NonNull FontTextView imgDismiss,
      @NonNull LinearLayout linearLayout15, @NonNull LinearLayout lytButtons,
      @NonNull LinearLayout dialogLayout, @NonNull LinearLayout lytDeleteCheckBox,
      @NonNull LinearLayout lytDeleteFromDriveCheckBox, @NonNull TextView txtCheckBox,
      @NonNull TextView txtSubTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.chbDeleteFile = chbDeleteFile;
    this.chbDeleteFromDrive = chbDeleteFromDrive;
    this.imgDismiss = imgDismiss;
    this.linearLayout15 = linearLayout15;
    this.lytButtons = lytButtons;
    this.dialogLayout = dialogLayout;
    this.lytDeleteCheckBox = lytDeleteCheckBox;
    this.lytDeleteFromDriveCheckBox = lytDeleteFromDriveCheckBox;
    this.txtCheckBox = txtCheckBox;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws a NullPointerException that names the first required child it cannot find. Throws a
   * ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static DeleteDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id is updated before each lookup, so when a lookup returns null and breaks out, id still
    // holds that view's id. For example, if btnApply is found but btnCancel is not, the message
    // names the ViewIds.btnCancel resource.
    missingId: {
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

      id = ViewIds.chbDeleteFile;
      MyCheckBox chbDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (chbDeleteFile == null) {
        break missingId;
      }

      id = ViewIds.chbDeleteFromDrive;
      MyCheckBox chbDeleteFromDrive = ViewBindings.findChildViewById(rootView, id);
      if (chbDeleteFromDrive == null) {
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

      // The root itself serves as dialogLayout, so no lookup or null check is needed here. If the
      // first seven children are found, a root that is not a LinearLayout fails at this cast,
      // before the later lookups run.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      id = ViewIds.lytDeleteCheckBox;
      LinearLayout lytDeleteCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (lytDeleteCheckBox == null) {
        break missingId;
      }

      id = ViewIds.lytDeleteFromDriveCheckBox;
      LinearLayout lytDeleteFromDriveCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (lytDeleteFromDriveCheckBox == null) {
        break missingId;
      }

      id = ViewIds.txtCheckBox;
      TextView txtCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (txtCheckBox == null) {
        break missingId;
      }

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

      // Reached only when all twelve lookups have returned non-null views. The order of the
      // arguments must match the constructor's parameter list.
      return new DeleteDialogBinding((LinearLayout) rootView, btnApply, btnCancel, chbDeleteFile,
          chbDeleteFromDrive, imgDismiss, linearLayout15, lytButtons, dialogLayout,
          lytDeleteCheckBox, lytDeleteFromDriveCheckBox, txtCheckBox, txtSubTitle, txtTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so that the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
