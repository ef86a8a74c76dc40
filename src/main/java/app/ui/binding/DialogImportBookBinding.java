/*
 * Gives typed access to the import dialog's layout, LayoutRes.dlg_import_book_from_outside. Both
 * inflate methods end in bind, which checks eight required children in a fixed order and throws
 * with the name of the first one missing. The container field is the root itself, taken by cast
 * instead of by lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class DialogImportBookBinding implements ViewBinding {

    private final LinearLayout root;

    public final TextView btnApply;

    public final TextView btnCancel;

    /**
     * Typed as the font library's FontTextView. bind casts to that class, so a plain TextView at
     * imgDismiss fails with a ClassCastException.
     */
    public final FontTextView imgDismiss;

    public final LinearLayout linearLayout15;

    public final LinearLayout lytButtons;

    /**
     * Same object as root. It cannot come from findChildViewById, which searches only the root's
     * descendants.
     */
    public final LinearLayout container;

    public final TextView txtHint;

    public final TextView txtMessage;

    public final TextView txtTitle;

    private DialogImportBookBinding(
            LinearLayout root,
            TextView btnApply,
            TextView btnCancel,
            FontTextView imgDismiss,
            LinearLayout linearLayout15,
            LinearLayout lytButtons,
            LinearLayout container,
            TextView txtHint,
            TextView txtMessage,
            TextView txtTitle) {
        this.root = root;
        this.btnApply = btnApply;
        this.btnCancel = btnCancel;
        this.imgDismiss = imgDismiss;
        this.linearLayout15 = linearLayout15;
        this.lytButtons = lytButtons;
        this.container = container;
        this.txtHint = txtHint;
        this.txtMessage = txtMessage;
        this.txtTitle = txtTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so no LayoutParams come from a parent and nothing is attached.
     */
    public static DialogImportBookBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogImportBookBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // attach is fixed at false so the dialog's own root, not parent, reaches bind.
        View root = inflater.inflate(LayoutRes.dlg_import_book_from_outside, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null, or addView throws a
            // NullPointerException. Attachment happens before bind, so a failing bind leaves the
            // view already in parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups are nested so the chain stops at the first null. id keeps the last id tried, so the
     * message names that view.
     */
    public static DialogImportBookBinding bind(View root) {
        int id;
        // The ids btn_apply, txt_hint and txt_message use a different naming style from their
        // fields. Error messages report the id names, not the field names.
        id = ViewIds.btn_apply;
        TextView btnApply = (TextView) ViewBindings.findChildViewById(root, id);
        if (btnApply != null) {
            id = ViewIds.btnCancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnCancel != null) {
                id = ViewIds.imgDismiss;
                FontTextView imgDismiss = (FontTextView) ViewBindings.findChildViewById(root, id);
                if (imgDismiss != null) {
                    id = ViewIds.linearLayout15;
                    LinearLayout linearLayout15 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                    if (linearLayout15 != null) {
                        id = ViewIds.lytButtons;
                        LinearLayout lytButtons = (LinearLayout) ViewBindings.findChildViewById(root, id);
                        if (lytButtons != null) {
                            // The cast comes after the lytButtons check. A root of another class
                            // raises ClassCastException only when the first five lookups have
                            // passed.
                            LinearLayout container = (LinearLayout) root;
                            id = ViewIds.txt_hint;
                            TextView txtHint = (TextView) ViewBindings.findChildViewById(root, id);
                            if (txtHint != null) {
                                id = ViewIds.txt_message;
                                TextView txtMessage = (TextView) ViewBindings.findChildViewById(root, id);
                                if (txtMessage != null) {
                                    id = ViewIds.txtTitle;
                                    TextView txtTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (txtTitle != null) {
                                        // Reached only when all eight lookups succeed. root and
                                        // container are passed the same object.
                                        return new DialogImportBookBinding(
                                        (LinearLayout) root,
                                        btnApply,
                                        btnCancel,
                                        imgDismiss,
                                        linearLayout15,
                                        lytButtons,
                                        container,
                                        txtHint,
                                        txtMessage,
                                        txtTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from the first failed check. The NullPointerException message carries
        // getResourceName's package:type/entry string for the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
