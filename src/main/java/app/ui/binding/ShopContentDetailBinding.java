/*
 * Inflates one screen layout and binds it into an object that holds a typed, final reference to
 * each of its required child views, so callers reach them as fields instead of repeating id
 * lookups. Either inflate overload produces the root view and hands it to bind. bind searches the
 * root's descendants id by id in a fixed order and stops at the first id it cannot find. A missing
 * view ends in a NullPointerException naming that id's resource. On success, the root cast to
 * LinearLayout and every found view go to the private constructor, with three children wrapped in
 * nested ShelfListBinding objects instead of being stored directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.taldedor.player.utils.ui.NestedScrollView;
import com.taldedor.player.utils.ui.SnappScrollView;
import com.zhpan.indicator.IndicatorView;

import info.androidhive.fontawesome.FontTextView;

import org.apmem.tools.layouts.FlowLayout;

import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * Instances exist only through bind, so once one is returned every field below has been found and
 * none of them is null. The class and its fields are final, so the set of bound views never
 * changes after binding.
 */
public final class ShopContentDetailBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout. It is kept private and exposed only through
     * getRoot, the accessor required by ViewBinding.
     */
    private final LinearLayout rootView;

    /**
     * Each public field from here on holds the child view bind found under the matching id, typed
     * as the class that lookup was assigned to. The types here, in the constructor and in bind
     * must agree, or the code stops compiling or fails with a cast error when bound.
     */
    public final TextView btnAddOrEditComment;

    public final FontTextView btnBack;

    public final LinearLayout btnDefaultAction;

    public final FontTextView btnMenu;

    public final ImageView btnRefresh;

    public final ImageView iconFaratar;

    public final ImageView imgLoading;

    public final ImageView imgLoadingPlay;

    /**
     * IndicatorView comes from an external library, yet it is bound through the same generic
     * lookup as the platform views.
     */
    public final IndicatorView inkPageIndicator;

    public final LinearLayout linear;

    public final LinearLayout linearLayout13;

    public final LinearLayout linearLayout14;

    public final LinearLayout linearLayout20;

    /**
     * An AndroidX ConstraintLayout, so the view under this id in the layout must be that class or
     * a subclass for the cast in bind to pass.
     */
    public final ConstraintLayout lytActionBar;

    public final LinearLayout lytActorRow1;

    public final LinearLayout lytActorRow2;

    public final LinearLayout lytActors;

    public final LinearLayout lytCommentInfo;

    /**
     * SnappScrollView is the app's own class from its ui utilities package; a plain platform
     * ScrollView under this id would not satisfy the cast.
     */
    public final SnappScrollView lytCommentScroll;

    public final LinearLayout lytConnectionError;

    public final LinearLayout lytError;

    public final LinearLayout lytFormat;

    public final LinearLayout lytMainInfo;

    public final HorizontalScrollView lytMainScroll;

    public final LinearLayout lytMetaContentRow1;

    public final LinearLayout lytMetaContentRow2;

    public final LinearLayout lytMoreComment;

    public final ConstraintLayout lytMovieShotScreen;

    public final LinearLayout lytPerson;

    /**
     * Holds a ShelfListBinding built in bind from the view under this id, not the view itself. The
     * found View is not kept as a field of this class.
     */
    public final ShelfListBinding lytPersonItems;

    public final LinearLayout lytPersonRow1;

    public final LinearLayout lytPersonRow2;

    public final LinearLayout lytPersons;

    public final LinearLayout lytProductContents;

    /**
     * Second nested ShelfListBinding, built from the view under the lytRelatedItems id in the same
     * way as lytPersonItems.
     */
    public final ShelfListBinding lytRelatedItems;

    /**
     * This NestedScrollView is imported from the app's own ui utilities package, not the AndroidX
     * widget with the same simple name. The import decides which class the lookup in bind casts
     * to.
     */
    public final NestedScrollView lytScroll;

    public final LinearLayout lytSeprateActors;

    /**
     * bind fills this field from the id ViewIds.lytSeprateOtherPerson, whose spelling differs from
     * the field name. Renaming either side must keep that pairing intact in bind.
     */
    public final LinearLayout lytSeparateOtherPerson;

    /**
     * Third nested ShelfListBinding, built from the view under the lytSimilarItems id.
     */
    public final ShelfListBinding lytSimilarItems;

    public final ViewPager pagSlideImage;

    public final SnappScrollView scrollPersons;

    public final TextView textView;

    /**
     * Declared as plain View, so any view class placed under this id in the layout is accepted
     * without a narrowing cast.
     */
    public final View topOfTxtPersonsTitle;

    public final View topTheTxtDetailTitle;

    public final TextView txtActionText;

    public final View txtCommentSeprator;

    public final TextView txtCommentTitle;

    public final TextView txtContentDescName;

    public final TextView txtContentName;

    public final View txtDescSeprator;

    /**
     * A TextSwitcher, which shows text through its own child views. Its setText switches between
     * them rather than updating one TextView in place.
     */
    public final TextSwitcher txtDescription;

    public final TextView txtDescriptionTitle;

    public final TextView txtDetailTitle;

    public final TextView txtError;

    public final FontTextView txtFavorite;

    public final TextView txtFilesTitle;

    public final FontTextView txtFormatAudio;

    public final FontTextView txtFormatDigital;

    public final FontTextView txtFormatPrinted;

    public final FontTextView txtFormatVideo;

    public final FontTextView txtGift;

    public final TextView txtMoreComment;

    public final TextView txtOtherPersonsTitle;

    public final TextView txtPersonsTitle;

    public final FontTextView txtShare;

    /**
     * Plain View, so bind only checks that something with this id exists.
     */
    public final View txtTagsSeparate;

    public final TextView txtTagsTitle;

    public final FontTextView txtToc;

    public final TextView txtTotalRate;

    /**
     * A FlowLayout from an external layouts library, looked up like the others and stored with
     * that exact type.
     */
    public final FlowLayout vgTags;

    public final View viewAct;

    public final View viewBlinking;



    /**
     * Private, so only bind can create an instance, and only after every lookup has succeeded. The
     * parameters follow the field order one for one. Many neighbouring parameters share a type, so
     * two swapped arguments of the same type would still compile and silently bind the wrong
     * views.
     */
    private ShopContentDetailBinding(LinearLayout rootView,
                                     TextView btnAddOrEditComment,
                                     FontTextView btnBack,
                                     LinearLayout btnDefaultAction,
                                     FontTextView btnMenu,
                                     ImageView btnRefresh,
                                     ImageView iconFaratar,
                                     ImageView imgLoading,
                                     ImageView imgLoadingPlay,
                                     IndicatorView inkPageIndicator,
                                     LinearLayout linear,
                                     LinearLayout linearLayout13,
                                     LinearLayout linearLayout14,
                                     LinearLayout linearLayout20,
                                     ConstraintLayout lytActionBar,
                                     LinearLayout lytActorRow1,
                                     LinearLayout lytActorRow2,
                                     LinearLayout lytActors,
                                     LinearLayout lytCommentInfo,
                                     SnappScrollView lytCommentScroll,
                                     LinearLayout lytConnectionError,
                                     LinearLayout lytError,
                                     LinearLayout lytFormat,
                                     LinearLayout lytMainInfo,
                                     HorizontalScrollView lytMainScroll,
                                     LinearLayout lytMetaContentRow1,
                                     LinearLayout lytMetaContentRow2,
                                     LinearLayout lytMoreComment,
                                     ConstraintLayout lytMovieShotScreen,
                                     LinearLayout lytPerson,
                                     ShelfListBinding lytPersonItems,
                                     LinearLayout lytPersonRow1,
                                     LinearLayout lytPersonRow2,
                                     LinearLayout lytPersons,
                                     LinearLayout lytProductContents,
                                     ShelfListBinding lytRelatedItems,
                                     NestedScrollView lytScroll,
                                     LinearLayout lytSeprateActors,
                                     LinearLayout lytSeparateOtherPerson,
                                     ShelfListBinding lytSimilarItems,
                                     ViewPager pagSlideImage,
                                     SnappScrollView scrollPersons,
                                     TextView textView,
                                     View topOfTxtPersonsTitle,
                                     View topTheTxtDetailTitle,
                                     TextView txtActionText,
                                     View txtCommentSeprator,
                                     TextView txtCommentTitle,
                                     TextView txtContentDescName,
                                     TextView txtContentName,
                                     View txtDescSeprator,
                                     TextSwitcher txtDescription,
                                     TextView txtDescriptionTitle,
                                     TextView txtDetailTitle,
                                     TextView txtError,
                                     FontTextView txtFavorite,
                                     TextView txtFilesTitle,
                                     FontTextView txtFormatAudio,
                                     FontTextView txtFormatDigital,
                                     FontTextView txtFormatPrinted,
                                     FontTextView txtFormatVideo,
                                     FontTextView txtGift,
                                     TextView txtMoreComment,
                                     TextView txtOtherPersonsTitle,
                                     TextView txtPersonsTitle,
                                     FontTextView txtShare,
                                     View txtTagsSeparate,
                                     TextView txtTagsTitle,
                                     FontTextView txtToc,
                                     TextView txtTotalRate,
                                     FlowLayout vgTags,
                                     View viewAct,
                                     View viewBlinking) {
        // Plain assignments with no checks. The non-null guarantee comes from bind before this
        // constructor runs, not from here.
        this.rootView = rootView;
        this.btnAddOrEditComment = btnAddOrEditComment;
        this.btnBack = btnBack;
        this.btnDefaultAction = btnDefaultAction;
        this.btnMenu = btnMenu;
        this.btnRefresh = btnRefresh;
        this.iconFaratar = iconFaratar;
        this.imgLoading = imgLoading;
        this.imgLoadingPlay = imgLoadingPlay;
        this.inkPageIndicator = inkPageIndicator;
        this.linear = linear;
        this.linearLayout13 = linearLayout13;
        this.linearLayout14 = linearLayout14;
        this.linearLayout20 = linearLayout20;
        this.lytActionBar = lytActionBar;
        this.lytActorRow1 = lytActorRow1;
        this.lytActorRow2 = lytActorRow2;
        this.lytActors = lytActors;
        this.lytCommentInfo = lytCommentInfo;
        this.lytCommentScroll = lytCommentScroll;
        this.lytConnectionError = lytConnectionError;
        this.lytError = lytError;
        this.lytFormat = lytFormat;
        this.lytMainInfo = lytMainInfo;
        this.lytMainScroll = lytMainScroll;
        this.lytMetaContentRow1 = lytMetaContentRow1;
        this.lytMetaContentRow2 = lytMetaContentRow2;
        this.lytMoreComment = lytMoreComment;
        this.lytMovieShotScreen = lytMovieShotScreen;
        this.lytPerson = lytPerson;
        this.lytPersonItems = lytPersonItems;
        this.lytPersonRow1 = lytPersonRow1;
        this.lytPersonRow2 = lytPersonRow2;
        this.lytPersons = lytPersons;
        this.lytProductContents = lytProductContents;
        this.lytRelatedItems = lytRelatedItems;
        this.lytScroll = lytScroll;
        this.lytSeprateActors = lytSeprateActors;
        this.lytSeparateOtherPerson = lytSeparateOtherPerson;
        this.lytSimilarItems = lytSimilarItems;
        this.pagSlideImage = pagSlideImage;
        this.scrollPersons = scrollPersons;
        this.textView = textView;
        this.topOfTxtPersonsTitle = topOfTxtPersonsTitle;
        this.topTheTxtDetailTitle = topTheTxtDetailTitle;
        this.txtActionText = txtActionText;
        this.txtCommentSeprator = txtCommentSeprator;
        this.txtCommentTitle = txtCommentTitle;
        this.txtContentDescName = txtContentDescName;
        this.txtContentName = txtContentName;
        this.txtDescSeprator = txtDescSeprator;
        this.txtDescription = txtDescription;
        this.txtDescriptionTitle = txtDescriptionTitle;
        this.txtDetailTitle = txtDetailTitle;
        this.txtError = txtError;
        this.txtFavorite = txtFavorite;
        this.txtFilesTitle = txtFilesTitle;
        this.txtFormatAudio = txtFormatAudio;
        this.txtFormatDigital = txtFormatDigital;
        this.txtFormatPrinted = txtFormatPrinted;
        this.txtFormatVideo = txtFormatVideo;
        this.txtGift = txtGift;
        this.txtMoreComment = txtMoreComment;
        this.txtOtherPersonsTitle = txtOtherPersonsTitle;
        this.txtPersonsTitle = txtPersonsTitle;
        this.txtShare = txtShare;
        this.txtTagsSeparate = txtTagsSeparate;
        this.txtTagsTitle = txtTagsTitle;
        this.txtToc = txtToc;
        this.txtTotalRate = txtTotalRate;
        this.vgTags = vgTags;
        this.viewAct = viewAct;
        this.viewBlinking = viewBlinking;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflater has no parent from which to build layout params. Layout
     * attributes on the root element are therefore not applied, and the result is left unattached.
     */
    public static ShopContentDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used as the source of layout params during inflation, and attaching happens by
     * hand afterwards if asked. When attachToParent is true, parent must be non-null, otherwise
     * addView is called on null and throws a NullPointerException.
     */
    public static ShopContentDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // Always passes false for attachment. LayoutInflater.inflate returns the parent rather
        // than the inflated view when it attaches, and bind needs the inflated LinearLayout root
        // to search for children and cast.
        View root = inflater.inflate(LayoutRes.act_shop_content_detail, parent, false);
        if (attachToParent) {
            // Adds the root as the parent's last child, carrying the layout params the inflater
            // generated from parent.
            parent.addView(root);
        }
        // Binding does not depend on attachment. The lookups walk only the inflated view's own
        // subtree, so attaching before binding gives the same fields as binding first.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout whose descendants carry every id below. The
     * lookups run top to bottom and the first miss abandons the rest, so only one missing id is
     * ever reported even when several are absent. The LinearLayout cast happens last, so a wrong
     * root type shows up as a ClassCastException only after all lookups pass.
     */
    public static ShopContentDetailBinding bind(View rootView) {
        // Set before each lookup and left untouched by a break, so after leaving the block it
        // holds the id that failed. Example: if every view through lytActors is found but
        // lytCommentInfo is not, id equals ViewIds.lytCommentInfo when the break runs, and the
        // message names that resource.
        int id;
        // Labeled block used as a single exit for failures. Every break track jumps past the
        // return to the error code after the block, and the only normal way out of the block is
        // that return.
        track:
        {
            id = ViewIds.btnAddOrEditComment;
            // findChildViewById is generic in its return type, so this assignment inserts a cast.
            // A view of an incompatible class under this id raises ClassCastException here, and
            // the null check after it never sees that case.
            TextView btnAddOrEditComment = ViewBindings.findChildViewById(rootView, id);
            // A null result means no descendant carries this id, which is the case reported by the
            // exception at the end of bind.
            if (btnAddOrEditComment == null) {
                break track;
            }

            id = ViewIds.btnBack;
            FontTextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break track;
            }

            id = ViewIds.btnDefaultAction;
            LinearLayout btnDefaultAction = ViewBindings.findChildViewById(rootView, id);
            if (btnDefaultAction == null) {
                break track;
            }

            id = ViewIds.btnMenu;
            FontTextView btnMenu = ViewBindings.findChildViewById(rootView, id);
            if (btnMenu == null) {
                break track;
            }

            id = ViewIds.btnRefresh;
            ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break track;
            }

            id = ViewIds.iconFaratar;
            ImageView iconFaratar = ViewBindings.findChildViewById(rootView, id);
            if (iconFaratar == null) {
                break track;
            }

            id = ViewIds.imgLoading;
            ImageView imgLoading = ViewBindings.findChildViewById(rootView, id);
            if (imgLoading == null) {
                break track;
            }

            id = ViewIds.imgLoadingPlay;
            ImageView imgLoadingPlay = ViewBindings.findChildViewById(rootView, id);
            if (imgLoadingPlay == null) {
                break track;
            }

            id = ViewIds.inkPageIndicator;
            IndicatorView inkPageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (inkPageIndicator == null) {
                break track;
            }

            id = ViewIds.linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break track;
            }

            id = ViewIds.linearLayout13;
            LinearLayout linearLayout13 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout13 == null) {
                break track;
            }

            id = ViewIds.linearLayout14;
            LinearLayout linearLayout14 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout14 == null) {
                break track;
            }

            id = ViewIds.linearLayout20;
            LinearLayout linearLayout20 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout20 == null) {
                break track;
            }

            id = ViewIds.lytActionBar;
            // The cast here needs an AndroidX ConstraintLayout, or a subclass, under this id.
            ConstraintLayout lytActionBar = ViewBindings.findChildViewById(rootView, id);
            if (lytActionBar == null) {
                break track;
            }

            id = ViewIds.lytActorRow1;
            LinearLayout lytActorRow1 = ViewBindings.findChildViewById(rootView, id);
            if (lytActorRow1 == null) {
                break track;
            }

            id = ViewIds.lytActorRow2;
            LinearLayout lytActorRow2 = ViewBindings.findChildViewById(rootView, id);
            if (lytActorRow2 == null) {
                break track;
            }

            id = ViewIds.lytActors;
            LinearLayout lytActors = ViewBindings.findChildViewById(rootView, id);
            if (lytActors == null) {
                break track;
            }

            id = ViewIds.lytCommentInfo;
            LinearLayout lytCommentInfo = ViewBindings.findChildViewById(rootView, id);
            if (lytCommentInfo == null) {
                break track;
            }

            id = ViewIds.lytCommentScroll;
            SnappScrollView lytCommentScroll = ViewBindings.findChildViewById(rootView, id);
            if (lytCommentScroll == null) {
                break track;
            }

            id = ViewIds.lytConnectionError;
            LinearLayout lytConnectionError = ViewBindings.findChildViewById(rootView, id);
            if (lytConnectionError == null) {
                break track;
            }

            id = ViewIds.lytError;
            LinearLayout lytError = ViewBindings.findChildViewById(rootView, id);
            if (lytError == null) {
                break track;
            }

            id = ViewIds.lytFormat;
            LinearLayout lytFormat = ViewBindings.findChildViewById(rootView, id);
            if (lytFormat == null) {
                break track;
            }

            id = ViewIds.lytMainInfo;
            LinearLayout lytMainInfo = ViewBindings.findChildViewById(rootView, id);
            if (lytMainInfo == null) {
                break track;
            }

            id = ViewIds.lytMainScroll;
            // Platform HorizontalScrollView; a vertical scroll container under this id would fail
            // the cast.
            HorizontalScrollView lytMainScroll = ViewBindings.findChildViewById(rootView, id);
            if (lytMainScroll == null) {
                break track;
            }

            id = ViewIds.lytMetaContentRow1;
            LinearLayout lytMetaContentRow1 = ViewBindings.findChildViewById(rootView, id);
            if (lytMetaContentRow1 == null) {
                break track;
            }

            id = ViewIds.lytMetaContentRow2;
            LinearLayout lytMetaContentRow2 = ViewBindings.findChildViewById(rootView, id);
            if (lytMetaContentRow2 == null) {
                break track;
            }

            id = ViewIds.lytMoreComment;
            LinearLayout lytMoreComment = ViewBindings.findChildViewById(rootView, id);
            if (lytMoreComment == null) {
                break track;
            }

            id = ViewIds.lytMovieShotScreen;
            ConstraintLayout lytMovieShotScreen = ViewBindings.findChildViewById(rootView, id);
            if (lytMovieShotScreen == null) {
                break track;
            }

            id = ViewIds.lytPerson;
            LinearLayout lytPerson = ViewBindings.findChildViewById(rootView, id);
            if (lytPerson == null) {
                break track;
            }

            id = ViewIds.lytPersonItems;
            // Looked up as a plain View, since only the wrapper built from it needs a concrete
            // type. The null check still guards it before wrapping.
            View lytPersonItems = ViewBindings.findChildViewById(rootView, id);
            if (lytPersonItems == null) {
                break track;
            }
            // Wrapped at once, in the middle of the lookups. The wrapping therefore runs only
            // after every earlier lookup has passed, and before the later ones start. Only the
            // wrapper is passed on, not this View.
            ShelfListBinding lytPersonItemsBinding = ShelfListBinding.bind(lytPersonItems);

            id = ViewIds.lytPersonRow1;
            LinearLayout lytPersonRow1 = ViewBindings.findChildViewById(rootView, id);
            if (lytPersonRow1 == null) {
                break track;
            }

            id = ViewIds.lytPersonRow2;
            LinearLayout lytPersonRow2 = ViewBindings.findChildViewById(rootView, id);
            if (lytPersonRow2 == null) {
                break track;
            }

            id = ViewIds.lytPersons;
            LinearLayout lytPersons = ViewBindings.findChildViewById(rootView, id);
            if (lytPersons == null) {
                break track;
            }

            id = ViewIds.lytProductContents;
            LinearLayout lytProductContents = ViewBindings.findChildViewById(rootView, id);
            if (lytProductContents == null) {
                break track;
            }

            id = ViewIds.lytRelatedItems;
            View lytRelatedItems = ViewBindings.findChildViewById(rootView, id);
            if (lytRelatedItems == null) {
                break track;
            }
            // Same pattern as lytPersonItems: the found view is replaced by its ShelfListBinding
            // wrapper before the next lookup.
            ShelfListBinding lytRelatedItemsBinding = ShelfListBinding.bind(lytRelatedItems);

            id = ViewIds.lytScroll;
            // Casts to the app's own NestedScrollView class imported at the top, not the AndroidX
            // widget of that simple name.
            NestedScrollView lytScroll = ViewBindings.findChildViewById(rootView, id);
            if (lytScroll == null) {
                break track;
            }

            id = ViewIds.lytSeprateActors;
            LinearLayout lytSeprateActors = ViewBindings.findChildViewById(rootView, id);
            if (lytSeprateActors == null) {
                break track;
            }

            // The id constant is spelled differently from the local name here. The lookup depends
            // only on the id, and the local feeds the lytSeparateOtherPerson field.
            id = ViewIds.lytSeprateOtherPerson;
            LinearLayout lytSeparateOtherPerson = ViewBindings.findChildViewById(rootView, id);
            if (lytSeparateOtherPerson == null) {
                break track;
            }

            id = ViewIds.lytSimilarItems;
            View lytSimilarItems = ViewBindings.findChildViewById(rootView, id);
            if (lytSimilarItems == null) {
                break track;
            }
            // Last of the three wrappers. The constructor receives it in the lytSimilarItems
            // position.
            ShelfListBinding lytSimilarItemsBinding = ShelfListBinding.bind(lytSimilarItems);

            id = ViewIds.pagSlideImage;
            // AndroidX ViewPager, stored as found. Binding sets no adapter or listener on it.
            ViewPager pagSlideImage = ViewBindings.findChildViewById(rootView, id);
            if (pagSlideImage == null) {
                break track;
            }

            id = ViewIds.scrollPersons;
            SnappScrollView scrollPersons = ViewBindings.findChildViewById(rootView, id);
            if (scrollPersons == null) {
                break track;
            }

            id = ViewIds.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break track;
            }

            id = ViewIds.topOfTxtPersonsTitle;
            // Typed as View, so this check only tests presence; any view class under the id
            // passes.
            View topOfTxtPersonsTitle = ViewBindings.findChildViewById(rootView, id);
            if (topOfTxtPersonsTitle == null) {
                break track;
            }

            id = ViewIds.topTheTxtDetailTitle;
            View topTheTxtDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (topTheTxtDetailTitle == null) {
                break track;
            }

            id = ViewIds.txtActionText;
            TextView txtActionText = ViewBindings.findChildViewById(rootView, id);
            if (txtActionText == null) {
                break track;
            }

            id = ViewIds.txtCommentSeprator;
            View txtCommentSeprator = ViewBindings.findChildViewById(rootView, id);
            if (txtCommentSeprator == null) {
                break track;
            }

            id = ViewIds.txtCommentTitle;
            TextView txtCommentTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtCommentTitle == null) {
                break track;
            }

            id = ViewIds.txtContentDescName;
            TextView txtContentDescName = ViewBindings.findChildViewById(rootView, id);
            if (txtContentDescName == null) {
                break track;
            }

            id = ViewIds.txtContentName;
            TextView txtContentName = ViewBindings.findChildViewById(rootView, id);
            if (txtContentName == null) {
                break track;
            }

            id = ViewIds.txtDescSeprator;
            View txtDescSeprator = ViewBindings.findChildViewById(rootView, id);
            if (txtDescSeprator == null) {
                break track;
            }

            id = ViewIds.txtDescription;
            // The cast here requires a TextSwitcher; a plain TextView under this id would fail it.
            TextSwitcher txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break track;
            }

            id = ViewIds.txtDescriptionTitle;
            TextView txtDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtDescriptionTitle == null) {
                break track;
            }

            id = ViewIds.txtDetailTitle;
            TextView txtDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtDetailTitle == null) {
                break track;
            }

            id = ViewIds.txtError;
            TextView txtError = ViewBindings.findChildViewById(rootView, id);
            if (txtError == null) {
                break track;
            }

            id = ViewIds.txtFavorite;
            FontTextView txtFavorite = ViewBindings.findChildViewById(rootView, id);
            if (txtFavorite == null) {
                break track;
            }

            id = ViewIds.txtFilesTitle;
            TextView txtFilesTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtFilesTitle == null) {
                break track;
            }

            id = ViewIds.txtFormatAudio;
            FontTextView txtFormatAudio = ViewBindings.findChildViewById(rootView, id);
            if (txtFormatAudio == null) {
                break track;
            }

            id = ViewIds.txtFormatDigital;
            FontTextView txtFormatDigital = ViewBindings.findChildViewById(rootView, id);
            if (txtFormatDigital == null) {
                break track;
            }

            id = ViewIds.txtFormatPrinted;
            FontTextView txtFormatPrinted = ViewBindings.findChildViewById(rootView, id);
            if (txtFormatPrinted == null) {
                break track;
            }

            id = ViewIds.txtFormatVideo;
            FontTextView txtFormatVideo = ViewBindings.findChildViewById(rootView, id);
            if (txtFormatVideo == null) {
                break track;
            }

            id = ViewIds.txtGift;
            FontTextView txtGift = ViewBindings.findChildViewById(rootView, id);
            if (txtGift == null) {
                break track;
            }

            id = ViewIds.txtMoreComment;
            TextView txtMoreComment = ViewBindings.findChildViewById(rootView, id);
            if (txtMoreComment == null) {
                break track;
            }

            id = ViewIds.txtOtherPersonsTitle;
            TextView txtOtherPersonsTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtOtherPersonsTitle == null) {
                break track;
            }

            id = ViewIds.txtPersonsTitle;
            TextView txtPersonsTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtPersonsTitle == null) {
                break track;
            }

            id = ViewIds.txtShare;
            FontTextView txtShare = ViewBindings.findChildViewById(rootView, id);
            if (txtShare == null) {
                break track;
            }

            id = ViewIds.txtTagsSeparate;
            View txtTagsSeparate = ViewBindings.findChildViewById(rootView, id);
            if (txtTagsSeparate == null) {
                break track;
            }

            id = ViewIds.txtTagsTitle;
            TextView txtTagsTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTagsTitle == null) {
                break track;
            }

            id = ViewIds.txtToc;
            FontTextView txtToc = ViewBindings.findChildViewById(rootView, id);
            if (txtToc == null) {
                break track;
            }

            id = ViewIds.txtTotalRate;
            TextView txtTotalRate = ViewBindings.findChildViewById(rootView, id);
            if (txtTotalRate == null) {
                break track;
            }

            id = ViewIds.vgTags;
            // FlowLayout from an external layouts library, found and cast like the platform views.
            FlowLayout vgTags = ViewBindings.findChildViewById(rootView, id);
            if (vgTags == null) {
                break track;
            }

            id = ViewIds.viewAct;
            View viewAct = ViewBindings.findChildViewById(rootView, id);
            if (viewAct == null) {
                break track;
            }

            id = ViewIds.viewBlinking;
            // Final lookup. Once it passes, every local the constructor needs is non-null.
            View viewBlinking = ViewBindings.findChildViewById(rootView, id);
            if (viewBlinking == null) {
                break track;
            }

            // Reached only when no break fired. The cast of rootView is the one remaining step
            // that can still fail. The three wrappers go in place of their views, and the argument
            // order must match the constructor's parameter list exactly.
            return new ShopContentDetailBinding((LinearLayout) rootView, btnAddOrEditComment,
                    btnBack, btnDefaultAction, btnMenu, btnRefresh, iconFaratar, imgLoading,
                    imgLoadingPlay, inkPageIndicator, linear, linearLayout13, linearLayout14,
                    linearLayout20, lytActionBar, lytActorRow1, lytActorRow2, lytActors,
                    lytCommentInfo, lytCommentScroll, lytConnectionError, lytError, lytFormat,
                    lytMainInfo, lytMainScroll, lytMetaContentRow1, lytMetaContentRow2,
                    lytMoreComment, lytMovieShotScreen, lytPerson, lytPersonItemsBinding,
                    lytPersonRow1, lytPersonRow2, lytPersons, lytProductContents,
                    lytRelatedItemsBinding, lytScroll, lytSeprateActors, lytSeparateOtherPerson,
                    lytSimilarItemsBinding, pagSlideImage, scrollPersons, textView,
                    topOfTxtPersonsTitle, topTheTxtDetailTitle, txtActionText, txtCommentSeprator,
                    txtCommentTitle, txtContentDescName, txtContentName, txtDescSeprator,
                    txtDescription, txtDescriptionTitle, txtDetailTitle, txtError, txtFavorite,
                    txtFilesTitle, txtFormatAudio, txtFormatDigital, txtFormatPrinted,
                    txtFormatVideo, txtGift, txtMoreComment, txtOtherPersonsTitle,
                    txtPersonsTitle, txtShare, txtTagsSeparate, txtTagsTitle, txtToc, txtTotalRate,
                    vgTags, viewAct, viewBlinking);
        }

        // Turns the failed id into its full resource name, in package:type/entry form, for the
        // message. If the id has no resource entry, getResourceName throws
        // Resources.NotFoundException instead of the NullPointerException that follows.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the single failure signal for a layout that lacks a required
        // view. The message carries the resource name, so the missing view can be traced to its id
        // in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
