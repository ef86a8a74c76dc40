/*
 * Holds typed references to the views of the LayoutRes.act_audio_player tree so callers reach them
 * as fields instead of repeated lookups. Either inflate overload builds the tree and hands it to
 * bind, which searches the root's descendants by id, keeps one local per view and passes them all
 * to the private constructor in a fixed order. Views that bind checks must be present, or it
 * throws a NullPointerException naming the first absent id; the @Nullable ones are stored as found
 * and may be null. Every field is final, and the object keeps strong references to each bound view
 * for as long as it is held.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import info.androidhive.fontawesome.FontTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing this layout. The root is
 * typed ConstraintLayout, and bind casts whatever view it receives to that type.
 */
public final class AudioPlayerBinding implements ViewBinding {
    /**
     * The very view handed to bind, not something looked up by id, so after inflate it is the
     * freshly inflated root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SeekBar audioNavigation;

    @NonNull
    public final ShadowAspectRatioImageView bookCover;

    @NonNull
    public final ConstraintLayout btnBackward;

    @NonNull
    public final FontTextView btnCarMode;

    @NonNull
    public final FontTextView btnExit;

    @NonNull
    public final FontTextView btnExitCarMode;

    @NonNull
    public final FontTextView btnFloating;

    @NonNull
    public final ConstraintLayout btnForward;

    /**
     * Nullable because bind looks it up without any check, so it is null whenever the bound tree
     * has no view with ViewIds.btn_notes; test it before use.
     */
    @Nullable
    public final FontTextView btnNotes;

    @NonNull
    public final ConstraintLayout btnPlayPause;

    @NonNull
    public final FontTextView btnRotate;

    @NonNull
    public final ConstraintLayout btnSleepTimer;

    @NonNull
    public final ConstraintLayout btnSpeed;

    @NonNull
    public final ConstraintLayout btnStepBackward;

    @NonNull
    public final ConstraintLayout btnStepForward;

    /**
     * Like fadeTop, this is typed View and stored exactly as found, so it can be null and needs no
     * cast.
     */
    @Nullable
    public final View fadeBottom;

    @Nullable
    public final View fadeTop;

    @NonNull
    public final FontTextView fontSleepTimer;

    @NonNull
    public final FontTextView fontSpeed;

    @NonNull
    public final ImageView imgLoading;

    /**
     * Filled from ViewIds.limitChronometerTextView, an id that does not match the field name, so
     * search for that id when editing the layout.
     */
    @NonNull
    public final TextView limitChronometer;

    /**
     * Optional: a tree without ViewIds.linearLayout23 binds fine and leaves this null.
     */
    @Nullable
    public final LinearLayout linearLayout23;

    @NonNull
    public final LottieAnimationView lottieLoading;

    @Nullable
    public final LinearLayout lytBottomToolbar;

    @Nullable
    public final LinearLayout lytButtonAndSeekBar;

    /**
     * Typed as plain View rather than a layout class. bind does no cast for it, so the view under
     * ViewIds.lytButtons may be of any class; only its absence makes bind fail.
     */
    @NonNull
    public final View lytButtons;

    /**
     * This and lytCarModeTitleBarLand are looked up independently, so the tree may hold one, both
     * or neither and bind still succeeds.
     */
    @Nullable
    public final LinearLayout lytCarModeTitleBar;

    @Nullable
    public final LinearLayout lytCarModeTitleBarLand;

    @NonNull
    public final ConstraintLayout lytChapters;

    @NonNull
    public final LinearLayout lytCover;

    @Nullable
    public final LinearLayout lytCoverAndChapters;

    @NonNull
    public final ConstraintLayout lytNavigationBar;

    @Nullable
    public final LinearLayout lytTitleBar;

    @NonNull
    public final LinearLayout lytWaiting;

    @NonNull
    public final LinearLayout mainView;

    @NonNull
    public final RecyclerView rvChapter;

    /**
     * Optional plain View: stored without a cast, and null when absent.
     */
    @Nullable
    public final View spacer;

    @Nullable
    public final TextView txtAudioIndexer;

    @NonNull
    public final FontTextView txtBackward;

    @NonNull
    public final TextView txtCarModeSpeed;

    @Nullable
    public final TextView txtChapterTitle;

    @NonNull
    public final TextView txtCurrentPosition;

    @NonNull
    public final FontTextView txtForward;

    @NonNull
    public final TextView txtNavDuration;

    @NonNull
    public final FontTextView txtPause;

    @NonNull
    public final FontTextView txtPlay;

    @NonNull
    public final TextView txtSleepTimer;

    @NonNull
    public final TextView txtSpeed;

    @NonNull
    public final FontTextView txtStepBackward;

    @NonNull
    public final FontTextView txtStepForward;

    @Nullable
    public final TextView txtToolbarDuration;

    @NonNull
    public final TextView txtWaiting;

    /**
     * Private, so bind is the only way to create an instance. It only stores its arguments, which
     * must arrive in exactly the order bind passes them: many parameters share a type such as
     * FontTextView or LinearLayout, so a swap would compile and silently bind the wrong view.
     */
    private AudioPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar audioNavigation,
            @NonNull ShadowAspectRatioImageView bookCover, @NonNull ConstraintLayout btnBackward, @NonNull FontTextView btnCarMode,
            @NonNull FontTextView btnExit, @NonNull FontTextView btnExitCarMode, @NonNull FontTextView btnFloating,
            @NonNull ConstraintLayout btnForward, @Nullable FontTextView btnNotes, @NonNull ConstraintLayout btnPlayPause,
            @NonNull FontTextView btnRotate, @NonNull ConstraintLayout btnSleepTimer, @NonNull ConstraintLayout btnSpeed,
            @NonNull ConstraintLayout btnStepBackward, @NonNull ConstraintLayout btnStepForward, @Nullable View fadeBottom,
            @Nullable View fadeTop, @NonNull FontTextView fontSleepTimer, @NonNull FontTextView fontSpeed,
            @NonNull ImageView imgLoading, @NonNull TextView limitChronometer, @Nullable LinearLayout linearLayout23,
            @NonNull LottieAnimationView lottieLoading, @Nullable LinearLayout lytBottomToolbar,
            @Nullable LinearLayout lytButtonAndSeekBar, @NonNull View lytButtons, @Nullable LinearLayout lytCarModeTitleBar,
            @Nullable LinearLayout lytCarModeTitleBarLand, @NonNull ConstraintLayout lytChapters, @NonNull LinearLayout lytCover,
            @Nullable LinearLayout lytCoverAndChapters, @NonNull ConstraintLayout lytNavigationBar,
            @Nullable LinearLayout lytTitleBar, @NonNull LinearLayout lytWaiting, @NonNull LinearLayout mainView,
            @NonNull RecyclerView rvChapter, @Nullable View spacer, @Nullable TextView txtAudioIndexer,
            @NonNull FontTextView txtBackward, @NonNull TextView txtCarModeSpeed, @Nullable TextView txtChapterTitle,
            @NonNull TextView txtCurrentPosition, @NonNull FontTextView txtForward, @NonNull TextView txtNavDuration,
            @NonNull FontTextView txtPause, @NonNull FontTextView txtPlay, @NonNull TextView txtSleepTimer,
            @NonNull TextView txtSpeed, @NonNull FontTextView txtStepBackward, @NonNull FontTextView txtStepForward,
            @Nullable TextView txtToolbarDuration, @NonNull TextView txtWaiting) {
        // Assigned without null checks; the @NonNull marks hold only because bind has already
        // broken out on every required view that came back null.
        this.rootView = rootView;
        this.audioNavigation = audioNavigation;
        this.bookCover = bookCover;
        this.btnBackward = btnBackward;
        this.btnCarMode = btnCarMode;
        this.btnExit = btnExit;
        this.btnExitCarMode = btnExitCarMode;
        this.btnFloating = btnFloating;
        this.btnForward = btnForward;
        this.btnNotes = btnNotes;
        this.btnPlayPause = btnPlayPause;
        this.btnRotate = btnRotate;
        this.btnSleepTimer = btnSleepTimer;
        this.btnSpeed = btnSpeed;
        this.btnStepBackward = btnStepBackward;
        this.btnStepForward = btnStepForward;
        this.fadeBottom = fadeBottom;
        this.fadeTop = fadeTop;
        this.fontSleepTimer = fontSleepTimer;
        this.fontSpeed = fontSpeed;
        this.imgLoading = imgLoading;
        this.limitChronometer = limitChronometer;
        this.linearLayout23 = linearLayout23;
        this.lottieLoading = lottieLoading;
        this.lytBottomToolbar = lytBottomToolbar;
        this.lytButtonAndSeekBar = lytButtonAndSeekBar;
        this.lytButtons = lytButtons;
        this.lytCarModeTitleBar = lytCarModeTitleBar;
        this.lytCarModeTitleBarLand = lytCarModeTitleBarLand;
        this.lytChapters = lytChapters;
        this.lytCover = lytCover;
        this.lytCoverAndChapters = lytCoverAndChapters;
        this.lytNavigationBar = lytNavigationBar;
        this.lytTitleBar = lytTitleBar;
        this.lytWaiting = lytWaiting;
        this.mainView = mainView;
        this.rvChapter = rvChapter;
        this.spacer = spacer;
        this.txtAudioIndexer = txtAudioIndexer;
        this.txtBackward = txtBackward;
        this.txtCarModeSpeed = txtCarModeSpeed;
        this.txtChapterTitle = txtChapterTitle;
        this.txtCurrentPosition = txtCurrentPosition;
        this.txtForward = txtForward;
        this.txtNavDuration = txtNavDuration;
        this.txtPause = txtPause;
        this.txtPlay = txtPlay;
        this.txtSleepTimer = txtSleepTimer;
        this.txtSpeed = txtSpeed;
        this.txtStepBackward = txtStepBackward;
        this.txtStepForward = txtStepForward;
        this.txtToolbarDuration = txtToolbarDuration;
        this.txtWaiting = txtWaiting;
    }

    /**
     * Returns the view bind received, whether or not inflate attached it to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no container supplies layout parameters and the root is left
     * detached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent the
     * addView call below throws a NullPointerException.
     */
    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is given parent so it can build layout parameters for the root, but attach
        // is passed as false so that the inflated root comes back rather than parent, because bind
        // needs the root.
        View root = inflater.inflate(LayoutRes.act_audio_player, parent, false);
        // Attaches by hand before bind runs, so if bind then throws, the view stays added to
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose descendants carry the expected ids; no id is matched against rootView
     * itself.
     */
    @NonNull
    public static AudioPlayerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing; optional views may be null.
        int id;
        missingId: {
            // id is assigned before every required lookup and never before an optional one, so
            // after a break it names exactly the lookup that failed.
            id = ViewIds.audioNavigation;
            // A view found under this id but of another class makes the cast throw
            // ClassCastException, not the missing-id NullPointerException below.
            SeekBar audioNavigation = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (audioNavigation == null) {
                break missingId;
            }

            id = ViewIds.book_cover;
            ShadowAspectRatioImageView bookCover = (ShadowAspectRatioImageView) ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            // Example: if audioNavigation and book_cover exist but btn_backward does not, id is
            // left at ViewIds.btn_backward and every later lookup is skipped, so the exception
            // names btn_backward even if other required views are also absent.
            id = ViewIds.btn_backward;
            ConstraintLayout btnBackward = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnBackward == null) {
                break missingId;
            }

            id = ViewIds.btn_car_mode;
            FontTextView btnCarMode = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCarMode == null) {
                break missingId;
            }

            id = ViewIds.btn_exit;
            FontTextView btnExit = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = ViewIds.btn_exit_car_mode;
            FontTextView btnExitCarMode = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnExitCarMode == null) {
                break missingId;
            }

            id = ViewIds.btn_floating;
            FontTextView btnFloating = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFloating == null) {
                break missingId;
            }

            id = ViewIds.btn_forward;
            ConstraintLayout btnForward = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            // Optional lookup: it neither sets id nor breaks, so a missing btn_notes yields a null
            // field instead of an exception.
            FontTextView btnNotes = (FontTextView) ViewBindings.findChildViewById(rootView, ViewIds.btn_notes);

            id = ViewIds.btn_play_pause;
            ConstraintLayout btnPlayPause = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = ViewIds.btn_rotate;
            FontTextView btnRotate = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnRotate == null) {
                break missingId;
            }

            id = ViewIds.btn_sleep_timer;
            ConstraintLayout btnSleepTimer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnSleepTimer == null) {
                break missingId;
            }

            id = ViewIds.btn_speed;
            ConstraintLayout btnSpeed = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnSpeed == null) {
                break missingId;
            }

            id = ViewIds.btn_step_backward;
            ConstraintLayout btnStepBackward = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnStepBackward == null) {
                break missingId;
            }

            id = ViewIds.btn_step_forward;
            ConstraintLayout btnStepForward = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnStepForward == null) {
                break missingId;
            }

            // Both fade views are taken as found; their fields are typed View, so no cast is
            // needed.
            View fadeBottom = ViewBindings.findChildViewById(rootView, ViewIds.fade_bottom);

            View fadeTop = ViewBindings.findChildViewById(rootView, ViewIds.fade_top);

            id = ViewIds.font_sleep_timer;
            FontTextView fontSleepTimer = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (fontSleepTimer == null) {
                break missingId;
            }

            id = ViewIds.font_speed;
            FontTextView fontSpeed = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (fontSpeed == null) {
                break missingId;
            }

            id = ViewIds.imgLoading;
            ImageView imgLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgLoading == null) {
                break missingId;
            }

            // On absence the error message names limitChronometerTextView, the resource entry, not
            // the field name.
            id = ViewIds.limitChronometerTextView;
            TextView limitChronometer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (limitChronometer == null) {
                break missingId;
            }

            // Casting null to LinearLayout is allowed, so an absent view passes through as null,
            // while a present view of another class still throws ClassCastException.
            LinearLayout linearLayout23 = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.linearLayout23);

            id = ViewIds.lottie_loading;
            LottieAnimationView lottieLoading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieLoading == null) {
                break missingId;
            }

            // Where optional lookups sit among the required ones does not change which missing id
            // gets reported, since they never touch id.
            LinearLayout lytBottomToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.lytBottomToolbar);

            LinearLayout lytButtonAndSeekBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.lytButtonAndSeekBar);

            id = ViewIds.lytButtons;
            // No cast here, so any view class passes; only a null result breaks out.
            View lytButtons = ViewBindings.findChildViewById(rootView, id);
            if (lytButtons == null) {
                break missingId;
            }

            LinearLayout lytCarModeTitleBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.lytCarModeTitleBar);

            LinearLayout lytCarModeTitleBarLand = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.lytCarModeTitleBarLand);

            // Required even though nearby layouts are optional: a tree lacking
            // ViewIds.lyt_chapters is rejected.
            id = ViewIds.lyt_chapters;
            ConstraintLayout lytChapters = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytChapters == null) {
                break missingId;
            }

            id = ViewIds.lytCover;
            LinearLayout lytCover = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytCover == null) {
                break missingId;
            }

            LinearLayout lytCoverAndChapters = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.lytCoverAndChapters);

            id = ViewIds.lytNavigationBar;
            ConstraintLayout lytNavigationBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytNavigationBar == null) {
                break missingId;
            }

            LinearLayout lytTitleBar = (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.lytTitleBar);

            id = ViewIds.lytWaiting;
            LinearLayout lytWaiting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (lytWaiting == null) {
                break missingId;
            }

            id = ViewIds.mainView;
            LinearLayout mainView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            id = ViewIds.rv_chapter;
            RecyclerView rvChapter = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvChapter == null) {
                break missingId;
            }

            // Optional plain View, stored uncast and possibly null.
            View spacer = ViewBindings.findChildViewById(rootView, ViewIds.spacer);

            TextView txtAudioIndexer = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.txtAudioIndexer);

            id = ViewIds.txt_backward;
            FontTextView txtBackward = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtBackward == null) {
                break missingId;
            }

            id = ViewIds.txt_car_mode_speed;
            TextView txtCarModeSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtCarModeSpeed == null) {
                break missingId;
            }

            // Optional like txtAudioIndexer and txtToolbarDuration; each is null when its id is
            // missing from the tree.
            TextView txtChapterTitle = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.txtChapterTitle);

            id = ViewIds.txtCurrentPosition;
            TextView txtCurrentPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtCurrentPosition == null) {
                break missingId;
            }

            id = ViewIds.txt_forward;
            FontTextView txtForward = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtForward == null) {
                break missingId;
            }

            id = ViewIds.txtNavDuration;
            TextView txtNavDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtNavDuration == null) {
                break missingId;
            }

            id = ViewIds.txt_pause;
            FontTextView txtPause = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtPause == null) {
                break missingId;
            }

            id = ViewIds.txt_play;
            FontTextView txtPlay = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtPlay == null) {
                break missingId;
            }

            id = ViewIds.txt_sleep_timer;
            TextView txtSleepTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtSleepTimer == null) {
                break missingId;
            }

            id = ViewIds.txt_speed;
            TextView txtSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtSpeed == null) {
                break missingId;
            }

            id = ViewIds.txt_step_backward;
            FontTextView txtStepBackward = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtStepBackward == null) {
                break missingId;
            }

            id = ViewIds.txt_step_forward;
            FontTextView txtStepForward = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtStepForward == null) {
                break missingId;
            }

            TextView txtToolbarDuration = (TextView) ViewBindings.findChildViewById(rootView, ViewIds.txtToolbarDuration);

            // Last required check; reaching the return means every required local is non-null.
            id = ViewIds.txtWaiting;
            TextView txtWaiting = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtWaiting == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups, so a root that is not a
            // ConstraintLayout fails with ClassCastException only once every required id has been
            // found; if an id is missing, the missing-id exception comes first.
            return new AudioPlayerBinding((ConstraintLayout) rootView, audioNavigation, bookCover, btnBackward,
                    btnCarMode, btnExit, btnExitCarMode, btnFloating, btnForward, btnNotes, btnPlayPause, btnRotate,
                    btnSleepTimer, btnSpeed, btnStepBackward, btnStepForward, fadeBottom, fadeTop, fontSleepTimer,
                    fontSpeed, imgLoading, limitChronometer, linearLayout23, lottieLoading, lytBottomToolbar,
                    lytButtonAndSeekBar, lytButtons, lytCarModeTitleBar, lytCarModeTitleBarLand, lytChapters, lytCover,
                    lytCoverAndChapters, lytNavigationBar, lytTitleBar, lytWaiting, mainView, rvChapter, spacer,
                    txtAudioIndexer, txtBackward, txtCarModeSpeed, txtChapterTitle, txtCurrentPosition, txtForward,
                    txtNavDuration, txtPause, txtPlay, txtSleepTimer, txtSpeed, txtStepBackward, txtStepForward,
                    txtToolbarDuration, txtWaiting);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message, and itself throws Resources.NotFoundException if rootView's resources do not
        // know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here means no binding object ever exists with a required field null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
