/*
 * Binds a shop product row layout whose root is a LinearLayout. It exposes FontTextView icons, an
 * ImageView, several LinearLayout containers, a nested RecyclerView and price and format texts.
 * inflate builds LayoutRes.row_shop_product detached, optionally adds it to parent, and passes the
 * root to bind. bind resolves thirteen children by id in fixed order and throws naming the first
 * missing one. rootLayout is filled from the root itself rather than a lookup, so it and rootView
 * refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class ShopProductRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FontTextView btnExpand;

    @NonNull
    public final FontTextView iconGift;

    @NonNull
    public final FontTextView imgActive;

    @NonNull
    public final FontTextView imgFormat;

    /**
     * The only ImageView among the icon fields; the others are FontTextView. The field keeps the
     * id's lowercase spelling imgsubscription.
     */
    @NonNull
    public final ImageView imgsubscription;

    @NonNull
    public final LinearLayout lytActiveIcon;

    @NonNull
    public final LinearLayout lytFormat;

    @NonNull
    public final LinearLayout lytGiftIcon;

    /**
     * Same object as rootView and getRoot; bind assigns it from the cast root, not from an id.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout lytSubscriptionIcon;

    /**
     * A nested RecyclerView inside the row. The binding only holds the reference and sets no
     * adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvProducts;

    @NonNull
    public final TextView txtFormat;

    @NonNull
    public final TextView txtMinPrice;

    @NonNull
    public final TextView txtPriceFrom;

    private ShopProductRowBinding(
            @NonNull LinearLayout rootView,
            @NonNull FontTextView btnExpand,
            @NonNull FontTextView iconGift,
            @NonNull FontTextView imgActive,
            @NonNull FontTextView imgFormat,
            @NonNull ImageView imgsubscription,
            @NonNull LinearLayout lytActiveIcon,
            @NonNull LinearLayout lytFormat,
            @NonNull LinearLayout lytGiftIcon,
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout lytSubscriptionIcon,
            @NonNull RecyclerView rvProducts,
            @NonNull TextView txtFormat,
            @NonNull TextView txtMinPrice,
            @NonNull TextView txtPriceFrom) {
        this.rootView = rootView;
        this.btnExpand = btnExpand;
        this.iconGift = iconGift;
        this.imgActive = imgActive;
        this.imgFormat = imgFormat;
        this.imgsubscription = imgsubscription;
        this.lytActiveIcon = lytActiveIcon;
        this.lytFormat = lytFormat;
        this.lytGiftIcon = lytGiftIcon;
        this.rootLayout = rootLayout;
        this.lytSubscriptionIcon = lytSubscriptionIcon;
        this.rvProducts = rvProducts;
        this.txtFormat = txtFormat;
        this.txtMinPrice = txtMinPrice;
        this.txtPriceFrom = txtPriceFrom;
    }

    /**
     * The block order decides which id is reported when several are missing. Example: if iconGift
     * and txtMinPrice are both absent, the second block breaks with id equal to ViewIds.iconGift.
     * Only that view is named, and eleven lookups are skipped. Adding a view needs a block here, a
     * constructor parameter and a field in matching positions.
     */
    @NonNull
    public static ShopProductRowBinding bind(@NonNull View rootView) {

        // id holds the last looked-up view id so the error can name the missing view
        int id;
        missingId:
        {
            id = ViewIds.btnExpand;
            FontTextView btnExpand = ViewBindings.findChildViewById(rootView, id);
            if (btnExpand == null) {
                break missingId;
            }

            id = ViewIds.iconGift;
            FontTextView iconGift = ViewBindings.findChildViewById(rootView, id);
            if (iconGift == null) {
                break missingId;
            }

            id = ViewIds.imgActive;
            FontTextView imgActive = ViewBindings.findChildViewById(rootView, id);
            if (imgActive == null) {
                break missingId;
            }

            id = ViewIds.imgFormat;
            FontTextView imgFormat = ViewBindings.findChildViewById(rootView, id);
            if (imgFormat == null) {
                break missingId;
            }

            id = ViewIds.imgsubscription;
            ImageView imgsubscription = ViewBindings.findChildViewById(rootView, id);
            if (imgsubscription == null) {
                break missingId;
            }

            // The id constant is snake_case lyt_active_icon while the field is lytActiveIcon. The
            // error message shows the resource name, not the field name.
            id = ViewIds.lyt_active_icon;
            LinearLayout lytActiveIcon = ViewBindings.findChildViewById(rootView, id);
            if (lytActiveIcon == null) {
                break missingId;
            }

            id = ViewIds.lytFormat;
            LinearLayout lytFormat = ViewBindings.findChildViewById(rootView, id);
            if (lytFormat == null) {
                break missingId;
            }

            id = ViewIds.lytGiftIcon;
            LinearLayout lytGiftIcon = ViewBindings.findChildViewById(rootView, id);
            if (lytGiftIcon == null) {
                break missingId;
            }

            // The cast runs between lookups. A root that is not a LinearLayout throws
            // ClassCastException before lytSubscriptionIcon and the later children are checked,
            // even if one of those is also missing.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = ViewIds.lytSubscriptionIcon;
            LinearLayout lytSubscriptionIcon = ViewBindings.findChildViewById(rootView, id);
            if (lytSubscriptionIcon == null) {
                break missingId;
            }

            id = ViewIds.rvProducts;
            RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
            if (rvProducts == null) {
                break missingId;
            }

            id = ViewIds.txtFormat;
            TextView txtFormat = ViewBindings.findChildViewById(rootView, id);
            if (txtFormat == null) {
                break missingId;
            }

            id = ViewIds.txtMinPrice;
            TextView txtMinPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtMinPrice == null) {
                break missingId;
            }

            id = ViewIds.txtPriceFrom;
            TextView txtPriceFrom = ViewBindings.findChildViewById(rootView, id);
            if (txtPriceFrom == null) {
                break missingId;
            }

            return new ShopProductRowBinding((LinearLayout) rootView, btnExpand, iconGift,
                    imgActive, imgFormat, imgsubscription, lytActiveIcon, lytFormat,
                    lytGiftIcon, rootLayout, lytSubscriptionIcon, rvProducts, txtFormat,
                    txtMinPrice, txtPriceFrom);
        }
        // Gives the package:type/entry name of the id that failed. An id with no entry makes
        // getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ShopProductRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot false makes inflate return the row root for bind rather than parent. parent
        // still supplies LayoutParams. With attachToParent true, addView requires a non-null
        // parent.
        View root = inflater.inflate(LayoutRes.row_shop_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
