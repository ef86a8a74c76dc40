/*
 * Binds the views of a product row layout to typed fields so row code can set texts, icons and
 * progress without its own lookups. inflate builds the row from its layout resource and then
 * defers to bind, which checks 34 child IDs in a fixed order inside a labeled block and casts each
 * hit to its declared widget class. The first missing ID breaks out of the block to a shared error
 * path that throws a NullPointerException naming that ID; when all are found, the private
 * constructor stores them, with the row root, in final fields. getRoot hands back the root that
 * bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * View binding for <code>row_product.xml</code>.
 */
public final class ProductRowBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    @Override
    @UiThread
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public final info.androidhive.fontawesome.FontTextView addProductButton;

    @NonNull
    public final LinearLayout addProductToContentLayout;

    /**
     * Declared as a LinearLayout, not a button class, so the layout must hold a LinearLayout under
     * btnRead for the cast in bind to pass.
     */
    @NonNull
    public final android.widget.LinearLayout readButton;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView shareButton;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView uploadDownloadButton;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView addProductToContentIcon;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView giftIcon;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView purchaseIcon;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView warningIcon;

    /**
     * Filled from the view with ID imgFaratar.
     */
    @NonNull
    public final android.widget.ImageView avatarImage;

    /**
     * Despite the image-style name, this field and the two after it are typed as FontTextView
     * rather than ImageView, and bind casts their views accordingly.
     */
    @NonNull
    public final info.androidhive.fontawesome.FontTextView lastReadProductImage;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView activeTypeImage;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView otherTypeImage;

    @NonNull
    public final android.widget.LinearLayout activeProductsLayout;

    @NonNull
    public final android.widget.LinearLayout shareButtonLayout;

    @NonNull
    public final android.widget.LinearLayout buttonsLayout;

    @NonNull
    public final android.widget.LinearLayout deActiveProductsLayout;

    @NonNull
    public final android.widget.LinearLayout descriptionLayout;

    @NonNull
    public final android.widget.LinearLayout giftIconLayout;

    @NonNull
    public final android.widget.LinearLayout nameLayout;

    @NonNull
    public final android.widget.LinearLayout otherTypeTitleLayout;

    @NonNull
    public final android.widget.LinearLayout purchasedIconLayout;

    @NonNull
    public final android.widget.LinearLayout subscriptionIconLayout;

    @NonNull
    public final android.widget.LinearLayout upDownloadLayout;

    /**
     * Typed as the Material library's CircularProgressIndicator, so the layout entry under
     * prgUpDownload must be that class or a subclass for the cast in bind to succeed.
     */
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator uploadProgressIndicator;

    @NonNull
    public final android.widget.TextView addProductToContentText;

    @NonNull
    public final android.widget.TextView adminText;

    @NonNull
    public final android.widget.TextView detailText;

    @NonNull
    public final android.widget.TextView otherTypeText;

    @NonNull
    public final android.widget.TextView productNameText;

    @NonNull
    public final android.widget.TextView productNameOtherTypeText;

    @NonNull
    public final android.widget.TextView progressText;

    @NonNull
    public final android.widget.TextView readText;

    /**
     * Last of the 34 views that bind looks up; its ID is txtReadIcon.
     */
    @NonNull
    public final info.androidhive.fontawesome.FontTextView readIconText;

    /**
     * Parameters follow the field order, and bind is the only caller, so adding a view means
     * updating the field list, this parameter list, the assignments and the call in bind together.
     */
    private ProductRowBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull info.androidhive.fontawesome.FontTextView addProductButton,
            @NonNull android.widget.LinearLayout addProductToContentLayout,
            @NonNull android.widget.LinearLayout readButton,
            @NonNull info.androidhive.fontawesome.FontTextView shareButton,
            @NonNull info.androidhive.fontawesome.FontTextView uploadDownloadButton,
            @NonNull info.androidhive.fontawesome.FontTextView addProductToContentIcon,
            @NonNull info.androidhive.fontawesome.FontTextView giftIcon,
            @NonNull info.androidhive.fontawesome.FontTextView purchaseIcon,
            @NonNull info.androidhive.fontawesome.FontTextView warningIcon,
            @NonNull android.widget.ImageView avatarImage,
            @NonNull info.androidhive.fontawesome.FontTextView lastReadProductImage,
            @NonNull info.androidhive.fontawesome.FontTextView activeTypeImage,
            @NonNull info.androidhive.fontawesome.FontTextView otherTypeImage,
            @NonNull android.widget.LinearLayout activeProductsLayout,
            @NonNull android.widget.LinearLayout shareButtonLayout,
            @NonNull android.widget.LinearLayout buttonsLayout,
            @NonNull android.widget.LinearLayout deActiveProductsLayout,
            @NonNull android.widget.LinearLayout descriptionLayout,
            @NonNull android.widget.LinearLayout giftIconLayout,
            @NonNull android.widget.LinearLayout nameLayout,
            @NonNull android.widget.LinearLayout otherTypeTitleLayout,
            @NonNull android.widget.LinearLayout purchasedIconLayout,
            @NonNull android.widget.LinearLayout subscriptionIconLayout,
            @NonNull android.widget.LinearLayout upDownloadLayout,
            @NonNull com.google.android.material.progressindicator.CircularProgressIndicator uploadProgressIndicator,
            @NonNull android.widget.TextView addProductToContentText,
            @NonNull android.widget.TextView adminText,
            @NonNull android.widget.TextView detailText,
            @NonNull android.widget.TextView otherTypeText,
            @NonNull android.widget.TextView productNameText,
            @NonNull android.widget.TextView productNameOtherTypeText,
            @NonNull android.widget.TextView progressText,
            @NonNull android.widget.TextView readText,
            @NonNull info.androidhive.fontawesome.FontTextView readIconText
    ) {
        this.rootLayout = rootLayout;
        this.addProductButton = addProductButton;
        this.addProductToContentLayout = addProductToContentLayout;
        this.readButton = readButton;
        this.shareButton = shareButton;
        this.uploadDownloadButton = uploadDownloadButton;
        this.addProductToContentIcon = addProductToContentIcon;
        this.giftIcon = giftIcon;
        this.purchaseIcon = purchaseIcon;
        this.warningIcon = warningIcon;
        this.avatarImage = avatarImage;
        this.lastReadProductImage = lastReadProductImage;
        this.activeTypeImage = activeTypeImage;
        this.otherTypeImage = otherTypeImage;
        this.activeProductsLayout = activeProductsLayout;
        this.shareButtonLayout = shareButtonLayout;
        this.buttonsLayout = buttonsLayout;
        this.deActiveProductsLayout = deActiveProductsLayout;
        this.descriptionLayout = descriptionLayout;
        this.giftIconLayout = giftIconLayout;
        this.nameLayout = nameLayout;
        this.otherTypeTitleLayout = otherTypeTitleLayout;
        this.purchasedIconLayout = purchasedIconLayout;
        this.subscriptionIconLayout = subscriptionIconLayout;
        this.upDownloadLayout = upDownloadLayout;
        this.uploadProgressIndicator = uploadProgressIndicator;
        this.addProductToContentText = addProductToContentText;
        this.adminText = adminText;
        this.detailText = detailText;
        this.otherTypeText = otherTypeText;
        this.productNameText = productNameText;
        this.productNameOtherTypeText = productNameOtherTypeText;
        this.progressText = progressText;
        this.readText = readText;
        this.readIconText = readIconText;
    }

    /**
     * Always inflates with attachToRoot false so that the returned view is the row root itself
     * rather than parent, then adds it to parent only on request. parent is still handed to the
     * inflater so the root's layout attributes become LayoutParams suited to that parent.
     */
    @NonNull
    @UiThread
    public static ProductRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.row_product, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, so a failed lookup throws with the row already
        // attached to parent.
        return bind(root);
    }

    /**
     * The labeled block lets each failed lookup leave with break missingId and land on the code
     * after the block, instead of nesting every check. A view found under an ID but of a different
     * class throws ClassCastException at its cast rather than reaching the error path.
     */
    @NonNull
    @UiThread
    public static ProductRowBinding bind(@NonNull View rootView) {
        // Declared outside the block so the value set for the failed lookup is still readable
        // after the break.
        int id;
        // The label and the local String missingId further down share a name, but Java keeps
        // labels and variables in separate namespaces, so they do not clash.
        missingId:
        {
            // Lookups run in declaration order; if btn_add_product and btnAddProductToContent
            // exist but btnRead does not, the third check breaks out and the message names
            // btnRead.
            id = ViewIds.btn_add_product;
            info.androidhive.fontawesome.FontTextView addProductButton = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (addProductButton == null) {
                break missingId;
            }
            id = ViewIds.btnAddProductToContent;
            android.widget.LinearLayout addProductToContentLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (addProductToContentLayout == null) {
                break missingId;
            }
            id = ViewIds.btnRead;
            android.widget.LinearLayout readButton = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (readButton == null) {
                break missingId;
            }
            id = ViewIds.btnShare;
            info.androidhive.fontawesome.FontTextView shareButton = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }
            id = ViewIds.btnUpDownload;
            info.androidhive.fontawesome.FontTextView uploadDownloadButton = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (uploadDownloadButton == null) {
                break missingId;
            }
            id = ViewIds.iconAddProductToContent;
            info.androidhive.fontawesome.FontTextView addProductToContentIcon = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (addProductToContentIcon == null) {
                break missingId;
            }
            id = ViewIds.iconGift;
            info.androidhive.fontawesome.FontTextView giftIcon = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (giftIcon == null) {
                break missingId;
            }
            id = ViewIds.iconPurchase;
            info.androidhive.fontawesome.FontTextView purchaseIcon = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (purchaseIcon == null) {
                break missingId;
            }
            id = ViewIds.iconWarning;
            info.androidhive.fontawesome.FontTextView warningIcon = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (warningIcon == null) {
                break missingId;
            }
            id = ViewIds.imgFaratar;
            // avatarImage is the only ImageView among the 34 lookups.
            android.widget.ImageView avatarImage = (android.widget.ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }
            id = ViewIds.imgLastReadProduct;
            info.androidhive.fontawesome.FontTextView lastReadProductImage = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (lastReadProductImage == null) {
                break missingId;
            }
            id = ViewIds.imgTypeActive;
            info.androidhive.fontawesome.FontTextView activeTypeImage = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (activeTypeImage == null) {
                break missingId;
            }
            id = ViewIds.imgTypeOther;
            info.androidhive.fontawesome.FontTextView otherTypeImage = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (otherTypeImage == null) {
                break missingId;
            }
            id = ViewIds.lytActiveProducts;
            android.widget.LinearLayout activeProductsLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (activeProductsLayout == null) {
                break missingId;
            }
            id = ViewIds.lytBtnShare;
            android.widget.LinearLayout shareButtonLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shareButtonLayout == null) {
                break missingId;
            }
            id = ViewIds.lytButtons;
            android.widget.LinearLayout buttonsLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }
            id = ViewIds.lytDeActiveProducts;
            android.widget.LinearLayout deActiveProductsLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (deActiveProductsLayout == null) {
                break missingId;
            }
            id = ViewIds.lytDescription;
            android.widget.LinearLayout descriptionLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }
            id = ViewIds.lytGiftIcon;
            android.widget.LinearLayout giftIconLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (giftIconLayout == null) {
                break missingId;
            }
            id = ViewIds.lytName;
            android.widget.LinearLayout nameLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }
            id = ViewIds.lytOtherTypeTitle;
            android.widget.LinearLayout otherTypeTitleLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (otherTypeTitleLayout == null) {
                break missingId;
            }
            id = ViewIds.lytPurchasedIcon;
            android.widget.LinearLayout purchasedIconLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (purchasedIconLayout == null) {
                break missingId;
            }
            id = ViewIds.lytSubscriptionIcon;
            android.widget.LinearLayout subscriptionIconLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (subscriptionIconLayout == null) {
                break missingId;
            }
            id = ViewIds.lytUpDownload;
            android.widget.LinearLayout upDownloadLayout = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (upDownloadLayout == null) {
                break missingId;
            }
            id = ViewIds.prgUpDownload;
            com.google.android.material.progressindicator.CircularProgressIndicator uploadProgressIndicator = (com.google.android.material.progressindicator.CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (uploadProgressIndicator == null) {
                break missingId;
            }
            id = ViewIds.txtAddProductToContent;
            android.widget.TextView addProductToContentText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (addProductToContentText == null) {
                break missingId;
            }
            id = ViewIds.txtAdmin;
            android.widget.TextView adminText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (adminText == null) {
                break missingId;
            }
            id = ViewIds.txtDetail;
            android.widget.TextView detailText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = ViewIds.txtOtherType;
            android.widget.TextView otherTypeText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (otherTypeText == null) {
                break missingId;
            }
            id = ViewIds.txtProductName;
            android.widget.TextView productNameText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (productNameText == null) {
                break missingId;
            }
            id = ViewIds.txtProductNameOtherType;
            android.widget.TextView productNameOtherTypeText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (productNameOtherTypeText == null) {
                break missingId;
            }
            id = ViewIds.txtProgress;
            android.widget.TextView progressText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }
            id = ViewIds.txtRead;
            android.widget.TextView readText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (readText == null) {
                break missingId;
            }
            id = ViewIds.txtReadIcon;
            // Last check; reaching the return below means all 34 lookups found a non-null view.
            info.androidhive.fontawesome.FontTextView readIconText = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (readIconText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after every child has been found, so a
            // root of another class fails with ClassCastException even though no ID is missing.
            return new ProductRowBinding((android.widget.LinearLayout) rootView, addProductButton, addProductToContentLayout,
                    readButton, shareButton, uploadDownloadButton, addProductToContentIcon,
                    giftIcon, purchaseIcon, warningIcon, avatarImage,
                    lastReadProductImage, activeTypeImage, otherTypeImage,
                    activeProductsLayout, shareButtonLayout, buttonsLayout,
                    deActiveProductsLayout, descriptionLayout, giftIconLayout,
                    nameLayout, otherTypeTitleLayout, purchasedIconLayout,
                    subscriptionIconLayout, upDownloadLayout, uploadProgressIndicator,
                    addProductToContentText, adminText, detailText,
                    otherTypeText, productNameText, productNameOtherTypeText,
                    progressText, readText, readIconText);
        }
        // Only reached through a break, so id holds the ID whose lookup returned null;
        // getResourceName turns it into the package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
