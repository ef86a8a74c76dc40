/*
 * Binds a list row layout whose root is a RelativeLayout, exposing an image, a card, a container,
 * several text views, a bullet icon and a separator view. Either inflate overload builds
 * LayoutRes.row_shop_publisher_list and passes its root to bind. bind looks up eight children by
 * id and throws naming the first missing one. rootLayout is not looked up: it is the root itself,
 * cast to RelativeLayout, so it and rootView refer to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class PublisherRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgPerson;

    @NonNull
    public final CardView lytCardView;

    @NonNull
    public final LinearLayout lytMainPerson;

    /**
     * Same object as rootView and getRoot; bind assigns it from the cast root, not from an id
     * lookup.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView personTitle;

    @NonNull
    public final FontTextView txtBullet;

    @NonNull
    public final TextView txtPersonDesc;

    @NonNull
    public final TextView txtPersonName;

    /**
     * Typed as plain View, so any kind of view under this id satisfies the lookup.
     */
    @NonNull
    public final View viewSeparator;

    private PublisherRowBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView imgPerson,
            @NonNull CardView lytCardView,
            @NonNull LinearLayout lytMainPerson,
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView personTitle,
            @NonNull FontTextView txtBullet,
            @NonNull TextView txtPersonDesc,
            @NonNull TextView txtPersonName,
            @NonNull View viewSeparator) {
        this.rootView = rootView;
        this.imgPerson = imgPerson;
        this.lytCardView = lytCardView;
        this.lytMainPerson = lytMainPerson;
        this.rootLayout = rootLayout;
        this.personTitle = personTitle;
        this.txtBullet = txtBullet;
        this.txtPersonDesc = txtPersonDesc;
        this.txtPersonName = txtPersonName;
        this.viewSeparator = viewSeparator;
    }

    /**
     * Lookups stop at the first null. Example: if lytCardView is missing, id equals
     * ViewIds.lytCardView at the break, and lytMainPerson and later views are not searched.
     */
    @NonNull
    public static PublisherRowBinding bind(@NonNull View rootView) {

        // id holds the last looked-up view id so the error can name the missing view
        int id;
        missingId:
        {
            id = ViewIds.imgPerson;
            ImageView imgPerson = ViewBindings.findChildViewById(rootView, id);
            if (imgPerson == null) {
                break missingId;
            }

            id = ViewIds.lytCardView;
            CardView lytCardView = ViewBindings.findChildViewById(rootView, id);
            if (lytCardView == null) {
                break missingId;
            }

            id = ViewIds.lytMainPerson;
            LinearLayout lytMainPerson = ViewBindings.findChildViewById(rootView, id);
            if (lytMainPerson == null) {
                break missingId;
            }

            // The cast sits between lookups. A root that is not a RelativeLayout throws
            // ClassCastException before personTitle and the later children are checked.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = ViewIds.personTitle;
            TextView personTitle = ViewBindings.findChildViewById(rootView, id);
            if (personTitle == null) {
                break missingId;
            }

            id = ViewIds.txtBullet;
            FontTextView txtBullet = ViewBindings.findChildViewById(rootView, id);
            if (txtBullet == null) {
                break missingId;
            }

            id = ViewIds.txtPersonDesc;
            TextView txtPersonDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtPersonDesc == null) {
                break missingId;
            }

            id = ViewIds.txtPersonName;
            TextView txtPersonName = ViewBindings.findChildViewById(rootView, id);
            if (txtPersonName == null) {
                break missingId;
            }

            // The id constant is spelled viewSeprator while the field is viewSeparator. The error
            // message names the resource, so it shows the id's spelling.
            id = ViewIds.viewSeprator;
            View viewSeparator = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparator == null) {
                break missingId;
            }

            return new PublisherRowBinding((RelativeLayout) rootView, imgPerson, lytCardView,
                    lytMainPerson, rootLayout, personTitle, txtBullet, txtPersonDesc,
                    txtPersonName, viewSeparator);
        }
        // Turns the id left by the failed block into its package:type/entry name. An id with no
        // entry makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PublisherRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PublisherRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot false makes inflate return the row root, not parent. Attaching is done
        // separately by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutRes.row_shop_publisher_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
