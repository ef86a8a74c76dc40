/*
 * Gives typed access to the views of one row layout, LayoutRes.row_desk. inflate creates the view,
 * adds it to the parent if asked, and hands it to bind. bind finds each required child by id in a
 * fixed order and throws an exception naming the first one absent. The root is exposed twice,
 * through getRoot and through the container field, because bind reuses it rather than searching
 * for it. Only the three-argument inflate is offered, so callers always supply a parent argument.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.ShelfRecyclerView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class DeskRowBinding implements ViewBinding {
    /**
     * Exposed through getRoot. It holds the same object as container.
     */
    private final ConstraintLayout root;

    public final LinearLayout card2View;

    /**
     * The root itself, not a descendant. findChildViewById searches only below the root, so bind
     * casts the root directly instead of looking up an id.
     */
    public final ConstraintLayout container;

    public final TextView fadeLeft;

    public final TextView fadeRight;

    public final TextView lineLeft;

    public final TextView lineRight;

    /**
     * Filled from the id lyt_capacity_warning, whose constant name uses a different style from
     * this field's name.
     */
    public final LinearLayout lytCapacityWarning;

    public final LinearLayout lytDeskTitle;

    public final ConstraintLayout outerContainer;

    /**
     * Typed with the custom ShelfRecyclerView class, so the layout must use that class or a
     * subclass at rvDesk.
     */
    public final ShelfRecyclerView rvDesk;

    public final TextView txtDesk;

    /**
     * A plain View field. bind casts nothing for it, so any view class at view2 is accepted.
     */
    public final View view2;

    /**
     * root and container receive the same reference. A change to one argument in bind must keep
     * both pointing at the root.
     */
    private DeskRowBinding(
            ConstraintLayout root,
            LinearLayout card2View,
            ConstraintLayout container,
            TextView fadeLeft,
            TextView fadeRight,
            TextView lineLeft,
            TextView lineRight,
            LinearLayout lytCapacityWarning,
            LinearLayout lytDeskTitle,
            ConstraintLayout outerContainer,
            ShelfRecyclerView rvDesk,
            TextView txtDesk,
            View view2) {
        this.root = root;
        this.card2View = card2View;
        this.container = container;
        this.fadeLeft = fadeLeft;
        this.fadeRight = fadeRight;
        this.lineLeft = lineLeft;
        this.lineRight = lineRight;
        this.lytCapacityWarning = lytCapacityWarning;
        this.lytDeskTitle = lytDeskTitle;
        this.outerContainer = outerContainer;
        this.rvDesk = rvDesk;
        this.txtDesk = txtDesk;
        this.view2 = view2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false. If attachToParent is true with a null
     * parent, addView throws a NullPointerException.
     */
    public static DeskRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
        // Always inflated with attach false so that the row's own root, not parent, reaches bind.
        // parent still lets the inflater build matching LayoutParams.
        View root = inflater.inflate(LayoutRes.row_desk, parent, false);
        if (attachToParent) {
            // The row is attached before bind runs, so a missing child leaves the row inside
            // parent when the exception propagates.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one succeeded, and id records the latest id tried. The
     * exception at the end therefore names exactly the first missing view.
     */
    public static DeskRowBinding bind(View root) {
        int id;
        id = ViewIds.card2View;
        LinearLayout card2View = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (card2View != null) {
            // This cast runs after the card2View check. If card2View is missing, the missing-view
            // exception comes first. If card2View is present but the root is not a
            // ConstraintLayout, a ClassCastException comes at this point.
            ConstraintLayout container = (ConstraintLayout) root;
            id = ViewIds.fadeLeft;
            TextView fadeLeft = (TextView) ViewBindings.findChildViewById(root, id);
            if (fadeLeft != null) {
                id = ViewIds.fadeRight;
                TextView fadeRight = (TextView) ViewBindings.findChildViewById(root, id);
                if (fadeRight != null) {
                    id = ViewIds.lineLeft;
                    TextView lineLeft = (TextView) ViewBindings.findChildViewById(root, id);
                    if (lineLeft != null) {
                        id = ViewIds.lineRight;
                        TextView lineRight = (TextView) ViewBindings.findChildViewById(root, id);
                        if (lineRight != null) {
                            // The error message for this step reports the resource named
                            // lyt_capacity_warning.
                            id = ViewIds.lyt_capacity_warning;
                            LinearLayout lytCapacityWarning = (LinearLayout) ViewBindings.findChildViewById(root, id);
                            if (lytCapacityWarning != null) {
                                id = ViewIds.lytDeskTitle;
                                LinearLayout lytDeskTitle = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                if (lytDeskTitle != null) {
                                    id = ViewIds.outerContainer;
                                    // outerContainer is a descendant found by id, and it is a
                                    // different view from container, which is the root.
                                    ConstraintLayout outerContainer = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                                    if (outerContainer != null) {
                                        id = ViewIds.rvDesk;
                                        ShelfRecyclerView rvDesk = (ShelfRecyclerView) ViewBindings.findChildViewById(root, id);
                                        if (rvDesk != null) {
                                            id = ViewIds.txtDesk;
                                            TextView txtDesk = (TextView) ViewBindings.findChildViewById(root, id);
                                            if (txtDesk != null) {
                                                id = ViewIds.view2;
                                                // The final lookup, with no cast. Only a missing
                                                // view can stop bind here.
                                                View view2 = ViewBindings.findChildViewById(root, id);
                                                if (view2 != null) {
                                                    // The second cast of root adds no new check, because
                                                    // the earlier cast on the same object already
                                                    // succeeded.
                                                    return new DeskRowBinding(
                                                    (ConstraintLayout) root,
                                                    card2View,
                                                    container,
                                                    fadeLeft,
                                                    fadeRight,
                                                    lineLeft,
                                                    lineRight,
                                                    lytCapacityWarning,
                                                    lytDeskTitle,
                                                    outerContainer,
                                                    rvDesk,
                                                    txtDesk,
                                                    view2);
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
        // Reached from whichever check failed first. The message holds getResourceName's
        // package:type/entry form of id. The exception class is NullPointerException even though
        // the cause is a layout mismatch.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
