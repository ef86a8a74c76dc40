/*
 * Binds the expired-dialog views to typed fields. bind is the only factory, so the caller inflates
 * the layout itself and passes in its root, which must be a RelativeLayout. bind resolves eight
 * children by id, reuses the root as container, and gives them all to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class ExpiredDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same instance as container.
   */
  private final RelativeLayout root;

  public final TextView btnApply;

  public final FontTextView btnDismiss;

  public final TextView btnNeutral;

  public final FontTextView fontTextView;

  public final ImageView imgFaratar;

  /**
   * Filled by casting the root view in bind, not by an id lookup, so it always equals root.
   */
  public final RelativeLayout container;

  public final LinearLayout lytTitle;

  public final TextView txtExpiredMessage;

  public final TextView txtTitle;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only when every lookup
   * succeeded.
   */
  private ExpiredDialogBinding(@NonNull RelativeLayout root, @NonNull TextView btnApply,
      @NonNull FontTextView btnDismiss, @NonNull TextView btnNeutral,
      @NonNull FontTextView fontTextView, @NonNull ImageView imgFaratar,
      @NonNull RelativeLayout container, @NonNull LinearLayout lytTitle,
      @NonNull TextView txtExpiredMessage, @NonNull TextView txtTitle) {
    this.root = root;
    this.btnApply = btnApply;
    this.btnDismiss = btnDismiss;
    this.btnNeutral = btnNeutral;
    this.fontTextView = fontTextView;
    this.imgFaratar = imgFaratar;
    this.container = container;
    this.lytTitle = lytTitle;
    this.txtExpiredMessage = txtExpiredMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Takes an already inflated view. A non-RelativeLayout root throws ClassCastException at the
   * container cast, and a missing child throws NullPointerException naming its resource.
   */
  @NonNull
  public static ExpiredDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id at the first id not found. If btnApply through imgFaratar resolve but
    // lytTitle does not, the message names the lytTitle resource.
    missingId: {
      id = ViewIds.btnApply;
      // findChildViewById searches rootView's children, and its generic result is cast here, so a
      // matching id on a different view class throws ClassCastException.
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = ViewIds.btnDismiss;
      FontTextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = ViewIds.btnNeutral;
      TextView btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = ViewIds.fontTextView;
      FontTextView fontTextView = ViewBindings.findChildViewById(rootView, id);
      if (fontTextView == null) {
        break missingId;
      }

      id = ViewIds.imgFaratar;
      ImageView imgFaratar = ViewBindings.findChildViewById(rootView, id);
      if (imgFaratar == null) {
        break missingId;
      }

      // This cast sits between lookups and leaves id as it was. A wrong root type therefore fails
      // here before lytTitle and the later children are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = ViewIds.lytTitle;
      LinearLayout lytTitle = ViewBindings.findChildViewById(rootView, id);
      if (lytTitle == null) {
        break missingId;
      }

      id = ViewIds.txtExpiredMessage;
      TextView txtExpiredMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtExpiredMessage == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ExpiredDialogBinding((RelativeLayout) rootView, btnApply, btnDismiss, btnNeutral,
          fontTextView, imgFaratar, container, lytTitle, txtExpiredMessage, txtTitle);
    }
    // Reached only by a break. getResourceName converts the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
