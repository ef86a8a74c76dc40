/*
 * Hosts playback of one product: it binds and starts MediaPlayerService, takes the SimpleExoPlayer
 * the service hands back, and drives the overlay controls, seek bar, swipe gestures, volume and
 * brightness panels, and a book page view kept in step with the audio position. Control runs
 * onCreate → setupViews → sendPlayerRequest → serviceConnection.onServiceConnected →
 * onPlayerReady, which attaches playerListener; once the player reports STATE_READY,
 * updatePlaybackUi configures the screen. For audio products with a book, updateProgressState
 * starts the loadPageTime chain that fills the shared cachedPageTimes, and onPageTimesReady
 * restarts the progressRunnable loop, which polls every 500 ms while playing. The companion object
 * holds the floating windows and the page time cache keyed by cachedProductId, so they outlive a
 * single activity instance. releasePlayerFromService detaches listeners and unbinds, and it must
 * run before the activity is gone.
 */
package com.taldedor.player.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.taldedor.book.TaldeDorView
import com.taldedor.player.MediaPlayerService
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.Region
import com.taldedor.player.utils.AnalyticsUtils
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.ui.CustomSeekBar
import com.taldedor.player.utils.ui.VerticalTextView
import com.taldedor.player.widget.AudioFloating
import com.taldedor.player.widget.PageLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import app.sync.GitRepoCache
import app.dialog.MessageDialog
import app.floating.FloatingWindow
import java.text.DecimalFormat
import kotlinx.coroutines.launch
import app.book.loader.PageLoader
import app.book.BookSource
import app.book.MuPdfPage
import app.book.PageContents
import app.book.TextLine
import app.resources.AnimRes
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.ViewIds

/**
 * Implements PlaybackListener so the bound service can push player, cover, skim, lend and
 * navigation updates. Most fields below are view references filled once in setupViews, or state
 * that the player callbacks, the touch handler and progressRunnable read and write on the main
 * thread.
 */
class MediaPlayerActivity : AvaaActivity(), MediaPlayerService.PlaybackListener {

    /**
     * Chosen once per gesture in handleSwipe after the finger has moved more than 5 px on both
     * axes. It is reset to NONE on ACTION_DOWN and ACTION_UP, and a gesture that ends still in
     * NONE is treated as a tap.
     */
    enum class SwipeMode { NONE, POSITION, VOLUME, BRIGHTNESS }

    // Request code of the overlay permission screen
    private val overlayRequestCode = 25

    /**
     * Copied from exoPlayer.duration in updatePlaybackUi. showControls and hideControls only
     * toggle the navigation bar while it is 0 or more, so a negative duration, such as ExoPlayer's
     * unset value, keeps that bar as it is.
     */
    private var audioDurationMs = 0L
    /**
     * Both ids are 0 until sendPlayerRequest reads them from the launch intent, defaulting to 1
     * when an extra is absent. onNewIntent replaces them when a different productId arrives.
     */
    private var contentId = 0
    private var productId: Long = 0
    private var bookView: TaldeDorView? = null
    private var pageLoader: PageLoader? = null
    private var playerView: PlayerView? = null
    private var exoPlayer: SimpleExoPlayer? = null
    private var playerService: MediaPlayerService? = null
    /**
     * Set only through setPlayingState. When false, progressRunnable stops rescheduling itself,
     * and onPause leaves playback alone.
     */
    private var isPlaying = false
    /**
     * True while the seek bar thumb is held or a horizontal swipe is active. progressRunnable then
     * shows the seek bar's previewed position instead of the player's, and does not write that
     * position back to the bar.
     */
    private var isSeeking = false
    private var isFullScreen = false
    /**
     * Tracks whether the title, action and navigation bars are shown, so that showControls and
     * hideControls can return early when there is nothing to change.
     */
    private var controlsVisible = false
    private var loadingImage: ImageView? = null
    private var actionBar: LinearLayout? = null
    private var backwardButton: ImageView? = null
    private var forwardButton: ImageView? = null
    private var playPause: ImageView? = null
    private var bookmarkButton: ImageView? = null
    private var floatingButton: ImageView? = null
    private var fullScreenButton: ImageView? = null
    private var speedText: TextView? = null
    private var navigationBar: LinearLayout? = null
    private var audioSeekBar: SeekBar? = null
    private var fastForwardButton: ImageView? = null
    private var fastBackwardButton: ImageView? = null
    private var titleBar: LinearLayout? = null
    private var pageIndexer: TextView? = null
    private var productTitle: TextView? = null
    private var skimLayout: RelativeLayout? = null
    private var skimChronometer: TextView? = null
    private var lendLayout: LinearLayout? = null
    private var lendChronometer: VerticalTextView? = null
    private var fadeOutAnimation: Animation? = null
    private var fadeInAnimation: Animation? = null
    private var settings: PreferenceStore? = null
    private var audioManager: AudioManager? = null
    private var volumeButton: ImageView? = null
    private var volumeControl: ImageView? = null
    private var volumeLayout: LinearLayout? = null
    private var volumeSeekBar: CustomSeekBar? = null
    private var volumeTxt: TextView? = null
    private var maxVolume = 0
    private var brightnessButton: ImageView? = null
    private var brightnessControl: ImageView? = null
    private var brightnessLayout: LinearLayout? = null
    private var brightnessSeekBar: CustomSeekBar? = null
    private var brightnessTxt: TextView? = null
    /**
     * Starts at -1 so that the first progress tick always refreshes the bookmark icon. After that,
     * the icon is refreshed once per whole minute of playback.
     */
    private var lastRecordedMinute = -1
    /**
     * Suffix added after the running time: the page label plus the total duration, built in
     * updatePlaybackUi. It stays null until then, and only the time is shown.
     */
    private var pageOfText: String? = null
    /**
     * Last string written to pageIndexer. progressRunnable compares against it so the text and
     * seek bar are only touched when the shown value changes.
     */
    private var currentTimeText: String? = null
    /**
     * Orientation requested before full screen was entered. The second press of the full screen
     * button restores it.
     */
    private var savedOrientation: Int = 0
    /**
     * The fields from here to startTouchPos are a snapshot taken on ACTION_DOWN. handleSwipe
     * measures every move relative to them, so a gesture never builds on its own intermediate
     * results.
     */
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    private var startSystemVolume = 0
    private var startBrightnessValue = 0
    private var startTouchPos = 0L
    /**
     * Index of the book page currently shown. progressRunnable begins its search here, so a
     * position on the same or the next page is found in one or two steps.
     */
    private var currentPageIndex: Int = 0
    private var bookContent: BookSource? = null
    /**
     * Copied from product.isVideo. The controls auto-hide only when this is true, the screen is
     * kept on only when this is true, and it decides between video and audio floating.
     */
    private var isFixedLayout = false
    private var isPictureMode = false
    private var activeTouchMode = SwipeMode.NONE
    /**
     * Volume remembered by toggleVolumeControl when muting, and restored on the next toggle.
     * savedBrightness plays the same role for the brightness toggle.
     */
    private var savedVolume = 0
    private var savedBrightness = 0

    /**
     * Loading spinner hooks, also passed to PageLoader.requestPage. start() needs imgLoading's
     * background to be an AnimationDrawable; any other drawable makes the cast throw.
     */
    val animationCallback: StartStopControl = object : StartStopControl {
        override fun start() {
            loadingImage?.visibility = View.VISIBLE
            (loadingImage?.background as AnimationDrawable).start()
        }

        override fun stop() {
            loadingImage?.visibility = View.GONE
        }
    }

    /**
     * Bound in sendPlayerRequest and unbound in releasePlayerFromService. playerService is
     * non-null only between onServiceConnected and that release.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // A connection can arrive after finish() was called. Unbinding here keeps the dying
            // activity from registering as the service listener and from holding the binding.
            if (this@MediaPlayerActivity.isFinishing) {
                unbindService(this)
                return
            }
            // The cast needs the service to answer with its in-process LocalBinder, otherwise it
            // throws.
            val binder = iBinder as MediaPlayerService.LocalBinder
            playerService = binder.getService()
            playerService?.setListener(this@MediaPlayerActivity)
            // The player goes straight to onPlayerReady, which returns early if the same instance
            // is already attached, so the listener is not added twice.
            onPlayerReady(playerService?.ensurePlayer())
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Drops the service and player references and detaches the listeners, the same cleanup
            // as onDestroy.
            releasePlayerFromService()
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The play button shows pause only when playback is both requested and ready.
            // Buffering or ended states show play even while playWhenReady is true.
            setPlayingState(playWhenReady && playbackState == Player.STATE_READY)
            if (playWhenReady) {
                if (playbackState == Player.STATE_READY) {
                    updatePlaybackUi()
                    return
                }
                // A buffering state while play is requested shows the spinner. If the duration is
                // unknown (negative), currentPosition is larger than it and no spinner appears.
                if (playbackState != Player.STATE_ENDED) {
                    val player = exoPlayer
                    if (player != null && player.currentPosition <= player.duration) {
                        animationCallback.start()
                    }
                }
            }
        }

        // A track change can mean a new item in the playlist, so the title, duration, seek bar
        // range and page timing are all rebuilt.
        override fun onTracksChanged(tracks: Tracks) {
            updatePlaybackUi()
        }
    }

    /**
     * Posted on titleBar by scheduleHideControls with a 10 s delay. It hides the overlay only for
     * fixed layout content, and the isDestroyed check keeps a late run from touching a destroyed
     * window.
     */
    private val hideOverlayRunnable = Runnable {
        if (!isDestroyed && isFixedLayout) hideControls(true)
    }
    /**
     * Posted by scheduleVolumeHide and scheduleBrightnessHide 3 s after the last change, fading
     * the panel out.
     */
    private val volumeHideRunnable = Runnable { hideVolumeControls(true) }
    private val brightnessHideRunnable = Runnable { hideBrightnessControls(true) }

    // Updates the time indicator and keeps the shown book page in sync with the audio position
    val progressRunnable: Runnable = object : Runnable {
        // Each run reads the position, updates the text and seek bar, refreshes the bookmark once
        // per minute, moves the book to the matching page, and reposts itself while playing.
        override fun run() {
            if (isDestroyed || exoPlayer == null) return
            // While seeking, the seek bar progress is the previewed position, so the time text
            // follows the drag before any real seek happens.
            val currentPos = if (isSeeking) audioSeekBar?.progress?.toLong() ?: 0L
                             else exoPlayer?.currentPosition ?: 0L

            val timeString = ArabicText.formatDuration(currentPos) +
                    (if (pageOfText == null) "" else " $pageOfText")

            if (timeString != currentTimeText) {
                currentTimeText = timeString
                pageIndexer?.text = ArabicText.localize(timeString)
                if (!isSeeking) audioSeekBar?.progress = currentPos.toInt()
            }

            // Whole minutes of the position, for example 125000 ms → 125 s → 2. The bookmark is
            // checked once each time this value changes.
            val currentMinute = (currentPos / 1000 / 60).toInt()
            if (lastRecordedMinute != currentMinute) {
                lastRecordedMinute = currentMinute
                updateBookmarkState()
            }

            // cachedPageTimes[p] holds the end time of page p, and page p spans from the end of
            // page p-1 (0 for the first page) to its own end. The loop starts at currentPageIndex
            // and wraps modulo the page count. Entries still 0 are skipped. For example, with
            // times [30000, 70000, 120000], currentPageIndex 0 and position 80000, pages 0 and 1
            // fail their ranges and the loop breaks at page 2 with i=2.
            if (pageLoader != null && cachedPageTimes != null) {
                val pageTimes = cachedPageTimes ?: return
                val pageCount = pageTimes.size
                var page = currentPageIndex
                var i = 0
                while (i < pageCount) {
                    page = (currentPageIndex + i) % pageCount
                    val times = cachedPageTimes
                    if (times == null || times[page] != 0L) {
                        val startTime = if (page != 0) cachedPageTimes?.get(page - 1) ?: 0L else 0L
                        val endTime = cachedPageTimes?.get(page) ?: 0L
                        if (startTime <= currentPos && currentPos <= endTime) break
                    }
                    i++
                }

                // The page is kept when no match was found or the match is the page already shown,
                // but only if a page view exists. Otherwise the matched page, or page 0 when
                // nothing matched, becomes current.
                if (!((i >= pageCount || currentPageIndex == page) && bookView?.pageView != null)) {
                    currentPageIndex = if (i < pageCount) page else 0
                    // A page already held by the loader is shown at once. Otherwise it is
                    // requested with the spinner and shown when rendered; unavailable pages and
                    // errors leave the old view in place.
                    val pageView = pageLoader?.getPage(currentPageIndex)
                    if (pageView != null) {
                        bookView?.setPageView(pageView as PageLayout)
                    } else {
                        pageLoader?.requestPage(currentPageIndex, animationCallback, object : PageLoader.PageListener {
                            override fun onUnavailable() {}
                            override fun onRawPage(pageView: MuPdfPage) {}
                            override fun onRenderedPage(page: PageContents, pageView: PageLayout) {
                                bookView?.setPageView(pageView)
                            }
                            override fun onError() {}
                        })
                    }
                }
            }

            // The loop continues only while playing. setPlayingState removes any pending run
            // before deciding whether to post a new one, so only one loop exists.
            if (isPlaying) {
                navigationBar?.postDelayed(this, 500L)
            }
        }
    }

    /**
     * Called when the service stops playback. The activity drops its binding and closes.
     */
    override fun onPlaybackStopped() {
        releasePlayerFromService()
        finish()
    }

    /**
     * Enables the previous and next item buttons according to what the service reports.
     */
    override fun onNavigationChanged(hasNext: Boolean, hasPrevious: Boolean) {
        fastForwardButton?.isEnabled = hasNext
        fastBackwardButton?.isEnabled = hasPrevious
    }

    /**
     * isSkim selects which counter receives the time: the skim counter, or the vertical lend
     * counter.
     */
    override fun onSkimProgress(progressMs: Long, isSkim: Boolean) {
        if (isSkim) {
            skimChronometer?.text = ArabicText.localize(ArabicText.formatDuration(progressMs))
        } else {
            lendChronometer?.text = ArabicText.localize(ArabicText.formatDuration(progressMs))
        }
    }

    /**
     * An equal player returns early, so a reconnect or a repeated callback never adds
     * playerListener a second time.
     */
    override fun onPlayerReady(player: SimpleExoPlayer?) {
        if (exoPlayer == player) return
        exoPlayer = player
        if (player != null) {
            player.addListener(playerListener)
            playerView?.useArtwork = true
            playerView?.player = player
            playerView?.useController = false
            val orientation = resources.configuration.orientation
            // Landscape fits the video to the height and portrait fits it to the width.
            // onConfigurationChanged applies the same rule on rotation.
            playerView?.resizeMode = if (orientation != Configuration.ORIENTATION_PORTRAIT)
                AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT else AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH

            // When reconnecting to a player that is already ready for this same product, the UI is
            // filled at once. In every other case the spinner runs until playerListener sees
            // STATE_READY.
            if (player.playbackState == Player.STATE_READY) {
                val product = playerService?.currentProduct
                if (product != null && product.id == productId) {
                    updatePlaybackUi()
                    return
                }
            }
            animationCallback.start()
        }
    }

    /**
     * A null cover clears the artwork.
     */
    override fun onCoverReady(cover: Bitmap?) {
        playerView?.defaultArtwork = cover?.let { BitmapDrawable(resources, it) }
    }

    /**
     * With a skim license the limit dialog appears each time playback starts. While playing, the
     * skim counter is shown and the speed and floating buttons are hidden; a lend license instead
     * shows the lend layout and keeps both buttons.
     */
    override fun onPlayingChanged(isPlaying: Boolean, hasSkim: Boolean) {
        if (isPlaying && hasSkim) showLimitMessage()

        if (hasSkim) {
            skimLayout?.visibility = if (isPlaying) View.VISIBLE else View.GONE
            speedText?.visibility = if (!isPlaying) View.VISIBLE else View.GONE
            floatingButton?.visibility = if (!isPlaying) View.VISIBLE else View.GONE
        } else {
            lendLayout?.visibility = if (isPlaying) View.VISIBLE else View.GONE
            speedText?.visibility = View.VISIBLE
            floatingButton?.visibility = View.VISIBLE
        }
        ArabicText.applyFontToView(skimLayout, "IRANYekanMobileMedium.ttf")
        ArabicText.applyFontToView(lendChronometer, "IRANYekanMobileMedium.ttf")

        if (isPlaying && !hasSkim) {
            lendChronometer?.clearAnimation()
            // clearAnimation stops any earlier slide. The post delays animateLendIn until after
            // layout, so the chronometer's width, which sets the slide distance, is measured.
            lendChronometer?.post { this.animateLendIn() }
        }
    }

    /**
     * Both the down and up events of the volume keys are consumed, so the system volume UI does
     * not show. Each down press moves one step through setVolume, which clamps the value; at a
     * maximum of 15, pressing up gives 16, which is stored as 15.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) return super.dispatchKeyEvent(event)

        if (event.action == KeyEvent.ACTION_DOWN) {
            val sysVol = getSystemVolume()
            val newVol = if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) sysVol?.plus(1) else sysVol?.minus(1)
            newVol?.let { setVolume(it, true, true) }
        }
        return true
    }

    /**
     * The overlay request code is handled whatever the result code, since minimizeOrFloat checks
     * the permission again itself. The other two codes only act on RESULT_OK: one seeks to the
     * returned audioTime, the other reapplies the stored brightness and redraws the book view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == overlayRequestCode) {
            // User returned from overlay permission settings.
            minimizeOrFloat()
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4694) {
                handleSeekIntent(data)
                return
            }
            if (requestCode == 4695) {
                settings?.let {
                    setBrightness(it.getBrightness(), false, false)
                }
                bookView?.invalidate()
            }
        }
    }

    /**
     * While a service is bound, back stops the service and returns without finishing the activity
     * here; onPlaybackStopped is the path in this class that closes it after that.
     */
    override fun onBackPressed() {
        val service = playerService
        if (service != null) {
            service.stopService()
            return
        }
        super.onBackPressed()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onClick(v: View) {
        super.onClick(v)
        scheduleHideControls()
        val svc = playerService
        if (svc == null) {
            sendPlayerRequest()
            return
        }
        val product = svc.currentProduct

        // The first when matches by view id and the second by view reference, and a click is
        // checked against both. The numbers passed to openAnnotationEditor select which editor
        // opens.
        when (v.id) {
            ViewIds.mainLayout, ViewIds.avabook_view -> toggleControls(true)
            ViewIds.btnFloating -> if (isOverlayPermissionMissing()) requestOverlayPermission() else minimizeOrFloat()
            ViewIds.btnFullScreen -> {
                // The first press saves the requested orientation and forces a fixed one. The
                // second press restores the saved value. onResume forces it again while
                // isFullScreen is true.
                if (!isFullScreen) {
                    savedOrientation = requestedOrientation
                    requestedOrientation = 0
                    isFullScreen = true
                    fullScreenButton?.setImageResource(DrawableIds.selector_minimize)
                } else {
                    requestedOrientation = savedOrientation
                    isFullScreen = false
                    fullScreenButton?.setImageResource(DrawableIds.selector_full_screen)
                }
            }
            ViewIds.txtProductTitle -> product?.openAnnotationEditor(this@MediaPlayerActivity, 2, bookContent)
            ViewIds.imgComment -> product?.openAnnotationEditor(this@MediaPlayerActivity, 0, bookContent)
            ViewIds.btnBookmark -> product?.openAnnotationEditor(this@MediaPlayerActivity, 3, bookContent)
            ViewIds.txtSpeed -> {
                // Speed cycles in steps of 0.2: 1.0 → 1.2 → … → 2.0 → 2.2, and values above 2.01
                // wrap to 1.0. The 2.01 limit allows for float rounding, since five additions give
                // about 2.0000002, which is still kept as 2.0.
                var speed = getPlaybackSpeed() + 0.2f
                if (speed > 2.01) speed = 1.0f
                val params = PlaybackParameters(speed)
                exoPlayer?.playbackParameters = params
                setSpeedText(speed)
            }
            ViewIds.imgTOC -> product?.openAnnotationEditor(this@MediaPlayerActivity, 4, bookContent)
            ViewIds.btnVolumeControl -> toggleVolumeControl()
            ViewIds.btnBrightnessControl -> toggleBrightnessControl()
        }

        when (v) {
            bookmarkButton -> {
                // Bookmarks are keyed by whole minutes. For example, a contentPosition of 185000
                // ms becomes minute 3, and the duration is converted the same way.
                val player = exoPlayer ?: return
                val position = player.contentPosition
                product?.toggleBookmark((position / 1000L / 60L).toInt(), (player.duration / 1000L / 60L).toInt())
                updateBookmarkState()
            }
            // A tap while the panel is shown hides it. Otherwise the current volume is reapplied
            // with show set, which opens the panel and starts its 3 s hide timer.
            volumeButton -> {
                if (volumeLayout?.visibility == View.VISIBLE) {
                    hideVolumeControls(true)
                    return
                }
                val curVolume = getSystemVolume()
                curVolume?.let { setVolume(it, true, true) }
            }
            // Works like the volume button: a tap hides the visible panel, or reapplies the stored
            // brightness (possibly -1, meaning system brightness) and shows the panel.
            brightnessButton -> {
                val s = settings ?: return
                val curBrightness = s.getBrightness()
                if (brightnessLayout?.visibility == View.VISIBLE) {
                    hideBrightnessControls(true)
                    return
                }
                setBrightness(curBrightness, true, true)
            }
            // Previous and next move between playlist items. Each transport button then calls
            // prepare, which readies the player again if it was idle.
            fastBackwardButton -> {
                exoPlayer?.previous()
                exoPlayer?.prepare()
            }
            fastForwardButton -> {
                exoPlayer?.next()
                exoPlayer?.prepare()
            }
            // Jumps forward 30 s, while the backward button below goes back 15 s. The service
            // performs the seek.
            forwardButton -> {
                playerService?.fastForward(30000)
                exoPlayer?.prepare()
            }
            backwardButton -> {
                playerService?.rewind(15000)
                exoPlayer?.prepare()
            }
            playPause -> {
                playerService?.togglePlayPause()
                exoPlayer?.prepare()
            }
        }
    }

    /**
     * The resize mode is only updated while the video view is visible. Audio products keep it
     * hidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (playerView?.visibility == View.VISIBLE) {
            val orientation = newConfig.orientation
            playerView?.resizeMode = if (orientation != Configuration.ORIENTATION_PORTRAIT)
                AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT else AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate runs, so it is already in place while the base class sets up.
        orientationLocked = true
        super.onCreate(savedInstanceState)
        setTheme(StyleResources.ReaderAppTheme)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Closes any floating player left from an earlier session, saving its position, before
        // this screen takes over playback.
        dismissFloating()

        setContentView(LayoutRes.act_mediaplayer)

        setupViews()

        // Controls start visible. For fixed layout content they hide after 10 s.
        toggleControls(true)
        // Restore the saved brightness shortly after opening.
        brightnessSeekBar?.postDelayed({
            settings?.let { setBrightness(it.getBrightness(), false, false) }
        }, 1000L)
        // Binds the service. Everything that depends on the player waits for onServiceConnected.
        sendPlayerRequest()
    }

    override fun onDestroy() {
        // Releases before super.onDestroy, while the activity can still unbind.
        releasePlayerFromService()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A different product switches the ids and binds again. For the same product the intent is
        // treated as a seek request carrying audioTime. A missing productId extra is compared as
        // 1.
        if (productId != intent.getLongExtra("productId", 1L)) {
            contentId = intent.getIntExtra("contentId", 1)
            productId = intent.getLongExtra("productId", 1L)
            sendPlayerRequest()
            return
        }
        handleSeekIntent(intent)
    }

    override fun onPause() {
        val service = playerService
        // Leaving the screen while playing pauses through the service. This is skipped when
        // finishing, so the stop or float path decides.
        if (service != null && isPlaying && !isFinishing) {
            service.togglePlayPause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Allows floating again, and reapplies the forced orientation if full screen was active.
        AudioFloating.floatingEnabled = true
        if (isFullScreen) {
            requestedOrientation = 0
        }
    }

    override fun onUserLeaveHint() {
        // Pressing home or switching apps moves playback to a floating window, if floating is
        // enabled.
        if (AudioFloating.floatingEnabled) minimizeOrFloat()
        super.onUserLeaveHint()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun isPaused(): Boolean {
        return false
    }

    //region private supports

    private fun setupViews() {
        // On API 30 and up the window draws behind the system bars, and the overlay is padded by
        // the bar insets so the controls stay clear of them.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = 1
            window.attributes = attributes
            val overlay = findViewById<View>(ViewIds.lytOverlay)
            ViewCompat.setOnApplyWindowInsetsListener(overlay) { _, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                overlay.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }
        settings = PreferenceStore.getInstance()
        val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager = manager
        // The volume seek bar range and the volume swipe scale both use this maximum of
        // STREAM_MUSIC.
        maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        fadeOutAnimation = AnimationUtils.loadAnimation(this, AnimRes.invisible_view)
        fadeInAnimation = AnimationUtils.loadAnimation(this, AnimRes.visible_view)

        // Horizontal swipes seek, vertical swipes change brightness (left half) or volume (right half)
        findViewById<View>(ViewIds.mainLayout).setOnTouchListener { view, motionEvent ->
            if (exoPlayer == null) return@setOnTouchListener false
            // Touches pass through while no player exists. On ACTION_DOWN, a stored brightness of
            // -1 means the system brightness is followed, so the system value becomes the starting
            // point.
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialTouchX = motionEvent.x
                    initialTouchY = motionEvent.y
                    startSystemVolume = getSystemVolume() ?: 0
                    startTouchPos = exoPlayer?.currentPosition ?: 0L
                    startBrightnessValue = settings?.getBrightness() ?: -1
                    if (startBrightnessValue < 0) {
                        startBrightnessValue = getSystemBrightness()
                    }
                    activeTouchMode = SwipeMode.NONE
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // A gesture that never chose a mode counts as a tap and goes to onClick, which
                    // toggles the controls.
                    if (activeTouchMode == SwipeMode.NONE) view.performClick()
                    if (activeTouchMode == SwipeMode.POSITION) {
                        hideBrightnessControls(false)
                        hideVolumeControls(false)
                        isSeeking = false
                        // The seek distance is 700 ms per percent of screen width, taken from the
                        // distance the finger moved left. With a width of 1080 and a move from 800
                        // to 260, the shift is 540*100/1080 = 50, so the player seeks 35 s back; a
                        // move to the right seeks forward.
                        val shift = (initialTouchX - motionEvent.x).toInt() * 100 / resources.displayMetrics.widthPixels
                        exoPlayer?.seekTo(startTouchPos - shift * 700L)
                    }
                    activeTouchMode = SwipeMode.NONE
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    handleSwipe(motionEvent.x, motionEvent.y)
                    true
                }
                else -> false
            }
        }

        playerView = findViewById(ViewIds.player_view)
        val book = findViewById<TaldeDorView>(ViewIds.avabook_view)
        bookView = book
        // Taps on the book view reach onClick like taps on the main layout.
        book?.setOnClickListener(this)
        loadingImage = findViewById(ViewIds.imgLoading)
        titleBar = findViewById(ViewIds.lytTitleBar)
        // The title, action and navigation bars and the bookmark button start hidden.
        // toggleControls in onCreate then shows them.
        titleBar?.visibility = View.GONE
        actionBar = findViewById(ViewIds.lytActionBar)
        actionBar?.visibility = View.GONE
        bookmarkButton = findViewById(ViewIds.imgBookmark)
        bookmarkButton?.visibility = View.GONE
        pageIndexer = findViewById(ViewIds.txtPageIndexer)
        productTitle = findViewById(ViewIds.txtProductTitle)
        productTitle?.isSelected = true
        ArabicText.applyFontToView(pageIndexer, "IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(productTitle, "IRANSansX-Regular.ttf")
        ArabicText.applyDefaultFontToView(titleBar)
        navigationBar = findViewById(ViewIds.lytNavigationBar)
        setNavigationBarVisibility(View.GONE)
        audioSeekBar = findViewById(ViewIds.audioNavigation)
        // A user drag posts progressRunnable once so the time text shows the previewed position.
        // Starting a drag stops the periodic updates. Releasing seeks and prepares, or requests
        // the service again if no player exists yet.
        audioSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    navigationBar?.post(progressRunnable)
                    scheduleHideControls()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                audioSeekBar?.thumb = ContextCompat.getDrawable(this@MediaPlayerActivity, DrawableIds.normal_seekbar_thumb_pressed)
                isSeeking = true
                navigationBar?.removeCallbacks(progressRunnable)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                audioSeekBar?.thumb = ContextCompat.getDrawable(this@MediaPlayerActivity, DrawableIds.normal_seekbar_thumb)
                isSeeking = false
                if (exoPlayer != null) {
                    exoPlayer?.seekTo(seekBar.progress.toLong())
                    exoPlayer?.prepare()
                    return
                }
                sendPlayerRequest()
            }
        })
        fullScreenButton = findViewById(ViewIds.btnFullScreen)
        floatingButton = findViewById(ViewIds.btnFloating)
        playPause = findViewById(ViewIds.btnPlayPause)
        backwardButton = findViewById(ViewIds.btnBackward)
        forwardButton = findViewById(ViewIds.btnForward)
        fastBackwardButton = findViewById(ViewIds.btnFastBackward)
        fastForwardButton = findViewById(ViewIds.btnFastForward)
        speedText = findViewById(ViewIds.txtSpeed)
        ArabicText.applyFontToView(speedText, "IRANYekanMobileMedium.ttf")
        volumeButton = findViewById(ViewIds.btnVolume)
        volumeControl = findViewById(ViewIds.btnVolumeControl)
        volumeLayout = findViewById(ViewIds.lytVolumeControl)
        volumeLayout?.visibility = View.GONE
        volumeSeekBar = findViewById(ViewIds.volumeSeekBar)
        volumeSeekBar?.max = maxVolume
        volumeSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only changes made by the user apply volume. setVolume writes this progress
                // itself, and reacting to that write would call setVolume again.
                if (volumeSeekBar?.isProgressFromUser() == true) {
                    setVolume(progress, false, false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        volumeTxt = findViewById(ViewIds.txtVolume)
        ArabicText.applyFontToView(volumeTxt, "IRANSansX-Regular.ttf")
        brightnessButton = findViewById(ViewIds.btnBrightness)
        brightnessControl = findViewById(ViewIds.btnBrightnessControl)
        brightnessLayout = findViewById(ViewIds.lytBrightnessControl)
        brightnessLayout?.visibility = View.GONE
        brightnessSeekBar = findViewById(ViewIds.brightnessSeekBar)
        // Brightness uses a 0–100 percent scale, the same one setBrightness and
        // getSystemBrightness work in.
        brightnessSeekBar?.max = 100
        brightnessSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // As with volume, only user changes are applied, so setBrightness writing the
                // progress does not call back into itself.
                if (brightnessSeekBar?.isProgressFromUser() == true) {
                    setBrightness(progress, false, false)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        brightnessTxt = findViewById(ViewIds.txtBrightness)
        ArabicText.applyFontToView(brightnessTxt, "IRANSansX-Regular.ttf")
        skimLayout = findViewById(ViewIds.skimLayout)
        skimChronometer = findViewById(ViewIds.skimChronometerTextView)
        lendLayout = findViewById(ViewIds.lendLayout)
        // Tapping the lend counter area shows the limit dialog again.
        lendLayout?.setOnClickListener { showLimitMessage() }
        lendChronometer = findViewById(ViewIds.lendChronometerTextView)
        // The rounded corner of the lend counter's background follows the layout direction.
        if (PreferenceStore.getInstance().isRtlLanguage()) {
            lendChronometer?.background = getDrawable(DrawableIds.top_right_rounded)
        } else {
            lendChronometer?.background = getDrawable(DrawableIds.top_left_rounded)
        }
        ArabicText.applyDefaultFontToView(lendLayout)
    }

    /**
     * Picks the skim or the lend message, filling in the license time limit, and does nothing
     * without a service or a local product.
     */
    private fun showLimitMessage() {
        val service = playerService ?: return
        val license = service.currentProduct?.getLocalProduct() ?: return
        val isSkim = license.isSkim
        val limit = ArabicText.formatDuration(license.parseTimeLimit())
        val skimMessage = StringUtils.format(StringResources.player_msg_skim_msg_media, limit)
        val lendMessage = StringUtils.format(StringResources.player_msg_lend_msg, limit)
        val dialog = MessageDialog(this, getString(StringResources.public_lbl_notice), if (!isSkim) lendMessage else skimMessage)
        dialog.setButtonRes(-1, StringResources.public_lbl_confirm) { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Page views are always cleared. Listeners are removed before the references are nulled, and
     * setting playerService to null makes a second call skip the unbind.
     */
    private fun releasePlayerFromService() {
        PageLayout.clearCache()
        val service = playerService
        if (service != null) {
            service.removeListener(this)
            exoPlayer?.removeListener(playerListener)
            playerService = null
            exoPlayer = null
            playerView?.player = null
            unbindService(serviceConnection)
        }
    }

    /**
     * Seeks only when a player is attached, and starts playback if it is paused. The bookmark icon
     * is refreshed whether or not a seek happens.
     */
    private fun handleSeekIntent(intent: Intent?) {
        updateBookmarkState()
        if (intent != null && intent.hasExtra("audioTime")) {
            val player = exoPlayer
            if (player != null) {
                player.seekTo(intent.getLongExtra("audioTime", 0L))
                if (!isPlaying) {
                    playerService?.togglePlayPause()
                }
            }
        }
    }

    /**
     * After the explanation dialog, the system overlay permission screen opens for this package.
     * Its result comes back to onActivityResult under overlayRequestCode.
     */
    private fun requestOverlayPermission() {
        PermissionUtils.showPermissionDialog(this, null, getString(StringResources.content_floating_window_permission_name), null) {
            startActivityForResult(
                Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:$packageName")),
                overlayRequestCode
            )
        }
    }

    /**
     * A value from 0 to 100 is stored and applied as a window brightness fraction of at least
     * 0.03: 50 gives 0.5, and 1 gives 0.01, raised to 0.03. A negative value stores -1 and sets
     * the window to -1, which follows the system setting. The hide timer is re-armed on every
     * call, and showing this panel hides the volume panel.
     */
    private fun setBrightness(value: Int, show: Boolean, animate: Boolean) {
        val attributes = window.attributes
        if (value >= 0) {
            settings?.setBrightness(value)
            attributes.screenBrightness = Math.min(1.0, Math.max((value / 100.0f).toDouble(), 0.03)).toFloat()
            brightnessSeekBar?.progress = value
            brightnessTxt?.text = ArabicText.localizeNumber(value)
            brightnessControl?.setImageResource(DrawableIds.selector_lamp)
        } else {
            settings?.setBrightness(-1)
            attributes.screenBrightness = -1.0f
            brightnessSeekBar?.progress = getSystemBrightness()
            brightnessTxt?.text = ArabicText.localizeNumber(getSystemBrightness())
            brightnessControl?.setImageResource(DrawableIds.selector_lamp_no_control)
        }
        window.attributes = attributes
        scheduleBrightnessHide()
        if (show) {
            if (brightnessLayout?.visibility == View.VISIBLE) return
            hideVolumeControls(animate)
            if (animate) {
                brightnessLayout?.startAnimation(fadeInAnimation)
            }
            brightnessLayout?.visibility = View.VISIBLE
        }
    }

    // Slides the lend countdown in, then out again after a few seconds
    private fun animateLendIn() {
        // The start offset is the chronometer's width, positive for RTL and negative otherwise, so
        // it slides in from the matching edge over 500 ms. After 8 s it slides back over 800 ms
        // and the layout is hidden.
        val rtl = PreferenceStore.getInstance().isRtlLanguage()
        val chronometer = lendChronometer ?: return
        val layout = lendLayout ?: return
        var offset = chronometer.width.toFloat()
        if (!rtl) offset = -offset
        chronometer.translationX = offset
        layout.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(chronometer, "translationX", offset, 0.0f)
        animator.duration = 500L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        Handler(Looper.getMainLooper()).postDelayed({
            val hideAnimator = ObjectAnimator.ofFloat(chronometer, "translationX", 0.0f, offset)
            hideAnimator.duration = 800L
            hideAnimator.interpolator = AccelerateDecelerateInterpolator()
            hideAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layout.visibility = View.GONE
                }
            })
            hideAnimator.start()
        }, 8000L)
    }

    private fun setNavigationBarVisibility(visibility: Int) {
        // Shortcut that changes the navigation bar without animation.
        setNavigationBarVisibility(visibility, false)
    }

    private fun setNavigationBarVisibility(visibility: Int, animate: Boolean) {
        if (animate) {
            // The fade animation only plays for the view; the visibility is set right away either
            // way.
            navigationBar?.startAnimation(if (visibility == View.VISIBLE) fadeInAnimation else fadeOutAnimation)
        }
        navigationBar?.visibility = visibility
    }

    private fun setSpeedText(speed: Float) {
        // The "0.#" pattern gives "1" for 1.0 and "1.2" for 1.2. Texts shorter than 3 characters
        // get two spaces before "x", so "1  x" and "1.2x" stay close in width.
        val text = DecimalFormat("0.#").format(speed.toDouble())
        speedText?.text = ArabicText.localizeDecimal(text + (if (text.length < 3) "  " else "") + "x")
    }

    private fun showAudioFloating() {
        // When getInstance returns null, audioFloating becomes null and the show call below does
        // nothing. The close listener uses the service captured now, and stops it only if it is
        // not already stopped.
        val floating = AudioFloating.getInstance(this, lifecycleScope)
        audioFloating = floating
        if (floating != null) {
            floating.setCurrentMediaId(contentId)
            val typeface = Typeface.createFromAsset(assets, "faraketab.ttf")
            floating.setTypeface(typeface)
            val boundService = playerService
            floating.setOnCloseListener {
                val service = boundService
                if (service != null && !service.isStopped) {
                    floating.dismiss()
                    service.stopService()
                }
            }
        }
        audioFloating?.show(playerService, lifecycleScope)
    }

    /**
     * The button's tag holds the last applied state, so the view is left alone when nothing
     * changed. The tag starts null, so the first call always applies.
     */
    private fun updateBookmarkState() {
        val player = exoPlayer ?: return
        val minute = (player.currentPosition / 1000 / 60).toInt()
        val bookmark = playerService?.currentProduct?.findBookmarkAt(minute)
        val hasBookmark = bookmark != null
        if (bookmarkButton?.tag != null) {
            if ((bookmarkButton?.tag as Boolean) == hasBookmark) return
        }
        bookmarkButton?.isSelected = hasBookmark
        bookmarkButton?.tag = hasBookmark
    }

    private fun minimizeOrFloat() {
        // Without overlay permission the method returns and the activity stays open. Video content
        // that is not picture mode floats as video, everything else floats as audio, and the
        // activity then finishes.
        if (isOverlayPermissionMissing()) return
        if (isFixedLayout && !isPictureMode) {
            showVideoFloating(this, playerService)
        } else {
            showAudioFloating()
        }
        finish()
    }

    private fun showControls(animate: Boolean) {
        // The hide timer is re-armed even when the controls are already visible, so activity keeps
        // them up.
        scheduleHideControls()
        if (controlsVisible) return
        if (animate) {
            lendLayout?.startAnimation(fadeInAnimation)
            skimLayout?.startAnimation(fadeInAnimation)
        }
        // Clearing the full screen flag and the system UI visibility brings back the status and
        // navigation bars together with the controls.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = 0
        if (titleBar?.visibility == View.GONE) {
            if (animate) titleBar?.startAnimation(fadeInAnimation)
            titleBar?.visibility = View.VISIBLE
        }
        if (bookmarkButton?.visibility == View.GONE) {
            if (animate) bookmarkButton?.startAnimation(fadeInAnimation)
            bookmarkButton?.visibility = View.VISIBLE
        }
        if (actionBar?.visibility == View.GONE) {
            if (animate) actionBar?.startAnimation(fadeInAnimation)
            actionBar?.visibility = View.VISIBLE
        }
        if (navigationBar?.visibility == View.GONE && audioDurationMs >= 0L) {
            setNavigationBarVisibility(View.VISIBLE, animate)
        }
        controlsVisible = true
    }

    private fun showVideoFloating(context: Context, service: MediaPlayerService?) {
        // The saved position is taken from the region's bottomRight slot in portrait and its
        // topLeft slot in landscape. dismissFloating writes those same slots.
        if (context is Activity || playerService == null) {
            dismissFloating()
            val region = PreferenceStore.getInstance().getFloatingLocation()
            val point = if (region != null) {
                if (ScreenUtils.getScreenWidth() < ScreenUtils.getScreenHeight()) region.bottomRight else region.topLeft
            } else null
            val floating = FloatingWindow(context, LayoutRes.floating_media_layout, point)
            videoFloating = floating
            floating.setListener(object : FloatingWindow.Listener {
                // The root and layout params go into the companion object so dismissFloating can
                // later save the window position. The floating PlayerView gets the service's
                // player.
                override fun onCreated(root: RelativeLayout, params: WindowManager.LayoutParams) {
                    overlayRoot = root
                    overlayLayoutParams = params
                    root.findViewById<PlayerView>(ViewIds.player_view)?.player = service?.ensurePlayer()
                }
            })
            videoFloating?.start()
        }
    }

    private fun sendPlayerRequest() {
        // Nothing happens without launch extras. The ids are read only while still 0, and the
        // product must exist in the library.
        val extras = intent.extras ?: return
        if (contentId == 0) {
            contentId = extras.getInt("contentId", 1)
        }
        if (productId == 0L) {
            productId = extras.getLong("productId", 1L)
        }
        if (GitRepoCache.GitLibrary.getProductById(contentId, productId) != null) {
            val serviceIntent = Intent(this, MediaPlayerService::class.java)
            serviceIntent.putExtra("contentId", contentId)
            serviceIntent.putExtra("productId", productId)
            // audioTime moves from the activity's intent to the service intent and is removed from
            // the activity's intent, so a later request does not seek to it again.
            if (extras.containsKey("audioTime")) {
                serviceIntent.putExtra("audioTime", extras.getLong("audioTime", 0L))
                intent.removeExtra("audioTime")
            }
            // The service is both bound and started, so it can keep running after this activity
            // unbinds, for example while floating.
            bindService(serviceIntent, serviceConnection, 4)
            AnalyticsUtils.startServiceCompat(this, serviceIntent)
            // The result tells the caller which content was opened.
            if (contentId > 0) {
                val result = Intent()
                result.putExtra("feedBackContentId", contentId)
                setResult(Activity.RESULT_OK, result)
            }
        }
    }

    private fun toggleBrightnessControl() {
        // Brightness above 0 is saved and switched to system control (-1). A value of 0 or -1
        // restores savedBrightness, which is 0 until something has been saved.
        val brightness = settings?.getBrightness()
        if (brightness != null) {
            if (brightness > 0) {
                savedBrightness = brightness
                setBrightness(-1, false, false)
                return
            }
            setBrightness(savedBrightness, false, false)
        }
    }

    private fun toggleControls(animate: Boolean) {
        // Only fixed layout content can hide the controls by toggling; for other content this
        // always shows them.
        if (controlsVisible && isFixedLayout) {
            hideControls(animate)
            return
        }
        showControls(animate)
    }

    private fun toggleVolumeControl() {
        // Volume above 0 is saved and muted. At 0, the saved volume is restored, which is also 0
        // until a mute has happened.
        val volume = getSystemVolume()
        if (volume != null) {
            if (volume > 0) {
                savedVolume = volume
                setVolume(0, false, false)
                return
            }
            setVolume(savedVolume, false, false)
        }
    }

    private fun handleSwipe(x: Float, y: Float) {
        // Deltas are measured from the ACTION_DOWN point, and are positive when the finger moves
        // left or up.
        val deltaX = (initialTouchX - x).toInt()
        val absX = Math.abs(deltaX.toDouble()).toInt()
        val deltaY = (initialTouchY - y).toInt()
        val absY = Math.abs(deltaY.toDouble()).toInt()
        val widthPixels = resources.displayMetrics.widthPixels
        val heightPixels = resources.displayMetrics.heightPixels
        // The mode is chosen once per gesture and then locked. Vertical gestures that start in the
        // top or bottom tenth choose nothing: with a height of 2000, a start at y=150 is below
        // 200, so the mode stays NONE and ACTION_UP treats the gesture as a tap.
        if (activeTouchMode == SwipeMode.NONE && absX > 5 && absY > 5) {
            if (absX > absY) {
                isSeeking = true
                navigationBar?.removeCallbacks(progressRunnable)
                activeTouchMode = SwipeMode.POSITION
            } else if (initialTouchY > heightPixels / 10.0f && initialTouchY < heightPixels * 9 / 10.0f) {
                activeTouchMode = if (initialTouchX < widthPixels / 2.0f) SwipeMode.BRIGHTNESS else SwipeMode.VOLUME
            }
        }
        when (activeTouchMode) {
            SwipeMode.POSITION -> {
                // Only the seek bar and time text preview the new position here. The real seek
                // happens on ACTION_UP with the same formula.
                val shift = deltaX * 100 / widthPixels
                audioSeekBar?.progress = startTouchPos.toInt() - shift * 700
                navigationBar?.post(progressRunnable)
                hideBrightnessControls(false)
                hideVolumeControls(false)
                showControls(false)
            }
            SwipeMode.BRIGHTNESS -> {
                // A full screen-height swipe changes brightness by 200 points, then clamps to
                // 0..100. With a height of 2000, a 500 px move up adds 500*200/2000 = 50.
                val shift = deltaY * 200 / heightPixels
                setBrightness(Math.max(0.0, Math.min(100.0, (startBrightnessValue + shift).toDouble())).toInt(), true, false)
            }
            SwipeMode.VOLUME -> {
                // A full screen-height swipe spans three times the maximum volume. With a maximum
                // of 15 and a height of 2000, a 200 px move up gives 9000/2000 = 4 steps;
                // setVolume clamps the result.
                val shift = deltaY * maxVolume * 3 / heightPixels
                setVolume(startSystemVolume + shift, true, false)
            }
            SwipeMode.NONE -> {}
        }
    }

    private fun onPageTimesReady() {
        // Records which product the cache belongs to, so updateProgressState can reuse it.
        // setPlayingState restarts the progress loop, and a landscape book triggers full screen
        // through the button's click path.
        cachedProductId = productId
        val player = exoPlayer
        if (player != null) {
            setPlayingState(player.playWhenReady)
        }
        if (bookContent?.getOrientation() == BookSource.Orientation.Landscape && !isFullScreen) {
            fullScreenButton?.performClick()
        }
    }

    // Computes the end time of each book page one after another
    private fun loadPageTime(index: Int) {
        // Pages are timed one at a time: the next request starts only after this one renders or
        // fails. A page's end time is the scaled offset plus the scaled length of its last line.
        // The ratio is the player duration over the book's audio length, for example 600000/500000
        // = 1.2, with a fixed fallback when either is missing.
        pageLoader?.requestPage(index, null, object : PageLoader.PageListener {
            override fun onUnavailable() {}

            override fun onRawPage(pageView: MuPdfPage) {}

            override fun onRenderedPage(page: PageContents, pageView: PageLayout) {
                val duration = exoPlayer?.duration?.toDouble() ?: 0.0
                val bookDuration = bookContent?.getMetadata()?.getAudioLength()?.toDouble() ?: 0.0
                val ratio = if (duration > 0.0 && bookDuration > 0.0) duration / bookDuration else 0.9999281825505378
                val lines = pageView.getSentences()
                if (lines != null && !lines.isEmpty()) {
                    val lastLine = lines.last() as TextLine
                    cachedPageTimes?.set(index, lastLine.scaledOffset(ratio) + lastLine.scaledLength(ratio))
                } else {
                    val times = cachedPageTimes
                    if (times != null) {
                        // A page without lines gets the previous page's end time. For page 0 it
                        // copies itself, so it stays 0 and progressRunnable skips it.
                        times[index] = times[Math.max(0, index - 1)]
                    }
                }
                // The chain ends at the last index, which triggers onPageTimesReady once.
                if (index < (cachedPageTimes?.size ?: 0) - 1) {
                    loadPageTime(index + 1)
                    return
                }
                onPageTimesReady()
            }

            // A failed page keeps 0, which the page search skips, and the chain still moves on.
            override fun onError() {
                if (index < (cachedPageTimes?.size ?: 0) - 1) {
                    loadPageTime(index + 1)
                    return
                }
                onPageTimesReady()
            }
        })
    }

    private fun updateProgressState() {
        val service = playerService
        if (service != null) {
            val source = service.taldeDor
            // A book with no pages drops the cache and leaves the page view alone.
            if (source != null && source.getPageCount() <= 0) {
                cachedPageTimes = null
                bookContent = null
                currentPageIndex = 0
                return
            }
        }
        val source = playerService?.taldeDor
        bookContent = source
        currentPageIndex = 0
        pageLoader = PageLoader(source)
        // Stops the progress loop while timings are being computed. onPageTimesReady restarts it.
        navigationBar?.removeCallbacks(progressRunnable)
        // A cache from the same product is reused and nothing is reloaded.
        if (cachedProductId == productId && cachedPageTimes != null) {
            onPageTimesReady()
            return
        }
        // Starts as all zeros, one entry per page. A null book leaves the cache null.
        cachedPageTimes = bookContent?.let { LongArray(it.getPageCount()) }
        loadPageTime(0)
    }

    private fun getSystemBrightness(): Int {
        // Converts the system 0–255 brightness setting to percent, for example 128*100/255 = 50.
        // It returns 0 if the setting is missing.
        return Settings.System.getInt(contentResolver, "screen_brightness", 0) * 100 / 255
    }

    private fun getPlaybackSpeed(): Float {
        // Falls back to 1.0 with no player, so the speed cycle starts from normal speed.
        return exoPlayer?.playbackParameters?.speed ?: 1.0f
    }

    private fun getSystemVolume(): Int? {
        // Returns null before setupViews sets the audio manager; callers then skip the volume
        // change.
        return audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    private fun hideBrightnessControls(animate: Boolean) {
        // The pending hide is cancelled even when the panel is already gone.
        brightnessLayout?.removeCallbacks(brightnessHideRunnable)
        if (brightnessLayout?.visibility == View.GONE) return
        if (animate) {
            brightnessLayout?.startAnimation(fadeOutAnimation)
        }
        brightnessLayout?.visibility = View.GONE
    }

    private fun hideControls(animate: Boolean) {
        // Cancels the pending auto-hide before checking controlsVisible, so an explicit hide also
        // clears the timer.
        titleBar?.removeCallbacks(hideOverlayRunnable)
        if (!controlsVisible) return
        // The full screen flag is added 250 ms later, after the fade-out has started.
        navigationBar?.postDelayed({ window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) }, 250L)
        if (titleBar?.visibility == View.VISIBLE) {
            if (animate) titleBar?.startAnimation(fadeOutAnimation)
            // The system UI visibility is only changed when the title bar was visible.
            window.decorView.systemUiVisibility = 4098
            titleBar?.visibility = View.GONE
        }
        if (bookmarkButton?.visibility == View.VISIBLE) {
            if (animate) bookmarkButton?.startAnimation(fadeOutAnimation)
            bookmarkButton?.visibility = View.GONE
        }
        if (actionBar?.visibility == View.VISIBLE) {
            if (animate) actionBar?.startAnimation(fadeOutAnimation)
            actionBar?.visibility = View.GONE
        }
        if (navigationBar?.visibility == View.VISIBLE && audioDurationMs >= 0L) {
            setNavigationBarVisibility(View.GONE, animate)
        }
        controlsVisible = false
    }

    private fun hideVolumeControls(animate: Boolean) {
        // As with brightness, the pending hide is cancelled first, even when the panel is already
        // gone.
        volumeLayout?.removeCallbacks(volumeHideRunnable)
        if (volumeLayout?.visibility == View.GONE) return
        if (animate) {
            volumeLayout?.startAnimation(fadeOutAnimation)
        }
        volumeLayout?.visibility = View.GONE
    }

    private fun scheduleBrightnessHide() {
        // Removing before posting makes repeated calls extend the 3 s delay instead of stacking
        // several hides. The other two schedulers below follow the same pattern with their own
        // delays.
        brightnessLayout?.removeCallbacks(brightnessHideRunnable)
        brightnessLayout?.postDelayed(brightnessHideRunnable, 3000L)
    }

    private fun scheduleHideControls() {
        titleBar?.removeCallbacks(hideOverlayRunnable)
        titleBar?.postDelayed(hideOverlayRunnable, 10000L)
    }

    private fun scheduleVolumeHide() {
        volumeLayout?.removeCallbacks(volumeHideRunnable)
        volumeLayout?.postDelayed(volumeHideRunnable, 3000L)
    }

    //endregion

    fun setPlayingState(playing: Boolean) {
        // Every call removes the pending progress run. Playing posts a new one after 500 ms and
        // keeps the screen on only for fixed layout content; stopping clears keep-screen-on.
        isPlaying = playing
        playPause?.setImageResource(if (playing) DrawableIds.selector_pause else DrawableIds.selector_play)
        navigationBar?.removeCallbacks(progressRunnable)
        if (playing) {
            navigationBar?.postDelayed(progressRunnable, 500L)
            window.setFlags(
                if (isFixedLayout) WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON else 0,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            return
        }
        window.setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected fun setVolume(value: Int, show: Boolean, animate: Boolean) {
        // Clamps to 0..maxVolume: with a maximum of 15, 18 becomes 15 and -2 becomes 0. Flags 0
        // change the stream without the system volume UI.
        val volume = Math.max(0.0, Math.min(maxVolume.toDouble(), value.toDouble())).toInt()
        // The seek bar is only written when its value differs, so an in-progress drag is not
        // disturbed.
        if (volumeSeekBar == null || volume != volumeSeekBar?.progress) {
            volumeSeekBar?.progress = volume
        }
        volumeTxt?.text = ArabicText.localizeNumber(volume)
        volumeControl?.setImageResource(if (volume == 0) DrawableIds.selector_mute else DrawableIds.selector_sound)
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        scheduleVolumeHide()
        if (show) {
            if (volumeLayout?.visibility == View.VISIBLE) return
            hideBrightnessControls(animate)
            if (animate) {
                volumeLayout?.startAnimation(fadeInAnimation)
            }
            volumeLayout?.visibility = View.VISIBLE
        }
    }

    fun updatePlaybackUi() {
        // The spinner always stops, even when the method returns early for lack of a service or
        // product.
        animationCallback.stop()
        val svc = playerService ?: return
        val product = svc.currentProduct ?: return

        productTitle?.text = ArabicText.localize(playerService?.displayTitle)
        audioDurationMs = exoPlayer?.duration ?: 0L

        // A negative duration disables the seek bar and skips all other setup.
        if (audioDurationMs >= 0L) {
            pageOfText = getString(StringResources.player_lbl_page_of) + " " + ArabicText.formatDuration(audioDurationMs)
            audioSeekBar?.isEnabled = true
            // The seek bar range is the duration in milliseconds.
            audioSeekBar?.max = audioDurationMs.toInt()

            isFixedLayout = product.isVideo
            isPictureMode = product.format == MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB.getCode()
            // Applies the current play state, which restarts the progress loop if playing.
            exoPlayer?.let { setPlayingState(it.playWhenReady) }

            // load cover
            lifecycleScope.launch {
                onCoverReady(playerService?.loadCoverBitmap())
            }
            onNavigationChanged(
                exoPlayer?.hasNextWindow() == true,
                exoPlayer?.hasPreviousWindow() == true
            )
            updateBookmarkState()
            // The full screen button only exists for fixed layout content.
            fullScreenButton?.visibility = if (isFixedLayout) View.VISIBLE else View.GONE

            window.setFlags(
                if (product.getLocalProduct()?.isKeyValid() == true || !isFixedLayout) 0 else WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            // Picture mode moves the book view into the main layout at index 0, so it is drawn
            // under the other children.
            if (isPictureMode) {
                val parent = findViewById<ViewGroup>(ViewIds.mainLayout)
                (bookView?.parent as? ViewGroup)?.removeView(bookView)
                parent.addView(bookView, 0)
            }
            setSpeedText(getPlaybackSpeed())
            // FLAG_SECURE is cleared only when the local product key is valid. Otherwise the
            // window content is kept out of screenshots and non-secure displays.
            window.setFlags(
                if (product.getLocalProduct()?.isKeyValid() == true) 0 else WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            volumeControlStream = AudioManager.STREAM_MUSIC

            val isAudioType = product.isAudio
            // Audio products show the book and hide the video view; volume and brightness buttons
            // are shown only for audio.
            playerView?.visibility = if (isAudioType) View.GONE else View.VISIBLE
            (bookView?.parent as View).visibility = if (isAudioType) View.VISIBLE else View.GONE
            volumeButton?.visibility = if (isAudioType) View.VISIBLE else View.GONE
            brightnessButton?.visibility = if (!isAudioType) View.GONE else View.VISIBLE

            val current = playerService
            // When the service's book differs from the one held here, audio products rebuild the
            // page timing. Other products only store the new source.
            if (current?.taldeDor != bookContent) {
                if (isAudioType) {
                    updateProgressState()
                    return
                }
                bookContent = current?.taldeDor
            }
        } else {
            audioSeekBar?.isEnabled = false
        }
    }

    /**
     * Shared across activity instances: the floating windows, their root and layout params, and
     * the page time cache. cachedPageTimes is reused only while cachedProductId matches the
     * activity's productId.
     */
    companion object {
        private var overlayRoot: RelativeLayout? = null
        var videoFloating: FloatingWindow? = null
        @set:JvmStatic
        var audioFloating: AudioFloating? = null
        private var overlayLayoutParams: WindowManager.LayoutParams? = null
        private var overlayHideRunnable: Runnable? = null
        private var cachedPageTimes: LongArray? = null
        private var cachedProductId: Long = 0

        // Closes any floating player and remembers the video window position
        @JvmStatic
        fun dismissFloating() {
            // The video window position is saved only if onCreated captured its params: into
            // bottomRight in portrait and topLeft in landscape, the same slots showVideoFloating
            // reads. The window is then stopped and its references cleared.
            audioFloating?.dismiss()
            val floating = videoFloating
            if (floating != null) {
                val params = overlayLayoutParams
                if (params != null) {
                    var region = PreferenceStore.getInstance().getFloatingLocation()
                    if (region == null) {
                        region = Region()
                    }
                    if (ScreenUtils.getScreenWidth() < ScreenUtils.getScreenHeight()) {
                        region.bottomRight = Point(params.x, params.y)
                    } else {
                        region.topLeft = Point(params.x, params.y)
                    }
                    PreferenceStore.getInstance().setFloatingLocation(region)
                    overlayLayoutParams = null
                }
                overlayRoot?.removeCallbacks(overlayHideRunnable)
                overlayHideRunnable = null
                floating.stop()
                videoFloating = null
            }
        }

        @JvmStatic
        fun isOverlayPermissionMissing(): Boolean {
            // Below API 23 there is no runtime overlay permission, so this returns false.
            return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(PlayerApp.getAppContext())
        }
    }
}
