/*
 * Binds the notification dialog layout, whose root is a ConstraintLayout, to typed fields: a close
 * control, a link text, the title and body texts, a CardView holding a WebView, and a background
 * view. Either inflate overload builds the tree from LayoutRes.dialog_notification and passes its
 * root to bind. bind looks up each child by id and throws on the first one missing. rootView and
 * rootLayout end up as the same object, the root cast to ConstraintLayout, so they are two names
 * for one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ui.NotificationBackgroundView;

import info.androidhive.fontawesome.FontTextView;

public final class NotificationDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FontTextView btnClose;

    @NonNull
    public final TextView btnUrl;

    @NonNull
    public final ConstraintLayout lytConstraint;

    @NonNull
    public final CardView lytWebView;

    /**
     * Not found by id. bind fills it with the root view itself, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final NotificationBackgroundView notificationBackgroundView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView txtBody;

    @NonNull
    public final WebView webView;

    private NotificationDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FontTextView btnClose,
            @NonNull TextView btnUrl,
            @NonNull ConstraintLayout lytConstraint,
            @NonNull CardView lytWebView,
            @NonNull ConstraintLayout rootLayout,
            @NonNull NotificationBackgroundView notificationBackgroundView,
            @NonNull TextView tvTitle,
            @NonNull TextView txtBody,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnUrl = btnUrl;
        this.lytConstraint = lytConstraint;
        this.lytWebView = lytWebView;
        this.rootLayout = rootLayout;
        this.notificationBackgroundView = notificationBackgroundView;
        this.tvTitle = tvTitle;
        this.txtBody = txtBody;
        this.webView = webView;
    }

    /**
     * Eight lookups run in the order of the blocks below, and the first null ends the block.
     * Example: if btnClose is found but btnUrl is not, the second break fires while id equals
     * ViewIds.btnUrl. lytConstraint and the later views are then never searched.
     */
    @NonNull
    public static NotificationDialogBinding bind(@NonNull View rootView) {

        // id holds the last looked-up view id so the error can name the missing view
        int id;
        missingId:
        {
            id = ViewIds.btnClose;
            FontTextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = ViewIds.btnUrl;
            TextView btnUrl = ViewBindings.findChildViewById(rootView, id);
            if (btnUrl == null) {
                break missingId;
            }

            id = ViewIds.lytConstraint;
            ConstraintLayout lytConstraint = ViewBindings.findChildViewById(rootView, id);
            if (lytConstraint == null) {
                break missingId;
            }

            id = ViewIds.lytWebView;
            CardView lytWebView = ViewBindings.findChildViewById(rootView, id);
            if (lytWebView == null) {
                break missingId;
            }

            // The root is cast here, between lookups. A root that is not a ConstraintLayout
            // therefore fails with ClassCastException before notificationBackgroundView and the
            // later views are checked, even if one of them is also missing.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = ViewIds.notificationBackgroundView;
            NotificationBackgroundView notificationBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (notificationBackgroundView == null) {
                break missingId;
            }

            // The id constant is tv_title while the field is tvTitle. The error message shows the
            // resource name of the id, not the field name.
            id = ViewIds.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = ViewIds.txtBody;
            TextView txtBody = ViewBindings.findChildViewById(rootView, id);
            if (txtBody == null) {
                break missingId;
            }

            id = ViewIds.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new NotificationDialogBinding((ConstraintLayout) rootView, btnClose,
                    btnUrl, lytConstraint, lytWebView, rootLayout, notificationBackgroundView,
                    tvTitle, txtBody, webView);
        }
        // getResourceName throws Resources.NotFoundException instead if the id has no entry, so
        // that exception would replace the intended one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root for bind rather than parent.
        // Attaching is done by addView, which requires a non-null parent.
        View root = inflater.inflate(LayoutRes.dialog_notification, parent, false);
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
