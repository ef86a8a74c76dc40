/*
 * Runs the full-screen reader for one book product, either as a scrolling page document or as an
 * audio book that follows a MediaPlayerService. For text, loadBook opens the first chapter with
 * BookOpenTask, then refreshReader and setupBookView build the page list and seek bar. For audio,
 * onCreate starts and binds the service, and its player and BookSource drive syncBookFromService,
 * loadPageTiming and restorePosition. One scroll position, page * SEP + offset, is shared by the
 * page seek bar, scrollToPosition, seekToPage and syncPageFromScroll. Control bars, the volume and
 * brightness panels, and the skim or lend limits are handled by delayed runnables posted on views
 * and by a countdown timer.
 */
package com.taldedor.player.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager.widget.ViewPager;

import adapters.PageAdapter;
import adapters.StaticPagerAdapter;
import app.book.BookSource;
import app.book.MuPdfPage;
import app.book.PageContents;
import app.book.TextLine;
import app.dialog.BookshotDialog;
import app.dialog.MessageDialog;
import app.book.loader.BookOpenTask;
import app.book.loader.PageLoader;
import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;
import app.sync.GitRepoCache;

import com.taldedor.book.ReaderPageView;
import com.taldedor.book.TocEntry;
import com.taldedor.player.MediaPlayerService;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.GitContent;
import com.taldedor.player.data_access.structure.GitProduct;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.CountdownTimer;
import com.taldedor.player.utils.FileUtils;
import com.taldedor.player.utils.PermissionUtils;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.ui.CustomSeekBar;
import com.taldedor.player.utils.ui.VerticalTextView;
import com.taldedor.player.widget.AudioFloating;
import com.taldedor.player.widget.PageLayout;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The service calls back through PlaybackListener: onPlayerReady hands over the player,
 * onSkimProgress and onPlayingChanged report skim or lend limits, and onPlaybackStopped closes the
 * reader.
 */
public class ReadActivity extends AvaaActivity implements MediaPlayerService.PlaybackListener {
    public ImageView loadingImage;
    /**
     * Static, so it outlives this activity instance: it holds the id of the product whose timing
     * tables are in pageStartTimes, and syncBookFromService reuses those tables when the same
     * product comes back.
     */
    private static long productId;
    /**
     * Indexed by page, each entry is the audio time in milliseconds at which that page's last
     * sentence ends, filled in by loadPageTiming; page p therefore spans from entry p-1 (or 0) up
     * to entry p.
     */
    private static long[] pageStartTimes;
    /**
     * Row p holds one value per sentence on page p, namely the offset of the following sentence,
     * so entry i is where sentence i ends; the last entry equals pageStartTimes[p].
     */
    private static long[][] sentenceStartTimes;
    private LinearLayout actionsBar, navigationBar;
    private ViewPager actionPager;
    private ImageView bookmarkButton, autoScrollButton, searchButton, shareButton, fullScreenButton, configButton,
            playPauseButton,
            backwardButton, forwardButton, fastBackwardButton, fastForwardButton,
            nightModeButton;
    private RecyclerView pagesList;
    private LinearLayoutManager layoutManager;
    private PageAdapter pagesAdapter;
    /**
     * Refreshed in refreshReader and used as the page size when a page view is not laid out yet.
     */
    private int screenWidth, screenHeight;
    /**
     * Orientation requested before full screen was turned on, restored when it is turned off.
     */
    private int savedOrientation;
    private LinearLayout titleBar;
    private TextView pageIndexer, productTitle, speedText;
    private CustomSeekBar pageSeekBar;
    private OverScroller scroller;
    private RecyclerView.OnScrollListener scrollListener;
    private LinearSmoothScroller smoothScroller;
    private SeekBar.OnSeekBarChangeListener pageSeekListener;
    private RelativeLayout gotoPanel;
    private EditText pageNumberInput;
    private TextView pageCountText;
    private ImageView goButton;
    private PagerSnapHelper snapHelper;
    Animation hideAnimation, showAnimation;
    PreferenceStore appSettings;
    private int contentId;
    AudioManager audioManager;
    ImageView floatingButton;
    ImageView volumeButton;
    LinearLayout volumePanel;
    CustomSeekBar volumeSeekBar;
    TextView volumeText;
    int maxVolume;
    ImageView brightnessButton;
    ImageView brightnessIcon;
    LinearLayout brightnessPanel;
    CustomSeekBar brightnessSeekBar;
    TextView brightnessText;
    View searchPanel;
    TextView searchText;
    ImageView searchDownButton, searchUpButton;
    RelativeLayout skimLayout;
    LinearLayout lendLayout;
    VerticalTextView lendChronometerText;
    TextView skimChronometerText;
    TextView skimPageCountText;
    /**
     * Fraction of the book read, computed in onPause as first visible item divided by page count.
     */
    double readProgress = 0;
    /**
     * volumeLevel remembers the level before muting, for toggleVolumePanel; savedBrightness
     * remembers the system brightness percent for toggleBrightnessPanel.
     */
    int volumeLevel = 0, savedBrightness = 0;

    private boolean isEpub = false;
    private boolean paused = true;

    private boolean rtl = false;
    public boolean autoScroll = false;
    /**
     * pageIndex and sentenceIndex give the audio playback position, with -1 meaning no sentence;
     * currentPage and pageOffset give the scroll position, the offset counted in SEP units within
     * the page.
     */
    private int pageIndex = 0, sentenceIndex = -1, currentPage = -1, pageOffset = 0;
    /**
     * seeking is true only while the user drags the page seek bar.
     */
    private boolean playing = false, seeking = false;
    /**
     * controlsVisible mirrors the state of the control bars; hideControls and showControls return
     * early when it already has the wanted value.
     */
    private boolean fullScreen = false, controlsVisible = false, audioMode = false;

    private GitProduct product;
    private BookSource book;
    private PageLoader bookNavigator;
    private SimpleExoPlayer player;
    private MediaPlayerService playerService;
    private boolean serviceBound = false;
    /**
     * Pages still allowed in skim mode while no service is bound; with a service the value lives
     * in the service instead.
     */
    private int pageLimit;
    private CountdownTimer skimTimer;
    /**
     * Milliseconds left on the skim or lend timer, updated on each tick.
     */
    private long skimDuration;
    /**
     * resumeTime is set in onResume; onPause adds the time since then to elapsedTime, which
     * onDestroy reports to the cache.
     */
    private long resumeTime, elapsedTime;

    /**
     * Static accessors let the listener and runnable classes in this package reach private state.
     */
    static long[] getPageStartTimes() {
        return pageStartTimes;
    }

    static long[][] getSentenceStartTimes() {
        return sentenceStartTimes;
    }

    static BookSource getBook(ReadActivity activity) {
        return activity.book;
    }

    static PageLoader getBookNavigator(ReadActivity activity) {
        return activity.bookNavigator;
    }

    static SimpleExoPlayer getPlayer(ReadActivity activity) {
        return activity.player;
    }

    static OverScroller getScroller(ReadActivity activity) {
        return activity.scroller;
    }

    static RecyclerView getPagesList(ReadActivity activity) {
        return activity.pagesList;
    }

    static PageAdapter getPagesAdapter(ReadActivity activity) {
        return activity.pagesAdapter;
    }

    static CustomSeekBar getPageSeekBar(ReadActivity activity) {
        return activity.pageSeekBar;
    }

    static ImageView getBackwardButton(ReadActivity activity) {
        return activity.backwardButton;
    }

    static ImageView getForwardButton(ReadActivity activity) {
        return activity.forwardButton;
    }

    static ImageView getFastBackwardButton(ReadActivity activity) {
        return activity.fastBackwardButton;
    }

    static ImageView getFastForwardButton(ReadActivity activity) {
        return activity.fastForwardButton;
    }

    static int getPageIndex(ReadActivity activity) {
        return activity.pageIndex;
    }

    static void setPageIndex(ReadActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    static int getSentenceIndex(ReadActivity activity) {
        return activity.sentenceIndex;
    }

    static void setSentenceIndex(ReadActivity activity, int sentenceIndex) {
        activity.sentenceIndex = sentenceIndex;
    }

    static int getCurrentPage(ReadActivity activity) {
        return activity.currentPage;
    }

    static void setCurrentPage(ReadActivity activity, int currentPage) {
        activity.currentPage = currentPage;
    }

    static int getPageOffset(ReadActivity activity) {
        return activity.pageOffset;
    }

    static boolean isPlaying(ReadActivity activity) {
        return activity.playing;
    }

    static boolean isSeeking(ReadActivity activity) {
        return activity.seeking;
    }

    static boolean isAudioMode(ReadActivity activity) {
        return activity.audioMode;
    }

    static void seekToPageFor(ReadActivity activity, float page, int viewPos, ScrollMode scrollMode) {
        activity.seekToPage(page, viewPos, scrollMode);
    }

    static void syncPageFromScrollFor(ReadActivity activity) {
        activity.syncPageFromScroll();
    }

    /**
     * Posted 300 ms after the go-to panel appears, so the field is on screen before its text is
     * selected and the keyboard opened.
     */
    private final Runnable selectAllRunnable = new Runnable() {
        @Override
        public void run() {
            pageNumberInput.selectAll();
            pageNumberInput.requestFocus();
            PlayerApp.showKeyboard(ReadActivity.this);
        }
    };
    /**
     * Skipped while search results exist, so the search panel and its buttons stay on screen.
     */
    Runnable hideControlsRunnable = () -> {
        if (!isDestroyed() && SearchActivity.getResults().size() == 0)
            hideControls(true);
    };
    Runnable hideVolumeRunnable = () -> hideVolumePanel(true);
    Runnable hideBrightnessRunnable = () -> hideBrightnessPanel(true);
    /**
     * Drives a Smooth scroll started by scrollToProgress: every 10 ms it takes the scroller's
     * current value (x for EPUB, because the scroll was started along x, y otherwise) and applies
     * it as an Instant position, until the scroller finishes.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished()) return;
            scroller.computeScrollOffset();

            int scrollValue = isEpub ? scroller.getCurrX() : scroller.getCurrY();
            scrollToPosition(scrollValue, ScrollMode.Instant);
            pageSeekBar.postDelayed(scrollRunnable, 10);
        }
    };
    /**
     * During a Linear scroll, copies the list's real position into currentPage and the seek bar
     * every 500 ms, and stops once the smooth scroller has finished.
     */
    Runnable scrollPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (smoothScroller != null && !smoothScroller.isRunning()) return;
            syncPageFromScroll();
            pageSeekBar.postDelayed(scrollPollRunnable, 500);
        }
    };
    /**
     * Posted every time playback starts by updatePlayState and run once directly by
     * restorePosition.
     */
    Runnable updatePageRunnable = new PositionUpdater(this);
    /**
     * Page for which the indicator was last scheduled; MIN_VALUE ensures the first call schedules
     * it.
     */
    int lastScheduledPage = Integer.MIN_VALUE;
    /**
     * Shows the 1-based page on the seek bar thumb, makes the bar visible, restarts its 10 second
     * auto-hide, writes the "page X of N" label, and delays syncRunnable by 500 ms so it runs once
     * the page stops changing.
     */
    Runnable pageIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            int page = currentPage + 1;
            pageSeekBar.setThumbText(ArabicText.localizeDigits(String.valueOf(page)));
            if (pageSeekBar.getVisibility() == View.GONE) {
                pageSeekBar.setVisibility(View.VISIBLE);
                pageSeekBar.startAnimation(showAnimation);
            }
            pageSeekBar.removeCallbacks(autoHideRunnable);
            pageSeekBar.postDelayed(autoHideRunnable, 10000);

            if (book != null) {
                String pages = getString(StringResources.player_lbl_page) + " " + page + " " +
                        getString(StringResources.player_lbl_page_of) + " " + book.getPageCount();
                pageIndexer.setText(ArabicText.localize(pages));

                pageSeekBar.removeCallbacks(syncRunnable);
                pageSeekBar.postDelayed(syncRunnable, 500);
            }
        }
    };
    /**
     * Refreshes the bookmark icon; for a skim product it also takes one page off the page
     * allowance each time the indicator settles on a page.
     */
    Runnable syncRunnable = () -> {
        updateBookmarkState();
        if (product != null && product.getLocalProduct() != null && product.getLocalProduct().isSkim()) {
            setPageLimit(getPageLimitValue() - 1);
        }
    };
    /**
     * controlsVisible is set to true first because hideControls returns at once when it is false;
     * this way the seek bar that the page indicator showed by itself also gets hidden.
     */
    Runnable autoHideRunnable = () -> {
        if (!controlsVisible && pageSeekBar.getVisibility() == View.VISIBLE) {
            controlsVisible = true;
            hideControls(true);
        }
    };
    /**
     * Counts nested start and stop calls: the animation shows on the first start and hides only
     * when the count drops back to zero. Two starts followed by one stop leave it visible.
     */
    public StartStopControl loadingIndicator = new StartStopControl() {
        int startCount = 0;

        @Override
        public synchronized void start() {
            startCount++;

            // The count still goes up when the image is already visible, so each start needs its
            // own stop.
            if (loadingImage.getVisibility() == View.VISIBLE) return;
            loadingImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) loadingImage.getBackground()).start();
        }

        @Override
        public synchronized void stop() {
            startCount--;

            if (startCount == 0 && loadingImage.getVisibility() == View.VISIBLE) {
                loadingImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On connect, registers this activity as the service listener and hands over the service's
     * player; nothing is done if the activity is already finishing.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (isFinishing()) return;
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            playerService = binder.getService();
            playerService.setListener(ReadActivity.this);
            onPlayerReady(playerService.ensurePlayer());
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Detaches from the lost service and unbinds, like onDestroy does.
            releaseReader();
        }
    };

    Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlayerError(PlaybackException error) {
            // Prefers the message of the cause, falling back to the exception's own message.
            String message = error.getCause() != null && error.getCause().getMessage() != null ? error.getCause().getMessage() : error.getMessage();
            UrlHelper.showConnectionError(ReadActivity.this, message, 0);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            refreshReader();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Counts as playing only when play is requested and the player is READY; the reader is
            // rebuilt when the service now holds a different book from the one shown.
            updatePlayState(playWhenReady && playbackState == Player.STATE_READY);
            if (playerService != null && book != playerService.taldeDor) {
                refreshReader();
            }
        }
    };

    /**
     * While the service is bound the limit is kept in its currentPage field, otherwise in this
     * activity's pageLimit.
     */
    public void setPageLimit(int pageLimit) {
        if (playerService != null)
            playerService.currentPage = pageLimit;
        else this.pageLimit = pageLimit;
    }

    public int getPageLimitValue() {
        if (playerService != null)
            return playerService.currentPage;
        return pageLimit;
    }

    /**
     * Gives the service's position when bound, otherwise the time left on the local skim timer.
     */
    public long getPlayTime() {
        if (playerService != null)
            return playerService.position;
        return skimDuration;
    }

    public StartStopControl getLoadingIndicator() {
        return loadingIndicator;
    }

    /**
     * Both volume keys are consumed on down and up so the system volume UI does not react. On key
     * down in audio mode they step the music volume by one and show the panel; in text mode they
     * page forward or backward.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (audioMode) setVolume(getSystemVolume() + 1, true, true);
                    else scrollForward();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (audioMode)
                        setVolume(getSystemVolume() - 1, true, true);
                    else scrollBackward();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The flag and the button state are updated in every case, but a Linear scroll is only started
     * in text mode with more than one page; in audio mode the flag only makes the view follow
     * playback.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        autoScrollButton.setSelected(autoScroll);
        if (audioMode || pagesList == null || pagesAdapter == null || pagesAdapter.getItemCount() <= 1)
            return;

        if (autoScroll) {
            // itemCount * SEP lies beyond the last item, so the linear scroll keeps heading
            // towards the end of the book.
            scrollToPosition(pagesAdapter.getItemCount() * SEP, ScrollMode.Linear);
        } else pagesList.stopScroll();
    }

    /**
     * The service has stopped, so its bindings are dropped before the reader closes.
     */
    @Override
    public void onPlaybackStopped() {
        releaseReader();
        finish();
    }

    @Override
    public void onNavigationChanged(boolean hasNext, boolean hasPrevious) {
    }

    /**
     * Only a new player instance is taken up. If it is already READY and playing a chapter of this
     * product, the reader is rebuilt now; otherwise playerListener triggers the rebuild when
     * tracks or state change.
     */
    @Override
    public void onPlayerReady(SimpleExoPlayer player) {
        if (this.player != player) {
            this.player = player;
            if (player != null) {
                player.addListener(playerListener);

                if (player.getPlaybackState() == Player.STATE_READY && playerService.getCurrentChapter().getProduct().getId() == product.getId())
                    refreshReader();
            }
        }
    }

    /**
     * Skim shows remaining time and remaining pages; lend shows the remaining time only, in
     * relative form.
     */
    @Override
    public void onSkimProgress(long millisUntilFinished, boolean skim) {
        if (skim) {
            skimChronometerText.setText(ArabicText.localize(ArabicText.formatDuration(millisUntilFinished)));
            skimPageCountText.setText(ArabicText.localize(String.format(Locale.US, "%d", getPageLimitValue())));
        } else {
            lendChronometerText.setText(ArabicText.localize(ArabicText.formatRelativeDuration(millisUntilFinished)));
        }
    }

    @Override
    public void onCoverReady(Bitmap cover) {

    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * When a skim starts, the limits notice is shown first. Skim uses the skim layout and hides
     * the floating-player button; lend uses the lend layout and keeps that button.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying, boolean isSkim) {
        if (isPlaying && isSkim) {
            onLimitClicked(null);
        }

        if (isSkim) {
            skimLayout.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            floatingButton.setVisibility(View.GONE);
        } else {
            lendLayout.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            floatingButton.setVisibility(View.VISIBLE);
        }
        ArabicText.applyFontToView(skimLayout, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(lendChronometerText, "IRANYekanMobileMedium.ttf");

        // For lend, the chronometer slides in from off screen, stays 8 seconds, then slides out
        // again.
        if (isPlaying && !isSkim && lendChronometerText != null && lendLayout != null) {
            lendChronometerText.clearAnimation();

            // Posted so the text view has been measured and getWidth returns its real width.
            lendChronometerText.post(() -> {
                boolean isRtl = PreferenceStore.getInstance().isRtlLanguage();
                float baseTransition = lendChronometerText.getWidth();
                // The start offset is one view width to the right for RTL languages and to the
                // left otherwise, which puts the text just off its edge.
                float startTranslationX = isRtl ? baseTransition : -baseTransition;

                lendChronometerText.setTranslationX(startTranslationX);
                lendLayout.setVisibility(View.VISIBLE);

                ObjectAnimator notifTextAnim = ObjectAnimator.ofFloat(lendChronometerText, "translationX", startTranslationX, 0);
                notifTextAnim.setDuration(500);
                notifTextAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                notifTextAnim.start();

                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ObjectAnimator moveOutNotif = ObjectAnimator.ofFloat(lendChronometerText, "translationX", 0, startTranslationX);
                    moveOutNotif.setDuration(800);
                    moveOutNotif.setInterpolator(new AccelerateDecelerateInterpolator());
                    moveOutNotif.addListener(new HideAnimationListener(this));
                    moveOutNotif.start();
                }, 8000);
            });
        }
    }

    /**
     * Clamps the level to 0..maxVolume, so with a maximum of 15 a request of 16 gives 15 and -1
     * gives 0. It writes the music stream, restarts the 3 second hide timer and, when asked, shows
     * the volume panel after hiding the brightness panel.
     */
    protected void setVolume(int volume, boolean showPanel, boolean animate) {
        int volumeLevel = Math.max(0, Math.min(maxVolume, volume));
        if (volumeLevel != volumeSeekBar.getProgress()) {
            volumeSeekBar.setProgress(volumeLevel);
        }
        volumeText.setText(ArabicText.localizeNumber(volumeLevel));
        volumeButton.setImageResource(volumeLevel == 0 ? DrawableIds.selector_mute : DrawableIds.selector_sound);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        scheduleHideVolume();

        if (showPanel && volumePanel.getVisibility() != View.VISIBLE) {
            hideBrightnessPanel(animate);

            if (animate)
                volumePanel.startAnimation(showAnimation);
            volumePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request 25 comes back from the overlay settings screen and shows the floating player
     * whatever the result. With RESULT_OK, 4694 moves to a position sent back in the data, and
     * 4695 (preferences) reapplies brightness and night mode and reflows the book.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 25) {
            showFloatingPlayer();
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4694) {
                applyIntentPosition(data);
            } else if (requestCode == 4695) {
                setBrightness(appSettings.getBrightness(), false, false);
                updateNightModeIcon();
                // A null configuration skips the framework call; for EPUB this repaginates with
                // the new reading settings, for other types it does nothing here.
                onConfigurationChanged(null);
                if (pagesAdapter != null) {
                    pagesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Closes the go-to panel first; with a bound service, stops the service instead of leaving
     * right away.
     */
    @Override
    public void onBackPressed() {
        if (gotoPanel.getVisibility() == View.VISIBLE) {
            gotoPanel.setVisibility(View.GONE);
            return;
        }
        if (playerService != null) {
            playerService.stopService();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Each click restarts the 10 second hide timer. In audio mode with no service yet, any click
     * starts the service and nothing else happens.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        scheduleHideControls();

        if (audioMode && playerService == null) {
            startPlaybackService();
        } else if (view == pagesList) {
            toggleControls(true);
        } else if (view == bookmarkButton && pagesAdapter != null) {
            product.toggleChapterAt(currentPage, book);
            updateBookmarkState();
        } else if (view == autoScrollButton) {
            setAutoScroll(!autoScroll);
            // In audio mode, turning auto scroll on also jumps to the sentence being played.
            if (audioMode && autoScroll)
                seekToPage(pageIndex, sentenceIndex, ScrollMode.Smooth);
        } else if (view == shareButton) {
            AudioFloating.setFloatingEnabled(false);
            takeScreenshot();
        } else if (view == fullScreenButton) {
            // Full screen forces landscape and keeps the previous orientation to restore.
            if (!fullScreen) {
                savedOrientation = getRequestedOrientation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreen = true;
                fullScreenButton.setImageResource(DrawableIds.selector_minimize);
            } else {
                setRequestedOrientation(savedOrientation);
                fullScreen = false;
                fullScreenButton.setImageResource(DrawableIds.selector_full_screen);
            }
        } else if (view == productTitle) {
            if (product.getLocalProduct() != null)
                product.openAnnotationEditor(this, 2, book);
        } else if (view == configButton) {
            AudioFloating.setFloatingEnabled(false);
            Intent preferences = new Intent(ReadActivity.this, PreferencesActivity.class);
            preferences.putExtra("activity", getClass().getSimpleName());
            preferences.putExtra("isEpub", isEpub);
            ReadActivity.this.startActivityForResult(preferences, 4695);
        } else if (view == searchButton) {
            AudioFloating.setFloatingEnabled(false);
            if (audioMode && !autoScroll) {
                setAutoScroll(true);
                seekToPage(pageIndex, sentenceIndex, ScrollMode.Smooth);
            }
            SearchActivity.setCurrentBook(book);
            Intent search = new Intent(ReadActivity.this, SearchActivity.class);
            search.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(search);
        } else if (view == nightModeButton) {
            appSettings.setNightMode(!appSettings.isNightMode());
            updateNightModeIcon();
            pagesAdapter.notifyDataSetChanged();
        } else if (view.getId() == ViewIds.imgComment && product.getLocalProduct() != null) {
            product.openAnnotationEditor(this, 0, book);
        } else if (view.getId() == ViewIds.btnAnnotation && product.getLocalProduct() != null) {
            product.openAnnotationEditor(this, 2, book);
        } else if (view.getId() == ViewIds.txtSpeed) {
            // Cycles 1.0, 1.2, ... 2.0, then back to 1.0; the 2.01 bound lets 2.0 through even
            // with float rounding, while 2.2 wraps.
            float speed = getPlaybackSpeed() + 0.2f;
            if (speed > 2.01)
                speed = 1f;
            PlaybackParameters params = new PlaybackParameters(speed);
            player.setPlaybackParameters(params);
            updateSpeedText(speed);
        } else if (view.getId() == ViewIds.imgTOC && product.getLocalProduct() != null) {
            product.openAnnotationEditor(this, 4, book);
        } else if (view == floatingButton) {
            if (MediaPlayerActivity.isOverlayPermissionMissing()) {
                requestOverlayPermission();
            } else {
                showFloatingPlayer();
            }
        } else if (view == brightnessButton) {
            // Shows the panel with the stored brightness or hides it if it is open.
            if (brightnessPanel.getVisibility() == View.VISIBLE)
                hideBrightnessPanel(true);
            else setBrightness(appSettings.getBrightness(), true, true);
        } else if (view == fastForwardButton) {
            scrollForward();
        } else if (view == fastBackwardButton) {
            scrollBackward();
        } else if (view == forwardButton) {
            nextSentence();
        } else if (view == backwardButton) {
            previousSentence();
        } else if (view == playPauseButton) {
            playerService.togglePlayPause();
        } else if (view == goButton) {
            goToEnteredPage();
        } else if (view.getId() == ViewIds.btnNext) {
            actionPager.setCurrentItem(actionPager.getCurrentItem() + 1, true);
        } else if (view.getId() == ViewIds.btnPrev) {
            actionPager.setCurrentItem(actionPager.getCurrentItem() - 1, true);
        } else if (view.getId() == ViewIds.btnVolumeControl) {
            toggleVolumePanel();
        } else if (view.getId() == ViewIds.btnBrightnessControl) {
            toggleBrightnessPanel();
        } else if (view == pageSeekBar) {
            showGotoPageView(null);
        } else if (view.getId() == ViewIds.btnSearchCancel) {
            SearchActivity.clearResults();
            pagesAdapter.notifyDataSetChanged();
            searchPanel.startAnimation(hideAnimation);
            searchPanel.setVisibility(View.GONE);
        } else if (view == searchDownButton) {
            if (autoScroll)
                setAutoScroll(false);
            List<?> results = SearchActivity.getResults();
            // Moves to the next search result; the result's level is used as the page and its
            // order as the position within the page, and the adapter is redrawn to move the
            // highlight.
            if (results != null && !results.isEmpty() && SearchActivity.selectedIndex + 1 < results.size()) {
                TocEntry selected = (TocEntry) results.get(++SearchActivity.selectedIndex);
                seekToPage(selected.level, selected.order, ScrollMode.Smooth);
                pagesAdapter.notifyDataSetChanged();
                updateSearchButtons();
            }
        } else if (view == searchUpButton) {
            if (autoScroll)
                setAutoScroll(false);
            List<?> results = SearchActivity.getResults();
            if (results != null && !results.isEmpty() && SearchActivity.selectedIndex - 1 >= 0) {
                TocEntry selected = (TocEntry) results.get(--SearchActivity.selectedIndex);
                seekToPage(selected.level, selected.order, ScrollMode.Smooth);
                pagesAdapter.notifyDataSetChanged();
                updateSearchButtons();
            }
        }
    }

    /**
     * Also called with null from onActivityResult. For EPUB the book is repaginated: the bookmark
     * of the current page is kept, the list is torn down, settings are reloaded in the background,
     * and the bookmark is mapped to its new page before setupBookView rebuilds the view. Other
     * types are only redrawn.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (newConfig != null) {
            super.onConfigurationChanged(newConfig);
        }

        if (book != null && book.getDocType() == BookSource.DocType.Epub) {
            loadingIndicator.start();
            final BookSource reloadBook = book;
            final long lastPosition = reloadBook.getBookmarkForPage(currentPage);
            pagesList.setVisibility(View.GONE);
            pagesList.setAdapter(null);
            pagesAdapter = null;
            // Clearing book and the adapter keeps the rest of the activity from touching the book
            // while it reloads.
            book = null;
            PlayerApp.runWithProgress(reloadBook::reloadSettings, () -> {
                scrollToPosition(0, ScrollMode.Instant);
                book = reloadBook;
                bookNavigator = new PageLoader(reloadBook);
                int newPosition = reloadBook.getPageForBookmark(lastPosition);
                // setupBookView reads its start page from this extra.
                getIntent().putExtra("pageIndex", newPosition);
                setupBookView();
            }, loadingIndicator);
        } else {
            if (pagesAdapter != null && newConfig != null) {
                pagesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the orientation before super.onCreate runs.
        setOrientationLocked(true);

        super.onCreate(savedInstanceState);
        setTheme(StyleResources.ReaderAppTheme);
        MediaPlayerActivity.dismissFloating();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(LayoutRes.act_read_book);

        // Missing extras fall back to 1.
        contentId = getIntent().getIntExtra("contentId", 1);
        long productId = getIntent().getLongExtra("productId", 1);
        product = GitRepoCache.getProductById(contentId, productId);
        // Without a product or any chapters there is nothing to open, so the home screen is
        // brought back and this screen closes.
        if (product == null || product.getLazyChapters().isEmpty()) {
            AudioFloating.setFloatingEnabled(false);
            Intent intent = new Intent(ReadActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            // Returns the content id to the caller.
            if (contentId > 0) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("feedBackContentId", contentId);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            GitRepoCache.setDeskProductById(contentId);
            GitRepoCache.recordFirstUseTime();
            setupViews();
            // Brightness is applied one second after setup.
            brightnessSeekBar.postDelayed(() -> setBrightness(appSettings.getBrightness(), false, false), 1000);
            // Started here and stopped at the end of setupBookView.
            loadingIndicator.start();
            audioMode = product.isAudio();
            if (audioMode) {
                startPlaybackService();
            } else {
                loadBook();
            }
        }
    }

    /**
     * Reports the accumulated reading time before releasing the reader.
     */
    @Override
    protected void onDestroy() {
        GitRepoCache.addReadTime(elapsedTime);

        releaseReader();
        super.onDestroy();
    }

    /**
     * Builds the notice for a skim or lend product: lend shows the time only; skim shows time and
     * pages when more than one page is allowed, otherwise the media variant.
     */
    public void onLimitClicked(View view) {
        ContentPermissions content = product.getLocalProduct();
        if (content != null && (content.isSkim() || content.isLend())) {
            String time = ArabicText.formatRelativeDuration(getPlayTime());
            String skimPageMsg = getPageLimitValue() > 1 ?
                    StringUtils.getReplacedString(StringResources.player_msg_skim_msg, time, ArabicText.localizeNumber(getPageLimitValue())) :
                    StringUtils.getReplacedString(StringResources.player_msg_skim_msg_media, time);
            String lendMsg = StringUtils.getReplacedString(StringResources.player_msg_lend_msg, time);

            String message = "";
            if (!content.isSkim())
                message = lendMsg;
            else message = skimPageMsg;

            final MessageDialog dialog = new MessageDialog(ReadActivity.this, getString(StringResources.public_lbl_notice), message);
            dialog.setButtonRes(-1, StringResources.public_lbl_confirm, (v) -> dialog.dismiss());
            // The dialog is only shown while the activity is alive, and failures from show are
            // swallowed.
            if (!isDestroyed()) {
                try {
                    dialog.show();
                } catch (Exception err) {
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntentPosition(intent);
    }

    /**
     * Position units per page for the seek bar and scroll position: page 3 halfway down is 3 * 200
     * + 100 = 700.
     */
    public static final int SEP = 200;

    /**
     * Adds the foreground time, stops a text auto scroll, and saves progress. When playing, the
     * service saves; otherwise progress is the first visible item over the page count (25 of 200
     * gives 0.125), plus a bookmark for EPUB, pushed only for downloaded content.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        Calendar now = Calendar.getInstance();
        elapsedTime += now.getTimeInMillis() - resumeTime;

        if (!audioMode && autoScroll) {
            setAutoScroll(false);
        }

        if (playerService != null && playing) {
            playerService.saveProgress();
        } else {
            if (product != null && layoutManager != null && book != null && book.getPageCount() > 0) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                readProgress = (double) firstPosition / book.getPageCount();
                product.setProgress(readProgress);
                if (isEpub) {
                    product.setEpubMark(book.getBookmarkForPage(firstPosition));
                }
                GitContent localContent = GitRepoCache.getContentById(contentId);
                if (localContent != null && localContent.isDownloaded()) {
                    GitRepoCache.updateProductFile(product, false);
                    localContent.setLastReadProduct(product.getId());
                    localContent.setLastReadTime(Calendar.getInstance().getTimeInMillis());
                    GitRepoCache.pushContentAsync(localContent.getShelfId(), localContent);
                }
            }
        }

        // For skim products the local timer is paused, or, with a service that is not playing and
        // a format other than the two listed audio formats, the service's playback is paused.
        if (product != null && product.getLocalProduct() != null && product.getLocalProduct().isSkim()) {
            if (skimTimer != null) {
                skimTimer.pause();
            } else if (playerService != null && !playing && product.getFormat() != MediaFormat.AUDIO_FARAKETAB.getCode() && product.getFormat() != MediaFormat.AUDIO_FARAKETAB2.getCode())
                playerService.pausePlayback();
        }
    }

    /**
     * Restarts the foreground clock, shows pending search results with the controls, resumes skim
     * timing and reapplies landscape for full screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        AudioFloating.setFloatingEnabled(true);

        resumeTime = Calendar.getInstance().getTimeInMillis();

        if (SearchActivity.getResults().isEmpty() == false) {
            searchText.setGravity(Gravity.LEFT);
            searchText.setText(ArabicText.localize(SearchActivity.query));
            searchText.setSelected(true);
            ArabicText.applyFontToView(searchText, "IRANSansX-Regular.ttf");

            updateSearchButtons();
            // Set false so showControls does not return early.
            controlsVisible = false;
            showControls(true);
        }

        if (product != null && product.getLocalProduct() != null && product.getLocalProduct().isSkim()) {
            if (skimTimer != null) {
                skimTimer.resume();
            } else if (playerService != null && !playing && product.getFormat() != MediaFormat.AUDIO_FARAKETAB.getCode() && product.getFormat() != MediaFormat.AUDIO_FARAKETAB2.getCode())
                playerService.resumePlayback();
        }

        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Leaving the app while an audio book is open switches to the floating player when it is
     * enabled.
     */
    @Override
    protected void onUserLeaveHint() {
        if (audioMode && AudioFloating.getFloatingEnabled()) {
            showFloatingPlayer();
        }
        super.onUserLeaveHint();
    }

    /**
     * A percent of 0..100 sets a manual window brightness of at least 0.03, so 0 gives 0.03 and 50
     * gives 0.5. A negative value stores -1 and sets the window to -1, which follows the system
     * setting, and the bar then shows the system brightness.
     */
    private void setBrightness(int brightness, boolean showPanel, boolean animate) {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        if (brightness >= 0) {
            appSettings.setBrightness(brightness);
            params.screenBrightness = Math.min(1f, Math.max(brightness / 100f, 0.03f));
            brightnessSeekBar.setProgress(brightness);
            brightnessText.setText(ArabicText.localizeNumber(brightness));
            brightnessIcon.setImageResource(DrawableIds.selector_lamp);
        } else {
            appSettings.setBrightness(-1);
            params.screenBrightness = -1f;
            brightnessSeekBar.setProgress(getScreenBrightness());
            brightnessText.setText(ArabicText.localizeNumber(getScreenBrightness()));
            brightnessIcon.setImageResource(DrawableIds.selector_lamp_no_control);
        }
        getWindow().setAttributes(params);
        scheduleHideBrightness();

        if (showPanel && brightnessPanel.getVisibility() != View.VISIBLE) {
            hideVolumePanel(animate);

            if (animate)
                brightnessPanel.startAnimation(showAnimation);
            brightnessPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * System brightness 0..255 scaled to a percent: 128 gives 128 * 100 / 255 = 50.
     */
    private int getScreenBrightness() {
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) * 100 / 255;
    }

    private int getSystemVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Audio mode takes the product from the service's current chapter, reloads the book when the
     * service holds another one, and gives the action pager two pages with the navigation bar
     * selected. Text mode uses one page, a new PageLoader and setupBookView. Then title, speed
     * label, screenshot blocking, TOC button, orientation and skim timer are set.
     */
    public void refreshReader() {
        setAutoScroll(false);
        if (audioMode && player != null) {
            product = playerService.getCurrentChapter().getProduct();

            onNavigationChanged(this.player.hasNextWindow(), this.player.hasPreviousWindow());
            if (playerService.taldeDor != book) {
                syncBookFromService();
            }

            // The annotation button is removed in audio mode.
            View annotation = actionsBar.findViewById(ViewIds.btnAnnotation);
            if (annotation != null)
                actionsBar.removeView(annotation);

            LinearLayout[] pages = new LinearLayout[]{actionsBar, navigationBar};
            StaticPagerAdapter pagerAdapter = new StaticPagerAdapter(pages);
            actionPager.setAdapter(pagerAdapter);
            actionPager.setCurrentItem(pagerAdapter.getCount() - 1);
        } else {
            View next = actionsBar.findViewById(ViewIds.btnNext);
            if (next != null)
                actionsBar.removeView(next);

            LinearLayout[] pages = new LinearLayout[]{actionsBar};
            StaticPagerAdapter pagerAdapter = new StaticPagerAdapter(pages);
            actionPager.setAdapter(pagerAdapter);
            actionPager.setCurrentItem(pagerAdapter.getCount() - 1);
            if (book != null) {
                bookNavigator = new PageLoader(book);
            }
            setupBookView();
        }

        productTitle.setText(ArabicText.localize(product.getName()));
        speedText.setVisibility(product.getLocalProduct() != null && product.getLocalProduct().isSkim() ? View.GONE : View.VISIBLE);
        updateSpeedText(getPlaybackSpeed());
        // With FLAG_SECURE as the mask, passing 0 clears it for a valid key, and FLAG_SECURE sets
        // it otherwise, which blocks system screenshots.
        getWindow().setFlags(product.getLocalProduct() != null && product.getLocalProduct().isKeyValid() ? 0 : WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        screenWidth = ScreenUtils.getAppScreenWidth();
        screenHeight = ScreenUtils.getAppScreenHeight();

        if (book != null) {
            boolean hasToc = book.getMetadata() != null && book.getMetadata().tocEntries != null && !book.getMetadata().tocEntries.isEmpty();
            ImageView tocButton = actionsBar.findViewById(ViewIds.imgTOC);
            tocButton.setImageResource(hasToc ? DrawableIds.selector_toc : DrawableIds.selector_comment);
            // Swapping the id sends the click to the TOC branch or the comment branch of onClick.
            tocButton.setId(hasToc ? ViewIds.imgTOC : ViewIds.imgComment);

            // A landscape book enters full screen through the same onClick path as the button.
            if (book.getOrientation() == BookSource.Orientation.Landscape && !fullScreen)
                fullScreenButton.performClick();
        }
        startSkimTimer();
    }

    /**
     * Without skim or lend limits both limit layouts are hidden. With a bound service nothing more
     * happens here. Otherwise a local countdown runs with a page allowance one above the parsed
     * limit, since syncRunnable also removes one when the first page settles.
     */
    private void startSkimTimer() {
        final ContentPermissions content = product.getLocalProduct();
        if (content == null || !(content.isSkim() || content.isLend())) {
            onPlayingChanged(false, false);
            return;
        }
        if (playerService != null) return;

        pageLimit = content.parsePageLimit() + 1;
        skimDuration = content.parseTimeLimit();
        onPlayingChanged(true, content.isSkim());
        // Ticks every second: stores the time left, updates the display, and closes the reader
        // when no pages remain; onFinish closes it when the time is up.
        skimTimer = new CountdownTimer(skimDuration, 1000) {
            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    PlayerApp.showShortToast(StringResources.player_msg_skim_finished);
                    finish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                skimDuration = millisUntilFinished;
                if (!isFinishing()) {
                    onSkimProgress(millisUntilFinished, content.isSkim());
                    if (pageLimit <= 0) {
                        cancel();
                        skimTimer = null;
                        PlayerApp.showShortToast(StringResources.player_msg_skim_pages_finished);
                        finish();
                    }
                    return;
                }
                // Reached only while finishing: the timer stops itself.
                cancel();
                skimTimer = null;
            }
        };
        skimTimer.start();
    }

    /**
     * Reads the first four bytes as a big-endian int; a file shorter than four bytes throws
     * EOFException, an IOException, and counts as invalid.
     */
    public boolean isValidBookFile(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            int head = raf.readInt();
            // ZIP local file header "PK\3\4"
            return head == 1347093252;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the adapter and the page list. EPUB gets a horizontal list with a snap helper,
     * reversed when rtl is false, and its own seek bar; other types get a vertical list with a
     * scroll listener. The seek bar spans pages * SEP - 1 (10 pages give 0..1999), and the start
     * page comes from the pageIndex extra or the product's stored page.
     */
    void setupBookView() {
        if (book == null) return;

        if (product != null && product.getName() != null)
            rtl = ArabicText.isLtrText(product.getName());

        final BookSource bookSrc = book;
        final PageLoader navigator = bookNavigator;

        // The two runnables page forward and backward; which one the adapter gets first depends on
        // rtl.
        Runnable nextRunnableInRtl = () -> scrollForward();
        Runnable nextRunnable = () -> scrollBackward();
        pagesAdapter = new PageAdapter(this, bookSrc, null,
                navigator, rtl ? nextRunnableInRtl : nextRunnable,
                !rtl ? nextRunnableInRtl : nextRunnable);

        if (isEpub) {
            autoScrollButton.setVisibility(View.GONE);
            pageSeekBar = findViewById(ViewIds.epubSeekBar);

            pageSeekBar.setRtl(!rtl);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, !rtl);
            pagesList.setLayoutManager(layoutManager);
            // attachToRecyclerView throws if an OnFlingListener is already set, so any previous
            // one is cleared before a new snap helper is attached.
            pagesList.setOnFlingListener(null);
            pagesList.setItemViewCacheSize(6);
            // Each time a snap scroll is created or a snap view is found, the seek bar and page
            // state are synced to the list.
            snapHelper = new PagerSnapHelper() {
                @Override
                protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
                    RecyclerView.SmoothScroller smoothScroller = super.createScroller(layoutManager);
                    syncPageFromScroll();
                    return smoothScroller;
                }

                @Override
                public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                    View snapView = super.findSnapView(layoutManager);
                    if (snapView != null) {
                        syncPageFromScroll();
                    }
                    return snapView;
                }

                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    return super.onFling(velocityX, velocityY);
                }
            };
            snapHelper.attachToRecyclerView(pagesList);
        } else {
            pageSeekBar = findViewById(ViewIds.pageSeekbar);
            pageSeekBar.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(getApplicationContext());
            pagesList.setLayoutManager(layoutManager);
            // Removing first keeps repeated setup from adding the same listener twice.
            pagesList.removeOnScrollListener(scrollListener);
            pagesList.addOnScrollListener(
                    scrollListener);
        }
        pageSeekBar.setOnThumbClickListener(this);
        pageSeekBar.setVisibility(View.VISIBLE);
        pageSeekBar.setOnSeekBarChangeListener(pageSeekListener);
        pageSeekBar.setMax(bookSrc.getPageCount() * SEP - 1);
        pagesList.setAdapter(pagesAdapter);
        pagesList.setVisibility(View.VISIBLE);
        // Page counts unknown to the product are filled in from the opened book and saved.
        if (product.getPageCount() <= 0 && bookSrc.getPageCount() > 0) {
            product.setPageCount(bookSrc.getPageCount());
            GitRepoCache.updateProductFile(product, false);
        }
        seekToPage(getIntent().getIntExtra("pageIndex", product.currentPage(bookSrc)), 0, ScrollMode.Instant);
        showControls(true);
        getLoadingIndicator().stop();
    }

    /**
     * Handles a position sent by a new intent or by request 4694. A pageIndex extra seeks the
     * audio to that sentence once timing exists, or scrolls text there when the page differs; an
     * audioTime extra seeks the player and starts it if paused.
     */
    private void applyIntentPosition(Intent intent) {
        if (pagesAdapter != null) {
            pagesAdapter.notifyDataSetChanged();

            updateBookmarkState();
            if (intent == null) return;

            if (intent.hasExtra("pageIndex")) {
                if (product.getPageCount() <= 0 && book.getPageCount() > 0) {
                    product.setPageCount(book.getPageCount());
                    GitRepoCache.updateProductFile(product, false);
                }

                int page = intent.getIntExtra("pageIndex", product.currentPage(book));
                int sentence = intent.getIntExtra("sentenceIndex", 0);

                if (audioMode && pageStartTimes != null) {
                    seekToSentence(page, sentence);
                } else if (page != currentPage) {
                    seekToPage(page, sentence, ScrollMode.Instant);
                }

            } else if (intent.hasExtra("audioTime")) {

                if (player != null) {
                    player.seekTo(intent.getLongExtra("audioTime", 0));
                    if (!playing) {
                        playerService.togglePlayPause();
                    }
                }
            }

        }
    }

    /**
     * An audioTime extra is passed to the service once and then removed from this activity's
     * intent, so a later start does not seek again. The service is started in the foreground and
     * then bound; serviceBound records the bind for releaseReader.
     */
    private void startPlaybackService() {
        Intent startIntent = new Intent(this, MediaPlayerService.class);
        startIntent.putExtra("contentId", contentId);
        startIntent.putExtra("productId", product.getId());
        if (getIntent().hasExtra("audioTime")) {
            startIntent.putExtra("audioTime", getIntent().getLongExtra("audioTime", 0));
            getIntent().removeExtra("audioTime");
        }
        Util.startForegroundService(this, startIntent);
        if (bindService(startIntent, serviceConnection, Context.BIND_NOT_FOREGROUND))
            serviceBound = true;
    }

    /**
     * A product without an encrypted key is refused. Otherwise the first chapter is opened in the
     * background and refreshReader runs when it is ready.
     */
    private void loadBook() {
        if (product == null || product.getLocalProduct() == null || StringUtils.isNullOrEmpty(product.getLocalProduct().getEncryptedKey())) {
            PlayerApp.showShortToast(PlayerApp.getAppContext().getString(StringResources.player_err_invalid_activation_key));
            finish();
        } else {
            new BookOpenTask(product.getLazyChapters().get(0), new BookOpenTask.BookOpenListener() {
                @Override
                public void onOpened(BookSource book) {
                    ReadActivity.this.book = book;
                    isEpub = book.getDocType() == BookSource.DocType.Epub;
                    // An EPUB not stored locally must start with a ZIP header, or the reader
                    // closes.
                    if (isEpub && !product.isStoredLocally()) {
                        File bookFile = new File(book.getPath());
                        if (!isValidBookFile(bookFile)) {
                            PlayerApp.showShortToast("فایل کتاب خراب است یا فرمت آن نامعتبر است.");
                            finish();
                            return;
                        }
                    }
                    refreshReader();
                }

                @Override
                public void onOpenError(String message) {
                    PlayerApp.showShortToast(message);
                    ReadActivity.this.finish();
                }
            }).execute(new Void[0]);
        }
    }

    /**
     * A service with no book or no pages clears the timing and the audio position. Otherwise the
     * audio position is reset and the updater stopped; the timing tables are rebuilt when the
     * product changed or none exist, and kept otherwise.
     */
    private void syncBookFromService() {
        BookSource bookSource = playerService.taldeDor;
        if (bookSource == null || bookSource.getPageCount() <= 0) {
            pageStartTimes = null;
            sentenceStartTimes = null;
            pageIndex = 0;
            sentenceIndex = -1;
            book = null;
        } else {
            book = playerService.taldeDor;
            pageIndex = 0;
            sentenceIndex = -1;
            bookNavigator = new PageLoader(book);
            pageSeekBar.removeCallbacks(updatePageRunnable);
            if (productId != product.getId() || pageStartTimes == null) {
                pageStartTimes = new long[book.getPageCount()];
                sentenceStartTimes = new long[book.getPageCount()][];
                loadPageTiming(0);
            } else {
                restorePosition();
            }
        }
    }

    /**
     * Renders pages one after another, starting at position, and records their timing; after the
     * last page restorePosition runs. The time factor rescales metadata offsets to the player's
     * real duration, e.g. 3,600,000 ms played against 3,000,000 ms in metadata gives 1.2.
     */
    private void loadPageTiming(final int position) {
        bookNavigator.requestPage(position, null, new PageLoader.PageListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onRawPage(MuPdfPage page) {
            }

            @Override
            public void onRenderedPage(PageContents page, PageLayout view) {
                double timeFactor = 0.9999281825505378d;
                if (!(player == null || player.getDuration() <= 0 || book == null || book.getMetadata() == null || book.getMetadata().getAudioLength() <= 0)) {
                    timeFactor = ((double) player.getDuration()) / ((double) book.getMetadata().getAudioLength());
                }
                List<?> sentences = view.getSentences();

                if (sentences == null || sentences.isEmpty()) {
                    // A page without sentences ends where the previous page ends; page 0 copies
                    // its own, still zero, entry.
                    pageStartTimes[position] = pageStartTimes[Math.max(0, position - 1)];
                    sentenceStartTimes[position] = new long[0];
                } else {
                    TextLine lastSentence = (TextLine) sentences.get(sentences.size() - 1);
                    pageStartTimes[position] = lastSentence.scaledOffset(timeFactor) + lastSentence.scaledLength(timeFactor);
                    sentenceStartTimes[position] = new long[sentences.size()];
                    for (int i = 0; i < sentences.size(); i++) {
                        if (i < sentences.size() - 1) {
                            sentenceStartTimes[position][i] = ((TextLine) sentences.get(i + 1)).scaledOffset(timeFactor);
                        } else {
                            sentenceStartTimes[position][i] = pageStartTimes[position];
                        }
                    }
                }
                // The next page is requested only after this one is recorded, so tables fill in
                // page order.
                if (position < pageStartTimes.length - 1) {
                    loadPageTiming(position + 1);
                } else {
                    restorePosition();
                }
            }

            @Override
            public void onUnavailable() {
            }
        });
    }

    /**
     * Polling of the audio position runs only while playing, starting 500 ms after play begins.
     */
    public void updatePlayState(boolean playing) {
        this.playing = playing;
        playPauseButton.setImageResource(playing ? DrawableIds.selector_pause : DrawableIds.selector_play);
        pageSeekBar.removeCallbacks(updatePageRunnable);
        if (playing) {
            pageSeekBar.postDelayed(updatePageRunnable, 500);
        }
    }

    /**
     * On Android 11 and above the layout is drawn edge to edge, including the cutout area, and the
     * overlay is padded by the system bar insets.
     */
    private void setupViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            DisplayCutoutHelper.setLayoutInDisplayCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(layoutParams);

            final View view = findViewById(ViewIds.lytOverlay);
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets mPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(mPadding.left, mPadding.top, mPadding.right, mPadding.bottom);
                return insets;
            });
        }

        appSettings = PreferenceStore.getInstance();

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A friction of 10 damps fling movement of the scroller.
        scroller = new OverScroller(this, new AccelerateInterpolator());
        scroller.setFriction(10);
        hideAnimation = AnimationUtils.loadAnimation(this, AnimRes.invisible_view);
        showAnimation = AnimationUtils.loadAnimation(this, AnimRes.visible_view);
        pagesList = findViewById(ViewIds.pagesListView);
        pagesList.setHasFixedSize(false);
        pagesList.setVisibility(View.GONE);
        pagesList.setOnClickListener(this);
        loadingImage = findViewById(ViewIds.imgLoading);
        titleBar = findViewById(ViewIds.lytTitleBar);
        titleBar.setVisibility(View.GONE);
        actionPager = findViewById(ViewIds.lytActionBar);
        actionPager.setVisibility(View.GONE);
        actionPager.setOnTouchListener((v, event) -> {
            scheduleHideControls();
            return false;
        });
        gotoPanel = findViewById(ViewIds.lytGotoPage);
        pageCountText = findViewById(ViewIds.pageCountTextView);
        goButton = findViewById(ViewIds.imgGo);
        goButton.setOnClickListener(this);
        pageNumberInput = findViewById(ViewIds.pageNumberEditText);
        pageNumberInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                goToEnteredPage();
                return true;
            }
            return false;
        });
        // Rejects an edit if the resulting text is not a number from 1 to the page count, or if no
        // book is loaded. In a 120-page book, typing 5 after 12 gives 125 and is refused; an empty
        // field is allowed.
        pageNumberInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    String originalText = dest.toString();
                    String checkText = originalText.substring(0, dstart) + source.toString() + originalText.substring(dend);
                    if (!checkText.isEmpty())
                        if (Integer.parseInt(checkText) <= 0
                                || book == null || Integer.parseInt(checkText) > book.getPageCount())
                            return "";
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return "";
                }
                return null;
            }
        }});
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both bars are inflated without attaching and become pages of actionPager in
        // refreshReader.
        actionsBar = (LinearLayout) inflater.inflate(LayoutRes.read_book_actions, actionPager, false);

        navigationBar = (LinearLayout) inflater.inflate(LayoutRes.read_book_navigations, actionPager, false);

        bookmarkButton = findViewById(ViewIds.imgBookmark);
        bookmarkButton.setVisibility(View.GONE);
        autoScrollButton = findViewById(ViewIds.imgAutoScroll);
        autoScrollButton.setSelected(autoScroll);
        pageIndexer = findViewById(ViewIds.txtPageIndexer);
        productTitle = findViewById(ViewIds.txtProductTitle);
        productTitle.setSelected(true);

        // setupBookView may switch this to the EPUB seek bar.
        pageSeekBar = findViewById(ViewIds.pageSeekbar);

        searchButton = actionsBar.findViewById(ViewIds.btnShowSearch);
        shareButton = actionsBar.findViewById(ViewIds.btnShare);
        fullScreenButton = actionsBar.findViewById(ViewIds.btnFullScreen);
        configButton = actionsBar.findViewById(ViewIds.btnConfigRead);
        nightModeButton = actionsBar.findViewById(ViewIds.btnNightMode);
        playPauseButton = navigationBar.findViewById(ViewIds.btnPlayPause);
        backwardButton = navigationBar.findViewById(ViewIds.btnBackward);
        forwardButton = navigationBar.findViewById(ViewIds.btnForward);
        fastBackwardButton = navigationBar.findViewById(ViewIds.btnFastBackward);
        fastForwardButton = navigationBar.findViewById(ViewIds.btnFastForward);
        speedText = navigationBar.findViewById(ViewIds.txtSpeed);
        ArabicText.applyFontToView(speedText, "IRANYekanMobileMedium.ttf");
        updateNightModeIcon();
        floatingButton = navigationBar.findViewById(ViewIds.btnFloating);
        volumeButton = findViewById(ViewIds.btnVolumeControl);
        volumePanel = findViewById(ViewIds.lytVolumeControl);
        volumePanel.setVisibility(View.GONE);
        volumeSeekBar = findViewById(ViewIds.volumeSeekBar);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the volume; setProgress calls from setVolume are
                // ignored here.
                if (volumeSeekBar.isProgressFromUser())
                    setVolume(progress, false, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        volumeText = findViewById(ViewIds.txtVolume);
        ArabicText.applyFontToView(volumeText, "IRANSansX-Regular.ttf");
        brightnessButton = actionsBar.findViewById(ViewIds.btnBrightness);
        brightnessIcon = findViewById(ViewIds.btnBrightnessControl);
        brightnessPanel = findViewById(ViewIds.lytBrightnessControl);
        brightnessPanel.setVisibility(View.GONE);
        brightnessSeekBar = findViewById(ViewIds.brightnessSeekBar);
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (brightnessSeekBar.isProgressFromUser())
                    setBrightness(progress, false, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        brightnessText = findViewById(ViewIds.txtBrightness);
        ArabicText.applyFontToView(brightnessText, "IRANSansX-Regular.ttf");
        searchPanel = findViewById(ViewIds.lytSearchPanel);
        searchPanel.setVisibility(View.GONE);
        searchText = findViewById(ViewIds.searchTextView);
        searchDownButton = findViewById(ViewIds.btnSearchDown);
        searchUpButton = findViewById(ViewIds.btnSearchUp);

        skimLayout = findViewById(ViewIds.skimLayout);
        skimChronometerText = findViewById(ViewIds.skimChronometerTextView);
        lendLayout = findViewById(ViewIds.lendLayout);
        lendChronometerText = findViewById(ViewIds.lendChronometerTextView);
        skimPageCountText = findViewById(ViewIds.skimPageCountTextView);
        if (PreferenceStore.getInstance().isRtlLanguage()) {
            lendChronometerText.setBackground(getDrawable(DrawableIds.top_right_rounded));
        } else {
            lendChronometerText.setBackground(getDrawable(DrawableIds.top_left_rounded));
        }
        ArabicText.applyFontToView(findViewById(ViewIds.mainLayout), "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(pageNumberInput, "IRANYekanMobileMedium.ttf");
        ArabicText.applyFontToView(pageCountText, "IRANYekanMobileMedium.ttf");
        ArabicText.applyDefaultFontToView(lendLayout);
        scrollListener = new ScrollStateListener(this);
        // Drags move the list at once; on release in audio mode the player is sought to the
        // matching time.
        pageSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress,
                                          boolean fromUser) {
                if (pagesAdapter == null ||
                        !pageSeekBar.isProgressFromUser()) {
                    return; // only react to changes made by the user
                }

                if (book != null) {
                    // Integer division keeps whole pages: progress 1450 gives page 7.
                    seekToPage((float) (progress / SEP), 0, ScrollMode.Instant);
                } else {
                    scrollToPosition(progress, ScrollMode.Instant);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (pagesAdapter == null) return;
                if (!audioMode && autoScroll)
                    setAutoScroll(false);
                seeking = true;
                // Page loading is paused while dragging and resumed with a redraw on release.
                pagesAdapter.setLoadingEnabled(false);
                pageSeekBar.removeCallbacks(autoHideRunnable);
                titleBar.removeCallbacks(hideControlsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (pagesAdapter == null) return;
                scheduleHideControls();
                pagesAdapter.setLoadingEnabled(true);
                pagesAdapter.notifyDataSetChanged();
                // Progress is split into page and fraction: 1450 gives page 7 and 50/200; with
                // page 6 ending at 60,000 ms and page 7 at 80,000 ms the seek goes to 65,000 ms. A
                // zero end time means the page has no timing and no seek happens.
                if (audioMode && player != null
                        && pageStartTimes != null) {
                    int page = seekBar.getProgress() / SEP;
                    if (page < pageStartTimes.length) {
                        long from = page == 0 ? 0 : pageStartTimes[page - 1];
                        long to = pageStartTimes[page];
                        if (to > 0) {
                            long time = from + (to - from) * (seekBar.getProgress() % SEP) / SEP;
                            player.seekTo(time);
                        }
                    }
                }
                pageSeekBar.removeCallbacks(autoHideRunnable);
                pageSeekBar.postDelayed(autoHideRunnable, 10000);
                seeking = false;
            }
        };

    }

    /**
     * Mutes when the volume is above zero, keeping the level to restore on the next call.
     */
    private void toggleVolumePanel() {
        int volume = getSystemVolume();
        if (volume > 0) {
            this.volumeLevel = volume;
            setVolume(0, false, false);
        } else setVolume(volumeLevel, false, false);
    }

    /**
     * Switches between manual brightness and following the system; going back to manual reuses the
     * system percent saved when manual was left.
     */
    private void toggleBrightnessPanel() {
        if (appSettings.getBrightness() >= 0) {
            savedBrightness = getScreenBrightness();
            setBrightness(-1, false, false);
        } else setBrightness(savedBrightness, false, false);
    }

    private void scheduleHideVolume() {
        volumePanel.removeCallbacks(hideVolumeRunnable);
        volumePanel.postDelayed(hideVolumeRunnable, 3000);
    }

    private void hideVolumePanel(boolean animate) {
        volumePanel.removeCallbacks(hideVolumeRunnable);
        if (volumePanel.getVisibility() == View.GONE) return;
        if (animate)
            volumePanel.startAnimation(hideAnimation);
        volumePanel.setVisibility(View.GONE);
    }

    private void scheduleHideBrightness() {
        brightnessPanel.removeCallbacks(hideBrightnessRunnable);
        brightnessPanel.postDelayed(hideBrightnessRunnable, 3000);
    }

    private void hideBrightnessPanel(boolean animate) {
        brightnessPanel.removeCallbacks(hideBrightnessRunnable);
        if (brightnessPanel.getVisibility() == View.GONE) return;
        if (animate)
            brightnessPanel.startAnimation(hideAnimation);
        brightnessPanel.setVisibility(View.GONE);
    }

    /**
     * After toggling, the list is set to its first completely visible item.
     */
    private void toggleControls(boolean animate) {
        if (controlsVisible) hideControls(animate);
        else showControls(animate);

        pagesList.scrollToPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
    }

    /**
     * Restarts the 10 second timer that hides the controls.
     */
    private void scheduleHideControls() {
        titleBar.removeCallbacks(hideControlsRunnable);
        titleBar.postDelayed(hideControlsRunnable, 10000);
    }

    /**
     * Hides bars, bookmark, seek bar and search panel; the system bars go immersive 250 ms later.
     */
    private void hideControls(boolean animate) {
        titleBar.removeCallbacks(hideControlsRunnable);

        if (!controlsVisible) return;

        titleBar.postDelayed(() -> {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }, 250);

        if (titleBar.getVisibility() == View.VISIBLE) {
            if (animate)
                titleBar.startAnimation(hideAnimation);
            titleBar.setVisibility(View.GONE);
        }
        if (actionPager.getVisibility() == View.VISIBLE) {
            if (animate)
                actionPager.startAnimation(hideAnimation);
            actionPager.setVisibility(View.GONE);
        }
        if (bookmarkButton.getVisibility() == View.VISIBLE) {
            if (animate)
                bookmarkButton.startAnimation(hideAnimation);
            bookmarkButton.setVisibility(View.GONE);
        }
        if (pageSeekBar.getVisibility() == View.VISIBLE) {
            if (animate)
                pageSeekBar.startAnimation(hideAnimation);
            pageSeekBar.setVisibility(View.GONE);
        }
        if (searchPanel.getVisibility() == View.VISIBLE) {
            if (animate)
                searchPanel.startAnimation(hideAnimation);
            searchPanel.setVisibility(View.GONE);
        }
        controlsVisible = false;
    }

    /**
     * The hide timer is restarted even when the controls are already visible. The search panel
     * shows only when results exist, and the seek bar is shown every time.
     */
    private void showControls(boolean animate) {
        scheduleHideControls();

        if (controlsVisible) return;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        if (titleBar.getVisibility() == View.GONE) {
            if (animate)
                titleBar.startAnimation(showAnimation);
            titleBar.setVisibility(View.VISIBLE);
        }
        if (actionPager.getVisibility() == View.GONE) {
            if (animate)
                actionPager.startAnimation(showAnimation);
            actionPager.setVisibility(View.VISIBLE);
        }
        if (bookmarkButton.getVisibility() == View.GONE) {
            if (animate)
                bookmarkButton.startAnimation(showAnimation);
            bookmarkButton.setVisibility(View.VISIBLE);
        }
        if (!SearchActivity.getResults().isEmpty()) {
            if (animate)
                searchPanel.startAnimation(showAnimation);
            searchPanel.setVisibility(View.VISIBLE);
        }
        if (animate)
            pageSeekBar.startAnimation(showAnimation);
        pageSeekBar.setVisibility(View.VISIBLE);

        controlsVisible = true;
    }

    /**
     * Rescheduled only when the page changed or an immediate update is asked; the 20 ms delay
     * merges rapid scroll updates into one.
     */
    private void showPageIndicator(boolean immediate) {
        if (immediate || currentPage != lastScheduledPage) {
            lastScheduledPage = currentPage;
            pageSeekBar.removeCallbacks(pageIndicatorRunnable);
            pageSeekBar.postDelayed(pageIndicatorRunnable, 20);
        }
    }

    /**
     * For products without a valid key, screenshots are refused while the last one plus a random
     * part of the timeout is still ahead of now, and each accepted one doubles the timeout and
     * stores its time. The capture runs 500 ms later, after the controls are hidden.
     */
    public void takeScreenshot() {
        hideControls(false);
        long lastCopyTime = PreferenceStore.getInstance().getPreferences().getLong("lastCopyTime", 0);
        Random rand = new Random();
        // A product without local permissions is refused as well.
        if (product == null || product.getLocalProduct() == null ||
                (!product.getLocalProduct().isKeyValid() &&
                        lastCopyTime > 0 && lastCopyTime + rand.nextInt(AnalyticsUtils.defaultTimeoutMs) >= new Date().getTime())) {
            PlayerApp.showLongToast(StringResources.player_msg_copy2clipboard_limit);
            return;
        }

        if (!product.getLocalProduct().isKeyValid()) {
            AnalyticsUtils.defaultTimeoutMs *= 2;
            PreferenceStore.getInstance().getPreferences().edit().putLong("lastCopyTime", new Date().getTime()).commit();

        }
        new Handler().postDelayed(() -> {

            Random rand1 = new Random();
            String screenshotFileName = String.format(Locale.US, "book_shot_%d.%s", rand1.nextInt(9999), "jpg");
            View v1 = getWindow().getDecorView().findViewById(ViewIds.mainLayout);
            v1.setDrawingCacheEnabled(true);
            v1.buildDrawingCache(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            // watermark drawn over the centre of the capture
            Bitmap wm = BitmapFactory.decodeResource(getResources(), DrawableIds.bookshot_watermark);
            // The watermark is scaled to 430 by 380 pixels.
            wm = Bitmap.createScaledBitmap(wm, 430, 380, false);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);

            canvas.drawColor(getResources().getColor(ColorRes.Background));
            Paint paint = new Paint();
            Bitmap scaled = scaleBitmap(bitmap, w, h);
            canvas.drawBitmap(scaled, 0, 0, paint);
            // Centred: on a 1080-wide capture it starts at x = (1080 - 430) / 2 = 325.
            canvas.drawBitmap(wm, (w - wm.getWidth()) / 2f, (h - wm.getHeight()) / 2f, paint);

            // The JPEG goes to the cache root and is deleted when the dialog is cancelled.
            File imageFile = new File(PlayerApp.getCacheRoot(), screenshotFileName);
            try {
                OutputStream fout = new FileOutputStream(imageFile);

                result.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();

                BookshotDialog bookshotDialog = new BookshotDialog(ReadActivity.this, product.getLocalProduct(), imageFile);
                bookshotDialog.show();
                bookshotDialog.setCancelListener(() -> {
                    if (imageFile.delete())
                        PlayerApp.showShortToast(StringResources.player_msg_bookshut_deleted);
                    toggleControls(false);
                });

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }, 500);
    }

    /**
     * Audio mode jumps to the first sentence of the next page, no further than the last page, and
     * turns on auto scroll so the view follows. Text mode scrolls one screen: horizontally for
     * EPUB, with the direction set by rtl, otherwise vertically by the screen height less 5 dp of
     * overlap.
     */
    private void scrollForward() {
        if (book == null) return;

        if (audioMode) {
            if (pageStartTimes == null || pageIndex < 0 || pageIndex >= pageStartTimes.length)
                return;

            int page = Math.min(pageStartTimes.length - 1, pageIndex + 1);
            if (!autoScroll)
                setAutoScroll(true);
            seekToSentence(page, 0);
        } else {
            pagesList.smoothScrollBy(isEpub ? rtl ? ScreenUtils.getAppScreenWidth() : -ScreenUtils.getAppScreenWidth() : 0,
                    isEpub ? 0 : ScreenUtils.getAppScreenHeight() - ScreenUtils.dpToPx(this, 5));
        }
    }

    /**
     * Mirror of scrollForward: the previous page, no lower than page 0, or one screen back.
     */
    private void scrollBackward() {
        if (book == null) return;

        if (audioMode) {
            if (pageStartTimes == null || pageIndex < 0 || pageIndex >= pageStartTimes.length)
                return;
            int page = Math.max(0, pageIndex - 1);
            if (!autoScroll)
                setAutoScroll(true);
            seekToSentence(page, 0);
        } else {
            pagesList.smoothScrollBy(isEpub ? rtl ? -ScreenUtils.getAppScreenWidth() : ScreenUtils.getAppScreenWidth() : 0,
                    isEpub ? 0 : -ScreenUtils.getAppScreenHeight() + ScreenUtils.dpToPx(this, 5));
        }
    }

    /**
     * Needs a valid current sentence. Past the last sentence it moves to sentence 0 of the next
     * page; on the last page the same sentence is sought again.
     */
    private void nextSentence() {
        if (pageStartTimes == null || pageIndex < 0 || pageIndex >= pageStartTimes.length)
            return;

        int page = pageIndex;
        int sentence = sentenceIndex;
        if (sentenceIndex < 0 || sentenceIndex >= sentenceStartTimes[page].length)
            return;
        int next = sentence + 1;
        if (next >= sentenceStartTimes[page].length) {
            if (page < pageStartTimes.length - 1) {
                page++;
                sentence = 0;
            }
        } else {
            sentence = next;
        }
        seekToSentence(page, sentence);
    }

    /**
     * Before sentence 0 it moves to the last sentence of the previous page; on page 0 the same
     * sentence is sought again.
     */
    private void previousSentence() {
        if (pageStartTimes == null || pageIndex < 0 || pageIndex >= pageStartTimes.length)
            return;

        int page = pageIndex;
        int sentence = sentenceIndex;
        if (sentenceIndex < 0 || sentenceIndex >= sentenceStartTimes[page].length)
            return;

        int previous = sentence - 1;
        if (previous < 0) {
            if (page > 0) {
                page--;
                sentence = sentenceStartTimes[page].length - 1;
            }
        } else {
            sentence = previous;
        }
        seekToSentence(page, sentence);
    }

    public void updateBookmarkState() {
        if (product != null && book != null) {
            boolean marked = product.findBookmarkOnPage(currentPage, book) != null;
            // The tag holds the last applied state, so the icon is only updated when it changes.
            if (bookmarkButton.getTag() == null || (boolean) bookmarkButton.getTag() != marked) {
                bookmarkButton.setSelected(marked);
                bookmarkButton.setTag(marked);
            }
        }
    }

    /**
     * Seeks to the start of a sentence, which is the end of the previous one: page 3 sentence 2
     * seeks to sentenceStartTimes[3][1]. Sentence 0, an invalid sentence or one without timing
     * seeks to the page start, the previous page's end, or 0 on page 0. Pages with no end time are
     * ignored, and playback starts if paused.
     */
    private void seekToSentence(int page, int sentence) {
        if (page < 0 || page >= pageStartTimes.length)
            return;
        if (pageStartTimes[page] <= 0)
            return;

        long timeMs;
        if (sentence < 0 || sentence >= sentenceStartTimes[page].length)
            timeMs = page == 0 ? 0 : pageStartTimes[page - 1];
        else if (sentenceStartTimes[page][sentence] <= 0)
            timeMs = page == 0 ? 0 : pageStartTimes[page - 1];
        else if (sentence == 0)
            timeMs = page == 0 ? 0 : pageStartTimes[page - 1];
        else timeMs = sentenceStartTimes[page][sentence - 1];

        if (player != null) {
            player.seekTo(timeMs);
            if (!playing) playerService.togglePlayPause();
        }
    }

    /**
     * Records which product the timing belongs to, syncs the play state, and runs the position
     * updater once. The resulting page and sentence go into the intent, so setupBookView, called
     * once that page renders, opens there and auto scroll follows playback.
     */
    private void restorePosition() {
        productId = product.getId();
        if (player != null) {
            updatePlayState(player.getPlayWhenReady());
        }
        pageSeekBar.removeCallbacks(updatePageRunnable);
        updatePageRunnable.run();
        getIntent().putExtra("pageIndex", pageIndex);
        getIntent().putExtra("sentenceIndex", sentenceIndex);
        bookNavigator.requestPage(pageIndex, null, new PageLoader.PageListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onRawPage(MuPdfPage page) {
            }

            @Override
            public void onRenderedPage(PageContents page, PageLayout view) {
                setupBookView();
                setAutoScroll(true);
            }

            @Override
            public void onUnavailable() {
            }
        });
    }

    /**
     * With viewPos above zero, the page fraction places that position a third of the screen from
     * the top: position 1200, screen 1800 and content 3000 give (1200 - 600) / 3000 = 0.2, so page
     * 4 becomes 4.2 * 200 = 840. A page not laid out or not loaded is retried 200 ms later.
     */
    private void seekToPage(float page, int viewPos, ScrollMode scrollMode) {
        float pageFraction = 0;
        if (viewPos > 0) {
            PageLayout view = bookNavigator.getPageView(page);
            if (view != null) {
                if (view.isLaidOut()) {
                    int lineHeight = getLineWidth(view);
                    float sentencePos = view.getScrollPositionFor(viewPos);

                    pageFraction = Math.min(Math.max((sentencePos - screenHeight / 3f) / lineHeight, 0f), 1f);
                } else {
                    pagesList.postDelayed(() -> seekToPage(page, viewPos, scrollMode), 200);
                }
            } else if (!audioMode && page != currentPage) {
                bookNavigator.configure(page, val -> pagesList.postDelayed(() -> seekToPage(page, viewPos, ScrollMode.Smooth), 200));
            }
        }

        scrollToPosition((int) ((page + pageFraction) * SEP), scrollMode);
    }

    /**
     * A new position either hands over to a Smooth or Linear scroll, or is written straight to the
     * seek bar. The list then scrolls in proportion: 730 is page 3 with offset 130, which on a
     * 2000 px page is 1300 px.
     */
    public void scrollToPosition(int pagePosition, ScrollMode scrollMode) {
        if (pageSeekBar.getProgress() != pagePosition) {
            if (scrollMode == ScrollMode.Smooth) {
                scrollToProgress(pagePosition);
                return;
            } else if (scrollMode == ScrollMode.Linear) {
                startLinearScroll(pagePosition);
                return;
            } else pageSeekBar.setProgress(pagePosition);
        }
        int offset = pagePosition % SEP;
        int page = pagePosition / SEP;
        // Nothing moves when the page and offset are unchanged, which also ends the loop through
        // scrollRunnable and syncPageFromScroll.
        if (currentPage == page && pageOffset == offset) return;
        currentPage = page;
        pageOffset = offset;
        View pageView = layoutManager.findViewByPosition(page);
        int pageHeight = pageView == null ? screenHeight : pageView.getHeight();
        int pageWidth = pageView == null ? screenWidth : pageView.getWidth();
        int offsetPx = (int) (isEpub ? pageWidth * pageOffset / (double) SEP : pageHeight * pageOffset / (double) SEP);

        layoutManager.scrollToPositionWithOffset(currentPage, -offsetPx);
        showPageIndicator(false);
    }

    /**
     * Reads the first visible item and how far its top is above the list: top -500 on a 2000 px
     * item gives 0.25, an offset of 50, so position page * 200 + 50. In audio mode, landing on
     * another page stops auto scroll following playback.
     */
    private void syncPageFromScroll() {
        int page = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.getChildAt(0);
        if (page < 0 || view == null) return;

        if (audioMode && autoScroll && currentPage != page) {
            setAutoScroll(false);
        }

        double offset = -view.getTop() / (double) view.getHeight();

        currentPage = page;
        pageOffset = (int) (offset * SEP);

        int cumulativePosition = currentPage * SEP + pageOffset;

        scrollToPosition(cumulativePosition, ScrollMode.Instant);
        showPageIndicator(false);
    }

    /**
     * Animates the seek bar value over 400 ms, along y for page documents and x for EPUB to match
     * scrollRunnable; any running animation is stopped first.
     */
    private void scrollToProgress(int progress) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        if (!isEpub) {
            if (progress - pageSeekBar.getProgress() == 0) return;
            scroller.startScroll(0,
                    pageSeekBar.getProgress(),
                    0,
                    progress - pageSeekBar.getProgress(),
                    400);
        } else {
            if (progress - pageSeekBar.getProgress() == 0) return;
            scroller.startScroll(pageSeekBar.getProgress(),
                    0,
                    progress - pageSeekBar.getProgress(),
                    0,
                    400);
        }

        pageSeekBar.removeCallbacks(scrollRunnable);
        pageSeekBar.post(scrollRunnable);
    }

    /**
     * Scrolls to the item at pagePosition at a pace set by the scroll speed setting, while
     * scrollPollRunnable keeps the seek bar in step.
     */
    private void startLinearScroll(int pagePosition) {
        if (pagePosition - pageSeekBar.getProgress() == 0) return;
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // slower for lower scroll-speed settings
                return (101 - appSettings.getScrollSpeed()) * 500000 / 100;
            }
        };
        smoothScroller.setTargetPosition(pagePosition);
        layoutManager.startSmoothScroll(smoothScroller);
        pageSeekBar.removeCallbacks(scrollPollRunnable);
        pageSeekBar.post(scrollPollRunnable);
    }

    /**
     * Turns the 1-based input into a 0-based page and accepts only pages inside the book; on
     * success the panel closes and the keyboard hides.
     */
    private boolean goToEnteredPage() {
        if (book == null || "".equals(pageNumberInput.getText().toString())) {
            return false;
        }
        try {
            int page = Integer.parseInt(pageNumberInput.getText().toString()) - 1;
            if (page < 0 || page >= book.getPageCount()) {
                return false;
            } else {
                seekToPage(page, 0, ScrollMode.Instant);
                gotoPanel.setVisibility(View.GONE);
                PlayerApp.hideKeyboard(this);
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stops auto scroll, hides the controls and seek bar, fills in the current 1-based page and
     * the page count, then opens the panel.
     */
    public void showGotoPageView(View view) {
        if (book == null) {
            return;
        }
        setAutoScroll(false);
        hideControlsRunnable.run();
        autoHideRunnable.run();
        pageNumberInput.setText(String.valueOf(currentPage + 1));
        pageCountText.setText(String.valueOf(book.getPageCount()));
        gotoPanel.setVisibility(View.VISIBLE);
        gotoPanel.postDelayed(selectAllRunnable, 300);
    }

    private void updateNightModeIcon() {
        if (appSettings != null && appSettings.isNightMode())
            nightModeButton.setImageResource(DrawableIds.selector_daymode);
        else
            nightModeButton.setImageResource(DrawableIds.selector_nigthmode);
    }

    /**
     * Falls back to normal speed when there is no player.
     */
    private float getPlaybackSpeed() {
        if (player != null) {
            PlaybackParameters params = player.getPlaybackParameters();
            if (params != null) {
                return params.speed;
            }
        }
        return 1f;
    }

    /**
     * Formats with at most one decimal: 1.2 gives "1.2x", and 1 gives "1" padded with two spaces
     * before the x.
     */
    private void updateSpeedText(float speed) {
        DecimalFormat format = new DecimalFormat("0.#");
        String speedText = format.format(speed);
        this.speedText.setText(ArabicText.localizeDigits(speedText + (speedText.length() < 3 ? "  " : "") + "x"));
    }

    /**
     * The settings screen returns with request code 25, which onActivityResult handles.
     */
    private void requestOverlayPermission() {
        PermissionUtils.showPermissionDialog(this, null,
                getString(StringResources.audio_floating_window_permission_name), null,
                action -> startActivityForResult(new Intent(
                                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + getPackageName())),
                        25));
    }

    /**
     * Does nothing if a floating window already exists. Otherwise it opens one on the bound
     * service, registers it with MediaPlayerActivity and closes this reader; any failure is shown
     * as a toast.
     */
    private void showFloatingPlayer() {
        if (MediaPlayerActivity.Companion.getAudioFloating() != null) return;
        try {
            AudioFloating window = AudioFloating.getInstance(this, LifecycleOwnerKt.getLifecycleScope(this));
            window.setCurrentMediaId(contentId);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "faraketab.ttf");
            window.setTypeface(typeface);
            // The service is kept here because releaseReader clears playerService once this
            // reader is destroyed.
            final MediaPlayerService boundService = playerService;
            window.setOnCloseListener(() -> {
                if (boundService != null && !boundService.isStopped()) {
                    window.dismiss();
                    boundService.stopService();
                }
                return null;
            });
            window.show(playerService, LifecycleOwnerKt.getLifecycleScope(this));
            MediaPlayerActivity.setAudioFloating(window);
            finish();
        } catch (Exception err) {
            PlayerApp.showShortToast(err.getMessage());
        }
    }

    /**
     * Up is enabled past the first result, down before the last one.
     */
    private void updateSearchButtons() {
        searchUpButton.setEnabled(SearchActivity.selectedIndex > 0);
        searchDownButton.setEnabled(SearchActivity.selectedIndex < SearchActivity.getResults().size() - 1);
    }

    /**
     * The page's content height, at least one screen height; seekToPage divides by it.
     */
    public int getLineWidth(PageLayout page) {
        int lineWidth = screenHeight;
        if (page != null) {
            lineWidth = Math.max((int) page.getContentHeight(), screenHeight);
        }
        return lineWidth;
    }

    /**
     * Clears search results and page caches, deletes the chapter's folder, detaches from the
     * service and player, and unbinds.
     */
    private void releaseReader() {
        SearchActivity.clearResults();
        ReaderPageView.clearBitmapCache();
        PageLayout.clearCache();
        if (product != null && !product.getLazyChapters().isEmpty()) {
            FileUtils.deleteFolderById(product.getLazyChapters().get(0).hashCode());
        }
        if (playerService != null) {
            playerService.removeListener(this);
            player.removeListener(playerListener);
            playerService = null;
            player = null;
        }
        // serviceBound is cleared before unbinding, so a second call, e.g. onDestroy after a
        // disconnect, does not unbind again.
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
    }

    /**
     * scrollToPosition reads these modes: Instant sets the seek bar directly, Smooth goes through
     * scrollToProgress and Linear through startLinearScroll.
     */
    public enum ScrollMode {
        Instant, // jump to the position at once
        Smooth,  // animate to the position with a short scroll
        Linear   // scroll towards the position at constant speed
    }

}
