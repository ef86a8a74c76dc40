/*
 * Holds typed references to the views of a dialog layout whose root is a ConstraintLayout. bind is
 * the only way to build one: it looks up 18 child views by id in a fixed order and stops at the
 * first missing one, throwing a NullPointerException that names it. The root itself fills two
 * fields, rootView and lytConstraintLayout. The class has no inflate method, so the caller
 * inflates the layout and passes the root view in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;
import com.taldedor.player.utils.ui.SnappingRecyclerView;

import info.androidhive.fontawesome.FontTextView;

public final class BookNameDialogBinding implements ViewBinding {

    /**
     * Returned by getRoot; the same object as lytConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShadowAspectRatioImageView bookCover;

    @NonNull
    public final FontTextView brnDirection;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final FontTextView btnGoToCreateCover;

    @NonNull
    public final TextView btnNegative;

    @NonNull
    public final ShadowAspectRatioImageView draftBookCover;

    @NonNull
    public final EditText edtBookName;

    @NonNull
    public final FontTextView imgDismiss;

    @NonNull
    public final ImageView imgSeparator;

    @NonNull
    public final LinearLayout linearLayout15;

    @NonNull
    public final LinearLayout linearLayout16;

    @NonNull
    public final LinearLayout lytButtons;

    /**
     * Not looked up by id: bind casts the root view itself into this field.
     */
    @NonNull
    public final ConstraintLayout lytConstraintLayout;

    @NonNull
    public final LinearLayout lytEditText;

    @NonNull
    public final LinearLayout lytSeparatorAndEtName;

    @NonNull
    public final LinearLayout lytSnapRv;

    @NonNull
    public final FontTextView penIcon;

    @NonNull
    public final SnappingRecyclerView snappingRecyclerView;

    @NonNull
    public final TextView txtTitle;

    /**
     * Private, so bind is the only caller, and it passes every argument only after its null
     * checks.
     */
    private BookNameDialogBinding(@NonNull ConstraintLayout rootView,
        @NonNull ShadowAspectRatioImageView bookCover, @NonNull FontTextView brnDirection,
        @NonNull TextView btnConfirm, @NonNull FontTextView btnGoToCreateCover,
        @NonNull TextView btnNegative, @NonNull ShadowAspectRatioImageView draftBookCover,
        @NonNull EditText edtBookName, @NonNull FontTextView imgDismiss,
        @NonNull ImageView imgSeparator, @NonNull LinearLayout linearLayout15,
        @NonNull LinearLayout linearLayout16, @NonNull LinearLayout lytButtons,
        @NonNull ConstraintLayout lytConstraintLayout, @NonNull LinearLayout lytEditText,
        @NonNull LinearLayout lytSeparatorAndEtName, @NonNull LinearLayout lytSnapRv,
        @NonNull FontTextView penIcon, @NonNull SnappingRecyclerView snappingRecyclerView,
        @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.brnDirection = brnDirection;
        this.btnConfirm = btnConfirm;
        this.btnGoToCreateCover = btnGoToCreateCover;
        this.btnNegative = btnNegative;
        this.draftBookCover = draftBookCover;
        this.edtBookName = edtBookName;
        this.imgDismiss = imgDismiss;
        this.imgSeparator = imgSeparator;
        this.linearLayout15 = linearLayout15;
        this.linearLayout16 = linearLayout16;
        this.lytButtons = lytButtons;
        this.lytConstraintLayout = lytConstraintLayout;
        this.lytEditText = lytEditText;
        this.lytSeparatorAndEtName = lytSeparatorAndEtName;
        this.lytSnapRv = lytSnapRv;
        this.penIcon = penIcon;
        this.snappingRecyclerView = snappingRecyclerView;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * findChildViewById searches the views under rootView but not rootView itself, which is why
     * the root's own field is filled by a cast instead of a lookup.
     */
    @NonNull
    public static BookNameDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Setting id before each lookup means that after a break it names exactly the view that
        // was missing; later views are not looked up.
        missingId: {
            // The resource id is book_cover while the field is bookCover; draft_book_cover maps to
            // draftBookCover the same way.
            id = ViewIds.book_cover;
            ShadowAspectRatioImageView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = ViewIds.brnDirection;
            FontTextView brnDirection = ViewBindings.findChildViewById(rootView, id);
            if (brnDirection == null) {
                break missingId;
            }

            id = ViewIds.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = ViewIds.btnGoToCreateCover;
            FontTextView btnGoToCreateCover = ViewBindings.findChildViewById(rootView, id);
            if (btnGoToCreateCover == null) {
                break missingId;
            }

            id = ViewIds.btnNegative;
            TextView btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) {
                break missingId;
            }

            id = ViewIds.draft_book_cover;
            ShadowAspectRatioImageView draftBookCover = ViewBindings.findChildViewById(rootView, id);
            if (draftBookCover == null) {
                break missingId;
            }

            id = ViewIds.edtBookName;
            EditText edtBookName = ViewBindings.findChildViewById(rootView, id);
            if (edtBookName == null) {
                break missingId;
            }

            id = ViewIds.imgDismiss;
            FontTextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
            if (imgDismiss == null) {
                break missingId;
            }

            id = ViewIds.imgSeparator;
            ImageView imgSeparator = ViewBindings.findChildViewById(rootView, id);
            if (imgSeparator == null) {
                break missingId;
            }

            id = ViewIds.linearLayout15;
            LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout15 == null) {
                break missingId;
            }

            id = ViewIds.linearLayout16;
            LinearLayout linearLayout16 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout16 == null) {
                break missingId;
            }

            id = ViewIds.lytButtons;
            LinearLayout lytButtons = ViewBindings.findChildViewById(rootView, id);
            if (lytButtons == null) {
                break missingId;
            }

            // Placed mid-sequence, this cast runs only after the first twelve lookups succeed, and
            // throws ClassCastException instead of the NullPointerException below if the root is
            // another layout type.
            ConstraintLayout lytConstraintLayout = (ConstraintLayout) rootView;

            // Lookups resume after the cast, so a root of the wrong type stops bind before
            // lytEditText or any later view is checked.
            id = ViewIds.lytEditText;
            LinearLayout lytEditText = ViewBindings.findChildViewById(rootView, id);
            if (lytEditText == null) {
                break missingId;
            }

            id = ViewIds.lytSeparatorAndEtName;
            LinearLayout lytSeparatorAndEtName = ViewBindings.findChildViewById(rootView, id);
            if (lytSeparatorAndEtName == null) {
                break missingId;
            }

            id = ViewIds.lytSnapRv;
            LinearLayout lytSnapRv = ViewBindings.findChildViewById(rootView, id);
            if (lytSnapRv == null) {
                break missingId;
            }

            id = ViewIds.penIcon;
            FontTextView penIcon = ViewBindings.findChildViewById(rootView, id);
            if (penIcon == null) {
                break missingId;
            }

            id = ViewIds.snappingRecyclerView;
            SnappingRecyclerView snappingRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (snappingRecyclerView == null) {
                break missingId;
            }

            // txtTitle is the last lookup; a binding is returned only when all 18 ids were found.
            id = ViewIds.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // Several parameters share a type, six LinearLayouts, four FontTextViews, three
            // TextViews and two ShadowAspectRatioImageViews, so a swapped argument here would
            // still compile; the order must match the constructor's.
            return new BookNameDialogBinding(lytConstraintLayout, bookCover, brnDirection,
                btnConfirm, btnGoToCreateCover, btnNegative, draftBookCover, edtBookName,
                imgDismiss, imgSeparator, linearLayout15, linearLayout16, lytButtons,
                lytConstraintLayout, lytEditText, lytSeparatorAndEtName, lytSnapRv, penIcon,
                snappingRecyclerView, txtTitle);
        }
        // getResourceName gives the id as package:type/entry, so the message names the missing
        // view; it throws Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
