/*
 * Runs a multi-page share flow. It walks the user through fading pages, lets them attach a file,
 * camera photo, camera video or a voice recording, and previews that media. It then sends the
 * item's link and editable caption through the system share chooser. The chosen media's Uri lives
 * in audioUri and its kind in mediaType. Every media source ends in handleResult, which picks the
 * preview path from the MIME type and runs pendingAction to highlight the option group used.
 * Recording and playback share the same controls, and updateControls refreshes them from whichever
 * of player and mediaRecorder is set.
 */
package com.taldedor.player.activity

import android.Manifest
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import app.dialog.TermsDialog
import app.resources.AnimRes
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.StringResources
import app.ui.binding.ActShareBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.ProductType
import com.taldedor.player.data_access.structure.ShareItem
import com.taldedor.player.receivers.ShareIntentReceiver
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.PermissionItem
import com.taldedor.player.utils.UrlHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.droid4you.util.cropimage.CropImage
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Each option handler sets mediaType and pendingAction before launching a picker or camera. The
 * result then comes back through onActivityResult into handleResult.
 */
class ShareActivity : AvaaActivity() {

    private lateinit var binding: ActShareBinding

    private lateinit var shareItem: ShareItem
    /**
     * Output Uri handed to the camera app; used as a fallback when the capture result carries no
     * data Uri.
     */
    private var cameraUri: Uri? = null
    /**
     * Uri of the currently attached media of any kind (image, video, audio or recording), not only
     * audio; next() attaches it as EXTRA_STREAM.
     */
    private var audioUri: Uri? = null
    /**
     * Set by the option handlers before picking and by the load methods after loading; decides the
     * preview branch when the MIME type says nothing, and whether the delete button replaces the
     * record button.
     */
    private var mediaType: ProductType? = null
    private var player: MediaPlayer? = null
    private var mediaRecorder: MediaRecorder? = null
    private val timerHandler = Handler()
    /**
     * Recording time shown to the user, advanced by 1000 per timerRunnable tick and reset to 0
     * whenever recording stops.
     */
    private var elapsedMillis: Long = 0
    private var recordStartedAt: Long = 0
    /**
     * Request codes for onActivityResult: pickRequest covers the document picker and both camera
     * captures, cropRequest the crop screen.
     */
    private val pickRequest = 1560
    private val cropRequest = 1260
    private var isRecording = false
    private var recordFile: File? = null
    /**
     * Highlights the option group that produced the last result; it stays set and runs again after
     * every later handleResult until another option replaces it.
     */
    private var pendingAction: Runnable? = null

    /**
     * Index into pages of the page on screen; showPage only updates it once the fade-in finishes.
     */
    private var currentPage = 0

    private val plainFadeIn: Animation by lazy {
        AnimationUtils.loadAnimation(
            this, AnimRes.fade_in
        )
    }

    /**
     * fadeIn and fadeOut are single shared instances used both for page changes and for the
     * txtShare notice, each shortened to 300 ms.
     */
    private val fadeIn: Animation by lazy {
        AnimationUtils.loadAnimation(
            this, AnimRes.fade_in
        ).apply {
            duration = 300L
            interpolator = AccelerateInterpolator()
        }
    }

    private val fadeOut: Animation by lazy {
        AnimationUtils.loadAnimation(
            this, AnimRes.fade_out
        ).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
        }
    }

    private val pages = ArrayList<View>()

    /**
     * Builds the UI, starts the background cover download, and opens the first page shown to this
     * user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActShareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The record option is offered only when the manifest declares RECORD_AUDIO.
        binding.btnShowRecordOptions.visibility = if (PermissionUtils.isPermissionDeclared(Manifest.permission.RECORD_AUDIO)) View.VISIBLE else View.GONE

        // The caller must pass a ShareItem under "shareItem"; without it the !! throws and the
        // screen never opens.
        shareItem = intent.getParcelableExtra("shareItem")!!

        // Right-to-left languages mirror the back arrow; left-to-right ones replace the indicator
        // labels with a right-pointing arrow.
        if (PreferenceStore.getInstance().isRtlLanguage) binding.btnBack.rotation = 180f
        else {
            binding.btnIndicator0.text = "▶"
            binding.btnIndicator1.text = "▶"
            binding.btnIndicator2.text = "▶"
            binding.btnIndicator3.text = "▶"
        }

        binding.txtTitle.text = StringUtils.getReplacedString(StringResources.intro_title_lbl, shareItem.title)

        setupHelpText()
        startHueAnimation()

        binding.edtCaption.addTextChangedListener(ShareTextWatcher(binding, this))
        // Long descriptions are cut to 945 chars plus "...", giving 948 chars, which stays under
        // the 950 limit the text watcher warns about.
        binding.edtCaption.setText(if (shareItem.description.length < 945) shareItem.description else shareItem.description.substring(0, 945) + "...")

        // Downloads the cover into Glide's cache and attaches it as the default media once ready;
        // failures are ignored and no media is attached.
        if (shareItem.coverLink.isNotEmpty()) Glide.with(this).load(shareItem.coverLink).downloadOnly(object : SimpleTarget<File>() {
            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {}

            @Suppress("DEPRECATION")
            override fun onResourceReady(resource: File?, glideAnimation: GlideAnimation<in File>?) {
                resource?.let {
                    var target = it
                    val suffixIndex = shareItem.coverLink.lastIndexOf('.')
                    // Keeps a 3- or 4-letter extension from the link: for "x.jpg" length minus the
                    // dot index is 4, for "x.jpeg" it is 5. The extension lets the MIME type be
                    // guessed from the file name.
                    if (shareItem.coverLink.length - suffixIndex == 4 || shareItem.coverLink.length - suffixIndex == 5) {

                        // Writes the copy next to the cached file, adding the extension; it is
                        // re-copied only when missing or its size differs from the cache file.
                        target = File(it.parent, it.name + shareItem.coverLink.substring(suffixIndex))

                        target.apply {
                            if (exists()) {
                                if (length() != it.length()) {
                                    delete()
                                    createNewFile()
                                    FileUtils.copyRecursively(it, target)
                                }
                            } else {
                                createNewFile()
                                FileUtils.copyRecursively(it, target)
                            }
                        }
                    }

                    audioUri = FileUtils.getFileUri(target, baseContext)

                    audioUri?.let { uri -> handleResult(uri) }
                }
            }
        })

        binding.audioNavigation.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, increment: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Seeks only when the drag ends, so the position updates from progressRunnable don't
            // fight the user's finger.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                player?.seekTo(seekBar.progress)
            }
        })

        // add views to list and put them to their default state
        pages.addAll(
            arrayOf(
                binding.page0, binding.page1, binding.page2, binding.page3, binding.page4
            )
        )
        // Every page starts hidden; showPage reveals only the chosen one.
        for (page in pages) page.visibility = View.GONE

        // Users who have shared at least 5 times skip page 1: a count of 5 opens page 2, a count
        // of 4 opens page 1.
        val page = if (PreferenceStore.getInstance().shareClickCount >= 5) 2 else 1
        currentPage = page
        // currentPage already equals page here, so showPage skips the fade-out and shows the page
        // directly.
        showPage(page)

        ArabicText.applyFontToActivity(this, "IRANYekanMobileRegular.ttf")
        ArabicText.applyFontToView(binding.txtTitle, "IRANYekanMobileMedium.ttf")
        ArabicText.applyFontToView(binding.txtHelp0, "IRANYekanMobileLight.ttf")
        ArabicText.applyFontToView(binding.txtHelp1, "IRANYekanMobileLight.ttf")
        ArabicText.applyFontToView(binding.txtConfirmAgreement, "IRANYekanMobileLight.ttf")
        ArabicText.applyFontToView(binding.btnPrevious, "IRANYekanMobileLight.ttf")
        ArabicText.applyFontToView(binding.txtIntro, "IRANYekanMobileLight.ttf")
        ArabicText.applyFontToView(binding.txtShare, "IRANYekanMobileLight.ttf")
        ArabicText.applyFontToView(binding.edtCaption, "IRANYekanMobileLight.ttf")
    }

    /**
     * The clipboard gets the same text that next() sends, so the user can paste it elsewhere.
     */
    private fun copyShareText() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(StringResources.public_app_name), buildShareText()))
    }

    /**
     * Takes any media Uri and shows the matching preview. fromCamera asks for a crop step before
     * showing an image. A null Uri is ignored.
     */
    private fun handleResult(resultUri: Uri?, fromCamera: Boolean = false) {
        if (resultUri == null) return

        audioUri = resultUri

        // Content Uris get a read grant for this package; a failing grant is ignored and loading
        // goes on.
        if (audioUri.toString().startsWith("content://")) try {
            grantUriPermission(packageName, audioUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (ignored: Exception) {
        }

        // Falls back to guessing from the Uri text when the resolver reports no type. For example,
        // a file Uri ending in .mp3 is matched on "audio".
        val mimeType = contentResolver.getType(resultUri) ?: UrlHelper.getMimeType(resultUri.toString())

        // Either the MIME family or the mediaType preset by the chosen option selects the branch.
        // A type matching none of the three leaves the preview unchanged, though audioUri is
        // already replaced.
        if (mimeType.contains("video", true) || mediaType == ProductType.Movie) {
             loadVideoFrame(resultUri)
        } else if (mimeType.contains("image", true) || mediaType == ProductType.Image) {
             if (fromCamera) startCrop(resultUri)
             else loadImage(resultUri)
        } else if (mimeType.contains("audio", true) || mediaType == ProductType.Music) loadAudio(resultUri)

        pendingAction?.run()
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and flags. Instead of opening a
     * link, it shows a TermsDialog. The span's url must be the exact name of a
     * TermsDialog.TermsType constant, or valueOf throws when tapped.
     */
    protected fun makeSpanClickable(
        strBuilder: SpannableStringBuilder,
        span: URLSpan
    ) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        strBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val id = span.url
                val helpDialog = TermsDialog(this@ShareActivity, TermsDialog.TermsType.valueOf(id))
                helpDialog.show()
            }
        }, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * Opens the crop screen for an image, asking it to write its result to a cache file with the
     * same name as the source. Nothing happens when the source's file name cannot be read.
     */
    private fun startCrop(uri: Uri) {
        val intent = Intent(this, CropImage::class.java)
        intent.data = uri
        val fileName = FileUtils.getFileName(this, uri)
        if (StringUtils.isNullOrEmpty(fileName)) return
        val file = File(PlayerApp.getCacheRoot(), fileName)
        // The output is shared through this app's FileProvider authority so the crop activity can
        // write to it.
        intent.putExtra("image-uri", FileProvider.getUriForFile(this, "$packageName.provider", file))
        startActivityForResult(intent, cropRequest)
    }

    fun clearText(view: View) {
        binding.edtCaption.setText("")
    }

    /**
     * Copies the share text and shows a fixed confirmation message.
     */
    fun copyClipboard(view: View) {
        copyShareText()
        PlayerApp.showConfirmDialog(this, null, "متن معرفی همراه با لینک اختصاصی شما در حافظه موقت قرار گرفت. اکنون می توانید آن را در برنامه مد نظر خود بچسبانید(Paste کنید).")
    }

    /**
     * Creates an empty, uniquely named JPEG file in the cache root for the camera to fill, and
     * returns a Uri for it. If the file can't be created it shows the error message and returns
     * null.
     */
    private fun createCameraImageUri(): Uri? {
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            val image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                PlayerApp.getCacheRoot() /* directory */
            )
            return FileUtils.getFileUri(image, this)
        } catch (e: IOException) {
            val error = e.message
            if (StringUtils.isNotEmpty(error)) PlayerApp.showShortToast(error)
            return null
        }
    }

    /**
     * Example: title "Song", url "u" and intro enabled give "<share_link_lbl with
     * Song>:\nu\n\ncaption". With the intro checkbox off, the text ends with two newlines and no
     * caption.
     */
    private fun buildShareText(): String {
        val title = StringUtils.getReplacedString(StringResources.share_link_lbl, shareItem.title)
        val url = shareItem.url
        val caption = if (binding.chkSendIntro.isChecked) binding.edtCaption.text.toString() else ""
        return String.format(Locale.US, "%s:\n%s\n\n%s", title, url, caption)
    }

    /**
     * Advances a page, or on the last page copies the text to the clipboard and opens the share
     * chooser.
     */
    fun next(ignoredView: View) {
        if (currentPage < pages.size - 1) {
            showPage(currentPage + 1)
            return
        }

        copyShareText()

        val intent = Intent(Intent.ACTION_SEND)

        intent.type = "text/plain"

        // The media is attached only when the multimedia box is checked; the intent type then
        // changes from text/plain to the media's MIME type.
        audioUri?.let {
            if (binding.chkSendMultimedia.isChecked) {
                intent.type = contentResolver.getType(it) ?: UrlHelper.getMimeType(it.toString())
                intent.putExtra(Intent.EXTRA_STREAM, it)
            }
        }

        // The read grant lets the receiving app open EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_TEXT, buildShareText())

        // Broadcast sent back to ShareIntentReceiver with the content id, referrer, media and
        // caption. Request code 0 and FLAG_UPDATE_CURRENT mean each share reuses one PendingIntent
        // and refreshes its extras.
        val receiverIntent = Intent(this, ShareIntentReceiver::class.java)
        receiverIntent.type = intent.type
        receiverIntent.putExtra("contentId", shareItem.contentId)
        receiverIntent.putExtra("referrer", shareItem.referrer)
        receiverIntent.putExtra(Intent.EXTRA_STREAM, audioUri)
        receiverIntent.putExtra(Intent.EXTRA_TEXT, binding.edtCaption.text.toString())
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= 23) flags = flags or PendingIntent.FLAG_IMMUTABLE
        val pending = PendingIntent.getBroadcast(
            this, 0, receiverIntent, flags
        )

        // From API 22 the chooser reports the selected target through the PendingIntent's
        // IntentSender; older versions share without that callback.
        val chooser = if (Build.VERSION.SDK_INT >= 22) Intent.createChooser(
            intent, getString(
                StringResources.share_with
            ), pending.intentSender
        )
        else Intent.createChooser(intent, getString(StringResources.share_with))

        try {
            startActivity(chooser)
        } catch (ignored: Exception) {
            PlayerApp.showConfirmDialog(this, getString(StringResources.public_lbl_error), "برنامه مناسبی یافت نشد")
        }
    }

    /**
     * Handles picker, camera and crop results only when RESULT_OK. Results from pickRequest count
     * as camera results, so images go to cropping first. Images coming back from the crop are then
     * shown directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == RESULT_OK && (requestCode == pickRequest || requestCode == cropRequest)) {
            // Camera photos written to EXTRA_OUTPUT often return no data Uri, so cameraUri is used
            // instead.
            val uri = intent?.data ?: cameraUri
            handleResult(uri, requestCode == pickRequest)
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Toggles pause and resume on Android N and later, keeping elapsedMillis. Older versions
     * cannot pause a MediaRecorder, so the button stops and saves the recording.
     */
    fun pauseRecorder(ignoredView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isRecording) {
                mediaRecorder?.pause()
                isRecording = false
                setBlinking(binding.btnStartRecording, false)
                timerHandler.removeCallbacks(timerRunnable)
                binding.btnPauseRecording.setImageResource(DrawableIds.ic_record)
                updateRecordTime()
            } else {
                mediaRecorder?.resume()
                isRecording = true
                setBlinking(binding.btnStartRecording, true)
                binding.btnPauseRecording.setImageResource(DrawableIds.ic_pause_recording)
                // Resuming restarts the one-second timer; pausing removed its pending tick above.
                timerHandler.postDelayed(timerRunnable, 1000)
            }
        } else stopRecording(true)
    }

    /**
     * Opens the attached media externally through UrlHelper, using the Uri's string form.
     */
    fun playVideo(ignoredView: View) {
        audioUri?.let { 
            UrlHelper.openLink(this, it.toString())
        }
    }

    /**
     * Stops any recording without saving and drops the player before opening the system document
     * picker.
     */
    private fun pickFile() {
        stopRecording(false)
        releasePlayer()
        val intent = Intent()
        val mimeTypes = arrayOf("audio/*", "video/*", "image/*")
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        val chooser = Intent.createChooser(intent, getString(StringResources.choose_file_lbl))
        startActivityForResult(chooser, pickRequest)
    }

    fun previous(@Suppress("UNUSED_PARAMETER") view: View?) {
        if (currentPage > 0) showPage(currentPage - 1)
    }

    /**
     * Discards the attached media and any recording in progress, then refreshes the controls to
     * their empty state.
     */
    fun resetRecorder(ignoredView: View) {
        audioUri = null
        stopRecording(false)
        releasePlayer()
        startOrPausePlayer(ignoredView)
        updateControls()
    }

    fun revenue(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent = Intent(this, RevenueActivity::class.java)
        startActivity(intent)
    }

    /**
     * Example: elapsedMillis 125000 gives 125 s, shown as "02:05"; minutes are not capped at 59.
     */
    private fun updateRecordTime() {
        val rest = (elapsedMillis / 1000).toInt()
        val min = rest / 60
        val sec = rest % 60
        binding.txtRecordingTime.text = String.format("%02d:%02d", min, sec)
    }

    /**
     * mediaType Unknown means only the picked file's MIME type decides how it is previewed.
     */
    fun selectDocument(ignoredView: View) {
        pendingAction = Runnable { highlightGroup(binding.btnPickFromFiles) }
        mediaType = ProductType.Unknown
        pickFile()
    }

    /**
     * Opens the audio panel, or when it is already open re-handles the current media so the
     * preview and highlight match its type.
     */
    fun showHideAudioLayout(ignoredView: View) {
        dimOptionGroups()

        if (binding.lytAudio.visibility == View.VISIBLE) {
            audioUri?.let { handleResult(it) }
            return
        }

        // reset is false because the groups were already dimmed at the top of this method.
        highlightGroup(binding.btnShowRecordOptions, false)
        binding.lytAudio.visibility = View.VISIBLE
        binding.btnStartRecording.visibility = View.VISIBLE

        binding.lytImagePreview.visibility = View.GONE
        releasePlayer()
        stopRecording(false)
        updateControls()
    }

    /**
     * Does nothing when no media is loaded in the player.
     */
    fun startOrPausePlayer(ignoredView: View) {
        player?.let {
            if (it.isPlaying) it.pause()
            else it.start()
            updateControls()
        }
    }

    /**
     * Asks for RECORD_AUDIO first; only a grant drops current playback and media and starts or
     * stops recording, while a refusal is only logged.
     */
    fun startOrStopRecorder(ignoredView: View) {
        val flags = ArrayList<PermissionItem>()
        flags.add(PermissionItem(Manifest.permission.RECORD_AUDIO, true))

        PermissionUtils.requestPermissions(
            this, flags, object : PermissionUtils.PermissionCallback {
                override fun onPermissionsGranted(grantedPermission: MutableList<String>) {

                    player?.let {
                        it.stop()
                        it.release()
                        player = null
                    }

                    audioUri = null
                    updateControls()

                    toggleRecording()
                }

                override fun onPermissionsDenied(refusedPermissions: MutableList<String>, askAgain: Boolean) {
                    PlayerApp.log("Per", "nashod")
                }
            })

    }

    /**
     * Prepares a cache file for the photo and launches the camera; if the file can't be created,
     * nothing is launched.
     */
    fun takePhotoFromCamera(ignoredView: View) {
        pendingAction = Runnable { highlightGroup(binding.btnTakePhotoFromCamera) }
        mediaType = ProductType.Image

        val uri = createCameraImageUri() ?: return
        cameraUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(intent, pickRequest)
    }

    /**
     * No output Uri is given, so the video Uri has to come back in the result intent's data.
     */
    fun takeVideoFromCamera(ignoredView: View) {
        pendingAction = Runnable { highlightGroup(binding.btnTakeVideoFromCamera) }
        mediaType = ProductType.Movie
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        startActivityForResult(intent, pickRequest)
    }

    fun toggleSendIntro(ignoredView: View) {
        binding.chkSendIntro.isChecked = !binding.chkSendIntro.isChecked
        updateMultimediaVisibility()
    }

    fun toggleSendMultimedia(ignoredView: View) {
        binding.chkSendMultimedia.isChecked = !binding.chkSendMultimedia.isChecked
        updateMultimediaVisibility()
    }

    /**
     * The txtShare notice is shown only when both the intro and the multimedia boxes are checked.
     * It fades in or out only when its visibility actually changes.
     */
    private fun updateMultimediaVisibility() {
        val oldVisibility = binding.txtShare.visibility
        binding.txtShare.visibility = if (binding.chkSendIntro.isChecked && binding.chkSendMultimedia.isChecked) View.VISIBLE else View.GONE
        if (oldVisibility != binding.txtShare.visibility) binding.txtShare.startAnimation(if (binding.txtShare.visibility == View.VISIBLE) fadeIn else fadeOut)
    }

    /**
     * Stops and frees the player and clears the field; progressRunnable stops repeating once
     * player is null.
     */
    private fun releasePlayer() {
        player?.let {
            it.stop()
            it.release()
            player = null
        }
    }

    /**
     * Blinking fades the view's alpha between 0 and 1 every 400 ms, reversing forever until blink
     * is false clears the animation.
     */
    private fun setBlinking(view: View, blink: Boolean) {
        if (blink) {
            val anim = AlphaAnimation(0.0f, 1.0f)
            anim.duration = 400
            anim.startOffset = 20
            anim.repeatMode = Animation.REVERSE
            anim.repeatCount = Animation.INFINITE
            view.startAnimation(anim)
        } else view.animation = null
    }

    /**
     * Does nothing if no recorder is active. Otherwise it stops and frees the recorder and resets
     * the timer state. Then it either loads the recorded file as the attached audio or clears
     * audioUri.
     */
    private fun stopRecording(save: Boolean) {
        mediaRecorder?.let {
            it.stop()
            it.release()
            mediaRecorder = null
            isRecording = false
            elapsedMillis = 0

            if (save) {
                recordFile?.let { file -> 
                    val uri = FileUtils.getFileUri(file, this)
                    uri?.let { path -> audioUri = path; loadAudio(path) }
                }
            } else audioUri = null
        }
    }

    /**
     * Example: 3725000 ms gives h=1, m=2, s=5 and "01:02:05"; 65000 ms gives "01:05" with no hour
     * part.
     */
    private fun formatTime(l: Long): String {
        val h = (l / 3600000).toInt()
        val m = (l - h * 3600000).toInt() / 60000
        val s = (l - h * 3600000 - m * 60000).toInt() / 1000
        val time: String
        if (h == 0) time = java.lang.String.format(
            "%02d", m
        ) + ":" + String.format("%02d", s)
        else time = java.lang.String.format(
            "%02d", h
        ) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s)
        return time
    }

    /**
     * Changes pages by fading the current page out, then fading the target in. Both navigation
     * buttons stay disabled until the fade-in ends.
     */
    private fun showPage(index: Int) {

        binding.btnPrevious.isEnabled = false
        binding.btnNext.isEnabled = false

        val fadeInListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Each listener detaches itself so the shared animations don't repeat this
                // transition when reused.
                fadeIn.setAnimationListener(null)
                currentPage = index
                binding.btnPrevious.isEnabled = true
                binding.btnNext.isEnabled = true
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        }

        val fadeOutListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Runs after the old page has faded out. It sets up the target page, hides
                // Previous on page 0, and labels Next as share on the last page.
                pages[index].visibility = View.VISIBLE
                fadeOut.setAnimationListener(null)
                fadeIn.setAnimationListener(fadeInListener)
                fadeIn.reset()
                pages[index].startAnimation(fadeIn)
                binding.btnPrevious.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
                binding.txtNext.text = getString(if (index == pages.size - 1) StringResources.player_lbl_share else StringResources.next_lbl)
                // Page 3 holds the caption editor, so it gets focus there, and the scroll view is
                // returned to the top shortly after. Every other page hides the keyboard.
                if (index == 3) {
                    binding.edtCaption.requestFocus()
                    binding.edtCaption.postDelayed({ binding.scrollView.smoothScrollTo(0, 0) }, 10)
                } else PlayerApp.hideKeyboard(this@ShareActivity)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        }

        // The old page is set to GONE at once, and its fade-out still runs as an animation; when
        // the index doesn't change, the fade-in starts straight away.
        if (currentPage != index) {
            pages[currentPage].visibility = View.GONE
            fadeOut.setAnimationListener(fadeOutListener)
            fadeOut.reset()
            pages[currentPage].startAnimation(fadeOut)
        } else fadeOutListener.onAnimationEnd(null)
    }

    /**
     * Fills both help texts. For free items, the part wrapped in <isFree> tags is removed. The
     * agreement text's links are turned into in-app terms dialogs.
     */
    private fun setupHelpText() {
        val helpText = getString(StringResources.share_help_1_lbl)
        // The regex has no DOTALL flag, so a tagged part that spans a line break is left in place.
        binding.txtHelp1.text = if (shareItem.isFree) Regex("<isFree>.*</isFree>").replace(helpText, "") else helpText
        val agText = getString(StringResources.share_help_1_confirm)
        binding.txtConfirmAgreement.movementMethod = LinkMovementMethod.getInstance()
        val str = Html.fromHtml(agText, null, null)
        val strBuilder = SpannableStringBuilder(str)
        val urls = strBuilder.getSpans(0, str.length, URLSpan::class.java)
        for (span in urls) makeSpanClickable(strBuilder, span)
        binding.txtConfirmAgreement.text = strBuilder
    }

    // Change image button color in time .
    private fun startHueAnimation() {
        // mutate() gives this button its own drawable state, so tinting doesn't change other views
        // that use the same drawable.
        val unwrappedDrawable = binding.btnRevenue.drawable.mutate()
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
        val c1 = FloatArray(3)
        val c2 = FloatArray(3)
        Color.colorToHSV(getColorCompat(ColorRes.app_color), c1)
        Color.colorToHSV(getColorCompat(ColorRes.pink), c2)
        // Interpolates each HSV component between the app color and pink over 2 s and back. Hue
        // moves linearly in degrees, so 200 to 330 passes through 265 at the halfway point.
        with(ValueAnimator.ofFloat(0f, 1f)) {
            duration = 2000
            repeatCount = 200
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            val interColor = FloatArray(3)
            addUpdateListener { animation: ValueAnimator ->
                for (i in 0..2) interColor[i] = c1[i] + (c2[i] - c1[i]) * animation.animatedFraction
                DrawableCompat.setTint(wrappedDrawable, Color.HSVToColor(interColor))
            }
            start()
        }
    }

    /**
     * While a player exists, it updates the seek bar and both time labels every 100 ms from the
     * player's position and duration.
     */
    private var progressRunnable = object : Runnable {
        override fun run() {
            player?.let { player ->
                val progress = player.currentPosition
                binding.audioNavigation.progress = progress
                binding.txtTime.text = formatTime(progress.toLong())
                binding.txtRecordingTime.text = formatTime(player.duration.toLong())
                binding.txtTime.postDelayed(this, 100)
            }
        }
    }

    /**
     * Removes pending ticks and frees the media objects so no callback touches the destroyed
     * views.
     */
    override fun onDestroy() {
        binding.txtTime.removeCallbacks(progressRunnable)
        timerHandler.removeCallbacks(timerRunnable)
        releasePlayer()
        mediaRecorder?.release()
        mediaRecorder = null
        super.onDestroy()
    }

    /**
     * Adds one second per tick and reposts itself only while recording is active; pausing or
     * stopping ends the chain.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            mediaRecorder?.let { 
                if (isRecording) {
                    elapsedMillis += 1000
                    updateRecordTime()
                    timerHandler.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * Refreshes playback and recording controls from the current player, mediaRecorder, audioUri
     * and mediaType.
     */
    private fun updateControls() {
        player?.let {
            binding.audioNavigation.max = it.duration
            binding.audioNavigation.progress = 0
            binding.txtTime.text = formatTime(it.currentPosition.toLong())
            binding.txtRecordingTime.text = formatTime(it.duration.toLong())
            binding.lytPlay.visibility = View.VISIBLE
            binding.btnPlayAudio.visibility = View.VISIBLE
            binding.lytPlay.animation = plainFadeIn
            // Removing before posting keeps exactly one progress loop running even though this
            // method is called often.
            binding.txtTime.removeCallbacks(progressRunnable)
            binding.txtTime.post(progressRunnable)
            binding.btnPlayAudio.setImageResource(if (it.isPlaying) DrawableIds.ic_pause_recording else DrawableIds.ic_circular_play)
        } ?: run {
            binding.lytPlay.visibility = View.INVISIBLE
            binding.btnPlayAudio.visibility = View.GONE
            // With no player, both time parts show "00" in localized digits.
            binding.txtRecordingTime.text = ArabicText.localizeDigits("00") + ":" + ArabicText.localizeDigits("00")
        }

        mediaRecorder?.let {
            binding.txtRecordingTime.visibility = View.VISIBLE
            binding.btnStartRecording.setImageResource(DrawableIds.ic_stop_recording)
            binding.btnPauseRecording.setImageResource(DrawableIds.ic_pause_recording)
            setBlinking(binding.btnStartRecording, true)
        } ?: run {
            setBlinking(binding.btnStartRecording, false)
            binding.btnStartRecording.setImageResource(DrawableIds.ic_record)
            binding.btnPauseRecording.visibility = View.GONE
        }

        // The delete button replaces the record button only when attached media exists and is
        // audio.
        if (audioUri == null || mediaType != ProductType.Music) {
            binding.btnStartRecording.visibility = View.VISIBLE
            binding.imgDeleteFile.visibility = View.GONE
        } else {
            binding.btnStartRecording.visibility = View.GONE
            binding.imgDeleteFile.visibility = View.VISIBLE
        }

        if (isRecording) binding.btnPauseRecording.visibility = View.VISIBLE
    }

    /**
     * Stops and saves when a recorder exists; otherwise drops playback and starts a new recording.
     */
    private fun toggleRecording() {
        if (mediaRecorder != null) {
            setBlinking(binding.btnStartRecording, false)
            stopRecording(true)
        } else {
            releasePlayer()
            startRecording()
        }
        updateControls()
    }

    /**
     * Records AMR narrow-band audio in a 3GPP container into a new .amr file in the cache root.
     * The source, format, encoder and output are set before prepare and start, the order
     * MediaRecorder requires. If prepare or start fails, the recorder is released and cleared.
     */
    private fun startRecording() {
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val imageFileName = "AMR_" + timeStamp + "_"
            recordFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".amr",  /* suffix */
                PlayerApp.getCacheRoot() /* directory */
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }

        mediaRecorder = MediaRecorder()
        mediaRecorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(recordFile?.absolutePath)

            try {
                prepare()
                start()
                isRecording = true
                recordStartedAt = SystemClock.uptimeMillis()
                // The first tick runs at once and then repeats every second while recording.
                timerHandler.postDelayed(timerRunnable, 0)
            } catch (e: IOException) {
                e.printStackTrace()
                release()
                mediaRecorder = null
            }
        }
    }

    /**
     * Resets an option group to its unselected look. An ImageView's tag names the id of a label
     * view, which is looked up by name and hidden; the view with that id must exist, or !! throws.
     */
    private fun dimGroup(group: ViewGroup) {
        group.setBackgroundResource(DrawableIds.shape_btn_big_rectangle)
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view is TextView) view.setTextColor(getColorCompat(ColorRes.gray_normal))
            if (view is ImageView) {
                view.tag?.let {
                    val lbl = binding.root.findViewById<View>(view.resources.getIdentifier(it.toString(), "id", packageName))
                    lbl!!.visibility = View.INVISIBLE
                }
                tintDrawable(view.drawable, ColorRes.gray_normal)
            }
        }
    }

    private fun dimOptionGroups() {
        dimGroup(binding.btnPickFromFiles)
        dimGroup(binding.btnTakePhotoFromCamera)
        dimGroup(binding.btnTakeVideoFromCamera)
        if (PermissionUtils.isPermissionDeclared(Manifest.permission.RECORD_AUDIO)) dimGroup(binding.btnShowRecordOptions)
    }

    /**
     * Shows a group as selected with a filled background, white text (-1 is 0xFFFFFFFF) and white
     * icons, and shows the tagged labels. With reset, all other groups are dimmed first so only
     * one stays highlighted.
     */
    private fun highlightGroup(group: ViewGroup, reset: Boolean = true) {
        if (reset) dimOptionGroups()
        group.setBackgroundResource(DrawableIds.shape_btn_big_rectangle_fill)
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view is TextView) view.setTextColor(-1)
            if (view is ImageView) {
                view.tag?.let {
                    val lbl = binding.root.findViewById<View>(view.resources.getIdentifier(it.toString(), "id", packageName))
                    lbl!!.visibility = View.VISIBLE
                }
                tintDrawable(view.drawable, ColorRes.White)
            }
        }
    }

    /**
     * Warns when the caption passes 950 chars. The hint shows the excess, for example 1000 chars
     * shows 50. Visibility and blinking change only when that limit is crossed, so typing doesn't
     * restart the blink.
     */
    private inner class ShareTextWatcher(
        private val binding: ActShareBinding, private val activity: ShareActivity
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {

            binding.txtHint.text = ArabicText.localizeDigits(
                StringUtils.getFormattedString(
                    StringResources.share_hint_lbl, binding.edtCaption.text.length - 950
                )
            )

            if (binding.edtCaption.text.length > 950 && binding.txtHint.visibility == View.GONE) {
                binding.txtHint.visibility = View.VISIBLE
                activity.setBlinking(binding.txtHint, true)
            } else if (binding.edtCaption.text.length <= 950 && binding.txtHint.visibility == View.VISIBLE) {
                binding.txtHint.visibility = View.GONE
                activity.setBlinking(binding.txtHint, false)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Shows a frame of the video as the preview; frameAtTime with no time picks a representative
     * frame. If the source can't be read, the preview stays as it was, and the retriever is always
     * released.
     */
    private fun loadVideoFrame(videoUri: Uri) {
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(this, videoUri)
            val frame: Bitmap? = mmr.frameAtTime
            mediaType = ProductType.Movie
            binding.imgPreview.setImageBitmap(frame)
            binding.lytImagePreview.visibility = View.VISIBLE
            binding.imgPlay.visibility = View.VISIBLE
            binding.lytAudio.visibility = View.GONE
        } catch (e: Exception) {

        } finally {
            mmr.release()
        }
    }

    /**
     * Prepares the audio synchronously, then shows the playback controls. If preparing fails, the
     * player is cleared and updateControls shows the empty state.
     */
    private fun loadAudio(uri: Uri) {
        mediaType = ProductType.Music

        binding.lytAudio.visibility = View.VISIBLE
        binding.btnStartRecording.visibility = View.GONE

        binding.lytImagePreview.visibility = View.GONE

        // Any previous player is released before a new one is created.
        releasePlayer()
        player = MediaPlayer()

        // On completion only the button icon changes back to play; the player stays loaded for
        // another start.
        player?.setOnCompletionListener { binding.btnPlayAudio.setImageResource(DrawableIds.ic_circular_play) }

        try {
            player?.apply {
                setDataSource(this@ShareActivity, uri)
                prepare()
                binding.imgDeleteFile.visibility = View.VISIBLE
            }
        } catch (e: IOException) {
            player?.release()
            player = null
        }
        updateControls()
    }

    /**
     * Glide loads the bitmap in the background, while the image panel is shown and the audio panel
     * hidden at once.
     */
    private fun loadImage(uri: Uri) {
        mediaType = ProductType.Image
        Glide.with(this).load(uri).asBitmap().into(binding.imgPreview)
        binding.lytImagePreview.visibility = View.VISIBLE
        binding.lytAudio.visibility = View.GONE
        binding.imgPlay.visibility = View.GONE
    }
}
