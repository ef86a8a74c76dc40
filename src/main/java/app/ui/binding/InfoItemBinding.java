/*
 * Binds a row layout (LayoutRes.frg_main_info) whose root is a LinearLayout to a divider, an icon,
 * a subtitle and a title. inflate builds the view tree and hands it to bind, which looks up each
 * view by ID and throws a NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import info.androidhive.fontawesome.FontTextView;

public final class InfoItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View divider;

  public final FontTextView icon;

  public final TextView subTitle;

  public final TextView title;

  private InfoItemBinding(LinearLayout rootView, View divider, FontTextView icon,
      TextView subTitle, TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so nothing is added to a parent.
   */
  public static InfoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which bind
    // needs. Attaching, when asked, is done by the addView call that follows.
    View root = inflater.inflate(LayoutRes.frg_main_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoItemBinding bind(View rootView) {
    int id;
    missingId: {
      // Field names differ from their IDs: divider comes from ViewIds.devider and icon from
      // ViewIds.txtIcon. Every view here is required.
      id = ViewIds.devider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.txtIcon;
      FontTextView icon = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.txtSubTitle;
      TextView subTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new InfoItemBinding((LinearLayout) rootView, divider, icon, subTitle, title);
    }
    // id still holds the ID of the failed lookup, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
