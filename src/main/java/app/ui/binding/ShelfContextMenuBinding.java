/*
 * Wraps the shelf context-menu dialog layout: bind looks up eleven required views beneath a
 * LinearLayout root and, together with the root itself, exposes them as twelve public final fields
 * for menu actions, their containers, a title and two dividers. The root is also stored as
 * menuLayout, so that field and getRoot return the same object. The inflate methods build the
 * hierarchy from the dialog layout resource, optionally add it to a parent, and hand it to bind,
 * which throws naming the first missing view.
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

public final class ShelfContextMenuBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView addContentAction;
    public final TextView deleteShelfAction;
    public final TextView editNameAction;
    public final FontTextView cancelImage;
    public final LinearLayout contentLayout;
    public final LinearLayout addContentLayout;
    public final LinearLayout menuLayout;
    public final LinearLayout deleteShelfLayout;
    public final LinearLayout editNameLayout;
    public final TextView titleText;
    /**
     * The two dividers are filled from ids view4 and view9 respectively, typed as plain View.
     */
    public final View dividerTop;
    public final View dividerBottom;

    /**
     * Private and positional. The parameter names (btnDeleteShelf, imgCancel, linearLayout15 and
     * others) differ from the field names, so matching relies on position alone, and the argument
     * order in bind must follow this list.
     */
    private ShelfContextMenuBinding(
            LinearLayout root,
            TextView addContentAction,
            TextView btnDeleteShelf,
            TextView btnEditName,
            FontTextView imgCancel,
            LinearLayout linearLayout15,
            LinearLayout lytAddContent,
            LinearLayout lytMenu,
            LinearLayout lytDeleteShelf,
            LinearLayout lytEditName,
            TextView txtTitle,
            View view4,
            View view9) {

        this.rootView = root;

        this.addContentAction = addContentAction;
        this.deleteShelfAction = btnDeleteShelf;
        this.editNameAction = btnEditName;
        this.cancelImage = imgCancel;
        // contentLayout comes from the view with id linearLayout15.
        this.contentLayout = linearLayout15;
        this.addContentLayout = lytAddContent;
        // bind passes the root here, so menuLayout and rootView always refer to the same
        // LinearLayout.
        this.menuLayout = lytMenu;
        this.deleteShelfLayout = lytDeleteShelf;
        this.editNameLayout = lytEditName;
        this.titleText = txtTitle;
        this.dividerTop = view4;
        this.dividerBottom = view9;

    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same object as menuLayout, typed as LinearLayout.
        return rootView;
    }

    /**
     * Binds the given {@code View} to a new instance of {@code ShelfContextMenuBinding}.
     *
     * @param rootView The view to bind to
     * @return A new instance of {@code ShelfContextMenuBinding} bound to {@code rootView}
     */
    @NonNull
    public static ShelfContextMenuBinding bind(@NonNull View rootView) {
        int id;

        // Lookups run in this fixed order, and each is reached only when every earlier one
        // succeeded. Only the first missing view is ever reported.
        id = ViewIds.actionAddContent;
        TextView addContentAction = ViewBindings.findChildViewById(rootView, id);
        if (addContentAction != null) {
            id = ViewIds.actionDeleteShelf;
            TextView actionDeleteShelf = ViewBindings.findChildViewById(rootView, id);
            if (actionDeleteShelf != null) {
                id = ViewIds.actionEditName;
                TextView actionEditName = ViewBindings.findChildViewById(rootView, id);
                if (actionEditName != null) {
                    id = ViewIds.imgCancel;
                    // A view under imgCancel that is not a FontTextView fails with
                    // ClassCastException at this assignment.
                    FontTextView cancelImage = ViewBindings.findChildViewById(rootView, id);
                    if (cancelImage != null) {
                        id = ViewIds.linearLayout15;
                        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                        if (contentLayout != null) {
                            id = ViewIds.lytAddContent;
                            LinearLayout addContentLayout = ViewBindings.findChildViewById(rootView, id);
                            if (addContentLayout != null) {
                                // the root view doubles as the menu layout
                                LinearLayout menuLayout = (LinearLayout) rootView;
                                // The cast above does no lookup and leaves id unchanged. It runs
                                // after six lookups succeed, so a root that is not a LinearLayout
                                // throws ClassCastException there, before the remaining five ids
                                // are checked.
                                id = ViewIds.lytDeleteShelf;
                                LinearLayout deleteShelfLayout = ViewBindings.findChildViewById(rootView, id);
                                if (deleteShelfLayout != null) {
                                    id = ViewIds.lytEditName;
                                    LinearLayout editNameLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (editNameLayout != null) {
                                        id = ViewIds.txtTitle;
                                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                        if (titleText != null) {
                                            id = ViewIds.view4;
                                            View dividerTop = ViewBindings.findChildViewById(rootView, id);
                                            if (dividerTop != null) {
                                                id = ViewIds.view9;
                                                View dividerBottom = ViewBindings.findChildViewById(rootView, id);
                                                if (dividerBottom != null) {
                                                    // menuLayout is passed twice, as root and as the
                                                    // menu field, so both refer to one view.
                                                    return new ShelfContextMenuBinding(
                                                            menuLayout,
                                                            addContentAction,
                                                            actionDeleteShelf,
                                                            actionEditName,
                                                            cancelImage,
                                                            contentLayout,
                                                            addContentLayout,
                                                            menuLayout,
                                                            deleteShelfLayout,
                                                            editNameLayout,
                                                            titleText,
                                                            dividerTop,
                                                            dividerBottom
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
        // Example: if every view exists except the one under txtTitle, eight lookups pass, id is
        // last set to ViewIds.txtTitle, and the message names that resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates a new instance of {@code ShelfContextMenuBinding}
     * from the specified {@code LayoutInflater}.
     *
     * @param inflater The {@code LayoutInflater} to inflate with
     * @return A new, non-null instance of {@code ShelfContextMenuBinding}
     */
    @NonNull
    public static ShelfContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes yield no LayoutParams, and
        // attachToParent false means parent is never used.
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates a new instance of {@code ShelfContextMenuBinding}
     * from the specified {@code LayoutInflater}, adding its root to {@code parent}
     * when {@code attachToParent} is {@code true}.
     *
     * @param inflater The {@code LayoutInflater} to inflate with
     * @return A new, non-null instance of {@code ShelfContextMenuBinding}
     */
    @NonNull
    public static ShelfContextMenuBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the dialog layout's own root, which
        // bind casts. A non-null parent still supplies layout params for it.
        View root = inflater.inflate(LayoutRes.dlg_shelf_context_menu, parent, false);
        if (attachToParent)
            parent.addView(root);
        // bind runs after any attach, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

}
