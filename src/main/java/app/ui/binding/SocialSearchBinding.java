/*
 * Gives typed access to the views of a search screen: a text field, several filter and sort
 * buttons, a list, and panels for empty, loading and connection states. inflate builds the layout
 * from LayoutRes.frg_social_serach and hands the new root to bind. bind looks up twenty children
 * by id in a fixed order and stops at the first one that is missing. Fields are final references
 * into one view tree, so a freshly inflated tree needs a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class SocialSearchBinding implements ViewBinding {
  /**
   * This is the root of the bound layout, which getRoot returns. bind requires it to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnBrands;

  @NonNull
  public final FontTextView btnClearText;

  @NonNull
  public final TextView btnContent;

  @NonNull
  public final ImageView btnFilters;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final TextView btnPublishers;

  @NonNull
  public final ImageView btnSort;

  @NonNull
  public final TextView btnSubjects;

  @NonNull
  public final TextView btnTags;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final CardView layoutSearchBoxBookTab;

  @NonNull
  public final LinearLayout lytConnection;

  @NonNull
  public final LinearLayout lytEmpty;

  @NonNull
  public final LinearLayout lytMain;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast it.
   */
  @NonNull
  public final View pageIndicator;

  @NonNull
  public final RecyclerView rcyMainSearch;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final View viewLine;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private SocialSearchBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnBrands,
      @NonNull FontTextView btnClearText, @NonNull TextView btnContent, @NonNull ImageView btnFilters,
      @NonNull ImageView btnMenu, @NonNull TextView btnPublishers, @NonNull ImageView btnSort,
      @NonNull TextView btnSubjects, @NonNull TextView btnTags, @NonNull EditText edtSearch,
      @NonNull ImageView imgEmpty, @NonNull ImageView imgLoading,
      @NonNull CardView layoutSearchBoxBookTab, @NonNull LinearLayout lytConnection,
      @NonNull LinearLayout lytEmpty, @NonNull LinearLayout lytMain, @NonNull View pageIndicator,
      @NonNull RecyclerView rcyMainSearch, @NonNull TextView txtEmpty, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnBrands = btnBrands;
    this.btnClearText = btnClearText;
    this.btnContent = btnContent;
    this.btnFilters = btnFilters;
    this.btnMenu = btnMenu;
    this.btnPublishers = btnPublishers;
    this.btnSort = btnSort;
    this.btnSubjects = btnSubjects;
    this.btnTags = btnTags;
    this.edtSearch = edtSearch;
    this.imgEmpty = imgEmpty;
    this.imgLoading = imgLoading;
    this.layoutSearchBoxBookTab = layoutSearchBoxBookTab;
    this.lytConnection = lytConnection;
    this.lytEmpty = lytEmpty;
    this.lytMain = lytMain;
    this.pageIndicator = pageIndicator;
    this.rcyMainSearch = rcyMainSearch;
    this.txtEmpty = txtEmpty;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding whose root is the new layout. The view is attached to parent only when
   * attachToParent is true.
   */
  @NonNull
  public static SocialSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout parameters for the root. It also
    // makes inflate return the new root itself rather than parent, which is the view bind must
    // receive.
    View root = inflater.inflate(LayoutRes.frg_social_serach, parent, false);
    // The child is added here by hand instead of through inflate. parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not only one produced by inflate. Throws a
   * NullPointerException naming the first child it cannot find.
   */
  @NonNull
  public static SocialSearchBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below with its id.
    int id;
    // id is set before every lookup, so a break leaves it holding the id that failed. For example,
    // if the first nine views are found but edtSearch is not, the message names the
    // ViewIds.edtSearch resource.
    missingId: {
      id = ViewIds.btnBrands;
      TextView btnBrands = ViewBindings.findChildViewById(rootView, id);
      if (btnBrands == null) {
        break missingId;
      }

      id = ViewIds.btnClearText;
      FontTextView btnClearText = ViewBindings.findChildViewById(rootView, id);
      if (btnClearText == null) {
        break missingId;
      }

      id = ViewIds.btnContent;
      TextView btnContent = ViewBindings.findChildViewById(rootView, id);
      if (btnContent == null) {
        break missingId;
      }

      id = ViewIds.btnFilters;
      ImageView btnFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnFilters == null) {
        break missingId;
      }

      id = ViewIds.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = ViewIds.btnPublishers;
      TextView btnPublishers = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishers == null) {
        break missingId;
      }

      id = ViewIds.btnSort;
      ImageView btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = ViewIds.btnSubjects;
      TextView btnSubjects = ViewBindings.findChildViewById(rootView, id);
      if (btnSubjects == null) {
        break missingId;
      }

      id = ViewIds.btnTags;
      TextView btnTags = ViewBindings.findChildViewById(rootView, id);
      if (btnTags == null) {
        break missingId;
      }

      id = ViewIds.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = ViewIds.imgEmpty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = ViewIds.imgLoading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = ViewIds.layoutSearchBoxBookTab;
      CardView layoutSearchBoxBookTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBoxBookTab == null) {
        break missingId;
      }

      id = ViewIds.lytConnection;
      LinearLayout lytConnection = ViewBindings.findChildViewById(rootView, id);
      if (lytConnection == null) {
        break missingId;
      }

      id = ViewIds.lytEmpty;
      LinearLayout lytEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lytEmpty == null) {
        break missingId;
      }

      id = ViewIds.lytMain;
      LinearLayout lytMain = ViewBindings.findChildViewById(rootView, id);
      if (lytMain == null) {
        break missingId;
      }

      id = ViewIds.pageIndicator;
      // A required View of any type is accepted here, so only its presence is checked.
      View pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = ViewIds.rcyMainSearch;
      RecyclerView rcyMainSearch = ViewBindings.findChildViewById(rootView, id);
      if (rcyMainSearch == null) {
        break missingId;
      }

      id = ViewIds.txtEmpty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = ViewIds.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. A root that is not a RelativeLayout throws
      // a ClassCastException at this cast.
      return new SocialSearchBinding((RelativeLayout) rootView, btnBrands, btnClearText, btnContent,
          btnFilters, btnMenu, btnPublishers, btnSort, btnSubjects, btnTags, edtSearch, imgEmpty,
          imgLoading, layoutSearchBoxBookTab, lytConnection, lytEmpty, lytMain, pageIndicator,
          rcyMainSearch, txtEmpty, viewLine);
    }
    // Reached only through a break. getResourceName converts the failed id into its
    // package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
