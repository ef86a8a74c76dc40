/*
 * Wraps the inflated purchase-subscription screen: bind looks up 36 required child views beneath a
 * LinearLayout root and stores each in a public final field, so screen code reaches every button,
 * layout, image and text view without its own lookups. The two inflate methods build the hierarchy
 * from the layout resource, optionally add it to a parent, and then hand the root to bind. bind
 * checks the views one at a time in a fixed order and stops at the first that is missing, throwing
 * an exception that names that view's resource. A binding either holds all 36 views or is never
 * created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ui.NestedScrollView;
import com.taldedor.player.utils.ui.RoundedImageView;
import com.taldedor.player.utils.ui.SnappingRecyclerView;

import info.androidhive.fontawesome.FontTextView;

/**
 * Every public field is final and set once in the private constructor, so a binding's view
 * references never change after bind returns. A fresh set of views needs a new call to bind or an
 * inflate method.
 */
public final class PurchaseSubscriptionBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. It is the same object bind received, cast to
     * LinearLayout.
     */
    private final LinearLayout rootView;
    /**
     * The 36 public fields match the 36 lookups in bind, declared in the same order, and none is
     * null once construction has succeeded.
     */
    public final TextView btnApplyDiscount;
    public final FontTextView btnBack;
    public final TextView btnBuy;
    public final TextView btnCancel;
    public final TextView btnCancelDiscount;
    public final TextView btnConfirm;
    public final FontTextView btnContactUs;
    public final TextView btnRetry;
    /**
     * Filled from the view with id container_image_waiting. The matching constructor parameter and
     * bind local are spelled containerImagewaiting.
     */
    public final ImageView containerImageWaiting;
    /**
     * bind requires the view under imgBanner to be the imported RoundedImageView or a subclass of
     * it; a plain ImageView there fails with ClassCastException.
     */
    public final RoundedImageView imgBanner;
    public final ImageView imgFaratar;
    public final ImageView imgResultLogo;
    public final LinearLayout lytBuy;
    public final LinearLayout lytFailedButton;
    public final LinearLayout lytPurchasedSubscription;
    public final LinearLayout lytResult;
    public final LinearLayout lytSubscriptedValue;
    public final LinearLayout lytSuccessButton;
    public final LinearLayout lytToolbar;
    public final LinearLayout lytWaiting;
    /**
     * The custom NestedScrollView, RoundedImageView and SnappingRecyclerView imported here are the
     * types bind checks against, so the layout must use those classes under these ids.
     */
    public final NestedScrollView nestedScrollView;
    public final SnappingRecyclerView rvSubscriptions;
    /**
     * Receives the view bind finds under ViewIds.txtCurrentDuration, which bind holds in the local
     * txtCurrenDuration before passing it in this position.
     */
    public final TextView txtCurrentDuration;
    public final TextView txtDetail;
    public final TextView txtDurationPurchased;
    public final TextView txtFeaturesDuration;
    public final TextView txtMoreDescription;
    public final TextView txtMoreDescription1;
    public final TextView txtNewDuration;
    public final TextView txtNewUnit;
    public final TextView txtPageTitle;
    public final TextView txtPreviousDuration;
    public final TextView txtPreviousUnit;
    public final TextView txtSelectDesiredSubscription;
    public final TextView txtTaxDescription;
    /**
     * Holds the view under ViewIds.view10. Because it is typed as plain View, bind accepts any
     * view class for that id.
     */
    public final View dividerView;

    /**
     * Private, so instances come only from bind after every view is found. Parameters are
     * positional. Many share the type TextView, so if the argument order in bind drifted from this
     * list, the code would still compile but fields would point at the wrong views.
     */
    private PurchaseSubscriptionBinding(
            LinearLayout root,
            TextView btnApplyDiscount,
            FontTextView btnBack,
            TextView btnBuy,
            TextView btnCancel,
            TextView btnCancelDiscount,
            TextView btnConfirm,
            FontTextView btnContactUs,
            TextView btnRetry,
            ImageView containerImagewaiting,
            RoundedImageView imgBanner,
            ImageView imgFaratar,
            ImageView imgResultLogo,
            LinearLayout lytBuy,
            LinearLayout lytFailedButton,
            LinearLayout lytPurchasedSubscription,
            LinearLayout lytResult,
            LinearLayout lytSubscriptedValue,
            LinearLayout lytSuccessButton,
            LinearLayout lytToolbar,
            LinearLayout lytWaiting,
            NestedScrollView nestedScrollView,
            SnappingRecyclerView rvSubscriptions,
            TextView txtCurrentDuration,
            TextView txtDetail,
            TextView txtDurationPurchased,
            TextView txtFeaturesDuration,
            TextView txtMoreDescription,
            TextView txtMoreDescription1,
            TextView txtNewDuration,
            TextView txtNewUnit,
            TextView txtPageTitle,
            TextView txtPreviousDuration,
            TextView txtPreviousUnit,
            TextView txtSelectDesiredSubscription,
            TextView txtTaxDescription,
            View view10) {

        // Only references are copied. The views stay part of the inflated hierarchy, and holding
        // the binding keeps that hierarchy reachable.
        this.rootView = root;
        this.btnApplyDiscount = btnApplyDiscount;
        this.btnBack = btnBack;
        this.btnBuy = btnBuy;
        this.btnCancel = btnCancel;
        this.btnCancelDiscount = btnCancelDiscount;
        this.btnConfirm = btnConfirm;
        this.btnContactUs = btnContactUs;
        this.btnRetry = btnRetry;
        // The parameter name differs from the field only in case; callers use the field name.
        this.containerImageWaiting = containerImagewaiting;
        this.imgBanner = imgBanner;
        this.imgFaratar = imgFaratar;
        this.imgResultLogo = imgResultLogo;
        this.lytBuy = lytBuy;
        this.lytFailedButton = lytFailedButton;
        this.lytPurchasedSubscription = lytPurchasedSubscription;
        this.lytResult = lytResult;
        this.lytSubscriptedValue = lytSubscriptedValue;
        this.lytSuccessButton = lytSuccessButton;
        this.lytToolbar = lytToolbar;
        this.lytWaiting = lytWaiting;
        this.nestedScrollView = nestedScrollView;
        this.rvSubscriptions = rvSubscriptions;
        this.txtCurrentDuration = txtCurrentDuration;
        this.txtDetail = txtDetail;
        this.txtDurationPurchased = txtDurationPurchased;
        this.txtFeaturesDuration = txtFeaturesDuration;
        this.txtMoreDescription = txtMoreDescription;
        this.txtMoreDescription1 = txtMoreDescription1;
        this.txtNewDuration = txtNewDuration;
        this.txtNewUnit = txtNewUnit;
        this.txtPageTitle = txtPageTitle;
        this.txtPreviousDuration = txtPreviousDuration;
        this.txtPreviousUnit = txtPreviousUnit;
        this.txtSelectDesiredSubscription = txtSelectDesiredSubscription;
        this.txtTaxDescription = txtTaxDescription;
        // The parameter is named after its id, view10; callers read it as dividerView.
        this.dividerView = view10;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers can use
     * LinearLayout methods without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the given {@code View} to a new instance of {@code PurchaseSubscriptionBinding}.
     *
     * @param rootView The view to bind to
     * @return A new instance of {@code PurchaseSubscriptionBinding} bound to {@code rootView}
     */
    @NonNull
    public static PurchaseSubscriptionBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress. After a failed lookup it still holds that id,
        // and the throw at the end of bind uses it to name the missing view.
        int id;

        // Each lookup is reached only if every earlier one found its view. The first missing id
        // ends the chain, and later ids are never checked. Example: if both btnBuy and txtDetail
        // are absent, the third lookup fails, id stays ViewIds.btnBuy, and txtDetail is not
        // reported.
        id = ViewIds.btnApplyDiscount;
        // The generic result is cast at this assignment, so a view under this id that is not a
        // TextView throws ClassCastException here instead of reaching the missing-view message.
        TextView btnApplyDiscount = ViewBindings.findChildViewById(rootView, id);
        if (btnApplyDiscount != null) {
            id = ViewIds.btnBack;
            // FontTextView here and for btnContactUs means those two ids must hold FontTextView
            // views; a plain TextView fails the cast.
            FontTextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack != null) {
                id = ViewIds.btnBuy;
                TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
                if (btnBuy != null) {
                    id = ViewIds.btnCancel;
                    TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
                    if (btnCancel != null) {
                        id = ViewIds.btnCancelDiscount;
                        TextView btnCancelDiscount = ViewBindings.findChildViewById(rootView, id);
                        if (btnCancelDiscount != null) {
                            id = ViewIds.btnConfirm;
                            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
                            if (btnConfirm != null) {
                                id = ViewIds.btnContactUs;
                                FontTextView btnContactUs = ViewBindings.findChildViewById(rootView, id);
                                if (btnContactUs != null) {
                                    id = ViewIds.btnRetry;
                                    TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
                                    if (btnRetry != null) {
                                        // This id uses underscores, unlike its neighbours, and its
                                        // local is spelled containerImagewaiting. Both names stay
                                        // as written so the constructor call matches.
                                        id = ViewIds.container_image_waiting;
                                        ImageView containerImagewaiting = ViewBindings.findChildViewById(rootView, id);
                                        if (containerImagewaiting != null) {
                                            id = ViewIds.imgBanner;
                                            // Needs the imported RoundedImageView type; a
                                            // different image view class under this id stops
                                            // binding with ClassCastException.
                                            RoundedImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
                                            if (imgBanner != null) {
                                                id = ViewIds.imgFaratar;
                                                ImageView imgFaratar = ViewBindings.findChildViewById(rootView, id);
                                                if (imgFaratar != null) {
                                                    id = ViewIds.imgResultLogo;
                                                    ImageView imgResultLogo = ViewBindings.findChildViewById(rootView, id);
                                                    if (imgResultLogo != null) {
                                                        id = ViewIds.lytBuy;
                                                        // From here the next nine lookups (lytBuy through
                                                        // lytWaiting) expect LinearLayout. Another ViewGroup
                                                        // under any of these ids fails the cast even though
                                                        // the id exists.
                                                        LinearLayout lytBuy = ViewBindings.findChildViewById(rootView, id);
                                                        if (lytBuy != null) {
                                                            id = ViewIds.lytFailedButton;
                                                            LinearLayout lytFailedButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (lytFailedButton != null) {
                                                                id = ViewIds.lytPurchasedSubscription;
                                                                LinearLayout lytPurchasedSubscription = ViewBindings.findChildViewById(rootView, id);
                                                                if (lytPurchasedSubscription != null) {
                                                                    id = ViewIds.lytResult;
                                                                    LinearLayout lytResult = ViewBindings.findChildViewById(rootView, id);
                                                                    if (lytResult != null) {
                                                                        id = ViewIds.lytSubscriptedValue;
                                                                        LinearLayout lytSubscriptedValue = ViewBindings.findChildViewById(rootView, id);
                                                                        if (lytSubscriptedValue != null) {
                                                                            id = ViewIds.lytSuccessButton;
                                                                            LinearLayout lytSuccessButton = ViewBindings.findChildViewById(rootView, id);
                                                                            if (lytSuccessButton != null) {
                                                                                id = ViewIds.lytToolbar;
                                                                                LinearLayout lytToolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                if (lytToolbar != null) {
                                                                                    id = ViewIds.lytWaiting;
                                                                                    LinearLayout lytWaiting = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (lytWaiting != null) {
                                                                                        id = ViewIds.nestedScrollView;
                                                                                        // Typed as the imported NestedScrollView, so the
                                                                                        // layout's scroll container under this id must be
                                                                                        // that class.
                                                                                        NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (nestedScrollView != null) {
                                                                                            id = ViewIds.rvSubscriptions;
                                                                                            // Typed as the imported SnappingRecyclerView; an
                                                                                            // ordinary RecyclerView under this id would fail the
                                                                                            // cast.
                                                                                            SnappingRecyclerView rvSubscriptions = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (rvSubscriptions != null) {
                                                                                                id = ViewIds.txtCurrentDuration;
                                                                                                // The local is spelled txtCurrenDuration while the
                                                                                                // id and the field are txtCurrentDuration. The
                                                                                                // constructor call passes this local by name, so a
                                                                                                // rename must change both places.
                                                                                                TextView txtCurrenDuration = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtCurrenDuration != null) {
                                                                                                // The indentation stops growing here, but each
                                                                                                // following check still sits inside the one before
                                                                                                // it. The run of closing braces after the
                                                                                                // constructor call ends all fourteen of these
                                                                                                // flattened blocks.
                                                                                                id = ViewIds.txtDetail;
                                                                                                TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtDetail != null) {
                                                                                                id = ViewIds.txtDurationPurchased;
                                                                                                TextView txtDurationPurchased = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtDurationPurchased != null) {
                                                                                                id = ViewIds.txtFeaturesDuration;
                                                                                                TextView txtFeaturesDuration = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtFeaturesDuration != null) {
                                                                                                id = ViewIds.txtMoreDescription;
                                                                                                TextView txtMoreDescription = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtMoreDescription != null) {
                                                                                                // txtMoreDescription1 is its own id and lookup,
                                                                                                // separate from txtMoreDescription; both are
                                                                                                // required.
                                                                                                id = ViewIds.txtMoreDescription1;
                                                                                                TextView txtMoreDescription1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtMoreDescription1 != null) {
                                                                                                id = ViewIds.txtNewDuration;
                                                                                                TextView txtNewDuration = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtNewDuration != null) {
                                                                                                id = ViewIds.txtNewUnit;
                                                                                                TextView txtNewUnit = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtNewUnit != null) {
                                                                                                id = ViewIds.txtPageTitle;
                                                                                                TextView txtPageTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtPageTitle != null) {
                                                                                                id = ViewIds.txtPreviousDuration;
                                                                                                TextView txtPreviousDuration = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtPreviousDuration != null) {
                                                                                                id = ViewIds.txtPreviousUnit;
                                                                                                TextView txtPreviousUnit = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtPreviousUnit != null) {
                                                                                                id = ViewIds.txtSelectDesiredSubscription;
                                                                                                TextView txtSelectDesiredSubscription = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtSelectDesiredSubscription != null) {
                                                                                                id = ViewIds.txtTaxDescription;
                                                                                                TextView txtTaxDescription = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (txtTaxDescription != null) {
                                                                                                // The last lookup. It has the plain View type, so it
                                                                                                // fails only when the id is absent, never because of
                                                                                                // the view's class.
                                                                                                id = ViewIds.view10;
                                                                                                View view10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (view10 != null) {

                                                                                                // The root is cast only after all 36 lookups
                                                                                                // succeed, so a root that is not a LinearLayout
                                                                                                // throws ClassCastException here and not the
                                                                                                // missing-view exception. Arguments follow the
                                                                                                // constructor's parameter order one for one.
                                                                                                return new PurchaseSubscriptionBinding(
                                                                                                        (LinearLayout) rootView,
                                                                                                        btnApplyDiscount,
                                                                                                        btnBack,
                                                                                                        btnBuy,
                                                                                                        btnCancel,
                                                                                                        btnCancelDiscount,
                                                                                                        btnConfirm,
                                                                                                        btnContactUs,
                                                                                                        btnRetry,
                                                                                                        containerImagewaiting,
                                                                                                        imgBanner,
                                                                                                        imgFaratar,
                                                                                                        imgResultLogo,
                                                                                                        lytBuy,
                                                                                                        lytFailedButton,
                                                                                                        lytPurchasedSubscription,
                                                                                                        lytResult,
                                                                                                        lytSubscriptedValue,
                                                                                                        lytSuccessButton,
                                                                                                        lytToolbar,
                                                                                                        lytWaiting,
                                                                                                        nestedScrollView,
                                                                                                        rvSubscriptions,
                                                                                                        txtCurrenDuration,
                                                                                                        txtDetail,
                                                                                                        txtDurationPurchased,
                                                                                                        txtFeaturesDuration,
                                                                                                        txtMoreDescription,
                                                                                                        txtMoreDescription1,
                                                                                                        txtNewDuration,
                                                                                                        txtNewUnit,
                                                                                                        txtPageTitle,
                                                                                                        txtPreviousDuration,
                                                                                                        txtPreviousUnit,
                                                                                                        txtSelectDesiredSubscription,
                                                                                                        txtTaxDescription,
                                                                                                        view10
                                                                                                );
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id holding that lookup's id. Example: if
        // every view exists except txtTaxDescription, 35 checks pass, id is last set to
        // ViewIds.txtTaxDescription, and that resource is named.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the full name from getResourceName, in
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates a new instance of {@code PurchaseSubscriptionBinding}
     * from the specified {@code LayoutInflater}.
     *
     * @param inflater The {@code LayoutInflater} to inflate with
     * @return A new, non-null instance of {@code PurchaseSubscriptionBinding}
     */
    @NonNull
    public static PurchaseSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the inflater nothing to derive layout params from, so the root's
        // layout_ attributes are not turned into LayoutParams. With attachToParent false, parent
        // is never used.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates a new instance of {@code PurchaseSubscriptionBinding}
     * from the specified {@code LayoutInflater}, adding its root to {@code parent}
     * when {@code attachToParent} is {@code true}.
     *
     * @param inflater The {@code LayoutInflater} to inflate with
     * @return A new, non-null instance of {@code PurchaseSubscriptionBinding}
     */
    @NonNull
    public static PurchaseSubscriptionBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout's own root, which bind
        // casts and searches. A non-null parent still supplies layout params for that root.
        View root = inflater.inflate(LayoutRes.activity_purchase_subscription, parent, false);
        // The root is added at the end of parent's children, and only when attachToParent is true.
        // bind sees the same root view either way.
        if (attachToParent)
            parent.addView(root);
        // bind runs after any attach, so if a view is missing, the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

}
