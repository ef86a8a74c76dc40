/*
 * Keeps a library of shelves, contents and products as nested directories, each described by a
 * meta.properties file read and written through ConfigMap, and syncs a git repository with a
 * remote. All state lives in the companion object: LRU caches keyed by absolute path or ID, plus a
 * synchronized map of loaded contents, which write paths evict or refresh after changing files.
 * Each directory's "children" property lists its child IDs and sets lookup order; listChildren
 * parses it and putMetaProperty rewrites it. Import and sync run on the IO dispatcher: clone,
 * create default shelf metadata, import old and shop contents, then commit, pull (fast-forward or
 * merge favouring the remote), push and fetch new purchases, with each git step retried once after
 * fresh credentials.
 */
package app.sync

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.util.LruCache
import api.ContentApi
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.fragment.LocalFragment.ReadState
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.data_access.structure.ReadingState
import com.taldedor.player.data_access.structure.SearchRequest
import com.taldedor.player.data_access.structure.ShopContent
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.MediaItem2
import com.taldedor.player.utils.RandomUtil
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UserUtils
import events.EventCenter
import com.github.git24j.core.AnnotatedCommit
import com.github.git24j.core.Cert
import com.github.git24j.core.Clone
import com.github.git24j.core.Commit
import com.github.git24j.core.FetchOptions
import com.github.git24j.core.GitException
import com.github.git24j.core.Index
import com.github.git24j.core.Merge
import com.github.git24j.core.Oid
import com.github.git24j.core.PushOptions
import com.github.git24j.core.Reference
import com.github.git24j.core.Remote
import com.github.git24j.core.Repository
import com.github.git24j.core.Reset
import com.github.git24j.core.Signature
import com.github.git24j.core.Status
import com.github.git24j.core.Tree
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parser.ContentParser
import store.ContentStores
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Calendar
import java.util.EnumSet
import java.util.LinkedHashMap
import java.util.Random
import java.util.concurrent.locks.ReentrantLock
import com.taldedor.player.PreferenceStore

/**
 * The git repository management class of the application.
 * The files are read right from the local repository of the application.
 */
class GitRepoCache {

    /**
     * Helper class to check for self-signed certificates.
     */
    private class CertificateCheck : Remote.TransportCertificateCheckCb {
        /**
         * A null host with an invalid certificate is rejected, so only a valid certificate or a
         * matching host gets 0. The single certCallback instance is installed on the fetch, push
         * and clone options.
         */
        override fun accept(cert: Cert, valid: Boolean, host: String?): Int {
            // Allow the library's own host even if its certificate is invalid (self-signed)
            return if (valid || (host?.contains("library.example") == true)) {
                0 // Accept
            } else {
                -1 // Reject
            }
        }
    }

    /**
     * syncAllShelves sets message to "success" or to the caught exception's message; syncAsync
     * always leaves it null.
     */
    data class SyncResult(val newContents: List<GitContent>, val message: String?)

    /**
     * Every caller shares these caches because they live in the companion. The Android LruCache
     * instances synchronize their own calls, while contentByKey is a plain HashMap and is only
     * touched inside synchronized(contentByKey) blocks.
     */
    companion object GitLibrary {
        private val lock = ReentrantLock()
        /**
         * Source of the old-database products that importLocalContents maps to shelves and
         * rebuilds as local contents.
         */
        private var productDao = ProductRepository()
        // Content cache by ID: "shelfId/contentId" -> content
        private val contentByKey = HashMap<String, GitContent>()
        // Meta file cache: absolute path -> properties
        private val metaCache = LruCache<String, ConfigMap>(1024)
        // Content file cache: content ID -> directory
        private val contentFileCache = LruCache<String, File>(64)
        // Product file cache: product ID -> file
        private val productFileCache = LruCache<String, File>(128)
        // Shelf contents cache: shelf path -> list of contents
        private val shelfContentsCache = LruCache<String, List<GitContent>>(32)
        /**
         * One shared certificate check, so fetch, push and clone all apply the same host rule.
         */
        private val certCallback = CertificateCheck()
        // The content opened last from outside the library (set on import)
        var currentContent: GitContent? = null
            set(value) { field = value; value?.let { cacheContent(it) } }

        // Callers reach the library through GitRepoCache.manager
        @JvmStatic
        val manager: GitLibrary
            get() = this

        // ===== Caching helper methods =====

        /**
         * Cache content for quick lookups.
         */
        fun cacheContent(content: GitContent) {
            // The key has the form "shelfId/contentId", for example "2/1045". loadContent builds
            // the same key from the shelf directory name, so it only gets a cache hit when shelfId
            // equals that name. getContentById also looks up "temp/<id>" here.
            synchronized(contentByKey) { contentByKey["${content.shelfId}/${content.contentId}"] = content }
        }

        /**
         * Remove content from cache (useful after modifications).
         */
        private fun removeContentFromCache(shelfPath: String, contentId: String) {
            // Uses the same "shelf/contentId" key format as cacheContent.
            synchronized(contentByKey) { contentByKey.remove("$shelfPath/$contentId") }
        }

        /**
         * Remove the given content from the content cache.
         */
        fun uncacheContent(content: GitContent) {
            // Builds the key from the content's own shelfId, so it removes exactly the entry that
            // cacheContent added for it.
            removeContentFromCache(content.shelfId, content.contentId.toString())
        }

        /**
         * Evict shelf contents cache (useful after adding/removing content).
         */
        private fun evictShelfContentsCache(shelfPath: File) {
            // Drops only the shelf's content list and its meta.properties map. Entries for
            // individual contents in contentByKey are left in place.
            shelfContentsCache.remove(shelfPath.absolutePath)
            metaCache.remove(shelfPath.absolutePath)  // Also invalidate meta cache for this shelf
        }

        /**
         * Clear all file caches (useful when repository is reset or deleted).
         */
        fun clearAllCaches() {
            // Empties every cache, including contentByKey, so the next read goes back to disk.
            metaCache.evictAll()
            contentFileCache.evictAll()
            productFileCache.evictAll()
            shelfContentsCache.evictAll()
            synchronized(contentByKey) { contentByKey.clear() }
        }

        // ============ READ OPERATIONS ============

        fun getSyncState(selectedContentId: Int): Pair<GitContent?, ReadState> {
            // get lastUse from appPrefs
            val lastAlertDiff = Calendar.getInstance().timeInMillis - (ReadingState.loadInstance()?.lastAlertTime
                    ?: 0)
            // lastAlertDiff is now minus lastAlertTime (0 when no state was loaded, which makes
            // the difference huge). A state is only looked for when more than a day has passed;
            // for example, an alert 20 hours ago gives NO_STATE.
            if (lastAlertDiff > 86_400_000L) {// one day
                // A selected content is considered only when it sits on shelf "2" and is
                // downloaded, and computeSyncState's answer is returned as is, even NO_STATE,
                // without scanning the shelf.
                if (selectedContentId > 0) {
                    val selected = getContentById(selectedContentId)
                    if (selected != null && selected.shelfId == "2" && selected.isDownloaded) {
                        return computeSyncState(selected)
                    }
                }
                // Otherwise the desk shelf's contents are scanned, keeping only those that have
                // been read and have a positive (shop) ID.
                val listOfContents = listContents(PlayerApp.getLibraryTwoDir())
                    .filter { it.lastReadTime > 0 && it.contentId > 0 }
                if (listOfContents.isNotEmpty()) {
                    // Takes the most recent lastReadTime across the filtered contents.
                    var lastReadTime = listOfContents.first().lastReadTime
                    listOfContents.drop(1).forEach { c ->
                        if (lastReadTime < c.lastReadTime)
                            lastReadTime = c.lastReadTime
                    }

                    // 30 days = 30 × 86,400,000 = 2,592,000,000 ms, measured from the most recent
                    // read on the shelf.
                    val moreThanFourWeeks =
                        Calendar.getInstance().timeInMillis - lastReadTime > 30 * 86_400_000L
                    // True when the shelf as a whole was read within the last 15 days.
                    val lessThanFifteenDays =
                        Calendar.getInstance().timeInMillis - lastReadTime < 15 * 86_400_000L
                    val unreadContentsMoreThanFourWeeks = ArrayList<GitContent>()
                    // The first content whose last bought file is over 95% read and not yet asked
                    // for a comment is returned at once, before any abandonment check.
                    listOfContents.forEach { item ->
                        val product = item.files?.lastOrNull { it.isBought }

                        if (product != null) {
                            // read completely and not rated
                            if (product.progress > 0.95 && !item.isCommentRequested) {
                                return Pair(item, ReadState.READ_COMPLETELY)
                            }
                        }

                        // If the latest read on the shelf is over 30 days old, every content is a
                        // candidate. If it is under 15 days old, only contents unread for over 15
                        // days are. Between 15 and 30 days nothing qualifies. Example: latest read
                        // 10 days ago; A read 20 days ago qualifies, B read 5 days ago does not.
                        if (moreThanFourWeeks) {
                            unreadContentsMoreThanFourWeeks.add(item)
                        } else if (lessThanFifteenDays &&
                            Calendar.getInstance().timeInMillis - item.lastReadTime > 15 * 86_400_000L
                        ) {
                            unreadContentsMoreThanFourWeeks.add(item)
                        }
                    }

                    // pick the content that was read least recently
                    if (unreadContentsMoreThanFourWeeks.isNotEmpty()) {
                        // Ascending sort by read time, so the first element is the content left
                        // untouched longest.
                        val longest =
                            unreadContentsMoreThanFourWeeks.sortedBy { it.lastReadTime }.first()
                        return Pair(longest, ReadState.ABANDONED)
                    }
                }
            }
            // Also reached when the last alert was within a day or no content qualifies.
            return Pair(null, ReadState.NO_STATE)
        }

        /**
         * The completion check uses the last bought file (progress above 0.95) and the 20% check
         * uses the first bought file (progress above 0.2), so with one bought file both read the
         * same progress. Example: the first bought file at 0.5, with the 20% prompt not yet shown,
         * gives READ_MORE_THAN_TWENTY_PERCENT.
         */
        private fun computeSyncState(content: GitContent): Pair<GitContent?, ReadState> {
            val product = content.files?.lastOrNull {
                it.isBought
            }

            if (product != null) {
                // read completely and not rated
                if (product.progress > 0.95 && !content.isCommentRequested) {
                    return Pair(content, ReadState.READ_COMPLETELY)
                }
            }

            val product2 = content.files?.firstOrNull {
                it.isBought
            }

            if (product2 != null) {
                // read more than 20 %
                if (product2.progress > .2 && !content.isTwentyPercentRequested) {
                    return Pair(content, ReadState.READ_MORE_THAN_TWENTY_PERCENT)
                }
            }

            return Pair(null, ReadState.NO_STATE)
        }

        /**
         * List all shelves in a directory.
         */
        private fun listShelvesOf(libDir: File): List<GitShelf> {
            // A missing library directory yields an empty list.
            val shelves = ArrayList<GitShelf>()
            if (!libDir.exists())
                return shelves

            // Shelf "2" is moved to the end of the order if it is listed.
            val shelfNames = listChildren(libDir).toMutableList()
            if (shelfNames.remove("2")) {
                shelfNames.add("2")
            }
            for (name in shelfNames) {
                val dir = File(libDir, name)
                // IDs listed in the library meta without a directory are skipped.
                if (dir.exists()) {
                    val props = readMeta(dir)
                    shelves.add(GitShelf.fromProperties(name, props))
                }
            }
            return shelves
        }

        /**
         * Find the product directory by content ID and product ID.
         */
        fun findProductFile(contentId: String, productId: String): File? {
            // Check cache first
            val cached = productFileCache.get(productId)
            // The product cache is keyed by product ID alone, independent of contentId.
            if (cached != null) return cached

            // Null when no shelf lists the content.
            val contentDir = findContentFile(contentId) ?: return null
            return findProductDir(contentDir, productId)
        }

        /**
         * Builds a File for each child ID in the parent's meta without checking that it exists.
         */
        private fun listChildDirs(parentFile: File): List<File> =
            listChildren(parentFile).map { File(parentFile, it) }


        private fun findProductDir(
            cDir: File,
            productId: String
        ): File? {
            // Check cache first
            val cached = productFileCache.get(productId)
            if (cached != null) return cached

            // Only products listed in the content's children index can be found; unlisted
            // directories on disk are not.
            val product = listChildDirs(cDir).firstOrNull{ it.name == productId }
            if (product != null) {
                productFileCache.put(productId, product)
                return product
            }
            return null
        }

        /**
         * Finds all shelves in the library directory.
         */
        fun listShelves(): List<GitShelf> {
            val libDir = PlayerApp.getLibraryDir()
            return listShelvesOf(libDir)
        }

        /**
         * Gets a specific shelf by ID.
         */
        fun loadShelf(shelfId: String): GitShelf? {
            // Returns null only when the directory is missing. A directory without meta.properties
            // still yields a shelf built from empty properties.
            val dir = File(PlayerApp.getLibraryDir(), shelfId)
            if (!dir.exists()) return null

            val props = readMeta(dir)
            return GitShelf.fromProperties(shelfId, props)
        }

        /**
         * Gets a specific content file by found in any shelf.
         * */
        @JvmStatic
        fun getContentById(id: Int): GitContent? {

            // A content cached under the "temp" shelf key is returned first. Otherwise the library
            // is searched and the content is loaded from its parent shelf directory.
            val recentContent = synchronized(contentByKey) { contentByKey["temp/$id"] }
            if(recentContent == null) {
                // search the whole library by contentId and find the shelf containing this content
                val contentId = id.toString()
                val contentFile = findContentFile(contentId) ?: return null
                val shelf = contentFile.parentFile ?: return null
                return loadContent(shelf, contentId)
            }else return recentContent
        }

        /**
         * Gets a specific content file by ID.
         * Checks cache first, then loads from disk if needed.
         * */
        fun loadContent(shelfPath: File, contentId: String): GitContent? {
            // Check cache first
            val cacheKey = "${shelfPath.name}/$contentId"
            // Keyed by the shelf directory name, so the same ID on two shelves gets two separate
            // entries.
            val cached = synchronized(contentByKey) { contentByKey[cacheKey] }
            if (cached != null) return cached

            // Fallback to loading from disk
            val dir = File(shelfPath, contentId)
            // Null for a missing directory and, below, for missing or empty metadata, so such
            // contents drop out of listContents.
            if (!dir.exists()) return null

            val props = readMeta(dir)
            if (props.isEmpty()) return null

            // The shelf ID stored in the content is the shelf directory's name.
            val result = GitContent.createFromProperties(
                shelfPath.name,
                contentId.toInt(),
                props
            )

            // Cache for future use
            cacheContent(result)
            return result
        }

        /**
         * Finds a content with the given ID in any shelf except the excluded one.
         * */
        fun findContentInOtherShelf(contentId: String, excludeShelfPath: File): GitContent? {
            // Only shelves listed in the library meta are scanned. File equality compares paths as
            // given, so the excluded path must be built the same way.
            val libDir = PlayerApp.getLibraryDir()
            for (shelfDir in listChildDirs(libDir)) {
                if (shelfDir.exists() && shelfDir != excludeShelfPath) {
                    for (name in listChildren(shelfDir)) {
                        val dir = File(shelfDir, name)
                        if (name == contentId && dir.exists()) {
                            return loadContent(shelfDir, contentId)
                        }
                    }
                }
            }
            return null
        }

        /**
         * Finds all contents in a shelf.
         * Uses cache to avoid repeated disk reads.
         * */
        fun listContents(shelfPath: File): List<GitContent> {
            // Check cache first
            val cached = shelfContentsCache.get(shelfPath.absolutePath)
            // The cached list instance itself is returned on a hit. evictShelfContentsCache and
            // clearAllCaches remove it when the shelf changes.
            if (cached != null) return cached

            // Load from disk
            val contents = mutableListOf<GitContent>()
            // Contents come in the shelf index order; IDs that fail to load are left out.
            listChildren(shelfPath).forEach { id ->
                val content = loadContent(shelfPath, id)
                if (content != null) contents.add(content)
            }

            // Cache the result
            shelfContentsCache.put(shelfPath.absolutePath, contents)
            return contents
        }

        /**
         * Counts number of products in the repository.
         * */
        fun countProducts(): Int = listShelves().sumOf { it.children.size }

        /**
         * Gets a specific content file by ID.
         * searches the library folders.
         * */
        fun findContentFile(contentId: String): File? {
            // Check cache first
            val cached = contentFileCache.get(contentId)
            // On a miss, shelves are scanned in library index order and the first shelf whose
            // index lists the ID with an existing directory wins; that directory is then cached.
            if (cached != null) return cached

            // Fallback to searching all shelves
            val rootDir = PlayerApp.getLibraryDir()
            for (shelfDir in listChildDirs(rootDir)) {
                if (!shelfDir.exists()) continue
                for (name in listChildren(shelfDir)) {
                    // The existence check runs before the name match, so listed but missing
                    // directories are skipped.
                    val id = File(shelfDir, name).takeIf { it.exists() } ?: continue
                    if (name != contentId) continue
                    // Cache the found content file
                    contentFileCache.put(contentId, id)
                    return id
                }
            }
            return null
        }

        /**
         * Clean means libgit2's status list, built with default options, has no entries. The
         * repository is opened and closed on each call.
         */
        private fun isWorkingTreeClean(): Boolean {
            val path = PlayerApp.getRepositoryDir().absolutePath
            Repository.open(path).use { repo ->
                val status: Status.StatusList = Status.StatusList.listNew(repo, null)
                return status.entryCount() == 0
            }
        }

        /**
         * With no local HEAD there is nothing to sync, so false. With HEAD but no origin/master,
         * true. Otherwise it compares the two commit IDs.
         */
        private fun hasUnsyncedChanges(): Boolean{
            val path = PlayerApp.getRepositoryDir().absolutePath
            Repository.open(path).use { repo ->
                val localHead = Reference.dwim(repo, "HEAD") ?: return false
                val remoteHead = Reference.dwim(repo, "origin/master") ?: return true
                return localHead.id() != remoteHead.id()
            }
        }

        // ============ WRITE OPERATIONS ============

        /**
         * Creates the meta data of the library and its default shelves if missing.
         * */
        private fun initLibraryMeta() {
            // statsChanged starts true, so the stats file is written when create_after was
            // missing, and otherwise only when one of the other two stats keys was added.
            var statsChanged = true
            val libDir = PlayerApp.getLibraryDir(true)
            val libMeta = readMeta(libDir)
            // The library gets children "[1,2,3]" only when it has no children key yet, and the
            // archive shelf is created only in that case.
            if (!libMeta.containsKey("children")) {
                libMeta["children"] = "[1,2,3]"
                writeMetaFile(libDir, libMeta)
                val archiveDir = PlayerApp.getLibraryThreeDir(true)
                val archiveMeta = readMeta(archiveDir)
                if (!archiveMeta.containsKey("children")) {
                    archiveMeta["name"] = "archive"
                    archiveMeta["children"] = "[]"
                    writeMetaFile(archiveDir, archiveMeta)
                }
            }

            // The default and desk shelves are checked on every call, so they are recreated if
            // their metadata is lost.
            val defaultDir = PlayerApp.getLibraryOneDir(true)
            val defaultMeta = readMeta(defaultDir)
            if (!defaultMeta.containsKey("children")) {
                defaultMeta["name"] = "default"
                defaultMeta["children"] = "[]"
                writeMetaFile(defaultDir, defaultMeta)
            }

            val deskDir = PlayerApp.getLibraryTwoDir(true)
            val deskMeta = readMeta(deskDir)
            if (!deskMeta.containsKey("children")) {
                deskMeta["name"] = "desk"
                deskMeta["children"] = "[]"
                writeMetaFile(deskDir, deskMeta)
            }

            val statsDir = PlayerApp.getUserDataDir(true)
            val stats = readMeta(statsDir)
            var changed = false
            if (!stats.containsKey("total_read_time")) {
                // ConfigMap stores this as the string "0".
                stats["total_read_time"] = 0
                changed = true
            }
            val now = Calendar.getInstance()
            if (!stats.containsKey("start_read_time")) {
                // start_read_time is stored before now is shifted below, so it records the current
                // time.
                stats["start_read_time"] = now.timeInMillis
                changed = true
            }
            if (!stats.containsKey("create_after")) {
                // Moving now back six months affects only create_after; this order is needed
                // because both values share the same Calendar.
                now.add(Calendar.MONTH, -6)
                stats["create_after"] = now.timeInMillis
            } else {
                // When create_after already exists, the write depends on whether total_read_time
                // or start_read_time was added.
                statsChanged = changed
            }
            if (statsChanged) {
                writeMetaFile(statsDir, stats)
            }
        }

        /**
         * Save a shelf to the filesystem.
         * Automatically adds it to library index if new.
         * */
        fun saveShelf(shelf: GitShelf) {
            // if this shelf is new, generate a unique ID
            if (shelf.id.isEmpty())
                // Random().nextInt() may be negative, for example "-1234"; listChildren keeps the
                // minus sign when parsing the index.
                shelf.id = Random().nextInt().toString()

            val libDir = PlayerApp.getLibraryDir()
            val dir = File(libDir, shelf.id)

            if (!dir.exists()) {
                // A new shelf is inserted into the library index; existing shelves keep their
                // place.
                dir.mkdirs()

                // New shelves are added to the library index
                val children = listChildren(libDir).toMutableList()
                // Inserted at index min(2, size): children [1,2,3] become [1,2,new,3], and an
                // empty list just gets the new ID.
                children.add(minOf(2, children.size), shelf.id)
                // The list is stored through toString as "[1, 2, new, 3]", which listChildren
                // parses back to the IDs.
                putMetaProperty(libDir, "children", children)
            }

            // Metadata is rewritten for both new and existing shelves, replacing the stored
            // properties with shelf.toProperties().
            writeMetaFile(dir, shelf.toProperties())

            // Invalidate caches for this shelf since its metadata changed
            evictShelfContentsCache(dir)
        }

        @JvmStatic
        fun setDeskProductById(productId: Int) {
            // Only acts on downloaded contents found on the desk shelf; anything else returns
            // silently.
            val shelf = PlayerApp.getLibraryTwoDir()
            val cModel = loadContent(shelf, productId.toString()) ?: return

            if(!cModel.isDownloaded) return

            val shelfModel = loadShelf("2")

            // When the desk shelf has children and productId is not already first, the ID is put
            // at index 0 and the shelf is saved.
            if (shelfModel != null && shelfModel.children.isNotEmpty() &&
                shelfModel.children[0].toInt() != productId
            ) {

                shelfModel.children.removeAll { it == productId }
                shelfModel.children.add(0, productId)
                saveShelf(shelfModel)

                ContentStores.getInstance().update(1, SearchRequest(cModel, "2", "" ))
                ContentStores.getInstance().update(0, SearchRequest(cModel, "2", "" ))
            }
        }

        /**
         * Save a content folder to the filesystem.
         * */
        suspend fun saveContentAsync(
            shelfPath: File,
            content: GitContent,
            isNew: Boolean = false,
            updateTime: Long = Calendar.getInstance().timeInMillis
        ) {
            // All file work runs on the IO dispatcher, so callers on the main thread can await it.
            withContext(Dispatchers.IO) {
                val dir = File(shelfPath, content.contentId.toString())
                if (!dir.exists())
                    dir.mkdirs()
                // Content metadata is written first, then one directory per product. Annotations
                // are written only for new contents.
                writeMetaFile(dir, content.toProperties())
                content.files?.forEach {
                    writeProduct(dir, it, isNew)
                }

                // New contents are added to the shelf index
                if (isNew) {
                    // A new content ID is put at the front of the shelf index unless already
                    // listed.
                    val children = listChildren(shelfPath)
                    val id = content.contentId.toString()
                    if (!children.contains(id)) {
                        children.add(0, id)
                        putMetaProperty(shelfPath, "children", children)
                    }
                }
                // The shelf's list and meta caches are dropped, then this object is cached so
                // loadContent returns it without rereading disk.
                evictShelfContentsCache(shelfPath)
                cacheContent(content)
            }
        }

        /**
         * Save the given product to disk.
         * */
        fun writeProduct(contentPath: File, product: GitProduct, withAnnotations: Boolean) {
            // Each product directory is named by its product ID and sits under the content
            // directory.
            val pDir = File(contentPath, product.id.toString())

            if (!pDir.exists())
                pDir.mkdirs()
            writeMetaFile(pDir, product.toProperties())

            // save the annotations of the product
            if (withAnnotations) {
                // Every loaded annotation is written into the product directory through
                // AnnotationRepository.
                product.loadAnnotations().forEach {
                    AnnotationRepository.writeAnnotation(pDir, it)
                }
            }
        }

        /**
         * Adds the given product to a content folder and its index.
         * */
        fun addProduct(contentPath: File, product: GitProduct) {
            val pDir = File(contentPath, product.id.toString())

            if (!pDir.exists())
                pDir.mkdirs()
            writeMetaFile(pDir, product.toProperties())

            // The product ID is appended at the end of the content's index, unlike new contents,
            // which go to the front of a shelf.
            val children = listChildren(contentPath)
            children.add(product.id.toString())
            putMetaProperty(contentPath, "children", children)
        }

        /**
         * Finds the Meta data of the given file.
         * */
        fun readMeta(path: File): ConfigMap {
            // Keyed by the directory's absolute path. The cached ConfigMap instance itself is
            // returned, so callers that change it (putMetaProperty, initLibraryMeta) change the
            // cached copy.
            val cached = metaCache.get(path.absolutePath)
            if (cached != null) return cached

            val properties = ConfigMap()
            val file = File(path, "meta.properties")
            // A missing file yields a fresh empty map that is not cached.
            if (!file.exists()) return properties

            try {
                FileInputStream(file.path).use {
                    properties.load(it)
                    // Cached only after a successful load.
                    metaCache.put(path.absolutePath, properties)
                }
            } catch (e: IOException) {
                // On an IOException the partly filled map is returned uncached.
                Log.e("GIT_REPOSITORY", e.message ?: "Error reading file: $file")
            }
            return properties
        }

        /**
         * Saves Meta data to the given file.
         * */
        fun writeMetaFile(path: File, properties: ConfigMap) {
            try {
                val file = File(path, "meta.properties")
                // Nothing is written when the file is absent and cannot be created.
                if (file.exists() || file.createNewFile()) {
                    FileOutputStream(file.path).use { fos ->
                        properties.store(fos, null)
                    }
                    // The written map becomes the cached one, so the next readMeta skips parsing.
                    metaCache.put(path.absolutePath, properties)
                }
            } catch (e: IOException) {
                Log.e("GIT_REPOSITORY", e.message ?: "Error writing file in: $path")
            }
        }

        /**
         * Return list of children inside the given file in its meta data.
         * */
        fun listChildren(path: File): MutableList<String> {
            // Splits on runs of characters other than digits and '-', dropping empty pieces: "[1,
            // -5, 3]" gives ["1", "-5", "3"], and a missing key gives an empty list. The result is
            // a new mutable list, so callers can edit it and store it back.
            val childrenText = readMetaString(path, "children")
            return "[^\\d-]+".toRegex().split(childrenText, 0)
                .filter { it.isNotEmpty() }.toMutableList()
        }

        /**
         * Return a String property inside the given file meta data.
         * */
        private fun readMetaString(folder: File, key: String): String {
            val properties = readMeta(folder)
            // A missing key yields "", because ConfigMap.get never returns null.
            return properties[key] as String? ?: ""
        }


        /**
         * Finds all products of the given ID.
         * */
        fun listProducts(contentPath: File): List<GitProduct> {
            // Product directories come from the content's index. Those with empty metadata are
            // skipped, and the content and product directory names are parsed as numbers.
            val products = ArrayList<GitProduct>()
            listChildDirs(contentPath).forEach {
                val productProps = readMeta(it)
                if (productProps.isEmpty()) return@forEach

                products.add(
                    GitProduct.fromProperties(
                        contentPath.name.toInt(),
                        it.name.toLong(),
                        productProps
                    )
                )
            }
            return products
        }

        private fun buildRemoteUrl() = UserUtils.getGitRemoteUrl().replace(
            "https://",
            "https://" +
                    UserUtils.getGitUsername() +
                    ":" + URLEncoder.encode(UserUtils.getGitPassword(), "utf-8") +
                    "@"
        )

        /**
         * Finds or Creates a shelf label.
         * */
        private fun findShelfFolder(shelfName: String?): String? {
            // A null name returns null, and callers then fall back to shelf "1".
            if (shelfName == null)
                return null

            val libDir = PlayerApp.getLibraryDir()
            val allDirs = listChildren(libDir)

            // The first listed shelf whose "name" property matches is used.
            for (name in allDirs) {
                val dir = File(libDir, name)
                val dirName = readMetaString(dir, "name")
                if (dirName == shelfName)
                    return name
            }

            // When none matches, a shelf with an empty ID is saved, which gives it a random ID and
            // adds it to the library index. That ID is returned.
            val line = GitShelf("", shelfName, ArrayList())
            saveShelf(line)

            return line.id
        }

        /**
         * Finds the file manifest of a downloaded file.
         * */
        fun findContentByPath(path: String?): GitContent? {
            // Goes through every shelf's content list, filling the shelf cache, but only checks
            // local contents (negative IDs) against each product's local file path.
            if (path == null) return null
            val libDir = PlayerApp.getLibraryDir()
            listChildDirs(libDir).forEach { d ->
                listContents(d).forEach { cModel ->
                    if (cModel.contentId < 0) {
                        val product = cModel.files

                        if (!product.isNullOrEmpty()) {
                            for (p in product) {
                                // check for file name
                                if (p.findLocalFile()?.absolutePath == path) {
                                    return cModel
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Finds the content using the product Uri.
         * */
        fun findContentByUri(uri: Uri?): GitContent? {
            // Same scan as findContentByPath, but matches the product's stored URI string against
            // uri.toString().
            if (uri == null) return null
            val path = uri.toString()
            val libDir = PlayerApp.getLibraryDir()
            listChildDirs(libDir).forEach { d ->
                listContents(d).forEach { cModel ->
                    if (cModel.contentId < 0) {
                        val product = cModel.files

                        if (!product.isNullOrEmpty()) {
                            for (p in product) {
                                if (p.uri == path) {
                                    return cModel
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Saves Reading start time.
         * */
        @JvmStatic
        fun recordFirstUseTime() {
            // Records the time only once, while startReadTime is still 0.
            val appPrefs = ReadingState.loadInstance()
            if (appPrefs != null && appPrefs.startReadTime == 0L) {
                appPrefs.startReadTime = Calendar.getInstance().timeInMillis
                appPrefs.save()
            }
        }

        /**
         * Saves Reading end time.
         * */
        fun recordLastUseTime() {
            // getSyncState measures its one-day interval from this lastAlertTime.
            val appPrefs = ReadingState.loadInstance()
            if (appPrefs != null) {
                appPrefs.lastAlertTime = Calendar.getInstance().timeInMillis
                appPrefs.save()
            }
        }

        /**
         * Saves Reading duration.
         * */
        @JvmStatic
        fun addReadTime(addend: Long) {
            // Adds addend to the stored total. Without a stored state nothing changes. A save
            // IOException with a message is shown as a short toast instead of propagating.
            val appPrefs = ReadingState.loadInstance()
            val curTime = appPrefs?.totalReadTime ?: 0
            if (appPrefs != null) appPrefs.totalReadTime = curTime + addend
            try {
                appPrefs?.save()
            } catch (e: IOException) {
                if (StringUtils.isNotEmpty(e.message)) PlayerApp.showShortToast(e.message!!)
            }

        }

        /**
         * Get Product by product ID.
         * */
        @JvmStatic
        fun getProductById(shelfId: Int, productId: Long): GitProduct?
        {
            // The first argument is passed to getContentById as a content ID. The result is the
            // first file of that content whose id equals productId.
            val cModel = getContentById(shelfId) ?: return null
            return cModel.files?.firstOrNull {
                it.id == productId
            }
        }

        /**
         * Finds the product folder.
         * */
        private fun productDir(prod: GitProduct) = findProductFile(
            prod.contentId.toString(),
            prod.id.toString()
        )

        /**
         * Save product meta data.
         * */
        @JvmStatic
        fun updateProductFile(product: GitProduct, includeBook: Boolean = false) {
            // includeBook is passed on as withAnnotations. Nothing is written when no shelf lists
            // the content.
            val dir = findContentFile(product.contentId.toString())

            if (dir != null) {
                writeProduct(dir, product, includeBook)
            }
        }

        /**
         * Finds the product folder and reads the meta data.
         * */
        fun readProduct(productPath: File): GitProduct? {
            // The content ID comes from the parent directory's name, or 0 without a parent. Empty
            // metadata yields null.
            val productProps = readMeta(productPath)
            if (productProps.isEmpty()) return null

            return GitProduct.fromProperties(
                productPath.parentFile?.name?.toInt() ?: 0,
                productPath.name.toLong(),
                productProps
            )
        }

        /**
         * Deletes the content folder, if downloaded.
         * */
        fun deleteContent(content: GitContent): Boolean {
            // The files are deleted first, then the ID is removed from the shelf index, the cached
            // images are deleted and the caches are cleared. An IOException from any step shows an
            // error and returns false.
            try {
                val cModelId = content.contentId.toString()
                val contentDir = content.getFile()
                val containerDir = contentDir.parentFile ?: return false
                FileUtils.deleteContents(contentDir)

                // Every occurrence of the ID is removed from the containing shelf's index.
                val children = listChildren(containerDir)
                children.removeAll {
                    it == cModelId
                }
                putMetaProperty(
                    containerDir,
                    "children",
                    children
                )

                // Both the cached image and the cover image built for this content ID are removed
                // if present.
                val imgFile =
                    ContentItem.helper.getCacheFile(content.contentId)
                if (imgFile.exists())
                    imgFile.delete()
                val imagePath =
                    ContentItem.helper.buildCacheFile(content.contentId, isCover = true)
                if (imagePath.exists()) imagePath.delete()

                // Invalidate caches for this content
                evictShelfContentsCache(containerDir)
                removeContentFromCache(containerDir.name, cModelId)
                contentFileCache.remove(cModelId)
                // The product cache is keyed by product ID alone, so it cannot be pruned per
                // content and is cleared whole.
                productFileCache.evictAll() // Clear product cache since content structure changed
                ContentStores.getInstance().update(1, SearchRequest(content, content.shelfId, "" ))
                return true
            } catch (e: IOException) {
                PlayerApp.showError("GIT_REPOSITORY", e.message ?: "حذف کتاب مقدور نیست!")
                return false
            }
        }

        /**
         * Deletes a Product, if downloaded.
         * */
        fun deleteProduct(product: GitProduct): Boolean {
            try {
                // Returns false when the product directory cannot be found; only that directory's
                // files are deleted.
                val dir = productDir(product)

                if (dir != null) {
                    FileUtils.deleteContents(dir)
                    // Invalidate product cache
                    productFileCache.remove(dir.name)
                    return true
                }
            } catch (e: IOException) {
                PlayerApp.showError("GIT_REPOSITORY", e.message ?: "حذف محصول مقدور نیست!")
            }
            return false
        }

        /**
         * Deletes a Shelf, if downloaded.
         * */
        fun deleteShelf(shelfId: String): Boolean {
            try {
                val libDir = PlayerApp.getLibraryDir()
                val dir = File(libDir, shelfId)

                // The directory's files are deleted, then every occurrence of the ID is removed
                // from the library index.
                FileUtils.deleteContents(dir)
                val shelfIds = listChildren(libDir)
                shelfIds.removeAll {
                    it == shelfId
                }
                putMetaProperty(
                    libDir,
                    "children",
                    shelfIds
                )
                // Invalidate caches
                evictShelfContentsCache(dir)
                return true
            } catch (e: IOException) {
                PlayerApp.showError("GIT_REPOSITORY", e.message ?: "حذف قفسه مقدور نیست!")
                return false
            }
        }

        /**
         * Saves changes to a field of the Meta data.
         * */
        private fun putMetaProperty(sourceDir: File, key: String, value: Any) {
            // Read, change, write on the cached map. The value is stored through toString, so a
            // list becomes "[a, b]".
            val props = readMeta(sourceDir)
            props[key] = value
            writeMetaFile(sourceDir, props)
        }

        suspend fun copyFilesAsync(fromDir: File, toDir: File) =
            withContext(Dispatchers.IO) {
                // Overwrites existing files in toDir.
                fromDir.copyRecursively(toDir, true)
            }

        /**
         * Moves the named file from one folder to another.
         * */
        suspend fun moveFilesAsync(
            name: String,
            fromDir: File,
            toDir: File
        ) = withContext(Dispatchers.IO) {
            // Returns renameTo's Boolean; false means the move did not happen, for example when
            // the folders are on different filesystems.
            File(fromDir, name).renameTo(File(toDir, name))
        }

        /**
         * Saves the content to the given shelf in the background.
         * @param shelfId Shelf identifier
         * @param gitContent Content to save
         * */
        @JvmStatic
        fun pushContentAsync(shelfId: String, gitContent: GitContent) {
            // Starts a new main-thread scope that is not tied to any lifecycle; saveContentAsync
            // moves the file work to IO itself. The content is saved as new.
            CoroutineScope(Dispatchers.Main).launch {
                saveContentToShelfAsync(shelfId, gitContent, true)
            }
        }

        /**
         * Saves a content to the given shelf.
         * @param shelfId Shelf identifier
         * @param dbModel Content file
         * */
        suspend fun saveContentToShelfAsync(
            shelfId: String,
            dbModel: GitContent,
            isNew: Boolean = false,
            updateTime: Long = dbModel.lastUpdateTime
        ) {
            // The shelf directory is the library directory plus shelfId.
            saveContentAsync(File(PlayerApp.getLibraryDir(), shelfId), dbModel, isNew, updateTime)
        }

        /**
         * Saves Content folder to disk.
         * @param remoteModel A shop representation of a content
         * */
        suspend fun saveContentToShelf(sectionId: String, remoteModel: ShopContent): GitContent
        = saveContentForFile(File(PlayerApp.getLibraryDir(), sectionId), remoteModel)

        /**
         * Saves a shop content into the given shelf folder.
         * */
        suspend fun saveContentForFile(dir: File, remoteModel: ShopContent)
        : GitContent {
            // The content takes the directory name as its shelf ID and is saved as new, so it goes
            // to the front of that shelf's index.
            val contentModel = GitContent.createFromShopContent(dir.name, remoteModel)
            saveContentAsync(dir, contentModel, true, Calendar.getInstance().timeInMillis)
            return contentModel
        }

        /**
         * Creates a local content from the given products and saves it to the shelf; the library screen reloads (contents changed).
         * */
        suspend fun createContent(
            shelfId: String,
            title: String,
            products: List<MediaItem2>,
            cover: Bitmap,
            type: Int,
            author: String?,
            progress: Double
        ): GitContent? {
            // Returns null without touching disk when there are no products.
            if (products.isEmpty()) return null

            // local contents get a negative ID
            val content = GitContent.createFromFiles(
                shelfId, -RandomUtil.randomInt(Int.MAX_VALUE), title, products, type, author.orEmpty(), progress
            )
            // The cover is stored under the new content ID before the content is saved.
            ContentItem.helper.storeBitmap(cover, content.contentId, false, true)
            val file = File(PlayerApp.getLibraryDir(), shelfId)
            saveContentAsync(file, content, true)
            EventCenter.getInstance().post(1)
            return content
        }

        /***
         * Downloads contents for shelf mapping
         */
        suspend fun downloadContents(
            ids: Map<Int, String?>
        ): List<GitContent> {
            val contents: MutableList<GitContent> = ArrayList()

            // Returns early on an empty map, so the suggestedContentsImported flag is left unset.
            if (ids.isEmpty()) {
                return emptyList()
            }

            val entryList = ids.keys.toList()
            if(entryList.isNotEmpty()) {
                // Logged-in users get their own content data and the extra fields read by
                // parseJson.
                val jsonObject =
                    if (!UserUtils.isLoggedOut()) ContentApi.awaitMyContentIds(entryList) else ContentApi.awaitContentIds(
                        entryList
                    )

                for (i in 0 until jsonObject.length()) {
                    val o = jsonObject.getJSONObject(i)
                    val shopContent = ContentParser.parseShopContent(o)
                    if(!UserUtils.isLoggedOut())
                        shopContent.parseJson(o)

                    // The shelf comes from the map's shelf name for that ID; a null name sends the
                    // content to shelf "1".
                    val section = findShelfFolder(ids[shopContent.contentId]) ?: "1"
                    contents.add(saveContentToShelf(section, shopContent))
                }
            }

            // Marked so that syncAllShelves stops downloading suggested contents.
            ReadingState.loadInstance()?.apply{
                suggestedContentsImported = true
                save()
            }

            return contents
        }

        /***
         * Imports the contents of the local database and the guest library
         */
        private suspend fun importLocalContents() {
            // product ID -> shelf name
            val productShelves = LinkedHashMap<Long, String>()
            for (shelf in LibraryCategoryDao().getAll()) {
                // productListId is parsed the same way as children, so any separators are
                // accepted.
                val ids = "[^\\d-]+".toRegex().split(shelf.productListId, 0).filter { it.isNotEmpty() }
                for (id in ids) {
                    // A product in several categories ends up under the last one read.
                    productShelves[id.toLong()] = shelf.name
                }
            }

            // content ID -> shelf name
            val contentShelves = LinkedHashMap<Int, String>()
            for (product in productDao.getAllProducts()) {
                // Each content takes the shelf of its last product read, or "default" when that
                // product has no category.
                contentShelves[product.contentId] = productShelves[product.id] ?: "default"
            }
            // Guest library shelves override the database mapping for the same content IDs.
            for (shelf in listShelvesOf(PlayerApp.getGuestLibraryDir())) {
                for (id in shelf.children) {
                    contentShelves[id.toInt()] = shelf.name
                }
            }

            // shop contents have positive IDs
            val remoteIds = contentShelves.keys.filter { it > 0 }
            // Positive IDs are fetched from the shop in one request and saved to their mapped
            // shelves.
            if (remoteIds.isNotEmpty()) {
                val jsonArray =
                    if (!UserUtils.isLoggedOut()) ContentApi.awaitMyContentIds(remoteIds) else ContentApi.awaitContentIds(
                        remoteIds
                    )

                for (i in 0 until jsonArray.length()) {
                    val o = jsonArray.getJSONObject(i)
                    val shopContent = ContentParser.parseShopContent(o)
                    if (!UserUtils.isLoggedOut())
                        shopContent.parseJson(o)

                    val section = findShelfFolder(contentShelves[shopContent.contentId]) ?: "1"
                    saveContentToShelf(section, shopContent)
                }
            }

            // local contents have negative IDs
            val localIds = contentShelves.keys.filter { it < 0 }
            // Negative IDs are rebuilt from the old database's products; a null result from
            // createFromLocalProducts skips that content.
            for (id in localIds) {
                val section = findShelfFolder(contentShelves[id]) ?: "1"
                val products = productDao.getProductsByContent(id)
                val content = GitContent.createFromLocalProducts(section, id, products)
                if (content != null) {
                    saveContentToShelfAsync(section, content, true)
                }
            }

            // Marks the old database as imported.
            ReadingState.loadInstance()?.apply {
                oldDbImported = true
                save()
            }
        }

        /***
         * Downloads the contents purchased since the last import
         */
        private suspend fun importPurchases(): List<GitContent> {
            val contents = ArrayList<GitContent>()
            // With no stored date the request uses "".
            val since = ReadingState.loadInstance()?.lastPurchaseDate ?: ""

            val itemsArray = ContentApi.awaitPurchasedItems(0, 30, since, "8")
            val items = ContentParser.parseItems(itemsArray)
            val ids = items.map { it.contentId }
            if (ids.isEmpty()) {
                return contents
            }

            val jsonArray = ContentApi.awaitMyContentIds(ids)
            // Iterates from last to first. Because new contents are put at the front of a shelf's
            // index, response order [A, B, C] ends up as [A, B, C, ...].
            for (i in jsonArray.length() - 1 downTo 0) {
                val o = jsonArray.getJSONObject(i)
                val shopContent = ContentParser.parseShopContent(o)
                shopContent.parseJson(o)

                // An existing content is saved again into its current shelf; otherwise it goes to
                // shelf "1".
                val contentFile = findContentFile(shopContent.contentId.toString())
                if (contentFile != null) {
                    val shelfDir = contentFile.parentFile
                    if (shelfDir != null) {
                        saveContentForFile(shelfDir, shopContent)
                        // The returned objects are new instances, separate from those that were
                        // saved and cached.
                        contents.add(GitContent.createFromShopContent(shelfDir.name, shopContent))
                    }
                } else {
                    saveContentToShelf("1", shopContent)
                    contents.add(GitContent.createFromShopContent("1", shopContent))
                }
            }

            val state = ReadingState.loadInstance()
            if (state != null) {
                // Dates are compared as strings and null dates count as "". The stored date only
                // moves forward.
                val latest = items.maxOf { it.purchaseDate ?: "" }
                if (latest > state.lastPurchaseDate) {
                    state.lastPurchaseDate = latest
                    state.save()
                }
            }
            return contents
        }

        /***
         * Downloads a list of used shelves
         */
        private suspend fun fetchShelfNames(): Map<Int, String> {
            // Maps content_id to shelfName; a repeated ID keeps the last name.
            val identifiers = mutableMapOf<Int, String>()

            val listArray = ContentApi.awaitGitAsync()
            for (i in 0 until listArray.length()) {
                val listObj = listArray.getJSONObject(i)
                identifiers[listObj.getInt("content_id")] = listObj.getString("shelfName")
            }
            return identifiers
        }

        /***
         * Downloads access credentials
         */
        private suspend fun fetchCredentials() {
            // getString throws when any field is missing, and nothing is saved in that case.
            val responseJson = ContentApi.awaitGitList()
            UserUtils.saveGitCredentials(
                responseJson.getString("clone_url"),
                responseJson.getString("username"),
                responseJson.getString("password"),
                responseJson.getString("login_name"),
                responseJson.getString("email")
            )
        }

        /***
         * Imports the local and the shop contents into the library
         */
        suspend fun importContentsAsync() {
            // The order matters: credentials and clone come first, the default shelf metadata must
            // exist before findShelfFolder reads the library index, and suggested contents come
            // last.
            withContext(Dispatchers.IO) {
                cloneRepository(true)
                initLibraryMeta()
                importLocalContents()
                downloadContents(fetchShelfNames())
            }
        }

        /***
         * Syncs the repository with the remote and imports new purchases
         */
        suspend fun syncAsync(pullFirst: Boolean) = withContext(Dispatchers.IO) {
            // A dirty tree is committed first, so the merge starts from a clean tree.
            if (!isWorkingTreeClean()) {
                commitLocalChanges()
            }
            // Pulls when asked or when HEAD and origin/master differ, then always pushes and
            // imports new purchases.
            if (pullFirst || hasUnsyncedChanges()) {
                pullFromRemote()
            }
            pushToRemote()
            SyncResult(importPurchases(), null)
        }

        /***
         * Copy remote changes to repository
         */
        private suspend fun pullFromRemote(retry: Boolean = true) {
            // Logged-out users skip git entirely; a repository without an "origin" remote also
            // returns.
            if(UserUtils.isLoggedOut()) return

            val path = PlayerApp.getRepositoryDir().absolutePath
            Repository.open(path).use { repo ->
                val remote: Remote = Remote.lookup(repo, "origin") ?: return
                try {
                    // Fetch origin
                    val fetchOpts = FetchOptions.createDefault()
                    // The refspec force-updates every remote-tracking branch under
                    // refs/remotes/origin.
                    fetchOpts.callbacks.setCertificateCheckCb(certCallback)

                    // Perform the fetch. This downloads new commits from the remote.
                    remote.fetch(
                        arrayOf("+refs/heads/*:refs/remotes/origin/*"), fetchOpts,
                        null
                    )
                } catch (e: Exception) {
                    // A second failure is rethrown to the caller.
                    if(!retry) throw e

                    // This particular message triggers awaitGitId before new credentials are
                    // fetched.
                    if(e is GitException && e.message.equals("remote authentication required but no callback set")) {
                        ContentApi.awaitGitId()
                    }
                    fetchCredentials()

                    // Set the URL again with new credentials
                    Remote.setUrl(repo, "origin", URI.create(buildRemoteUrl()))

                    //push first
                    pushToRemote(false)
                    // Pushes, then pulls again, both without further retries.
                    pullFromRemote(false)
                }

                // Get the references
                val fetchHead: Reference? = Reference.dwim(repo, "origin/master")

                // Without origin/master there is nothing to merge.
                if (fetchHead != null) {
                    // Annotate the remote HEAD so libgit2 understands what to merge
                    val heads: List<AnnotatedCommit> = listOf(
                        AnnotatedCommit.lookup(
                            repo,
                            fetchHead.id()
                        )
                    )

                    // Compare the current local branch with the fetched remote branch
                    val analysisValue = Merge.analysis(repo, heads).analysis

                    // A null or NORMAL analysis goes on to a real merge; any other result is
                    // handled here without creating merge state.
                    if (analysisValue != null && analysisValue != Merge.AnalysisT.NORMAL) {
                        if (analysisValue != Merge.AnalysisT.UP_TO_DATE) {
                            // Fast-forward: move the local branch to the remote commit
                            Reference.dwim(repo, "HEAD").setTarget(
                                fetchHead.target(),
                                "Fast-forward"
                            )
                            // Moving the branch leaves the index and files behind: bring them to it too
                            Reset.resetFromAnnotated(repo, heads[0], Reset.ResetT.HARD, null)
                        }
                        // Returns before stateCleanup, since no merge was started.
                        return
                    }

                    // Normal merge: local AND remote both have unique commits
                    val mergeOpts: Merge.Options = Merge.Options.create(1)
                    // Conflicting hunks are resolved in favour of the remote side.
                    mergeOpts.setFileFavor(Merge.FileFavorT.THEIRS.ordinal)
                    Merge.merge(repo, heads, mergeOpts, null)

                    // On conflicts the local changes are dropped in favour of the remote
                    if (repo.index().hasConflicts()) {
                        Reset.resetFromAnnotated(
                            repo,
                            heads[0],
                            Reset.ResetT.HARD,
                            null
                        )
                    } else {
                        // Auto-commit the merge
                        commitLocalChanges(true)
                    }
                    // Clears the repository's merge state after either branch.
                    repo.stateCleanup()
                }
            }
        }

        /***
         * Sync local changes from repository to remote
         */
        private suspend fun pushToRemote(retry: Boolean = true) {
            // Only refs/heads/master is pushed.
            if(UserUtils.isLoggedOut()) return

            val path = PlayerApp.getRepositoryDir().absolutePath
            Repository.open(path).use { repo ->
                try {
                    // A missing remote throws here and goes through the same retry path as a
                    // failed push.
                    val remote = Remote.lookup(repo, "origin")
                        ?: throw Exception("No Remote Found!")

                    val pushOpts: PushOptions = PushOptions.createDefault() // Create PushOptions object

                    // Provide callback to accept non-valid certificate, that is handling self-signed certificate
                    pushOpts.callbacks.setCertificateCheckCb(certCallback)

                    // Perform the push
                    remote.push(listOf("refs/heads/master"), pushOpts)

                } catch (e: Exception) {
                    // A second failure is rethrown to the caller.
                    if(!retry) throw e

                    if(e is GitException && e.message.equals("remote authentication required but no callback set")) {
                        ContentApi.awaitGitId()
                    }
                    fetchCredentials()

                    // Set the URL again with new credentials
                    Remote.setUrl(repo, "origin", URI.create(buildRemoteUrl()))

                    pushToRemote(false)
                }
            }
        }

        /***
         * Clones the remote git repository of the logged-in user
         */
        private suspend fun cloneRepository(retry: Boolean = true) {
            // Logged-out users get no repository.
            if(UserUtils.isLoggedOut()) return

            // When the credential request fails with the API error text, an empty non-bare
            // repository is created locally and cloning is skipped. Other credential errors are
            // ignored and the clone uses the saved credentials.
            try {
                fetchCredentials()
            } catch(e: Exception) {
                val response = e.message
                if (response != null && response.contains(
                        "Error in gogs api"
                    )
                ) {
                    PlayerApp.showLongToast(response)

                    Repository.init(
                        PlayerApp.getRepositoryDir(true).absolutePath,
                        false
                    )
                    return
                }
            }

            val cloneOpts: Clone.Options = Clone.Options.defaultOpts()

            // Configure fetch options for the clone
            val fetchOptions: FetchOptions = cloneOpts.fetchOpts
            fetchOptions.callbacks.setCertificateCheckCb(certCallback)

            // Clones into the repository directory with the same certificate check; one failure
            // triggers awaitGitId, new credentials and a single retry.
            try {
                Clone.cloneRepo(
                    buildRemoteUrl(),
                    PlayerApp.getRepositoryDir().absolutePath, cloneOpts
                )
            } catch (e: Exception) {
                if (!retry) throw e

                ContentApi.awaitGitId()
                fetchCredentials()

                cloneRepository(false)
            }
        }

        /**
         * Commits changes to the local repository.
         * */
        fun commitLocalChanges(isMerge: Boolean = false) {
            // prevents concurrent commits
            synchronized(this) {
                // synchronized(this) locks the companion object, so commits in this process run
                // one at a time.
                val path = PlayerApp.getRepositoryDir().absolutePath
                Repository.open(path).use { repo ->
                    // abort commit if there is a conflict
                    if (repo.index().hasConflicts()) return@use
                    // Runs before staging, so each meta children index matches the directories on
                    // disk. The top-level call appends new shelves.
                    reindexChildren(PlayerApp.getLibraryDir(), true)

                    // Clear caches after reindexing since we modified filesystem
                    shelfContentsCache.evictAll()
                    // Reindexing can rewrite meta files, so the derived caches are cleared. The
                    // meta cache is kept because putMetaProperty already stored the new maps in
                    // it.
                    contentFileCache.evictAll()
                    productFileCache.evictAll()
                    synchronized(contentByKey) { contentByKey.clear() }

                    // Stages the working tree and turns the index into the tree this commit
                    // records.
                    val treeId = writeIndexTree(repo)

                    val tree: Tree = Tree.lookup(repo, treeId)
                    lateinit var localCommit: Commit

                    val commitParents = ArrayList<Commit>()
                    // get the parent commit if it exists
                    if(!repo.headUnborn()) {
                        // The current HEAD commit is the first parent; with an unborn HEAD the
                        // commit has no parents.
                        val oidForHEAD = Reference.dwim(repo, "HEAD").target()
                        localCommit = Commit.lookup(repo, oidForHEAD)

                        commitParents.add(localCommit)

                        val upstreamBranchRef =
                            Reference.dwim(repo, "origin/master")

                        if(upstreamBranchRef != null) {
                            // origin/master is added as a second parent only for merge commits.
                            val remoteCommit = Commit.lookup(repo, upstreamBranchRef.target())
                            if(isMerge)
                                commitParents.add(remoteCommit)
                        }
                    }

                    // An empty nickname or email falls back to the guest identity.
                    var nickName = UserUtils.getGitNickName()
                    if (nickName.isEmpty())
                        nickName = "Guest"

                    var email = UserUtils.getGitEmail()
                    if (email.isEmpty())
                        email = "guest@library.example"
                    // signature now
                    val signature: Signature = Signature.create(nickName, email)
                    // Writes the commit with the fixed message "msg" and moves HEAD to it.
                    Commit.create(repo, "HEAD", signature, signature, "UTF-8", "msg", tree, commitParents)
                }
            }
        }

        /**
         * Reindexes directory listings in the library hierarchy.
         * Adds missing child directories to the children list and drops missing or duplicated ones.
         * @param fullRecursive = true if new directories are appended instead of prepended
         * */
        private fun reindexChildren(dir: File, fullRecursive: Boolean = false) {
            // Missing paths and files are ignored.
            if (!dir.exists() || !dir.isDirectory) return

            // get index of directory
            var hasDiff = false
            val hashMap = readMeta(dir)

            // Directories without a children key are left untouched, and nothing is searched below
            // them.
            if (!hashMap.containsKey("children")) {
                return
            }

            val children = ArrayList<String>()
            // Listed entries are kept in order unless they are duplicates or missing directories,
            // and each kept child is reindexed with new entries put first.
            listChildren(dir).forEach { childName: String ->
                val childDir = File(dir, childName)
                if (children.contains(childName) || !childDir.exists() || !childDir.isDirectory) {
                    hasDiff = true
                    return@forEach
                }
                children.add(childName)
                reindexChildren(childDir, false)
            }

            // listFiles returns null on an I/O error, and then no unlisted directories are added.
            val dirList = dir.listFiles { element: File -> element.isDirectory }

            // Directories on disk but not in the index are added: appended when fullRecursive,
            // otherwise put first. Example: index [5,7] with directories 5, 7 and 9 gives [5,7,9]
            // at the top level and [9,5,7] below it.
            dirList?.map { it.name }?.forEach {
                val mDir = File(dir, it)
                if (children.contains(it)) {
                    // do nothing
                } else {
                    hasDiff = true
                    // directory is bigger than index
                    if (fullRecursive) {
                        children.add(it)
                    } else {
                        children.add(0, it)
                    }
                    reindexChildren(mDir, false)
                }
            }

            // The index is only rewritten when something was dropped or added.
            if (hasDiff) {
                putMetaProperty(
                    dir,
                    "children",
                    children
                )
            }
        }

        /**
         * Writes the current status of files into the repository
         * @return tree ID
         * */
        private fun writeIndexTree(repo: Repository): Oid {
            // The pathspec "*" stages every path in the working tree.
            val index = repo.index()
            // Add all changes (new, modified files) to the staging area (index)
            index.addAll(arrayOf("*"), EnumSet.of(Index.AddOption.DEFAULT))
            // Writing the index to disk means the later status check sees the staged state.
            index.write()

            // Write the current state of the index to a tree object, from which commit is made
            val treeId = index.writeTree()
            return treeId
        }

        suspend fun syncAllShelves(fetchContents: Boolean): SyncResult {
            var contents: List<GitContent> = emptyList()
            // Logged-out users get "success" with no contents and no git work.
            if (UserUtils.isLoggedOut()) {
                return SyncResult(contents, "success")
            }
            return try {
                if (fetchContents) {
                    // New purchases are fetched first; their contents are returned on success or
                    // failure.
                    contents = fetchProductsBridge()
                    // Suggested contents are downloaded only when the library holds no products
                    // and the stored flag is explicitly false; a missing state does not trigger
                    // it.
                    if (countProducts() <= 0 &&
                        ReadingState.loadInstance()?.suggestedContentsImported == false) {
                        contents = downloadContents(fetchShelfNamesBridge())
                    }
                }
                // Caches are cleared before the git steps, so later reads see what the sync wrote.
                clearAllCaches()
                if (!isWorkingTreeCleanBridge()) {
                    pushAll()
                }
                // Runs pullFromRemote with retries, then pushToRemote.
                pushUnsyncedChangesBridge()
                pushToRemoteBridge()
                // Only recorded after every step succeeded.
                PreferenceStore.getInstance().setLastDelayedSync(System.currentTimeMillis())
                SyncResult(contents, "success")
            } catch (e: Exception) {
                // Any exception becomes the result message, together with whatever contents were
                // gathered.
                SyncResult(contents, e.message)
            }
        }

        // ===== Bridges: the sync steps above and the app/sync/*Job.kt extensions reach the
        // private members through these =====

        internal suspend fun fetchProductsBridge() = importPurchases()

        /**
         * Calls fetchShelfNames, a map from content ID to shelf name.
         */
        internal suspend fun fetchShelfNamesBridge() = fetchShelfNames()

        internal fun isWorkingTreeCleanBridge() = isWorkingTreeClean()

        /**
         * Calls commitLocalChanges without the merge parent.
         */
        internal fun pushAll() = commitLocalChanges()

        internal suspend fun pushToRemoteBridge() = pushToRemote()

        internal fun hasUnsyncedChangesBridge() = hasUnsyncedChanges()

        /**
         * Calls pullFromRemote with a retry allowed.
         */
        internal suspend fun pushUnsyncedChangesBridge() = pullFromRemote()

        /**
         * Calls the full importContentsAsync: clone, default metadata, local import and downloads.
         */
        internal suspend fun pullFromRemoteBridge() = importContentsAsync()

        /**
         * Calls initLibraryMeta, which creates any missing default shelves and stats.
         */
        internal fun ensureDefaultShelvesBridge() = initLibraryMeta()

        /**
         * Calls importLocalContents, which imports old database and guest library contents.
         */
        internal suspend fun syncAllContentsBridge() = importLocalContents()

        internal fun clearCachesBridge(dir: File) = evictShelfContentsCache(dir)

        /**
         * Returns the content directory cache itself, so changes made through it affect
         * findContentFile.
         */
        internal fun cache() = contentFileCache

        internal fun productFileCache() = productFileCache

        /**
         * Callers must synchronize on the returned map, as the code here does.
         */
        internal fun contentByKeyCache() = contentByKey

        /**
         * Overloads writeMetaFile with a key and value; it runs putMetaProperty's read, change and
         * write on one property.
         */
        internal fun writeMetaFile(dir: File, key: String, value: Any) = putMetaProperty(dir, key, value)
    }
}
