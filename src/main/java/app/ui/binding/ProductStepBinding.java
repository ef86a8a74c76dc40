/*
 * Binds a layout whose root is a LinearLayout to eighteen typed child references: LinearLayout
 * containers, plain TextViews for labels and FontTextView icons. inflate builds
 * LayoutRes.frg_getting_product_step with attachToRoot false, optionally adds the result to
 * parent, and passes the root to bind. bind resolves every child by id in a fixed order inside a
 * labelled block. It returns a binding only when all eighteen are found; otherwise it throws,
 * naming the first id that came back null. The private constructor means a binding exists only
 * after that check, so no field is ever null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class ProductStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout btnActiveSubscription;

    @NonNull
    public final LinearLayout btnBuy;

    @NonNull
    public final LinearLayout btnGetBySubscription;

    @NonNull
    public final LinearLayout btnGetFreeBook;

    /**
     * imgExpiredSubscription and imgFaratar are typed FontTextView, not ImageView.
     * findChildViewById is generic and unchecked, so a layout holding an ImageView under these ids
     * would fail with ClassCastException at the assignment in bind, not with the missing-view
     * message.
     */
    @NonNull
    public final FontTextView imgExpiredSubscription;

    @NonNull
    public final FontTextView imgFaratar;

    @NonNull
    public final LinearLayout lytExpireSubscription;

    @NonNull
    public final LinearLayout lytReceiveBook;

    /**
     * lytSubscriptionState and txtSubscriptionState are looked up under the snake_case ids
     * lyt_subscription_state and txt_subscription_state. The ids in the layout and these constants
     * must change together.
     */
    @NonNull
    public final LinearLayout lytSubscriptionState;

    @NonNull
    public final TextView txtActiveSubscription;

    @NonNull
    public final FontTextView txtActiveSubscriptionIcon;

    @NonNull
    public final TextView txtBuy;

    @NonNull
    public final FontTextView txtBuyIcon;

    @NonNull
    public final TextView txtExpire;

    @NonNull
    public final TextView txtFreeBook;

    @NonNull
    public final TextView txtSubscription;

    @NonNull
    public final FontTextView txtSubscriptionIcon;

    @NonNull
    public final TextView txtSubscriptionState;

    private ProductStepBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout btnActiveSubscription,
            @NonNull LinearLayout btnBuy,
            @NonNull LinearLayout btnGetBySubscription,
            @NonNull LinearLayout btnGetFreeBook,
            @NonNull FontTextView imgExpiredSubscription,
            @NonNull FontTextView imgFaratar,
            @NonNull LinearLayout lytExpireSubscription,
            @NonNull LinearLayout lytReceiveBook,
            @NonNull LinearLayout lytSubscriptionState,
            @NonNull TextView txtActiveSubscription,
            @NonNull FontTextView txtActiveSubscriptionIcon,
            @NonNull TextView txtBuy,
            @NonNull FontTextView txtBuyIcon,
            @NonNull TextView txtExpire,
            @NonNull TextView txtFreeBook,
            @NonNull TextView txtSubscription,
            @NonNull FontTextView txtSubscriptionIcon,
            @NonNull TextView txtSubscriptionState) {
        this.rootView = rootView;
        this.btnActiveSubscription = btnActiveSubscription;
        this.btnBuy = btnBuy;
        this.btnGetBySubscription = btnGetBySubscription;
        this.btnGetFreeBook = btnGetFreeBook;
        this.imgExpiredSubscription = imgExpiredSubscription;
        this.imgFaratar = imgFaratar;
        this.lytExpireSubscription = lytExpireSubscription;
        this.lytReceiveBook = lytReceiveBook;
        this.lytSubscriptionState = lytSubscriptionState;
        this.txtActiveSubscription = txtActiveSubscription;
        this.txtActiveSubscriptionIcon = txtActiveSubscriptionIcon;
        this.txtBuy = txtBuy;
        this.txtBuyIcon = txtBuyIcon;
        this.txtExpire = txtExpire;
        this.txtFreeBook = txtFreeBook;
        this.txtSubscription = txtSubscription;
        this.txtSubscriptionIcon = txtSubscriptionIcon;
        this.txtSubscriptionState = txtSubscriptionState;
    }

    /**
     * The order of the blocks below decides which id is reported when several are missing.
     * Example: if btnGetBySubscription and txtExpire are both absent, the third block breaks first
     * with id equal to ViewIds.btnGetBySubscription. Only that view is named, and the remaining
     * fifteen lookups never run. Adding a view means adding a block here, a constructor parameter
     * and a field, in matching positions.
     */
    @NonNull
    public static ProductStepBinding bind(@NonNull View rootView) {

        // id holds the last looked-up view id so the error can name the missing view
        int id;
        missingId:
        {
            id = ViewIds.btnActiveSubscription;
            LinearLayout btnActiveSubscription = ViewBindings.findChildViewById(rootView, id);
            if (btnActiveSubscription == null) {
                break missingId;
            }

            id = ViewIds.btnBuy;
            LinearLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }

            id = ViewIds.btnGetBySubscription;
            LinearLayout btnGetBySubscription = ViewBindings.findChildViewById(rootView, id);
            if (btnGetBySubscription == null) {
                break missingId;
            }

            id = ViewIds.btnGetFreeBook;
            LinearLayout btnGetFreeBook = ViewBindings.findChildViewById(rootView, id);
            if (btnGetFreeBook == null) {
                break missingId;
            }

            id = ViewIds.imgExpiredSubscription;
            FontTextView imgExpiredSubscription = ViewBindings.findChildViewById(rootView, id);
            if (imgExpiredSubscription == null) {
                break missingId;
            }

            id = ViewIds.imgFaratar;
            FontTextView imgFaratar = ViewBindings.findChildViewById(rootView, id);
            if (imgFaratar == null) {
                break missingId;
            }

            id = ViewIds.lytExpireSubscription;
            LinearLayout lytExpireSubscription = ViewBindings.findChildViewById(rootView, id);
            if (lytExpireSubscription == null) {
                break missingId;
            }

            id = ViewIds.lytReceiveBook;
            LinearLayout lytReceiveBook = ViewBindings.findChildViewById(rootView, id);
            if (lytReceiveBook == null) {
                break missingId;
            }

            // The id constant's spelling differs from the field name. The message shows the
            // resource name behind this id, not lytSubscriptionState.
            id = ViewIds.lyt_subscription_state;
            LinearLayout lytSubscriptionState = ViewBindings.findChildViewById(rootView, id);
            if (lytSubscriptionState == null) {
                break missingId;
            }

            id = ViewIds.txtActiveSubscription;
            TextView txtActiveSubscription = ViewBindings.findChildViewById(rootView, id);
            if (txtActiveSubscription == null) {
                break missingId;
            }

            id = ViewIds.txtActiveSubscriptionIcon;
            FontTextView txtActiveSubscriptionIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtActiveSubscriptionIcon == null) {
                break missingId;
            }

            id = ViewIds.txtBuy;
            TextView txtBuy = ViewBindings.findChildViewById(rootView, id);
            if (txtBuy == null) {
                break missingId;
            }

            id = ViewIds.txtBuyIcon;
            FontTextView txtBuyIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtBuyIcon == null) {
                break missingId;
            }

            id = ViewIds.txtExpire;
            TextView txtExpire = ViewBindings.findChildViewById(rootView, id);
            if (txtExpire == null) {
                break missingId;
            }

            id = ViewIds.txtFreeBook;
            TextView txtFreeBook = ViewBindings.findChildViewById(rootView, id);
            if (txtFreeBook == null) {
                break missingId;
            }

            id = ViewIds.txtSubscription;
            TextView txtSubscription = ViewBindings.findChildViewById(rootView, id);
            if (txtSubscription == null) {
                break missingId;
            }

            id = ViewIds.txtSubscriptionIcon;
            FontTextView txtSubscriptionIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtSubscriptionIcon == null) {
                break missingId;
            }

            id = ViewIds.txt_subscription_state;
            TextView txtSubscriptionState = ViewBindings.findChildViewById(rootView, id);
            if (txtSubscriptionState == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups pass. A root of
            // another type therefore raises ClassCastException instead of the missing-view error.
            return new ProductStepBinding((LinearLayout) rootView, btnActiveSubscription,
                    btnBuy, btnGetBySubscription, btnGetFreeBook, imgExpiredSubscription,
                    imgFaratar, lytExpireSubscription, lytReceiveBook, lytSubscriptionState,
                    txtActiveSubscription, txtActiveSubscriptionIcon, txtBuy, txtBuyIcon,
                    txtExpire, txtFreeBook, txtSubscription, txtSubscriptionIcon, txtSubscriptionState);
        }
        // getResourceName gives the package:type/entry form of the id left by the failed block. If
        // the id has no resource entry, Resources.NotFoundException is thrown instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProductStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot is false so that inflate returns the inflated root for bind rather than
        // parent. parent still supplies LayoutParams. When attachToParent is true, addView needs a
        // non-null parent.
        View root = inflater.inflate(LayoutRes.frg_getting_product_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The same object bind received, cast to LinearLayout.
        return rootView;
    }

}
