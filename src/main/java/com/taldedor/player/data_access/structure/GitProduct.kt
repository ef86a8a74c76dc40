/*
 * Holds one library item, built by factory functions from a shop product, a local offline record,
 * a saved property map, a content uri or a picked file. It also answers where the item's bytes
 * are, tracks the reading position, and finds, adds and removes annotations. Annotations load
 * lazily from AnnotationRepository and are kept in two caches: the whole list and per-page or
 * per-time results. Every mutator clears both caches. The file list comes from the chapters JSON
 * on first access. openProduct makes sure a ContentPermissions record exists, repairs its content
 * path or asks for storage permission as needed, then calls itself again until the record can be
 * opened. The item round-trips through a Parcel, and toProperties/fromProperties save and restore
 * it.
 */
package com.taldedor.player.data_access.structure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.book.BookSource
import app.book.FileBook
import app.book.ProtectedBook
import com.taldedor.player.PlayerApp
import com.taldedor.player.R
import com.taldedor.player.activity.LocalContentDetailActivity
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.MediaItem2
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.RandomUtil
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.PermissionItem
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.widget.AudioFloating
import org.json.JSONArray
import app.sync.AnnotationRepository
import app.sync.ProductRepository
import app.sync.ConfigMap
import java.io.File
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A product in the user's library: its download location, gift data and reading state.
 *
 * Create it via [Factory.fromShopProduct], [Factory.fromLocalProduct],
 * [Factory.fromProperties], [Factory.fromUri] or [Factory.fromFile].
 */
class GitProduct(
    /** Download or content uri; empty when there is none. */
    var uri: String = "",
    /** Local file path. Checked BEFORE [uri]. */
    var path: String = "",
    /** Id of the content that holds this product — the [AnnotationRepository.loadAnnotations] table key. */
    var contentId: Int = 0,
    progress: Double = 0.0,
    /** Reader bookmark; used as the reading position when > 0. */
    epubMark: Long = -1L,
    var fileSize: Long = 0L,
    duration: Long = 0L,           // milliseconds
    pageCount: Int = 0,
    var admin: String = "",
    val isBought: Boolean = false,
    var driveFileId: String = "",
    val isSubscriptable: Boolean = false,
    // --- Gift ---
    var isGift: Boolean = false,
    var giftMessage: String = "",
    var giftSenderId: Int = 0,
    var giftSenderName: String = "",
    var giftSenderAvatar: String = "",
    var giftState: String = "",
    var giftPhysicalAddress: String = "",
    var giftConsignmentCode: String = "",
    var giftTrackingInfoEmail: String = "",
    var driveAccountId: String = "",
    var driveAccountName: String = "",
    var importDate: Long = 0L,
    /** Raw chapters JSON; parsed lazily on first access (see [lazyChapters]). */
    val chaptersJson: String = "",
) : ProductRecord(), Parcelable {

    /** Reading progress as a ratio. */
    var progress: Double = progress

    /** Reader bookmark; used as the reading position when > 0. */
    var epubMark: Long = epubMark

    /** Milliseconds; 0 = unknown. */
    var duration: Long = duration

    /** Page count; 0 = unknown. */
    var pageCount: Int = pageCount

    /** The product's files, parsed from [chaptersJson] on first access. */
    val lazyChapters: List<ProductFile> by lazy(LazyThreadSafetyMode.PUBLICATION) { parseChapters() }

    /**
     * Cached annotations of this product, loaded on first access
     * by [loadAnnotations]. Cleared by the annotation mutators below.
     */
    var cachedAnnotations: List<Highlight2>? = null

    /**
     * Results of findAnnotations keyed by the requested page, or by the time when the page is
     * negative; clearCache empties it together with cachedAnnotations.
     */
    private val annotationCache = HashMap<Int, List<Highlight2>>()

    /**
     * Parses [chaptersJson] into the file list; falls back to a single file
     * made from [uri] when there is no chapter list to use.
     */
    private fun parseChapters(): List<ProductFile> {
        val list = ArrayList<ProductFile>()
        // An empty string and the literal "[]" both mean no chapter list, and lead to the
        // single-file fallback below.
        if (chaptersJson.isNotEmpty() && chaptersJson != "[]") {
            val local = getLocalProduct()
            // A local record that is marked skim, on a product that has a uri, skips the JSON and
            // gets the single-file fallback. When there is no local record, or the uri is empty,
            // the JSON is parsed. getLocalProduct looks the record up by id, so id must already be
            // set when lazyChapters is first read.
            if (local == null || !local.isSkim || uri.isEmpty()) {
                // Each element must have download_url, number, duration, size and title. A missing
                // key or malformed JSON throws JSONException out of the lazy initializer.
                val arr = JSONArray(chaptersJson)
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    list.add(
                        ProductFile(
                            this,
                            o.getString("download_url"),
                            o.getInt("number"),
                            o.getLong("duration"),
                            o.getLong("size"),
                            o.getString("title")
                        )
                    )
                }
                // Returns a read-only copy so callers cannot change the list held by lazyChapters.
                return list.toList()
            }
        }
        // The fallback file uses number -1; findLocalFile treats a negative number as a
        // whole-product file. Its name comes from the product name as it is when the lazy value is
        // first computed.
        list.add(ProductFile(this, uri, -1, duration, fileSize, name))
        return list.toList()
    }

    // === Geometry ===============================================

    /** The reading position in milliseconds: [progress] of [duration]. */
    val progressTime: Long get() = (progress * duration).toLong()

    /** The current page in [book]: from [epubMark] when set, otherwise from [progress]. */
    fun currentPage(book: BookSource): Int {
        val epubMark = this.epubMark
        // A positive bookmark wins over progress. The book maps the bookmark to a page, so the
        // result follows the book's current layout.
        if (epubMark > 0L) {
            return book.getPageForBookmark(epubMark)
        }
        // Floors the ratio times the page count; e.g. progress 0.25 in a 200-page book gives page
        // 50, and 0.999 of 200 gives 199.
        return (progress * book.pageCount).toInt()
    }

    /**
     * Writes the same keys that fromProperties reads, so a key renamed here must also be renamed
     * there. id is not stored in the map; fromProperties takes it as a separate argument.
     */
    fun toProperties(): ConfigMap = ConfigMap().apply {
        put("name", name)
        put("format_type", format)
        put("is_bought", isBought)
        put("is_subscriptable", isSubscriptable)
        put("admin", admin)
        put("uri", uri)
        put("path", path)
        put("progress", progress)
        put("epub_mark", epubMark)
        put("file_size", fileSize)
        put("duration", duration)
        put("page_count", pageCount)
        put("drive_file_id", driveFileId)
        put("drive_account_id", driveAccountId)
        put("drive_account_name", driveAccountName)
        // --- gift ---
        put("is_gift", isGift)
        put("gift_message", giftMessage)
        put("gift_sender_id", giftSenderId)
        put("gift_sender_name", giftSenderName)
        put("gift_sender_avatar", giftSenderAvatar)
        put("gift_state", giftState)
        put("gift_physical_address", giftPhysicalAddress)
        put("gift_consignment_code", giftConsignmentCode)
        put("gift_tracking_info_email", giftTrackingInfoEmail)
        put("import_date", importDate)
        put("product_chapters", chaptersJson)
    }

    // === Annotations (bookmarks) ================================

    /** The point annotation at the time [position], or null. */
    fun findBookmarkAt(position: Int): Highlight2? =
        findAnnotations(-1, position, null).firstOrNull { it.isRangeEmpty() }

    /**
     * Adds a point annotation at [position] when there is none, otherwise removes it
     * (storage + cache).
     */
    fun toggleBookmark(position: Int, max: Int) {
        // Passing page -1 makes findAnnotations key its cache by the time position and match only
        // on time or bookmark.
        val existing = findBookmarkAt(position)
        if (existing == null) {
            addPageAnnotation(Highlight2(), position, max)
        } else {
            // Removes the exact object returned by the lookup, then drops both caches so the next
            // lookup reloads from storage.
            AnnotationRepository.removeAnnotation(contentId, id, existing)
            clearCache()
        }
    }

    // === Local annotation CRUD ==================================

    /** The point annotation on page [position] of [book], or null. */
    fun findBookmarkOnPage(position: Int, book: BookSource): Highlight2? =
        findAnnotations(position, -1, book).firstOrNull { it.isRangeEmpty() }

    /**
     * Must run after any change to stored annotations; otherwise findAnnotations and
     * loadAnnotations keep serving the old lists.
     */
    fun clearCache() {
        annotationCache.clear()
        cachedAnnotations = null
    }

    /**
     * Makes the annotation purely time-addressed: page and epubMark are set to -1, so
     * findAnnotations matches it only through its time.
     */
    fun addPageAnnotation(annotation: Highlight2, position: Int, max: Int) {
        annotation.epubMark = -1
        annotation.page = -1
        annotation.time = position
        // Floating-point ratio; e.g. position 30000 with max 120000 gives 0.25. A max of 0 yields
        // Infinity or NaN instead of throwing.
        annotation.progress = position.toDouble() / max
        AnnotationRepository.addAnnotation(contentId, id, annotation)
        clearCache()
    }

    /**
     * Page-based mirror of [toggleBookmark]: adds a point annotation on page
     * [position] when there is none, otherwise removes it (storage + cache).
     */
    fun toggleChapterAt(position: Int, book: BookSource) {
        val existing = findBookmarkOnPage(position, book)
        if (existing == null) {
            addChapterAt(Highlight2(), position, book)
        } else {
            AnnotationRepository.removeAnnotation(contentId, id, existing)
            clearCache()
        }
    }

    /**
     * Adds a point annotation on page [position]: addressed by the book's bookmark
     * for that page when it has one, otherwise by the page index.
     */
    fun addChapterAt(annotation: Highlight2, position: Int, book: BookSource?) {
        // With no book, or no bookmark for the page, the value is -1 and the page branch is taken.
        val bookmark = book?.getBookmarkForPage(position) ?: -1L
        when {
            bookmark >= 0 -> {
                annotation.epubMark = bookmark
                // e.g. page 40 of a 160-page book gives 0.25. Only page or epubMark is kept at a
                // value of 0 or more, so findAnnotations matches the annotation in exactly one
                // way.
                annotation.progress = position.toDouble() / (book?.pageCount ?: position)
                annotation.page = -1
            }
            else -> {
                // With a null book the divisor becomes the position itself, so progress is 1.0 for
                // any non-zero page and NaN for page 0.
                annotation.page = position
                annotation.progress = position.toDouble() / (book?.pageCount ?: position)
                annotation.epubMark = -1
            }
        }
        AnnotationRepository.addAnnotation(contentId, id, annotation)
        clearCache()
    }

    // === Identity ===============================================

    override fun equals(other: Any?): Boolean = super.equals(other)
    /**
     * The hash depends only on id, truncated to Int and multiplied by 31; e.g. id 5 gives 155.
     */
    override fun hashCode(): Int = id.toInt() * 31

    // === Factories ==============================================

    companion object FACTORY {

        @JvmField
        val CREATOR: Parcelable.Creator<GitProduct> = ProductCreator()

        /**
         * Shared by getLocalProduct to look up the ContentPermissions record by product id.
         */
        private val repository: ProductRepository = ProductRepository()

        /**
         * نسبت پیشرفت مطالعه کتاب
         */
        private fun calculateProgress(productId: Long, pageCount: Int, duration: Long): Double {
            val repository = ProductRepository()
            // Status and last sync id are read for the product id; which one is used depends on
            // whether the item is timed or paged.
            val status = repository.getStatus(productId)
            val lastSyncId = repository.getLastSyncId(productId)
            return when {
                // Timed content: e.g. last sync id 30000 over duration 120000 gives 0.25. Duration
                // takes priority over pageCount when both are positive.
                duration > 0L -> lastSyncId.toDouble() / duration
                pageCount > 0 -> status.toDouble() / pageCount
                else -> 0.0
            }
        }

        // --- Shop product -----------------------------------

        fun fromShopProduct(contentId: Int, shopProduct: Product): GitProduct {
            var duration = 0L
            var pageCount = 0
            // Only attributes 2 (minutes) and 3 (pages) are used; any other attribute id is
            // ignored, and a later duplicate overwrites an earlier one.
            shopProduct.attributeList.forEach {
                when (it.id) {
                    // duration in minutes
                    2 -> duration = it.value.replace("[^0-9]".toRegex(), "").toLong() * 60 * 1000
                    // For duration, all non-digits are stripped first ("45 min" becomes 45, then
                    // 2,700,000 ms). Page count is parsed as is, so a non-numeric value throws
                    // NumberFormatException.
                    3 -> pageCount = it.value.toInt()
                }
            }

            // isBought is true when the limit is reached or the discounted price is exactly 0.0.
            // The admin name is stored wrapped in parentheses.
            return GitProduct(
                uri = shopProduct.downloadLink,
                fileSize = shopProduct.fileSize,
                isBought = shopProduct.isLimitReached || shopProduct.priceAfterDiscount == 0.0,
                admin = "(${shopProduct.adminName})",
                isSubscriptable = shopProduct.isSubscriptionAllowed,
                contentId = contentId,
                progress = calculateProgress(shopProduct.id, pageCount, 1000 * (60 * duration)),
                duration = duration,
                pageCount = pageCount,
                importDate = Calendar.getInstance().timeInMillis,
                chaptersJson = shopProduct.chapters,
            ).apply {
                // id, format and name are set before lazyChapters is first read below, because
                // parseChapters looks up the local record by id and its fallback file uses the
                // name.
                id = shopProduct.id
                format = shopProduct.format
                name = shopProduct.name

                // The attribute-based duration is replaced by the sum of each file's lastPosition.
                // With only the fallback file, the result is that file's value.
                this.duration = 0
                lazyChapters.forEach {
                    this.duration += it.lastPosition
                }

                // Fills cachedAnnotations from the repository once the id is known, since the
                // lookup is keyed by this product.
                mergeAnnotations()
            }
        }

        // --- Local (offline) product ----------------------------

        fun fromLocalProduct(contentId: Int, localProduct: ContentPermissions): GitProduct {
            var fileSize: Long = 0
            var duration: Long = 0
            var pageCount: Int = 0

            val sourceType = localProduct.sourceType
            var file: File? = null
            // Reads the file only for an available OFFLINE record whose file exists; the also
            // block captures the File so it is not built twice.
            if (sourceType == ContentPermissions.SourceType.OFFLINE && localProduct.isAvailable
                && File(localProduct.contentPath).also { file = it }.exists()
            ) {
                fileSize = file!!.length()
                // A file FileBook cannot open still yields a product, with page count and duration
                // left at 0 and only the size known.
                try {
                    val book = FileBook(localProduct.contentPath, null)
                    pageCount = book.pageCount
                    duration = book.duration
                } catch (_: Exception) {
                }
            }

            // Content-provider and online records keep their content path as the uri; an offline
            // record keeps it as the path instead, so at most one of the two is set.
            val uri: String =
                if ((sourceType == ContentPermissions.SourceType.CONTENT_PROVIDER || sourceType == ContentPermissions.SourceType.ONLINE)
                    && localProduct.contentPath != null
                ) {
                    localProduct.contentPath
                } else {
                    ""
                }

            val path: String =
                if ((sourceType == ContentPermissions.SourceType.OFFLINE) && localProduct.contentPath != null) {
                    localProduct.contentPath
                } else {
                    ""
                }

            // When FileBook failed or was skipped, both pageCount and duration are 0, and progress
            // comes out as 0.0.
            val progress = calculateProgress(localProduct.id, pageCount, duration)

            val importDate = Calendar.getInstance().timeInMillis

            return GitProduct(
                uri = uri,
                path = path,
                contentId = contentId,
                progress = progress,
                fileSize = fileSize,
                duration = duration,
                pageCount = pageCount,
                isBought = true,
                isSubscriptable = false,
                admin = "",
                driveFileId = "",
                isGift = false,
                giftMessage = "",
                giftSenderId = 0,
                giftSenderName = "",
                giftSenderAvatar = "",
                giftState = "",
                giftPhysicalAddress = "",
                giftConsignmentCode = "",
                giftTrackingInfoEmail = "",
                driveAccountId = "",
                driveAccountName = "",
                importDate = importDate,
                chaptersJson = "",
            ).apply {
                name = localProduct.name
                id = localProduct.id
                format = localProduct.format
                mergeAnnotations()
            }
        }

        /**
         * Every non-name key must be present and hold a String; a missing key makes the cast
         * throw. Unparsable numbers fall back to 0 (epub mark to -1), and booleans accept only
         * "true" or "false", anything else giving false.
         */
        fun fromProperties(contentId: Int, id: Long, properties: ConfigMap): GitProduct = GitProduct(
            uri = properties["uri"] as String,
            path = properties["path"] as String,
            contentId = contentId,
            progress = (properties["progress"] as String).toDoubleOrNull() ?: 0.0,
            epubMark = (properties["epub_mark"] as String).toLongOrNull() ?: -1L,
            fileSize = (properties["file_size"] as String).toLongOrNull() ?: 0L,
            duration = (properties["duration"] as String).toLongOrNull() ?: 0L,
            pageCount = (properties["page_count"] as String).toIntOrNull() ?: 0,
            admin = properties["admin"] as String,
            isBought = (properties["is_bought"] as String).toBooleanStrictOrNull() ?: false,
            driveFileId = properties["drive_file_id"] as String,
            isSubscriptable = (properties["is_subscriptable"] as String).toBooleanStrictOrNull()
                ?: false,
            isGift = (properties["is_gift"] as String).toBooleanStrictOrNull() ?: false,
            giftMessage = properties["gift_message"] as String,
            giftSenderId = (properties["gift_sender_id"] as String).toIntOrNull() ?: 0,
            giftSenderName = properties["gift_sender_name"] as String,
            giftSenderAvatar = properties["gift_sender_avatar"] as String,
            giftState = properties["gift_state"] as String,
            giftPhysicalAddress = properties["gift_physical_address"] as String,
            giftConsignmentCode = properties["gift_consignment_code"] as String,
            giftTrackingInfoEmail = properties["gift_tracking_info_email"] as String,
            driveAccountId = properties["drive_account_id"] as String,
            driveAccountName = properties["drive_account_name"] as String,
            importDate = (properties["import_date"] as String).toLongOrNull() ?: 0L,
            chaptersJson = properties["product_chapters"] as String,
        ).apply {
            // id is passed in separately because toProperties does not write it into the map.
            this.id = id
            // The name is cast to a nullable String, so a missing name is allowed, unlike every
            // other key.
            name = properties["name"] as String?
            format = (properties["format_type"] as String).toIntOrNull() ?: 0
        }

        // --- A file or content uri -----------------------------

        fun fromUri(contentId: Int, contentUri: Uri?): GitProduct? {
            // A null uri gives null; every other failure inside the try also ends in null rather
            // than an exception.
            if (null == contentUri) return null

            return try {
                // --- size of a content uri ---------------------
                var statSize = 0L
                val scheme = contentUri.scheme
                // Only content-scheme uris are sized. A descriptor that cannot be opened, or
                // reports a size of 0 or less, rejects the uri. Other schemes keep size 0.
                if (scheme != null && scheme.startsWith("content")) {
                    val resolver = PlayerApp.getAppContext().contentResolver
                    val contentDescriptor =
                        resolver?.openFileDescriptor(contentUri, "r")
                    if (contentDescriptor == null || contentDescriptor.statSize <= 0) {
                        contentDescriptor?.close()
                        return null
                    }
                    statSize = contentDescriptor.statSize
                    contentDescriptor.close()
                }

                // --- readable local file behind the uri ----------
                val context = PlayerApp.getAppContext()
                // A resolved path that does not exist or cannot be read is dropped, so later steps
                // fall back to the uri.
                var filePath: String? = FileUtils.getFilePath(context, contentUri)
                if (filePath != null && (!File(filePath).exists() || !File(filePath).canRead())) {
                    filePath = null
                }

                val fileName: String? =
                    FileUtils.getFileName(PlayerApp.getAppContext(), contentUri)
                val title =
                    if (StringUtils.isNullOrEmpty(fileName)) contentUri.toString()
                        .substringAfterLast("/") else fileName!!
                val name = FileUtils.appendExtension(title, contentUri)

                val path = filePath ?: ""
                val uri = contentUri.toString()
                val importDate = Calendar.getInstance().timeInMillis

                val fromUri = GitProduct(
                    uri = uri,
                    path = path,
                    contentId = contentId,
                    fileSize = statSize,
                    importDate = importDate,
                    isBought = true,
                    admin = "",
                    isSubscriptable = false,
                    driveFileId = "",
                    isGift = false,
                    giftMessage = "",
                    giftSenderId = 0,
                    giftSenderName = "",
                    giftSenderAvatar = "",
                    giftState = "",
                    giftPhysicalAddress = "",
                    giftConsignmentCode = "",
                    giftTrackingInfoEmail = "",
                    driveAccountId = "",
                    driveAccountName = "",
                    chaptersJson = "",
                ).apply {
                    // Gets the negated value of a random int; the product is not looked up from
                    // any shop id.
                    this.id = -RandomUtil.randomInt(Int.MAX_VALUE).toLong()
                }

                // A readable path opens as FileBook, and a failure there reaches the outer catch
                // and returns null. Otherwise ProtectedBook is tried on the uri, and its failure
                // is swallowed, leaving no book.
                var bookFile: BookSource? = null
                if (filePath != null) {
                    bookFile = FileBook(filePath, null)
                } else try {
                    bookFile = ProtectedBook(contentUri.toString(), null)
                } catch (_: Exception) {
                }

                if (bookFile != null) {
                    fromUri.name = bookFile.title
                    fromUri.duration = bookFile.duration
                    // The format is taken from the book's document type only when isStoredLocally
                    // holds; otherwise it stays 0 and is derived from the file name below.
                    if (fromUri.isStoredLocally) {
                        fromUri.format = MediaFormat.fromCategory(bookFile.docType).code
                    }
                }

                // Falls back to the display name without its last extension; e.g. "book.epub"
                // becomes "book".
                if (StringUtils.isNullOrEmpty(fromUri.name)) {
                    fromUri.name = name.substringBeforeLast(".")
                }

                // Format 0 means not yet known; the readable path is preferred over the uri string
                // for guessing by extension.
                if (fromUri.format == 0) {
                    fromUri.format = MediaFormat.fromFileName(filePath ?: contentUri.toString()).code
                }

                fromUri
            } catch (_: java.lang.Exception) {
                // Any exception from resolving, sizing or reading the uri makes the whole import
                // return null.
                null
            }
        }

        // --- A picked file -----------------------------

        fun fromFile(
            contentId: Int,
            fileInfo: MediaItem2,
        ): GitProduct {
            // uri starts empty on purpose, so the format below is guessed from the file path; the
            // content uri is only attached afterwards.
            val product = GitProduct(
                contentId = contentId,
                uri = "",
                path = fileInfo.filePath,
                progress = 0.0,
                admin = "",
                isSubscriptable = false,
                driveFileId = "",
                isGift = false,
                giftMessage = "",
                giftSenderId = 0,
                giftSenderName = "",
                giftSenderAvatar = "",
                giftState = "",
                giftPhysicalAddress = "",
                giftConsignmentCode = "",
                giftTrackingInfoEmail = "",
                driveAccountId = "",
                driveAccountName = "",
                chaptersJson = "",
                fileSize = File(fileInfo.filePath).length(),
                isBought = true,
                importDate = Calendar.getInstance().timeInMillis,
            ).apply {
                this.id = -RandomUtil.randomInt(Int.MAX_VALUE).toLong()
                // Path takes priority over uri for the extension-based format, matching the order
                // used by isStoredLocally.
                this.format = MediaFormat.fromFileName(if (this.path.isNotEmpty()) this.path else this.uri).code
            }

            // Uri.EMPTY means the picked item has no content uri; then uri stays empty.
            if (fileInfo.contentUri != Uri.EMPTY)
                product.uri = fileInfo.contentUri.toString()

            val fromUri = product
            // Drops only the last extension; e.g. "dune_v2.epub" becomes "dune_v2".
            val displayName = fileInfo.displayName.substringBeforeLast(".")

            // Not wrapped in try, so a file FileBook cannot open makes fromFile throw.
            val bookFile: BookSource = FileBook(fileInfo.filePath, null)

            product.name = bookFile.title
            product.duration = bookFile.duration
            // An empty or null title falls back to the display name, which then also skips the
            // suffix below.
            if (product.name.isNullOrEmpty()) {
                product.name = displayName
            }

            // A differing title gets the display name appended; e.g. title "Dune" with display
            // name "dune_v2" gives "Dune (dune_v2)".
            if (fromUri.name != displayName)
                fromUri.name += " ($displayName)"

            return product
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field must change both. readString()!! throws if a null string is read.
     */
    class ProductCreator : Parcelable.Creator<GitProduct> {
        override fun createFromParcel(parcel: Parcel): GitProduct = GitProduct(
            uri = parcel.readString()!!,
            path = parcel.readString()!!,
            contentId = parcel.readInt(),
            progress = parcel.readDouble(),
            epubMark = parcel.readLong(),
            fileSize = parcel.readLong(),
            duration = parcel.readLong(),
            pageCount = parcel.readInt(),
            admin = parcel.readString()!!,
            isBought = parcel.readInt() != 0,
            driveFileId = parcel.readString()!!,
            isSubscriptable = parcel.readInt() != 0,
            isGift = parcel.readInt() != 0,
            giftMessage = parcel.readString()!!,
            giftSenderId = parcel.readInt(),
            giftSenderName = parcel.readString()!!,
            giftSenderAvatar = parcel.readString()!!,
            giftState = parcel.readString()!!,
            giftPhysicalAddress = parcel.readString()!!,
            giftConsignmentCode = parcel.readString()!!,
            giftTrackingInfoEmail = parcel.readString()!!,
            driveAccountId = parcel.readString()!!,
            driveAccountName = parcel.readString()!!,
            importDate = parcel.readLong(),
            chaptersJson = parcel.readString()!!
        )

        /**
         * Creates an empty array of the requested size for Parcelable array support.
         */
        override fun newArray(size: Int): Array<GitProduct?> = arrayOfNulls(size)
    }

    // === Location ===============================================

    /**
     * The readable local file of this product: the offline local product first,
     * then [path], then the first file of the chapter list — or null when nothing
     * is present on this device.
     */
    fun findLocalFile(): File? {
        // 1. offline local product that still exists & is readable
        getLocalProduct()?.apply {
            // Only an OFFLINE record's content path counts, and only when the file both exists and
            // can be read at this moment.
            if (sourceType == ContentPermissions.SourceType.OFFLINE) {
                if (File(contentPath).exists() && File(contentPath).canRead())
                    return File(contentPath)
            }
        }
        // 2. the configured local path
        if (path.isNotEmpty()) {
            // The path property is checked after the local record and before any chapter file.
            if (File(path).exists() && File(path).canRead())
                return File(path)
        }
        // 3. the first file, when it is a whole-product file
        val filePath = lazyChapters.firstOrNull().let {
            // Only a first file with a negative number, such as the -1 fallback from
            // parseChapters, counts as a whole-product file. Numbered chapter files are never
            // returned here.
            if (it == null || it.fileNumber >= 0) null else it
        }?.resolveFile(id, format, -1)?.absolutePath

        // The resolved file must exist and be readable; otherwise the result is null.
        return filePath?.let {
            if (File(it).exists() && File(it).canRead()) File(it)
            else null
        }
    }

    /**
     * This product's local state as a [ContentPermissions], or null when there is
     * neither a readable local file nor a uri.
     */
    fun createLocalProduct(): ContentPermissions? {
        // A readable local file wins over the uri as the record's content path. With neither, no
        // record is created and openProduct shows a toast.
        val hasFile = path.isNotEmpty() && File(path).exists() && File(path).canRead()
        if (!hasFile && uri.isEmpty()) return null

        return ContentPermissions().apply {
            this.id = this@GitProduct.id
            // id and localId both receive the product id, so the record is found again by
            // repository.getProduct(id).
            this.localId = this@GitProduct.id
            this.contentId = this@GitProduct.contentId
            // The path is used when hasFile is true, otherwise the uri; the earlier check
            // guarantees the uri is not empty in that case.
            this.contentPath = if (hasFile) path else uri
            this.name = this@GitProduct.name
            this.format = this@GitProduct.format
            this.encryptedKey = ""
            this.keyStorage = ContentPermissions.KeyStorage.UnKnown
            this.shopId = UserUtils.getUserId()
            // The subtitle holds the creation time in milliseconds as a string.
            this.subtitle = Calendar.getInstance().timeInMillis.toString()
        }
    }

    /**
     * Prefers the local record's own flag. Without a record, it asks ContentPermissions about the
     * path, or about the uri when the path is empty.
     */
    val isStoredLocally: Boolean
        get() = (getLocalProduct()?.isAvaFileSource
            ?: ContentPermissions.isAvaFile(if (path.isEmpty()) uri else path))

    /**
     * Reading this property can trigger the lazy chapter parse.
     */
    val hasDownloadable: Boolean
        get() = hasDownloadableChapter()

    /**
     * True for the three audio-carrying format codes; TEXT_AUDIO_PICTURE_FARAKETAB is also counted
     * by isVideo, so both can be true at once.
     */
    val isAudio: Boolean
        get() = format == MediaFormat.AUDIO_FARAKETAB.code ||
                format == MediaFormat.TEXT_AUDIO_FARAKETAB.code ||
                format == MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB.code


    /**
     * True for five format codes, including HTTP_Live_Streaming and the shared text-audio-picture
     * code.
     */
    val isVideo: Boolean
        get() = format == MediaFormat.VIDEO_FARAKETAB.code ||
                format == MediaFormat.VIDEO_MKV.code ||
                format == MediaFormat.VIDEO_MP4.code ||
                format == MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB.code ||
                format == MediaFormat.HTTP_Live_Streaming.code


    /**
     * Hits the repository on each call; nothing is cached, so repeated calls may see a record that
     * was added or removed in between.
     */
    fun getLocalProduct(): ContentPermissions? = repository.getProduct(id)

    /** True as soon as ONE downloadable file is known (non-empty, non-content uri). */
    private fun hasDownloadableChapter(): Boolean {
        // A drive file id alone counts as downloadable, without parsing the chapter list.
        if (driveFileId.isNotEmpty()) return true // drive product

        val chapters = lazyChapters
        if (chapters.isEmpty()) return false
        // Content-scheme uris count as already local, so only a non-empty uri with another scheme
        // counts.
        return chapters.any { it.uri.isNotEmpty() && !it.uri.startsWith("content") }
    }

    // === Annotations ============================================

    /**
     * The annotations of this product on [page] or at [time] (pass -1 to skip one),
     * plus the bookmark-addressed ones whose text is found on [page] of [book].
     * Results are cached per key; the annotation mutators clear the cache.
     */
    fun findAnnotations(page: Int, time: Int, book: BookSource?): List<Highlight2> {
        // A page of 0 or more keys the cache by page, otherwise by time. A cached result is
        // returned without rechecking storage until clearCache runs.
        val cacheKey = if (page >= 0) page else time
        val cached = annotationCache[cacheKey]
        if (cached != null) return cached

        val result = ArrayList<Highlight2>()
        // Each annotation is added at most once: a page match, then a time match, then a
        // bookmark-located match, with continue skipping the rest.
        for (annotation in loadAnnotations()) {
            if (annotation.page >= 0 && annotation.page == page) {
                result.add(annotation); continue
            }
            if (annotation.time >= 0 && annotation.time == time) {
                result.add(annotation); continue
            }
            // Bookmark-addressed annotations need a book to map the bookmark to a page; without
            // one they are never returned.
            if (annotation.epubMark >= 0 && book != null) {
                // Clamps the page to the range 0 to pageCount - 1; e.g. a mapped page of 250 in a
                // 200-page book becomes 199.
                val bookmarkPage =
                    min(book.pageCount - 1, max(0, book.getPageForBookmark(annotation.epubMark)))
                // The text may have moved up to two pages forward; search from the bookmarked page.
                if (bookmarkPage >= page - 2 && bookmarkPage <= page) {
                    val annotationText = annotation.selectedText ?: ""
                    if (StringUtils.isNotEmpty(annotationText)) {
                        // The annotation is located by the first characters of its text
                        val queryText =
                            annotationText.substring(0, min(10, annotationText.length))
                        // Scans forward from the bookmarked page to the requested one; e.g.
                        // bookmark page 8 and request 10 checks pages 8, 9 and 10 and stops at the
                        // first match.
                        var matchedPage = bookmarkPage
                        while (matchedPage <= page) {
                            val pageText = book.getPageText(matchedPage)
                            // Finds the first ten characters of the text nearest to the old start
                            // offset, so a repeated phrase resolves to the closest occurrence.
                            val pos = findClosestMatch(pageText, queryText, annotation.start)
                            if (pos >= 0) {
                                // A match on an earlier page means the text belongs there, so the
                                // annotation is not added for this page. On the requested page,
                                // start and end are shifted in place, keeping the length; e.g.
                                // start 120, end 150 found at 95 becomes 95 to 125.
                                if (matchedPage == page) {
                                    val length = annotation.end - annotation.start
                                    annotation.start = pos
                                    annotation.end = pos + length

                                    result.add(annotation)
                                }
                                // Stops at the first page with a match, whether or not it was the
                                // requested page.
                                break
                            }
                            // Advances until the requested page; after checking it without a
                            // match, the annotation is left out.
                            if (matchedPage != page)
                                matchedPage++
                            else
                                break
                        }
                    } else
                        result.add(annotation)
                }
            }
        }
        // Empty results are cached too, so a page with no annotations is not searched again until
        // the cache is cleared.
        annotationCache[cacheKey] = result
        return result
    }


    /**
     * Start of the occurrence of [query] in [haystack] nearest to [position]
     * (whitespace in [query] is optional), or -1.
     */
    private fun findClosestMatch(haystack: String, query: String, position: Int): Int {
        // Collects every match start so the nearest one to the expected position can be chosen.
        val positions = ArrayList<Int>()
        // Parentheses and square brackets are backslash-escaped before quoting; the quote markers
        // are then stripped below, so the rest of the query is read as a regex.
        var pattern = Pattern.quote(
            query.replace("(", "\\(")
                .replace(")", "\\)")
                .replace("[", "\\[")
                .replace("]", "\\]")
        )
        // Removing the \Q and \E markers leaves the escaped brackets active as literal-character
        // escapes.
        pattern = pattern.replace("\\Q", "").replace("\\E", "")
        // Each whitespace character becomes an optional whitespace token; e.g. "a b" turns into
        // a\s?b, which matches both "a b" and "ab".
        pattern = "\\s".toRegex().replace(pattern, "\\\\s?")

        val matcher = Pattern.compile(pattern).matcher(haystack)
        while (matcher.find()) {
            positions.add(matcher.start())
        }

        // No occurrence means the text is not on this page, and the caller moves to the next page.
        if (positions.isEmpty()) return -1

        // Keeps the first of equally near matches, because the comparison is strictly less.
        var bestIndex = -1
        for (i in positions.indices) {
            if (bestIndex < 0 || abs(positions[i] - position) < abs(positions[bestIndex] - position))
                bestIndex = i
        }
        return positions[bestIndex]
    }

    /** This product's annotations. Cached; the mutators clear it. */
    fun loadAnnotations(): List<Highlight2> = cachedAnnotations ?: run {
        // A loaded list is stored even when empty, so storage is read again only after the cache
        // is set back to null.
        val fresh = AnnotationRepository.loadAnnotations(contentId, id)
        cachedAnnotations = fresh
        fresh
    }

    /**
     * Reloads the annotation cache from annotation types 0, 1 and 2;
     * type 0 annotations are recolored to -2510081.
     */
    fun mergeAnnotations() {
        // Type 0 annotations are recolored before merging; the three lists are concatenated in
        // type order 0, 1, 2.
        val first = AnnotationRepository.getAnnotationsByType(this, 0)
        for (annotation in first) annotation.color = -2510081
        val second = AnnotationRepository.getAnnotationsByType(this, 1)
        val third = AnnotationRepository.getAnnotationsByType(this, 2)
        // Replaces only the full list; per-page results already held in annotationCache are left
        // as they are.
        cachedAnnotations = (first + second + third).toMutableList()
    }

    // === Parcel =================================================

    override fun describeContents(): Int = 0

    /**
     * Only the constructor fields are written; id, name and format on ProductRecord are not part
     * of the parcel. Booleans are written as 1 or 0 ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uri)
        dest.writeString(path)
        dest.writeInt(contentId)
        dest.writeDouble(progress)
        dest.writeLong(epubMark)
        dest.writeLong(fileSize)
        dest.writeLong(duration)
        dest.writeInt(pageCount)
        dest.writeString(admin)
        dest.writeInt(if (isBought) 1 else 0)
        dest.writeString(driveFileId)
        dest.writeInt(if (isSubscriptable) 1 else 0)
        dest.writeInt(if (isGift) 1 else 0)
        dest.writeString(giftMessage)
        dest.writeInt(giftSenderId)
        dest.writeString(giftSenderName)
        dest.writeString(giftSenderAvatar)
        dest.writeString(giftState)
        dest.writeString(giftPhysicalAddress)
        dest.writeString(giftConsignmentCode)
        dest.writeString(giftTrackingInfoEmail)
        dest.writeString(driveAccountId)
        dest.writeString(driveAccountName)
        dest.writeLong(importDate)
        dest.writeString(chaptersJson)
    }

    // === Open ===================================================


    fun open(context: Context, intent: Intent) {
        // Delegates with only the intent set; background start, UI lock and attach callback keep
        // their defaults.
        this.openProduct(context, intent)
    }

    /**
     * Resolves or creates the local ContentPermissions record for this id, then either opens it or
     * repairs it and calls itself again. Each retry re-reads the record from a fresh repository,
     * so the branches see updated paths.
     */
    @JvmOverloads
    fun openProduct(
        activity: Context,
        optionalIntent: Intent? = null,
        isFullStartInBackground: Boolean = false,
        lockUi: StartStopControl? = null,
        onContextAttached: Runnable? = null,
    ) {
        val local = ProductRepository()

        // The record is looked up by product id; null means it has never been registered and one
        // is created in the last branch.
        val productContent = local.getProduct(id)
        if (productContent != null) {
            // The attach callback runs before any opening. A record without a key goes through its
            // own openProduct first, and the content is opened only when that reports success and
            // a key now exists.
            if (productContent.isAvailable) {
                onContextAttached?.run()
                if (StringUtils.isNullOrEmpty(productContent.encryptedKey))
                    productContent.openProduct(activity, lockUi, false) {
                        if (it && !StringUtils.isNullOrEmpty(productContent.encryptedKey))
                            productContent.openContent(activity, optionalIntent)
                    }
                else
                    productContent.openContent(activity, optionalIntent)
            } else if (productContent.sourceType == ContentPermissions.SourceType.OFFLINE && this@GitProduct.uri.isNotEmpty() && UrlHelper.isNetworkAvailable()) {
                // An unavailable offline record is switched to the remote uri when the network is
                // up, saved, and retried.
                productContent.contentPath = this@GitProduct.uri
                local.updateProduct(productContent, ContentPermissions.SourceType.OFFLINE)
                this@GitProduct.openProduct(
                    activity,
                    optionalIntent,
                    isFullStartInBackground,
                    lockUi,
                    onContextAttached
                )
            } else if (productContent.sourceType == ContentPermissions.SourceType.ONLINE && this@GitProduct.findLocalFile() != null) {
                // An online record with a readable local copy is pointed at that file, saved, and
                // retried.
                productContent.contentPath = this@GitProduct.findLocalFile()?.absolutePath
                local.updateProduct(productContent, ContentPermissions.SourceType.ONLINE)
                this@GitProduct.openProduct(
                    activity,
                    optionalIntent,
                    isFullStartInBackground,
                    lockUi,
                    onContextAttached
                )
            } else if (productContent.sourceType == ContentPermissions.SourceType.ONLINE && !UrlHelper.isNetworkAvailable())
                // Online content without a network shows a connection error and stops here.
                productContent.showConnectionError(
                    activity,
                    R.string.product_err_required_internet
                )
            else if (FileUtils.hasStoragePermission(activity)) {
                // With storage permission already granted, the file is treated as missing and only
                // a message is shown.
                PlayerApp.showLongToast("متاسفانه فایل کتاب مورد نظر یافت نشد.")
            } else if (activity is Activity) {
                // From Android R on, all-files access goes through a dedicated dialog; earlier
                // versions request READ_EXTERNAL_STORAGE at runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    PermissionUtils.showAllFilesAccessDialog(
                        activity,
                        true,
                        object : PermissionUtils.PermissionCallback {
                            override fun onPermissionsGranted(
                                granted: List<String>
                            ) {
                                // Storage permission granted; reload the local directories and retry
                                PlayerApp.clearCachedDirs()
                                // Cached directories are cleared before retrying, so paths
                                // resolved before permission was granted are looked up again.
                                this@GitProduct.openProduct(
                                    activity,
                                    optionalIntent,
                                    isFullStartInBackground,
                                    lockUi,
                                    onContextAttached
                                )
                            }

                            // A denial ends the attempt with no message or retry.
                            override fun onPermissionsDenied(
                                denied: List<String>,
                                barred: Boolean
                            ) = Unit
                        })
                else {
                    // The boolean passed with the permission is the same flag given to the Android
                    // R dialog above.
                    val permissions = ArrayList<PermissionItem>()
                    permissions.add(
                        PermissionItem(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            true
                        )
                    )
                    PermissionUtils.requestPermissions(
                        activity,
                        permissions,
                        object : PermissionUtils.PermissionCallback {
                            override fun onPermissionsGranted(
                                granted: List<String>
                            ) {
                                // Storage permission granted; reload the local directories and retry
                                PlayerApp.clearCachedDirs()
                                this@GitProduct.openProduct(
                                    activity,
                                    optionalIntent,
                                    isFullStartInBackground,
                                    lockUi,
                                    onContextAttached
                                )
                            }

                            override fun onPermissionsDenied(
                                denied: List<String>,
                                barred: Boolean
                            ) = Unit
                        })
                }
            } else {
                // A non-Activity context cannot show a permission request, so only the message is
                // shown.
                PlayerApp.showLongToast("متاسفانه فایل کتاب مورد نظر یافت نشد.")
            }
        } else {
            // No readable file and no uri means the product cannot be opened; a short toast is
            // shown and the method returns.
            val new = createLocalProduct() ?: run {
                PlayerApp.showShortToast(R.string.fileNotAccessible)
                return
            }
            // Any stale record with the same id is removed before the new one is added, so
            // duplicates are avoided.
            val created = local.getProduct(id)
            if (created != null)
                local.removeProduct(created)
            // A background start registers the record only in the repository cache; otherwise it
            // is stored persistently.
            if (!isFullStartInBackground)
                local.addProduct(new)
            else
                ProductRepository.addToCache(new)
            // The retry expects getProduct(id) to now return the new record and take the first
            // branch.
            this@GitProduct.openProduct(
                activity,
                optionalIntent,
                isFullStartInBackground,
                lockUi,
                onContextAttached
            )
        }
    }

    /**
     * Passes the control as lockUi so the caller's waiting state can follow the open.
     */
    fun openWaiting(context: Context, waiting: StartStopControl) {
        openProduct(context, null, false, waiting)
    }

    fun openAnnotationEditor(activity: Activity, initialTab: Int, reader: BookSource?) {
        // Floating audio is turned off and the product, tab and reader are set as static state
        // before the activity starts, because it reads them there.
        AudioFloating.floatingEnabled = false
        LocalContentDetailActivity.setCurrentProduct(this)
        LocalContentDetailActivity.setInitialTab(initialTab)
        LocalContentDetailActivity.setCurrentReader(reader)
        val intent = Intent(activity, LocalContentDetailActivity::class.java)
        // Dialog mode is requested exactly when a reader is supplied.
        intent.putExtra("isDialog", reader != null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        // NO_HISTORY keeps the editor off the back stack; the result returns to the activity's
        // onActivityResult with request code 4694.
        activity.startActivityForResult(intent, 4694)
    }

}
