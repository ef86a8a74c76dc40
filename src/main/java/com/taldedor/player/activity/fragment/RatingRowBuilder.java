/*
 * Builds a rating row for a Product in one of three layouts: an editable add row, a view row whose
 * look depends on its parent container, and a summary row. Callers set item, rateInfo, rating and
 * text through the setters before calling a create method. A null item yields null, while rateInfo
 * is read without a null check. Each create call stores the inflated views in fields that the
 * click and touch listeners read, so the listeners act on whichever row this builder built last.
 * For the add row, resolveFlags derives eligibility flags from the product and its download
 * status.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taldedor.player.data_access.structure.DownloadState;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.ProductType;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.data_access.structure.Product;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import app.sync.ProductRepository;

public class RatingRowBuilder implements View.OnClickListener {

    public CheckBox checkBox;
    public RatingBar ratingBar;
    public Product item;
    private ShopContent rateInfo;
    private float rating;
    private View rowView;
    private LinearLayout container;
    private TextView titleView, rateByTypeView;
    /**
     * All five are reset and then set by resolveFlags on each createRateAddView call.
     */
    boolean userRatedFlag, ratingAllowed, ratingDisabled, showRateHint, ownRatingFlag;
    private String text;

    private Activity activity;

    public RatingRowBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every flag starts false. A downloadable product sets userRatedFlag and, only if also
     * purchasable, runs the status test; a non-downloadable product whose limit is reached runs
     * the same test without the purchasable check. The test holds when the product is absent from
     * ProductRepository and its status is 0, 3, 4, 5, 7 or 9; ratingAllowed is the test's negation
     * plus a status other than 1, 2 or 8. Example: an absent product with status 3 gives test true
     * and ratingAllowed false; status 6 gives test false and ratingAllowed true.
     */
    private void resolveFlags() {

        int status = DownloadState.getStatus(item.getId());
        boolean testResult = false;
        userRatedFlag = false;
        ratingAllowed = false;
        ratingDisabled = false;
        showRateHint = false;
        ownRatingFlag = false;
        if (item.isDownloadable()) {
            userRatedFlag = true;
            if (item.isPurchasable()) {
                ProductRepository repository = new ProductRepository();
                boolean testFlag = !repository.existsProduct(item.getId()) && (status == 3 ||
                        status == 0 ||
                        status == 4 ||
                        status == 7 ||
                        status == 9 ||
                        status == 5);
                ratingAllowed = !testFlag && (status != 2 &&
                        status != 1 &&
                        status != 8);
                testResult = testFlag;
            }
        } else if (item.isLimitReached()) {
            ProductRepository repository = new ProductRepository();
                boolean testFlag = !repository.existsProduct(item.getId()) && (status == 3 ||
                        status == 0 ||
                        status == 4 ||
                        status == 7 ||
                        status == 9 ||
                        status == 5);
                ratingAllowed = !testFlag && (status != 2 &&
                        status != 1 &&
                        status != 8);
                testResult = testFlag;
        }
        // When the test held, a purchasable product sets ownRatingFlag. Otherwise rating is
        // disabled, and the rate hint is also set unless the format is HTTP_Live_Streaming.
        if (testResult) {
            if (item.isPurchasable()) {
                ownRatingFlag = true;
            } else {
                if (item.getFormat() != MediaFormat.HTTP_Live_Streaming.getCode())
                    showRateHint = true;
                ratingDisabled = true;
            }
        }

    }

    public View createRateAddView(LayoutInflater mLayoutInflater, ViewGroup container, boolean flag, Bundle extras) {

        if (item == null) return null;

        rowView = mLayoutInflater.inflate(LayoutRes.row_item_rate_add, container, false);
        titleView = (TextView) rowView.findViewById(ViewIds.txtTitleRate);
        ratingBar = (RatingBar) rowView.findViewById(ViewIds.rating);
        checkBox = (CheckBox) rowView.findViewById(ViewIds.chbRate);
        RatingRowBuilder.this.container = (LinearLayout) rowView.findViewById(ViewIds.lContainer);

        resolveFlags();

        titleView.setPadding(0, 0, 0, 0);
        ratingBar.setRating(rating);
        ratingBar.setEnabled(true);
        RatingRowBuilder.this.container.setEnabled(true);
        // Title fallback: for rateInfo type ids below Movie's ordinal, an empty text or one equal
        // to rateInfo.title becomes the format's type name. The other two builders apply the same
        // rule.
        if (rateInfo.getTypeId() < ProductType.Movie.ordinal() && (StringUtils.isNullOrEmpty(text) || text.equals(rateInfo.title))) {
            text = MediaFormat.getTypeName(item.getFormat());
        }

        // The row starts dimmed with its box checked only when rating is neither allowed nor
        // disabled and flag is false. For example, a product present in the repository with status
        // 2 leaves both flags false, so its row is dimmed unless flag is set.
        if (!ratingAllowed && !ratingDisabled && !flag) {
            rowView.setAlpha(0.5f);
            checkBox.setChecked(true);
        } else {
            rowView.setAlpha(1f);
            checkBox.setChecked(false);
        }

        // Lifting a finger off the bar un-checks the box and restores full opacity. Returning
        // false leaves the touch to the RatingBar, so the new rating still applies.
        ratingBar.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (checkBox.isChecked()) {
                    rowView.setAlpha(1f);
                    RatingRowBuilder.this.checkBox.setChecked(false);
                }
            }
            return false;
        });

        // Tapping the title-and-checkbox area toggles the box through onClick.
        rowView.findViewById(ViewIds.lytRateTitleAndCheckBox).setOnClickListener(this);
        titleView.setText(text);
        ArabicText.applyDefaultFontToView(rowView);
        titleView.setTextSize(12f);
        ArabicText.applyFontToView(titleView, "IRANSansX-Medium.ttf");

        return rowView;
    }

    public View createRateViewRow(LayoutInflater mLayoutInflater, ViewGroup container, Bundle extras) {

        if (item == null) return null;

        rowView = mLayoutInflater.inflate(LayoutRes.row_item_rate_view, container, false);
        titleView = (TextView) rowView.findViewById(ViewIds.txtTitleRate);
        rateByTypeView = (TextView) rowView.findViewById(ViewIds.txtRateByType);
        ratingBar = (RatingBar) rowView.findViewById(ViewIds.rating);
        checkBox = (CheckBox) rowView.findViewById(ViewIds.chbRate);
        RatingRowBuilder.this.container = (LinearLayout) rowView.findViewById(ViewIds.lContainerView);

        // Here container is the parameter, the parent the row will join, and its id picks the
        // mode; the field of the same name is reached through RatingRowBuilder.this. Under
        // lContainerRating the average text shows "-" when the product's average rate is 0, or
        // this builder's rating otherwise. Under lytRateOfYou the text is hidden and the inner
        // container disabled, and any other parent takes neither branch.
        if (container.getId() == ViewIds.lContainerRating) {
            // A rating of zero or less dims the inner container to half opacity.
            if (rating <= 0)
                RatingRowBuilder.this.container.setAlpha(0.5f);
            rateByTypeView.setVisibility(View.VISIBLE);
            rateByTypeView.setText(item.getAvgRate() == 0 ? "-" : String.valueOf(rating));
            titleView.setPadding(0, 0, 0, 0);
            ratingBar.setRating(rating);
            ratingBar.setEnabled(true);
            // Indicator mode displays the rating but ignores user input.
            ratingBar.setIsIndicator(true);
        } else if (container.getId() == ViewIds.lytRateOfYou) {
            rateByTypeView.setVisibility(View.GONE);
            if (rating <= 0) {
                RatingRowBuilder.this.container.setAlpha(0.5f);
            }
            ratingBar.setRating(rating);
            RatingRowBuilder.this.container.setEnabled(false);
            ratingBar.setEnabled(true);
            ratingBar.setIsIndicator(true);
        }
        if (rateInfo.getTypeId() < ProductType.Movie.ordinal() && (StringUtils.isNullOrEmpty(text) || text.equals(rateInfo.title))) {
            text = MediaFormat.getTypeName(item.getFormat());
        }

        titleView.setText(text);
        ArabicText.applyDefaultFontToView(rowView);
        ArabicText.applyFontToView(titleView, "IRANSansX-Medium.ttf");
        titleView.setTextSize(12f);
        return rowView;
    }

    /**
     * Works like the view row without the mode switch: the average text is always hidden and the
     * bar is read-only.
     */
    public View createRateSummaryRow(LayoutInflater mLayoutInflater, ViewGroup container, Bundle extras) {

        if (item == null) return null;

        rowView = mLayoutInflater.inflate(LayoutRes.row_item_rate_view, container, false);
        titleView = (TextView) rowView.findViewById(ViewIds.txtTitleRate);
        rateByTypeView = (TextView) rowView.findViewById(ViewIds.txtRateByType);
        ratingBar = (RatingBar) rowView.findViewById(ViewIds.rating);
        ratingBar.setRating(rating);
        checkBox = (CheckBox) rowView.findViewById(ViewIds.chbRate);
        RatingRowBuilder.this.container = (LinearLayout) rowView.findViewById(ViewIds.lContainerView);

        rateByTypeView.setVisibility(View.GONE);
        titleView.setPadding(0, 0, 0, 0);
        if (rating <= 0) {
            RatingRowBuilder.this.container.setAlpha(0.5f);
        }
        ratingBar.setEnabled(true);
        ratingBar.setIsIndicator(true);

        ArabicText.applyFontToView(titleView, "IRANSansX-Medium.ttf");

        if (rateInfo.getTypeId() < ProductType.Movie.ordinal() && (StringUtils.isNullOrEmpty(text) || text.equals(rateInfo.title))) {
            text = MediaFormat.getTypeName(item.getFormat());
        }

        titleView.setText(text);
        ArabicText.applyDefaultFontToView(rowView);
        ArabicText.applyFontToView(titleView, "IRANSansX-Medium.ttf");
        titleView.setTextSize(12f);
        return rowView;
    }

    /**
     * Can be called before or after building; the bar is updated only once a row has been built.
     */
    public void setRating(float rating) {
        this.rating = rating;
        if (ratingBar != null) {
            ratingBar.setRating(rating);
        }
    }

    public void setRateInfo(ShopContent rateInfo) {
        this.rateInfo = rateInfo;
    }

    public void setItem(Product item) {
        this.item = item;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            rowView.setAlpha(1f);
            this.checkBox.setChecked(false);
        } else {
            rowView.setAlpha(0.5f);
            checkBox.setChecked(true);
        }
    }
}
