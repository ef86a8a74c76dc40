/*
 * Fills a RecyclerView inside a bottom sheet with one row per GitProduct of a content, letting the
 * user open, download, back up to Google Drive, share or add files, and shows live transfer
 * progress per row. onBindViewHolder first recomputes hasConflicts, then ProductViewHolder.bind
 * chooses between an owned-product row and a not-owned or add-file row. Its click handlers call
 * the adapter's upload, download, permission and authorization helpers. Transfer records from
 * DownloadDao drive the upload/download button, and progress arrives as DownloadState events on
 * the content store, where each bound row registers a receiver that throttles redraws through
 * mainHandler. progressHandlers is the shared state, keyed by product id, that carries each
 * product's receiver and refresh runnable across rebinds, while Drive work runs on IO coroutines
 * and reports back through posted events and toasts.
 */
package adapters

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.ReceiveGiftActivity
import com.taldedor.player.activity.ShopContentDetailActivity
import com.taldedor.player.data_access.structure.ContentAddMode
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.ContentViewModel
import com.taldedor.player.data_access.structure.DownloadState
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.Subscription
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.PermissionItem
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.ChaptersBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.ProductRowBinding
import app.dialog.GoogleDriveAlertDialog
import app.dialog.MessageDialog
import app.dialog.ShareDialog
import app.dialog.SubscriptionExpiredDialog
import app.drive.DownloadManager
import app.drive.GoogleDriveManager
import events.ContentStoreProvider
import events.EventHandler
import events.MessageBus
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.StringResources
import app.sync.DownloadDao
import app.sync.GitRepoCache.GitLibrary
import app.sync.ProductRepository

/**
 * Adapter for displaying the GitProduct items of a content.
 */
class ProductListAdapter2(
    private val activity: AvaaActivity,
    private val bottomSheet: BottomSheetDialogFragment,
    private val content: GitContent,
    private val products: ArrayList<GitProduct>
) : RecyclerView.Adapter<ProductListAdapter2.ProductViewHolder>() {

    /**
     * Set in onBindViewHolder right before each bind from hasDuplicateProducts over the whole
     * list; bind reads it to show or hide the admin label on owned rows.
     */
    private var hasConflicts = false
    /**
     * Holds the current account-mismatch dialog; showAccountMismatchDialog returns early while it
     * is showing, so repeated taps do not stack dialogs.
     */
    private var dialog: MessageDialog? = null

    // Repositories & managers
    private val contentRepository = ProductRepository()
    /**
     * Source of transfer records; getChapter(id, -1) is used throughout to fetch the whole-product
     * record that drives the upload/download button.
     */
    private val downloadRepository = DownloadDao()
    /**
     * Handles Drive authorization, upload, transfer, pause and cancel; it is built with the
     * activity it runs its flows in.
     */
    private val authManager = GoogleDriveManager(activity)
    /**
     * Obtained from the activity's ViewModelProvider, so the mode and index set by openFilePicker
     * land on the same instance the activity holds.
     */
    private val viewModel: ContentViewModel =
        ViewModelProvider(activity).get(ContentViewModel::class.java)

    /**
     * Main-looper handler used only by scheduleItemRefresh to post delayed row refreshes from
     * event callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Per product id, holds the content-store receiver registered by the last bind and the refresh
     * runnable used for throttling; entries are created on first bind and are not removed in this
     * class.
     */
    private val progressHandlers = HashMap<Long, ProductHelper>()

    // ---- Helpers ----

    private fun hasStoragePermission(): Boolean {
        // From API 30 on, public storage needs all-files access; below that the write permission
        // is checked. The result picks the root folder in buildProductFile.
        return if (Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(
                activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * A non-zero lastReadProduct decides alone: only the product with that id matches. Otherwise
     * the first product in list order that is bought, subscriptable or a gift matches, and if
     * there is none, nothing matches. Example: lastReadProduct 0 with products [A not owned, B
     * gift, C bought] matches only B.
     */
    private fun matchesAccount(product: GitProduct): Boolean {
        if (content.lastReadProduct != 0L) {
            return content.lastReadProduct == product.id
        }
        val purchasedProduct = products.find { it.isBought || it.isSubscriptable || it.isGift }
        return purchasedProduct?.id == product.id
    }

    /**
     * Fills the product's stored account name into the notice and offers cancel or a change of
     * account; onProceed runs only from the reauthorization callback, never on cancel.
     */
    private fun showAccountMismatchDialog(product: GitProduct, onProceed: Runnable) {
        if (dialog != null && dialog!!.isShowing) return

        val message = StringUtils.replaceKeyValues(
            activity.getString(
                StringResources.public_lbl_diff_google_account
            ),
            product.driveAccountName
        )
        // Reassigning the field keeps the newest dialog reachable by the guard above and by both
        // button handlers.
        dialog = MessageDialog(
            activity,
            activity.getString(StringResources.public_lbl_notice),
            message,
            false
        )
        dialog!!.setButtonRes(
            DialogInterface.BUTTON_NEGATIVE,
            StringResources.public_lbl_cancel
        ) {
            dialog?.dismiss()
        }
        dialog?.setButtonRes(
            DialogInterface.BUTTON_POSITIVE,
            StringResources.change_google_account
        ) {
            dialog?.dismiss()
            // Dismisses first and then reauthenticates; callers pass an onProceed that repeats
            // their own action, such as uploadProductFile or a share click.
            reauthenticate(onProceed)
        }
        dialog?.show()
    }

    private fun reauthenticate(onProceed: Runnable) {
        // runWhenReady defers the authorization until the manager can start it; an
        // AuthorizationException thrown while starting goes to handleAuthError instead of
        // escaping.
        authManager.runWhenReady {
            try {
                authManager.startAuthorization {
                    onProceed.run()
                }
            } catch (e: AuthorizationException) {
                handleAuthError(e)
            }
        }
    }

    private fun handleAuthError(e: AuthorizationException) {
        // Only the pairing of code 9 with a message containing "Invalid ID Token" leads to the
        // dialog whose confirm opens the system date settings; every other error becomes a long
        // toast carrying its message.
        if (e.code == 9
            && e.message?.contains("Invalid ID Token") == true
        ) {
            val alert = GoogleDriveAlertDialog(
                activity,
                activity.getString(StringResources.public_lbl_notice),
                e.message ?: "خطای ناشناخته در احراز هویت"
            )
            alert.confirmListener = (object : GoogleDriveAlertDialog.OnConfirmListener {
                override fun onConfirm(isDoNotAskAgain: Boolean) {
                    alert.dismiss()
                    activity.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                }
            })
            alert.show()
        } else {
            PlayerApp.showLongToast("خطای احراز هویت: ${e.message}")
        }
    }

    /**
     * Opens the system document picker with multiple selection, limited to the listed audio and
     * video MIME types. The ViewModel is set to add-to-existing mode with this content's id before
     * launch; if getPrimaryContent returns null, nothing is launched.
     */
    private fun openFilePicker(content: GitContent) {
        val intent = Intent().apply {
            action = Intent.ACTION_OPEN_DOCUMENT
            // The wildcard type is narrowed by the EXTRA_MIME_TYPES array added below.
            type = "*/*"
        }
        viewModel.setMode(ContentAddMode.ADD_TO_EXISTING_CONTENT)
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("audio/mp3", "audio/mp4", "audio/mpeg",
                "video/mp4", "video/x-matroska")
        )
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        viewModel.setIndex(content.contentId)
        viewModel.getPrimaryContent()?.launch(intent)
    }

    /**
     * Coalesces bursts of progress events into at most one pending notifyItemChanged per product:
     * the runnable stored in progressHandlers is reused and posted only if not already queued.
     * Example: twenty events within 500 ms for one product give a single redraw about 500 ms after
     * the first; a later event queues the next one.
     */
    private fun scheduleItemRefresh(position: Int) {
        val productId = products[position].id
        var runnable = progressHandlers[productId]?.notifyRunnable
        if (runnable == null) {
            runnable = Runnable { this@ProductListAdapter2.notifyItemChanged(position) }
            progressHandlers[productId]?.notifyRunnable = runnable
        }
        // hasCallbacks matches the exact runnable object, which is why the same instance has to be
        // reused across calls.
        if (!mainHandler.hasCallbacks(runnable)) {
            mainHandler.postDelayed(runnable, 500L)
        }
    }

    /**
     * Builds the target path for a file fetched from Drive as root/BookFiles/yyyyMM of
     * importDate/last path segment. The root is the public Downloads folder when storage
     * permission is held and PlayerApp's storage root otherwise. Example: path "x/y/book.mp3" ends
     * in BookFiles/<year-month folder>/book.mp3. Locale.US keeps the folder digits Western
     * whatever the device locale.
     */
    private fun buildProductFile(product: GitProduct): File {
        val createDate = SimpleDateFormat("yyyyMM", Locale.US)
            .format(Date(product.importDate))
        val root = if (hasStoragePermission()) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BookFiles")
        } else {
            File(PlayerApp.getStorageRoot(), "BookFiles")
        }
        return File(File(root, createDate), product.path.substringAfterLast("/"))
    }

    // ---- RecyclerView overrides ----

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = ProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Recomputed on every bind, before bind reads it, so the admin label follows the ownership
        // of the whole current list; the pair check grows quadratically with the number of owned
        // products.
        hasConflicts = hasDuplicateProducts(products)
        holder.bind(content, position, activity)
    }

    override fun getItemCount(): Int = products.size

    /** Hands each product's message receiver to the content store. */
    fun refreshProgressHandlers() {
        // Registers each stored receiver again without event codes, unlike bind, which passes
        // codes 0 to 5; products never bound have no receiver and are skipped.
        for (product in products) {
            if (progressHandlers[product.id]?.messageReceiver != null) {
                MessageBus.getContentStore().register(progressHandlers[product.id]?.messageReceiver)
            }
        }
    }

    /**
     * From API 30 on, shows the all-files access dialog; below that, requests read storage
     * permission. On grant, PlayerApp's cached dirs, the library caches and the ContentItem cache
     * directory are cleared, and the content store gets update(0, null). Denials do nothing.
     */
    fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 30) {
            PermissionUtils.showAllFilesAccessDialog(
                activity,
                true,
                object : PermissionUtils.PermissionCallback {
                    override fun onPermissionsGranted(permissions: List<String>) {
                        // Caches are cleared only if access is actually confirmed when the
                        // callback runs.
                        if (FileUtils.hasStoragePermission(activity)) {
                            PlayerApp.clearCachedDirs()
                            GitLibrary.clearAllCaches()
                            ContentItem.helper.clearCacheDir()
                            ContentStoreProvider.getInstance().getStore()
                                ?.update(0, null)
                        }
                    }

                    // Denial is ignored, so the action that asked for permission does not
                    // continue.
                    override fun onPermissionsDenied(permissions: List<String>, neverAskAgain: Boolean) {}
                }
            )
        } else {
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
                    override fun onPermissionsGranted(permissions: List<String>) {
                        PlayerApp.clearCachedDirs()
                        GitLibrary.clearAllCaches()
                        ContentItem.helper.clearCacheDir()
                        ContentStoreProvider.getInstance().getStore()
                            ?.update(0, null)
                    }

                    override fun onPermissionsDenied(permissions: List<String>, neverAskAgain: Boolean) {}
                }
            )
        }
    }

    /**
     * Check whether any two owned products in the list share the same format
     * but have different admin ids.
     * Used to decide whether the admin label is shown.
     */
    fun hasDuplicateProducts(items: List<GitProduct>): Boolean {
        // Only bought, subscriptable or gift products take part. Every pair is compared, and the
        // first pair with equal format but different adminId returns true. Example: owned A
        // (format 3, admin 1) and B (format 3, admin 2) give true; the same admin or different
        // formats give false; fewer than two owned products give false.
        val list = items.filter { it.isBought || it.isSubscriptable || it.isGift }
        for (i in list.indices) {
            for (j in i + 1 until list.size) {
                val p1 = list[i]
                val p2 = list[j]
                if (p1.format == p2.format &&
                    p1.adminId != p2.adminId
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Backs up a local product file to Drive on an IO coroutine with the given token. It requires
     * a non-empty local file and saves a transfer record of type 200, the value
     * updateDownloadButton shows as upload, passing the url of any earlier record. It then
     * announces the record with event 0, gets an upload url if the record has none, and transfers
     * with backupProduct. A non-empty file id is written back into the product, and the library is
     * updated and synced.
     */
    fun fetchTokenForUpload(token: String, product: GitProduct) {
        CoroutineScope(Dispatchers.IO).launch {
            // Declared outside try so the catch can mark the record failed; it stays null when
            // failure comes before a record exists, and then only the toast is shown.
            var downloadState: DownloadState? = null
            try {
                val file = product.findLocalFile()
                // A missing or zero-length file aborts through the catch with the file-not-found
                // message before any record is saved.
                if (file == null || file.length() == 0L) {
                    throw Exception(activity.getString(StringResources.public_err_file_not_found))
                }
                // The whole-product record (-1) from an earlier attempt supplies its url to
                // saveProduct.
                downloadState = downloadRepository.getChapter(product.id, -1)
                val state = downloadRepository.saveProduct(
                    UserUtils.getUserId(), product,
                    file.absolutePath, downloadState?.url, 200
                )
                downloadState = state
                // Connections 0 makes updateDownloadButton show the stop button with an
                // indeterminate indicator until later events change the record.
                state.connections = 0
                MessageBus.getContentStore().post(0, state)
                // Only a record without a url asks the manager for a new one, sized to the file's
                // length.
                if (state.url.isNullOrEmpty()) {
                    val url = authManager.uploadFile(token, product, file.length())
                    state.setSource(url, file.length())
                }
                val fileId = authManager.backupProduct(product, state)
                // An empty id leaves the product unchanged and shows no error.
                if (fileId.isNotEmpty()) {
                    product.driveFileId = fileId
                    // driveAccountId takes the manager's access-token value, which
                    // uploadProductFile later compares against to detect a different account.
                    product.driveAccountId = authManager.getAccessToken()
                    product.driveAccountName = authManager.getMaskedAccount()
                    GitLibrary.updateProductFile(product)
                    GitLibrary.syncAllShelves(false)
                }
            } catch (e: Exception) {
                // On failure, status 4 is set and event 2 is posted for the record, if one exists,
                // and then the exception message is toasted.
                downloadState?.let {
                    it.setStatus(4)
                    MessageBus.getContentStore().post(2, it)
                }
                PlayerApp.showLongToast(e.message)
            }
        }
    }

    /**
     * Fetches a Drive-backed product into local storage. If the product's stored account value
     * differs from the current one, the mismatch dialog is shown and this method runs again after
     * reauthorization. Otherwise, on an IO coroutine, a type-100 record aimed at
     * buildProductFile's path is saved and announced. syncProduct then supplies the source and
     * size, and transferProduct moves the data.
     */
    fun uploadProductFile(token: String, product: GitProduct) {
        if (product.driveAccountId != authManager.getAccessToken()) {
            showAccountMismatchDialog(product, Runnable { uploadProductFile(token, product) })
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            var downloadState: DownloadState? = null
            try {
                // The path is computed inside the coroutine, so it follows whatever storage
                // permission holds at that moment.
                val targetPath = buildProductFile(product).absolutePath
                val state = downloadRepository.saveProduct(
                    UserUtils.getUserId(), product,
                    targetPath, "", 100
                )
                downloadState = state
                MessageBus.getContentStore().post(0, state)
                // fileData is a pair of source and size; a size of zero or less keeps the record's
                // existing totalBytes.
                val fileData = authManager.syncProduct(token, product)
                state.setSource(
                    fileData.first,
                    if (fileData.second.toLong() > 0) fileData.second.toLong()
                    else state.totalBytes
                )
                val success = authManager.transferProduct(token, product, state)
                if (success) {
                    // The path is swapped to the local target only while createLocalProduct runs,
                    // so the saved local record points at the fetched file while the in-memory
                    // product gets its original path back. Any earlier local record with the same
                    // id is removed before adding, leaving one.
                    val origPath = product.path
                    product.path = targetPath
                    val record = product.createLocalProduct()
                    if (record != null) {
                        val existing = contentRepository.getProduct(record.id)
                        existing?.let { contentRepository.removeProduct(it) }
                        contentRepository.addProduct(record)
                    }
                    product.path = origPath
                    // Cached files for the content are dropped, and the content store gets
                    // update(0, null), as after a permission grant.
                    ContentItem.helper.deleteCachedFiles(product.contentId)
                    ContentStoreProvider.getInstance().getStore()
                        ?.update(0, null)
                }
            } catch (e: Exception) {
                // Same failure handling as in fetchTokenForUpload: the record, if any, gets status
                // 4 with event 2, and the message is toasted.
                downloadState?.let {
                    it.setStatus(4)
                    MessageBus.getContentStore().post(2, it)
                }
                PlayerApp.showLongToast(e.message)
            }
        }
    }

    // ---- ViewHolder ----

    inner class ProductViewHolder(
        private val binding: ProductRowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Product id of the latest bind; the progress receiver reads it when an event arrives, so
         * it answers for the product this holder shows now.
         */
        var productId: Long = 0
            private set

        /**
         * Chooses the row layout. Bought or subscriptable products get the active row with read,
         * share and transfer controls. All others, gift-only products included, get either a link
         * to the content's shop page when the content id is 0 or more, or an add-local-file row
         * when it is negative.
         */
        fun bind(content: GitContent, position: Int, mActivity: AvaaActivity) {
            val product = products[position]

            // Ensure the handler map has an entry for this product.
            if (progressHandlers[product.id] == null) {
                // Created first so that later steps, including the receiver storage at the end and
                // scheduleItemRefresh, find an entry to write into.
                progressHandlers[product.id] = ProductHelper(null, null)
            }

            // Determine resolved product name.
            var productName = product.name
            // A missing name, or one equal to the content description, is replaced by the format's
            // type name, but only for content ids above 0; other content keeps the raw name.
            if (StringUtils.isNullOrEmpty(productName) || productName == content.description) {
                if (content.contentId > 0) {
                    productName = MediaFormat.getTypeName(product.format)
                }
            }

            if (product.isBought || product.isSubscriptable) {
                // ---- Active product row ----
                binding.activeProductsLayout.setVisibility(View.VISIBLE)
                binding.otherTypeTitleLayout.setVisibility(View.GONE)
                binding.deActiveProductsLayout.setVisibility(View.GONE)
                binding.addProductToContentLayout.setVisibility(View.GONE)
                // The admin label appears on every owned row once any two owned products clash on
                // format with different admins.
                binding.adminText.setVisibility(
                    if (hasConflicts) View.VISIBLE else View.GONE
                )
                binding.adminText.setText(product.admin)
                binding.productNameText.setText(ArabicText.localizeDigits(productName))
                // Leaves 140 dp of the screen width for the icons and buttons beside the name.
                binding.productNameText.setMaxWidth(
                    ScreenUtils.getAppScreenWidth() - ScreenUtils.dpToPx(mActivity, 140f)
                )
                binding.avatarImage.setVisibility(
                    if (product.isSubscriptable) View.VISIBLE else View.GONE
                )
                // The purchased icon appears only for content with an id above 0 that was bought
                // outright; gifts show the gift icon instead.
                binding.purchasedIconLayout.setVisibility(
                    if (content.contentId > 0 && product.isBought && !product.isGift)
                        View.VISIBLE else View.GONE
                )
                binding.giftIconLayout.setVisibility(
                    if (product.isGift) View.VISIBLE else View.GONE
                )

                // Format file size and duration/pages.
                val sizeStr = StringUtils.replaceParams(
                    mActivity.getString(StringResources.lbl_product_size),
                    arrayOf("field"),
                    arrayOf(
                        DecimalFormat("##.#").format(product.fileSize / 1024.0 / 1024.0).toString()
                    )
                )
                // Size is bytes converted to MiB with at most one decimal through "##.#":
                // 5,452,595 bytes gives 5.2 and 12,582,912 gives 12. Duration takes priority over
                // page count and turns milliseconds into whole minutes by integer division, so
                // 3,725,000 ms shows 62. With neither, the detail text gets an empty second field.
                var durationStr = ""
                if (product.duration > 0) {
                    durationStr = StringUtils.replaceParams(
                        mActivity.getString(StringResources.lbl_product_duration),
                        arrayOf("field"),
                        arrayOf((product.duration / 1000 / 60).toString())
                    )
                } else if (product.pageCount > 0) {
                    durationStr = StringUtils.replaceParams(
                        mActivity.getString(StringResources.lbl_product_page_count),
                        arrayOf("field"),
                        arrayOf(product.pageCount.toString())
                    )
                }

                // Highlight the last-read (or first owned) product.
                if (matchesAccount(product)) {
                    // The highlight is queued with post on the name view, so it is applied on a
                    // later main-thread pass rather than during bind; the other branch styles the
                    // row at once.
                    binding.productNameText.post {
                        binding.readButton.setBackgroundResource(
                            DrawableIds.ripple_app_color_bg
                        )
                        binding.readText.setTextColor(
                            ContextCompat.getColor(mActivity, ColorRes.White)
                        )
                        binding.readIconText.setTextColor(
                            ContextCompat.getColor(mActivity, ColorRes.White)
                        )
                        binding.lastReadProductImage.setVisibility(View.VISIBLE)
                    }
                } else {
                    // Non-matching rows are reset to gray explicitly, because a recycled view may
                    // still carry another product's highlight.
                    binding.readButton.setBackgroundResource(
                        DrawableIds.ripple_gray_white_bg
                    )
                    binding.readText.setTextColor(
                        ContextCompat.getColor(mActivity, ColorRes.gray_normal_text)
                    )
                    binding.readIconText.setTextColor(
                        ContextCompat.getColor(mActivity, ColorRes.gray_normal_text)
                    )
                    binding.lastReadProductImage.setVisibility(View.INVISIBLE)
                }

                // "Last read" icon (RTL / LTR).
                if (PreferenceStore.getInstance().isRtlLanguage) {
                    // The caret points left in right-to-left languages and right otherwise.
                    binding.lastReadProductImage.text = mActivity.getString(
                        StringResources.fa_caret_left_solid
                    )
                } else {
                    binding.lastReadProductImage.text = mActivity.getString(
                        StringResources.fa_caret_right_solid
                    )
                }

                binding.detailText.text = mActivity.getString(
                    StringResources.lbl_product_detail_text, sizeStr, durationStr
                )

                // Determine if the product is locally available.
                var productExists = true
                // A product counts as present unless some chapter lacks a local file, and no
                // chapters means present. For local content (negative id) without storage
                // permission, the loop stops at the first missing chapter and leaves productExists
                // true. Example: chapters [with file, without file] with permission give false.
                val chapters = product.lazyChapters
                if (!chapters.isEmpty()) {
                    for (chapter in chapters) {
                        if (chapter.localFile != null) continue
                        if (content.contentId < 0 && !FileUtils.hasStoragePermission(mActivity)) {
                            break
                        }
                        productExists = false
                        break
                    }
                }

                val canBeDownloaded = product.hasDownloadable
                binding.readButton.setVisibility(
                    if (productExists || canBeDownloaded) View.VISIBLE else View.GONE
                )

                // The label reads "read" when present; otherwise it reads "download" if a Drive
                // file id is set and "online read" if not.
                binding.readText.setText(
                    if (productExists) {
                        StringResources.player_lbl_read_product
                    } else {
                        if (product.driveFileId.length > 0)
                            StringResources.shop_lbl_download
                        else
                            StringResources.shop_lbl_online_read
                    }
                )

                // Share button visibility.
                binding.shareButtonLayout.setVisibility(
                    if (content.contentId < 0 &&
                        (product.driveFileId.length > 0 || productExists)
                    ) View.VISIBLE else View.GONE
                )

                // Upload / download button.
                val state = downloadRepository.getChapter(product.id, -1)
                // Must run before buttonsLayout is set below, which reads upDownloadLayout's
                // visibility.
                updateDownloadButton(product, state, productExists, canBeDownloaded)

                // Description / missing-file placeholder.
                if (canBeDownloaded || productExists) {
                    // INVISIBLE keeps the placeholder's space in the layout. It is visible only
                    // when the product is neither present nor downloadable, and tapping it shows
                    // the file-not-found notice.
                    binding.descriptionLayout.setVisibility(View.INVISIBLE)
                } else {
                    binding.descriptionLayout.setVisibility(View.VISIBLE)
                }

                // Button-area visibility (share + upload/download + read).
                binding.buttonsLayout.setVisibility(
                    if (binding.shareButtonLayout.getVisibility() == View.VISIBLE
                        || binding.upDownloadLayout.getVisibility() == View.VISIBLE
                        || binding.readButton.getVisibility() == View.VISIBLE
                    ) View.VISIBLE else View.GONE
                )

                // ---- Click listeners ----

                // Description / missing-file tap.
                binding.descriptionLayout.setOnClickListener {
                    val infoDialog = MessageDialog(
                        mActivity,
                        mActivity.getString(StringResources.public_lbl_notice),
                        mActivity.getString(StringResources.public_err_file_not_found_msg)
                    )
                    infoDialog.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        mActivity.getString(StringResources.payment_lbl_close)
                    ) { infoDialog.dismiss() }
                    infoDialog.show()
                }

                // Gift icon tap.
                binding.giftIconLayout.setOnClickListener {
                    val intent = Intent(mActivity, ReceiveGiftActivity::class.java)
                    intent.putExtra("contentId", product.contentId)
                    intent.putExtra("productId", product.id)
                    mActivity.startActivity(intent)
                }

                // Read button tap (core open / download logic).
                binding.readButton.setOnClickListener {
                    // Negative ids are local products, and these steps run in order, each
                    // returning. A found local file opens; without storage permission, permission
                    // is requested; a product with a Drive file id triggers the transfer button
                    // when online; anything else shows the file-not-found notice.
                    if (product.id < 0) {
                        val localFile = product.findLocalFile()
                        if (localFile != null) {
                            product.openProduct(
                                mActivity,
                                lockUi = PlayerApp.createProgressHandler(mActivity)
                            ) {
                                bottomSheet.dismiss()
                            }
                            return@setOnClickListener
                        }
                        if (!FileUtils.hasStoragePermission(mActivity)) {
                            requestStoragePermission()
                            return@setOnClickListener
                        }
                        if (product.driveFileId.length > 0) {
                            if (UrlHelper.isNetworkAvailable()) {
                                // performClick reuses the transfer handler, which acts on the tag
                                // updateDownloadButton set.
                                binding.uploadDownloadButton.performClick()
                            } else {
                                UrlHelper.showConnectionError(
                                    mActivity,
                                    messageResId = StringResources.product_err_required_internet
                                )
                            }
                            return@setOnClickListener
                        }
                        binding.descriptionLayout.performClick()
                        return@setOnClickListener
                    }

                    // Subscription check.
                    if (!product.isBought && product.isSubscriptable) {
                        // Subscription-only products open only while the current subscription is
                        // active; otherwise the expired dialog is shown.
                        val isActive = Subscription.current()?.isActive
                        if (!isActive!!) {
                            SubscriptionExpiredDialog(mActivity).show()
                            return@setOnClickListener
                        }
                    }
                    // openProduct gets a progress handler to lock the UI and dismisses the bottom
                    // sheet from its completion callback.
                    product.openProduct(
                        mActivity,
                        lockUi = PlayerApp.createProgressHandler(mActivity)
                    ) {
                        bottomSheet.dismiss()
                    }
                }

                // Share button tap.
                binding.shareButton.setOnClickListener {
                    // The sheet is dismissed before the share dialog opens. The dialog's runnable
                    // shows the mismatch dialog, whose proceed action clicks this share button
                    // again after reauthorization.
                    bottomSheet.dismiss()
                    val shareDialog = ShareDialog(
                        mActivity, null, product,
                        Runnable {
                            showAccountMismatchDialog(
                                product,
                                Runnable { binding.shareButton.performClick() }
                            )
                        }
                    )
                    shareDialog.show()
                }

                // Upload / download button tap.
                binding.uploadDownloadButton.setOnClickListener {
                    try {
                        // The tag set by updateDownloadButton picks the action: upload, download,
                        // pause or stop. Any other tag only refreshes the row.
                        val tag = binding.uploadDownloadButton.tag
                        if ("upload" == tag) {
                            val localFile = product.findLocalFile()
                            // Upload asks for storage permission when no local file is found and
                            // access is missing. Otherwise it asks for confirmation once, unless
                            // the do-not-ask preference is set, then authorizes and hands the
                            // token to fetchTokenForUpload. Without network, a connection error is
                            // shown instead.
                            if (localFile == null &&
                                !FileUtils.hasStoragePermission(mActivity)
                            ) {
                                requestStoragePermission()
                            } else if (!PreferenceStore.getInstance().isDoNotAskAgain) {
                                val alert = GoogleDriveAlertDialog(
                                    mActivity,
                                    mActivity.getString(StringResources.public_lbl_notice),
                                    mActivity.getString(
                                        StringResources.public_lbl_upload_to_google_drive_msg
                                    )
                                )
                                alert.confirmListener = (
                                    object : GoogleDriveAlertDialog.OnConfirmListener {
                                        override fun onConfirm(isDoNotAskAgain: Boolean) {
                                            // The checkbox choice is saved before continuing, so
                                            // later uploads skip this dialog.
                                            if (isDoNotAskAgain) {
                                                PreferenceStore
                                                    .getInstance()
                                                    .setDoNotAskAgain(true)
                                            }
                                            alert.dismiss()
                                            if (UrlHelper.isNetworkAvailable()) {
                                                authManager.startAuthorization {
                                                    fetchTokenForUpload(it, product)
                                                }
                                            } else {
                                                UrlHelper.showConnectionError(
                                                    mActivity,
                                                    messageResId = StringResources.product_upload_required_internet
                                                )
                                            }
                                        }
                                    }
                                )
                                alert.show()
                            } else if (UrlHelper.isNetworkAvailable()) {
                                authManager.startAuthorization {
                                    fetchTokenForUpload(it, product)
                                }
                            } else {
                                UrlHelper.showConnectionError(
                                    mActivity,
                                    messageResId = StringResources.product_upload_required_internet
                                )
                            }
                        } else if ("download" == tag) {
                            if (UrlHelper.isNetworkAvailable()) {
                                // Products with a positive id and a single chapter are queued in
                                // DownloadManager directly, while more chapters open the chapter
                                // sheet. Local products with a Drive file id are fetched through
                                // uploadProductFile after authorization.
                                if (product.id > 0) {
                                    if (product.lazyChapters.size == 1) {
                                        val manager = DownloadManager.getInstance()
                                        if (manager != null) {
                                            manager.addDownload(product.lazyChapters[0])
                                        }
                                    } else {
                                        showChapters(product)
                                    }
                                } else if (StringUtils.isNotEmpty(product.driveFileId)) {
                                    authManager.startAuthorization {
                                        uploadProductFile(it, product)
                                    }
                                }
                            } else {
                                UrlHelper.showConnectionError(
                                    mActivity,
                                    messageResId = StringResources.product_download_required_internet
                                )
                            }
                        } else if ("pause" == tag) {
                            // Pause and stop go to DownloadManager for products with a positive id
                            // and to the Drive manager's record for local ones; with no record,
                            // nothing happens.
                            if (product.id > 0) {
                                val manager = DownloadManager.getInstance()
                                manager?.pauseCurrent()
                            } else {
                                val state = downloadRepository.getChapter(product.id, -1)
                                if (state != null) {
                                    authManager.pauseTransfer(state)
                                }
                            }
                        } else if ("stop" == tag) {
                            if (product.id > 0) {
                                val manager = DownloadManager.getInstance()
                                manager?.cancelItem(product.id, -1)
                            } else {
                                val state = downloadRepository.getChapter(product.id, -1)
                                if (state != null) {
                                    authManager.cancelDownload(state)
                                }
                            }
                        }
                    } catch (e: AuthorizationException) {
                        handleAuthError(e)
                    }
                    // Every tap rebinds the row so the button reflects the new state, including
                    // after an AuthorizationException has been handled.
                    this@ProductListAdapter2.notifyItemChanged(getAbsoluteAdapterPosition())
                }

                // Media-type icon.
                when (MediaFormat.fromCode(product.format)) {
                    // Formats not listed in any branch fall through to the mobile icon.
                    MediaFormat.TEXT_PRINTED ->
                        binding.activeTypeImage.setText(StringResources.fa_book_solid)
                    MediaFormat.TEXT_AUDIO_FARAKETAB,
                    MediaFormat.AUDIO_FARAKETAB,
                    MediaFormat.AUDIO_FARAKETAB2,
                    MediaFormat.AUDIO_MP3,
                    MediaFormat.AUDIO_MP4,
                    MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB ->
                        binding.activeTypeImage.setText(StringResources.fa_headphones_solid)
                    MediaFormat.VIDEO_FARAKETAB,
                    MediaFormat.VIDEO_MKV,
                    MediaFormat.VIDEO_MP4 ->
                        binding.activeTypeImage.setText(StringResources.fa_video_solid)
                    else ->
                        binding.activeTypeImage.setText(StringResources.fa_mobile)
                }

                // Subscribe to content-store progress events.
                val contentStore = MessageBus.getContentStore()
                // The receiver stored by the previous bind of this product is taken off the store
                // before a new one is made (its holder may since have left the list). The new
                // receiver is subscribed to codes 0 to 5 and then stored in place of the old one.
                contentStore.unregister(
                    progressHandlers[product.id]?.messageReceiver
                )
                productId = product.id
                val receiver = object : EventHandler {
                    override fun onEvent(what: Int, data: Any?): Boolean {
                        // Declines with false for codes outside 0 to 5, for data that is not a
                        // DownloadState, for another product's record, and when the holder is
                        // detached (NO_POSITION).
                        if (what !in 0..5) return false
                        val state = data as? DownloadState
                        if (state == null) return false
                        if (state.downloadId != productId) return false
                        val position = getAbsoluteAdapterPosition()
                        if (position == RecyclerView.NO_POSITION) return false
                        // A matching event only schedules a throttled refresh; the row reads the
                        // record again from downloadRepository on its next bind.
                        scheduleItemRefresh(position)
                        return true
                    }
                }
                // The codes listed here are the same set of 0 to 5 the handler accepts, including
                // 0 and 2, which the transfer methods post.
                MessageBus.getContentStore().register(receiver, 1, 3, 2, 4, 5, 0)
                // Stored so the next bind for this product, or refreshProgressHandlers, can find
                // it.
                progressHandlers[product.id]?.messageReceiver = receiver
            } else {
                // ---- Inactive (other-type) product row ----
                binding.activeProductsLayout.setVisibility(View.GONE)
                // Only the first product that is neither bought nor subscriptable shows the
                // other-types header, so the header appears once above that group. Example: with
                // [owned A, B, C], only B shows it.
                if (content.contentId >= 0) {
                    // Content-specific list.
                    val firstOther = products.firstOrNull { !it.isBought && !it.isSubscriptable }
                    binding.otherTypeTitleLayout.setVisibility(
                        if (firstOther == product) View.VISIBLE else View.GONE
                    )
                    binding.deActiveProductsLayout.setVisibility(View.VISIBLE)
                    binding.addProductToContentLayout.setVisibility(View.GONE)

                    binding.productNameOtherTypeText.text = ArabicText.localizeDigits(productName)
                    // The tap closes the sheet and opens the content's shop page.
                    binding.addProductButton.setOnClickListener {
                        bottomSheet.dismiss()
                        val intent = Intent(mActivity, ShopContentDetailActivity::class.java)
                        intent.putExtra("contentId", product.contentId)
                        mActivity.startActivity(intent)
                    }
                    when (MediaFormat.fromCode(product.format)) {
                        MediaFormat.TEXT_PRINTED ->
                            binding.otherTypeImage.setText(StringResources.fa_book_solid)
                        MediaFormat.TEXT_AUDIO_FARAKETAB,
                        MediaFormat.AUDIO_FARAKETAB,
                        MediaFormat.AUDIO_FARAKETAB2,
                        MediaFormat.AUDIO_MP3,
                        MediaFormat.AUDIO_MP4,
                        MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB ->
                            binding.otherTypeImage.setText(StringResources.fa_headphones_solid)
                        MediaFormat.VIDEO_FARAKETAB,
                        MediaFormat.VIDEO_MKV,
                        MediaFormat.VIDEO_MP4 ->
                            binding.otherTypeImage.setText(StringResources.fa_video_solid)
                        else ->
                            binding.otherTypeImage.setText(StringResources.fa_mobile)
                    }
                } else {
                    // Local-content (add-file) row.
                    binding.otherTypeText.setText(
                        mActivity.getString(
                            StringResources.public_lbl_product_to_local_content
                        )
                    )
                    // The add-file option is offered only for video or audio content; for other
                    // local content, every section of the row stays hidden.
                    val hideMedia = !content.isVideoContent && !content.isAudioContent
                    binding.otherTypeTitleLayout.setVisibility(
                        if (hideMedia) View.GONE else View.VISIBLE
                    )
                    binding.addProductToContentLayout.setVisibility(
                        if (hideMedia) View.GONE else View.VISIBLE
                    )
                    binding.deActiveProductsLayout.setVisibility(View.GONE)
                    binding.addProductToContentLayout.setOnClickListener {
                        bottomSheet.dismiss()
                        // Without storage permission, the picker is not opened; permission is
                        // requested instead, and the user has to tap again.
                        if (FileUtils.hasStoragePermission(mActivity)) {
                            openFilePicker(content)
                        } else {
                            requestStoragePermission()
                        }
                    }
                }
            }
            // The font is applied to the whole row after all texts are set.
            ArabicText.applyFontToView(binding.getRoot(), "IRANSansX-Medium.ttf")
        }

        // ---- Private helpers ----

        private fun showChapters(product: GitProduct) {
            // Skipped when the activity is finishing or destroyed, so no sheet is shown on an
            // activity being torn down.
            if (activity.isFinishing || activity.isDestroyed) return
            val sheet = ChaptersBottomSheet.create(activity, product)
            sheet.show(activity.supportFragmentManager, "bottom_sheet_download")
        }

        /**
         * Sets the transfer button from the record's connections value, and a null record falls to
         * the else branch. Icon and tag are always set together, since the click handler
         * dispatches on the tag.
         */
        private fun updateDownloadButton(
            product: GitProduct,
            state: DownloadState?,
            productExists: Boolean,
            canDownload: Boolean
        ) {
            val b = binding
            // Branch on the transfer record's status code.
            when (state?.connections) {
                // Values 0 and 8 both show stop with an indeterminate indicator; 8 differs only by
                // half alpha.
                0 -> {
                    b.upDownloadLayout.setVisibility(View.VISIBLE)
                    b.uploadDownloadButton.text =
                        activity.getString(StringResources.fa_stop_solid)
                    b.uploadDownloadButton.tag = "stop"
                    b.uploadProgressIndicator.setIndeterminate(true)
                    b.uploadProgressIndicator.setVisibility(View.VISIBLE)
                    b.uploadProgressIndicator.alpha = 1.0f
                    b.progressText.setVisibility(View.GONE)
                }
                8 -> {
                    b.upDownloadLayout.setVisibility(View.VISIBLE)
                    b.uploadDownloadButton.text =
                        activity.getString(StringResources.fa_stop_solid)
                    b.uploadDownloadButton.tag = "stop"
                    b.uploadProgressIndicator.setIndeterminate(true)
                    b.uploadProgressIndicator.setVisibility(View.VISIBLE)
                    b.uploadProgressIndicator.alpha = 0.5f
                    b.progressText.setVisibility(View.GONE)
                }
                // Value 1 shows pause with determinate progress in KB. The percent uses integer
                // division guarded against a zero total: 300 of 1200 KB gives 25 %.
                1 -> {
                    b.upDownloadLayout.setVisibility(View.VISIBLE)
                    b.uploadDownloadButton.text =
                        activity.getString(StringResources.fa_pause_solid)
                    b.uploadDownloadButton.tag = "pause"
                    b.uploadProgressIndicator.setIndeterminate(false)
                    b.uploadProgressIndicator.setVisibility(View.VISIBLE)
                    b.uploadProgressIndicator.alpha = 1.0f
                    b.uploadProgressIndicator.max = state!!.getTotalKb()
                    b.uploadProgressIndicator.progress = state.getDownloadedKb()
                    b.progressText.setVisibility(View.VISIBLE)
                    val percent = if (state.getTotalKb() != 0)
                        state.getDownloadedKb() * 100 / state.getTotalKb() else 0
                    b.progressText.text =
                        ArabicText.localizeDigits("$percent %")
                }
                // Value 2 keeps the progress at half alpha and shows an arrow again: up with the
                // upload tag for type 200 records, down with the download tag otherwise, so a tap
                // acts in the record's direction.
                2 -> {
                    b.upDownloadLayout.setVisibility(View.VISIBLE)
                    b.uploadDownloadButton.text = activity.getString(
                        if (state!!.type == 200)
                            StringResources.fa_arrow_up_solid
                        else
                            StringResources.fa_arrow_down_solid
                    )
                    b.uploadDownloadButton.tag =
                        if (state.type == 200) "upload" else "download"
                    b.uploadProgressIndicator.setIndeterminate(false)
                    b.uploadProgressIndicator.setVisibility(View.VISIBLE)
                    b.uploadProgressIndicator.alpha = 0.5f
                    b.uploadProgressIndicator.max = state.getTotalKb()
                    b.uploadProgressIndicator.progress = state.getDownloadedKb()
                    b.progressText.setVisibility(View.VISIBLE)
                    val percent = if (state.getTotalKb() != 0)
                        state.getDownloadedKb() * 100 / state.getTotalKb() else 0
                    b.progressText.text =
                        ArabicText.localizeDigits("$percent %")
                }
                // Value 5 hides the transfer controls and the progress text entirely.
                5 -> {
                    b.upDownloadLayout.setVisibility(View.GONE)
                    b.progressText.setVisibility(View.GONE)
                }
                else -> {
                    // With no matching value, an existing local product without a Drive file id
                    // can be uploaded, and other existing products hide the button. A missing but
                    // downloadable product gets download, and the rest hide it. Progress views are
                    // hidden in all these cases.
                    if (productExists) {
                        if (product.id < 0 && StringUtils.isNullOrEmpty(product.driveFileId)) {
                            b.upDownloadLayout.setVisibility(View.VISIBLE)
                            b.uploadDownloadButton.text =
                                activity.getString(StringResources.fa_arrow_up_solid)
                            b.uploadDownloadButton.tag = "upload"
                        } else {
                            b.upDownloadLayout.setVisibility(View.GONE)
                        }
                    } else if (canDownload) {
                        b.upDownloadLayout.setVisibility(View.VISIBLE)
                        b.uploadDownloadButton.text =
                            activity.getString(StringResources.fa_arrow_down_solid)
                        b.uploadDownloadButton.tag = "download"
                    } else {
                        b.upDownloadLayout.setVisibility(View.GONE)
                    }
                    b.uploadProgressIndicator.setVisibility(View.GONE)
                    b.progressText.setVisibility(View.GONE)
                }
            }
        }
    }
}
