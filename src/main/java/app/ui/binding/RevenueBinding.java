/*
 * Binds the revenue screen layout. Its RelativeLayout root holds an action bar, a scrollable body
 * of line and pie charts paired with containers and text labels, waiting and error sections, and a
 * SmartRefreshLayout. inflate builds the layout detached or attached, then bind resolves all 26
 * children by id in one fixed order. Construction happens only after every lookup succeeds, and
 * the first missing id stops the sequence with a NullPointerException. The binding holds
 * references only and sets no content, visibility or listeners.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class RevenueBinding implements ViewBinding {
  /**
   * The root returned by getRoot; the cast in bind fixes its type as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView btnProfileEdit;

  @NonNull
  public final ImageView refreshButton;

  /**
   * The LineChart and PieChart fields are MPAndroidChart views. bind checks only that a view
   * exists under each id; a view of another class there throws ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final LineChart dailyInstallChart;

  @NonNull
  public final LineChart dailyRevenueChart;

  @NonNull
  public final ImageView imgWaiting;

  @NonNull
  public final LinearLayout lytActionBar;

  @NonNull
  public final LinearLayout lytDailyInstall;

  @NonNull
  public final LinearLayout lytDailyRevenue;

  @NonNull
  public final LinearLayout lytError;

  @NonNull
  public final LinearLayout lytMonthRevenue;

  @NonNull
  public final LinearLayout lytRevenue;

  /**
   * Typed as SmartRefreshLayout rather than a plain ViewGroup, so callers reach its refresh
   * methods without a cast.
   */
  @NonNull
  public final SmartRefreshLayout lytSwipeRefresh;

  @NonNull
  public final LinearLayout lytWaiting;

  @NonNull
  public final PieChart monthRevenueChart;

  @NonNull
  public final PieChart revenueChart;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView txtDailyInstall;

  @NonNull
  public final TextView txtDailyRevenue;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtMonthRevenue;

  @NonNull
  public final TextView txtMonthRevenueHint;

  @NonNull
  public final TextView txtRevenue;

  @NonNull
  public final TextView txtRevenueHint;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View viewActionBarIndecator;

  /**
   * The 27 parameters follow field order, and the call in bind must keep that order. Several
   * neighbours share a type, such as the two LineCharts, the two PieCharts and many TextViews, so
   * a swap would compile but store the wrong view.
   */
  private RevenueBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView btnProfileEdit, @NonNull ImageView refreshButton,
      @NonNull LineChart dailyInstallChart, @NonNull LineChart dailyRevenueChart,
      @NonNull ImageView imgWaiting, @NonNull LinearLayout lytActionBar,
      @NonNull LinearLayout lytDailyInstall, @NonNull LinearLayout lytDailyRevenue,
      @NonNull LinearLayout lytError, @NonNull LinearLayout lytMonthRevenue,
      @NonNull LinearLayout lytRevenue, @NonNull SmartRefreshLayout lytSwipeRefresh,
      @NonNull LinearLayout lytWaiting, @NonNull PieChart monthRevenueChart,
      @NonNull PieChart revenueChart, @NonNull ScrollView scroll, @NonNull TextView txtDailyInstall,
      @NonNull TextView txtDailyRevenue, @NonNull TextView txtError,
      @NonNull TextView txtMonthRevenue, @NonNull TextView txtMonthRevenueHint,
      @NonNull TextView txtRevenue, @NonNull TextView txtRevenueHint, @NonNull TextView txtTitle,
      @NonNull View viewActionBarIndecator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnProfileEdit = btnProfileEdit;
    this.refreshButton = refreshButton;
    this.dailyInstallChart = dailyInstallChart;
    this.dailyRevenueChart = dailyRevenueChart;
    this.imgWaiting = imgWaiting;
    this.lytActionBar = lytActionBar;
    this.lytDailyInstall = lytDailyInstall;
    this.lytDailyRevenue = lytDailyRevenue;
    this.lytError = lytError;
    this.lytMonthRevenue = lytMonthRevenue;
    this.lytRevenue = lytRevenue;
    this.lytSwipeRefresh = lytSwipeRefresh;
    this.lytWaiting = lytWaiting;
    this.monthRevenueChart = monthRevenueChart;
    this.revenueChart = revenueChart;
    this.scroll = scroll;
    this.txtDailyInstall = txtDailyInstall;
    this.txtDailyRevenue = txtDailyRevenue;
    this.txtError = txtError;
    this.txtMonthRevenue = txtMonthRevenue;
    this.txtMonthRevenueHint = txtMonthRevenueHint;
    this.txtRevenue = txtRevenue;
    this.txtRevenueHint = txtRevenueHint;
    this.txtTitle = txtTitle;
    this.viewActionBarIndecator = viewActionBarIndecator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevenueBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's layout_ attributes wait until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RevenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the RelativeLayout root that bind casts.
    View root = inflater.inflate(LayoutRes.act_revenue, parent, false);
    // A true flag needs a non-null parent, and the add precedes bind, so a bind failure leaves the
    // view in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RevenueBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This fixed order decides which id a failure reports: with both scroll and txtTitle absent,
      // the message names scroll because its lookup runs first.
      id = ViewIds.btnBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Three fields are named apart from their ids: backButton reads btnBack, btnProfileEdit
      // reads btn_profile_edit and refreshButton reads btnRefresh.
      id = ViewIds.btn_profile_edit;
      ImageView btnProfileEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileEdit == null) {
        break missingId;
      }

      id = ViewIds.btnRefresh;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = ViewIds.dailyInstallChart;
      LineChart dailyInstallChart = ViewBindings.findChildViewById(rootView, id);
      if (dailyInstallChart == null) {
        break missingId;
      }

      id = ViewIds.dailyRevenueChart;
      LineChart dailyRevenueChart = ViewBindings.findChildViewById(rootView, id);
      if (dailyRevenueChart == null) {
        break missingId;
      }

      id = ViewIds.imgWaiting;
      ImageView imgWaiting = ViewBindings.findChildViewById(rootView, id);
      if (imgWaiting == null) {
        break missingId;
      }

      id = ViewIds.lytActionBar;
      LinearLayout lytActionBar = ViewBindings.findChildViewById(rootView, id);
      if (lytActionBar == null) {
        break missingId;
      }

      id = ViewIds.lytDailyInstall;
      LinearLayout lytDailyInstall = ViewBindings.findChildViewById(rootView, id);
      if (lytDailyInstall == null) {
        break missingId;
      }

      id = ViewIds.lytDailyRevenue;
      LinearLayout lytDailyRevenue = ViewBindings.findChildViewById(rootView, id);
      if (lytDailyRevenue == null) {
        break missingId;
      }

      id = ViewIds.lytError;
      LinearLayout lytError = ViewBindings.findChildViewById(rootView, id);
      if (lytError == null) {
        break missingId;
      }

      id = ViewIds.lytMonthRevenue;
      LinearLayout lytMonthRevenue = ViewBindings.findChildViewById(rootView, id);
      if (lytMonthRevenue == null) {
        break missingId;
      }

      id = ViewIds.lytRevenue;
      LinearLayout lytRevenue = ViewBindings.findChildViewById(rootView, id);
      if (lytRevenue == null) {
        break missingId;
      }

      id = ViewIds.lytSwipeRefresh;
      // Like every lookup here, this searches only the root's children and their descendants; a
      // SmartRefreshLayout placed as the root itself would not be found.
      SmartRefreshLayout lytSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (lytSwipeRefresh == null) {
        break missingId;
      }

      id = ViewIds.lytWaiting;
      LinearLayout lytWaiting = ViewBindings.findChildViewById(rootView, id);
      if (lytWaiting == null) {
        break missingId;
      }

      id = ViewIds.monthRevenueChart;
      PieChart monthRevenueChart = ViewBindings.findChildViewById(rootView, id);
      if (monthRevenueChart == null) {
        break missingId;
      }

      id = ViewIds.revenueChart;
      PieChart revenueChart = ViewBindings.findChildViewById(rootView, id);
      if (revenueChart == null) {
        break missingId;
      }

      id = ViewIds.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = ViewIds.txtDailyInstall;
      TextView txtDailyInstall = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyInstall == null) {
        break missingId;
      }

      id = ViewIds.txtDailyRevenue;
      TextView txtDailyRevenue = ViewBindings.findChildViewById(rootView, id);
      if (txtDailyRevenue == null) {
        break missingId;
      }

      id = ViewIds.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = ViewIds.txtMonthRevenue;
      TextView txtMonthRevenue = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthRevenue == null) {
        break missingId;
      }

      id = ViewIds.txtMonthRevenueHint;
      TextView txtMonthRevenueHint = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthRevenueHint == null) {
        break missingId;
      }

      id = ViewIds.txtRevenue;
      TextView txtRevenue = ViewBindings.findChildViewById(rootView, id);
      if (txtRevenue == null) {
        break missingId;
      }

      id = ViewIds.txtRevenueHint;
      TextView txtRevenueHint = ViewBindings.findChildViewById(rootView, id);
      if (txtRevenueHint == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = ViewIds.viewActionBarIndecator;
      // Declared as plain View, so any view class under this id passes, unlike the typed lookups
      // above.
      View viewActionBarIndecator = ViewBindings.findChildViewById(rootView, id);
      if (viewActionBarIndecator == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all 26 lookups pass; another root type throws
      // ClassCastException here rather than the missing-view message.
      return new RevenueBinding((RelativeLayout) rootView, backButton, btnProfileEdit, refreshButton,
          dailyInstallChart, dailyRevenueChart, imgWaiting, lytActionBar, lytDailyInstall,
          lytDailyRevenue, lytError, lytMonthRevenue, lytRevenue, lytSwipeRefresh, lytWaiting,
          monthRevenueChart, revenueChart, scroll, txtDailyInstall, txtDailyRevenue, txtError,
          txtMonthRevenue, txtMonthRevenueHint, txtRevenue, txtRevenueHint, txtTitle,
          viewActionBarIndecator);
    }
    // Only a break reaches this line. id then holds the failed lookup, and getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
