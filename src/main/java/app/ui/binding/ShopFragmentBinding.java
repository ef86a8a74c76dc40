/*
 * Holds typed references to the views of the frg_shop layout under a RelativeLayout root. inflate
 * creates the layout and hands its root to bind, which looks up 13 child views by id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. Only the
 * three-argument inflate exists, so every caller states a parent and whether to attach.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ShopFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView basketItemsCountTextView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnBasket;

  @NonNull
  public final FloatingActionButton btnLogin;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final RelativeLayout disableLayout;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ImageView imgSearchGlassBookTab;

  @NonNull
  public final CardView layoutSearchBoxBookTab;

  @NonNull
  public final RecyclerView lstBands;

  @NonNull
  public final LinearLayout lytConnectionError;

  /**
   * Typed as a plain View, so any kind of view with this id satisfies the lookup.
   */
  @NonNull
  public final View pageIndicator;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  private ShopFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView basketItemsCountTextView, @NonNull ImageView btnBack,
      @NonNull ImageView btnBasket, @NonNull FloatingActionButton btnLogin,
      @NonNull ImageView btnMenu, @NonNull RelativeLayout disableLayout,
      @NonNull ImageView imgLoading, @NonNull ImageView imgSearchGlassBookTab,
      @NonNull CardView layoutSearchBoxBookTab, @NonNull RecyclerView lstBands,
      @NonNull LinearLayout lytConnectionError, @NonNull View pageIndicator,
      @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.basketItemsCountTextView = basketItemsCountTextView;
    this.btnBack = btnBack;
    this.btnBasket = btnBasket;
    this.btnLogin = btnLogin;
    this.btnMenu = btnMenu;
    this.disableLayout = disableLayout;
    this.imgLoading = imgLoading;
    this.imgSearchGlassBookTab = imgSearchGlassBookTab;
    this.layoutSearchBoxBookTab = layoutSearchBoxBookTab;
    this.lstBands = lstBands;
    this.lytConnectionError = lytConnectionError;
    this.pageIndicator = pageIndicator;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root, which bind requires; the
    // parent, when given, still supplies layout params.
    View root = inflater.inflate(LayoutRes.frg_shop, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches under rootView, not rootView itself, so each of these ids must
   * belong to a descendant.
   */
  @NonNull
  public static ShopFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // id is set before each lookup so that a break leaves it naming the view that was missing, and
    // no later lookup runs.
    missingId: {
      id = ViewIds.basketItemsCountTextView;
      // The lookup returns the declared type without a check, so a view with this id of another
      // class fails here with ClassCastException, not the NullPointerException below.
      TextView basketItemsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (basketItemsCountTextView == null) {
        break missingId;
      }

      id = ViewIds.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btnBasket;
      ImageView btnBasket = ViewBindings.findChildViewById(rootView, id);
      if (btnBasket == null) {
        break missingId;
      }

      id = ViewIds.btnLogin;
      FloatingActionButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = ViewIds.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = ViewIds.disableLayout;
      RelativeLayout disableLayout = ViewBindings.findChildViewById(rootView, id);
      if (disableLayout == null) {
        break missingId;
      }

      id = ViewIds.imgLoading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = ViewIds.imgSearchGlassBookTab;
      ImageView imgSearchGlassBookTab = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchGlassBookTab == null) {
        break missingId;
      }

      id = ViewIds.layoutSearchBoxBookTab;
      CardView layoutSearchBoxBookTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBoxBookTab == null) {
        break missingId;
      }

      id = ViewIds.lstBands;
      RecyclerView lstBands = ViewBindings.findChildViewById(rootView, id);
      if (lstBands == null) {
        break missingId;
      }

      id = ViewIds.lytConnectionError;
      LinearLayout lytConnectionError = ViewBindings.findChildViewById(rootView, id);
      if (lytConnectionError == null) {
        break missingId;
      }

      id = ViewIds.pageIndicator;
      View pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The resource id is swipe_refresh_layout while the field is swipeRefreshLayout.
      id = ViewIds.swipe_refresh_layout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root view is not a RelativeLayout; it runs
      // only after all 13 lookups succeed.
      return new ShopFragmentBinding((RelativeLayout) rootView, basketItemsCountTextView, btnBack,
          btnBasket, btnLogin, btnMenu, disableLayout, imgLoading, imgSearchGlassBookTab,
          layoutSearchBoxBookTab, lstBands, lytConnectionError, pageIndicator, swipeRefreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
