/*
 * Gives typed access to the views of a share panel that has two share buttons, a close icon, a
 * title and a description. The static bind method is the only way to build an instance. It
 * resolves each child by id under the given root, takes the root itself as the content layout, and
 * throws on the first id it cannot find. The class has no inflate method, so callers pass in a
 * view they have already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class AdvanceShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advanceShareButton;

  @NonNull
  public final TextView simpleShareButton;

  @NonNull
  public final FontTextView closeIcon;

  /**
   * Same object as the root view: bind fills it by casting rootView instead of looking up an id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private AdvanceShareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView advanceShareButton, @NonNull TextView simpleShareButton,
      @NonNull FontTextView closeIcon, @NonNull LinearLayout contentLayout,
      @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.advanceShareButton = advanceShareButton;
    this.simpleShareButton = simpleShareButton;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvanceShareBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by its
    // resource name.
    int id;
    // A failed lookup jumps past the return while id still holds the id just tried. For example,
    // if btnSimpleShare is absent, the break leaves id equal to ViewIds.btnSimpleShare, and that
    // name goes into the message.
    missingId: {
      id = ViewIds.btnAdvanceShare;
      TextView advanceShareButton = ViewBindings.findChildViewById(rootView, id);
      if (advanceShareButton == null) {
        break missingId;
      }

      id = ViewIds.btnSimpleShare;
      TextView simpleShareButton = ViewBindings.findChildViewById(rootView, id);
      if (simpleShareButton == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // The cast runs after three lookups. A missing button or close icon is therefore reported
      // before a root of the wrong type raises ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ViewIds.txtDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AdvanceShareBinding((LinearLayout) rootView, advanceShareButton,
          simpleShareButton, closeIcon, contentLayout, descriptionText, titleText);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if the id
    // has no name in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
