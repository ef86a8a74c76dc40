/*
 * Binds an already built view tree whose root is a RelativeLayout, exposing a loading ImageView, a
 * ShelfRecyclerView and a LinearLayout container. There is no inflate method, so callers must
 * create the tree themselves and pass its root to bind. bind resolves the three children by id in
 * order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import com.taldedor.player.utils.ui.ShelfRecyclerView;

public final class ShelfListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgLoad;

    @NonNull
    public final ShelfRecyclerView lstContents;

    @NonNull
    public final LinearLayout lytItemParent;

    private ShelfListBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView imgLoad,
            @NonNull ShelfRecyclerView lstContents,
            @NonNull LinearLayout lytItemParent) {
        this.rootView = rootView;
        this.imgLoad = imgLoad;
        this.lstContents = lstContents;
        this.lytItemParent = lytItemParent;
    }

    /**
     * The first null stops the block. Example: with imgLoad found and lstContents absent, id
     * equals ViewIds.lstContents at the break. The RelativeLayout cast runs only after all three
     * lookups succeed.
     */
    @NonNull
    public static ShelfListBinding bind(@NonNull View rootView) {

        // id holds the last looked-up view id so the error can name the missing view
        int id;
        missingId:
        {
            id = ViewIds.imgLoad;
            ImageView imgLoad = ViewBindings.findChildViewById(rootView, id);
            if (imgLoad == null) {
                break missingId;
            }

            id = ViewIds.lstContents;
            ShelfRecyclerView lstContents = ViewBindings.findChildViewById(rootView, id);
            if (lstContents == null) {
                break missingId;
            }

            id = ViewIds.lytItemParent;
            LinearLayout lytItemParent = ViewBindings.findChildViewById(rootView, id);
            if (lytItemParent == null) {
                break missingId;
            }

            return new ShelfListBinding((RelativeLayout) rootView, imgLoad, lstContents,
                    lytItemParent);
        }
        // Builds the message from the resource name of the id that failed. An id with no entry
        // makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
