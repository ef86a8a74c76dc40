/*
 * Wraps one inflated gift-recipient row. bind looks up five required child views under a
 * LinearLayout root and keeps them in public final fields, and inflate builds the row from its
 * layout resource, optionally adds it to a parent, then passes the view to bind. Callers reach the
 * controls through the fields and the row through getRoot. A missing child makes bind throw rather
 * than return a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class GiftRecipientRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FontTextView btnDeleteRecipient;
    public final TextView edtRecipientName;
    public final TextView edtUsername;
    public final LinearLayout deleteOrEditLayout;
    public final LinearLayout editGiftLayout;

    private GiftRecipientRowBinding(
            LinearLayout root,
            FontTextView btnDeleteRecipient,
            TextView edtRecipientName,
            TextView edtUsername,
            LinearLayout deleteOrEditLayout,
            LinearLayout editGiftLayout) {

        this.rootView = root;
        this.btnDeleteRecipient = btnDeleteRecipient;
        this.edtRecipientName = edtRecipientName;
        this.edtUsername = edtUsername;
        this.deleteOrEditLayout = deleteOrEditLayout;
        this.editGiftLayout = editGiftLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the given {@code View} to a new instance of {@code GiftRecipientRowBinding}.
     *
     * @param rootView The view to bind to
     * @return A new instance of {@code GiftRecipientRowBinding} bound to {@code rootView}
     */
    @NonNull
    public static GiftRecipientRowBinding bind(@NonNull View rootView) {
        // Holds the id being tried. When a lookup yields null, control leaves the nesting with id
        // still set to that view's id, and the error message reports it.
        int id;

        id = ViewIds.btnDeleteRecipient;
        // findChildViewById is generic, so its result is cast to the declared type here. A view
        // with this id that is not a FontTextView fails here with ClassCastException, not with the
        // missing-view error.
        FontTextView btnDeleteRecipient = ViewBindings.findChildViewById(rootView, id);
        if (btnDeleteRecipient != null) {
            id = ViewIds.edt_recipient_name;
            TextView edtRecipientName = ViewBindings.findChildViewById(rootView, id);
            if (edtRecipientName != null) {
                id = ViewIds.edt_username;
                TextView edtUsername = ViewBindings.findChildViewById(rootView, id);
                if (edtUsername != null) {
                    id = ViewIds.lytDeleteOrEdit;
                    LinearLayout deleteOrEditLayout = ViewBindings.findChildViewById(rootView, id);
                    if (deleteOrEditLayout != null) {
                        id = ViewIds.lytEdtGift;
                        LinearLayout editGiftLayout = ViewBindings.findChildViewById(rootView, id);
                        if (editGiftLayout != null) {
                            // The root is cast only after all five children are found, so a root
                            // that is not a LinearLayout throws ClassCastException instead.
                            return new GiftRecipientRowBinding((LinearLayout) rootView,
                                    btnDeleteRecipient,
                                    edtRecipientName,
                                    edtUsername,
                                    deleteOrEditLayout,
                                    editGiftLayout);
                        }
                    }
                }
            }
        }
        // Example: if only the view under edt_username is absent, the first two checks pass, id is
        // last set to ViewIds.edt_username, and the message names that resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates a new instance of {@code GiftRecipientRowBinding}
     * from the specified {@code LayoutInflater}, adding its root to {@code parent}
     * when {@code attachToParent} is {@code true}.
     *
     * @param inflater The {@code LayoutInflater} to inflate with
     * @return A new, non-null instance of {@code GiftRecipientRowBinding}
     */
    @NonNull
    public static GiftRecipientRowBinding inflate(@NonNull LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while still returning the layout's own root, which bind casts and searches.
        View root = inflater.inflate(LayoutRes.row_gift_recipient, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

}
