/*
 * Binds the intro screen layout, a RelativeLayout root with next and skip text buttons, a page
 * indicator, a button row and a ViewPager. Both inflate overloads end in bind. bind finds the five
 * children by id in order and either builds the holder or throws a NullPointerException naming the
 * first missing id. The binding only holds references and sets no content or listeners.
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
import androidx.viewpager.widget.ViewPager;

import com.zhpan.indicator.IndicatorView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class IntroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final LinearLayout lytButtons;

  @NonNull
  public final ViewPager viewPager;

  private IntroBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNext,
      @NonNull TextView btnSkip, @NonNull IndicatorView indicator,
      @NonNull LinearLayout lytButtons, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.indicator = indicator;
    this.lytButtons = lytButtons;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so its
    // layout_ attributes apply only once a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the RelativeLayout root itself, which bind later casts.
    View root = inflater.inflate(LayoutRes.act_intro, parent, false);
    // A true flag needs a non-null parent; the view joins parent before bind verifies it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = ViewIds.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = ViewIds.indicator;
      IndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ViewIds.lytButtons;
      LinearLayout lytButtons = ViewBindings.findChildViewById(rootView, id);
      if (lytButtons == null) {
        break missingId;
      }

      // The field is named viewPager, but the lookup uses the id viewPagerSliding.
      id = ViewIds.viewPagerSliding;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all five lookups pass; another root type fails
      // with ClassCastException here.
      return new IntroBinding((RelativeLayout) rootView, btnNext, btnSkip, indicator, lytButtons,
          viewPager);
    }
    // Only a break reaches this point, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
