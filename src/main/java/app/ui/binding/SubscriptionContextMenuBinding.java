/*
 * Binds the six child views of the subscription context menu layout, plus its LinearLayout root,
 * to typed final fields. inflate builds the layout unattached and passes it to bind, whose nested
 * checks look up each ID in turn and construct the binding only when all six are found; otherwise
 * the ID last tried is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

/**
 * View binding for <code>dlg_subscription_context_menu.xml</code>.
 */
public final class SubscriptionContextMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView actionCreditText;

    @NonNull
    public final FontTextView cancelIcon;

    /**
     * Filled from the view with ID linearLayout15.
     */
    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout creditLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Filled from ID view4 and kept as plain View, so bind applies no cast to it.
     */
    @NonNull
    public final View dividerView;

    private SubscriptionContextMenuBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView actionCreditText,
            @NonNull FontTextView cancelIcon,
            @NonNull LinearLayout headerLayout,
            @NonNull LinearLayout creditLayout,
            @NonNull TextView titleText,
            @NonNull View dividerView
    ) {
        this.rootLayout = rootLayout;
        this.actionCreditText = actionCreditText;
        this.cancelIcon = cancelIcon;
        this.headerLayout = headerLayout;
        this.creditLayout = creditLayout;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    @UiThread
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    @UiThread
    public static SubscriptionContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches, so bind receives the layout root; when attachToParent is true the
     * root is added afterward and parent must then be non-null.
     */
    @NonNull
    @UiThread
    public static SubscriptionContextMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutRes.dlg_subscription_context_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @UiThread
    public static SubscriptionContextMenuBinding bind(@NonNull View view) {
        // If actionCredit is missing, id keeps this first value and the message names
        // actionCredit.
        int id = ViewIds.actionCredit;
        TextView actionCredit = (TextView) ViewBindings.findChildViewById(view, id);
        if (actionCredit != null) {
            id = ViewIds.imgCancel;
            FontTextView imgCancel = (FontTextView) ViewBindings.findChildViewById(view, id);
            if (imgCancel != null) {
                id = ViewIds.linearLayout15;
                LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (header != null) {
                    id = ViewIds.lytCredit;
                    LinearLayout creditLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (creditLayout != null) {
                        id = ViewIds.txtTitle;
                        TextView title = (TextView) ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            id = ViewIds.view4;
                            View divider = ViewBindings.findChildViewById(view, id);
                            if (divider != null) {
                                // The root is cast to LinearLayout only after all six children are
                                // found; a root of another class throws ClassCastException here.
                                return new SubscriptionContextMenuBinding((LinearLayout) view, actionCredit,
                                        imgCancel, header, creditLayout, title, divider);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any nested check fails, with id holding the ID of that check.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
