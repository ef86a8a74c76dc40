/*
 * Binds the LayoutRes.dlg_delete_local_category tree, whose root is a LinearLayout, to typed
 * public fields. inflate builds the tree, optionally attaches it, and calls bind, which looks up
 * each view among the root's descendants and throws a NullPointerException naming the first absent
 * id. No field is optional. The root itself fills both rootView and lytContainer, so the two refer
 * to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldedor.player.utils.ui.MyCheckBox;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import info.androidhive.fontawesome.FontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is required, so once bind returns, callers can use any of them without null checks.
 */
public final class DeleteLocalCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnApply;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final MyCheckBox checkBox;

    @NonNull
    public final FontTextView imgDismiss;

    @NonNull
    public final LinearLayout linearLayout15;

    @NonNull
    public final LinearLayout lytButtons;

    @NonNull
    public final LinearLayout lytCheckBox;

    /**
     * The same object that getRoot returns, taken straight from the view passed to bind rather
     * than found by id.
     */
    @NonNull
    public final LinearLayout lytContainer;

    @NonNull
    public final LinearLayout lytTitleAndCheckBox;

    @NonNull
    public final TextView textCheckBox;

    @NonNull
    public final TextView txtSubTitle;

    @NonNull
    public final TextView txtTitle;

    /**
     * Receives the root twice, as rootView and lytContainer. Argument order must match bind's
     * call; since most parameters are TextView or LinearLayout, a swap would compile unnoticed.
     */
    private DeleteLocalCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApply,
            @NonNull TextView btnCancel, @NonNull MyCheckBox checkBox, @NonNull FontTextView imgDismiss,
            @NonNull LinearLayout linearLayout15, @NonNull LinearLayout lytButtons, @NonNull LinearLayout lytCheckBox,
            @NonNull LinearLayout lytContainer, @NonNull LinearLayout lytTitleAndCheckBox, @NonNull TextView textCheckBox,
            @NonNull TextView txtSubTitle, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.btnApply = btnApply;
        this.btnCancel = btnCancel;
        this.checkBox = checkBox;
        this.imgDismiss = imgDismiss;
        this.linearLayout15 = linearLayout15;
        this.lytButtons = lytButtons;
        this.lytCheckBox = lytCheckBox;
        this.lytContainer = lytContainer;
        this.lytTitleAndCheckBox = lytTitleAndCheckBox;
        this.textCheckBox = textCheckBox;
        this.txtSubTitle = txtSubTitle;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeleteLocalCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Binds a detached root; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeleteLocalCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the inflater can build layout parameters; attach stays false so
        // the inflated root, not parent, comes back to be bound.
        View root = inflater.inflate(LayoutRes.dlg_delete_local_category, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView, before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeleteLocalCategoryBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // id is updated before each lookup so that after a break it holds the id that came
            // back null. For example, an absent checkBox leaves id at ViewIds.checkBox, and the
            // later lookups never run.
            id = ViewIds.btn_apply;
            TextView btnApply = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnApply == null) {
                break missingId;
            }

            id = ViewIds.btnCancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = ViewIds.checkBox;
            MyCheckBox checkBox = (MyCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = ViewIds.imgDismiss;
            FontTextView imgDismiss = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (imgDismiss == null) {
                break missingId;
            }

            id = ViewIds.linearLayout15;
            LinearLayout linearLayout15 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout15 == null) {
                break missingId;
            }

            id = ViewIds.lytButtons;
            LinearLayout lytButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytButtons == null) {
                break missingId;
            }

            id = ViewIds.lytCheckBox;
            LinearLayout lytCheckBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytCheckBox == null) {
                break missingId;
            }

            // Cast instead of looked up, because findChildViewById searches only descendants. A
            // root that is not a LinearLayout throws ClassCastException here, before the remaining
            // ids are checked.
            LinearLayout lytContainer = (LinearLayout) rootView;

            id = ViewIds.lytTitleAndCheckBox;
            LinearLayout lytTitleAndCheckBox = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytTitleAndCheckBox == null) {
                break missingId;
            }

            id = ViewIds.textCheckBox;
            TextView textCheckBox = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textCheckBox == null) {
                break missingId;
            }

            id = ViewIds.txt_sub_title;
            TextView txtSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtSubTitle == null) {
                break missingId;
            }

            id = ViewIds.txtTitle;
            TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            return new DeleteLocalCategoryBinding(lytContainer, btnApply, btnCancel, checkBox, imgDismiss,
                    linearLayout15, lytButtons, lytCheckBox, lytContainer, lytTitleAndCheckBox, textCheckBox,
                    txtSubTitle, txtTitle);
        }
        // Resolves the numeric id into its resource name so the message shows the missing entry by
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
