/*
 * Binds a layout whose root is a ConstraintLayout and exposes three of its children as typed final
 * fields, so callers reach them without repeated findViewById calls. inflate builds the view tree
 * from LayoutRes.content_image_slider and hands that root to bind. bind resolves each child by id
 * and either returns a filled binding or throws, naming the first child it could not find. After
 * construction nothing changes; the binding only holds references into the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.widget.ZoomClass;

public final class ImageSliderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgLoading;

    @NonNull
    public final RelativeLayout lytLoading;

    @NonNull
    public final ZoomClass touchImageView;

    private ImageSliderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imgLoading,
            @NonNull RelativeLayout lytLoading,
            @NonNull ZoomClass touchImageView) {
        this.rootView = rootView;
        this.imgLoading = imgLoading;
        this.lytLoading = lytLoading;
        this.touchImageView = touchImageView;
    }

    /**
     * Lookups run in field order and stop at the first null. If both lytLoading and touchImageView
     * are absent, only lytLoading is reported. The root is cast to ConstraintLayout only after all
     * three lookups succeed.
     */
    @NonNull
    public static ImageSliderBinding bind(@NonNull View rootView) {

        // id holds the last looked-up view id so the error can name the missing view
        int id;
        missingId:
        {
            id = ViewIds.imgLoading;
            ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
            if (imgLoading == null) {
                break missingId;
            }

            id = ViewIds.lytLoading;
            RelativeLayout lytLoading = ViewBindings.findChildViewById(rootView, id);
            if (lytLoading == null) {
                break missingId;
            }

            id = ViewIds.touchImageView;
            ZoomClass touchImageView = ViewBindings.findChildViewById(rootView, id);
            if (touchImageView == null) {
                break missingId;
            }

            return new ImageSliderBinding((ConstraintLayout) rootView, imgLoading,
                    lytLoading, touchImageView);
        }
        // Reached only through a break, while id still holds the failed lookup. getResourceName
        // turns that id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ImageSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing attachToRoot false makes inflate return the layout's own root rather than
        // parent, which is the view bind needs. parent still supplies the layout params.
        // attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(LayoutRes.content_image_slider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
