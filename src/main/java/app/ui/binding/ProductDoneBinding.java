/*
 * Binds a layout whose root is a LinearLayout and exposes two LinearLayout children and a message
 * TextView. inflate builds LayoutRes.frg_getting_product_done detached, optionally adds it to
 * parent, and passes the root to bind. bind resolves the three children in order and throws,
 * naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class ProductDoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout btnReadBySubscription;

    @NonNull
    public final LinearLayout lytSuccessGetBook;

    @NonNull
    public final TextView txtMessage;

    private ProductDoneBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout btnReadBySubscription,
            @NonNull LinearLayout lytSuccessGetBook,
            @NonNull TextView txtMessage) {
        this.rootView = rootView;
        this.btnReadBySubscription = btnReadBySubscription;
        this.lytSuccessGetBook = lytSuccessGetBook;
        this.txtMessage = txtMessage;
    }

    /**
     * Only the child lookups can trigger the missing-view message. The LinearLayout cast of the
     * root happens after all three succeed, so a root of another type fails as ClassCastException
     * instead.
     */
    @NonNull
    public static ProductDoneBinding bind(@NonNull View rootView) {

        // id holds the last looked-up view id so the error can name the missing view
        int id;
        missingId:
        {
            id = ViewIds.btnReadBySubscription;
            LinearLayout btnReadBySubscription = ViewBindings.findChildViewById(rootView, id);
            if (btnReadBySubscription == null) {
                break missingId;
            }

            id = ViewIds.lytSuccessGetBook;
            LinearLayout lytSuccessGetBook = ViewBindings.findChildViewById(rootView, id);
            if (lytSuccessGetBook == null) {
                break missingId;
            }

            id = ViewIds.txtMessage;
            TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }

            return new ProductDoneBinding((LinearLayout) rootView, btnReadBySubscription,
                    lytSuccessGetBook, txtMessage);
        }
        // Example: if btnReadBySubscription and lytSuccessGetBook are found but txtMessage is not,
        // id equals ViewIds.txtMessage here and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProductDoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's root, not parent. parent only
        // supplies LayoutParams. The optional addView then attaches it, and that step needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutRes.frg_getting_product_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
