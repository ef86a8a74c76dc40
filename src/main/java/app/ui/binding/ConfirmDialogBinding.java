/*
 * Gives typed access to the views of an already inflated confirmation dialog layout. bind looks up
 * each required child by resource id in a fixed order and stops at the first one absent, throwing
 * with that id's resource name, so a returned binding has every view field non-null. The root is
 * cast to LinearLayout and stored twice: as the value getRoot returns and as the public lytRoot
 * field. All fields are final and set once in the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.MyCheckBox;

import info.androidhive.fontawesome.FontTextView;
import app.resources.ViewIds;

public final class ConfirmDialogBinding implements ViewBinding {
    /**
     * Same object as lytRoot; kept private so getRoot, from the ViewBinding interface, is the only
     * way to read it under this name.
     */
    private final LinearLayout rootLayout;
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final MyCheckBox chbDontAskAgain;
    public final FontTextView imgDismiss;
    public final LinearLayout linearLayout15;
    public final LinearLayout lytRoot;
    public final LinearLayout lytButtons;
    public final LinearLayout lytDontAskAgain;
    public final TextView txtDontAskAgain;
    public final TextView txtSubTitle;
    public final TextView txtTitle;

    /**
     * Private, so instances come only from bind, which passes the root view as both the first and
     * the lytRoot argument.
     */
    private ConfirmDialogBinding(
            LinearLayout rootLayout,
            TextView btnCancel,
            TextView btnConfirm,
            MyCheckBox chbDontAskAgain,
            FontTextView imgDismiss,
            LinearLayout linearLayout15,
            LinearLayout lytRoot,
            LinearLayout lytButtons,
            LinearLayout lytDontAskAgain,
            TextView txtDontAskAgain,
            TextView txtSubTitle,
            TextView txtTitle) {
        this.rootLayout = rootLayout;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.chbDontAskAgain = chbDontAskAgain;
        this.imgDismiss = imgDismiss;
        this.linearLayout15 = linearLayout15;
        this.lytRoot = lytRoot;
        this.lytButtons = lytButtons;
        this.lytDontAskAgain = lytDontAskAgain;
        this.txtDontAskAgain = txtDontAskAgain;
        this.txtSubTitle = txtSubTitle;
        this.txtTitle = txtTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * The variable id is reassigned before each lookup, so when a lookup returns null the nested
     * ifs fall through with id naming the view that was missing. For example, if btnCancel and
     * btnConfirm are found but the checkbox is not, id still holds ViewIds.chbDontAskAgain and the
     * exception names that resource.
     */
    public static ConfirmDialogBinding bind(View view) {
        int id = ViewIds.btnCancel;
        TextView btnCancel = ViewBindings.findChildViewById(view, id);
        if (btnCancel != null) {
            id = ViewIds.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(view, id);
            if (btnConfirm != null) {
                id = ViewIds.chbDontAskAgain;
                MyCheckBox chbDontAskAgain = ViewBindings.findChildViewById(view, id);
                if (chbDontAskAgain != null) {
                    id = ViewIds.imgDismiss;
                    FontTextView imgDismiss = ViewBindings.findChildViewById(view, id);
                    if (imgDismiss != null) {
                        id = ViewIds.linearLayout15;
                        LinearLayout linearLayout15 = ViewBindings.findChildViewById(view, id);
                        if (linearLayout15 != null) {
                            // The root is cast rather than looked up, so a root that is not a
                            // LinearLayout throws ClassCastException here, after the five earlier
                            // lookups have passed.
                            LinearLayout lytRoot = (LinearLayout) view;
                            id = ViewIds.lytButtons;
                            LinearLayout lytButtons = ViewBindings.findChildViewById(view, id);
                            if (lytButtons != null) {
                                id = ViewIds.lytDontAskAgain;
                                LinearLayout lytDontAskAgain = ViewBindings.findChildViewById(view, id);
                                if (lytDontAskAgain != null) {
                                    id = ViewIds.txtDontAskAgain;
                                    TextView txtDontAskAgain = ViewBindings.findChildViewById(view, id);
                                    if (txtDontAskAgain != null) {
                                        // The constant is txt_sub_title while the field is
                                        // txtSubTitle; a failure message reports the resource name
                                        // of the constant.
                                        id = ViewIds.txt_sub_title;
                                        TextView txtSubTitle = ViewBindings.findChildViewById(view, id);
                                        if (txtSubTitle != null) {
                                            id = ViewIds.txtTitle;
                                            TextView txtTitle = ViewBindings.findChildViewById(view, id);
                                            if (txtTitle != null) {
                                                return new ConfirmDialogBinding(
                                                        lytRoot,
                                                        btnCancel,
                                                        btnConfirm,
                                                        chbDontAskAgain,
                                                        imgDismiss,
                                                        linearLayout15,
                                                        lytRoot,
                                                        lytButtons,
                                                        lytDontAskAgain,
                                                        txtDontAskAgain,
                                                        txtSubTitle,
                                                        txtTitle);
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
        // Reached only after a failed lookup; getResourceName turns the integer id into its
        // package-qualified resource name for the message.
        String resName = view.getResources().getResourceName(id);
        // Failing here, rather than on later field access, makes a layout that lacks a required
        // view fail at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
