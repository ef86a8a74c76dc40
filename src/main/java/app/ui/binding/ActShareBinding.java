/*
 * Gives the share screen's layout typed access to its views, so callers never search the tree
 * themselves. Both inflate methods create the view hierarchy and pass it to bind. bind can also
 * take a root that other code already inflated. bind finds every required child by id in one fixed
 * order and casts each one to its field's widget type. Only when all 51 children are found does it
 * build the instance through the private constructor. The finished object holds only final
 * references, so it points at the same view objects for its whole life and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.AspectRatioRoundedImageView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * Implements ViewBinding so that code written against that interface can call getRoot without
 * knowing this concrete layout. Every other member is specific to the share layout.
 */
public final class ActShareBinding implements ViewBinding {
    /**
     * The top-level view of the layout, reachable only through getRoot. bind casts it to
     * RelativeLayout only after every child lookup has succeeded. A root of another class
     * therefore fails with a ClassCastException, but only once all children are known to exist.
     */
    private final RelativeLayout root;

    /**
     * This is the first id that bind checks. If the root is not a ViewGroup or has no matching
     * descendant, findChildViewById returns null here, and the exception names this view.
     */
    public final SeekBar audioNavigation;

    /**
     * Checked second. It is reached only when audioNavigation was found, so its absence is
     * reported only when the first view exists.
     */
    public final ImageView btnBack;

    /**
     * btnIndicator0 through btnIndicator3 are typed as TextView, so bind's cast accepts a TextView
     * or any subclass at these ids. Any other view class at these ids fails the cast with a
     * ClassCastException.
     */
    public final TextView btnIndicator0;

    public final TextView btnIndicator1;

    public final TextView btnIndicator2;

    public final TextView btnIndicator3;

    /**
     * Bound as a LinearLayout, not as a button class. The layout must keep a LinearLayout, or a
     * subclass of it, at this id, or bind fails on the cast.
     */
    public final LinearLayout btnNext;

    /**
     * btnPauseRecording and btnStartRecording are both ImageViews and both must be present at bind
     * time. Neither is optional, whatever state the screen later shows.
     */
    public final ImageView btnPauseRecording;

    public final LinearLayout btnPickFromFiles;

    /**
     * ImageView field. A change to its widget class in the layout must be matched here and in the
     * cast in bind.
     */
    public final ImageView btnPlayAudio;

    public final LinearLayout btnPrevious;

    /**
     * Required like every other field. bind has no optional views, so removing this id from the
     * layout makes every bind call throw.
     */
    public final ImageView btnRevenue;

    public final LinearLayout btnShowRecordOptions;

    public final ImageView btnStartRecording;

    public final LinearLayout btnTakePhotoFromCamera;

    public final LinearLayout btnTakeVideoFromCamera;

    /**
     * The three CheckBox fields accept any CheckBox subclass through bind's cast. A different
     * CompoundButton at the same id would be rejected.
     */
    public final CheckBox chkConfirmAgreement;

    public final CheckBox chkSendIntro;

    public final CheckBox chkSendMultimedia;

    /**
     * Typed as EditText, so the layout must put an editable text widget at this id rather than a
     * plain TextView.
     */
    public final EditText edtCaption;

    public final ImageView imgCamera;

    public final ImageView imgDeleteFile;

    public final ImageView imgGallery;

    public final ImageView imgPlay;

    /**
     * Declared with the custom AspectRatioRoundedImageView class. bind casts to exactly that
     * class, so a plain ImageView at this id fails the cast.
     */
    public final AspectRatioRoundedImageView imgPreview;

    /**
     * lytActionBar and viewActionBarIndicator are looked up separately. Each must be a descendant
     * of the root, and their nesting inside each other is not checked.
     */
    public final LinearLayout lytActionBar;

    public final LinearLayout lytAudio;

    /**
     * The only child typed as RelativeLayout. The root also has that type, but the two are
     * distinct views found in different ways.
     */
    public final RelativeLayout lytImagePreview;

    public final LinearLayout lytPlay;

    /**
     * page0 through page4 are five LinearLayouts that must all exist in the inflated tree. A page
     * hidden with GONE is still found by id, but a page removed from the layout breaks bind.
     */
    public final LinearLayout page0;

    public final LinearLayout page1;

    public final LinearLayout page2;

    public final LinearLayout page3;

    public final LinearLayout page4;

    /**
     * Filled from the id ViewIds.scroll, not from an id named after this field, so renaming one
     * side does not rename the other.
     */
    public final ScrollView scrollView;

    /**
     * The TextView paired in naming with chkConfirmAgreement. bind looks up the two independently
     * and does not check how they relate.
     */
    public final TextView txtConfirmAgreement;

    public final TextView txtHelp0;

    public final TextView txtHelp1;

    public final TextView txtHelpTitle;

    public final TextView txtHint;

    public final TextView txtIntro;

    public final TextView txtIntroTitle;

    public final TextView txtMultimedia;

    public final TextView txtMultimediaTitle;

    public final TextView txtNext;

    /**
     * txtRecordingTime and txtTime are separate TextViews with separate ids. bind requires both.
     */
    public final TextView txtRecordingTime;

    public final TextView txtShare;

    public final TextView txtShareTitle;

    public final TextView txtTime;

    public final TextView txtTitle;

    /**
     * Typed as plain View, so bind does no cast for it and any view class at its id is accepted.
     * The id constant is named viewActionBarIndecator, which differs from this field's name.
     */
    public final View viewActionBarIndicator;

    /**
     * Private, so instances come only from bind, which passes a non-null value for every
     * parameter. Many neighbouring parameters share a type, such as the runs of TextView and
     * LinearLayout. A swapped argument in bind would still compile and would silently bind the
     * wrong view, so this order must match the argument list in bind exactly.
     */
    private ActShareBinding(
            RelativeLayout root,
            SeekBar audioNavigation,
            ImageView btnBack,
            TextView btnIndicator0,
            TextView btnIndicator1,
            TextView btnIndicator2,
            TextView btnIndicator3,
            LinearLayout btnNext,
            ImageView btnPauseRecording,
            LinearLayout btnPickFromFiles,
            ImageView btnPlayAudio,
            LinearLayout btnPrevious,
            ImageView btnRevenue,
            LinearLayout btnShowRecordOptions,
            ImageView btnStartRecording,
            LinearLayout btnTakePhotoFromCamera,
            LinearLayout btnTakeVideoFromCamera,
            CheckBox chkConfirmAgreement,
            CheckBox chkSendIntro,
            CheckBox chkSendMultimedia,
            EditText edtCaption,
            ImageView imgCamera,
            ImageView imgDeleteFile,
            ImageView imgGallery,
            ImageView imgPlay,
            AspectRatioRoundedImageView imgPreview,
            LinearLayout lytActionBar,
            LinearLayout lytAudio,
            RelativeLayout lytImagePreview,
            LinearLayout lytPlay,
            LinearLayout page0,
            LinearLayout page1,
            LinearLayout page2,
            LinearLayout page3,
            LinearLayout page4,
            ScrollView scrollView,
            TextView txtConfirmAgreement,
            TextView txtHelp0,
            TextView txtHelp1,
            TextView txtHelpTitle,
            TextView txtHint,
            TextView txtIntro,
            TextView txtIntroTitle,
            TextView txtMultimedia,
            TextView txtMultimediaTitle,
            TextView txtNext,
            TextView txtRecordingTime,
            TextView txtShare,
            TextView txtShareTitle,
            TextView txtTime,
            TextView txtTitle,
            View viewActionBarIndicator) {
        // Assignment copies references only. The views are not configured, measured or given
        // listeners here.
        this.root = root;
        this.audioNavigation = audioNavigation;
        this.btnBack = btnBack;
        this.btnIndicator0 = btnIndicator0;
        this.btnIndicator1 = btnIndicator1;
        this.btnIndicator2 = btnIndicator2;
        this.btnIndicator3 = btnIndicator3;
        this.btnNext = btnNext;
        this.btnPauseRecording = btnPauseRecording;
        this.btnPickFromFiles = btnPickFromFiles;
        this.btnPlayAudio = btnPlayAudio;
        this.btnPrevious = btnPrevious;
        this.btnRevenue = btnRevenue;
        this.btnShowRecordOptions = btnShowRecordOptions;
        this.btnStartRecording = btnStartRecording;
        this.btnTakePhotoFromCamera = btnTakePhotoFromCamera;
        this.btnTakeVideoFromCamera = btnTakeVideoFromCamera;
        this.chkConfirmAgreement = chkConfirmAgreement;
        this.chkSendIntro = chkSendIntro;
        this.chkSendMultimedia = chkSendMultimedia;
        this.edtCaption = edtCaption;
        this.imgCamera = imgCamera;
        this.imgDeleteFile = imgDeleteFile;
        this.imgGallery = imgGallery;
        this.imgPlay = imgPlay;
        this.imgPreview = imgPreview;
        this.lytActionBar = lytActionBar;
        this.lytAudio = lytAudio;
        this.lytImagePreview = lytImagePreview;
        this.lytPlay = lytPlay;
        this.page0 = page0;
        this.page1 = page1;
        this.page2 = page2;
        this.page3 = page3;
        this.page4 = page4;
        this.scrollView = scrollView;
        this.txtConfirmAgreement = txtConfirmAgreement;
        this.txtHelp0 = txtHelp0;
        this.txtHelp1 = txtHelp1;
        this.txtHelpTitle = txtHelpTitle;
        this.txtHint = txtHint;
        this.txtIntro = txtIntro;
        this.txtIntroTitle = txtIntroTitle;
        this.txtMultimedia = txtMultimedia;
        this.txtMultimediaTitle = txtMultimediaTitle;
        this.txtNext = txtNext;
        this.txtRecordingTime = txtRecordingTime;
        this.txtShare = txtShare;
        this.txtShareTitle = txtShareTitle;
        this.txtTime = txtTime;
        this.txtTitle = txtTitle;
        this.viewActionBarIndicator = viewActionBarIndicator;
    }

    /**
     * Narrows the interface's View return type to RelativeLayout. bind already made the cast, so
     * callers need no cast of their own.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating without a parent. With a null parent the inflater creates no
     * LayoutParams from the root's layout attributes, and the view is not attached anywhere.
     */
    public static ActShareBinding inflate(LayoutInflater inflater) {
        // A null parent together with false is the only pairing that avoids calling addView on
        // null.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. If attachToParent is true and parent
     * is null, parent.addView throws a NullPointerException.
     */
    public static ActShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // parent is passed so the inflater can build LayoutParams of the parent's type, but attach
        // is always false. When attach is true, LayoutInflater returns the parent instead of the
        // new view. Attaching separately keeps bind working on the layout's own root.
        View root = inflater.inflate(LayoutRes.act_share, parent, false);
        if (attachToParent) {
            // Attachment happens before bind. If a required child is missing, the new root is
            // already inside parent when the exception propagates.
            parent.addView(root);
        }
        // The result wraps the same root that was added to parent, if any. bind does no further
        // inflation.
        return bind(root);
    }

    /**
     * Accepts a root inflated by other code, provided its tree has every id below with the
     * expected widget classes. findChildViewById searches the root's descendants, not the root
     * itself, which is why the root is cast rather than looked up.
     */
    public static ActShareBinding bind(View root) {
        // id always holds the id of the latest lookup. When a check fails, control leaves all the
        // nested blocks and reaches the throw with exactly the id that was missing. The lookup
        // order therefore decides which view is reported when several are absent.
        int id;
        id = ViewIds.audioNavigation;
        // The cast runs before the null check. A view of the wrong class at this id throws
        // ClassCastException at once instead of the missing-view exception, while a null passes
        // the cast unchanged.
        SeekBar audioNavigation = (SeekBar) ViewBindings.findChildViewById(root, id);
        // Each lookup is nested inside the previous one's success branch. The chain stops at the
        // first failure, and no later id is searched.
        if (audioNavigation != null) {
            // Worked case: if audioNavigation exists but btnBack does not, id equals
            // ViewIds.btnBack when the next check fails, and the message names btnBack.
            id = ViewIds.btnBack;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack != null) {
                // The four indicators are checked in ascending order. If only btnIndicator2 is
                // absent, btnIndicator0 and btnIndicator1 are found and the exception names
                // btnIndicator2.
                id = ViewIds.btnIndicator0;
                TextView btnIndicator0 = (TextView) ViewBindings.findChildViewById(root, id);
                if (btnIndicator0 != null) {
                    id = ViewIds.btnIndicator1;
                    TextView btnIndicator1 = (TextView) ViewBindings.findChildViewById(root, id);
                    if (btnIndicator1 != null) {
                        id = ViewIds.btnIndicator2;
                        TextView btnIndicator2 = (TextView) ViewBindings.findChildViewById(root, id);
                        if (btnIndicator2 != null) {
                            id = ViewIds.btnIndicator3;
                            TextView btnIndicator3 = (TextView) ViewBindings.findChildViewById(root, id);
                            if (btnIndicator3 != null) {
                                id = ViewIds.btnNext;
                                // The cast requires a LinearLayout or a subclass. A Button at this
                                // id would throw ClassCastException, not the missing-view
                                // exception.
                                LinearLayout btnNext = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                if (btnNext != null) {
                                    id = ViewIds.btnPauseRecording;
                                    // btnPauseRecording is checked before btnStartRecording, so
                                    // when both are missing the pause control is the one reported.
                                    ImageView btnPauseRecording = (ImageView) ViewBindings.findChildViewById(root, id);
                                    if (btnPauseRecording != null) {
                                        id = ViewIds.btnPickFromFiles;
                                        LinearLayout btnPickFromFiles = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                        if (btnPickFromFiles != null) {
                                            id = ViewIds.btnPlayAudio;
                                            ImageView btnPlayAudio = (ImageView) ViewBindings.findChildViewById(root, id);
                                            if (btnPlayAudio != null) {
                                                id = ViewIds.btnPrevious;
                                                LinearLayout btnPrevious = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                if (btnPrevious != null) {
                                                    id = ViewIds.btnRevenue;
                                                    // Reached only after ten earlier views were found. A
                                                    // failure here shows the layout matches up to this
                                                    // point in the order.
                                                    ImageView btnRevenue = (ImageView) ViewBindings.findChildViewById(root, id);
                                                    if (btnRevenue != null) {
                                                        id = ViewIds.btnShowRecordOptions;
                                                        LinearLayout btnShowRecordOptions = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                        if (btnShowRecordOptions != null) {
                                                            id = ViewIds.btnStartRecording;
                                                            ImageView btnStartRecording = (ImageView) ViewBindings.findChildViewById(root, id);
                                                            if (btnStartRecording != null) {
                                                                id = ViewIds.btnTakePhotoFromCamera;
                                                                // btnTakePhotoFromCamera and btnTakeVideoFromCamera
                                                                // are adjacent in both the lookup order and the
                                                                // constructor. Both are LinearLayouts, so this pair
                                                                // is one of the places where swapped arguments would
                                                                // go unnoticed by the compiler.
                                                                LinearLayout btnTakePhotoFromCamera = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                if (btnTakePhotoFromCamera != null) {
                                                                    id = ViewIds.btnTakeVideoFromCamera;
                                                                    LinearLayout btnTakeVideoFromCamera = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                    if (btnTakeVideoFromCamera != null) {
                                                                        id = ViewIds.chkConfirmAgreement;
                                                                        // The first of three CheckBox lookups. Any CheckBox
                                                                        // subclass passes the cast.
                                                                        CheckBox chkConfirmAgreement = (CheckBox) ViewBindings.findChildViewById(root, id);
                                                                        if (chkConfirmAgreement != null) {
                                                                            id = ViewIds.chkSendIntro;
                                                                            CheckBox chkSendIntro = (CheckBox) ViewBindings.findChildViewById(root, id);
                                                                            if (chkSendIntro != null) {
                                                                                id = ViewIds.chkSendMultimedia;
                                                                                CheckBox chkSendMultimedia = (CheckBox) ViewBindings.findChildViewById(root, id);
                                                                                if (chkSendMultimedia != null) {
                                                                                    id = ViewIds.edtCaption;
                                                                                    // An EditText lookup. A TextView at this id passes
                                                                                    // the null check but fails the cast, because
                                                                                    // EditText is the subclass and not the other way
                                                                                    // round.
                                                                                    EditText edtCaption = (EditText) ViewBindings.findChildViewById(root, id);
                                                                                    if (edtCaption != null) {
                                                                                        id = ViewIds.imgCamera;
                                                                                        ImageView imgCamera = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                        if (imgCamera != null) {
                                                                                            id = ViewIds.imgDeleteFile;
                                                                                            ImageView imgDeleteFile = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                            if (imgDeleteFile != null) {
                                                                                                id = ViewIds.imgGallery;
                                                                                                ImageView imgGallery = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                                if (imgGallery != null) {
                                                                                                    id = ViewIds.imgPlay;
                                                                                                    ImageView imgPlay = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                                                    if (imgPlay != null) {
                                                                                                        id = ViewIds.imgPreview;
                                                                                                        // The cast names the custom class directly, so this
                                                                                                        // lookup fails if the layout declares a different
                                                                                                        // image view class at imgPreview.
                                                                                                        AspectRatioRoundedImageView imgPreview = (AspectRatioRoundedImageView) ViewBindings.findChildViewById(root, id);
                                                                                                        if (imgPreview != null) {
                                                                                                            id = ViewIds.lytActionBar;
                                                                                                            LinearLayout lytActionBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                            if (lytActionBar != null) {
                                                                                                                id = ViewIds.lytAudio;
                                                                                                                LinearLayout lytAudio = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                if (lytAudio != null) {
                                                                                                                    id = ViewIds.lytImagePreview;
                                                                                                                    // lytImagePreview is cast to RelativeLayout and
                                                                                                                    // imgPreview to its custom class. bind does not
                                                                                                                    // check that one contains the other.
                                                                                                                    RelativeLayout lytImagePreview = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                    if (lytImagePreview != null) {
                                                                                                                        id = ViewIds.lytPlay;
                                                                                                                        LinearLayout lytPlay = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                        if (lytPlay != null) {
                                                                                                                            // All five pages are looked up regardless of
                                                                                                                            // visibility. A page set to GONE in the layout is
                                                                                                                            // still found, so only removing it from the tree
                                                                                                                            // makes bind fail here.
                                                                                                                            id = ViewIds.page0;
                                                                                                                            LinearLayout page0 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                            if (page0 != null) {
                                                                                                                                id = ViewIds.page1;
                                                                                                                                LinearLayout page1 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                                if (page1 != null) {
                                                                                                                                    id = ViewIds.page2;
                                                                                                                                    LinearLayout page2 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                                    if (page2 != null) {
                                                                                                                                        id = ViewIds.page3;
                                                                                                                                        LinearLayout page3 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                                        if (page3 != null) {
                                                                                                                                            id = ViewIds.page4;
                                                                                                                                            LinearLayout page4 = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                                                                                                            if (page4 != null) {
                                                                                                                                                // The only lookup in this file whose id constant,
                                                                                                                                                // scroll, does not share its field's name. A message
                                                                                                                                                // for a missing scroll view names this resource.
                                                                                                                                                id = ViewIds.scroll;
                                                                                                                                                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                if (scrollView != null) {
                                                                                                                                                    id = ViewIds.txtConfirmAgreement;
                                                                                                                                                    TextView txtConfirmAgreement = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                    if (txtConfirmAgreement != null) {
                                                                                                                                                        id = ViewIds.txtHelp0;
                                                                                                                                                        // txtHelp0 and txtHelp1 come before txtHelpTitle in
                                                                                                                                                        // the lookup order, so a layout missing all three
                                                                                                                                                        // reports txtHelp0.
                                                                                                                                                        TextView txtHelp0 = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                        if (txtHelp0 != null) {
                                                                                                                                                            id = ViewIds.txtHelp1;
                                                                                                                                                            TextView txtHelp1 = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                            if (txtHelp1 != null) {
                                                                                                                                                                id = ViewIds.txtHelpTitle;
                                                                                                                                                                TextView txtHelpTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                if (txtHelpTitle != null) {
                                                                                                                                                                    id = ViewIds.txtHint;
                                                                                                                                                                    TextView txtHint = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                    if (txtHint != null) {
                                                                                                                                                                        id = ViewIds.txtIntro;
                                                                                                                                                                        TextView txtIntro = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                        if (txtIntro != null) {
                                                                                                                                                                            id = ViewIds.txtIntroTitle;
                                                                                                                                                                            TextView txtIntroTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                            if (txtIntroTitle != null) {
                                                                                                                                                                                id = ViewIds.txtMultimedia;
                                                                                                                                                                                // txtMultimedia is checked before
                                                                                                                                                                                // txtMultimediaTitle, following the alphabetical
                                                                                                                                                                                // order the rest of the chain keeps. When several
                                                                                                                                                                                // views are missing, the one reported is the
                                                                                                                                                                                // alphabetically earliest.
                                                                                                                                                                                TextView txtMultimedia = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                if (txtMultimedia != null) {
                                                                                                                                                                                    id = ViewIds.txtMultimediaTitle;
                                                                                                                                                                                    TextView txtMultimediaTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                    if (txtMultimediaTitle != null) {
                                                                                                                                                                                        id = ViewIds.txtNext;
                                                                                                                                                                                        TextView txtNext = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                        if (txtNext != null) {
                                                                                                                                                                                            id = ViewIds.txtRecordingTime;
                                                                                                                                                                                            // Like every other lookup, this one needs the view
                                                                                                                                                                                            // present in the inflated tree, not visible on
                                                                                                                                                                                            // screen.
                                                                                                                                                                                            TextView txtRecordingTime = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                            if (txtRecordingTime != null) {
                                                                                                                                                                                                id = ViewIds.txtShare;
                                                                                                                                                                                                TextView txtShare = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                                if (txtShare != null) {
                                                                                                                                                                                                    id = ViewIds.txtShareTitle;
                                                                                                                                                                                                    TextView txtShareTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                                    if (txtShareTitle != null) {
                                                                                                                                                                                                        id = ViewIds.txtTime;
                                                                                                                                                                                                        TextView txtTime = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                                        if (txtTime != null) {
                                                                                                                                                                                                            id = ViewIds.txtTitle;
                                                                                                                                                                                                            // This is the second-to-last check. A failure here
                                                                                                                                                                                                            // means every earlier view, including all five
                                                                                                                                                                                                            // pages, was found.
                                                                                                                                                                                                            TextView txtTitle = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                                            if (txtTitle != null) {
                                                                                                                                                                                                                // The id constant is spelled viewActionBarIndecator,
                                                                                                                                                                                                                // and it is the name the error message reports if
                                                                                                                                                                                                                // this view is absent.
                                                                                                                                                                                                                id = ViewIds.viewActionBarIndecator;
                                                                                                                                                                                                                // No cast is made because the field is a plain View,
                                                                                                                                                                                                                // so this final lookup can fail only by returning
                                                                                                                                                                                                                // null.
                                                                                                                                                                                                                View viewActionBarIndicator = ViewBindings.findChildViewById(root, id);
                                                                                                                                                                                                                if (viewActionBarIndicator != null) {
                                                                                                                                                                                                                    // Reached only when all 51 lookups returned
                                                                                                                                                                                                                    // non-null. The root's cast to RelativeLayout
                                                                                                                                                                                                                    // happens here, so it can throw ClassCastException
                                                                                                                                                                                                                    // only after every child has been confirmed.
                                                                                                                                                                                                                    return new ActShareBinding(
                                                                                                                                                                                                                    (RelativeLayout) root,
                                                                                                                                                                                                                    audioNavigation,
                                                                                                                                                                                                                    btnBack,
                                                                                                                                                                                                                    btnIndicator0,
                                                                                                                                                                                                                    btnIndicator1,
                                                                                                                                                                                                                    btnIndicator2,
                                                                                                                                                                                                                    btnIndicator3,
                                                                                                                                                                                                                    btnNext,
                                                                                                                                                                                                                    btnPauseRecording,
                                                                                                                                                                                                                    btnPickFromFiles,
                                                                                                                                                                                                                    btnPlayAudio,
                                                                                                                                                                                                                    btnPrevious,
                                                                                                                                                                                                                    btnRevenue,
                                                                                                                                                                                                                    btnShowRecordOptions,
                                                                                                                                                                                                                    btnStartRecording,
                                                                                                                                                                                                                    btnTakePhotoFromCamera,
                                                                                                                                                                                                                    btnTakeVideoFromCamera,
                                                                                                                                                                                                                    chkConfirmAgreement,
                                                                                                                                                                                                                    chkSendIntro,
                                                                                                                                                                                                                    chkSendMultimedia,
                                                                                                                                                                                                                    edtCaption,
                                                                                                                                                                                                                    imgCamera,
                                                                                                                                                                                                                    imgDeleteFile,
                                                                                                                                                                                                                    imgGallery,
                                                                                                                                                                                                                    imgPlay,
                                                                                                                                                                                                                    imgPreview,
                                                                                                                                                                                                                    lytActionBar,
                                                                                                                                                                                                                    lytAudio,
                                                                                                                                                                                                                    lytImagePreview,
                                                                                                                                                                                                                    lytPlay,
                                                                                                                                                                                                                    page0,
                                                                                                                                                                                                                    page1,
                                                                                                                                                                                                                    page2,
                                                                                                                                                                                                                    page3,
                                                                                                                                                                                                                    page4,
                                                                                                                                                                                                                    scrollView,
                                                                                                                                                                                                                    txtConfirmAgreement,
                                                                                                                                                                                                                    txtHelp0,
                                                                                                                                                                                                                    txtHelp1,
                                                                                                                                                                                                                    txtHelpTitle,
                                                                                                                                                                                                                    txtHint,
                                                                                                                                                                                                                    txtIntro,
                                                                                                                                                                                                                    txtIntroTitle,
                                                                                                                                                                                                                    txtMultimedia,
                                                                                                                                                                                                                    txtMultimediaTitle,
                                                                                                                                                                                                                    txtNext,
                                                                                                                                                                                                                    txtRecordingTime,
                                                                                                                                                                                                                    txtShare,
                                                                                                                                                                                                                    txtShareTitle,
                                                                                                                                                                                                                    txtTime,
                                                                                                                                                                                                                    txtTitle,
                                                                                                                                                                                                                    viewActionBarIndicator);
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
        // Reached by falling out of whichever check failed first. getResourceName turns id into a
        // package:type/entry string for the message. The exception class is NullPointerException
        // even though the cause is a layout mismatch. If id has no resource entry, getResourceName
        // throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
