/*
 * Collects typed references to the views of an already inflated shelf screen so callers can reach
 * them without repeated lookups. The static bind method walks a fixed list of view IDs, casts each
 * found child to its expected widget class and hands them all to the private constructor, which
 * stores them in final fields. If any ID is absent, the ID last tried is turned into its resource
 * name and reported in a NullPointerException, so a binding never holds a null field. There is no
 * inflate method here, so the view hierarchy must already exist before bind is called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import com.taldedor.player.utils.ui.ShelfRecyclerView;

import info.androidhive.fontawesome.FontTextView;

/**
 * Every field is final and assigned once in the constructor, so a binding stays tied to the exact
 * view tree that was passed to bind.
 */
public final class BookshelfBinding implements ViewBinding {
    /**
     * Backing value for getRoot; bind stores the cast root view here.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FontTextView addShelfButton;

    @NonNull
    public final FontTextView backToLocalButton;

    @NonNull
    public final FontTextView importBookButton;

    @NonNull
    public final FontTextView menuButton;

    @NonNull
    public final FontTextView searchButton;

    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final LinearLayout searchBoxLayout;

    @NonNull
    public final ShelfRecyclerView shelvesList;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final LinearLayout searchLayout;

    /**
     * Holds the same object as rootLayout, because bind passes the root for both parameters, so
     * changes made through contentLayout act on the root view itself.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView searchText;

    /**
     * Typed as plain View, so bind stores it without a cast and any widget class under that ID is
     * accepted.
     */
    @NonNull
    public final View separatorView;

    /**
     * Private so that a binding can only be built through bind, which has already null checked
     * every argument.
     */
    private BookshelfBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull FontTextView addShelfButton,
            @NonNull FontTextView backToLocalButton,
            @NonNull FontTextView importBookButton,
            @NonNull FontTextView menuButton,
            @NonNull FontTextView searchButton,
            @NonNull EditText searchEditText,
            @NonNull ImageView loadingImage,
            @NonNull LinearLayout searchBoxLayout,
            @NonNull ShelfRecyclerView shelvesList,
            @NonNull LinearLayout buttonLayout,
            @NonNull LinearLayout searchLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView searchText,
            @NonNull View separatorView
    ) {
        this.rootLayout = rootLayout;
        this.addShelfButton = addShelfButton;
        this.backToLocalButton = backToLocalButton;
        this.importBookButton = importBookButton;
        this.menuButton = menuButton;
        this.searchButton = searchButton;
        this.searchEditText = searchEditText;
        this.loadingImage = loadingImage;
        this.searchBoxLayout = searchBoxLayout;
        this.shelvesList = shelvesList;
        this.buttonLayout = buttonLayout;
        this.searchLayout = searchLayout;
        this.contentLayout = contentLayout;
        this.searchText = searchText;
        this.separatorView = separatorView;
    }

    /**
     * Returns the root that was given to bind rather than looking anything up, so repeated calls
     * give the same object.
     */
    @NonNull
    @Override
    @UiThread
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Each lookup runs only if the previous one succeeded, and id is reassigned just before each
     * lookup, so on failure it names the first missing view. For example, if btnAddShelf and
     * btnBackToLocalFragment are present but btn_import_book is not, the third check fails,
     * control drops past all remaining blocks and the exception names btn_import_book. A view
     * found under an ID but of another class fails with ClassCastException at its cast instead.
     */
    @NonNull
    @UiThread
    public static BookshelfBinding bind(@NonNull View view) {
        int id = ViewIds.btnAddShelf;
        FontTextView addShelf = (FontTextView) ViewBindings.findChildViewById(view, id);
        if (addShelf != null) {
            id = ViewIds.btnBackToLocalFragment;
            FontTextView backToLocal = (FontTextView) ViewBindings.findChildViewById(view, id);
            if (backToLocal != null) {
                id = ViewIds.btn_import_book;
                FontTextView importBook = (FontTextView) ViewBindings.findChildViewById(view, id);
                if (importBook != null) {
                    id = ViewIds.btnMenu;
                    FontTextView menu = (FontTextView) ViewBindings.findChildViewById(view, id);
                    if (menu != null) {
                        id = ViewIds.btnSearch;
                        FontTextView search = (FontTextView) ViewBindings.findChildViewById(view, id);
                        if (search != null) {
                            id = ViewIds.editTextSearch;
                            EditText editTextSearch = (EditText) ViewBindings.findChildViewById(view, id);
                            if (editTextSearch != null) {
                                id = ViewIds.imgLoading;
                                ImageView imgLoading = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (imgLoading != null) {
                                    id = ViewIds.layoutSearchBoxBookTab;
                                    LinearLayout layoutSearch = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (layoutSearch != null) {
                                        id = ViewIds.lstShelves;
                                        ShelfRecyclerView lstShelves = (ShelfRecyclerView) ViewBindings.findChildViewById(view, id);
                                        if (lstShelves != null) {
                                            id = ViewIds.lytButton;
                                            LinearLayout lytButton = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (lytButton != null) {
                                                id = ViewIds.lytSearch;
                                                LinearLayout lytSearch = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (lytSearch != null) {
                                                    // The root is cast only after the first eleven
                                                    // lookups succeed, so a root that is not a
                                                    // ConstraintLayout shows up as a ClassCastException
                                                    // here rather than as a missing view.
                                                    ConstraintLayout root = (ConstraintLayout) view;
                                                    id = ViewIds.txtSearch;
                                                    TextView txtSearch = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (txtSearch != null) {
                                                        id = ViewIds.view7;
                                                        // No cast is needed because the matching field is
                                                        // typed as View.
                                                        View view7 = ViewBindings.findChildViewById(view, id);
                                                        if (view7 != null) {
                                                            // root is passed twice, filling both rootLayout and
                                                            // contentLayout.
                                                            return new BookshelfBinding(root, addShelf, backToLocal,
                                                                    importBook, menu, search,
                                                                    editTextSearch, imgLoading, layoutSearch,
                                                                    lstShelves, lytButton, lytSearch,
                                                                    root, txtSearch, view7);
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
        // Reached only when a lookup returned null, with id still holding that lookup's ID;
        // getResourceName turns it into the package:type/entry form for a readable message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
