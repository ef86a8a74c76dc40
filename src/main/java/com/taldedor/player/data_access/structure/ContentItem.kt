/*
 * Holds the shared metadata of a content item and manages a disk cache of its cover images.
 * `parseJson` fills favorite, rate and review, and contributor names are looked up by role bits in
 * a people array that is parsed again on every read. The companion stores covers under the images
 * directory's "content" folder in two forms: "id-raw.webp" holds the unframed source, and
 * "id.webp" holds the copy framed by `scaleBitmap`. Loading works through a chain of fallbacks:
 * framed file, then raw file, then download, then placeholder. Each step writes the file the
 * earlier step looks for and then calls `loadImage` again. `ImageView.tag` holds the content id
 * and is checked before every `setImageBitmap`, so an older load cannot overwrite a view that now
 * shows another item. `createGiftCard` composes ribbons, a bow and a text card over a cover.
 */
package com.taldedor.player.data_access.structure

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.LruCache
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import app.book.FileBook
import com.taldedor.player.PlayerApp
import com.taldedor.player.R
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UserUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import app.dialog.CoverDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import parser.ContentParser
import app.sync.GitRepoCache
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import kotlin.math.hypot

/**
 * Subclasses may override score, rate, favorite, `findAuthor` and `parseJson`. The people and
 * attributes arrays can only be set through `setPeopleJson` and `setAttributesJson`.
 */
@Suppress("DEPRECATION")
abstract class ContentItem {
    @JvmField
    var contentId = 0
    @JvmField
    var flags = 0
    @JvmField
    var description = ""
    @JvmField
    var title: String? = null
    @JvmField
    var count = 0
    open var score = 0f
    open var rate = 0f
    open var favorite = false
    @JvmField
    var review: Comment? = null
    /**
     * Stays null until `setPeopleJson` succeeds. While it is null, every role getter returns ""
     * and every find method returns null without parsing anything.
     */
    private var peopleJson: JSONArray? = null
    private var attributesJson: JSONArray? = null

    /**
     * Parses attributesJson again on every read, so each call returns a new list. A
     * `JSONException` is logged and gives an empty list.
     */
    val attributes: ArrayList<Any>
        get() = try {
            ContentParser.parseAttributes(attributesJson)
        } catch (e1: JSONException) {
            PlayerApp.logException("TALDEDOR_CONTENT", e1.message, e1.fillInStackTrace())
            ArrayList()
        }
    /**
     * Each name-list getter appends "، " plus the name of every person whose role has the given
     * bit set, keeping the order of the people list. Here the bit tested is 2.
     */
    val translators: String
        get() {
            if (peopleJson == null)
                return ""
            var s = ""
            val people = people
            for (person in people)
                if ((person.role and 2L) == 2L)
                    s += "، " + person.name
            // Each append adds at least the two separator characters, so a length of 2 or less
            // means nothing usable was added. For example, one person with an empty name gives "،
            // ", which returns "". `substring(1)` drops only the first character of the separator.
            return if (s.length > 2) s.substring(1) else ""
        }

    val editors: String
        get() {
            if (peopleJson == null)
                return ""
            var s = ""
            val people = people
            for (person in people)
                if ((person.role and 0x2000L) == 0x2000L)
                    s += "، " + person.name
            return if (s.length > 2) s.substring(1) else ""
        }

    val producers: String
        get() {
            if (peopleJson == null)
                return ""
            var s = ""
            val people = people
            for (person in people)
                if ((person.role and 0x4000L) == 0x4000L)
                    s += "، " + person.name
            return if (s.length > 2) s.substring(1) else ""
        }
    /**
     * Parsed from peopleJson on every access. Callers copy it into a local variable so that one
     * call parses it only once. A `JSONException` is logged and gives an empty list, so the
     * getters then return "".
     */
    val people: ArrayList<Contributor>
        get() = try {
            ContentParser.parsePeople(peopleJson)
        } catch (e1: JSONException) {
            PlayerApp.logException("TALDEDOR_CONTENT", e1.message, e1.fillInStackTrace())
            ArrayList()
        }
    val authors: String
        get() {
            if (peopleJson == null)
                return ""
            var s = ""
            // Unlike the other getters, this reads the property directly in the loop header. The
            // header is still evaluated only once per call.
            for (person in people)
                if ((person.role and 1L) == 1L)
                    s += "، " + person.name
            return if (s.length > 2) s.substring(1) else ""
        }

    /**
     * Each find method returns the first person, in list order, whose role has the tested bit set,
     * or null. A person whose role has several bits set can be returned by more than one of these
     * methods.
     */
    open fun findAuthor(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 1L) == 1L) {
                    return person
                }
        }
        return null
    }

    fun findTranslator(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 2L) == 2L) {
                    return person
                }
        }
        return null
    }

    fun findCompiler(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 8L) == 8L) {
                    return person
                }
        }
        return null
    }

    fun findPublisher(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 0x40L) == 0x40L) {
                    return person
                }
        }
        return null
    }

    fun findDirector(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 0x10L) == 0x10L) {
                    return person
                }
        }
        return null
    }

    fun findEditor(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 0x2000L) == 0x2000L) {
                    return person
                }
        }
        return null
    }

    fun findProvider(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 0x4000L) == 0x4000L) {
                    return person
                }
        }
        return null
    }

    fun findNarrator(): Contributor? {
        if (peopleJson != null) {
            val people = people
            for (person in people)
                if ((person.role and 4L) == 4L) {
                    return person
                }
        }
        return null
    }

    /**
     * Fields whose keys are absent keep their previous values, except review, which is always
     * reassigned. It may become null.
     */
    @Throws(JSONException::class)
    open fun parseJson(jsonObject: JSONObject) {

        if (jsonObject.has("is_favorite"))
            favorite = jsonObject.getBoolean("is_favorite")

        if (jsonObject.has("rate"))
            try {
                // `getString` also accepts a numeric JSON value. Text that is not a number throws
                // inside the try, so rate keeps its earlier value.
                rate = jsonObject.getString("rate").toDouble().toFloat()
            } catch (ex: Exception) {
                // Do nothing
            }

        // Rate is parsed first so that any review built here carries it. The review string must be
        // non-empty and must parse as an object with a "comment" key. If "review" is a non-empty
        // string that is not an object, `getJSONObject` throws a `JSONException` out of
        // `parseJson`.
        review = if (jsonObject.has("review") && StringUtils.isNotEmpty(jsonObject.getString("review")) && jsonObject.getJSONObject("review").has("comment")) {
            val comment = Comment.fromJson(jsonObject.getJSONObject("review"))
            comment.setRate(rate)
            comment
        } else if (rate > 0.0f) {
            val comment = Comment()
            comment.setRate(rate)
            comment.setAvatarUrl(UserUtils.getLogoLink())
            comment.setUser(UserUtils.getEmail())
            comment.setText("")
            comment
        } else
            null

    }

    /**
     * If the text is not a valid JSON array, the error is logged and the previous array is kept.
     */
    fun setAttributesJson(json: String) {
        try {
            attributesJson = JSONArray(json)
        } catch (e1: JSONException) {
            PlayerApp.logException("TALDEDOR_CONTENT", e1.message, e1.fillInStackTrace())
        }
    }

    /**
     * If the text is not a valid JSON array, the error is logged and the previous array is kept,
     * so earlier contributors remain visible.
     */
    fun setPeopleJson(json: String) {
        try {
            peopleJson = JSONArray(json)
        } catch (e1: JSONException) {
            PlayerApp.logException("TALDEDOR_CONTENT", e1.message, e1.fillInStackTrace())
        }
    }

    companion object helper {

        /**
         * Holds up to 3 decoded drawable bitmaps keyed by resource id. Each entry counts as one
         * because `sizeOf` is not overridden. The top shade used by `scaleBitmap` takes one of
         * these slots.
         */
        private val memoryCache = LruCache<Int, Bitmap>(3)

        /**
         * Deletes every file whose name contains "-" in the given directory. `isRawCacheFile`
         * recurses into each subdirectory as a side effect and rejects the directory itself, so
         * folders are kept. Raw sources are removed from "back" and "small" as well.
         */
        fun clearCacheDir(contentDir: File? = null) {
            val cacheDir = contentDir ?: File(PlayerApp.getImagesDir(), "content")
            cacheDir.listFiles(::isRawCacheFile)?.forEach { file ->
                file.delete()
            }
        }

        /**
         * Removes only the front, non-cover pair for the id, that is "id.webp" and "id-raw.webp"
         * directly under "content".
         */
        fun deleteCachedFiles(id: Int) {
            buildCacheFile(id, isRaw = true).delete()
            buildCacheFile(id, isRaw = false).delete()
        }

        /**
         * Walks the whole images directory, including subfolders, looking at webp files last
         * modified more than three days ago. For example, "42-raw.webp" becomes "42" for the
         * lookup. A file whose content is still known gets a new modification time, so it is
         * skipped for the next three days. Any other file is deleted.
         */
        @JvmStatic
        fun deleteOldFiles() {
            val c = Calendar.getInstance()
            c.add(Calendar.DATE, -3)
            val c3 = c.timeInMillis
            val parent = PlayerApp.getImagesDir() ?: return
            for (element in parent.walk()) {
                if (element.isFile && element.lastModified() < c3
                        && (element.name.endsWith(".webp"))) {
                    val name = element.name.removeSuffix(".webp").removeSuffix("-raw")
                    if (GitRepoCache.findContentFile(name) == null) {
                        element.delete()
                    } else {
                        element.setLastModified(Calendar.getInstance().timeInMillis)
                    }
                }
            }
        }


        /**
         * Returns null if the file is missing, if decoding fails (`BitmapFactory` gives null), or
         * if an `IOException` or `OutOfMemoryError` occurs. Decoding runs on
         * `Dispatchers.Default`.
         */
        suspend fun decodeCachedBitmap(id: Int, isCover: Boolean, isFront: Boolean, isRaw: Boolean): Bitmap? {
            val file = buildCacheFile(id, isCover, isFront, isRaw)
            var bitmap: Bitmap? = null
            if (file.exists()) {
                try {
                    withContext(Dispatchers.Default) {
                        FileInputStream(file).use { inputStream ->
                            bitmap = BitmapFactory.decodeStream(inputStream)
                        }
                        // Touching the file after each read keeps images that are in use out of
                        // the reach of `deleteOldFiles`.
                        file.setLastModified(Calendar.getInstance().timeInMillis)
                    }
                } catch (ex: IOException) {
                    PlayerApp.logException("TALDEDOR_CONTENT", ex.message, ex.fillInStackTrace())
                } catch (ex: java.lang.OutOfMemoryError) {
                    ex.printStackTrace()
                }
            }
            return bitmap
        }

        @JvmStatic
        fun buildCacheFile(id: Int, isCover: Boolean = false, isFront: Boolean = true, isRaw: Boolean = false): File {
            var dir = File(PlayerApp.getImagesDir(), "content")
            if (!isFront)
                dir = File(dir, "back")
            if (isCover)
                dir = File(dir, "small")
            if (!dir.exists())
                dir.mkdirs()
            return if (!isRaw) File(dir, "$id.webp") else File(dir, "$id-raw.webp")
        }

        /**
         * Decodes a drawable once and serves later calls from memoryCache. The result is shared
         * through the cache, so callers must not recycle it.
         */
        private suspend fun loadPlaceholderBitmap(@DrawableRes id: Int): Bitmap {
            return withContext(Dispatchers.Default) {
                var bitmap = memoryCache.get(id)
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(PlayerApp.getAppContext().resources, id)
                    memoryCache.put(id, bitmap)
                }
                bitmap!!
            }
        }

        /**
         * Tries three sources in order. First an existing raw file is decoded, framed and saved as
         * "id.webp"; if that decode fails it returns null with no placeholder. Next the link is
         * downloaded. Last a placeholder is used. In every branch the framed result is written to
         * the cache, so the next `loadImage` finds it directly.
         */
        suspend fun loadBitmapOrPlaceholder(id: Int, link: String?): Bitmap? {
            val cacheFile = buildCacheFile(id, isCover = false, isFront = true, isRaw = true)
            var bitmap: Bitmap? = null
            if (cacheFile.exists()) {
                decodeCachedBitmap(id, false, true, true)?.let {
                    bitmap = scaleBitmap(it, 512, 512)
                    bitmap?.let { bitmap -> saveBitmap(bitmap, id, false, true) }
                }
                return bitmap
            }
            if (StringUtils.isNotEmpty(link)) {
                try {
                    // `get()` blocks until Glide has fetched the file, so it runs on
                    // `Dispatchers.IO`. Any exception from the download skips to the placeholder.
                    val file = withContext(Dispatchers.IO) {
                        Glide.with(PlayerApp.getAppContext())
                            .load(link)
                            .downloadOnly(512, 512)
                            .get()
                    }
                    // If the download yields no file or the move into the raw path fails, the
                    // method returns null rather than a placeholder.
                    if (file == null || !FileUtils.moveFile(file, cacheFile)) {
                        return null
                    }
                    decodeCachedBitmap(id, false, true, true)?.let {
                        bitmap = scaleBitmap(it, 512, 512)
                        bitmap?.let { bitmap -> saveBitmap(bitmap, id, false, true) }
                    }
                    return bitmap
                } catch (ex: Exception) {
                    // Fall back to the placeholder below
                }
            }
            // Frames the white placeholder and saves it as this id's framed file. Later loads then
            // show it without trying the link again.
            bitmap = loadPlaceholderBitmap(R.drawable.ic_place_holder_white)
            bitmap = scaleBitmap(bitmap!!, 512, 512)
            bitmap?.let { bitmap -> saveBitmap(bitmap, id, false, true) }
            return bitmap
        }

        /**
         * Reads only the framed "id.webp" variant. It returns null until `scaleBitmap` output has
         * been saved for the id.
         */
        suspend fun getBitmapAsync(id: Int, isCover: Boolean = false, isFront: Boolean = true): Bitmap? {
            return decodeCachedBitmap(id, isCover, isFront, false)
        }

        @JvmStatic
        fun getBitmapBlocking(id: Int, isCover: Boolean = false, isFront: Boolean = true): Bitmap? {
            // `runBlocking` holds the calling thread until the decode on `Dispatchers.Default`
            // finishes.
            return runBlocking { getBitmapAsync(id, isCover, isFront) }
        }

        fun getCacheFile(id: Int, isCover: Boolean = false, isFront: Boolean = true): File {
            return buildCacheFile(id, isCover, isFront, false)
        }

        /**
         * Blocks the calling thread while it decodes the unframed "-raw" variant.
         */
        fun getRawBitmap(id: Int, isCover: Boolean = false, isFront: Boolean = true): Bitmap? {
            return runBlocking { decodeCachedBitmap(id, isCover, isFront, true) }
        }

        /**
         * Used as the filter for `listFiles`. Raw files carry "-raw" in their names, so any name
         * containing "-" is taken as raw. With a negative id such as -5, "-5.webp" also matches.
         */
        private fun isRawCacheFile(f: File, s: String): Boolean {
            val fileOrDirectory = File(f, s)
            return if (fileOrDirectory.isDirectory) {
                clearCacheDir(fileOrDirectory)
                false
            } else {
                s.contains("-")
            }
        }

        /**
         * Runs on the main thread. It shows the book placeholder, then hands off to `loadImage`
         * when there is a raw file, a positive id or a cover link. Otherwise, for an id of zero or
         * less with no raw file and no link, it builds a thumbnail on `Dispatchers.IO`.
         */
        fun loadContentImage(content: GitContent, imageView: ImageView) {
            CoroutineScope(Dispatchers.Main).launch {
                val id = content.contentId
                // The tag is set before the placeholder is decoded so that later checks can tell
                // whether the view was reused. If the tag already matches, the current image stays
                // and no placeholder is shown.
                if (imageView.tag != id) {
                    imageView.tag = id
                    loadPlaceholderBitmap(R.drawable.book_placeholder).let {
                        if (imageView.tag == id)
                            imageView.setImageBitmap(it)
                    }
                }
                val exists = buildCacheFile(id, isRaw = true).exists()
                if (exists || id > 0 || !StringUtils.isNullOrEmpty(content.coverLink)) {
                    if (imageView.tag == id)
                        loadImage(id, content.coverLink, imageView)
                } else {
                    CoroutineScope(Dispatchers.IO).launch {
                        createThumbnail(content, imageView)
                    }
                }
            }
        }

        /**
         * The first file of the content must be a `GitProduct`. If it exists locally and
         * `coverColor` is 0, the book's embedded cover is used; if the book has no embedded cover,
         * a cover is rendered from the description on background 0. In all other cases a cover is
         * rendered with `coverColor`.
         */
        private suspend fun createThumbnail(content: GitContent, imageView: ImageView) {
            var bitmap: Bitmap? = null
            val file = (content.files?.firstOrNull() as GitProduct?)?.findLocalFile()
            if (file != null && content.coverColor == 0) {
                val coverImage = FileBook(file.absolutePath, null).getCoverImage()
                if (coverImage != null)
                    bitmap = BitmapFactory.decodeByteArray(coverImage, 0, coverImage.size)
                else
                    bitmap = CoverDialog.render(PlayerApp.getAppContext(), bookName = content.description, backgroundColor = 0)
            } else
                bitmap = CoverDialog.render(PlayerApp.getAppContext(), bookName = content.description, backgroundColor = content.coverColor)
            if (bitmap != null)
                // `storeBitmap` writes the raw file and deletes the framed one. `loadImage`
                // therefore takes its raw branch and frames the new image.
                storeBitmap(bitmap, content.contentId, false, true)
            if (imageView.tag == content.contentId)
                loadImage(content.contentId, content.coverLink, imageView)
        }

        @JvmStatic
        fun loadImage(id: Int, link: String?, imageView: ImageView) {
            CoroutineScope(Dispatchers.Main).launch {
                val cacheFile = getCacheFile(id, isCover = false, isFront = true)
                val cacheFileRaw = buildCacheFile(id, isCover = false, isFront = true, isRaw = true)
                var bitmap: Bitmap?
                if (imageView.tag != id) {
                    imageView.tag = id
                    bitmap = loadPlaceholderBitmap(R.drawable.book_placeholder)
                    if (imageView.tag == id) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
                if (cacheFile.exists()) {
                    bitmap = getBitmapAsync(id, isCover = false, isFront = true)
                    if (bitmap != null && imageView.tag == id) {
                        imageView.setImageBitmap(bitmap)
                    }
                    return@launch
                } else if (cacheFileRaw.exists()) {
                    // A raw file that fails to decode ends the load, leaving whatever the view
                    // already shows.
                    bitmap = decodeCachedBitmap(id, isCover = false, isFront = true, true) ?: return@launch
                    bitmap = scaleBitmap(bitmap, 512, 512)
                    bitmap?.let { saveBitmap(it, id, false, true) }
                } else if (StringUtils.isNotEmpty(link)) {
                    Glide.with(PlayerApp.getAppContext())
                        .load(link)
                        .downloadOnly(object : SimpleTarget<File>() {
                            // The failure placeholder is framed but not saved, so a later call
                            // retries the download.
                            override fun onLoadFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    loadPlaceholderBitmap(R.drawable.ic_place_holder_white).let {
                                        scaleBitmap(it, 512, 512)?.let { b ->
                                            if (imageView.tag == id) {
                                                imageView.setImageBitmap(b)
                                            }
                                        }
                                    }
                                }
                            }

                            // A null resource counts as a failure. If the move fails or the view
                            // now shows another item, nothing more is shown.
                            override fun onResourceReady(resource: File?, glideAnimation: GlideAnimation<in File>) {
                                if (resource == null) {
                                    onLoadFailed(null, null)
                                } else if (FileUtils.moveFile(resource, cacheFileRaw) && imageView.tag == id) {
                                    loadImage(id, link, imageView)
                                }
                            }
                        })
                    return@launch
                } else {
                    loadPlaceholderBitmap(R.drawable.ic_place_holder_white).let {
                        scaleBitmap(it, 512, 512)?.let { b ->
                            if (imageView.tag == id) {
                                imageView.setImageBitmap(b)
                            }
                        }
                    }
                    return@launch
                }
                // Reached only from the raw branch. The call that follows finds the framed file
                // just saved and displays it.
                if (imageView.tag == id) {
                    loadImage(id, link, imageView)
                }
            }
        }

        /**
         * Fits the source into maxW by maxH with its aspect kept, then frames it. The output is
         * ww+64 by hh+84, with the image at (32,24) to (ww+32,hh+24). For example, a 1000x500
         * source with 512 limits gives hh = 512*500/1000 = 256, an output of 576x340 and an image
         * rect of (32,24,544,280). Integer division truncates.
         */
        suspend fun scaleBitmap(source: Bitmap, maxW: Int, maxH: Int): Bitmap {
            return withContext(Dispatchers.Default) {
                var ww = maxW
                var hh = maxH
                if (source.width == source.height) {
                    ww = maxW
                    hh = maxH
                } else if (source.width > source.height) {
                    hh = maxH * source.height / source.width
                } else {
                    ww = maxW * source.width / source.height
                }
                val w = ww + 64
                val h = hh + 84
                var mWidth = ww + 32
                var mHeight = hh + 24
                val originalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val editedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val draw = Canvas(editedBitmap)
                val resizedCanvas = Canvas(originalBitmap)
                val imagePaint = Paint()
                imagePaint.setAntiAlias(true)

                val resources = PlayerApp.getAppContext().resources
                val bottomShade = ResourcesCompat.getDrawable(resources, R.drawable.bottom_shade_1_min, PlayerApp.getAppContext().theme)
                bottomShade?.setBounds(Rect(0, 0, w, h))
                bottomShade?.setAlpha(230)
                // The bottom shade covers the whole output at alpha 230 before the image is drawn.
                // Its margins around the image stay visible as a surround.
                bottomShade?.draw(resizedCanvas)

                val resizedBitmap = run {
                    // Uses the smaller ratio so that neither side exceeds ww or hh. The
                    // `drawBitmap` below scales to the destination rect again.
                    val scale = (hh.toFloat() / source.height).coerceAtMost(ww.toFloat() / source.width)
                    val matrix = Matrix()
                    matrix.setScale(scale, scale)
                    Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                }
                draw.drawBitmap(resizedBitmap, null, Rect(32, 24, mWidth, mHeight), null)
                val topShade = ResourcesCompat.getDrawable(resources, R.drawable.top_shade_1_min, PlayerApp.getAppContext().theme)
                topShade?.setBounds(Rect(32, 24, mWidth, mHeight))
                topShade?.draw(draw)
                // Comes through `loadPlaceholderBitmap`, so it stays in memoryCache and is not
                // recycled here. Its X and Y scales are set separately, so it is stretched to
                // exactly ww by hh.
                val drawableTop = loadPlaceholderBitmap(R.drawable.top_shade_2)
                val scaledBitmap = run {
                    val scale = hh.toFloat() / drawableTop.height
                    val scaleX = ww.toFloat() / drawableTop.width
                    val matrix = Matrix()
                    matrix.setScale(scaleX, scale)
                    Bitmap.createBitmap(drawableTop, 0, 0, drawableTop.width, drawableTop.height, matrix, true)
                }
                draw.drawBitmap(scaledBitmap, null, Rect(32, 24, mWidth, mHeight), null)
                // editedBitmap is the same size as the output and the shader is anchored at the
                // origin, so shader pixels line up with the rect. Drawing the rect with radius 8
                // rounds the corners of the composed image.
                val shader = BitmapShader(editedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                val shaderPaint = Paint()
                shaderPaint.setAntiAlias(true)
                shaderPaint.setShader(shader)
                resizedCanvas.drawRoundRect(RectF(32.toFloat(), 24.toFloat(), mWidth.toFloat(), mHeight.toFloat()), 8.0f, 8.0f, shaderPaint)
                // editedBitmap is recycled once its pixels have been drawn through the shader.
                // originalBitmap is returned to the caller.
                editedBitmap.recycle()
                originalBitmap
            }
        }

        /**
         * Writes the framed "id.webp" at WebP quality 90, deleting any old copy first. On an
         * `IOException` the trace is printed and the file may be missing or partial.
         */
        private suspend fun saveBitmap(bitmap: Bitmap, id: Int, isCover: Boolean = false, isFront: Boolean = true) {
            val file = getCacheFile(id, isCover, isFront)
            if (file.exists()) {
                file.delete()
            }
            withContext(Dispatchers.Default) {
                try {
                    file.createNewFile()
                    FileOutputStream(file).use {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, it)
                        it.flush()
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }

        /**
         * Runs on the caller's thread. It deletes the framed copy and writes the source at quality
         * 100 as the raw file, so the next `loadImage` frames it again.
         */
        fun storeBitmap(bitmap: Bitmap, id: Int, isCover: Boolean, isFront: Boolean) {
            val file = getCacheFile(id, isCover, isFront)
            if (file.exists()) {
                file.delete()
            }
            val fileRaw = buildCacheFile(id, isCover, isFront, true)
            if (fileRaw.exists()) {
                fileRaw.delete()
            }

            try {
                fileRaw.createNewFile()
                FileOutputStream(fileRaw).use {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it)
                    it.flush()
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        // Draws ribbons, a bow and a gift card holding the text (at most four lines) over a padded copy of the cover
        fun createGiftCard(rawBitmap: Bitmap, giftCartText: String): Triple<Bitmap, String, Rect> {
            // The output is the cover plus these paddings and an extra 24 px at the bottom. For
            // example, a 512x300 cover gives a 576x384 bitmap with the cover at (32,24).
            val padTop = 24
            val padLeft = 32
            val padRight = 32
            val padBottom = 36

            val w = rawBitmap.width + padLeft + padRight
            val h = rawBitmap.height + padTop + padBottom + 24
            val editedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(editedBitmap)
            canvas.drawBitmap(rawBitmap, null, Rect(padLeft, padTop, rawBitmap.width + padLeft, rawBitmap.height + padTop), null)
            val horizontalRibbon = BitmapFactory.decodeResource(PlayerApp.getAppContext().resources, R.drawable.horizontal_ribbon)
            val verticalRibbon = BitmapFactory.decodeResource(PlayerApp.getAppContext().resources, R.drawable.vertical_ribbon)
            val y1Shader = BitmapShader(horizontalRibbon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            val y2Shader = BitmapShader(verticalRibbon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            // The horizontal ribbon starts at a fixed y of 158, whatever the cover height, and is
            // as tall as its texture.
            val y1 = 158
            val y1End = y1 + horizontalRibbon.height
            val y2 = padTop + 24
            // The vertical ribbon runs from y = 48 to the cover height minus 36; that end value
            // does not add padTop. It sits at x = 173, one pixel wider than its texture.
            val y2End = rawBitmap.height - padBottom
            val rect = Rect(padLeft + 31, y1, rawBitmap.width + 1, y1End)
            val verticalRect = Rect(padLeft + 141, y2, padLeft + 142 + verticalRibbon.width, y2End)
            val shadowRect = Rect(rect.left, rect.top + 1, rect.right, rect.bottom + 1)
            val shadowRect2 = Rect(verticalRect.left - 1, verticalRect.top, verticalRect.right + 1, verticalRect.bottom)

            fun y1ShadowMatrix(): Matrix {
                val matrix = Matrix()
                matrix.setTranslate(rect.left.toFloat(), rect.top.toFloat())
                return matrix
            }

            fun y2ShadowMatrix(): Matrix {
                val matrix = Matrix()
                matrix.setTranslate(verticalRect.left.toFloat(), verticalRect.top.toFloat())
                return matrix
            }

            // Translating each shader to its rect origin makes the ribbon texture tile from the
            // rect's corner rather than from the canvas origin.
            y1Shader.setLocalMatrix(y1ShadowMatrix())
            val y1Paint = Paint().apply {
                setAntiAlias(true)
                shader = y1Shader
            }

            y2Shader.setLocalMatrix(y2ShadowMatrix())
            val y2Paint = Paint().apply {
                setAntiAlias(true)
                shader = y2Shader
            }
            val shadowPaint = Paint().apply {
                setAntiAlias(true)
                color = Color.argb(77, 0, 0, 0)
                maskFilter = BlurMaskFilter(2f, BlurMaskFilter.Blur.NORMAL)
            }
            // Each shadow is drawn first and offset by 1 px, so after the ribbon covers it only a
            // blurred edge shows.
            canvas.drawRect(shadowRect, shadowPaint)
            canvas.drawRect(rect, y1Paint)
            canvas.drawRect(shadowRect2, shadowPaint)
            canvas.drawRect(verticalRect, y2Paint)

            val bowDrawable = BitmapFactory.decodeResource(PlayerApp.getAppContext().resources, R.drawable.bow_new)
            val bowWidth = bowDrawable.width
            val bowHeight = bowDrawable.height
            // Centers the bow on the point where the vertical and horizontal ribbons cross.
            val bowX = verticalRect.centerX() - bowWidth / 2
            val bowY = rect.centerY() - bowHeight / 2
            val bowRect = Rect(bowX, bowY, bowX + bowWidth, bowY + bowHeight)
            // `extractAlpha` gives a mask of the bow's shape. Drawn with shadowPaint's translucent
            // black and blur, 2 px down and to the right, it serves as a drop shadow.
            val bowShadow = bowDrawable.extractAlpha()
            canvas.drawBitmap(bowShadow, bowRect.left.toFloat() + 2, bowRect.top.toFloat() + 2, shadowPaint)
            canvas.drawBitmap(bowDrawable, null, bowRect, null)
            val giftCard = BitmapFactory.decodeResource(PlayerApp.getAppContext().resources, R.drawable.giftcard_rotate)
            val gfcX = bowX + bowWidth / 3 + 5
            val gfcWidth = giftCard.width
            val gfcHeight = giftCard.height
            // The card hangs from the bow: its top is 25 px above the bow's bottom, and it is
            // centered horizontally on the bow's left edge plus a third of the bow width plus 5.
            val gfcRect = Rect(gfcX - gfcWidth / 2, bowRect.bottom - 25, gfcX - gfcWidth / 2 + gfcWidth, bowRect.bottom - 25 + gfcHeight)
            val shadowPaint0 = Paint().apply {
                isAntiAlias = true
                color = Color.argb(80, 0, 0, 0)
                maskFilter = BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL)
                setShadowLayer(6f, 2f, 2f, Color.argb(40, 0, 0, 0))
                style = Paint.Style.FILL
            }
            // The gradient radius grows with the cover width. For a width of 512, hypot(204.8,
            // 102.4) + 10 gives about 239.
            val hyp = hypot(rawBitmap.width * 0.4, rawBitmap.width * 0.2).toFloat() + 10
            val centerX = (padLeft + padLeft).toFloat()
            val centerY = gfcRect.centerY().toFloat()
            val mGradient = RadialGradient(
                centerX,
                centerY,
                hyp,   // Radius
                intArrayOf(Color.argb(99, 0, 0, 0), Color.TRANSPARENT),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP)
            val paintFill = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                shader = mGradient
            }
            // Goes from the top of the circle and sweeps 180° clockwise through its right side to
            // the bottom, then closes. The shading is therefore a right-hand half disc centered at
            // x = 64.
            val path = Path().apply {
                moveTo(centerX, centerY - hyp)
                arcTo(RectF(centerX - hyp, centerY - hyp, centerX + hyp, centerY + hyp), -90f, 180f)
                close()
            }
            canvas.drawPath(path, paintFill)
            canvas.drawBitmap(giftCard, null, gfcRect, null)

            // Text lines wrap at half the card's width.
            val textWidth = (gfcRect.right - gfcRect.left) / 2

            /* Create text paint */
            val textPaint = Paint().apply {
                color = Color.BLACK
                textSize = 8f
                isAntiAlias = true
                textAlign = Paint.Align.RIGHT
                // The font is loaded from assets on every call.
                typeface = Typeface.createFromAsset(PlayerApp.getAppContext().assets, "Hilda.ttf")
            }

            var textFinished = false
            // Blank lines are dropped. Each line is wrapped with `breakText` at textWidth, and at
            // most 4 lines are kept in total.
            val lines = giftCartText.split("\n").filter { it.isNotEmpty() }
            val textList = ArrayList<String>()
            val measurePaint = TextPaint(textPaint)
            for (line in lines) {
                var textTemp = line.trim()
                while (textTemp.isNotEmpty() && textList.size < 4) {
                    val pos = measurePaint.breakText(textTemp, true, textWidth.toFloat(), null)
                    val s = textTemp.substring(0, pos)
                    textList.add(s)
                    // Leading spaces are trimmed so each wrapped line starts with text.
                    textTemp = textTemp.substring(pos).trim()
                }
                // "..." is added once to the last kept line when text is cut off. For example,
                // with five short lines, the first four fill the list; the fifth cannot be added,
                // so "..." is appended to the fourth.
                if (textTemp.isNotEmpty() && !textFinished && textList.size > 0) {
                    textList[textList.lastIndex] = textList[textList.lastIndex] + "..."
                    textFinished = true
                }
            }

            // The first baseline sits 80 px below the card top, and each later line is textSize +
            // 5 = 13 px lower.
            val startY = gfcRect.top + 80f

            canvas.save()
            // Text is rotated -3° around the card's center. The save and restore pair keeps the
            // rotation from affecting anything drawn later.
            canvas.rotate(-3f, ((gfcRect.left + gfcRect.right) / 2f), ((gfcRect.top + gfcRect.bottom) / 2f))
            // With right alignment, each line ends 50 px inside the card's right edge.
            textList.forEachIndexed { index, string ->
                canvas.drawText(string, gfcRect.right - 50f, startY + index * (textPaint.textSize + 5), textPaint)
            }

            canvas.restore()

            // The decoded resources are recycled once drawn. editedBitmap is kept because it is
            // returned.
            horizontalRibbon.recycle()
            verticalRibbon.recycle()
            bowDrawable.recycle()
            giftCard.recycle()

            // Returns the composed bitmap, the input text as given rather than the wrapped lines,
            // and the card's rect in bitmap coordinates.
            return Triple(editedBitmap, giftCartText, gfcRect)
        }
    }
}
