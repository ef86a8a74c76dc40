/*
 * Binds the LayoutRes.frg_subjects tree, whose root is a RelativeLayout, to typed public fields.
 * Only a three-argument inflate exists, so callers always give a parent, possibly null, and say
 * whether to attach. It inflates, optionally adds the root to parent, then calls bind. bind
 * resolves each view among the root's descendants, stops at the first absent one with a
 * NullPointerException naming its id, and reuses the root as lytContainer.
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

import com.taldedor.player.utils.ui.NestedScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is required, so all of them are non-null once bind returns.
 */
public final class SubjectsFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnMenu;

    @NonNull
    public final ImageView btnRefresh;

    @NonNull
    public final ImageView imgLoading;

    @NonNull
    public final CardView layoutSearchBoxBookTab;

    @NonNull
    public final RelativeLayout lytContainer;

    @NonNull
    public final LinearLayout lytConnectionError;

    @NonNull
    public final LinearLayout lytError;

    /**
     * Typed plain View with no cast in bind, so any view class under ViewIds.pageIndicator is
     * accepted.
     */
    @NonNull
    public final View pageIndicator;

    @NonNull
    public final NestedScrollView subjectContainer;

    /**
     * Filled from ViewIds.swipe_refresh_layout; a view of another class under that id makes bind
     * throw ClassCastException.
     */
    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView txtEmpty;

    @NonNull
    public final TextView txtError;

    /**
     * lytContainer and rootView arrive as the same object. Argument order must match bind's call;
     * several parameters share ImageView, LinearLayout or TextView, so a swap would compile
     * without error.
     */
    private SubjectsFragmentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnMenu,
            @NonNull ImageView btnRefresh, @NonNull ImageView imgLoading, @NonNull CardView layoutSearchBoxBookTab,
            @NonNull RelativeLayout lytContainer, @NonNull LinearLayout lytConnectionError,
            @NonNull LinearLayout lytError, @NonNull View pageIndicator, @NonNull NestedScrollView subjectContainer,
            @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull TextView txtEmpty, @NonNull TextView txtError) {
        this.rootView = rootView;
        this.btnMenu = btnMenu;
        this.btnRefresh = btnRefresh;
        this.imgLoading = imgLoading;
        this.layoutSearchBoxBookTab = layoutSearchBoxBookTab;
        this.lytContainer = lytContainer;
        this.lytConnectionError = lytConnectionError;
        this.lytError = lytError;
        this.pageIndicator = pageIndicator;
        this.subjectContainer = subjectContainer;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.txtEmpty = txtEmpty;
        this.txtError = txtError;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * To get a detached root, pass a null parent with false; with true, parent must be non-null or
     * addView throws.
     */
    @NonNull
    public static SubjectsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here so the call returns the inflated root, which bind needs, rather
        // than parent.
        View root = inflater.inflate(LayoutRes.frg_subjects, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubjectsFragmentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Example: if btnMenu is present but btnRefresh is absent, the break leaves id at
            // ViewIds.btnRefresh and the exception names that entry, whatever else is missing.
            id = ViewIds.btnMenu;
            ImageView btnMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnMenu == null) {
                break missingId;
            }

            id = ViewIds.btnRefresh;
            ImageView btnRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = ViewIds.imgLoading;
            ImageView imgLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgLoading == null) {
                break missingId;
            }

            id = ViewIds.layoutSearchBoxBookTab;
            CardView layoutSearchBoxBookTab = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchBoxBookTab == null) {
                break missingId;
            }

            // The root is cast partway through the lookups. If it is not a RelativeLayout, this
            // throws ClassCastException before lytConnectionError or any later id is checked.
            RelativeLayout lytContainer = (RelativeLayout) rootView;

            id = ViewIds.lytConnectionError;
            LinearLayout lytConnectionError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytConnectionError == null) {
                break missingId;
            }

            id = ViewIds.lytError;
            LinearLayout lytError = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytError == null) {
                break missingId;
            }

            // Not cast, so only a null result breaks out here.
            id = ViewIds.pageIndicator;
            View pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = ViewIds.subjectContainer;
            NestedScrollView subjectContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (subjectContainer == null) {
                break missingId;
            }

            id = ViewIds.swipe_refresh_layout;
            SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = ViewIds.txtEmpty;
            TextView txtEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtEmpty == null) {
                break missingId;
            }

            id = ViewIds.txtError;
            TextView txtError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtError == null) {
                break missingId;
            }

            // lytContainer goes in twice, once as the root and once as its own field.
            return new SubjectsFragmentBinding(lytContainer, btnMenu, btnRefresh, imgLoading,
                    layoutSearchBoxBookTab, lytContainer, lytConnectionError, lytError, pageIndicator, subjectContainer,
                    swipeRefreshLayout, txtEmpty, txtError);
        }
        // Turns the id that failed into its resource name for the exception message; the throw
        // below means no instance is built with a required field null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
