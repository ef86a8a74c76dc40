/*
 * Binds the views of the activity_get_gift layout. These are back, contact, finish, next and
 * previous buttons, a ViewPager2, button, connection-error and toolbar layouts, a
 * MaxHeightNestedScrollView with its content layout, and a page title. The one-argument inflate
 * delegates with a null parent. The three-argument inflate inflates the layout, optionally
 * attaches it, then calls bind. bind resolves twelve views by id and takes the root itself, cast
 * to RelativeLayout, as contentLayout. The first id it cannot find aborts with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.widget.MaxHeightNestedScrollView;

import info.androidhive.fontawesome.FontTextView;

public final class GetGiftActivityBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to RelativeLayout for this field and for
   * contentLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView backButton;

  @NonNull
  public final FontTextView contactUsButton;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final FontTextView nextButton;

  @NonNull
  public final FontTextView previousButton;

  /**
   * A ViewPager2; bind fails with ClassCastException if the view under giftViewpager is another
   * type.
   */
  @NonNull
  public final ViewPager2 giftViewPager;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout connectionErrorLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * The same object as rootView, set by a cast in bind rather than by an id.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * A custom scroll view type that bind requires under the mainScroll id.
   */
  @NonNull
  public final MaxHeightNestedScrollView mainScroll;

  @NonNull
  public final LinearLayout scrollContent;

  @NonNull
  public final TextView pageTitle;

  /**
   * Private; only bind calls it, after all thirteen views are found.
   */
  private GetGiftActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView backButton, @NonNull FontTextView contactUsButton,
      @NonNull TextView finishButton, @NonNull FontTextView nextButton,
      @NonNull FontTextView previousButton, @NonNull ViewPager2 giftViewPager,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout connectionErrorLayout,
      @NonNull LinearLayout toolbarLayout, @NonNull RelativeLayout contentLayout,
      @NonNull MaxHeightNestedScrollView mainScroll, @NonNull LinearLayout scrollContent,
      @NonNull TextView pageTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contactUsButton = contactUsButton;
    this.finishButton = finishButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.giftViewPager = giftViewPager;
    this.buttonLayout = buttonLayout;
    this.connectionErrorLayout = connectionErrorLayout;
    this.toolbarLayout = toolbarLayout;
    this.contentLayout = contentLayout;
    this.mainScroll = mainScroll;
    this.scrollContent = scrollContent;
    this.pageTitle = pageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GetGiftActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the activity root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetGiftActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when a parent is given; attaching, if asked for, happens below.
    View root = inflater.inflate(LayoutRes.activity_get_gift, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetGiftActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by its
    // resource name.
    int id;
    // On each null result the break leaves id at that step's id. For example, if the five buttons
    // and the pager exist but lytButton does not, the exception names ViewIds.lytButton.
    missingId: {
      id = ViewIds.btnBack;
      FontTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.btnContactUs;
      FontTextView contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = ViewIds.btnFinish;
      TextView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = ViewIds.btnNext;
      FontTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ViewIds.btnPrevious;
      FontTextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = ViewIds.giftViewpager;
      ViewPager2 giftViewPager = ViewBindings.findChildViewById(rootView, id);
      if (giftViewPager == null) {
        break missingId;
      }

      id = ViewIds.lytButton;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = ViewIds.lytConnectionError;
      LinearLayout connectionErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionErrorLayout == null) {
        break missingId;
      }

      id = ViewIds.lytToolbar;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Cast after nine lookups, so any of those nine that is missing is reported before a wrong
      // root type throws ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = ViewIds.mainScroll;
      // The generic lookup's cast to MaxHeightNestedScrollView happens at this assignment.
      MaxHeightNestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = ViewIds.scrollContent;
      LinearLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = ViewIds.txtPageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (four
      // FontTextView, three LinearLayout), so swapping two of those would still compile but bind
      // the wrong views.
      return new GetGiftActivityBinding((RelativeLayout) rootView, backButton, contactUsButton,
          finishButton, nextButton, previousButton, giftViewPager, buttonLayout,
          connectionErrorLayout, toolbarLayout, contentLayout, mainScroll, scrollContent, pageTitle);
    }
    // Only reached by a break; getResourceName turns the failing id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
