/*
 * Gives typed access to a share dialog's views. These are share-file and share-link buttons, each
 * with its own description text, a close icon, a general description and a title. bind is the only
 * entry point, so callers pass an already-inflated view. It finds seven views by id, takes the
 * root cast to LinearLayout as contentLayout, and throws on the first missing id.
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

public final class ShareFileLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shareFileButton;

  @NonNull
  public final TextView shareLinkButton;

  @NonNull
  public final FontTextView closeIcon;

  /**
   * Same object as rootView; bind assigns it by casting the root instead of looking up an id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView shareFileDescription;

  @NonNull
  public final TextView shareLinkDescription;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances are built only by bind after every lookup has succeeded.
   */
  private ShareFileLinkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView shareFileButton, @NonNull TextView shareLinkButton,
      @NonNull FontTextView closeIcon, @NonNull LinearLayout contentLayout,
      @NonNull TextView descriptionText, @NonNull TextView shareFileDescription,
      @NonNull TextView shareLinkDescription, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.shareFileButton = shareFileButton;
    this.shareLinkButton = shareLinkButton;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.shareFileDescription = shareFileDescription;
    this.shareLinkDescription = shareLinkDescription;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareFileLinkBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by its
    // resource name.
    int id;
    // When a lookup returns null, the break leaves id at that step's id. For example, if only
    // txtShareLinkDescription is absent, the exception names that resource.
    missingId: {
      id = ViewIds.btnShareFile;
      TextView shareFileButton = ViewBindings.findChildViewById(rootView, id);
      if (shareFileButton == null) {
        break missingId;
      }

      id = ViewIds.btnShareLink;
      TextView shareLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkButton == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // Cast after three lookups; a missing share button or close icon is reported before a wrong
      // root type would throw ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ViewIds.txtDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.txtShareFileDescription;
      TextView shareFileDescription = ViewBindings.findChildViewById(rootView, id);
      if (shareFileDescription == null) {
        break missingId;
      }

      id = ViewIds.txtShareLinkDescription;
      TextView shareLinkDescription = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkDescription == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Argument order matters. Six of the arguments are TextView, so misplacing one compiles but
      // binds the wrong view.
      return new ShareFileLinkBinding((LinearLayout) rootView, shareFileButton, shareLinkButton,
          closeIcon, contentLayout, descriptionText, shareFileDescription, shareLinkDescription,
          titleText);
    }
    // Only reached via a break, so id is the first id that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
