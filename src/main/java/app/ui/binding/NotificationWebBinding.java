/*
 * Gives typed access to a ConstraintLayout tree holding a WebView in a CardView, title and body
 * texts, a URL text and a close control. There is no inflate method, so callers inflate the layout
 * themselves and pass the resulting root to bind. bind resolves eight children and casts the root
 * for both rootView and lytRoot. A missing child stops bind with a NullPointerException that names
 * its resource.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import com.taldedor.player.utils.ui.NotificationBackgroundView;

import info.androidhive.fontawesome.FontTextView;

public final class NotificationWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView btnClose;

  @NonNull
  public final TextView btnUrl;

  @NonNull
  public final ConstraintLayout lytContent;

  @NonNull
  public final CardView lytWebView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout lytRoot;

  @NonNull
  public final NotificationBackgroundView notificationBackgroundView;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtTitle;

  /**
   * The embedded WebView; this binding only holds the reference and configures nothing on it.
   */
  @NonNull
  public final WebView webView;

  private NotificationWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView btnClose, @NonNull TextView btnUrl,
      @NonNull ConstraintLayout lytContent, @NonNull CardView lytWebView,
      @NonNull ConstraintLayout lytRoot,
      @NonNull NotificationBackgroundView notificationBackgroundView, @NonNull TextView txtBody,
      @NonNull TextView txtTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnUrl = btnUrl;
    this.lytContent = lytContent;
    this.lytWebView = lytWebView;
    this.lytRoot = lytRoot;
    this.notificationBackgroundView = notificationBackgroundView;
    this.txtBody = txtBody;
    this.txtTitle = txtTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout or a subclass. Any other class throws a ClassCastException
   * at the lytRoot cast, but only after the four lookups before it have passed.
   */
  @NonNull
  public static NotificationWebBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnClose;
      FontTextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btnUrl;
      TextView btnUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnUrl == null) {
        break missingId;
      }

      id = ViewIds.lytContent;
      ConstraintLayout lytContent = ViewBindings.findChildViewById(rootView, id);
      if (lytContent == null) {
        break missingId;
      }

      id = ViewIds.lytWebView;
      CardView lytWebView = ViewBindings.findChildViewById(rootView, id);
      if (lytWebView == null) {
        break missingId;
      }

      ConstraintLayout lytRoot = (ConstraintLayout) rootView;

      id = ViewIds.notificationBackgroundView;
      NotificationBackgroundView notificationBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (notificationBackgroundView == null) {
        break missingId;
      }

      id = ViewIds.txtBody;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      // The ID constant is txt_title while the field is txtTitle, so a rename of either side has
      // to keep this pairing in step.
      id = ViewIds.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new NotificationWebBinding((ConstraintLayout) rootView, btnClose, btnUrl, lytContent,
          lytWebView, lytRoot, notificationBackgroundView, txtBody, txtTitle, webView);
    }
    // Reached only by break, never after the successful return. It resolves the last assigned id
    // to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
