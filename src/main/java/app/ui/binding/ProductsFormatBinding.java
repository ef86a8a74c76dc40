/*
 * Binds the frg_products_format layout, whose root is a LinearLayout, to typed fields. inflate
 * creates the view tree, adds it to a parent if asked, and passes it to bind. bind looks up each
 * child by ID in a fixed order, and the first one not found ends the lookup with a
 * NullPointerException naming that ID. Every lookup is checked, so a built object has no null view
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import info.androidhive.fontawesome.FontTextView;

public final class ProductsFormatBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout btnRead;

  public final ImageView imgFaratar1;

  public final LinearLayout lytActiveFormats;

  public final LinearLayout lytFormatTypes;

  public final LinearLayout lytItems;

  public final LinearLayout lytSubscriptionState;

  public final LinearLayout lytWaiting;

  public final ProgressBar progressBar;

  public final TextView txtActiveFormats;

  public final TextView txtRead;

  public final FontTextView txtReadIcon;

  public final TextView txtSubscriptionState;

  public final View viewDivider;

  /**
   * Reached only through bind, which has already checked each argument for null.
   */
  private ProductsFormatBinding(LinearLayout rootView, LinearLayout btnRead, ImageView imgFaratar1,
      LinearLayout lytActiveFormats, LinearLayout lytFormatTypes, LinearLayout lytItems,
      LinearLayout lytSubscriptionState, LinearLayout lytWaiting, ProgressBar progressBar,
      TextView txtActiveFormats, TextView txtRead, FontTextView txtReadIcon,
      TextView txtSubscriptionState, View viewDivider) {
    this.rootView = rootView;
    this.btnRead = btnRead;
    this.imgFaratar1 = imgFaratar1;
    this.lytActiveFormats = lytActiveFormats;
    this.lytFormatTypes = lytFormatTypes;
    this.lytItems = lytItems;
    this.lytSubscriptionState = lytSubscriptionState;
    this.lytWaiting = lytWaiting;
    this.progressBar = progressBar;
    this.txtActiveFormats = txtActiveFormats;
    this.txtRead = txtRead;
    this.txtReadIcon = txtReadIcon;
    this.txtSubscriptionState = txtSubscriptionState;
    this.viewDivider = viewDivider;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params during inflation. When attachToParent is true, parent must be
   * non-null, because the view is added to it with addView after inflation.
   */
  public static ProductsFormatBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, which bind needs; any attaching
    // happens on the next line instead.
    View root = inflater.inflate(LayoutRes.frg_products_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a freshly inflated view or on one already in a hierarchy. The root must be a
   * LinearLayout, or the final cast throws ClassCastException after all lookups have passed.
   */
  public static ProductsFormatBinding bind(View rootView) {
    // Tracks the ID being looked up so the error path below the block knows which view was
    // missing.
    int id;
    missingId: {
      id = ViewIds.btnRead;
      LinearLayout btnRead = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnRead == null) {
        break missingId;
      }

      id = ViewIds.imgFaratar1;
      ImageView imgFaratar1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFaratar1 == null) {
        break missingId;
      }

      id = ViewIds.lytActiveFormats;
      LinearLayout lytActiveFormats = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytActiveFormats == null) {
        break missingId;
      }

      id = ViewIds.lytFormatTypes;
      LinearLayout lytFormatTypes = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytFormatTypes == null) {
        break missingId;
      }

      id = ViewIds.lytItems;
      LinearLayout lytItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytItems == null) {
        break missingId;
      }

      // Fields here drop the underscores of their IDs: lytSubscriptionState comes from
      // ViewIds.lyt_subscription_state, and txtSubscriptionState from
      // ViewIds.txt_subscription_state.
      id = ViewIds.lyt_subscription_state;
      LinearLayout lytSubscriptionState = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytSubscriptionState == null) {
        break missingId;
      }

      id = ViewIds.lytWaiting;
      LinearLayout lytWaiting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytWaiting == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.txtActiveFormats;
      TextView txtActiveFormats = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtActiveFormats == null) {
        break missingId;
      }

      id = ViewIds.txtRead;
      TextView txtRead = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRead == null) {
        break missingId;
      }

      id = ViewIds.txtReadIcon;
      FontTextView txtReadIcon = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtReadIcon == null) {
        break missingId;
      }

      id = ViewIds.txt_subscription_state;
      TextView txtSubscriptionState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSubscriptionState == null) {
        break missingId;
      }

      // Kept as a plain View with no cast, so a view of any class with this ID is accepted.
      id = ViewIds.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ProductsFormatBinding((LinearLayout) rootView, btnRead, imgFaratar1,
          lytActiveFormats, lytFormatTypes, lytItems, lytSubscriptionState, lytWaiting, progressBar,
          txtActiveFormats, txtRead, txtReadIcon, txtSubscriptionState, viewDivider);
    }
    // For example, if every lookup through txtRead succeeds but txtReadIcon is absent, id holds
    // ViewIds.txtReadIcon, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
