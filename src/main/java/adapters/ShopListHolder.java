/*
 * A plain view cache with public, mutable fields and no behaviour or data of its own. Whatever
 * binds shop rows reads these fields directly. Each lookup returns null when the inflated row
 * lacks that id, so a binder working with a layout that omits a view must check the field first.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

/**
 * Looks up every view of a shop list row (row_shop_list) once, so binding a recycled row repeats
 * no findViewById calls.
 */
public class ShopListHolder extends RecyclerView.ViewHolder {
    /**
     * This is the tappable area of the row, looked up from lytItemView rather than being the row
     * root itself.
     */
    public View itemClickView;
    public View coverContainer;
    public ImageView coverImageView;
    public ImageView loadingImage;
    public TextView titleView;
    public TextView descriptionView;
    public TextView ratingView;
    public TextView statusView;
    public View availableView;
    public View unavailableView;
    public TextView textFormatView;
    public TextView audioFormatView;
    public TextView printedFormatView;
    public TextView videoFormatView;
    public View subscriptionBadgeView;
    public View freeLabelView;
    public View freeBadgeView;
    public View discountContainer;
    public View discountIconView;
    public View discountLabelView;
    public TextView discountPercentView;
    public TextView discountedPriceView;
    public TextView originalPriceView;
    public TextView priceLabelView;

    public ShopListHolder(View view) {
        super(view);
        itemClickView = view.findViewById(ViewIds.lytItemView);
        coverContainer = view.findViewById(ViewIds.lytCover);
        coverImageView = view.findViewById(ViewIds.imgCover);
        loadingImage = view.findViewById(ViewIds.imgLoading);
        titleView = view.findViewById(ViewIds.txtName);
        descriptionView = view.findViewById(ViewIds.txtInfo);
        ratingView = view.findViewById(ViewIds.txtRate);
        statusView = view.findViewById(ViewIds.txtState);
        // Available and unavailable are two separate views, lytIcon and txtUnAvailable, so a
        // binder sets the visibility of each on its own.
        availableView = view.findViewById(ViewIds.lytIcon);
        unavailableView = view.findViewById(ViewIds.txtUnAvailable);
        // The four format markers are held as TextViews even though their ids are named as icons,
        // so they take text rather than images.
        textFormatView = view.findViewById(ViewIds.iconPdfType);
        audioFormatView = view.findViewById(ViewIds.iconAudioType);
        printedFormatView = view.findViewById(ViewIds.iconPrintType);
        videoFormatView = view.findViewById(ViewIds.iconVideoType);
        subscriptionBadgeView = view.findViewById(ViewIds.lytSubscriptionIcon);
        // The free state has two views, a label image and a badge view, and a binder toggles each
        // separately.
        freeLabelView = view.findViewById(ViewIds.imgFreeLabel);
        freeBadgeView = view.findViewById(ViewIds.txtFreeBook);
        discountContainer = view.findViewById(ViewIds.lytDiscount);
        discountIconView = view.findViewById(ViewIds.imgOffLabel);
        // The discount percentage has both a container view and the TextView inside it that holds
        // the number.
        discountLabelView = view.findViewById(ViewIds.lytDiscountPercent);
        discountPercentView = view.findViewById(ViewIds.txtPercent);
        // discountedPriceView reads txtPrice and originalPriceView reads txtOffPrice; the field
        // names do not follow the ids.
        discountedPriceView = view.findViewById(ViewIds.txtPrice);
        originalPriceView = view.findViewById(ViewIds.txtOffPrice);
        priceLabelView = view.findViewById(ViewIds.txtPriceTitle);
    }
}
