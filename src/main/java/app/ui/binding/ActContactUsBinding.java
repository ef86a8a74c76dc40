/*
 * Gives typed, non-null handles to the views of the LayoutRes.act_contact_us layout. inflate
 * builds the view tree, optionally attaches it to a parent, and hands the root to bind. bind looks
 * up eight children by ID and either wraps them with the root in a new instance or throws on the
 * first one it cannot find. The constructor is private and only bind calls it, so every public
 * field of an instance is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class ActContactUsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView appIcon;

  public final ImageView btnBack;

  public final TextView btnContactRequest;

  public final ImageView btnHome;

  public final LinearLayout linearLayout18;

  public final LinearLayout lytActionBar;

  public final TextView txtAppdetails;

  public final TextView txtTitle;

  /**
   * Private, so the only way to get an instance is through bind, after all eight lookups have
   * returned a view.
   */
  private ActContactUsBinding(LinearLayout rootView, ImageView appIcon, ImageView btnBack,
      TextView btnContactRequest, ImageView btnHome, LinearLayout linearLayout18,
      LinearLayout lytActionBar, TextView txtAppdetails, TextView txtTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.btnBack = btnBack;
    this.btnContactRequest = btnContactRequest;
    this.btnHome = btnHome;
    this.linearLayout18 = linearLayout18;
    this.lytActionBar = lytActionBar;
    this.txtAppdetails = txtAppdetails;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container and is not
   * attached.
   */
  public static ActContactUsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActContactUsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the layout's own root
    // rather than the parent. A non-null parent still supplies matching layout params, and addView
    // below does the attaching.
    View root = inflater.inflate(LayoutRes.act_contact_us, parent, false);
    // Passing true with a null parent throws NullPointerException at addView. Attaching happens
    // before bind, so if bind throws, the view stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActContactUsBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = ViewIds.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btnContactRequest;
      TextView btnContactRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnContactRequest == null) {
        break missingId;
      }

      id = ViewIds.btnHome;
      ImageView btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = ViewIds.linearLayout18;
      LinearLayout linearLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout18 == null) {
        break missingId;
      }

      id = ViewIds.lytActionBar;
      LinearLayout lytActionBar = ViewBindings.findChildViewById(rootView, id);
      if (lytActionBar == null) {
        break missingId;
      }

      id = ViewIds.txtAppdetails;
      TextView txtAppdetails = ViewBindings.findChildViewById(rootView, id);
      if (txtAppdetails == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even when all
      // eight children were found.
      return new ActContactUsBinding((LinearLayout) rootView, appIcon, btnBack, btnContactRequest,
          btnHome, linearLayout18, lytActionBar, txtAppdetails, txtTitle);
    }
    // getResourceName turns the ID that caused the break into its full package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
