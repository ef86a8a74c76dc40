/*
 * Plays the chapters of a content product with ExoPlayer inside a bound foreground service, and
 * mirrors playback into a media session and a player notification. onStartCommand resolves the
 * content, product and chapter from the intent extras and turns a whole-product position into a
 * chapter offset. It then either reuses the running player or releases it and calls initPlayer.
 * After each track change, a debounced runnable restarts the skim countdown for limited licenses
 * and reloads the cover. On the first pass it also builds the playlist on a background thread, and
 * the chapter sources are then spliced around the current one on the main thread. Progress,
 * listened time and the limit countdown are kept by the pause, resume, release and stop paths, and
 * stopService is the path that saves them once and ends the service.
 */
package com.taldedor.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.widget.SeekBar
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.taldedor.book.io.FaraketabDataSource
import com.taldedor.book.io.FaraketabDataSourceFactory
import com.taldedor.player.activity.MediaPlayerActivity
import com.taldedor.player.data_access.structure.ProductFile
import com.taldedor.player.data_access.structure.ProductType
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.ContentPermissions
import com.taldedor.player.utils.AnalyticsUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.CountdownTimer
import com.taldedor.player.utils.StringUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import app.sync.GitRepoCache
import app.sync.ProductRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.book.BookSource
import app.book.FileBook
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.concurrent.Semaphore

/**
 * Foreground service that plays the chapters of a content and keeps its notification and media session.
 */
class MediaPlayerService : Service(), SeekBar.OnSeekBarChangeListener {

    /**
     * Callbacks for the single bound client; isPaused is queried by pausePlayback when deciding
     * whether to pause a skim countdown, and stopService calls onPlaybackStopped before dropping
     * the listener.
     */
    interface PlaybackListener {
        fun onPlaybackStopped()
        fun onNavigationChanged(hasNext: Boolean, hasPrevious: Boolean)
        fun onSkimProgress(position: Long, skimmable: Boolean)
        fun onPlayerReady(player: SimpleExoPlayer?)
        fun onCoverReady(cover: Bitmap?)
        fun onPlayingChanged(playing: Boolean, skimmable: Boolean)
        fun isPaused(): Boolean
    }

    companion object {
        /**
         * Held by the companion, so its entries outlive any one service instance.
         */
        val sharedBookCache: MutableMap<Any, Any> = LinkedHashMap()

        // Products whose limit notice has been shown, so the notice appears once per product
        private val noticesShown = HashMap<Long, Boolean>()

        /**
         * Returns the companion's own map rather than a copy, so callers mark products directly in
         * it.
         */
        fun limitNoticesShown(): MutableMap<Long, Boolean> = noticesShown
    }

    /**
     * Starts at one minus the number of products in loadPlaylist and gets one release per product,
     * so the acquire in collectPlaylist passes only after every product has been handled.
     */
    private var semaphore: Semaphore? = null
    private var loadingThread: Thread? = null
    /**
     * Set by the first stopService call and never reset here, which makes later calls return at
     * once.
     */
    private var stopping = false
    private var listener: PlaybackListener? = null
    lateinit var content: GitContent
    /**
     * Uninitialized until onStartCommand picks a chapter; hasChapter and ensurePlayer check
     * isInitialized before touching it.
     */
    lateinit var currentChapter: ProductFile
    @JvmField
    var taldeDor: BookSource? = null
    @JvmField
    var currentPage = 0
    @JvmField
    var position = 0L
    @JvmField
    var videoSize: Point? = null
    @JvmField
    var playing = false
    private var notificationManager: NotificationManager? = null
    /**
     * Wall-clock millis of the last resumePlayback; pausePlayback adds the time since then to
     * listenedTime, which stopService passes to the library through saveListenTime.
     */
    private var resumeTime = 0L
    private var listenedTime = 0L
    private var skimTimer: CountdownTimer? = null
    /**
     * Maps a playlist index to the book opened by that chapter's data source; onTracksChanged
     * reads it to restore taldeDor when the window changes.
     */
    private var bookCache = hashMapOf<Int, BookSource>()
    private var playlist = mutableListOf<ProductFile>()
    private val binder = LocalBinder()
    private var player: SimpleExoPlayer? = null
    private var playerNotification: PlayerNotificationManager? = null
    /**
     * Offset in milliseconds inside currentChapter that initPlayer seeks to, computed in
     * onStartCommand.
     */
    private var startPosition = 0L
    /**
     * Concatenation that starts with the current chapter alone and grows as updatePlaylistSources
     * inserts the other chapters.
     */
    private var mediaSource: ConcatenatingMediaSource? = null
    /**
     * Created without a looper argument, so it posts to the thread that builds the service, which
     * for a Service is the main thread.
     */
    private val handler = Handler()
    private var mediaSessionConnector: MediaSessionConnector? = null
    private var mediaSession: MediaSessionCompat? = null
    private var cover: Bitmap? = null
    private var videoSizeListener: ((Point) -> Unit)? = null

    /**
     * The receiver is registered in resumePlayback and unregistered in pausePlayback, so the noisy
     * broadcast is received only while playing.
     */
    private val noisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    private val becomingNoisyReceiver = BecomingNoisyReceiver()

    // Runs shortly after the played track changes
    private val trackChangedRunnable = Runnable {
        // Marks this content on the desk, records the use time, then restarts the limit countdown
        // for the chapter that is now current.
        GitRepoCache.GitLibrary.setDeskProductById(content.contentId)
        GitRepoCache.GitLibrary.recordLastUseTime()
        startSkimTimer()
        // Cleared so that loadCoverBitmap does not hand back the previous track's cover.
        cover = null
        // The client is notified and the session refreshed only when some cover was found.
        CoroutineScope(Dispatchers.Main).launch {
            if (loadCoverBitmap() == null)
                return@launch
            listener?.onCoverReady(cover)
            refreshMediaSession()
        }
        // Builds the playlist when none is loaded yet, as after a start or a release, both of
        // which clear it.
        if (playlist.isEmpty())
            loadPlaylist()
    }

    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    /**
     * Clears only when the same listener asks, so an old client leaving does not detach a newer
     * one.
     */
    fun removeListener(listener: PlaybackListener) {
        if (this.listener == listener)
            this.listener = null
    }

    val subtitle: String
        get() {
            // Uses the chapter title unless it equals the main person name; in that case it uses
            // the content title, or an empty string when that is null.
            val subtitle = if (currentChapter.title != content.mainPersonName) currentChapter.title
            else content.title ?: ""
            // For negative content ids with a local file, the extension tag is stripped; for
            // example, "Intro (mp3)" with extension mp3 becomes "Intro".
            if (content.contentId < 0)
                currentChapter.localFile?.let { file ->
                    return subtitle.replace("(${file.extension})", "").trim()
                }
            return subtitle
        }

    val description: String
        get() {
            val description: String = content.description
            return if (description.isEmpty()) content.coverLink else description
        }

    val bookTitle: String
        get() = content.mainPersonName

    val displayTitle: String
        get() = if (subtitle.isNotEmpty() && subtitle != bookTitle)
            StringUtils.replaceKeyValues("{0} ({1})", bookTitle, subtitle)
        else
            bookTitle

    // Metadata of the first selected format that has any, unless a video track is selected
    private val mediaMetadata: Metadata?
        get() {
            // Scans renderers in order and returns the first format metadata found; a selected
            // video renderer met before any metadata ends the search with null.
            val exoPlayer = player ?: return null
            val selections = exoPlayer.currentTrackSelections ?: return null
            for (rendererIndex in 0 until selections.length) {
                val selection = selections[rendererIndex]
                if (player?.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO && selection != null)
                    return null
                if (selection != null) {
                    for (formatIndex in 0 until selection.length()) {
                        val metadata = selection.getFormat(formatIndex).metadata
                        if (metadata != null) {
                            return metadata
                        }
                    }
                }
            }
            return null
        }

    private fun extractCoverArt(metadata: Metadata): Bitmap? {
        // Only the first ID3 picture frame is decoded; if that picture cannot be decoded, null is
        // returned without trying later frames.
        for (entryIndex in 0 until metadata.length()) {
            val entry = metadata[entryIndex]
            if (entry !is ApicFrame)
                continue
            val data = entry.pictureData
            return BitmapFactory.decodeByteArray(data, 0, data.size)
        }
        return null
    }

    private fun buildMediaDescription(i: Int): MediaDescriptionCompat {
        // An index outside the playlist, as before the playlist is built, falls back to the
        // current chapter. Only the media id depends on the index; title, subtitle and description
        // come from the current chapter and content.
        val chapter = playlist.getOrNull(i) ?: currentChapter
        return MediaDescriptionCompat.Builder()
                .setMediaId(chapter.product.id.toString())
                .setTitle(displayTitle)
                .setSubtitle(subtitle)
                .setDescription(description)
                .build()
    }

    private fun startSkimTimer() {
        // Without a local license there is no limit, and the client is not told anything.
        val license: ContentPermissions = currentChapter.product.getLocalProduct() ?: return
        // Skim and lend licenses both get a countdown; any other license reports an unrestricted
        // state to the client.
        if (license.isSkim || license.isLend) {
            currentPage = license.parsePageLimit() + 1
            position = license.parseTimeLimit()
            listener?.onPlayingChanged(true, license.isSkim)
            skimTimer?.cancel()
            skimTimer = null
            // Counts down from the time limit in one-second ticks; running out of time or pages
            // stops the service with the matching message.
            skimTimer = object : CountdownTimer(position, 1000) {
                override fun onFinish() {
                    finishPlayback(R.string.player_msg_skim_finished)
                }

                override fun onTick(millisUntilFinished: Long) {
                    this@MediaPlayerService.position = millisUntilFinished
                    listener?.onSkimProgress(millisUntilFinished, license.isSkim)
                    // This check runs on every tick, so a page count brought to zero or below
                    // elsewhere ends playback within about a second.
                    if (this@MediaPlayerService.currentPage <= 0) {
                        finishPlayback(R.string.player_msg_skim_pages_finished)
                    }
                }
            }.startChained()
            return
        }
        listener?.onPlayingChanged(false, false)
    }

    private suspend fun loadCoverFromBook(): Bitmap? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. It uses the open book if there is one, otherwise opens the
        // chapter's local file, and gives null when there is no file or no cover bytes.
        val file = currentChapter.localFile ?: return@withContext null
        val bytes = (taldeDor ?: FileBook(file.absolutePath, null)).getCoverImage()
                ?: return@withContext null
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private suspend fun loadCoverFromUrl(url: String?): Bitmap? {
        if (!StringUtils.isNullOrEmpty(url) && UrlHelper.isNetworkAvailable()) {
            val result = CompletableDeferred<Bitmap?>()
            // Suspends until BitmapTarget completes the deferred with the bitmap, or with null on
            // failure; an empty URL or no network returns null without loading.
            Glide.with(this).load(url).asBitmap().into(BitmapTarget(result))
            return result.await()
        }
        return null
    }

    private fun loadPlaylist() {
        playlist.clear()
        bookCache.clear()
        // Live content, and a current chapter under a skim license, get a playlist of just the
        // current chapter.
        if (content.count != ProductType.Live.ordinal) {
            val currentLicense = currentChapter.product.getLocalProduct()
            if (currentLicense == null || !currentLicense.isSkim) {
                val files = content.files
                if (files != null) {
                    // One permit is left once every product has been handled
                    semaphore = Semaphore(-files.size + 1)
                    if (playlist.isEmpty()) {
                        val licenses = ArrayList<ContentPermissions>()
                        for (product in files) {
                            var license = product.getLocalProduct()
                            // The current chapter's own license is taken as is, with no key check.
                            if (license != null && license.id == currentChapter.product.id) {
                                licenses.add(license)
                                semaphore?.release()
                                continue
                            }
                            // Products whose format differs from the current chapter's are left
                            // out but still release their permit.
                            if (currentChapter.product.format != product.format) {
                                semaphore?.release()
                                continue
                            }
                            // An existing license with a key field goes to addLicense, which still
                            // fetches the key if it is empty.
                            if (license != null && license.encryptedKey != null) {
                                addLicense(licenses, license)
                                continue
                            }
                            if (license == null) {
                                // A missing license is created and saved before its key is
                                // requested.
                                license = product.createLocalProduct()
                                if (license != null)
                                    ProductRepository().saveProduct(license)
                            }
                            if (license != null) {
                                addLicense(licenses, license)
                                continue
                            }
                            // A product whose license cannot be created is skipped, and its permit
                            // is released.
                            semaphore?.release()
                        }
                        // Key fetches can finish later, so the playlist is assembled on a separate
                        // thread that waits on the semaphore.
                        val thread = Thread { collectPlaylist(files, licenses) }
                        loadingThread = thread
                        thread.start()
                    }
                }
                // When files is null, this returns with the playlist left empty.
                return
            }
        }
        playlist.add(currentChapter)
    }

    private fun collectPlaylist(files: List<GitProduct>, licenses: List<ContentPermissions>) {
        try {
            // Blocks until every product has released its permit; for example, three products
            // start the count at -2, and three releases bring it to 1.
            semaphore?.acquire()
            for (product in files) {
                // Products are walked in files order, and each one whose id matches a collected
                // license adds all of its chapters.
                val exists = licenses.firstOrNull { it.id == product.id } != null
                if (exists)
                    playlist.addAll(product.lazyChapters)
            }
            // The media source is changed through the main handler, not from this thread.
            handler.post {
                updatePlaylistSources()
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun addLicense(licenses: MutableList<ContentPermissions>, license: ContentPermissions) {
        // A license that already has a key is added at once.
        if (!license.encryptedKey.isNullOrEmpty()) {
            licenses.add(license)
            semaphore?.release()
            return
        }
        // Otherwise the key is fetched. The callback adds the license only on success with a
        // non-empty key, but releases the permit either way so collectPlaylist is not left
        // waiting.
        license.fetchContentKey(this, null, { success: Boolean ->
            if (success && !license.encryptedKey.isNullOrEmpty())
                licenses.add(license)
            semaphore?.release()
        }, true)
    }

    private fun startForegroundThenError(): Int {
        // startForeground is called before stopping, as Android requires of a service started with
        // startForegroundService; the error toast and the stop follow one second later.
        startForegroundNotification()
        handler.postDelayed({
            PlayerApp.showLongToast(getString(R.string.public_err_can_not_play_content))
            stopService()
        }, 1000)
        return START_STICKY
    }

    private fun saveListenTime() {
        GitRepoCache.GitLibrary.addReadTime(listenedTime)
    }

    private fun setPlayingState(playing: Boolean) {
        // Repeated states are ignored, so resumePlayback and pausePlayback run only on a real
        // change.
        if (this.playing == playing)
            return
        this.playing = playing
        if (playing) {
            resumePlayback()
            return
        }
        pausePlayback()
    }

    private fun refreshMediaSession() {
        mediaSessionConnector?.let {
            // Invalidating makes the connector re-read metadata and queue descriptions, and the
            // notification redraws and asks for the large icon again, which picks up a newly
            // loaded cover.
            it.invalidateMediaSessionMetadata()
            it.invalidateMediaSessionQueue()
        }
        playerNotification?.invalidate()
    }

    private fun startForegroundNotification() {
        // Posts a plain loading notification under this id; once the player notification is
        // posted, onNotificationPosted takes over the foreground and cancels this id.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "player"
        // Notification channels exist from Android O on; "player" is the same channel id the
        // player notification is built with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, getString(R.string.media_lbl), NotificationManager.IMPORTANCE_LOW)
            notificationManager?.createNotificationChannel(channel)
        }
        val notification: Notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.loading_for_notification_player))
                .build()
        startForeground(14368, notification)
    }

    private fun initPlayer() {
        startForegroundNotification()
        // Forward and back seek steps are 30 and 15 seconds.
        val exoPlayer = SimpleExoPlayer.Builder(this)
            .setSeekForwardIncrementMs(30000)
            .setSeekBackIncrementMs(15000)
            .build()
        player = exoPlayer
        listener?.onPlayerReady(exoPlayer)
        val dataSourceFactory: DataSource.Factory =
            if (!currentChapter.isAvailable)
                DefaultDataSourceFactory(
                    this, Util.getUserAgent(this, getString(R.string.public_app_name))
                )
            else
                FaraketabDataSourceFactory(currentChapter, object : TransferListener {
                    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                    }

                    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                        (source as? FaraketabDataSource)?.taldeDor?.let { book ->
                            taldeDor = book
                            // Stored at key 0, the index this chapter has while the concatenation
                            // holds it alone.
                            bookCache[0] = book
                        }
                    }

                    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
                    }

                    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                    }
                })
        // A local file takes precedence over the remote uri.
        val source: String = currentChapter.localFile?.absolutePath ?: currentChapter.uri
        val uri = Uri.parse(source)
        val audioSource: MediaSource = createMediaSource(uri, dataSourceFactory)
        // Wrapped in a concatenation so the rest of the playlist can be added around it later.
        val mediaSource = ConcatenatingMediaSource(audioSource)
        this.mediaSource = mediaSource

        player?.let {
            it.setMediaSource(mediaSource)
            it.prepare()
            // startPosition is the offset inside this chapter computed by onStartCommand.
            it.seekTo(startPosition)
            it.playWhenReady = true

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .build()
            // The second argument lets ExoPlayer handle audio focus itself.
            it.setAudioAttributes(audioAttributes, true)
        }

        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Saves progress whenever playback moves to another item.
                saveProgress()
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Playing counts as true only when playWhenReady is set and the state is READY;
                // every other combination marks it paused.
                if (!playWhenReady) {
                    setPlayingState(false)
                    return
                }
                when (playbackState) {
                    Player.STATE_READY -> setPlayingState(true)
                    Player.STATE_ENDED -> {
                        setPlayingState(false)
                        // At the end of a window, plays the next one if there is one; after the
                        // last, stops and rewinds to its start.
                        if (player?.hasNext() == true) {
                            player?.next()
                        } else {
                            player?.playWhenReady = false
                            player?.seekTo(0L)
                        }
                    }
                    else -> setPlayingState(false)
                }
            }

            override fun onTracksChanged(tracks: Tracks) {
                player?.let {
                    val index = it.currentWindowIndex
                    // The index is checked because the playlist can still be empty or shorter than
                    // the timeline while it is being built.
                    if (index < getPlaylist().size) {
                        currentChapter = getPlaylist()[index]
                        taldeDor = bookCache[index]
                    }
                    // Removing the pending run first turns a burst of track changes into one run,
                    // 500 ms after the last change.
                    handler.removeCallbacks(trackChangedRunnable)
                    handler.postDelayed(trackChangedRunnable, 500)
                }
            }

            override fun onVideoSizeChanged(size: VideoSize) {
                videoSize = Point(size.width, size.height)
                videoSize?.let {
                    videoSizeListener?.invoke(it)
                }
            }
        })
        try {
            // If the session cannot be created, the error is only logged and playback continues
            // without a session.
            mediaSession = MediaSessionCompat(this, packageName)
            mediaSessionConnector = MediaSessionConnector(mediaSession!!)
            mediaSessionConnector?.setPlayer(player)

            // The queue lists one item per timeline window, each described by
            // buildMediaDescription.
            mediaSessionConnector?.setQueueNavigator(object : TimelineQueueNavigator(mediaSession!!) {
                override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
                    return buildMediaDescription(windowIndex)
                }
            })
        } catch (ex: Exception) {
            Log.e("MediaPlayerService", "mediaSessionCompat can't start")
        }

        // Built once and kept when releasePlayer is called without full, so later players reuse
        // the same notification manager.
        if (playerNotification == null) {
            playerNotification = PlayerNotificationManager.Builder(this, 1368, "player",
                    object : PlayerNotificationManager.MediaDescriptionAdapter {
                        override fun createCurrentContentIntent(player: Player): PendingIntent? {
                            val receiverIntent = createContentIntent()
                            val resultPendingIntent = TaskStackBuilder.create(this@MediaPlayerService).run {
                                addNextIntentWithParentStack(receiverIntent)
                                // FLAG_IMMUTABLE is added from Android M on, where it exists;
                                // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending
                                // intent.
                                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
                            }
                            return resultPendingIntent
                        }

                        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
                            // Returns the cached cover directly and never uses the callback; a
                            // cover loaded later appears after refreshMediaSession invalidates the
                            // notification.
                            return cover
                        }

                        override fun getCurrentSubText(player: Player): CharSequence? {
                            return subtitle
                        }

                        override fun getCurrentContentText(player: Player): String {
                            return description
                        }

                        override fun getCurrentContentTitle(player: Player): String {
                            return displayTitle
                        }

                    })
                    .setNotificationListener(object : PlayerNotificationManager.NotificationListener {
                        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                            // Stop the service if the notification has been dismissed while nothing listens
                            if (listener == null)
                                stopService()
                        }

                        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
                            // Promotes the service with the player notification and removes the
                            // loading notification posted by startForegroundNotification.
                            startForeground(notificationId, notification)
                            notificationsManager?.cancel(14368)
                        }
                    })
                    .setChannelNameResourceId(R.string.media_lbl)
                    .build()

            mediaSession?.sessionToken?.let {
                playerNotification?.setMediaSessionToken(it)
            }
            playerNotification?.setSmallIcon(R.drawable.ic_notification)
            playerNotification?.setUseStopAction(true)
        }
        // Attached on every init, so a kept notification manager moves from the released player to
        // the new one.
        playerNotification?.setPlayer(player)
    }

    private fun updatePlaylistSources() {
        val source = mediaSource
        // Runs only when the source count differs from the playlist size, so the chapters are not
        // added a second time.
        if (source != null && playlist.isNotEmpty() && source.size != playlist.size) {
            var currentFound = false
            playlist.forEachIndexed { index, chapter ->
                if (chapter == currentChapter) {
                    taldeDor?.let { bookCache[index] = it }
                    currentFound = true
                } else {
                    val dataSourceFactory: DataSource.Factory =
                        if (currentChapter.isAvailable)
                            FaraketabDataSourceFactory(chapter, object : TransferListener {
                                override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                                }

                                override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                                    (source as? FaraketabDataSource)?.taldeDor?.let { book ->
                                        bookCache[index] = book
                                    }
                                }

                                override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
                                }

                                override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                                }
                            })
                        else
                            DefaultDataSourceFactory(
                                this, Util.getUserAgent(this, getString(R.string.public_app_name))
                            )
                    val uri: Uri = chapter.localFile?.let { Uri.fromFile(it) } ?: Uri.parse(chapter.uri)
                    // For example, with playlist A, B, C and B current, the source starts as [B];
                    // A goes in at index size - 1 = 0, giving [A, B], and C is appended, giving
                    // [A, B, C].
                    val chapterSource = createMediaSource(uri, dataSourceFactory)
                    // Chapters before the current one go in front of it
                    if (currentFound)
                        source.addMediaSource(chapterSource)
                    else
                        source.addMediaSource(source.size - 1, chapterSource)
                }
            }
            // Navigation availability is reported after 500 ms, from the player's window state at
            // that moment.
            handler.postDelayed({
                listener?.onNavigationChanged(player?.hasNextWindow() == true, player?.hasPreviousWindow() == true)
            }, 500)
        }
    }

    private fun createMediaSource(uri: Uri, dataSourceFactory: DataSource.Factory): MediaSource {
        val extractorsFactory = DefaultExtractorsFactory()
        // ID3 parsing of MP3s, including the picture frames that extractCoverArt reads, is turned
        // off for positive content ids.
        if (content.contentId > 0)
            extractorsFactory.setMp3ExtractorFlags(Mp3Extractor.FLAG_DISABLE_ID3_METADATA)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
        return mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri))
    }

    private fun finishPlayback(resourceId: Int) {
        // Used when a limit runs out. It clears the data source's remembered book and the floating
        // player, cancels the countdown so it cannot fire again, shows the given message and
        // stops.
        FaraketabDataSource.setLastTaldeDor(null)
        MediaPlayerActivity.audioFloating?.dismiss()
        skimTimer?.cancel()
        skimTimer = null
        PlayerApp.showShortToast(resourceId)
        stopService()
    }

    fun createContentIntent(): Intent {
        val intentClass: Class<*> =
            when (val license = currentChapter.product.getLocalProduct()) {
                null ->
                    MediaPlayerActivity::class.java
                else ->
                    license.getActivityClass(taldeDor?.docType)
            }
        val receiverIntent = Intent(this, intentClass)
        // CLEAR_TOP removes activities above an existing instance so that instance is reused.
        receiverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        // The extras use the same keys that onStartCommand reads.
        receiverIntent.putExtra("contentId", currentChapter.product.contentId)
        receiverIntent.putExtra("productId", currentChapter.product.id)
        return receiverIntent
    }

    val notificationsManager: NotificationManager?
        get() = notificationManager

    fun getPlaylist(): List<ProductFile> {
        return playlist
    }

    // Can be null if the service is finished
    fun ensurePlayer(): SimpleExoPlayer? {
        // Recreates a released player only when a chapter has been chosen.
        if (player == null && ::currentChapter.isInitialized) {
            initPlayer()
        }
        return player
    }

    fun hasChapter(): Boolean {
        return ::currentChapter.isInitialized
    }

    // The product of the current chapter, or null before the first chapter is chosen
    val currentProduct: GitProduct?
        get() = if (hasChapter()) currentChapter.product else null

    val isStopped: Boolean
        get() = stopping

    suspend fun loadCoverBitmap(): Bitmap? {
        // A cached cover is returned as is; trackChangedRunnable and releasePlayer clear it, so a
        // new track reloads it.
        cover?.let { return it }
        // Sources are tried in order, each null falling through to the next: the content's raw
        // bitmap, its async bitmap, the cover link, an embedded ID3 picture, the book's own cover,
        // then the bundled default drawable.
        val bitmap = ContentItem.getRawBitmap(content.contentId)
            ?: ContentItem.getBitmapAsync(content.contentId, true, true)
            ?: loadCoverFromUrl(content.coverLink)
            ?: mediaMetadata?.let { extractCoverArt(it) }
            ?: loadCoverFromBook()
            ?: ResourcesCompat.getDrawable(resources, R.drawable.audio_cover, null)?.let {
                AnalyticsUtils.drawableToBitmap(it)
            }
        cover = bitmap
        return cover
    }

    fun pausePlayback() {
        // A running countdown is paused only under a skim license, and then only for the two
        // listed audio formats, or when no client is bound or the client reports itself paused.
        // Lend countdowns keep running.
        val timer = skimTimer
        if (timer != null && !timer.isPaused()) {
            val license = currentChapter.product.getLocalProduct()
            if (license != null && license.isSkim
                    && (currentChapter.product.format == MediaFormat.AUDIO_FARAKETAB.code
                    || currentChapter.product.format == MediaFormat.AUDIO_FARAKETAB2.code
                    || listener.let { it == null || it.isPaused() })) {
                skimTimer?.pause()
            }
        }
        try {
            // Unregistering throws when the receiver is not registered, and that is ignored here.
            unregisterReceiver(becomingNoisyReceiver)
        } catch (e: Exception) {
        }
        // Adds the milliseconds since the last resume; for example, resumed at 1,000,000 and
        // paused at 1,090,000 adds 90,000.
        listenedTime += Calendar.getInstance().timeInMillis - resumeTime
        saveProgress()
    }

    fun resumePlayback() {
        val timer = skimTimer
        // Only a paused countdown under a skim license is resumed here.
        if (timer != null && timer.isPaused()) {
            val license = currentChapter.product.getLocalProduct()
            if (license != null && license.isSkim) {
                skimTimer?.resume()
            }
        }
        try {
            registerReceiver(becomingNoisyReceiver, noisyFilter)
        } catch (e: Exception) {
        }
        resumeTime = Calendar.getInstance().timeInMillis
        // For a chapter whose fileNumber is -1, the product's stored duration is synced with the
        // player's duration and saved when the two differ.
        if (currentChapter.fileNumber == -1) {
            player?.let {
                val duration = it.duration
                val product = currentChapter.product
                if (product.duration != duration) {
                    product.duration = duration
                    GitRepoCache.GitLibrary.updateProductFile(product)
                }
            }
        }
    }

    fun togglePlayPause() {
        // Requests the opposite of the playing flag; the player listener then updates that flag
        // through setPlayingState.
        player?.playWhenReady = !playing
    }

    fun releasePlayer(full: Boolean) : Boolean {
        // Progress is saved first because saveProgress reads the player that is released below.
        saveProgress()
        player?.playWhenReady = false

        cover = null
        playlist.clear()
        bookCache.clear()
        taldeDor = null
        mediaSessionConnector?.let {
            it.setPlayer(null)
            mediaSessionConnector = null
        }
        playerNotification?.let {
            // A partial release keeps the notification manager for the next initPlayer; a full one
            // detaches it.
            if (full) {
                it.setPlayer(null)
                playerNotification = null
            }
        }

        player?.release()
        player = null
        // Always true; stopService calls stopSelf on this result.
        return true
    }

    fun saveProgress() {
        player?.let { player ->
            val pos = if (player.currentPosition < player.duration - 1000)
                player.currentPosition
            else
                0L
            val product = currentChapter.product
            val chapters = product.lazyChapters
            // Each chapter's lastPosition serves as its length, and progress is (offset + lengths
            // of chapters before the current fileNumber) / sum of lengths; for example, lengths
            // 60000, 90000 and 30000 with the second chapter at 45000 give 105000 / 180000 ≈
            // 0.583.
            val previousDuration = chapters
                .takeWhile { it.fileNumber != currentChapter.fileNumber }
                .sumOf(ProductFile::lastPosition)

            val position = pos + previousDuration
            val duration = chapters.sumOf(ProductFile::lastPosition)
            // A zero total leaves the stored progress unchanged.
            if (duration > 0) {
                product.progress = position.toDouble() / duration
            }
            // Only downloaded content is written to the library; the shelf save runs on the main
            // dispatcher.
            if (content.isDownloaded) {
                GitRepoCache.GitLibrary.updateProductFile(product, false)
                CoroutineScope(Dispatchers.Main).launch {
                    content.lastReadProduct = product.id
                    content.lastReadTime = Calendar.getInstance().timeInMillis
                    GitRepoCache.GitLibrary.saveContentToShelfAsync(content.shelfId, content, false, content.lastUpdateTime)
                }
            }
        }
    }

    fun setVideoSizeListener(videoSizeListener: ((Point) -> Unit)?) {
        this.videoSizeListener = videoSizeListener
    }

    fun stopService() {
        if (stopping)
            return
        stopping = true
        saveListenTime()
        // The client is notified and detached before the player is released.
        listener?.let {
            it.onPlaybackStopped()
            listener = null
        }
        if (releasePlayer(true))
            stopSelf()
    }

    inner class LocalBinder : Binder() {
        /**
         * In-process binding: the binder hands back the service object itself.
         */
        fun getService() : MediaPlayerService {
            return this@MediaPlayerService
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        skimTimer?.let {
            it.cancel()
            skimTimer = null
        }
        // The session is released here, since releasePlayer only detaches the connector from it.
        mediaSession?.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any missing piece, from the intent down to the first chapter, goes through
        // startForegroundThenError.
        if (intent == null)
            return startForegroundThenError()
        val extras = intent.extras ?: return startForegroundThenError()
        val contentId = extras.getInt("contentId", 1)
        val productId = extras.getLong("productId", 1)
        val content = GitRepoCache.GitLibrary.getContentById(contentId)
                ?: return startForegroundThenError()
        val product = content.files?.firstOrNull { it.id == productId } ?: return startForegroundThenError()
        var newChapter = product.lazyChapters.firstOrNull() ?: return startForegroundThenError()
        val exoPlayer = player
        // audioTime, when present, overrides the saved progressTime; both are positions across the
        // whole product.
        startPosition = extras.getLong("audioTime", product.progressTime)
        // Walks the chapters, subtracting each length until the position fits; for example,
        // lengths 60000 and 90000 with 100000 give the second chapter at 40000. A position exactly
        // at a chapter's end stays in that chapter, and one past all chapters keeps the first
        // chapter with the leftover offset.
        for (next in product.lazyChapters) {
            if (startPosition - next.lastPosition <= 0) {
                newChapter = next
                break
            } else
                startPosition -= next.lastPosition
        }
        // The same content is already loaded, so the branches below reuse the player where they
        // can.
        if (::currentChapter.isInitialized && this.content.contentId == contentId) {
            val bookPath = taldeDor?.path
            // Same chapter, but the open book's path differs from the chapter's local file: the
            // player is rebuilt, keeping the current position if it was playing.
            if (currentChapter == newChapter && newChapter.localFile != null && bookPath != null
                    && bookPath != newChapter.localFile?.absolutePath) {
                if (playing && exoPlayer != null)
                    startPosition = if (exoPlayer.currentPosition < exoPlayer.duration - 1000)
                        exoPlayer.currentPosition
                    else
                        0L
                releasePlayer(false)
                currentChapter = newChapter
            } else if (currentChapter == newChapter && exoPlayer != null) {
                listener?.onPlayerReady(exoPlayer)
                if (!exoPlayer.playWhenReady) {
                    startForegroundNotification()
                    exoPlayer.playWhenReady = true
                }
                if (extras.containsKey("audioTime"))
                    exoPlayer.seekTo(startPosition)
                return START_STICKY
            } else if (exoPlayer != null && currentChapter != newChapter) {
                playlist.forEachIndexed { index, chapter ->
                    if (chapter == newChapter) {
                        saveProgress()
                        startForegroundNotification()
                        currentChapter = chapter
                        exoPlayer.seekTo(index, startPosition)
                        exoPlayer.playWhenReady = true
                        listener?.onPlayerReady(exoPlayer)
                        return START_STICKY
                    }
                }
                releasePlayer(false)
                currentChapter = newChapter
            }
        } else {
            // A different content, or the first start, always rebuilds the player.
            releasePlayer(false)
            currentChapter = newChapter
            this.content = content
        }

        // initPlayer reads the currentChapter and startPosition set above.
        if (player == null) {
            initPlayer()
        }
        return START_STICKY
    }

    fun rewind(delay: Int) {
        if (player == null)
            return
        val current_position = player?.currentPosition ?: 0L
        // Rewinding past the start clamps to 0; delay is in milliseconds, as seekTo expects.
        player?.seekTo(if (current_position < delay) 0 else current_position - delay)
    }

    fun fastForward(delay: Int) {
        player?.let { it.seekTo(it.currentPosition + delay) }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
