/*
 * Holds typed references to the three child views of the tablayout_item layout under its
 * RelativeLayout root; inflate creates the layout and bind looks each view up by id, throwing a
 * NullPointerException that names the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

/**
 * A view binding class
 * for the <code>tablayout_item</code> layout.
 */
public final class TabLayoutItemBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout linearLayout19;

    @NonNull
    public final FontTextView txtTabIcon;

    @NonNull
    public final TextView txtTabTitle;

    private TabLayoutItemBinding(@NonNull RelativeLayout rootView,
        @NonNull LinearLayout linearLayout19, @NonNull FontTextView txtTabIcon,
        @NonNull TextView txtTabTitle) {
        this.rootView = rootView;
        this.linearLayout19 = linearLayout19;
        this.txtTabIcon = txtTabIcon;
        this.txtTabTitle = txtTabTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so inflate returns the layout root for bind rather than the parent.
        View root = inflater.inflate(LayoutRes.tablayout_item, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabLayoutItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // A break leaves id naming the failed lookup; later views are then not looked up.
        missingId: {
            id = ViewIds.linearLayout19;
            LinearLayout linearLayout19 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout19 == null) {
                break missingId;
            }

            // The resource id is txt_tab_icon while the field is txtTabIcon.
            id = ViewIds.txt_tab_icon;
            FontTextView txtTabIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtTabIcon == null) {
                break missingId;
            }

            id = ViewIds.txtTabTitle;
            TextView txtTabTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTabTitle == null) {
                break missingId;
            }

            // The root cast throws ClassCastException, not the NullPointerException below, when
            // the root view is not a RelativeLayout.
            return new TabLayoutItemBinding((RelativeLayout) rootView, linearLayout19, txtTabIcon,
                txtTabTitle);
        }
        // getResourceName throws Resources.NotFoundException if no resource has this id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
