/*
 * Binds the orders screen layout: a RelativeLayout root containing an action bar row, back and
 * home buttons, a loading image, a RecyclerView of orders, and empty-state and title texts.
 * inflate builds the layout and hands its root to bind. bind resolves each of the seven children
 * by id, in order, before constructing the holder. A missing child ends the lookups with a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class OrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView homeButton;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final LinearLayout actionBarLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView titleText;

  private OrdersBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView homeButton, @NonNull ImageView loadingImage,
      @NonNull RecyclerView ordersList, @NonNull LinearLayout actionBarLayout,
      @NonNull TextView emptyText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.homeButton = homeButton;
    this.loadingImage = loadingImage;
    this.ordersList = ordersList;
    this.actionBarLayout = actionBarLayout;
    this.emptyText = emptyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's layout_ attributes are not applied until
    // some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.act_orders, parent, false);
    // Requires a non-null parent when the flag is true. The add comes before bind, so a bind
    // failure still leaves the view in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdersBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Field names here differ from the ids they read: backButton comes from btnBack, homeButton
      // from btnHome, loadingImage from imgProductLoading, ordersList from lstOrders,
      // actionBarLayout from lytActionBar, and emptyText and titleText from txtEmpty and txtTitle.
      id = ViewIds.btnBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.btnHome;
      ImageView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = ViewIds.imgProductLoading;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = ViewIds.lstOrders;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      id = ViewIds.lytActionBar;
      LinearLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = ViewIds.txtEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only once all seven views are found.
      return new OrdersBinding((RelativeLayout) rootView, backButton, homeButton, loadingImage,
          ordersList, actionBarLayout, emptyText, titleText);
    }
    // Only a break gets here. For example, a layout lacking txtEmpty reports txtEmpty even if
    // txtTitle is also missing, because the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
