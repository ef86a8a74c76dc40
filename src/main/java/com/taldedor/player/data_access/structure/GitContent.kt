/*
 * Represents one library item stored under a shelf directory on disk, keeping its metadata as bit
 * masks, timestamps and cover settings, and builds it from local files, URIs, local product
 * records, shop data or a saved property map. Each companion factory fills the fields, assigns the
 * product list to files and then calls updateFormatFlags, which derives formatIds and
 * formatIdsBought from those products. toProperties and createFromProperties convert to and from a
 * ConfigMap with the same keys, while writeToParcel and ParcelCreator must keep one field order.
 * Comment prompts go through showRequestComment, whose dialog dismissal sets request bits in
 * states and pushes the content through GitRepoCache.
 */
package com.taldedor.player.data_access.structure

import android.content.DialogInterface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.book.FileBook
import com.taldedor.player.PlayerApp
import com.taldedor.player.utils.MediaItem2
import com.taldedor.player.utils.RandomUtil
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.truncateWithEllipsis
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import app.dialog.AddCommentDialog
import kotlinx.coroutines.launch
import app.resources.StringResources
import app.sync.ConfigMap
import app.sync.GitRepoCache
import java.io.File
import java.util.Calendar
import kotlin.random.Random

/**
 * Constructor fields are what is saved per content; contentId, description, title, score and count
 * come from ContentItem and are set after construction by the factories and by createFromParcel.
 * The lazily filled files list is neither parcelled nor written to the property map, so after
 * either round trip it is read again from getFile() on first access.
 */
class GitContent(var shelfId: String, var formatIds: Long = 0L, var formatIdsBought: Long = 0L, var lastUpdateTime: Long = 0L, var lastReadTime: Long = 0L, var states: Long = 0L, var coverRotation: Float = 0F, var coverLink: String = "", var lastReadProduct: Long = 0L, var coverColor: Int = 0, var children: List<Long> = mutableListOf(), var mainPersonName: String = "", var publisherName: String = "") : ContentItem(), Parcelable {

    // Read from the content directory on first access
    var files: List<GitProduct>? = null
        get() = field ?: GitRepoCache.listProducts(this.getFile()).also { field = it }

    /**
     * Builds libraryDir/shelfId/contentId; isDownloaded and createFromShopContent rebuild the same
     * path themselves, so a change to this layout has to be made in all three places.
     */
    fun getFile(): File {
        return File(File(PlayerApp.getLibraryDir(), this.shelfId), this.contentId.toString())
    }

    val isAudioContent: Boolean
        get() = (this.formatIds and STATE_AUDIO) > 0

    /**
     * True as soon as the content directory exists, whether or not any product files are inside
     * it.
     */
    val isDownloaded: Boolean
        get() = File(PlayerApp.getLibraryDir(), this.shelfId).let { File(it, this.contentId.toString()).exists() }

    /**
     * STATE_PLAIN is 9, so this is true when bit 1 or bit 8 is set; updateFormatFlags sets bit 1
     * for formats outside the printed, audio and video groups.
     */
    val hasPlainFormats: Boolean
        get() = (this.formatIds and STATE_PLAIN) > 0

    val hasBoughtAudio: Boolean
        get() = (this.formatIdsBought and STATE_AUDIO) > 0

    val hasBoughtPlainFormats: Boolean
        get() = (this.formatIdsBought and STATE_PLAIN) > 0

    val hasBoughtPrintedText: Boolean
        get() = (this.formatIdsBought and STATE_PRINTED) > 0

    val hasBoughtVideo: Boolean
        get() = (this.formatIdsBought and STATE_VIDEO) > 0

    val isPrintedText: Boolean
        get() = (this.formatIds and STATE_PRINTED) > 0

    val isVideoContent: Boolean
        get() = (this.formatIds and STATE_VIDEO) > 0

    /**
     * Bit 2 of states marks that the ordinary comment request was handled; states is a separate
     * field from formatIds, so sharing the value 2 with STATE_AUDIO causes no clash.
     */
    var isCommentRequested: Boolean
        get() = (this.states and 2L) > 0
        set(value) {
            this.states = if (value) this.states or 2L else this.states and 2L.inv()
        }

    /**
     * Bit 4 of states; STATE_VIDEO has the same value but is only applied to formatIds and
     * formatIdsBought.
     */
    var isTwentyPercentRequested: Boolean
        get() = (this.states and STATE_TWENTY_PERCENT_REQUESTED) > 0
        set(value) {
            this.states = if (value) this.states or STATE_TWENTY_PERCENT_REQUESTED else this.states and STATE_TWENTY_PERCENT_REQUESTED.inv()
        }

    /**
     * Rebuilds both masks from zero, so a product no longer in files drops its bit, and with no
     * products both stay 0. Reading files here triggers the lazy load when it is still null.
     * Example: a bought MP3 and an unbought printed text give formatIds 2 or 16 = 18 and
     * formatIdsBought 2.
     */
    fun updateFormatFlags() {
        this.formatIds = 0
        this.formatIdsBought = 0
        this.files?.forEach {
            when (MediaFormat.fromCode(it.format)) {
                MediaFormat.TEXT_PRINTED -> {
                    this.formatIds = this.formatIds or STATE_PRINTED
                    if (it.isBought) {
                        this.formatIdsBought = this.formatIdsBought or STATE_PRINTED
                    }
                }
                MediaFormat.TEXT_AUDIO_FARAKETAB, MediaFormat.AUDIO_FARAKETAB, MediaFormat.AUDIO_FARAKETAB2, MediaFormat.AUDIO_MP3, MediaFormat.AUDIO_MP4, MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB -> {
                    this.formatIds = this.formatIds or STATE_AUDIO
                    if (it.isBought) {
                        this.formatIdsBought = this.formatIdsBought or STATE_AUDIO
                    }
                }
                MediaFormat.VIDEO_FARAKETAB, MediaFormat.VIDEO_MKV, MediaFormat.VIDEO_MP4 -> {
                    this.formatIds = this.formatIds or STATE_VIDEO
                    if (it.isBought) {
                        // The literal 4 equals STATE_VIDEO, which is the bit hasBoughtVideo tests.
                        this.formatIdsBought = this.formatIdsBought or 4L
                    }
                }
                else -> {
                    // Any format outside the three groups above sets bit 1, which hasPlainFormats
                    // and hasBoughtPlainFormats test through the mask 9.
                    this.formatIds = this.formatIds or 1L
                    if (it.isBought) {
                        this.formatIdsBought = this.formatIdsBought or 1L
                    }
                }
            }
        }
    }

    /**
     * Keys must match those read in createFromProperties: name holds description, subtitle holds
     * title and rate holds score. Products are not stored here, only their ids through children.
     */
    fun toProperties(): ConfigMap {
        return ConfigMap().also {
            it.put("name", this.description)
            it.put("rate", this.score)
            it.put("cover_link", this.coverLink)
            it.put("format_ids", this.formatIds)
            it.put("format_ids_bought", this.formatIdsBought)
            it.put("states", this.states)
            it.put("last_read_time", this.lastReadTime)
            it.put("last_update_time", this.lastUpdateTime)
            it.put("last_read_product", this.lastReadProduct)
            it.put("cover_rotation", this.coverRotation)
            it.put("cover_color", this.coverColor)
            it.put("children", this.children)
            it.put("subtitle", this.title)
            it.put("main_person", this.mainPersonName)
            it.put("publisher", this.publisherName)
        }
    }

    fun showRequestComment(activity: FragmentActivity?, isTwentyPercent: Boolean = false) {
        // Returns without a dialog when offline, logged out, or when contentId is zero or
        // negative, which can be the case for the temporary content built by createFromUriList.
        if ((activity == null) || UrlHelper.isNetworkAvailable().not() || UserUtils.isLoggedOut() || (this.contentId <= 0)) {
            return
        }
        // The twenty-percent text cuts the name to 15 characters and the regular one to 20 before
        // substituting it into the resource string.
        val requestComment = if (isTwentyPercent)
            StringUtils.getReplacedString(StringResources.lbl_twenty_percent_request_comment, this.description.truncateWithEllipsis(15))
        else
            StringUtils.getReplacedString(StringResources.lbl_request_comment, this.description.truncateWithEllipsis(20))
        val addCommentDialog = AddCommentDialog(activity, this.contentId, requestComment)
        // The listener runs on any dismissal, whether or not a comment was sent, so the request
        // flags are set once the dialog closes.
        addCommentDialog.setOnDismissListener { onRequestDialogDismissed(activity, isTwentyPercent, this, it) }
        addCommentDialog.show()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order is a contract with createFromParcel: children go out as a count followed by that
     * many longs, and the ContentItem fields come last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.shelfId)
        dest.writeLong(this.formatIds)
        dest.writeLong(this.formatIdsBought)
        dest.writeLong(this.lastUpdateTime)
        dest.writeLong(this.lastReadTime)
        dest.writeLong(this.states)
        dest.writeFloat(this.coverRotation)
        dest.writeString(this.coverLink)
        dest.writeLong(this.lastReadProduct)
        dest.writeInt(this.coverColor)
        dest.writeInt(this.children.size)
        this.children.forEach { dest.writeLong(it) }
        dest.writeString(this.mainPersonName)
        dest.writeString(this.publisherName)
        dest.writeInt(this.contentId)
        dest.writeString(this.description)
        dest.writeString(this.title)
        dest.writeFloat(this.score)
    }

    class ParcelCreator : Parcelable.Creator<GitContent> {
        override fun createFromParcel(source: Parcel): GitContent {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order,
            // with the children block reading its count and longs between coverColor and
            // mainPersonName. The !! calls throw if one of those strings comes back null.
            return GitContent(source.readString()!!, source.readLong(), source.readLong(), source.readLong(), source.readLong(), source.readLong(), source.readFloat(), source.readString()!!, source.readLong(), source.readInt(), mutableListOf<Long>().also {
                val items = source.readInt()
                for (i in 0 until items) {
                    it.add(i, source.readLong())
                }
            }, source.readString()!!, source.readString()!!).also {
                // ContentItem fields are read after construction, matching their place at the end
                // of writeToParcel; a null description becomes an empty string, while title may
                // stay null.
                it.contentId = source.readInt()
                it.description = source.readString() ?: ""
                it.title = source.readString()
                it.score = source.readFloat()
            }
        }

        override fun newArray(size: Int): Array<GitContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object Companion {
        /**
         * STATE_AUDIO, STATE_PLAIN, STATE_PRINTED and STATE_VIDEO mask formatIds and
         * formatIdsBought, while STATE_TWENTY_PERCENT_REQUESTED masks states; STATE_PLAIN spans
         * bits 1 and 8.
         */
        private const val STATE_AUDIO: Long = 2
        private const val STATE_PLAIN: Long = 9
        private const val STATE_PRINTED: Long = 16
        private const val STATE_TWENTY_PERCENT_REQUESTED: Long = 4
        private const val STATE_VIDEO: Long = 4

        @JvmField
        val CREATOR: Parcelable.Creator<GitContent> = ParcelCreator()

        /**
         * Runs in the activity's lifecycleScope. Each branch changes and pushes only when its flag
         * was still unset, so a later dismissal of the same kind sends nothing. The regular
         * request also sets the twenty-percent bit, after which the twenty-percent branch's
         * condition no longer holds.
         */
        private fun onRequestDialogDismissed(activity: FragmentActivity, isTwentyPercent: Boolean, content: GitContent, dialog: DialogInterface?) {
            activity.lifecycleScope.launch {
                if (isTwentyPercent && content.isTwentyPercentRequested.not()) {
                    content.isTwentyPercentRequested = true
                    GitRepoCache.pushContentAsync(content.shelfId, content)
                } else if ((isTwentyPercent.not()) && content.isCommentRequested.not()) {
                    content.isTwentyPercentRequested = true
                    content.isCommentRequested = true
                    GitRepoCache.pushContentAsync(content.shelfId, content)
                }
            }
        }

        /**
         * Builds content for local media files; 10 is only the initial ArrayList capacity and the
         * list grows with the input. children lists product ids in file order, and the artist
         * comes from the first file's tags through FileBook. Every product whose uri equals
         * lastReadUri receives progress and becomes lastReadProduct, so with duplicate uris the
         * last match wins.
         */
        fun createFromFiles(shelfId: String, contentId: Int, contentName: String, filesInfo: List<MediaItem2>, coverColor: Int, lastReadUri: String, progress: Double): GitContent {
            val files = filesInfo
            val collectionSizeOrDefault = 10
            val destination = ArrayList<GitProduct>(collectionSizeOrDefault)
            files.forEach { destination.add(GitProduct.FACTORY.fromFile(contentId, it)) }
            val content = GitContent(shelfId, coverRotation = (-5..5).random(Random).toFloat(), coverColor = coverColor)
            content.contentId = contentId
            content.description = contentName
            content.files = destination
            content.updateFormatFlags()
            content.children = content.files!!.map { it.id }.toList()
            content.files?.firstOrNull()?.let {
                content.mainPersonName = FileBook(it.path, null).getArtist() ?: ""
            }
            content.files?.forEach {
                if (it.uri == lastReadUri) {
                    it.progress = progress
                    content.lastReadProduct = it.id
                }
            }
            return content
        }

        /**
         * Returns null when localProducts is empty, since files is then empty too. Name, subtitle,
         * publisher and main person come from the first record only, and children is taken from
         * the records' ids before they are converted to products.
         */
        fun createFromLocalProducts(shelfId: String, contentId: Int, localProducts: List<ContentPermissions>): GitContent? {
            val content = GitContent(shelfId, coverRotation = (-5..5).random(Random).toFloat(), children = localProducts.map { it.id }.toList())
            content.contentId = contentId
            localProducts.firstOrNull()?.let {
                content.description = it.name ?: ""
                content.title = it.name2 ?: ""
                content.publisherName = it.adminName ?: ""
                content.mainPersonName = it.title ?: ""
            }
            content.files = localProducts.map { GitProduct.FACTORY.fromLocalProduct(contentId, it) }
            content.updateFormatFlags()
            return if (content.files?.isNotEmpty() == true) content else null
        }

        fun createFromProperties(shelfId: String, contentId: Int, properties: ConfigMap): GitContent {
            // Every value is cast to String and parsed with a fallback of 0 when unparsable, but a
            // key that yields null makes a non-null cast throw; only subtitle is cast as nullable.
            // children is split on runs of anything but digits and minus, so "[12, -3, 45]" gives
            // "", "12", "-3", "45", "" and the empty pieces are dropped, leaving 12, -3 and 45.
            val content = GitContent(shelfId, (properties["format_ids"] as String).toLongOrNull() ?: 0L, (properties["format_ids_bought"] as String).toLongOrNull() ?: 0L, (properties["last_update_time"] as String).toLongOrNull() ?: 0L, (properties["last_read_time"] as String).toLongOrNull() ?: 0L, (properties["states"] as String).toLongOrNull() ?: 0L, (properties["cover_rotation"] as String).toFloatOrNull() ?: 0F, properties["cover_link"] as String, (properties["last_read_product"] as String).toLongOrNull() ?: 0L, (properties["cover_color"] as String).toIntOrNull() ?: 0, Regex("[^\\d-]+").split(properties["children"] as String, 0)
                    .filter { it.isNotEmpty() }
                    .map { it.toLong() }
                    .toList(), properties["main_person"] as String, properties["publisher"] as String)
            content.contentId = contentId
            content.description = properties["name"] as String
            content.title = properties["subtitle"] as String?
            content.score = (properties["rate"] as String).toFloatOrNull() ?: 0F
            return content
        }

        /**
         * Starts from shop data with lastUpdateTime set to now. If the content directory already
         * exists, the saved cover rotation, last read product and states replace the new values,
         * and each product with a saved file gets back its progress, duration, import date, gift
         * and drive details, so refreshing from the shop keeps local reading state.
         */
        fun createFromShopContent(shelfId: String, shopContent: ShopContent): GitContent {
            val c = Calendar.getInstance()
            val timeInMillis = c.timeInMillis
            val userRate = shopContent.rate
            // Both comment request flags are set when the user has already rated
            val stateFlags = if (userRate > 0.0f) 6L else 0L
            val coverLink = shopContent.largeCoverLink
            // A random whole number from -5 to 5 inclusive, the same range the other factories use
            // for new content.
            val random = (-5..5).random(Random).toFloat()
            val children = shopContent.products.map { it.id }.toList()
            val content = GitContent(shelfId, lastUpdateTime = timeInMillis, states = stateFlags, coverRotation = random, coverLink = coverLink, children = children)
            content.contentId = shopContent.contentId
            content.description = (shopContent as ContentItem).description // the name; ShopContent.getDescription() is the blurb
            content.title = shopContent.title
            content.score = shopContent.score
            for (contributor in shopContent.people) {
                // The first contributor whose role has a bit chosen for the content type becomes
                // mainPersonName: 2, 2048 or 32768 for Book, 8388608 for Music, 1048576 for Movie.
                // Other types and unmatched roles leave it at its empty default.
                if (((shopContent.typeId == ProductType.Book.ordinal) && ((contributor.role and 2L) > 0)) || ((shopContent.typeId == ProductType.Book.ordinal) && ((contributor.role and 2048L) > 0)) || ((shopContent.typeId == ProductType.Book.ordinal) && ((contributor.role and 32768L) > 0)) || ((shopContent.typeId == ProductType.Music.ordinal) && ((contributor.role and 8388608L) > 0)) || ((shopContent.typeId == ProductType.Movie.ordinal) && ((contributor.role and 1048576L) > 0))) {
                    content.mainPersonName = contributor.name
                    break
                }
            }
            // There is no break here, so when several contributors have role bit 1 the last one
            // becomes publisherName.
            shopContent.people.forEach {
                if ((it.role and 1L) > 0) {
                    content.publisherName = it.name
                }
            }
            val files = shopContent.products
            val collectionSizeOrDefault = 10
            val destination = ArrayList<GitProduct>(collectionSizeOrDefault)
            files.forEach { destination.add(GitProduct.FACTORY.fromShopProduct(shopContent.contentId, it)) }
            content.files = destination
            content.updateFormatFlags()
            val shelfDir = File(PlayerApp.getLibraryDir(), shelfId)
            val contentFile = File(shelfDir, content.contentId.toString())
            // Saved states override the rating-derived stateFlags, so request bits recorded on
            // disk win over the shop rating in either direction.
            if (contentFile.exists()) {
                GitRepoCache.loadContent(shelfDir, content.contentId.toString())?.let {
                    content.coverRotation = it.coverRotation
                    content.lastReadProduct = it.lastReadProduct
                    content.states = it.states
                }
                content.files?.forEach { product ->
                    val file = File(contentFile, product.id.toString())
                    if (file.exists()) {
                        GitRepoCache.readProduct(file)?.let {
                            product.progress = it.progress
                            product.duration = it.duration
                            product.importDate = it.importDate
                            product.isGift = it.isGift
                            product.giftMessage = it.giftMessage
                            product.giftSenderId = it.giftSenderId
                            product.giftSenderName = it.giftSenderName
                            product.giftSenderAvatar = it.giftSenderAvatar
                            product.driveAccountId = it.driveAccountId
                        }
                    }
                }
            }
            return content
        }

        fun createFromUriList(uris: List<Uri>): GitContent {
            // Uses shelf "temp", no name and cover colour 0, with a negated random id; when that
            // id is zero or below, showRequestComment returns early for this content.
            return createFromUris("temp", -RandomUtil.randomInt(Int.MAX_VALUE), "", uris, 0)
        }

        fun createFromUris(shelfId: String, contentId: Int, contentName: String, uris: List<Uri>, coverColor: Int): GitContent {
            val list = uris
            val collectionSizeOrDefault = 10
            val destination = ArrayList<GitProduct>(collectionSizeOrDefault)
            // URIs that fromUri turns into null are skipped, so files can be shorter than uris or
            // empty; with no products children is empty and the block that reads the first product
            // is skipped.
            for (uri in list) {
                val transformed = GitProduct.FACTORY.fromUri(contentId, uri)
                if (transformed != null) {
                    destination.add(transformed)
                }
            }
            val content = GitContent(shelfId, coverRotation = (-5..5).random(Random).toFloat(), coverColor = coverColor)
            content.contentId = contentId
            content.files = destination
            content.updateFormatFlags()
            content.children = content.files?.map { it.id }?.toList() ?: mutableListOf()
            content.files?.firstOrNull()?.let {
                // Artist tags are read only when the first product has a file path, so a product
                // known only by its URI leaves mainPersonName at its default.
                if (it.path.isNotEmpty()) {
                    content.mainPersonName = FileBook(it.path, null).getArtist()
                }
                // An empty contentName falls back to the first product's name, and count takes the
                // ordinal of that product's type.
                content.description = if (contentName.isEmpty()) it.name else contentName
                content.count = it.type.ordinal
            }
            return content
        }
    }
}
