/*
 * Shows a draggable floating overlay window that controls audio playing in a MediaPlayerService
 * and its ExoPlayer. One instance comes from getInstance. show() builds a FloatingWindow whose
 * ViewCallback, from createFloatingListener, binds the views in handleView, refreshes the UI,
 * wires the clicks, drag, taps and seek bar, attaches a Player.Listener and starts a one-second
 * progress loop. The controls collapse after five seconds without input, through the shared
 * mainHandler, and a tap expands them again. dismiss() saves the window position for the current
 * orientation in PreferenceStore, clears the handlers and stops the window. A sleep timer handed
 * over by setTimer stops the service and closes the overlay when it runs out.
 */
package com.taldedor.player.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope

import app.view.listener.ViewCallback

import com.taldedor.player.MediaPlayerService
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.R
import com.taldedor.player.activity.MediaPlayerActivity
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.Region
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.ui.ShadowAspectRatioImageView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Tracks

import app.floating.FloatingWindow

import info.androidhive.fontawesome.FontTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * The constructor is private, so instances come only from getInstance. context and lifecycleScope
 * are vars so that each getInstance call can replace them with the caller's current ones.
 */
class AudioFloating private constructor(
    private var context: Context,
    private var lifecycleScope: LifecycleCoroutineScope
) {
    /**
     * Runs only the sleep-timer countdown on the main thread. The SupervisorJob keeps one failed
     * child from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Only the collapse runnable is posted to this handler, so clearing all of its messages
     * cancels just the pending collapse.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var floatingView: FloatingWindow? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var detailView: View? = null
    /**
     * Created lazily by scheduleHide and set back to null by releaseHandlers, so a fresh one is
     * built after the overlay is shown again.
     */
    private var hideRunnable: Runnable? = null
    /**
     * Runs the progress loop and is kept apart from mainHandler, so the loop and the hide timer
     * can be cancelled independently. It is created in setupProgressUpdates.
     */
    private var handler: Handler? = null
    private var progressRunnable: Runnable? = null
    /**
     * True while the user drags the seek bar. Progress updates then leave the bar where the finger
     * put it.
     */
    private var isSeeking = false
    /**
     * The timer fields are written only by setTimer and cleared by stopTimer. timerStartTime is a
     * wall-clock millisecond value that startCountdown subtracts from the current time.
     */
    private var isTimerRunning = false
    private var remainingTimeInMillis: Long = 0
    private var timerStartTime: Long = 0
    /**
     * Key for the cached cover bitmap that showCover tries before asking the service.
     */
    private var currentMediaId: Int? = null
    private var onCloseListener: (() -> Unit)? = null
    private var onMediaIdChanged: ((Int) -> Unit)? = null
    private var playerService: MediaPlayerService? = null
    private var typeface: Typeface? = null
    private var timerJob: Job? = null
    /**
     * The last bitmap placed in the cover view, compared with sameAs so identical pixels are not
     * set again.
     */
    private var coverBitmap: Bitmap? = null

    /**
     * Holds the views found in bindViews. Every property is nullable and every reader null-checks
     * it, so a layout without one of these ids just skips that control.
     */
    private data class FloatingViewComponents(
        var lytExpandable: ConstraintLayout? = null,
        var lytCover: LinearLayout? = null,
        var floatingPlay: FontTextView? = null,
        var floatingPause: FontTextView? = null,
        var floatingBackward: FontTextView? = null,
        var floatingForward: FontTextView? = null,
        var floatingClose: FontTextView? = null,
        var txtCurrentPosition: TextView? = null,
        var seekBar: SeekBar? = null,
        var imgCover: ShadowAspectRatioImageView? = null,
        var grayLogo: ImageView? = null
    )

    /**
     * Scales the control views in a fixed order, one after another, for the expand and collapse
     * effects.
     */
    private inner class ButtonAnimator(private val viewComponents: FloatingViewComponents) {
        /**
         * A getter rather than a stored list, so each access reads the views as they are currently
         * bound.
         */
        private val views: List<View?>
            get() = listOf(
                viewComponents.seekBar,
                viewComponents.floatingClose,
                viewComponents.floatingBackward,
                viewComponents.floatingPlay,
                viewComponents.floatingPause,
                viewComponents.floatingForward,
                viewComponents.txtCurrentPosition,
            )

        fun animateIn() {
            // Null views are filtered out before indexing, so the delays stay contiguous. With all
            // seven views, index 0 starts at 0 ms and index 6 at 300 ms; each runs 100 ms, so the
            // whole set is grown by 400 ms.
            views.filterNotNull().forEachIndexed { index, view ->
                view.apply {
                    // The scale is reset to zero first, so the animation grows from nothing even
                    // if the view was left at full size.
                    scaleX = 0f
                    scaleY = 0f
                    animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setStartDelay((index * 50).toLong())
                        .setDuration(100)
                        .setInterpolator(LinearInterpolator())
                        .start()
                }
            }
        }

        /**
         * Uses the same stagger as animateIn, but shrinks the views, and calls onComplete once
         * after the last end action.
         */
        fun animateOut(onComplete: () -> Unit) {
            val views = views.filterNotNull()
            // A mutable int box that the local function can increment.
            val counter = Ref.IntRef()
            fun countAnimationEnd() {
                counter.element += 1
                // Counts against the non-null views only. With seven views, onComplete runs on the
                // seventh end action, at about 400 ms.
                if (counter.element == views.size) {
                    onComplete()
                }
            }

            // Unbound views are skipped, as in animateIn.
            views.forEachIndexed { index, view ->
                view.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setStartDelay((index * 50).toLong())
                    .setDuration(100)
                    .setInterpolator(LinearInterpolator())
                    .withEndAction { countAnimationEnd() }
                    .start()
            }
        }
    }

    /**
     * Builds the callback handed to FloatingWindow. handleView wires the inflated overlay view,
     * and dismiss detaches the callback from the player. mediaService is captured for bindViews.
     */
    private fun createFloatingListener(mediaService: MediaPlayerService?): ViewCallback =
        object : ViewCallback {
            // Each callback object keeps its own view holder, so a new show() starts from unbound
            // views.
            private val viewComponents = FloatingViewComponents()

            // These fields shadow the outer class's playerService inside the callback. They are
            // filled in bindViews.
            private var playerService: MediaPlayerService? = null
            private var exoPlayer: SimpleExoPlayer? = null
            private var exoListener: Player.Listener? = null
            private lateinit var buttonAnimator: ButtonAnimator

            // Starts true to match the expanded layout that refreshUi applies in handleView.
            private var isExpanded = true

            // With no runnable yet, scheduleHide creates and posts one. Otherwise the pending
            // collapse is cleared and the five-second wait restarts, so every interaction pushes
            // the collapse back.
            private fun resetHideTimer() {
                val runnable = hideRunnable ?: run {
                    scheduleHide()
                    return
                }
                // Clearing first keeps at most one collapse pending.
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed(runnable, 5000)
            }

            private fun scheduleHide() {
                if (hideRunnable == null) hideRunnable = Runnable { collapseButtons() }
                mainHandler.removeCallbacksAndMessages(null)
                hideRunnable?.let { mainHandler.postDelayed(it, 5000) }
            }

            // Collapses only while expanded and only once bindViews has created the animator. The
            // lateinit check stops a collapse that fires before then from throwing.
            private fun collapseButtons() = isExpanded.takeIf { it && ::buttonAnimator.isInitialized }?.let { buttonAnimator.animateOut { onButtonsHidden() } }

            // Runs after the last button has shrunk: the detail panel slides out, the state
            // becomes collapsed, the width returns to WRAP_CONTENT and the seek bar is hidden.
            private fun onButtonsHidden() {
                detailView?.let { it.slideOut() }
                isExpanded = false
                updateLayoutSize(isInit = false)
                viewComponents.seekBar?.visibility = View.GONE
            }

            // bindViews must come first, because every later step reads viewComponents, exoPlayer
            // and layoutParams. The countdown resumes only if setTimer left time on it.
            override fun handleView(view: View) {
                bindViews(view, mediaService)
                refreshUi()
                setupListeners()
                attachExoListener()
                setupProgressUpdates()
                if (isTimerRunning && remainingTimeInMillis > 0) startCountdown()
            }

            // Detaches the player listener, cancels the countdown and clears the service's video
            // size listener.
            override fun dismiss() {
                exoPlayer?.let { ep -> exoListener?.let { ep.removeListener(it) } }
                timerJob?.cancel()
                exoPlayer?.let { ep -> exoListener?.let { ep.removeListener(it) } }
                playerService?.setVideoSizeListener(null)
            }

            private fun bindViews(view: View, mediaService: MediaPlayerService?) {
                playerService = mediaService
                // buttonAnimator is set before the early return, so collapseButtons can still run.
                // Without a player, layoutParams and the views stay unbound, and the later steps
                // do nothing through their null checks.
                exoPlayer = mediaService?.ensurePlayer()
                buttonAnimator = ButtonAnimator(viewComponents)
                exoPlayer ?: return

                // TYPE_APPLICATION_OVERLAY is required for overlays from API 26 on; older versions
                // use TYPE_PHONE.
                val layoutFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
                // The window wraps its content and is not focusable, so key input keeps going to
                // whatever is behind it. TRANSLUCENT allows see-through pixels.
                layoutParams = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutFlags,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
                ).apply {
                    // Placed as the floating service places the window, from the top-left corner
                    // at the saved position, so drags and savePosition start from where it is.
                    gravity = Gravity.TOP or Gravity.START
                    // With no saved position, x and y stay 0 and the window sits in the top-left
                    // corner.
                    getSavedPosition()?.let { x = it.x; y = it.y }
                }
                viewComponents.lytExpandable = view.findViewById(R.id.lytExpandable)
                viewComponents.lytCover = view.findViewById(R.id.lytCover)
                viewComponents.floatingPlay = view.findViewById(R.id.txt_play)
                viewComponents.floatingPause = view.findViewById(R.id.txt_pause)
                viewComponents.floatingBackward = view.findViewById(R.id.btn_backward)
                viewComponents.floatingForward = view.findViewById(R.id.btn_forward)
                viewComponents.floatingClose = view.findViewById(R.id.btn_close)
                viewComponents.txtCurrentPosition = view.findViewById(R.id.txtCurrentPosition)
                viewComponents.imgCover = view.findViewById(R.id.img_cover)
                viewComponents.seekBar = view.findViewById(R.id.seekBar)
                viewComponents.grayLogo = view.findViewById(R.id.logo_gray_site)
                detailView = view.findViewById(R.id.lytDetail)
                // Uses the typeface given earlier through setTypeface; only the two seek buttons
                // get it.
                viewComponents.floatingBackward?.typeface = typeface
                viewComponents.floatingForward?.typeface = typeface
            }

            private fun setupListeners() {
                setupButtonListeners()
                setupTouchListener()
            }

            // Each handler below restarts the hide timer, so pressing a control keeps the overlay
            // expanded.
            private fun setupButtonListeners() {
                viewComponents.floatingBackward?.setOnClickListener { seekBack() }
                viewComponents.floatingForward?.setOnClickListener { seekForward() }
                viewComponents.floatingPlay?.setOnClickListener { play() }
                viewComponents.floatingPause?.setOnClickListener { pause() }
                viewComponents.floatingClose?.setOnClickListener { closeFloating() }
            }

            // Shows the seek bar, slides the detail panel in from the left and grows the buttons
            // once the slide ends. It then restarts the hide timer and sets the fixed expanded
            // width.
            private fun expand() = with(viewComponents) {
                seekBar?.visibility = View.VISIBLE
                detailView?.let { it.slideIn { animateButtonsIn() } }
                resetHideTimer()
                isExpanded = true
                updateLayoutSize(isInit = true)
            }

            private fun animateButtonsIn() {
                buttonAnimator.animateIn()
            }

            // Jumps 10000 ms, which is 10 seconds, updates the bar at once and queues the next
            // tick of the progress loop.
            private fun seekForward() {
                val service = playerService ?: return
                resetHideTimer()
                service.fastForward(10000)
                updateProgressBar()
                // The loop keeps going only if the player is playing when the posted tick runs.
                scheduleProgress()
            }

            private fun seekBack() {
                val service = playerService ?: return
                resetHideTimer()
                service.rewind(10000)
                updateProgressBar()
                scheduleProgress()
            }

            // Both play and pause call togglePlayPause. Which button is visible decides the
            // direction the toggle is meant to take.
            private fun play() {
                if (playerService == null || exoPlayer == null) return
                resetHideTimer()
                playerService?.togglePlayPause()
                scheduleProgress()
                viewComponents.floatingPlay?.visibility = View.GONE
                viewComponents.floatingPause?.visibility = View.VISIBLE
            }

            private fun pause() {
                if (playerService == null || exoPlayer == null) return
                resetHideTimer()
                playerService?.togglePlayPause()
                // Stops the progress loop while paused. play or a seek restarts it through
                // scheduleProgress.
                progressRunnable?.let { handler?.removeCallbacks(it) }
                viewComponents.floatingPlay?.visibility = View.VISIBLE
                viewComponents.floatingPause?.visibility = View.GONE
            }

            // Does nothing until setupProgressUpdates has created the runnable.
            private fun scheduleProgress() {
                val runnable = progressRunnable ?: return
                handler?.postDelayed(runnable, 1000)
            }

            private fun updateProgressBar() {
                val player = exoPlayer ?: return
                val currentPos = player.currentPosition
                showTimeText(currentPos)
                // Skipped during a drag, so the thumb does not jump away from the finger.
                if (!isSeeking) viewComponents.seekBar?.progress = currentPos.toInt()
            }

            // If a service exists and is not playing, the overlay is only dismissed. If it is
            // playing, or there is no service, releasePlayer(true) is called first and then the
            // overlay is dismissed. The close listener runs in both cases.
            private fun closeFloating() {
                playerService?.takeIf { !it.playing }?.also {
                    this@AudioFloating.dismiss()
                } ?: run {
                    playerService?.releasePlayer(true)
                    this@AudioFloating.dismiss()
                }
                onCloseListener?.invoke()
            }

            // Passes the timer state as extras so the activity can carry on the countdown.
            // NEW_TASK is added because context need not be an Activity. The overlay is dismissed
            // even when no intent is returned.
            private fun openPlayerActivity() {
                playerService?.createContentIntent()?.apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("isTimerRunning", isTimerRunning)
                    putExtra("remainingTimeInMillis", remainingTimeInMillis)
                    putExtra("timerStartTime", timerStartTime)
                    context.startActivities(arrayOf(this))
                }
                this@AudioFloating.dismiss()
            }

            // Launches the cover load on the caller's lifecycle scope. An inactive scope is only
            // logged, and an exception while launching closes the overlay.
            private fun loadCover() {
                try {
                    if (lifecycleScope.isActive) lifecycleScope.launch { showCover() }
                    else PlayerApp.logException("COVER", "lifecycleScope is not Active")
                } catch (e: Exception) {
                    this@AudioFloating.dismiss()
                }
            }

            // Tries the cached bitmap for currentMediaId first, then the service's cover scaled to
            // 512 by 512.
            private suspend fun showCover() {
                try {
                    val coverFromCache = currentMediaId?.let {
                        ContentItem.decodeCachedBitmap(it, false, true, false)
                    }
                    val bitmap = coverFromCache ?: playerService?.loadCoverBitmap()?.let { ContentItem.scaleBitmap(it, 512, 512) }
                    viewComponents.imgCover?.let { image ->
                        image.viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            // The bitmap is applied on the next layout pass, and a bitmap with the
                            // same pixels as coverBitmap is skipped. The gray logo is reset each
                            // time.
                            override fun onGlobalLayout() {
                                val bmp = bitmap?.takeIf { !it.sameAs(coverBitmap) }
                                bmp?.apply { coverBitmap = this; image.setImageBitmap(this) }
                                viewComponents.grayLogo?.setImageResource(R.drawable.site_gray_logo)
                                // Removing the listener makes it run for one layout only.
                                image.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                        // The window may have laid out while the cover loaded, so the next layout
                        // is asked for.
                        image.requestLayout()
                    }
                } catch (e: Exception) {
                    // Any failure falls back to the placeholder logo, posted to the main thread.
                    e.printStackTrace()
                    Handler(Looper.getMainLooper()).post {
                        showPlaceholderLogo()
                    }
                }
            }

            private fun showPlaceholderLogo() {
                viewComponents.grayLogo?.setImageResource(R.drawable.site_gray_logo)
            }

            // The seek bar works in milliseconds: a three-minute track gives max 180000. The seek
            // listener is replaced on every refreshUi.
            private fun setupSeekBar() {
                val currentPosition = exoPlayer?.currentPosition ?: 0L
                val duration = exoPlayer?.duration ?: 0L
                viewComponents.seekBar?.apply {
                    max = duration.toInt()
                    progress = currentPosition.toInt()
                    isEnabled = true
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            if (fromUser) {
                                showTimeText(progress.toLong())
                            }
                        }

                        // Swaps in the pressed thumb, marks seeking and stops the progress loop,
                        // so the drag is not overwritten.
                        override fun onStartTrackingTouch(seekBar: SeekBar) {
                            seekBar.thumb = AppCompatResources.getDrawable(
                                seekBar.context,
                                R.drawable.normal_seekbar_thumb_pressed,
                            )
                            isSeeking = true
                            progressRunnable?.let { this@AudioFloating.handler?.removeCallbacks(it) }
                            resetHideTimer()
                        }

                        // Restores the normal thumb, seeks the player to the released position and
                        // restarts the loop.
                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            seekBar.thumb = AppCompatResources.getDrawable(seekBar.context, R.drawable.normal_seekbar_thumb)
                            isSeeking = false
                            if (playerService != null && exoPlayer != null) {
                                exoPlayer?.seekTo(seekBar.progress.toLong())
                                scheduleProgress()
                            }
                            resetHideTimer()
                        }
                    })
                }
                showTimeText(currentPosition)
            }

            // The loop reschedules itself every second and stops on its own once the player is not
            // playing. scheduleProgress restarts it from play and from seeks.
            private fun setupProgressUpdates() {
                handler = Handler(Looper.getMainLooper())
                progressRunnable = object : Runnable {
                    override fun run() {
                        val player = exoPlayer ?: return
                        if (!player.isPlaying) return
                        val duration = player.duration
                        val currentPosition = player.currentPosition
                        // max is refreshed on every tick, so a duration that changes during
                        // playback is picked up.
                        viewComponents.seekBar?.max = duration.toInt()
                        if (!isSeeking) viewComponents.seekBar?.progress = currentPosition.toInt()
                        showTimeText(currentPosition)
                        handler?.postDelayed(this, 1000)
                    }
                }
                // The first tick runs at once rather than after one second.
                progressRunnable?.let { handler?.post(it) }
                ArabicText.applyFontToView(
                    viewComponents.txtCurrentPosition,
                    "IRANSansX-Regular.ttf"
                )
            }

            @SuppressLint("ClickableViewAccessibility")
            private fun setupTouchListener() {
                val gestureDetector = createGestureDetector()
                var initialX = 0
                var initialY = 0
                var initialTouchX = 0f
                var initialTouchY = 0f
                viewComponents.lytCover?.setOnTouchListener { view, motionEvent ->
                    if (gestureDetector.onTouchEvent(motionEvent)) return@setOnTouchListener true
                    resetHideTimer()
                    when (motionEvent.action) {
                        // Records the window origin and the raw finger position that the moves are
                        // measured from.
                        MotionEvent.ACTION_DOWN -> {
                            layoutParams?.let {
                                initialX = it.x
                                initialY = it.y
                                initialTouchX = motionEvent.rawX
                                initialTouchY = motionEvent.rawY
                            } ?: return@setOnTouchListener false
                            true
                        }

                        MotionEvent.ACTION_UP -> {
                            resetHideTimer()
                            viewComponents.lytCover?.performClick()
                            true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // The window moves by the finger's offset: at x=100 with a down at
                            // rawX=300, a move to rawX=350 sets x to 150.
                            layoutParams?.let { it.x = initialX + (motionEvent.rawX - initialTouchX).toInt() }
                            layoutParams?.let { it.y = initialY + (motionEvent.rawY - initialTouchY).toInt() }
                            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                                .updateViewLayout(view.rootView, layoutParams)
                            // Every move pushes the new position to the WindowManager immediately.
                            true
                        }

                        else -> false
                    }
                }
            }

            // A confirmed single tap expands a collapsed overlay, or opens the player if it is
            // already expanded. A double tap always opens the player.
            private fun createGestureDetector() = GestureDetector(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Returning true reports the tap as handled to the touch listener.
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        return true
                    }

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        openPlayerActivity()
                        return true
                    }

                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        if (!isExpanded) expand()
                        else openPlayerActivity()
                        return true
                    }
                }
            )

            // thisRefOfCurrentListener holds the callback object, so refreshUi can be called from
            // inside the Player.Listener object.
            private fun attachExoListener() {
                val thisRefOfCurrentListener = this
                exoListener = object : Player.Listener {
                    // Every batch of player events triggers a full refreshUi.
                    override fun onEvents(player: Player, events: Player.Events) {
                        super.onEvents(player, events)
                        thisRefOfCurrentListener.refreshUi()
                    }

                    // STATE_IDLE closes the overlay. Any other state reports the current chapter's
                    // fileNumber and refreshes.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) = if (playbackState == Player.STATE_IDLE) {
                        this@AudioFloating.dismiss()
                    } else {
                        playerService?.currentChapter?.fileNumber?.let { onMediaIdChanged?.invoke(it) }
                        thisRefOfCurrentListener.refreshUi()
                    }

                    override fun onTracksChanged(tracks: Tracks) {
                        // Tracks changes are acted on only when the service has a chapter.
                        if (playerService?.hasChapter() == true) {
                            playerService?.currentChapter?.fileNumber?.let { onMediaIdChanged?.invoke(it) }
                            thisRefOfCurrentListener.refreshUi()
                        }
                    }
                }

                // exoListener was assigned just above, so it is non-null here.
                exoPlayer?.addListener(exoListener!!)
            }

            // Reschedules the collapse, reloads the cover, resets the seek bar and play/pause
            // buttons, then applies the width for the current expanded state.
            private fun refreshUi() {
                scheduleHide()
                loadCover()
                setupSeekBar()
                updatePlayPauseButtons()
                // A collapsed overlay keeps WRAP_CONTENT; an expanded one gets the fixed width.
                updateLayoutSize(isInit = isExpanded)
                resetHideTimer()
            }

            private fun updatePlayPauseButtons() {
                val isPlaying = playerService?.playing == true
                if (isPlaying) {
                    viewComponents.floatingPlay?.visibility = View.GONE
                    viewComponents.floatingPause?.visibility = View.VISIBLE
                } else {
                    viewComponents.floatingPlay?.visibility = View.VISIBLE
                    viewComponents.floatingPause?.visibility = View.GONE
                }
            }

            // The formatted time has its digits converted to Persian digits.
            private fun showTimeText(currentTime: Long) {
                val durationStr = ArabicText.toPersianDigits(ArabicText.formatDuration(currentTime))
                viewComponents.txtCurrentPosition?.text = durationStr
            }

            // Expanded width = min(screen width - 30 dp, 380 dp): a 360 dp screen gives 330 dp,
            // and a wide screen gives 380 dp. Margins are 10, 50, 10 and 30 dp.
            private fun updateLayoutSize(isInit: Boolean) = context.run {
                val width = minOf(
                    ScreenUtils.getAppScreenWidth().toInt() - ScreenUtils.dpToPx(this, 30f),
                    ScreenUtils.dpToPx(this, 380f)
                )
                (viewComponents.lytExpandable?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    setMargins(
                        ScreenUtils.dpToPx(this@run, 10f),
                        ScreenUtils.dpToPx(this@run, 50f),
                        ScreenUtils.dpToPx(this@run, 10f),
                        ScreenUtils.dpToPx(this@run, 30f)
                    )
                    this.width = if (!isInit) ViewGroup.LayoutParams.WRAP_CONTENT else width
                    viewComponents.lytExpandable?.layoutParams = this
                }
            }
        }

    /**
     * Does nothing when no window is shown. Position is saved before releaseHandlers, because
     * releaseHandlers sets layoutParams to null. Clearing MediaPlayerActivity.audioFloating drops
     * the activity's link to this overlay.
     */
    fun dismiss(): Unit = floatingView?.let {
        savePosition()
        releaseHandlers()
        it.stop()
        floatingView = null
        coverBitmap = null
        MediaPlayerActivity.audioFloating = null
    } ?: Unit

    private fun releaseHandlers() {
        // Cancels any pending collapse, then any progress tick, and drops the runnables and layout
        // params.
        detailView?.removeCallbacks(hideRunnable)
        mainHandler.removeCallbacksAndMessages(null)
        hideRunnable = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        progressRunnable = null
        layoutParams = null
    }

    /**
     * Read on the next cover load to look up the cached bitmap.
     */
    fun setCurrentMediaId(mediaId: Int) {
        currentMediaId = mediaId
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
    }

    /**
     * Starts one view width to the left and slides to its normal position, then runs onEnd.
     */
    fun View.slideIn(
        onEnd: (() -> Unit)?
    ) {
        translationX = -width.toFloat()
        visibility = View.VISIBLE

        animate()
            .translationX(0f)
            .withEndAction {
                onEnd?.invoke()
            }
            .start()
    }

    /**
     * Slides one width to the left and sets GONE only after the slide ends, so the motion stays
     * visible.
     */
    fun View.slideOut(
        onEnd: (() -> Unit)? = null
    ) {
        animate()
            .translationX(-width.toFloat())
            .withEndAction {
                visibility = View.GONE
                onEnd?.invoke()
            }
            .start()
    }

    /**
     * Only stores the timer state; the countdown starts on the next handleView.
     */
    fun setTimer(isRunning: Boolean, remainingTimeInMillis: Long, timerStartTime: Long) {
        this.isTimerRunning = isRunning
        this.remainingTimeInMillis = remainingTimeInMillis
        this.timerStartTime = timerStartTime
    }

    /**
     * Any window already shown is dismissed first, so at most one overlay exists. The saved
     * position is passed to the new FloatingWindow.
     */
    fun show(
        mediaService: MediaPlayerService?,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        if (floatingView != null) dismiss()
        this.lifecycleScope = lifecycleScope
        playerService = mediaService
        val point = getSavedPosition()
        floatingView = FloatingWindow(context, R.layout.floating_audio_layout, point).apply {
            setListener(createFloatingListener(mediaService))
            start()
        }
    }

    /**
     * Portrait (width < height) reads the bottomRight point and landscape the topLeft point of the
     * stored Region, so each orientation keeps its own window x and y.
     */
    private fun getSavedPosition(): Point? {
        val location = PreferenceStore.getInstance().floatingLocation ?: return null
        return if (ScreenUtils.getAppScreenWidth() < ScreenUtils.getAppScreenHeight()) location.bottomRight
        else location.topLeft
    }

    /**
     * Writes the current window x and y into the slot for the current orientation, using the same
     * rule as getSavedPosition.
     */
    private fun savePosition() {
        val params = layoutParams ?: return
        val x = params.x
        val y = params.y
        // A new Region is created when nothing is stored yet.
        val location = PreferenceStore.getInstance().floatingLocation ?: Region()
        if (ScreenUtils.getAppScreenWidth() < ScreenUtils.getAppScreenHeight()) location.bottomRight = Point(x, y)
        else location.topLeft = Point(x, y)
        PreferenceStore.getInstance().floatingLocation = location
    }

    /**
     * Remaining time counts from when the timer started. For example, 600000 ms set 120000 ms ago
     * leaves 480000 ms: 480 one-second ticks, then stopTimer.
     */
    private fun startCountdown() {
        if (!isTimerRunning || remainingTimeInMillis <= 0) return
        timerJob?.cancel()
        timerJob = scope.launch {
            var remaining = remainingTimeInMillis - (System.currentTimeMillis() - timerStartTime)
            // A timer that has already run out stops at once.
            if (remaining <= 0) {
                stopTimer()
                return@launch
            }
            while (remaining > 0 && isActive) {
                delay(1000)
                remaining -= 1000
            }
            // stopTimer is posted through the main looper after the loop ends.
            Handler(Looper.getMainLooper()).post { stopTimer() }
        }
    }

    /**
     * Clears the timer state, stops the player service and closes the overlay.
     */
    private fun stopTimer() {
        timerJob?.cancel()
        isTimerRunning = false
        remainingTimeInMillis = 0
        playerService?.stopService()
        dismiss()
    }

    companion object {
        /**
         * Volatile makes the double-checked read of INSTANCE see a fully published instance.
         */
        @Volatile
        private var INSTANCE: AudioFloating? = null

        @JvmStatic
        var floatingEnabled = true

        /**
         * Creates the single instance under a lock, and on every call replaces its context and
         * lifecycleScope with the caller's.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
            lifecycleScope: LifecycleCoroutineScope
        ): AudioFloating =
            (INSTANCE
                ?: synchronized(this) {
                    INSTANCE ?: AudioFloating(context, lifecycleScope)
                        .also { INSTANCE = it }
                })
                    .apply {
                        this.context = context
                        this.lifecycleScope = lifecycleScope
                    }
    }
}
