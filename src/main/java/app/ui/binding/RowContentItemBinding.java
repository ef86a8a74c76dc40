/*
 * Gives typed access to the views of a content row layout: a custom cover image view, several
 * font-icon views, a rating star with its text, and two more text and layout children. inflate
 * builds the view tree from LayoutRes.row_content_item, optionally adds it to a parent, and passes
 * it to bind; bind can also be called on a tree inflated elsewhere. bind casts the root to
 * LinearLayout, then resolves thirteen children in a fixed order and throws at the first one
 * missing, so a returned binding has every view field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;

import info.androidhive.fontawesome.FontTextView;
import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class RowContentItemBinding implements ViewBinding {
    /**
     * Same object as container; bind passes the cast root in both positions, so getRoot and
     * container return one view.
     */
    private final LinearLayout rootLayout;
    public final LinearLayout container;
    public final FontTextView audioTypeIcon;
    public final ImageView avatarIcon;
    public final FontTextView giftIcon;
    public final FontTextView lendIcon;
    public final FontTextView pdfTypeIcon;
    public final FontTextView printTypeIcon;
    public final FontTextView videoTypeIcon;
    public final ShadowAspectRatioImageView bookCover;
    public final LinearLayout bottomIconLayout;
    public final LinearLayout iconLayout;
    public final FontTextView rateStar;
    public final TextView rateText;
    public final TextView unavailableText;

    /**
     * Private; only bind calls it, always with the first two arguments identical.
     */
    private RowContentItemBinding(
            LinearLayout rootLayout,
            LinearLayout container,
            FontTextView audioTypeIcon,
            ImageView avatarIcon,
            FontTextView giftIcon,
            FontTextView lendIcon,
            FontTextView pdfTypeIcon,
            FontTextView printTypeIcon,
            FontTextView videoTypeIcon,
            ShadowAspectRatioImageView bookCover,
            LinearLayout bottomIconLayout,
            LinearLayout iconLayout,
            FontTextView rateStar,
            TextView rateText,
            TextView unavailableText) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.audioTypeIcon = audioTypeIcon;
        this.avatarIcon = avatarIcon;
        this.giftIcon = giftIcon;
        this.lendIcon = lendIcon;
        this.pdfTypeIcon = pdfTypeIcon;
        this.printTypeIcon = printTypeIcon;
        this.videoTypeIcon = videoTypeIcon;
        this.bookCover = bookCover;
        this.bottomIconLayout = bottomIconLayout;
        this.iconLayout = iconLayout;
        this.rateStar = rateStar;
        this.rateText = rateText;
        this.unavailableText = unavailableText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root is cast before any lookup, so a root that is not a LinearLayout throws
     * ClassCastException even when every child exists.
     */
    public static RowContentItemBinding bind(View view) {
        LinearLayout container = (LinearLayout) view;
        // id is reassigned before each of the thirteen lookups; when one returns null the nested
        // ifs fall through with id still naming that view. For example, if the gift icon is
        // absent, id stays ViewIds.iconGift and the exception names that resource.
        int id = ViewIds.iconAudioType;
        FontTextView audioTypeIcon = ViewBindings.findChildViewById(view, id);
        if (audioTypeIcon != null) {
            // The constant is iconFaratar while the field is avatarIcon; a failure message reports
            // the constant's resource name, not the field name.
            id = ViewIds.iconFaratar;
            ImageView avatarIcon = ViewBindings.findChildViewById(view, id);
            if (avatarIcon != null) {
                id = ViewIds.iconGift;
                FontTextView giftIcon = ViewBindings.findChildViewById(view, id);
                if (giftIcon != null) {
                    id = ViewIds.iconLend;
                    FontTextView lendIcon = ViewBindings.findChildViewById(view, id);
                    if (lendIcon != null) {
                        id = ViewIds.iconPdfType;
                        FontTextView pdfTypeIcon = ViewBindings.findChildViewById(view, id);
                        if (pdfTypeIcon != null) {
                            id = ViewIds.iconPrintType;
                            FontTextView printTypeIcon = ViewBindings.findChildViewById(view, id);
                            if (printTypeIcon != null) {
                                id = ViewIds.iconVideoType;
                                FontTextView videoTypeIcon = ViewBindings.findChildViewById(view, id);
                                if (videoTypeIcon != null) {
                                    id = ViewIds.imgBookCover;
                                    // findChildViewById returns a generic type that is cast at
                                    // this assignment, so a view with this id but of another class
                                    // throws ClassCastException rather than yielding null.
                                    ShadowAspectRatioImageView bookCover = ViewBindings.findChildViewById(view, id);
                                    if (bookCover != null) {
                                        id = ViewIds.linearBottomIcon;
                                        LinearLayout bottomIconLayout = ViewBindings.findChildViewById(view, id);
                                        if (bottomIconLayout != null) {
                                            id = ViewIds.lytIcon;
                                            LinearLayout iconLayout = ViewBindings.findChildViewById(view, id);
                                            if (iconLayout != null) {
                                                id = ViewIds.rateStar;
                                                FontTextView rateStar = ViewBindings.findChildViewById(view, id);
                                                if (rateStar != null) {
                                                    id = ViewIds.txtRate;
                                                    TextView rateText = ViewBindings.findChildViewById(view, id);
                                                    if (rateText != null) {
                                                        id = ViewIds.txtUnAvailable;
                                                        TextView unavailableText = ViewBindings.findChildViewById(view, id);
                                                        if (unavailableText != null) {
                                                            return new RowContentItemBinding(
                                                                    container,
                                                                    container,
                                                                    audioTypeIcon,
                                                                    avatarIcon,
                                                                    giftIcon,
                                                                    lendIcon,
                                                                    pdfTypeIcon,
                                                                    printTypeIcon,
                                                                    videoTypeIcon,
                                                                    bookCover,
                                                                    bottomIconLayout,
                                                                    iconLayout,
                                                                    rateStar,
                                                                    rateText,
                                                                    unavailableText);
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
        // Reached only after a failed lookup; the resource name of the recorded id points at the
        // layout entry that was missing.
        String resName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /**
     * Passes no parent, so the inflated root's layout attributes produce no parent layout params,
     * and the caller must attach the row itself.
     */
    public static RowContentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToRoot is true, root must be non-null or addView throws NullPointerException.
     */
    public static RowContentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates with attach false even when attachToRoot is true: with true, LayoutInflater
        // would return the parent rather than the row, and bind needs the row itself. A non-null
        // root still supplies layout params for the row.
        View view = inflater.inflate(LayoutRes.row_content_item, root, false);
        if (attachToRoot) {
            // Added before bind runs, so if bind then throws, the row stays attached to root.
            root.addView(view);
        }
        return bind(view);
    }
}
