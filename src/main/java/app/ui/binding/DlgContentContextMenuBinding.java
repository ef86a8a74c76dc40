/*
 * Binds the views of the dlg_content_context_menu layout to typed fields, so callers reach each
 * row, label, list and container without their own findViewById calls. A caller either inflates
 * through one of the two inflate methods, which both end in bind, or calls bind directly on a tree
 * that is already inflated. bind checks every required child in a fixed order and only then calls
 * the private constructor, so a built binding never holds a null view. A missing child instead
 * ends in a NullPointerException that names that view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

/**
 * Instances are made only through bind, and every public field is final and non-null, so a binding
 * stays valid as long as its view tree does. Most menu entries have an action TextView and an
 * lytAction LinearLayout that are looked up separately. bind needs both to be present even where
 * the names of the pair differ, as with actionAddShortcut and lytActionCreateShortcut.
 */
public final class DlgContentContextMenuBinding implements ViewBinding {
    /**
     * Each field is set once in the constructor from the view bind found under the matching
     * ViewIds constant. The fields are declared alphabetically, which does not match the
     * constructor's parameter order, where rootView comes first.
     */
    public final TextView actionAddShortcut;
    public final TextView actionDelete;
    public final TextView actionEditBook;
    public final TextView actionEditComment;
    public final TextView actionGift;
    public final TextView actionGiftDetail;
    public final TextView actionIntroduction;
    public final TextView actionNotes;
    public final TextView actionShowInStore;
    public final TextView actionSortProducts;
    public final TextView actionTransfer;
    public final TextView actionTransferToDesk;
    public final TextView bottomGradiant;
    /**
     * Typed as FontTextView rather than TextView, so the view under ViewIds.imgCancel must be of
     * that class.
     */
    public final FontTextView imgCancel;
    public final LinearLayout linearLayout15;
    /**
     * Only located here; nothing in this class sets an adapter or a layout manager on it, so a
     * caller must configure it.
     */
    public final RecyclerView lstActions;
    public final LinearLayout lytActionCreateShortcut;
    public final LinearLayout lytActionDelete;
    public final LinearLayout lytActionEditBook;
    public final LinearLayout lytActionEditComment;
    public final LinearLayout lytActionGift;
    public final LinearLayout lytActionIntroduction;
    public final LinearLayout lytActionNotes;
    public final LinearLayout lytActionShowInStore;
    public final LinearLayout lytActionSortProducts;
    public final LinearLayout lytActionTransfer;
    public final LinearLayout lytActionTransferToDesk;
    /**
     * Refers to the same LinearLayout as rootView, because bind casts the root instead of
     * searching for a child with this ID.
     */
    public final LinearLayout lytContainer;
    public final LinearLayout lytGiftDetail;
    /**
     * Declared as ConstraintLayout, and bind casts the found view to that type.
     */
    public final ConstraintLayout relativeLayout;
    /**
     * Private and reachable only through getRoot(), which narrows the return type to LinearLayout.
     */
    private final LinearLayout rootView;
    public final TextView topGradiant;
    public final TextView txtTitle;

    /**
     * Private so that no binding can exist without bind's null checks; the arguments are stored
     * unchanged, in the order bind passes them.
     */
    private DlgContentContextMenuBinding(LinearLayout rootView, TextView actionAddShortcut, TextView actionDelete, TextView actionEditBook, TextView actionEditComment, TextView actionGift, TextView actionGiftDetail, TextView actionIntroduction, TextView actionNotes, TextView actionShowInStore, TextView actionSortProducts, TextView actionTransfer, TextView actionTransferToDesk, TextView bottomGradiant, FontTextView imgCancel, LinearLayout linearLayout15, RecyclerView lstActions, LinearLayout lytActionCreateShortcut, LinearLayout lytActionDelete, LinearLayout lytActionEditBook, LinearLayout lytActionEditComment, LinearLayout lytActionGift, LinearLayout lytActionIntroduction, LinearLayout lytActionNotes, LinearLayout lytActionShowInStore, LinearLayout lytActionSortProducts, LinearLayout lytActionTransfer, LinearLayout lytActionTransferToDesk, LinearLayout lytContainer, LinearLayout lytGiftDetail, ConstraintLayout relativeLayout, TextView topGradiant, TextView txtTitle) {
        // These are plain stores with no checks of their own, because bind has already guaranteed
        // that every argument is non-null.
        this.rootView = rootView;
        this.actionAddShortcut = actionAddShortcut;
        this.actionDelete = actionDelete;
        this.actionEditBook = actionEditBook;
        this.actionEditComment = actionEditComment;
        this.actionGift = actionGift;
        this.actionGiftDetail = actionGiftDetail;
        this.actionIntroduction = actionIntroduction;
        this.actionNotes = actionNotes;
        this.actionShowInStore = actionShowInStore;
        this.actionSortProducts = actionSortProducts;
        this.actionTransfer = actionTransfer;
        this.actionTransferToDesk = actionTransferToDesk;
        this.bottomGradiant = bottomGradiant;
        this.imgCancel = imgCancel;
        this.linearLayout15 = linearLayout15;
        this.lstActions = lstActions;
        this.lytActionCreateShortcut = lytActionCreateShortcut;
        this.lytActionDelete = lytActionDelete;
        this.lytActionEditBook = lytActionEditBook;
        this.lytActionEditComment = lytActionEditComment;
        this.lytActionGift = lytActionGift;
        this.lytActionIntroduction = lytActionIntroduction;
        this.lytActionNotes = lytActionNotes;
        this.lytActionShowInStore = lytActionShowInStore;
        this.lytActionSortProducts = lytActionSortProducts;
        this.lytActionTransfer = lytActionTransfer;
        this.lytActionTransferToDesk = lytActionTransferToDesk;
        this.lytContainer = lytContainer;
        this.lytGiftDetail = lytGiftDetail;
        this.relativeLayout = relativeLayout;
        this.topGradiant = topGradiant;
        this.txtTitle = txtTitle;
    }

    /**
     * Returns the inflated root, which is the same object as lytContainer, so either reference can
     * be used to place the menu in a dialog or parent.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the layout root's layout parameters are not
     * resolved against any container, and the caller must attach getRoot() itself.
     */
    public static DlgContentContextMenuBinding inflate(LayoutInflater inflater) {
        // Passes null and false to the three-argument form, so the branch that calls addView is
        // never taken from here.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because parent.addView is called on
     * it. When it is false, parent may be null and only guides how the root's layout parameters
     * are built.
     */
    public static DlgContentContextMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot set to false, so the returned view is the layout's own
        // root rather than parent. With true, bind would receive parent and look for the menu
        // views under the wrong root.
        View resView = inflater.inflate(LayoutRes.dlg_content_context_menu, parent, false);
        if (attachToParent) {
            // The view is attached only after inflation, and addView places it at the end of
            // parent's child list.
            parent.addView(resView);
        }
        // bind runs after any attachment, so a missing view throws only after the root has already
        // been added to parent.
        return bind(resView);
    }

    /**
     * Accepts a tree from any source, as long as its root is a LinearLayout and every required
     * child exists under it. The lookups run one at a time in a fixed nesting, each only after the
     * previous one succeeded. The first miss skips all the remaining nested blocks and falls
     * through to the throw at the end.
     */
    public static DlgContentContextMenuBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so when a check fails, the value left
        // here names the view that was missing.
        int id = ViewIds.actionAddShortcut;
        // findChildViewById searches the children of rootView, not rootView itself, which is why
        // lytContainer is taken from the root by a cast further down.
        TextView actionAddShortcut = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (actionAddShortcut != null) {
            id = ViewIds.actionDelete;
            TextView actionDelete = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (actionDelete != null) {
                id = ViewIds.actionEditBook;
                TextView actionEditBook = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (actionEditBook != null) {
                    id = ViewIds.actionEditComment;
                    TextView actionEditComment = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (actionEditComment != null) {
                        id = ViewIds.actionGift;
                        TextView actionGift = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (actionGift != null) {
                            id = ViewIds.actionGiftDetail;
                            TextView actionGiftDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (actionGiftDetail != null) {
                                id = ViewIds.actionIntroduction;
                                TextView actionIntroduction = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (actionIntroduction != null) {
                                    id = ViewIds.actionNotes;
                                    TextView actionNotes = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (actionNotes != null) {
                                        // The order of these checks decides which view is reported
                                        // when several are missing: only the earliest one in this
                                        // chain is named.
                                        id = ViewIds.actionShowInStore;
                                        TextView actionShowInStore = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (actionShowInStore != null) {
                                            id = ViewIds.actionSortProducts;
                                            TextView actionSortProducts = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (actionSortProducts != null) {
                                                id = ViewIds.actionTransfer;
                                                TextView actionTransfer = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (actionTransfer != null) {
                                                    id = ViewIds.actionTransferToDesk;
                                                    TextView actionTransferToDesk = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (actionTransferToDesk != null) {
                                                        id = ViewIds.bottomGradiant;
                                                        TextView bottomGradiant = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (bottomGradiant != null) {
                                                            id = ViewIds.imgCancel;
                                                            // A view that is found with this ID but belongs to
                                                            // another class fails here with a ClassCastException
                                                            // rather than the missing-view error, and the same
                                                            // holds for every cast in this chain.
                                                            FontTextView imgCancel = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (imgCancel != null) {
                                                                id = ViewIds.linearLayout15;
                                                                LinearLayout linearLayout15 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (linearLayout15 != null) {
                                                                    id = ViewIds.lstActions;
                                                                    RecyclerView lstActions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (lstActions != null) {
                                                                        id = ViewIds.lytActionCreateShortcut;
                                                                        LinearLayout lytActionCreateShortcut = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (lytActionCreateShortcut != null) {
                                                                            id = ViewIds.lytActionDelete;
                                                                            LinearLayout lytActionDelete = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (lytActionDelete != null) {
                                                                                id = ViewIds.lytActionEditBook;
                                                                                LinearLayout lytActionEditBook = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (lytActionEditBook != null) {
                                                                                    id = ViewIds.lytActionEditComment;
                                                                                    LinearLayout lytActionEditComment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (lytActionEditComment != null) {
                                                                                        id = ViewIds.lytActionGift;
                                                                                        LinearLayout lytActionGift = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (lytActionGift != null) {
                                                                                            id = ViewIds.lytActionIntroduction;
                                                                                            LinearLayout lytActionIntroduction = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (lytActionIntroduction != null) {
                                                                                                id = ViewIds.lytActionNotes;
                                                                                                LinearLayout lytActionNotes = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (lytActionNotes != null) {
                                                                                                    id = ViewIds.lytActionShowInStore;
                                                                                                    LinearLayout lytActionShowInStore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (lytActionShowInStore != null) {
                                                                                                        id = ViewIds.lytActionSortProducts;
                                                                                                        LinearLayout lytActionSortProducts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (lytActionSortProducts != null) {
                                                                                                            id = ViewIds.lytActionTransfer;
                                                                                                            LinearLayout lytActionTransfer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (lytActionTransfer != null) {
                                                                                                                id = ViewIds.lytActionTransferToDesk;
                                                                                                                LinearLayout lytActionTransferToDesk = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (lytActionTransferToDesk != null) {
                                                                                                                    // Not looked up: the root itself is cast, so a root
                                                                                                                    // that is not a LinearLayout throws
                                                                                                                    // ClassCastException here, after all the lookups
                                                                                                                    // above have passed, while id still holds
                                                                                                                    // ViewIds.lytActionTransferToDesk.
                                                                                                                    LinearLayout lytContainer = (LinearLayout) rootView;
                                                                                                                    // For example, if this lookup returns null, id
                                                                                                                    // equals ViewIds.lytGiftDetail when control reaches
                                                                                                                    // the throw, and the message reports that view's
                                                                                                                    // resource name.
                                                                                                                    id = ViewIds.lytGiftDetail;
                                                                                                                    LinearLayout lytGiftDetail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (lytGiftDetail != null) {
                                                                                                                        id = ViewIds.relativeLayout;
                                                                                                                        ConstraintLayout relativeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (relativeLayout != null) {
                                                                                                                            id = ViewIds.topGradiant;
                                                                                                                            TextView topGradiant = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (topGradiant != null) {
                                                                                                                                id = ViewIds.txtTitle;
                                                                                                                                TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (txtTitle != null) {
                                                                                                                                    // Reached only when every lookup returned non-null;
                                                                                                                                    // lytContainer is passed twice, once as the root and
                                                                                                                                    // once for its own field.
                                                                                                                                    return new DlgContentContextMenuBinding(lytContainer, actionAddShortcut, actionDelete, actionEditBook, actionEditComment, actionGift, actionGiftDetail, actionIntroduction, actionNotes, actionShowInStore, actionSortProducts, actionTransfer, actionTransferToDesk, bottomGradiant, imgCancel, linearLayout15, lstActions, lytActionCreateShortcut, lytActionDelete, lytActionEditBook, lytActionEditComment, lytActionGift, lytActionIntroduction, lytActionNotes, lytActionShowInStore, lytActionSortProducts, lytActionTransfer, lytActionTransferToDesk, lytContainer, lytGiftDetail, relativeLayout, topGradiant, txtTitle);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the failed id into the
        // package:type/entry form, which reads more clearly in a crash report than the raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so a caller never receives a partly bound
        // instance and must expect this exception type when the layout and the binding disagree.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
