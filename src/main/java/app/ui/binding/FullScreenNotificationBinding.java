/*
 * Binds the views of the activity_full_screen_notification layout. These are a close button, a URL
 * button, a content layout, a card holding a WebView, a NotificationBackgroundView, and body and
 * title texts. Two inflate overloads lead to bind: the one-argument form delegates with no parent,
 * and the three-argument form inflates, optionally attaches, then binds. bind finds eight views by
 * id and takes the root, cast to ConstraintLayout, as rootContainer. It throws on the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ui.NotificationBackgroundView;

import info.androidhive.fontawesome.FontTextView;

public final class FullScreenNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView closeButton;

  @NonNull
  public final TextView urlButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CardView webViewCard;

  /**
   * Same object as rootView; bind fills it by casting instead of an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * A custom view type; bind requires the view under this id to be this class.
   */
  @NonNull
  public final NotificationBackgroundView notificationBackground;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind with every view already confirmed non-null.
   */
  private FullScreenNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView closeButton, @NonNull TextView urlButton,
      @NonNull ConstraintLayout contentLayout, @NonNull CardView webViewCard,
      @NonNull ConstraintLayout rootContainer,
      @NonNull NotificationBackgroundView notificationBackground, @NonNull TextView bodyText,
      @NonNull TextView titleText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.urlButton = urlButton;
    this.contentLayout = contentLayout;
    this.webViewCard = webViewCard;
    this.rootContainer = rootContainer;
    this.notificationBackground = notificationBackground;
    this.bodyText = bodyText;
    this.titleText = titleText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root therefore gets no parent-derived layout params and
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; the inflater then builds the root without layout params from a
    // parent.
    View root = inflater.inflate(LayoutRes.activity_full_screen_notification, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by its
    // resource name.
    int id;
    // A null lookup breaks out with id still holding that step's id. For example, if btnClose and
    // btnUrl exist but lytContent does not, id equals ViewIds.lytContent and the exception names
    // it.
    missingId: {
      id = ViewIds.btnClose;
      FontTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.btnUrl;
      TextView urlButton = ViewBindings.findChildViewById(rootView, id);
      if (urlButton == null) {
        break missingId;
      }

      id = ViewIds.lytContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.lytWebView;
      CardView webViewCard = ViewBindings.findChildViewById(rootView, id);
      if (webViewCard == null) {
        break missingId;
      }

      // Cast after four lookups; missing views among the first four are reported before a wrong
      // root type raises ClassCastException.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = ViewIds.notificationBackgroundView;
      // Because the lookup is generic, the cast to NotificationBackgroundView happens at this
      // assignment. A different view type under this id throws ClassCastException.
      NotificationBackgroundView notificationBackground =
          ViewBindings.findChildViewById(rootView, id);
      if (notificationBackground == null) {
        break missingId;
      }

      id = ViewIds.txtBody;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // Uses the id txt_title exactly as the layout names it.
      id = ViewIds.txt_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FullScreenNotificationBinding((ConstraintLayout) rootView, closeButton, urlButton,
          contentLayout, webViewCard, rootContainer, notificationBackground, bodyText, titleText,
          webView);
    }
    // Only the breaks above reach this, so the message always names the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
