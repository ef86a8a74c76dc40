/*
 * Binds the row_subscription_item layout, rooted at a ConstraintLayout, to three LinearLayout
 * containers and nine TextViews. inflate creates the row, adds it to a parent if asked, then calls
 * bind. bind looks up each view by ID in a fixed order and throws a NullPointerException naming
 * the first missing ID. Every lookup is checked, so a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class SubscriptionItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout bonusDaysLayout;

  public final LinearLayout discountPercentLayout;

  public final LinearLayout mainLayout;

  public final TextView bonusDays;

  public final TextView discount;

  public final TextView finalPrice;

  public final TextView monthly;

  public final TextView name;

  public final TextView percent;

  public final TextView pricePerMonth;

  public final TextView profit;

  public final TextView profitTitle;

  /**
   * Private and unchecked; bind has already rejected nulls before calling it.
   */
  private SubscriptionItemBinding(ConstraintLayout rootView, LinearLayout bonusDaysLayout,
      LinearLayout discountPercentLayout, LinearLayout mainLayout, TextView bonusDays,
      TextView discount, TextView finalPrice, TextView monthly, TextView name, TextView percent,
      TextView pricePerMonth, TextView profit, TextView profitTitle) {
    this.rootView = rootView;
    this.bonusDaysLayout = bonusDaysLayout;
    this.discountPercentLayout = discountPercentLayout;
    this.mainLayout = mainLayout;
    this.bonusDays = bonusDays;
    this.discount = discount;
    this.finalPrice = finalPrice;
    this.monthly = monthly;
    this.name = name;
    this.percent = percent;
    this.pricePerMonth = pricePerMonth;
    this.profit = profit;
    this.profitTitle = profitTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflation.
   */
  public static SubscriptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the call returns the row's own root, which bind needs; any
    // attaching is done by addView.
    View root = inflater.inflate(LayoutRes.row_subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast before the constructor call throws
   * ClassCastException after all lookups succeed.
   */
  public static SubscriptionItemBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block can name a missing view.
    int id;
    missingId: {
      // Field names don't match their IDs: layout fields come from lyt-prefixed IDs and text
      // fields from txt-prefixed ones, e.g. bonusDaysLayout from ViewIds.lytBonusDays and
      // bonusDays from ViewIds.txtBonusDays.
      id = ViewIds.lytBonusDays;
      LinearLayout bonusDaysLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bonusDaysLayout == null) {
        break missingId;
      }

      id = ViewIds.lytDiscountPercent;
      LinearLayout discountPercentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (discountPercentLayout == null) {
        break missingId;
      }

      id = ViewIds.lytMain;
      LinearLayout mainLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = ViewIds.txtBonusDays;
      TextView bonusDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bonusDays == null) {
        break missingId;
      }

      id = ViewIds.txtDiscount;
      TextView discount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = ViewIds.txtFinalPrice;
      TextView finalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finalPrice == null) {
        break missingId;
      }

      id = ViewIds.txtMonthly;
      TextView monthly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (monthly == null) {
        break missingId;
      }

      id = ViewIds.txtName;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ViewIds.txtPercent;
      TextView percent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = ViewIds.txtPricePerMonth;
      TextView pricePerMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pricePerMonth == null) {
        break missingId;
      }

      id = ViewIds.txtProfit;
      TextView profit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profit == null) {
        break missingId;
      }

      id = ViewIds.txtProfitTitle;
      TextView profitTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profitTitle == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups have found a view.
      return new SubscriptionItemBinding((ConstraintLayout) rootView, bonusDaysLayout,
          discountPercentLayout, mainLayout, bonusDays, discount, finalPrice, monthly, name,
          percent, pricePerMonth, profit, profitTitle);
    }
    // For example, if lookups succeed up to txtProfit but txtProfitTitle is absent, id holds
    // ViewIds.txtProfitTitle and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
