/*
 * Binds the row_transport_item layout, rooted at a ConstraintLayout, to an image, a container and
 * two TextViews. inflate creates the row and hands it to bind, which checks each child by ID and
 * throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class TransportItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView imgTransport;

  public final LinearLayout lytMain;

  public final TextView txtTransportName;

  public final TextView txtTransportPrice;

  private TransportItemBinding(ConstraintLayout rootView, ImageView imgTransport,
      LinearLayout lytMain, TextView txtTransportName, TextView txtTransportPrice) {
    this.rootView = rootView;
    this.imgTransport = imgTransport;
    this.lytMain = lytMain;
    this.txtTransportName = txtTransportName;
    this.txtTransportPrice = txtTransportPrice;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since the row is added to it with
   * addView.
   */
  public static TransportItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's own root for bind; attaching is done
    // separately by addView.
    View root = inflater.inflate(LayoutRes.row_transport_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first view not found, so later views are never
   * looked up.
   */
  public static TransportItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.imgTransport;
      ImageView imgTransport = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgTransport == null) {
        break missingId;
      }

      id = ViewIds.lytMain;
      LinearLayout lytMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytMain == null) {
        break missingId;
      }

      id = ViewIds.txtTransportName;
      TextView txtTransportName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTransportName == null) {
        break missingId;
      }

      id = ViewIds.txtTransportPrice;
      TextView txtTransportPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTransportPrice == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all four lookups have passed.
      return new TransportItemBinding((ConstraintLayout) rootView, imgTransport, lytMain,
          txtTransportName, txtTransportPrice);
    }
    // id names the failed lookup, e.g. ViewIds.txtTransportPrice when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
