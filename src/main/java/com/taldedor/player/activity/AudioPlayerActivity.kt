/*
 * Shows a player screen for a chaptered audio product and drives it from a bound
 * MediaPlayerService. onCreate inflates the layout, wires views in initViews and binds the
 * service. The connection callback passes the service's SimpleExoPlayer to onPlayerReady, which
 * attaches playerListener. Player state and track changes then call refreshPlaylist, which
 * rebuilds the chapter list, the durations and the seekbar range, while progressUpdater reposts
 * itself every 500 ms as long as isPlaying is true. Car mode, the speed and sleep-timer popups and
 * the floating window all change the same binding and timer fields, and releaseService detaches
 * everything on stop or destroy.
 */
package com.taldedor.player.activity

import adapters.ChapterAdapter2
import adapters.MinuteAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.MediaPlayerService
import com.taldedor.player.R
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.ProductFile
import com.taldedor.player.utils.AnalyticsUtils
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.StringUtils
import android.widget.Toast
import com.taldedor.player.widget.AudioFloating
import com.taldedor.player.widget.BandPopup
import com.taldedor.player.widget.PageLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Tracks
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.SleepTimerBinding
import app.ui.binding.SpeedMenuBinding
import app.dialog.MessageDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.book.BookSource

/**
 * Receives playback callbacks from MediaPlayerService and clicks from every control. The base
 * class routes onClick here, and isPaused is overridden to report false.
 */
class AudioPlayerActivity : AvaaActivity(), MediaPlayerService.PlaybackListener {

    /**
     * Duration in ms of the current chapter, read from the player in refreshPlaylist. It becomes
     * the seekbar's max, so seekbar progress is in ms.
     */
    private var duration: Long = 0L
    /**
     * Wall-clock ms of the last sleep-timer tick. Each tick subtracts the time since this moment
     * from remainingTimeInMillis, then resets it.
     */
    private var timerStartTime: Long = 0L
    /**
     * Sleep-timer time left in ms. A value of 0 or less means no timer: the label is hidden and
     * the remove button is disabled.
     */
    private var remainingTimeInMillis: Long = 0L
    /**
     * Set only by setPlayState. progressUpdater reschedules itself only while this is true, and
     * onPause saves progress only while it is true.
     */
    private var isPlaying: Boolean = false
    /**
     * True while the user drags the seekbar. progressUpdater then shows the thumb position instead
     * of the player position and does not overwrite the progress.
     */
    private var isSeeking: Boolean = false
    private var isTimerRunning: Boolean = false
    /**
     * Car mode enlarges the transport controls and shows the step buttons, the rotate button and
     * the car title bars. updateCarModeUi applies it.
     */
    var isCarMode: Boolean = false
    /**
     * True once collapseCover has finished hiding the cover, and false again after expandCover
     * finishes. It gates the scroll-to-collapse gesture and the delayed re-expand.
     */
    var isControlsShown: Boolean = false

    /**
     * Replaced on every orientation change in onConfigurationChanged, so view references must
     * always be read through this field and never cached.
     */
    lateinit var binding: AudioPlayerBinding

    private var typeface: Typeface? = null
    /**
     * Last value of the service's taldeDor seen in refreshPlaylist. onClick passes it to
     * openAnnotationEditor when the chapter title is tapped.
     */
    private var mediaSource: BookSource? = null

    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null

    private var audioManager: AudioManager? = null
    private var currentTimeText: String? = null

    private var player: SimpleExoPlayer? = null
    private var speedMenuBinding: SpeedMenuBinding? = null

    /**
     * Chapters shown in the list. It is the service playlist, or the product's lazyChapters when
     * that playlist is empty. refreshPlaylist clears and refills it in place, so the adapter keeps
     * the same list instance.
     */
    private val playlist: MutableList<ProductFile> = ArrayList()
    private var playlistAdapter: ChapterAdapter2? = null

    private var mediaService: MediaPlayerService? = null
    /**
     * Tracks whether bindService was called, so unbindService runs at most once per bind.
     */
    private var serviceBound: Boolean = false
    /**
     * Kept after releaseService clears mediaService, so the floating window's close listener can
     * still stop the service once this activity has finished.
     */
    private var floatingService: MediaPlayerService? = null
    private var sleepTimerBinding: SleepTimerBinding? = null

    /**
     * Posted on mainHandler 3 s after the last touch-up on the list while the cover is collapsed,
     * and cancelled and reposted on each new touch-up.
     */
    val hideRunnable = Runnable { expandCover() }
    val mainHandler = Handler(Looper.getMainLooper())

    private var sleepTimerPopup: PopupWindow? = null
    private var speedPopup: BandPopup? = null
    private var sleepPopup: BandPopup? = null

    /**
     * Current thumb size in dp. animateThumb animates it, and the seek listener rebuilds the thumb
     * at this size.
     */
    private var thumbSize: Int = 25
    private var contentId: Int = 0
    private var productId: Long = 0L
    /**
     * Whole minutes of the last seen position, updated by progressUpdater. For example, position
     * 125000 ms gives 125000 / 1000 / 60 = 2.
     */
    private var lastMinute: Int = -1
    private var maxVolume: Int? = 0

    /**
     * Runs on the main view's queue. It stops silently when no player or service is attached, or
     * when the activity is destroyed. Text is refreshed only when the formatted time string
     * changes, so a 500 ms tick within the same second skips the layout work.
     */
    val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            val state = player ?: return
            val service = mediaService ?: return
            if (isDestroyed) return

            // While dragging, the seekbar's progress (ms) is the displayed position, so the labels
            // follow the thumb before any seek happens.
            val position = if (isSeeking) binding.audioNavigation.progress.toLong() else state.currentPosition

            val txt = ArabicText.formatDuration(position)
            if (txt != currentTimeText) {
                currentTimeText = txt

                // Show elapsed time of the current track
                binding.txtCurrentPosition.text = ArabicText.localizeDigits(txt)

                // Calculate the total elapsed time through the whole book
                val totalElapsedTime =
                    playlist.takeWhile { it != service.currentChapter }.sumOf { it.lastPosition } + position

                binding.txtAudioIndexer?.text = ArabicText.localizeDigits(ArabicText.formatDuration(totalElapsedTime))

                // Show elapsed time in seekbar if user isn't seeking
                if (!isSeeking) {
                    binding.audioNavigation.progress = position.toInt()
                }
            }

            val minutePosition = (position / 1000 / 60).toInt()
            if (lastMinute != minutePosition) {
                lastMinute = minutePosition
            }

            // Each run schedules the next one, so removing this callback (setPlayState,
            // onStartTrackingTouch) or pausing ends the chain.
            if (isPlaying) binding.mainView.postDelayed(this, 500L)
        }
    }

    /**
     * Shows the loading animation while the player prepares or buffers. refreshPlaylist always
     * stops it first.
     */
    val loadingControl: StartStopControl = object : StartStopControl {
        override fun start() {
            binding.lottieLoading.visibility = View.VISIBLE
        }

        override fun stop() {
            binding.lottieLoading.visibility = View.GONE
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // A connection that arrives after finish() has been called is ignored, so no listener
            // is attached to a closing screen.
            if (isFinishing) return

            mediaService = (iBinder as MediaPlayerService.LocalBinder).getService()
            mediaService?.setListener(this@AudioPlayerActivity)

            onPlayerReady(mediaService?.ensurePlayer())

            // On a fresh connection that is already playing a skim or lend product, the limit UI
            // is applied at once rather than waiting for a callback. Lend products pass isSkim
            // false.
            if (mediaService?.hasChapter() == true) {
                val limit = mediaService?.currentProduct?.getLocalProduct()
                if (limit != null && (limit.isSkim() || limit.isLend())) {
                    onPlayingChanged(true, limit.isSkim())
                }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // The screen cannot work without the service, so losing it closes the activity.
            finish()
        }
    }

    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // The cause's message is preferred because it is usually more specific than the
            // wrapper exception's message.
            val message = error.cause?.message ?: error.message
            ArabicText.makeToast(this@AudioPlayerActivity, message, Toast.LENGTH_SHORT)
            super.onPlayerError(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The pause/play icon shows playing only when playback is requested and the player is
            // READY. Buffering therefore shows the play icon.
            setPlayState(playWhenReady && playbackState == Player.STATE_READY)
            if (!playWhenReady) return

            // READY means duration and tracks are known, so the list, durations and seekbar range
            // are rebuilt. refreshPlaylist also hides the loading animation.
            if (playbackState == Player.STATE_READY) {
                refreshPlaylist()
                return
            }

            // Covers IDLE and BUFFERING while playback is requested. The spinner is shown until a
            // later READY calls refreshPlaylist.
            if (playbackState != Player.STATE_ENDED && player != null) {
                val position = player?.currentPosition!!
                val dur = player?.duration!!
                if (position <= dur) {
                    loadingControl.start()
                }
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            refreshPlaylist()
        }
    }

    private var playbackSpeed: Float = 1.0f

    /**
     * Registered at construction, as the result API requires. On return from the overlay settings
     * screen, openFloatingWindow checks the permission again and does nothing if it is still
     * missing.
     */
    private val overlayPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            openFloatingWindow()
        }

    // Taps on the playlist select an item; scrolling it collapses the cover.
    private inner class PlaylistGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Taps that land between items return false and play nothing.
            val child = binding.rvChapter.findChildViewUnder(e.x, e.y) ?: return false
            playItem(binding.rvChapter.getChildAdapterPosition(child))
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Returning false lets the RecyclerView scroll normally while the cover collapses.
            // Once collapsed, later scrolls do nothing here.
            if (!isControlsShown) collapseCover()
            return false
        }
    }

    private fun toggleCarMode() {
        isCarMode = !isCarMode
        updateCarModeUi()
    }

    /**
     * Step buttons are disabled and dimmed to half alpha at the start or end of the player's
     * window list.
     */
    private fun updateStepButtons() {
        binding.btnStepBackward.isEnabled = player?.hasPrevious() == true
        binding.txtStepBackward.alpha = if (player?.hasPrevious() == true) 1.0f else 0.5f
        binding.btnStepForward.isEnabled = player?.hasNext() == true
        binding.txtStepForward.alpha = if (player?.hasNext() == true) 1.0f else 0.5f
    }

    private fun animateThumb(carMode: Boolean) {
        // Car mode grows the thumb from 25 to 45 dp and normal mode shrinks it from 45 to 25 dp
        // over 300 ms, rebuilding the drawable on each frame.
        val animator = ValueAnimator.ofInt(if (carMode) 25 else 45, if (!carMode) 25 else 45)
        animator.duration = 300L
        animator.addUpdateListener { animation ->
            val size = animation.animatedValue as Int
            binding.audioNavigation.thumb = createThumb(size)
            thumbSize = size
        }
        animator.start()
    }

    // Seekbar thumb: a solid dot inside a translucent ring three times its size
    private fun createThumb(size: Int): LayerDrawable {
        // The dp size is for the outer ring, so the dot is a third of it. If dpToPx returns 75 px,
        // the dot is 25 px, the ring 75 px and the inset (75 - 25) / 2 = 25 px on each side, which
        // centres the dot.
        val innerSize = ScreenUtils.dpToPx(this, size.toFloat()) / 3
        val inner = ShapeDrawable(OvalShape())
        inner.intrinsicWidth = innerSize
        inner.intrinsicHeight = innerSize
        inner.paint.color = ContextCompat.getColor(this, R.color.app_color)
        val outerSize = innerSize * 3
        val outer = ShapeDrawable(OvalShape())
        outer.intrinsicWidth = outerSize
        outer.intrinsicHeight = outerSize
        outer.paint.color = ContextCompat.getColor(this, R.color.app_color_trans1)
        val inset = (outerSize - innerSize) / 2
        val layers = LayerDrawable(arrayOf<Drawable>(outer, inner))
        // Layer index 1 is the inner dot, since layers are drawn in array order with the ring
        // underneath.
        layers.setLayerInset(1, inset, inset, inset, inset)
        return layers
    }

    /**
     * Called from onCreate and again after each re-inflate in onConfigurationChanged, so it must
     * set up every listener and font on the current binding.
     */
    private fun initViews() {
        val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager = manager
        maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.txtSpeed.text = ArabicText.localizeDecimal("${getCurrentSpeed()} x")
        binding.txtCarModeSpeed.text = ArabicText.localizeDecimal("${getCurrentSpeed()} x")
        typeface = Typeface.createFromAsset(assets, "faraketab.ttf")
        binding.txtBackward.typeface = typeface
        binding.txtForward.typeface = typeface
        binding.txtChapterTitle?.isSelected = true
        // Sleep-timer state handed over in the intent (from the floating window) is read once and
        // then removed. A later initViews call on rotation does not apply it again.
        if (intent != null) {
            isTimerRunning = intent.getBooleanExtra("isTimerRunning", isTimerRunning)
            remainingTimeInMillis = intent.getLongExtra("remainingTimeInMillis", remainingTimeInMillis)
            timerStartTime = intent.getLongExtra("timerStartTime", timerStartTime)
            intent.removeExtra("isTimerRunning")
            intent.removeExtra("remainingTimeInMillis")
            intent.removeExtra("timerStartTime")
        }
        // Subtracts the time since the handed-over start. For example, 600000 ms left with a start
        // 200000 ms ago gives 400000 ms, and startSleepTimer continues from there.
        if (isTimerRunning && remainingTimeInMillis > 0L) {
            binding.txtSleepTimer.visibility = View.VISIBLE
            val elapsed = System.currentTimeMillis() - timerStartTime
            remainingTimeInMillis -= elapsed
            startSleepTimer()
        }
        binding.audioNavigation.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Each user drag step runs the updater once, so the time labels follow the
                    // thumb. The updater does not reschedule itself unless playing.
                    binding.mainView.post(progressUpdater)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                binding.audioNavigation.thumb = createThumb(thumbSize)
                isSeeking = true
                // Stops the periodic updater so the seekbar is not moved under the finger.
                binding.mainView.removeCallbacks(progressUpdater)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                binding.audioNavigation.thumb = createThumb(thumbSize)
                isSeeking = false
                // Seeks to the chosen ms position and prepares the player, so a stopped or errored
                // player loads again. With no player yet, the service is bound instead and the
                // chosen position is not applied.
                if (player != null) {
                    player?.seekTo(seekBar.progress.toLong())
                    player?.prepare()
                    return
                }
                bindPlayerService()
            }
        })
        binding.rvChapter.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private val gestureDetector =
                GestureDetector(binding.rvChapter.context, PlaylistGestureListener())

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Only observes events and returns false, so the RecyclerView still handles taps
                // and scrolls itself.
                gestureDetector.onTouchEvent(e)
                // Bring the cover back a few seconds after the user stops touching the list
                if (e.action == MotionEvent.ACTION_UP && isControlsShown) {
                    mainHandler.removeCallbacks(hideRunnable)
                    mainHandler.postDelayed(hideRunnable, 3000L)
                }
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        updateCarModeUi()
        binding.btnPlayPause.setOnClickListener(this)
        binding.btnForward.setOnClickListener(this)
        binding.btnStepForward.setOnClickListener(this)
        binding.btnBackward.setOnClickListener(this)
        binding.btnStepBackward.setOnClickListener(this)
        binding.btnSpeed.setOnClickListener(this)
        binding.btnSleepTimer.setOnClickListener(this)
        binding.btnCarMode.setOnClickListener(this)
        binding.txtCarModeSpeed.setOnClickListener(this)
        binding.btnRotate.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)
        binding.rvChapter.setOnClickListener(this)
        binding.btnFloating.setOnClickListener(this)
        binding.txtChapterTitle?.setOnClickListener(this)
        binding.btnExitCarMode.setOnClickListener(this)
        // Tints on press and clears on release. The click is delivered through performClick from
        // this touch handler.
        binding.btnPlayPause.setOnTouchListener { view, event -> onPlayPauseTouch(view, event) }
        // Back first leaves car mode. Otherwise it stops the service, and finishing is then left
        // to the service's onPlaybackStopped callback. It finishes directly only when there is no
        // service.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isCarMode) {
                    toggleCarMode()
                    return
                }
                val service = mediaService
                if (service != null) {
                    service.stopService()
                    return
                }
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, backCallback)
        binding.limitChronometer.setOnClickListener { showLimitNotice() }
        ArabicText.applyDefaultFontToActivity(this)
        binding.txtAudioIndexer?.typeface = ArabicText.loadTypeface("IRANSansMonoSpacedNum_Medium.ttf")
        binding.txtCurrentPosition.typeface = ArabicText.loadTypeface("IRANSansMonoSpacedNum_Medium.ttf")
        binding.txtSleepTimer.typeface = ArabicText.loadTypeface("IRANSansX-Medium.ttf")
        binding.txtSpeed.typeface = ArabicText.loadTypeface("IRANSansX-Medium.ttf")
    }

    private fun onPlayPauseTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action
        if (action != MotionEvent.ACTION_DOWN) {
            // Move and other actions return false and leave the tint as it is.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return false
            }
            // Both ACTION_UP and ACTION_CANCEL remove the tint and fire the click.
            view.background?.clearColorFilter()
            view.invalidate()
            view.performClick()
            return true
        }
        view.background?.setColorFilter(
            ContextCompat.getColor(this, R.color.new_gray_icon_tranc),
            PorterDuff.Mode.SRC_ATOP
        )
        view.invalidate()
        return true
    }

    /**
     * Slides the sheet down over 200 ms and only then dismisses the popup and clears sleepPopup.
     * While the animation runs, onClick still sees a popup and will not open another.
     */
    private fun hideSleepTimerMenu() {
        if (sleepTimerBinding?.root != null) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down)
            animation.duration = 200L
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    sleepPopup?.dismiss()
                    sleepPopup = null
                }

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}
            })
            sleepTimerBinding?.root?.startAnimation(animation)
        }
    }

    /**
     * Same as hideSleepTimerMenu for the speed sheet. Clearing speedPopup at the end lets onClick
     * open the menu again.
     */
    private fun hideSpeedMenu() {
        if (speedMenuBinding?.root != null) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down)
            animation.duration = 200L
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    speedPopup?.dismiss()
                    speedPopup = null
                }

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}
            })
            speedMenuBinding?.root?.startAnimation(animation)
        }
    }

    /**
     * Reads the speed from the player when one is attached. Otherwise it uses the speed restored
     * from saved state or last chosen.
     */
    private fun getCurrentSpeed(): Float {
        return player?.playbackParameters?.speed ?: playbackSpeed
    }

    /**
     * Tapping the chapter already playing does nothing. Any other chapter starts from 0 ms and
     * keeps playing only if the service reports it was playing.
     */
    fun playItem(index: Int) {
        val current = player
        if (current != null && index == current.currentWindowIndex) return

        player?.seekTo(index, 0L)
        player?.prepare()
        val service = mediaService
        if (service != null && service.playing) {
            player?.play()
        }
        updateCarModeUi()
        playlistAdapter?.selectedPosition = index
        playlistAdapter?.notifyDataSetChanged()
    }

    private fun hideStatusBar() {
        // API 30+ hides the status bar through the insets controller and lets a swipe show it
        // briefly. Older versions use the sticky immersive fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = window.insetsController
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars())
                insetsController.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            return
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * Rebuilds everything derived from the service's current chapter. It returns after hiding the
     * loading animation when no service is connected.
     */
    private fun refreshPlaylist() {
        loadingControl.stop()
        val service = mediaService ?: return
        val file = service.currentChapter
        val product = file.product
        playlist.clear()
        if (service.getPlaylist().isEmpty()) {
            playlist.addAll(product.lazyChapters)
        } else {
            playlist.addAll(service.getPlaylist())
        }
        // A chapter with no stored length takes the player's duration once it is known. For
        // example, lastPosition 0 and duration 1800000 ms store 1800000, so later totals include
        // it.
        if (file.lastPosition == 0L && (player?.duration ?: 0L) > 0L) {
            file.lastPosition = player?.duration ?: 0L
        }
        // The toolbar total is the sum of every chapter's lastPosition, the same values
        // progressUpdater adds up for the elapsed book time.
        val totalDuration = playlist.sumOf { it.lastPosition }
        binding.txtToolbarDuration?.text = ArabicText.localizeDigits(ArabicText.formatDuration(totalDuration))

        val currentIndex = playlist.indexOf(service.currentChapter)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = playlistAdapter
        // The adapter is created once and then only refreshed with new chapters and the current
        // index.
        if (adapter == null) {
            playlistAdapter = ChapterAdapter2(this, playlist, null)
        } else {
            adapter.updateChapters(playlist, currentIndex)
            adapter.notifyDataSetChanged()
        }
        binding.rvChapter.layoutManager = layoutManager
        binding.rvChapter.adapter = playlistAdapter

        // Loads the cover off the main thread. onCoverReady still prefers the content's own bitmap
        // over this one.
        lifecycleScope.launch {
            onCoverReady(service.loadCoverBitmap())
        }

        playlistAdapter?.let {
            it.updateChapters(playlist, currentIndex)
            // Tries to place the current chapter near the middle. With a list 1100 px high and 100
            // px items: (1100 - 100) / 2 - 100 * 2 = 300 px offset. Before layout the child height
            // is 0 and the offset is only half the list height.
            val listHeight = binding.rvChapter.height - 100
            val itemHeight = binding.rvChapter.getChildAt(0)?.height ?: 0
            layoutManager.scrollToPositionWithOffset(currentIndex, listHeight / 2 - itemHeight * 2)
        }

        binding.txtChapterTitle?.text = ArabicText.localizeDigits(service.displayTitle)
        duration = player?.duration ?: 0L
        binding.txtNavDuration.text = ArabicText.localizeDigits(ArabicText.formatDuration(duration))
        binding.txtSpeed.text = ArabicText.localizeDecimal("${getCurrentSpeed()} x")
        binding.txtCarModeSpeed.text = ArabicText.localizeDecimal("${getCurrentSpeed()} x")
        // A negative duration disables seeking. Otherwise the seekbar range becomes 0..duration
        // ms, and the play state and media volume stream are applied.
        if (duration >= 0L) {
            binding.audioNavigation.isEnabled = true
            binding.audioNavigation.max = duration.toInt()
            player?.let { setPlayState(it.playWhenReady) }
            volumeControlStream = AudioManager.STREAM_MUSIC
            if (service.taldeDor != mediaSource) {
                mediaSource = service.taldeDor
            }
        } else {
            binding.audioNavigation.isEnabled = false
        }
        // Hides the waiting overlay that onCreate showed, on both branches.
        binding.lytWaiting.visibility = View.GONE
    }

    private fun showLimitNotice() {
        // The limit time is the service's position. Nothing is shown when it is 0 or the activity
        // is closing, which avoids a dialog on a dead window.
        val limit = mediaService?.currentProduct?.getLocalProduct() ?: return
        val isSkim = limit.isSkim()
        val limitTime = mediaService?.position ?: 0L
        if (limitTime > 0L && !isFinishing && !isDestroyed) {
            val timeText = ArabicText.formatRelativeDuration(limitTime)
            val skimMessage = StringUtils.format(R.string.player_msg_skim_msg_media, *arrayOf(timeText))
            // Both messages are formatted and the dialog picks the skim one for skim products and
            // the lend one otherwise.
            val lendMessage = StringUtils.format(R.string.player_msg_lend_msg, *arrayOf(timeText))
            val dialog = MessageDialog(
                this,
                getString(R.string.public_lbl_notice),
                if (!isSkim) lendMessage else skimMessage
            )
            dialog.setButtonRes(-1, R.string.public_lbl_confirm) { dialog.dismiss() }
            dialog.show()
            // Marks the notice as shown for this product, so onPlayingChanged does not pop it
            // again.
            MediaPlayerService.limitNoticesShown()[productId] = true
        }
    }

    private fun releaseService() {
        PageLayout.clearCache()
        val service = mediaService
        // Listeners are removed and fields cleared only while connected. The binding flag makes
        // repeat calls from onStopRequested and onDestroy no-ops, and unbindService runs once.
        if (service != null) {
            service.removeListener(this)
            player?.removeListener(playerListener)
            mediaService = null
            player = null
        }
        if (serviceBound) {
            serviceBound = false
            unbindService(serviceConnection)
        }
    }

    private fun askOverlayPermission() {
        PermissionUtils.showPermissionDialog(
            this,
            null,
            getString(R.string.audio_floating_window_permission_name),
            null
        ) {
            // Opens the system screen where the user grants draw-over-apps for this package. The
            // launcher's callback retries the floating window.
            val intent = Intent(
                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:$packageName")
            )
            overlayPermissionLauncher.launch(intent)
        }
    }

    private fun toggleOrientation() {
        // Forces the opposite of the current orientation. Car mode's rotate button and btnExit use
        // it, and leaving car mode sets it back to unspecified.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Restarts the updater half a second later, once the rotated layout has settled.
        binding.mainView.removeCallbacks(progressUpdater)
        binding.mainView.postDelayed(progressUpdater, 500L)
    }

    // Switches every control between the normal and the car-mode layout
    private fun updateCarModeUi() {
        // Skim products hide speed and floating controls in every mode. With no service or product
        // this defaults to false.
        val isSkim = mediaService?.currentProduct?.getLocalProduct()?.isSkim() ?: false

        binding.btnCarMode.visibility = if (!isCarMode) View.VISIBLE else View.INVISIBLE
        binding.btnExit.visibility = if (!isCarMode) View.VISIBLE else View.GONE
        binding.btnExitCarMode.visibility = if (isCarMode) View.VISIBLE else View.GONE
        binding.btnSpeed.visibility = if (!isCarMode) View.VISIBLE else View.GONE
        binding.txtSpeed.visibility = if (!isSkim) View.VISIBLE else View.GONE
        // The car-mode speed label shows only in portrait. Landscape has its own car title bar.
        binding.txtCarModeSpeed.visibility =
            if (isCarMode && !isSkim && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.btnSleepTimer.visibility = if (!isCarMode) View.VISIBLE else View.GONE
        binding.txtNavDuration.visibility = if (!isCarMode) View.VISIBLE else View.GONE
        binding.btnFloating.visibility = if (!isCarMode && !isSkim) View.VISIBLE else View.GONE
        binding.btnStepForward.visibility = if (isCarMode) View.VISIBLE else View.GONE
        binding.btnStepBackward.visibility = if (isCarMode) View.VISIBLE else View.GONE
        binding.txtSleepTimer.visibility =
            if (isTimerRunning && remainingTimeInMillis > 0L) View.VISIBLE else View.GONE

        binding.btnStepBackward.isEnabled = player?.hasPrevious() == true
        binding.txtStepBackward.alpha = if (player?.hasPrevious() == true) 1.0f else 0.5f
        binding.btnStepForward.isEnabled = player?.hasNext() == true
        binding.txtStepForward.alpha = if (player?.hasNext() == true) 1.0f else 0.5f

        // Target sizes come from dimension resources. The current measured width and height are
        // the animation start values, so calling this before layout starts from 0.
        val buttonSize = resources.getDimensionPixelSize(R.dimen.normal_button_size)
        val playButtonSize = resources.getDimensionPixelSize(R.dimen.normal_play_button_size)
        val carModeButtonSize = resources.getDimensionPixelSize(R.dimen.car_mode_button_size)
        val carModePlayButtonSize = resources.getDimensionPixelSize(R.dimen.car_mode_play_button_size)

        animateThumb(isCarMode)

        // Car mode hides the status bar, swaps title bars, fades the bottom toolbar out and grows
        // each control over 200 ms. It returns early, so the normal-mode block below never runs.
        if (isCarMode) {
            hideStatusBar()
            binding.lytTitleBar?.visibility = View.GONE
            binding.btnRotate.visibility = View.VISIBLE
            binding.lytCarModeTitleBar?.visibility = View.VISIBLE
            binding.lytBottomToolbar?.let { layout ->
                YoYo.with(Techniques.FadeOut).duration(300L).onStart { layout.visibility = View.GONE }.playOn(layout)
            }
            binding.lytCarModeTitleBarLand?.let { layout ->
                YoYo.with(Techniques.FadeIn).duration(300L).onStart { layout.visibility = View.VISIBLE }.playOn(layout)
            }
            animateSize(
                binding.btnPlayPause, binding.btnPlayPause.width, carModePlayButtonSize,
                binding.btnPlayPause.height, carModePlayButtonSize
            )
            animateSize(
                binding.btnBackward, binding.btnBackward.width, carModeButtonSize,
                binding.btnBackward.height, carModeButtonSize
            )
            animateSize(
                binding.btnForward, binding.btnForward.width, carModeButtonSize,
                binding.btnForward.height, carModeButtonSize
            )
            animateSize(
                binding.btnStepForward, binding.btnStepForward.width, carModeButtonSize,
                binding.btnStepForward.height, carModeButtonSize
            )
            animateSize(
                binding.btnStepBackward, binding.btnStepBackward.width, carModeButtonSize,
                binding.btnStepBackward.height, carModeButtonSize
            )
            animateSize(
                binding.btnSleepTimer, binding.btnSleepTimer.width, carModeButtonSize,
                binding.btnSleepTimer.height, carModeButtonSize
            )
            animateSize(
                binding.btnSpeed, binding.btnSpeed.width, carModeButtonSize,
                binding.btnSpeed.height, carModeButtonSize
            )
            // Each text overlay animates from its paired button's size, so overlay and button end
            // up the same size.
            animateSize(
                binding.txtBackward, binding.btnBackward.width, carModeButtonSize,
                binding.btnBackward.height, carModeButtonSize
            )
            animateSize(
                binding.txtForward, binding.btnForward.width, carModeButtonSize,
                binding.btnForward.height, carModeButtonSize
            )
            animateSize(
                binding.txtStepForward, binding.btnStepForward.width, carModeButtonSize,
                binding.btnStepForward.height, carModeButtonSize
            )
            animateSize(
                binding.txtStepBackward, binding.btnStepBackward.width, carModeButtonSize,
                binding.btnStepBackward.height, carModeButtonSize
            )
            binding.txtBackward.textSize = 30.0f
            binding.txtForward.textSize = 30.0f
            binding.txtStepForward.textSize = 30.0f
            binding.txtStepBackward.textSize = 30.0f
            return
        }

        // Normal mode shows the status bar and clears any forced orientation set by
        // toggleOrientation.
        showStatusBar()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        binding.btnRotate.visibility = View.INVISIBLE
        binding.lytTitleBar?.visibility = View.VISIBLE
        binding.lytCarModeTitleBar?.visibility = View.GONE
        binding.lytBottomToolbar?.let { layout ->
            YoYo.with(Techniques.FadeIn).duration(300L).onStart { layout.visibility = View.VISIBLE }.playOn(layout)
        }
        binding.lytCarModeTitleBarLand?.let { layout ->
            YoYo.with(Techniques.FadeOut).duration(300L).onStart { layout.visibility = View.GONE }.playOn(layout)
        }
        animateSize(
            binding.btnPlayPause, binding.btnPlayPause.width, playButtonSize,
            binding.btnPlayPause.height, playButtonSize
        )
        animateSize(
            binding.btnBackward, binding.btnBackward.width, buttonSize,
            binding.btnBackward.height, buttonSize
        )
        animateSize(
            binding.btnForward, binding.btnForward.width, buttonSize,
            binding.btnForward.height, buttonSize
        )
        animateSize(
            binding.btnStepForward, binding.btnStepForward.width, buttonSize,
            binding.btnStepForward.height, buttonSize
        )
        animateSize(
            binding.btnStepBackward, binding.btnStepBackward.width, buttonSize,
            binding.btnStepBackward.height, buttonSize
        )
        animateSize(
            binding.btnSleepTimer, binding.btnSleepTimer.width, buttonSize,
            binding.btnSleepTimer.height, buttonSize
        )
        animateSize(
            binding.btnSpeed, binding.btnSpeed.width, buttonSize,
            binding.btnSpeed.height, buttonSize
        )
        animateSize(
            binding.txtBackward, binding.btnBackward.width, buttonSize,
            binding.btnBackward.height, buttonSize
        )
        animateSize(
            binding.txtForward, binding.btnForward.width, buttonSize,
            binding.btnForward.height, buttonSize
        )
        animateSize(
            binding.txtStepForward, binding.btnStepForward.width, buttonSize,
            binding.btnStepForward.height, buttonSize
        )
        animateSize(
            binding.txtStepBackward, binding.btnStepBackward.width, buttonSize,
            binding.btnStepBackward.height, buttonSize
        )
        binding.txtBackward.textSize = 24.0f
        binding.txtForward.textSize = 24.0f
        binding.txtStepForward.textSize = 24.0f
        binding.txtStepBackward.textSize = 24.0f
    }

    /**
     * Any previously posted updater is removed first, so at most one 500 ms chain runs after
     * repeated state changes.
     */
    private fun setPlayState(value: Boolean) {
        isPlaying = value
        binding.txtPlay.visibility = if (!value) View.VISIBLE else View.GONE
        binding.txtPause.visibility = if (value) View.VISIBLE else View.GONE
        binding.mainView.removeCallbacks(progressUpdater)
        if (value) {
            binding.mainView.postDelayed(progressUpdater, 500L)
            return
        }
        // Pausing outside car mode clears the keep-screen-on flag.
        if (!isCarMode) {
            window.setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Slides the limit chronometer in and slides it out again after a few seconds
    private fun showLimitChronometer(visible: Boolean) {
        val chronometer = binding.limitChronometer
        val offset = chronometer.height.toFloat() + ScreenUtils.getStatusBarHeight()
        chronometer.translationY = offset
        chronometer.visibility = if (visible) View.VISIBLE else View.GONE
        val animator = ObjectAnimator.ofFloat(chronometer, "translationY", offset, 0.0f)
        animator.duration = 800L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        Handler(Looper.getMainLooper()).postDelayed({ hideLimitChronometer(chronometer, offset, visible) }, 8000L)
    }

    private fun hideLimitChronometer(view: TextView, offset: Float, visible: Boolean) {
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, offset)
        animator.duration = 800L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The view becomes GONE only when it had been made visible, leaving a hidden
                // chronometer as it was.
                if (visible) view.visibility = View.GONE
            }
        })
        animator.start()
    }

    private fun setSpeed(speed: Float) {
        playbackSpeed = speed
        // Pitch stays at 1.0, so only tempo changes. The value is also kept in playbackSpeed so it
        // survives without a player.
        val parameters = PlaybackParameters(speed, 1.0f)
        player?.setPlaybackParameters(parameters)
        binding.txtSpeed.text = ArabicText.localizeDecimal("$speed x")
        binding.txtCarModeSpeed.text = ArabicText.localizeDecimal("$speed x")
        hideSpeedMenu()
    }

    private fun highlight(view: TextView?) {
        view?.setTextColor(ContextCompat.getColor(this, R.color.app_color))
    }

    private fun openFloatingWindow() {
        // Without overlay permission this is a no-op, which makes it safe to call again from the
        // permission callback.
        if (MediaPlayerActivity.isOverlayPermissionMissing()) return

        // Hands the floating window the service, the content id, the font and the sleep-timer
        // state, and then closes this screen.
        val floating = AudioFloating.getInstance(this, lifecycleScope)
        floating.setCurrentMediaId(contentId)
        val floatingTypeface = Typeface.createFromAsset(assets, "faraketab.ttf")
        floating.setTypeface(floatingTypeface)
        floating.setOnCloseListener { onFloatingClosed(floating) }
        floatingService = mediaService
        floating.show(mediaService, lifecycleScope)
        floating.setTimer(isTimerRunning, remainingTimeInMillis, timerStartTime)
        MediaPlayerActivity.audioFloating = floating
        finish()
    }

    private fun onFloatingClosed(floating: AudioFloating) {
        // The close button stops playback only while the service reports playing. A paused session
        // keeps the window and the service.
        val service = mediaService ?: floatingService
        if (service != null && service.playing) {
            floating.dismiss()
            service.stopService()
        }
    }

    private fun showSleepTimerMenu(anchor: View) {
        sleepTimerBinding = SleepTimerBinding.inflate(LayoutInflater.from(this))
        ArabicText.applyDefaultFontToView(sleepTimerBinding?.root)

        // Offers 5, 10, … 120 minutes (24 entries). For 12 minutes left, the first entry ≥ 12 is
        // 15, at index 2. More than 120 minutes left finds none, and indexOf(null) gives -1, so
        // nothing is selected.
        val minutes = (1..120).filter { it % 5 == 0 }.toList()
        val selectedIndex = if (remainingTimeInMillis > 0L) {
            val remainingMinutes = (remainingTimeInMillis / 1000 / 60).toInt()
            minutes.indexOf(minutes.firstOrNull { it >= remainingMinutes })
        } else {
            -1
        }

        val adapter = MinuteAdapter(this, minutes, selectedIndex, object : MinuteAdapter.OnMinuteSelectedListener {
            override fun onMinuteSelected(minute: Int, position: Int) {
                // Choosing a value restarts the countdown from now, replacing any running time.
                timerStartTime = System.currentTimeMillis()
                remainingTimeInMillis = minute * 60 * 1000L
                startSleepTimer()
                hideSleepTimerMenu()
            }
        })

        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down)
        animation.duration = 200L
        sleepTimerBinding?.root?.startAnimation(animation)
        sleepTimerBinding?.rvSleep?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sleepTimerBinding?.rvSleep?.adapter = adapter
        // Index 0 is already visible at the top, so only later entries are scrolled to.
        if (selectedIndex > 0) {
            sleepTimerBinding?.rvSleep?.smoothScrollToPosition(selectedIndex)
        }
        // The remove button works only while a countdown is running.
        if (isTimerRunning && remainingTimeInMillis > 0L) {
            sleepTimerBinding?.btnRemoveSleepTimer?.alpha = 1.0f
            sleepTimerBinding?.btnRemoveSleepTimer?.isEnabled = true
        } else {
            sleepTimerBinding?.btnRemoveSleepTimer?.alpha = 0.5f
            sleepTimerBinding?.btnRemoveSleepTimer?.isEnabled = false
        }

        val popup = BandPopup(anchor)
        sleepPopup = popup
        popup.setContent(sleepTimerBinding?.root)
        anchor.getDrawingRect(Rect())
        // Any outside dismiss also runs the slide-out, which clears sleepPopup.
        sleepPopup?.setOnDismissListener { hideSleepTimerMenu() }
        sleepPopup?.show(anchor)
        sleepTimerBinding?.btnRemoveSleepTimer?.setOnClickListener { cancelSleepTimer() }
    }

    private fun showSpeedMenu(anchor: View) {
        speedMenuBinding = SpeedMenuBinding.inflate(LayoutInflater.from(this))
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_down)
        animation.duration = 200L
        speedMenuBinding?.root?.startAnimation(animation)

        val popup = BandPopup(anchor)
        speedPopup = popup
        popup.setContent(speedMenuBinding?.root)
        speedPopup?.setOnDismissListener { hideSpeedMenu() }
        anchor.getDrawingRect(Rect())
        speedPopup?.show(anchor)

        // Highlights by exact float equality, so a speed outside the seven choices, or no player,
        // highlights nothing.
        val currentSpeed: Float? = player?.playbackParameters?.speed
        when (currentSpeed) {
            0.5f -> highlight(speedMenuBinding?.btnSpeed05x)
            0.75f -> highlight(speedMenuBinding?.btnSpeed075x)
            1.0f -> highlight(speedMenuBinding?.btnSpeed1x)
            1.25f -> highlight(speedMenuBinding?.btnSpeed125x)
            1.5f -> highlight(speedMenuBinding?.btnSpeed15x)
            1.75f -> highlight(speedMenuBinding?.btnSpeed175x)
            2.0f -> highlight(speedMenuBinding?.btnSpeed2x)
        }

        speedMenuBinding?.btnSpeed05x?.setOnClickListener { setSpeed(0.5f) }
        speedMenuBinding?.btnSpeed075x?.setOnClickListener { setSpeed(0.75f) }
        speedMenuBinding?.btnSpeed1x?.setOnClickListener { setSpeed(1.0f) }
        speedMenuBinding?.btnSpeed125x?.setOnClickListener { setSpeed(1.25f) }
        speedMenuBinding?.btnSpeed15x?.setOnClickListener { setSpeed(1.5f) }
        speedMenuBinding?.btnSpeed175x?.setOnClickListener { setSpeed(1.75f) }
        speedMenuBinding?.btnSpeed2x?.setOnClickListener { setSpeed(2.0f) }

        ArabicText.applyFontToView(speedMenuBinding?.btnSpeed05x, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(speedMenuBinding?.btnSpeed075x, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(speedMenuBinding?.btnSpeed1x, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(speedMenuBinding?.btnSpeed125x, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(speedMenuBinding?.btnSpeed15x, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(speedMenuBinding?.btnSpeed175x, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(speedMenuBinding?.btnSpeed2x, "IRANSansX-Medium.ttf")
    }

    /**
     * Animates width and height together over 200 ms, writing the layout params and requesting
     * layout on every frame.
     */
    private fun animateSize(view: View, fromWidth: Int, toWidth: Int, fromHeight: Int, toHeight: Int) {
        val widthAnimator = ValueAnimator.ofInt(fromWidth, toWidth)
        widthAnimator.addUpdateListener { animation ->
            view.layoutParams.width = animation.animatedValue as Int
            view.requestLayout()
        }
        val heightAnimator = ValueAnimator.ofInt(fromHeight, toHeight)
        heightAnimator.addUpdateListener { animation ->
            view.layoutParams.height = animation.animatedValue as Int
            view.requestLayout()
        }
        val set = AnimatorSet()
        set.playTogether(widthAnimator, heightAnimator)
        set.duration = 200L
        set.start()
    }

    // Shows the cover again above the playlist
    private fun expandCover() {
        // Layouts without a cover view skip the animation, and isControlsShown keeps its value.
        if (binding.lytCover == null) return

        val set = AnimatorSet()
        val listParams = binding.lytChapters.layoutParams as LinearLayout.LayoutParams
        val weightAnimator = ValueAnimator.ofFloat(listParams.weight, 1.0f)
        weightAnimator.addUpdateListener { animation ->
            listParams.weight = animation.animatedValue as Float
            listParams.bottomMargin = ScreenUtils.dpToPx(this, 0.0f)
            binding.lytChapters.layoutParams = listParams
        }
        val coverParams = binding.lytCover?.layoutParams as LinearLayout.LayoutParams
        // The cover grows from 0 to 200 dp in px. For example, density 2.0 gives 400 px, and its
        // alpha fades in at the same time.
        val heightAnimator = ValueAnimator.ofInt(0, (200 * resources.displayMetrics.density).toInt())
        heightAnimator.addUpdateListener { animation ->
            coverParams.height = animation.animatedValue as Int
            coverParams.bottomMargin = ScreenUtils.dpToPx(this, 20.0f)
            binding.lytCover?.layoutParams = coverParams
        }
        set.playTogether(weightAnimator, heightAnimator, ObjectAnimator.ofFloat(binding.lytCover, "alpha", 0.0f, 1.0f))
        set.duration = 300L
        set.interpolator = AccelerateDecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            // After expanding, the selected chapter is scrolled so a 45 dp row sits at the middle
            // of the list area. For example, a measured height of 800 px and a 90 px row give 800
            // / 2 - 90 / 2 = 355 px offset.
            override fun onAnimationEnd(animation: Animator) {
                isControlsShown = false
                val adapter = playlistAdapter ?: return
                val selected = adapter.selectedPosition
                if (selected >= 0 && binding.rvChapter.adapter != null) {
                    if (selected < binding.rvChapter.adapter!!.itemCount) {
                        val manager = binding.rvChapter.layoutManager as? LinearLayoutManager
                        val itemHeight = ScreenUtils.dpToPx(this@AudioPlayerActivity, 45.0f)
                        val offset = binding.lytChapters.measuredHeight / 2 - itemHeight / 2
                        manager?.scrollToPositionWithOffset(selected, offset)
                    }
                }
            }
        })
        set.start()
    }

    private fun showStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
            return
        }
        // Clearing all flags undoes the immersive fullscreen set by hideStatusBar on older
        // versions.
        window.decorView.systemUiVisibility = 0
    }

    /**
     * Does nothing when the intent has no extras. Ids still unset take the default 1.
     */
    private fun bindPlayerService() {
        val extras = intent.extras ?: return
        if (contentId == 0) {
            contentId = extras.getInt("contentId", 1)
        }
        if (productId == 0L) {
            productId = extras.getLong("productId", 1L)
        }
        val serviceIntent = Intent(this, MediaPlayerService::class.java)
        serviceIntent.putExtra("contentId", contentId)
        serviceIntent.putExtra("productId", productId)
        // The start time is forwarded once and removed from the intent, so a later bind from the
        // same intent does not repeat it.
        if (extras.containsKey("audioTime")) {
            serviceIntent.putExtra("audioTime", extras.getLong("audioTime", 0L))
            intent.removeExtra("audioTime")
        }
        // Binds without raising the service's priority and also hands the intent to
        // startServiceCompat. serviceBound makes releaseService unbind exactly once.
        bindService(serviceIntent, serviceConnection, Context.BIND_NOT_FOREGROUND)
        serviceBound = true
        AnalyticsUtils.startServiceCompat(this, serviceIntent)
        // Reports the content id back to the caller as the activity result.
        if (contentId > 0) {
            val result = Intent()
            result.putExtra("feedBackContentId", contentId)
            setResult(RESULT_OK, result)
        }
        updateStepButtons()
    }

    /**
     * Counts down on the lifecycle scope, so the coroutine ends with the activity. Each pass
     * subtracts the real time since the last pass, so delays longer than 1 s are still fully
     * counted. For example, 300000 ms after a 1020 ms pass leaves 298980 ms.
     */
    private fun startSleepTimer() {
        lifecycleScope.launch {
            sleepTimerPopup?.dismiss()
            timerStartTime = System.currentTimeMillis()
            isTimerRunning = true
            binding.txtSleepTimer.visibility = View.VISIBLE
            while (isTimerRunning && remainingTimeInMillis > 0L) {
                val elapsed = System.currentTimeMillis() - timerStartTime
                remainingTimeInMillis -= elapsed
                if (remainingTimeInMillis > 0L) {
                    binding.txtSleepTimer.text =
                        ArabicText.localizeDigits(ArabicText.formatDuration(remainingTimeInMillis))
                    timerStartTime = System.currentTimeMillis()
                    delay(1000L)
                    continue
                }
                // At zero the timer is cleared and the screen closes. cancelSleepTimer sets
                // isTimerRunning false, which ends the loop.
                cancelSleepTimer()
                finish()
            }
        }
    }

    // Hides the cover so the playlist takes the whole space
    fun collapseCover() {
        if (binding.lytCover == null) return

        val set = AnimatorSet()
        val listParams = binding.lytChapters.layoutParams as LinearLayout.LayoutParams
        // The list weight animates to 1.0 while the cover height shrinks to 0 and fades out over
        // 300 ms.
        val weightAnimator = ValueAnimator.ofFloat(listParams.weight, 1.0f)
        weightAnimator.addUpdateListener { animation ->
            listParams.weight = animation.animatedValue as Float
            listParams.bottomMargin = ScreenUtils.dpToPx(this, 20.0f)
            binding.lytChapters.layoutParams = listParams
        }
        val coverParams = binding.lytCover?.layoutParams as LinearLayout.LayoutParams
        val heightAnimator = ValueAnimator.ofInt(coverParams.height, 0)
        heightAnimator.addUpdateListener { animation ->
            coverParams.height = animation.animatedValue as Int
            coverParams.bottomMargin = 0
            binding.lytCover?.layoutParams = coverParams
        }
        set.playTogether(weightAnimator, heightAnimator, ObjectAnimator.ofFloat(binding.lytCover, "alpha", 1.0f, 0.0f))
        set.duration = 300L
        set.interpolator = AccelerateDecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Set only when the animation ends, so scrolls during the animation start no
                // second collapse.
                isControlsShown = true
            }
        })
        set.start()
    }

    /**
     * Also dismisses any floating window stored in MediaPlayerActivity and zeroes the remaining
     * time. Both the running loop and a reopened menu then see no timer.
     */
    private fun cancelSleepTimer() {
        sleepTimerPopup?.dismiss()
        val runnable = timerRunnable
        if (runnable != null) {
            timerHandler?.removeCallbacks(runnable)
        }
        MediaPlayerActivity.audioFloating?.dismiss()
        binding.txtSleepTimer.visibility = View.GONE
        remainingTimeInMillis = 0L
        timerHandler = null
        timerRunnable = null
        isTimerRunning = false
        hideSleepTimerMenu()
    }

    /**
     * Called by the service when playback stops, and also by btnExit. It detaches and closes the
     * screen.
     */
    override fun onPlaybackStopped() {
        releaseService()
        finish()
    }

    override fun onNavigationChanged(hasNext: Boolean, hasPrevious: Boolean) {
        refreshPlaylist()
    }

    override fun onSkimProgress(remaining: Long, finished: Boolean) {
        binding.limitChronometer.text = ArabicText.localizeDigits(ArabicText.formatRelativeDuration(remaining))
    }

    override fun onPlayerReady(state: SimpleExoPlayer?) {
        // Acts only when the player instance changes, so repeat calls with the same player add no
        // second listener.
        if (player != state) {
            player = state
            if (state != null) {
                state.addListener(playerListener)
                // A player already READY for this product is shown at once. In every other case
                // the spinner runs until playerListener sees READY and calls refreshPlaylist.
                if (state.playbackState == Player.STATE_READY) {
                    val product = mediaService?.currentProduct
                    if (product != null && product.id == productId) {
                        refreshPlaylist()
                        return
                    }
                }
                loadingControl.start()
            }
        }
    }

    override fun onCoverReady(bitmap: Bitmap?) {
        lifecycleScope.launch {
            // The content's own cover is preferred. The service bitmap, scaled to 512×512, is only
            // a fallback, and a null result clears the image.
            var cover = ContentItem.getBitmapAsync(contentId, false, true)
            if (cover == null) {
                cover = if (bitmap == null) null else ContentItem.scaleBitmap(bitmap, 512, 512)
            }
            binding.bookCover.setImageBitmap(cover)
        }
    }

    override fun onPlayingChanged(isLimited: Boolean, isSkim: Boolean) {
        // The notice pops up automatically only for skim products and only once per product id.
        // Lend products show the sliding chronometer instead.
        if (isLimited && isSkim && MediaPlayerService.limitNoticesShown()[productId] != true) {
            showLimitNotice()
        }
        binding.btnFloating.visibility = if (!isSkim && !isCarMode) View.VISIBLE else View.GONE
        binding.btnSpeed.isEnabled = !isSkim
        binding.btnSpeed.alpha = if (!isSkim) 1.0f else 0.5f
        // The chronometer is shown for any limited product and its animation is reset before it
        // may slide in again.
        binding.limitChronometer.visibility = if (!isLimited) View.GONE else View.VISIBLE
        binding.limitChronometer.clearAnimation()
        ArabicText.applyFontToView(binding.limitChronometer, "IRANYekanMobileMedium.ttf")
        if (isLimited && !isSkim) {
            binding.limitChronometer.clearAnimation()
            binding.limitChronometer.post { showLimitChronometer(isLimited) }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // With no service connected, any click only starts a bind and the click itself is dropped.
        if (mediaService == null) {
            bindPlayerService()
            return
        }
        when (view) {
            binding.txtChapterTitle -> {
                mediaService?.currentProduct?.openAnnotationEditor(this, 2, mediaSource)
            }

            binding.btnPlayPause -> {
                mediaService?.togglePlayPause()
                // Each transport action is followed by prepare, so an idle or errored player
                // reloads.
                player?.prepare()
            }

            binding.btnBackward -> {
                // Seek steps are 10000 ms in each direction.
                mediaService?.rewind(10000)
                player?.prepare()
            }

            binding.btnForward -> {
                mediaService?.fastForward(10000)
                player?.prepare()
            }

            binding.btnStepBackward -> {
                player?.previous()
                player?.prepare()
                // Refreshes the enabled state of the step buttons after moving between chapters.
                updateCarModeUi()
            }

            binding.btnStepForward -> {
                player?.next()
                player?.prepare()
                updateCarModeUi()
            }

            binding.btnExit -> {
                if (isCarMode) {
                    // While in car mode, btnExit leaves car mode. When the orientation is
                    // undefined it is first flipped.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_UNDEFINED) {
                        toggleOrientation()
                    }
                    toggleCarMode()
                    return
                }
                // Outside car mode, exit stops the service and tears down at once through
                // onPlaybackStopped, without waiting for the callback.
                if (mediaService?.hasChapter() == true) {
                    mediaService?.removeListener(this)
                    mediaService?.stopService()
                    onPlaybackStopped()
                }
            }

            binding.btnExitCarMode -> toggleCarMode()

            binding.btnCarMode -> toggleCarMode()

            binding.btnRotate -> toggleOrientation()

            binding.btnSleepTimer -> {
                // The null check stops a second popup from opening while one is shown or still
                // sliding out.
                if (sleepPopup == null) {
                    showSleepTimerMenu(binding.btnSleepTimer)
                }
            }

            binding.btnSpeed -> {
                if (speedPopup == null) {
                    showSpeedMenu(binding.btnSpeed)
                }
            }

            binding.txtCarModeSpeed -> {
                if (speedPopup == null) {
                    showSpeedMenu(binding.txtCarModeSpeed)
                }
            }

            binding.btnFloating -> {
                // Without overlay permission the user is sent to settings, and the launcher
                // callback retries.
                if (MediaPlayerActivity.isOverlayPermissionMissing()) {
                    askOverlayPermission()
                    return
                }
                openFloatingWindow()
            }
        }
    }

    /**
     * The activity handles rotation itself, so the layout is inflated again and every view is
     * rewired and refilled from the service. The limit UI is then reapplied because the new views
     * start in their default state.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> binding = AudioPlayerBinding.inflate(layoutInflater)
            Configuration.ORIENTATION_PORTRAIT -> binding = AudioPlayerBinding.inflate(layoutInflater)
        }
        setContentView(binding.root)
        initViews()
        refreshPlaylist()
        val limit = mediaService?.currentProduct?.getLocalProduct()
        if (limit != null && (limit.isSkim() || limit.isLend())) {
            onPlayingChanged(true, limit.isSkim())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it while creating.
        orientationLocked = true
        super.onCreate(savedInstanceState)
        MediaPlayerActivity.dismissFloating()
        setTheme(R.style.ReaderAppTheme)
        binding = AudioPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lytWaiting.visibility = View.VISIBLE

        // Restored ids take precedence over the intent. A missing id defaults to 0 from saved
        // state but 1 from intent extras.
        contentId = if (savedInstanceState != null) {
            savedInstanceState.getInt("contentId", 0)
        } else {
            intent.extras?.getInt("contentId", 1) ?: 0
        }
        productId = if (savedInstanceState != null) {
            savedInstanceState.getLong("productId", 0L)
        } else {
            intent.extras?.getLong("productId", 1L) ?: 0L
        }
        playbackSpeed = savedInstanceState?.getFloat("speed", 1.0f) ?: 1.0f
        // A product id of 0 means nothing to play, so the screen closes before any view or service
        // work.
        if (productId == 0L) {
            finish()
            return
        }
        initViews()
        bindPlayerService()
    }

    override fun onDestroy() {
        releaseService()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent for the same product keeps the current binding. A different product
        // replaces the intent and binds for it. A missing extra compares as 1.
        if (productId != intent.getLongExtra("productId", 1L)) {
            setIntent(intent)
            contentId = intent.getIntExtra("contentId", 1)
            productId = intent.getLongExtra("productId", 1L)
            bindPlayerService()
        }
    }

    override fun onPause() {
        val service = mediaService
        // Progress is saved only while connected and playing.
        if (service != null && isPlaying) {
            service.saveProgress()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AudioFloating.floatingEnabled = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("productId", productId)
        outState.putFloat("speed", getCurrentSpeed())
    }

    /**
     * Leaving the app with floating enabled moves playback to the floating window, which also
     * finishes this activity.
     */
    override fun onUserLeaveHint() {
        if (AudioFloating.floatingEnabled) {
            openFloatingWindow()
        }
        super.onUserLeaveHint()
    }

    /**
     * Always reports not paused to callers, whatever the lifecycle state.
     */
    override fun isPaused(): Boolean {
        return false
    }
}
