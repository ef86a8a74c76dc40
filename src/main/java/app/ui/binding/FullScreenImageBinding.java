/*
 * Binds the LayoutRes.act_full_screen_image layout to typed fields: a RelativeLayout root and five
 * children, among them a ViewPager2 and an IndicatorView. inflate creates the tree and optionally
 * attaches it to a parent before bind looks up the five children in order. The first child that is
 * absent ends binding with a NullPointerException naming its resource, so a returned instance
 * never holds a null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class FullScreenImageBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView btnBack;

  public final ImageView imgLoading;

  public final ViewPager2 imgSliderViewPager;

  public final RelativeLayout lytLoading;

  public final IndicatorView viewPagerIndicator;

  /**
   * Private, and reached only from bind after all five lookups have succeeded.
   */
  private FullScreenImageBinding(RelativeLayout rootView, ImageView btnBack, ImageView imgLoading,
      ViewPager2 imgSliderViewPager, RelativeLayout lytLoading, IndicatorView viewPagerIndicator) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.imgLoading = imgLoading;
    this.imgSliderViewPager = imgSliderViewPager;
    this.lytLoading = lytLoading;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FullScreenImageBinding inflate(LayoutInflater inflater) {
    // A null parent with false means no attachment and no container layout params.
    return inflate(inflater, null, false);
  }

  public static FullScreenImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated detached, so the returned view is the layout's root. The
    // parent, if any, only shapes layout params.
    View root = inflater.inflate(LayoutRes.act_full_screen_image, parent, false);
    // true with a null parent throws NullPointerException. The view is added before bind runs, so
    // a missing child still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FullScreenImageBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      id = ViewIds.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.imgLoading;
      ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgLoading == null) {
        break missingId;
      }

      id = ViewIds.imgSliderViewPager;
      ViewPager2 imgSliderViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imgSliderViewPager == null) {
        break missingId;
      }

      id = ViewIds.lytLoading;
      RelativeLayout lytLoading = ViewBindings.findChildViewById(rootView, id);
      if (lytLoading == null) {
        break missingId;
      }

      id = ViewIds.viewPagerIndicator;
      IndicatorView viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // Unless the root is a RelativeLayout, the cast throws ClassCastException after all five
      // lookups succeed.
      return new FullScreenImageBinding((RelativeLayout) rootView, btnBack, imgLoading, imgSliderViewPager, lytLoading, viewPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
