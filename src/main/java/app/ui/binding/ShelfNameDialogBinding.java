/*
 * Binds the views of the shelf-name dialog layout to typed final fields. The two inflate overloads
 * build the layout and pass its root to bind, which checks ten child IDs in order inside a labeled
 * block, casting each to its widget class, and builds the binding only if all are present. A
 * missing ID breaks to a shared path that throws a NullPointerException carrying that ID's
 * resource name.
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
 * View binding for <code>dlg_shelf_name.xml</code>.
 */
public final class ShelfNameDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    @Override
    @UiThread
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public final android.widget.TextView btnApply;

    @NonNull
    public final android.widget.TextView btnCancel;

    @NonNull
    public final android.widget.EditText edtEditName;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView imgDismiss;

    @NonNull
    public final android.widget.LinearLayout linearLayout15;

    @NonNull
    public final android.widget.LinearLayout linearLayout9;

    @NonNull
    public final android.widget.LinearLayout lytButtons;

    /**
     * Refers to the same LinearLayout as the private rootLayout returned by getRoot, since bind
     * passes one cast root for both.
     */
    @NonNull
    public final android.widget.LinearLayout rootView;

    @NonNull
    public final info.androidhive.fontawesome.FontTextView shelfIcon;

    @NonNull
    public final android.widget.TextView txtSubTitle;

    @NonNull
    public final android.widget.TextView txtTitle;

    private ShelfNameDialogBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull android.widget.TextView btnApply,
            @NonNull android.widget.TextView btnCancel,
            @NonNull android.widget.EditText edtEditName,
            @NonNull info.androidhive.fontawesome.FontTextView imgDismiss,
            @NonNull android.widget.LinearLayout linearLayout15,
            @NonNull android.widget.LinearLayout linearLayout9,
            @NonNull android.widget.LinearLayout lytButtons,
            @NonNull android.widget.LinearLayout rootView,
            @NonNull info.androidhive.fontawesome.FontTextView shelfIcon,
            @NonNull android.widget.TextView txtSubTitle,
            @NonNull android.widget.TextView txtTitle
    ) {
        this.rootLayout = rootLayout;
        this.btnApply = btnApply;
        this.btnCancel = btnCancel;
        this.edtEditName = edtEditName;
        this.imgDismiss = imgDismiss;
        this.linearLayout15 = linearLayout15;
        this.linearLayout9 = linearLayout9;
        this.lytButtons = lytButtons;
        this.rootView = rootView;
        this.shelfIcon = shelfIcon;
        this.txtSubTitle = txtSubTitle;
        this.txtTitle = txtTitle;
    }

    /**
     * Passes a null parent and attachToParent false, so the inflater has no parent to build
     * LayoutParams from and the root element's layout attributes are not applied.
     */
    @NonNull
    @UiThread
    public static ShelfNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation itself never attaches, so bind always receives the dialog root; with
     * attachToParent true, parent must be non-null because addView is called on it.
     */
    @NonNull
    @UiThread
    public static ShelfNameDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.dlg_shelf_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @UiThread
    public static ShelfNameDialogBinding bind(@NonNull View rootView) {
        // Declared before the block so the value set for the failed lookup is still in scope after
        // the break.
        int id;
        missingId:
        {
            id = ViewIds.btnApply;
            android.widget.TextView btnApply = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnApply == null) {
                break missingId;
            }
            id = ViewIds.btnCancel;
            android.widget.TextView btnCancel = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = ViewIds.edtEditName;
            android.widget.EditText edtEditName = (android.widget.EditText) ViewBindings.findChildViewById(rootView, id);
            if (edtEditName == null) {
                break missingId;
            }
            id = ViewIds.imgDismiss;
            info.androidhive.fontawesome.FontTextView imgDismiss = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (imgDismiss == null) {
                break missingId;
            }
            id = ViewIds.linearLayout15;
            android.widget.LinearLayout linearLayout15 = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout15 == null) {
                break missingId;
            }
            id = ViewIds.linearLayout9;
            android.widget.LinearLayout linearLayout9 = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout9 == null) {
                break missingId;
            }
            id = ViewIds.lytButtons;
            android.widget.LinearLayout lytButtons = (android.widget.LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytButtons == null) {
                break missingId;
            }
            // The root is cast here, between the lytButtons and shelfIcon lookups, so a root that
            // is not a LinearLayout throws ClassCastException before shelfIcon, txt_sub_title or
            // txtTitle are checked.
            android.widget.LinearLayout rootViewBinding = (android.widget.LinearLayout) rootView;
            id = ViewIds.shelfIcon;
            info.androidhive.fontawesome.FontTextView shelfIcon = (info.androidhive.fontawesome.FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (shelfIcon == null) {
                break missingId;
            }
            id = ViewIds.txt_sub_title;
            android.widget.TextView txtSubTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtSubTitle == null) {
                break missingId;
            }
            id = ViewIds.txtTitle;
            android.widget.TextView txtTitle = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // rootViewBinding fills both the private rootLayout and the public rootView field.
            return new ShelfNameDialogBinding(rootViewBinding, btnApply, btnCancel,
                    edtEditName, imgDismiss, linearLayout15, linearLayout9,
                    lytButtons, rootViewBinding, shelfIcon, txtSubTitle,
                    txtTitle);
        }
        // id still holds the ID of the failed lookup, for example txtTitle if it alone is missing,
        // because no assignment follows a failed check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
