/*
 * Gathers the views of the frg_local layout, whose root is a FrameLayout, into one object with a
 * typed final field per view. inflate builds the tree from LayoutRes.frg_local and defers to bind.
 * bind searches the tree for thirty-five descendants by ViewIds constant and takes the root itself
 * by cast. It then either constructs the binding or throws a NullPointerException naming the first
 * child it failed to find. Many fields hold library or app widget classes, so each element in the
 * layout must be that exact class or a subclass for the typed assignments in bind to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.NestedScrollView;
import com.taldedor.player.utils.ui.RoundedImageView;
import com.taldedor.player.utils.ui.ShelfRecyclerView;
import com.taldedor.player.widget.AutoScrollViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.indicator.IndicatorView;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class FragmentLocalBinding implements ViewBinding {
  /**
   * Holds the same object as rootLayout. This private one serves getRoot, and the public one lets
   * callers reach the root as a named field.
   */
  private final FrameLayout rootView;

  public final FontTextView arrowAllShelves;

  public final FontTextView btnAddContent;

  public final TextView btnAllShelf;

  public final FontTextView btnFavorites;

  public final FontTextView btnGetGift;

  public final FontTextView btnMenu;

  public final ImageView btnRefresh;

  public final ImageView btnSync;

  public final IndicatorView graffitiPageIndicator;

  public final RoundedImageView imgBanner;

  public final FontTextView imgDetaiedl1;

  public final FontTextView imgDetail1;

  public final ImageView imgLoading;

  public final ImageView imgUserAvatar;

  public final LinearLayout lytAllShelfs;

  public final LinearLayout lytError;

  public final LinearLayout lytGraffiti;

  public final LinearLayout lytNewsletters;

  public final LinearLayout lytProfileDetail;

  public final LinearLayout lytToolbar;

  public final LinearLayout lytWaiting;

  public final LinearLayout mainView;

  public final NestedScrollView nestedScrollView;

  public final FrameLayout rootLayout;

  public final ShelfRecyclerView rvShelves;

  public final SmartRefreshLayout swipeRefreshLayout;

  public final TextView textView4;

  public final TextView txtAvgOfStudy;

  public final TextView txtContentCount;

  public final TextView txtError;

  public final TextView txtGraffiti;

  public final TextView txtLibrary;

  public final TextView txtNewsletters;

  public final TextView txtUserName;

  public final View view5;

  public final AutoScrollViewPager viewPagerGraffiti;

  /**
   * Called only from bind, after every argument has been checked for null. With thirty-six view
   * parameters, many of the same type, this order must stay in step with the call in bind.
   * Otherwise views land in the wrong fields without any compile error.
   */
  private FragmentLocalBinding(FrameLayout rootView, FontTextView arrowAllShelves,
      FontTextView btnAddContent, TextView btnAllShelf, FontTextView btnFavorites,
      FontTextView btnGetGift, FontTextView btnMenu, ImageView btnRefresh, ImageView btnSync,
      IndicatorView graffitiPageIndicator, RoundedImageView imgBanner, FontTextView imgDetaiedl1,
      FontTextView imgDetail1, ImageView imgLoading, ImageView imgUserAvatar,
      LinearLayout lytAllShelfs, LinearLayout lytError, LinearLayout lytGraffiti,
      LinearLayout lytNewsletters, LinearLayout lytProfileDetail, LinearLayout lytToolbar,
      LinearLayout lytWaiting, LinearLayout mainView, NestedScrollView nestedScrollView,
      FrameLayout rootLayout, ShelfRecyclerView rvShelves, SmartRefreshLayout swipeRefreshLayout,
      TextView textView4, TextView txtAvgOfStudy, TextView txtContentCount, TextView txtError,
      TextView txtGraffiti, TextView txtLibrary, TextView txtNewsletters, TextView txtUserName,
      View view5, AutoScrollViewPager viewPagerGraffiti) {
    this.rootView = rootView;
    this.arrowAllShelves = arrowAllShelves;
    this.btnAddContent = btnAddContent;
    this.btnAllShelf = btnAllShelf;
    this.btnFavorites = btnFavorites;
    this.btnGetGift = btnGetGift;
    this.btnMenu = btnMenu;
    this.btnRefresh = btnRefresh;
    this.btnSync = btnSync;
    this.graffitiPageIndicator = graffitiPageIndicator;
    this.imgBanner = imgBanner;
    this.imgDetaiedl1 = imgDetaiedl1;
    this.imgDetail1 = imgDetail1;
    this.imgLoading = imgLoading;
    this.imgUserAvatar = imgUserAvatar;
    this.lytAllShelfs = lytAllShelfs;
    this.lytError = lytError;
    this.lytGraffiti = lytGraffiti;
    this.lytNewsletters = lytNewsletters;
    this.lytProfileDetail = lytProfileDetail;
    this.lytToolbar = lytToolbar;
    this.lytWaiting = lytWaiting;
    this.mainView = mainView;
    this.nestedScrollView = nestedScrollView;
    this.rootLayout = rootLayout;
    this.rvShelves = rvShelves;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView4 = textView4;
    this.txtAvgOfStudy = txtAvgOfStudy;
    this.txtContentCount = txtContentCount;
    this.txtError = txtError;
    this.txtGraffiti = txtGraffiti;
    this.txtLibrary = txtLibrary;
    this.txtNewsletters = txtNewsletters;
    this.txtUserName = txtUserName;
    this.view5 = view5;
    this.viewPagerGraffiti = viewPagerGraffiti;
  }

  /**
   * Returns the root built by inflate or passed to bind. When inflate ran with attachToParent
   * false, the caller must add this view to a parent itself.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called directly. With
   * false, parent may be null, and then the root receives no layout parameters from a parent
   * during inflation.
   */
  public static FragmentLocalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and adding the view below keeps the inflate result as the new root.
    // Passing true would make LayoutInflater return parent instead, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(LayoutRes.frg_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a bind failure leaves the inflated view already
    // attached to parent.
    return bind(root);
  }

  /**
   * Every lookup assigns id before searching, so a break reaches the error path with id equal to
   * the first absent view in this order. A found view whose class differs from its local's
   * declared type fails with ClassCastException at that assignment rather than with the
   * missing-view message.
   */
  public static FragmentLocalBinding bind(View rootView) {
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById returns null here. A leaf view therefore
      // fails with the arrowAllShelves id rather than with a cast error.
      id = ViewIds.arrowAllShelves;
      FontTextView arrowAllShelves = ViewBindings.findChildViewById(rootView, id);
      if (arrowAllShelves == null) {
        break missingId;
      }

      // Several constants use underscores (btn_add_content, btn_get_gift, swipe_refresh_layout,
      // txt_avg_of_study, txt_content_count) while their fields use camel case. Trace a view in
      // the layout by the constant's spelling, not the field's.
      id = ViewIds.btn_add_content;
      FontTextView btnAddContent = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContent == null) {
        break missingId;
      }

      id = ViewIds.btnAllShelf;
      TextView btnAllShelf = ViewBindings.findChildViewById(rootView, id);
      if (btnAllShelf == null) {
        break missingId;
      }

      id = ViewIds.btnFavorites;
      FontTextView btnFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorites == null) {
        break missingId;
      }

      id = ViewIds.btn_get_gift;
      FontTextView btnGetGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGetGift == null) {
        break missingId;
      }

      id = ViewIds.btnMenu;
      FontTextView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = ViewIds.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = ViewIds.btnSync;
      ImageView btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = ViewIds.graffitiPageIndicator;
      IndicatorView graffitiPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (graffitiPageIndicator == null) {
        break missingId;
      }

      id = ViewIds.imgBanner;
      RoundedImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = ViewIds.imgDetaiedl1;
      FontTextView imgDetaiedl1 = ViewBindings.findChildViewById(rootView, id);
      if (imgDetaiedl1 == null) {
        break missingId;
      }

      id = ViewIds.imgDetail1;
      FontTextView imgDetail1 = ViewBindings.findChildViewById(rootView, id);
      if (imgDetail1 == null) {
        break missingId;
      }

      id = ViewIds.imgLoading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = ViewIds.imgUserAvatar;
      ImageView imgUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvatar == null) {
        break missingId;
      }

      id = ViewIds.lytAllShelfs;
      LinearLayout lytAllShelfs = ViewBindings.findChildViewById(rootView, id);
      if (lytAllShelfs == null) {
        break missingId;
      }

      id = ViewIds.lytError;
      LinearLayout lytError = ViewBindings.findChildViewById(rootView, id);
      if (lytError == null) {
        break missingId;
      }

      id = ViewIds.lytGraffiti;
      LinearLayout lytGraffiti = ViewBindings.findChildViewById(rootView, id);
      if (lytGraffiti == null) {
        break missingId;
      }

      id = ViewIds.lytNewsletters;
      LinearLayout lytNewsletters = ViewBindings.findChildViewById(rootView, id);
      if (lytNewsletters == null) {
        break missingId;
      }

      id = ViewIds.lytProfileDetail;
      LinearLayout lytProfileDetail = ViewBindings.findChildViewById(rootView, id);
      if (lytProfileDetail == null) {
        break missingId;
      }

      id = ViewIds.lytToolbar;
      LinearLayout lytToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lytToolbar == null) {
        break missingId;
      }

      id = ViewIds.lytWaiting;
      LinearLayout lytWaiting = ViewBindings.findChildViewById(rootView, id);
      if (lytWaiting == null) {
        break missingId;
      }

      // mainView is a descendant found by lookup, not the root. The root is only reached through
      // rootLayout and getRoot.
      id = ViewIds.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = ViewIds.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById searches only beneath rootView. If the root is not
      // a FrameLayout, this throws ClassCastException, but only after the twenty-three lookups
      // above have passed.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = ViewIds.rvShelves;
      ShelfRecyclerView rvShelves = ViewBindings.findChildViewById(rootView, id);
      if (rvShelves == null) {
        break missingId;
      }

      id = ViewIds.swipe_refresh_layout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = ViewIds.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = ViewIds.txt_avg_of_study;
      TextView txtAvgOfStudy = ViewBindings.findChildViewById(rootView, id);
      if (txtAvgOfStudy == null) {
        break missingId;
      }

      id = ViewIds.txt_content_count;
      TextView txtContentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtContentCount == null) {
        break missingId;
      }

      id = ViewIds.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = ViewIds.txtGraffiti;
      TextView txtGraffiti = ViewBindings.findChildViewById(rootView, id);
      if (txtGraffiti == null) {
        break missingId;
      }

      id = ViewIds.txtLibrary;
      TextView txtLibrary = ViewBindings.findChildViewById(rootView, id);
      if (txtLibrary == null) {
        break missingId;
      }

      id = ViewIds.txtNewsletters;
      TextView txtNewsletters = ViewBindings.findChildViewById(rootView, id);
      if (txtNewsletters == null) {
        break missingId;
      }

      id = ViewIds.txtUserName;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      id = ViewIds.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = ViewIds.viewPagerGraffiti;
      AutoScrollViewPager viewPagerGraffiti = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerGraffiti == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as rootLayout, so both fields refer to
      // one FrameLayout.
      return new FragmentLocalBinding((FrameLayout) rootView, arrowAllShelves, btnAddContent,
          btnAllShelf, btnFavorites, btnGetGift, btnMenu, btnRefresh, btnSync, graffitiPageIndicator,
          imgBanner, imgDetaiedl1, imgDetail1, imgLoading, imgUserAvatar, lytAllShelfs, lytError,
          lytGraffiti, lytNewsletters, lytProfileDetail, lytToolbar, lytWaiting, mainView,
          nestedScrollView, rootLayout, rvShelves, swipeRefreshLayout, textView4, txtAvgOfStudy,
          txtContentCount, txtError, txtGraffiti, txtLibrary, txtNewsletters, txtUserName, view5,
          viewPagerGraffiti);
    }
    // Turns the failing id into its package:id/entry resource name, so the message points at a
    // layout element. For example, if only the swipe refresh view were absent, the message would
    // carry that view's name. An id unknown to the resources makes this line throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends bind; no binding is built from the views found before the gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
