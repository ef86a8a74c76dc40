/*
 * Shows the library as a vertical list with one row per shelf, and handles the shelf actions and
 * file imports that change that list. The row layout depends on the shelf id and on whether the
 * shelf's directory under the library dir holds any contents; each non-empty row hosts a
 * horizontal ShelfContentAdapter. The shelf menu leads to rename, delete/move, or the file picker,
 * and the picker's target shelf is kept in selectedPosition. Intents handed to the view-model
 * filters run either processIntent (new content, added via a cover dialog to the shelf at
 * selectedPosition) or openIntentContent (extra products for an existing content). Imported files
 * without a local path are copied into a dated BookFiles folder before the content is created.
 */
package adapters

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ContentApi
import app.book.FileBook
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.HomeActivity
import com.taldedor.player.activity.ShelvesActivity
import com.taldedor.player.data_access.structure.ContentAddMode
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.ContentPermissions
import com.taldedor.player.data_access.structure.ContentViewModel
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.data_access.structure.SearchRequest
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.MediaItem2
import com.taldedor.player.utils.PermissionUtils
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.PermissionItem
import app.ui.binding.DeleteLocalCategoryBinding
import app.ui.binding.DeskRowBinding
import app.ui.binding.EmptyDeskRowBinding
import app.ui.binding.EmptyShelfRowBinding
import app.ui.binding.RowShelfBinding
import app.ui.binding.ShelfContextMenuBinding
import app.ui.binding.ShelfNameDialogBinding
import app.dialog.AppDialog
import app.dialog.CoverDialog
import app.dialog.ImportBookDialog
import app.dialog.MessageDialog
import app.dialog.ShelfCategoryDialog
import events.ContentStoreProvider
import events.SearchNotifier
import holders.ShelfViewHolder
import info.androidhive.fontawesome.FontTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sync.GitRepoCache.GitLibrary
import res.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The shelves list is changed in place by delete and rename, so its order must stay the same as
 * the rows on screen; every position argument in this class indexes into it.
 */
class ShelfAdapter(private val activity: AvaaActivity,private val shelves: MutableList<GitShelf>) :
    RecyclerView.Adapter<ShelfViewHolder>() {

    /**
     * Index into shelves of the shelf chosen through the menu's add-content action, set by
     * onSetDefaultAction. The cover dialog reads it later, after the picker returns, to choose the
     * shelf that gets the new content.
     */
    var selectedPosition = 0
    /**
     * Scoped to the activity, so the filters, mode, index and content launcher set here are the
     * same ones the activity and other adapters see.
     */
    val viewModel: ContentViewModel = ViewModelProvider(activity).get(ContentViewModel::class.java)
    /**
     * Passed to each nested ShelfContentAdapter when a row binds, so a new word only reaches rows
     * that bind after it is set.
     */
    private var searchWord = ""

    init {
        // Both filters do nothing on a null intent and run their work in a main-thread coroutine:
        // primaryFilter leads to processIntent, secondaryFilter to openIntentContent.
        this.viewModel.primaryFilter = { incomingIntent: Intent? ->
            handleIncomingIntent(
                this@ShelfAdapter,
                incomingIntent
            )
        }
        viewModel.secondaryFilter = { intent: Intent? ->
            handleOpenIntent(
                this@ShelfAdapter,
                intent
            )
        }
        searchWord = ""
    }

    /**
     * Builds the delete confirmation for the shelf at position. The keep-contents checkbox row is
     * shown only when the stored shelf has children, and the children list captured here decides
     * the branch in onDeleteConfirmed.
     */
    private fun showDeleteShelfDialog(position: Int) {
        val shelf: GitShelf = shelves[position]
        val dialog: Dialog = Dialog(activity)
        val binding: DeleteLocalCategoryBinding =
            DeleteLocalCategoryBinding.inflate(activity.layoutInflater)

        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)

        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.width = ScreenUtils.dpToPx(activity, 320f)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = layoutParams

        val subTitle: String = StringUtils.replaceParams(
            activity.getString(R.string.delete_category_lable),
            arrayOf<String>("field"),
            arrayOf<String>(shelf.getLabel(activity))
        )
        binding.txtSubTitle.setText(subTitle)
        binding.textCheckBox.text = activity.getString(R.string.public_lbl_delete_shelf_contents)
        // The shelf is reloaded from storage by id; if loading returns null it counts as having no
        // children, so the checkbox row is hidden and apply deletes at once.
        val allCoursesShelf: GitShelf? =
            GitLibrary.loadShelf(shelf.id)
        val children: List<*> = allCoursesShelf?.children ?: ArrayList<Any?>()
        binding.lytCheckBox.visibility =
            if (children.size > 0) View.VISIBLE else View.GONE

        // Looked up on the dialog, so it works only after setContentView; the !! throws if the
        // inflated layout has no imgDismiss view.
        val imgDismiss: FontTextView = dialog.findViewById<FontTextView>(R.id.imgDismiss)!!
        imgDismiss.setOnClickListener(View.OnClickListener { v: View ->
            dismissDialog(
                dialog,
                v
            )
        })
        binding.lytCheckBox.setOnClickListener(View.OnClickListener { v: View ->
            toggleCheckBox(
                binding,
                v
            )
        })
        binding.btnApply.setOnClickListener(View.OnClickListener { v: View ->
            onDeleteConfirmed(
                children,
                binding,
                this@ShelfAdapter,
                position,
                dialog,
                shelf,
                v
            )
        })
        binding.btnCancel.setOnClickListener(View.OnClickListener { v: View ->
            cancelDialog(
                dialog,
                v
            )
        })

        ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
        ArabicText.applyDefaultFontToView(binding.root)

        dialog.show()
    }

    /**
     * The list entry is removed only when storage deletion reports success, so a failed delete
     * leaves the row in place. The delayed range refresh rebinds the rows that shifted up, so a
     * row that moved to position 0 shows its top divider; the 500 ms delay lets the removal
     * animation start before that rebind.
     */
    private fun deleteShelf(position: Int) {
        val shelf: GitShelf? = shelves.get(position)
        if (GitLibrary.deleteShelf(shelf!!.id)) {
            shelves.removeAt(position)

            notifyItemRemoved(position)
            Handler(Looper.getMainLooper()).postDelayed(
                Runnable { refreshAfterRemove(this@ShelfAdapter, position) },
                500
            )
        }
    }

    private fun showRenameDialog(position: Int) {
        // Reads a fresh copy from storage by id rather than the list entry; saveShelfName then
        // writes this copy back into the list.
        val shelf: GitShelf? = GitLibrary.loadShelf(shelves[position].id)

        val binding: ShelfNameDialogBinding =
            ShelfNameDialogBinding.inflate(activity.layoutInflater)

        val dialog: AppDialog = AppDialog(activity)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)

        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.width = ScreenUtils.dpToPx(activity, 320f)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = layoutParams

        binding.edtEditName.requestFocus()
        val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.showSoftInput(binding.edtEditName, InputMethodManager.SHOW_IMPLICIT)
        // The whole current name is selected, so typing replaces it; a null name leaves the field
        // empty with no selection.
        binding.edtEditName.setText(shelf?.name)
        shelf?.name?.let {
            binding.edtEditName.setSelection(0, it.length)
        }

        binding.btnApply.setOnClickListener(View.OnClickListener { v: View ->
            saveShelfName(
                binding,
                shelf,
                this@ShelfAdapter,
                position,
                dialog,
                v
            )
        })
        binding.btnCancel.setOnClickListener(View.OnClickListener { v: View ->
            dismissRenameDialog(
                dialog,
                v
            )
        })
        binding.imgDismiss.setOnClickListener(View.OnClickListener { v: View ->
            cancelRenameDialog(
                dialog,
                v
            )
        })

        ArabicText.applyDefaultFontToView(binding.root)

        // ALWAYS_VISIBLE makes the keyboard appear when the dialog window takes focus; the earlier
        // showSoftInput call happens before the dialog is shown.
        dialog.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        dialog.show()
    }

    /**
     * Offers every other shelf as a move target, so selectedIndex points into this filtered list
     * and not into shelves. For example, with shelves A, B, C and B being moved, index 1 means C.
     */
    private fun showMoveShelfDialog(position: Int) {
        val shelf: GitShelf = shelves[position]
        val originalShelves: List<GitShelf> = GitLibrary.listShelves()
        val list: MutableList<GitShelf> = ArrayList<GitShelf>()
        for (mShelf: GitShelf? in originalShelves) {
            if (mShelf!!.id != shelf.id) list.add(mShelf)
        }
        val dialog: ShelfCategoryDialog = ShelfCategoryDialog(activity, list, "")
        dialog.setOnConfirmListener(object : ShelfCategoryDialog.OnConfirmListener {
            override fun onConfirm(selectedIndex: Int) {
                CoroutineScope(Dispatchers.Main).launch {
                    // -1 is how the dialog reports that no target shelf was chosen, so nothing is
                    // copied or deleted.
                    if (selectedIndex == -1) {
                        dialog.dismiss()
                        return@launch
                    }
                    val targetShelf: GitShelf? = list.get(selectedIndex)
                    val source: File = File(PlayerApp.getLibraryDir(), shelf.id)
                    val target: File = File(PlayerApp.getLibraryDir(), targetShelf!!.id)
                    // The copy is started before deleteShelf, which removes the source shelf from
                    // storage.
                    GitLibrary.copyFilesAsync(source, target)
                    deleteShelf(position)
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }

    /**
     * Action sheet for one shelf row. Rename and delete are hidden for position 0, so the first
     * shelf can only have content added to it.
     */
    private fun showShelfMenu(position: Int) {
        val dialog: Dialog = Dialog(activity)
        val binding: ShelfContextMenuBinding =
            ShelfContextMenuBinding.inflate(activity.layoutInflater)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog)
        dialog.setCanceledOnTouchOutside(true)

        val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.root.setLayoutParams(layoutParams)
        dialog.setContentView(binding.root)
        dialog.show()

        binding.titleText.setText(activity.getString(R.string.public_lbl_shelf_action_menu))
        binding.deleteShelfLayout.visibility =
            if (position != 0) View.VISIBLE else View.GONE
        binding.editNameLayout.visibility =
            if (position != 0) View.VISIBLE else View.GONE

        binding.addContentAction.setOnClickListener(View.OnClickListener { v: View ->
            onSetDefaultAction(
                this@ShelfAdapter,
                position,
                dialog,
                v
            )
        })
        binding.editNameAction.setOnClickListener(View.OnClickListener { v: View ->
            onRenameClicked(
                this@ShelfAdapter,
                position,
                dialog,
                v
            )
        })
        binding.deleteShelfAction.setOnClickListener(View.OnClickListener { v: View ->
            onDeleteClicked(
                this@ShelfAdapter,
                position,
                dialog,
                v
            )
        })
        binding.cancelImage.setOnClickListener(View.OnClickListener { v: View ->
            dismissShelfMenu(
                dialog,
                v
            )
        })

        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.titleText, "IRANSansX-Medium.ttf")

        dialog.show()
    }

    /**
     * Multi-select pickers return their results in ClipData, and single results in intent.data.
     * For example, three chosen audio files give three uris from the clip, and one PDF gives one
     * uri from data. The result is empty when the intent has neither.
     */
    private fun parseIntentUris(intent: Intent): MutableList<Uri> {
        val uris: MutableList<Uri> = ArrayList<Uri>()
        val clipData: ClipData? = intent.clipData

        if (clipData != null && clipData.itemCount > 0) {
            for (index in 0..<clipData.itemCount) {
                uris.add(clipData.getItemAt(index).uri)
            }
        } else {
            intent.data?.let {
                uris.add(it)
            }
        }
        return uris
    }

    /**
     * On API 30 and above this checks all-files access; below that it checks the legacy
     * WRITE_EXTERNAL_STORAGE grant.
     */
    private fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager()
        return (ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Picks the import folder: Downloads/BookFiles/<yyyyMM> when storage access is granted,
     * otherwise BookFiles/<yyyyMM> under the app storage root. Each month therefore gets its own
     * six-digit folder. Any failure here shows a toast naming the first file.
     */
    private suspend fun copyImportFiles(files: MutableList<MediaItem2>) {
        withContext(Dispatchers.IO) {
            try {
                val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMM", Locale.US)
                val targetFolder: File
                if (checkStoragePermission()) {
                    val bookFilesFolder: File = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "BookFiles"
                    )
                    targetFolder = File(bookFilesFolder, dateFormat.format(Date()))
                } else {
                    val internalStorageRoot: File = PlayerApp.getStorageRoot()
                    targetFolder = File(
                        File(internalStorageRoot, "BookFiles"),
                        dateFormat.format(Date())
                    )
                }

                copyFilesToFolder(files, targetFolder)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    PlayerApp.showLongToast(
                        StringUtils.getReplacedString(
                            R.string.player_err_unable_opening,
                            FileUtils.getFileName(activity, files.get(0).contentUri)
                        )
                    )
                }
            }
        }
    }

    /**
     * Copies a whole batch, or nothing if the summed sizes of all uris exceed free storage. Each
     * file that is copied or reused gets its filePath and displayName updated, and attachContent
     * and GitLibrary.createContent read those fields. A file that fails raises a toast and keeps
     * its old fields while the loop moves on.
     */
    private suspend fun copyFilesToFolder(files: MutableList<MediaItem2>, targetFolder: File) {
        withContext(Dispatchers.IO) {
            try {
                if (!targetFolder.exists()) targetFolder.mkdirs()

                var totalSize: Long = 0
                for (file: MediaItem2 in files) {
                    totalSize += FileUtils.getFileSize(
                        activity,
                        file.contentUri
                    )
                }

                if (!FileUtils.hasEnoughStorage(totalSize)) {
                    withContext(Dispatchers.Main) {
                        PlayerApp.showLongToast(R.string.shop_err_not_free_space_for_download)
                    }
                    return@withContext
                }

                for (mediaItem2: MediaItem2 in files) {
                    try {
                        val inputStream: InputStream? =
                            activity.getContentResolver().openInputStream(mediaItem2.contentUri)
                        if (inputStream == null) {
                            throw IOException()
                        }
                        val fileName1: String = FileUtils.getFileName(
                            PlayerApp.getAppContext(), mediaItem2.contentUri
                        )
                        // Only the last path segment is kept after adding the extension, so a
                        // provider name that contains directories still becomes a plain file name.
                        var newName: String = File(
                            FileUtils.appendExtension(fileName1, mediaItem2.contentUri)
                        ).name
                        var targetFile: File = File(targetFolder, newName)
                        // Rejects names such as "..", whose canonical parent is not the target
                        // folder.
                        if (!isInsideFolder(targetFolder, targetFile)) {
                            inputStream.close()
                            throw IOException()
                        }
                        // A file with the same name and the same length is treated as the same
                        // file and reused without copying. A different length means a different
                        // file, so a time-stamped name is used instead.
                        if (targetFile.exists() && targetFile.length() != FileUtils.getFileSize(
                                activity, mediaItem2.contentUri
                            )
                        ) {
                            val time: String = SimpleDateFormat("dd_HHmmss", Locale.US).format(Date())
                            // Keeps only the old extension. For example, book.pdf at day 14,
                            // 09:30:15 becomes 14_093015.pdf. A name with no dot keeps the whole
                            // name as its suffix, so notes becomes 14_093015.notes.
                            newName = time + "." + newName.substringAfterLast(".")
                            targetFile = File(targetFolder, newName)
                            if (!isInsideFolder(targetFolder, targetFile)) {
                                inputStream.close()
                                throw IOException()
                            }
                        }

                        // This is false only when the time-stamped name also exists, and in that
                        // case the existing file is reused.
                        if (!targetFile.exists()) {
                            try {
                                targetFile.createNewFile()
                                val outputStream: FileOutputStream = FileOutputStream(targetFile)
                                outputStream.use {
                                    val buffer: ByteArray = ByteArray(4096)
                                    var length: Int
                                    // read returns -1 at end of stream, so the loop stops there;
                                    // the 4096-byte buffer caps each write.
                                    while ((inputStream.read(buffer).also { length = it }) > 0) {
                                        outputStream.write(buffer, 0, length)
                                    }
                                }
                            } finally {
                                // Closes the input whether or not the copy throws; use closes the
                                // output.
                                inputStream.close()
                            }
                        } else {
                            inputStream.close()
                        }

                        mediaItem2.filePath = targetFile.absolutePath
                        mediaItem2.displayName = newName
                    } catch (e: IOException) {
                        withContext(Dispatchers.Main) {
                            PlayerApp.showLongToast(
                                StringUtils.getReplacedString(
                                    R.string.player_err_unable_opening,
                                    FileUtils.getFileName(activity, mediaItem2.contentUri)
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    PlayerApp.showLongToast(
                        StringUtils.getReplacedString(
                            R.string.player_err_unable_opening,
                            FileUtils.getFileName(activity, files.get(0).contentUri)
                        )
                    )
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. The check is true only when the
     * folder is the file's direct parent, not any deeper ancestor.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean =
        file.canonicalFile.parentFile == folder.canonicalFile

    /**
     * One Intent object serves both choices, and the chosen listener adds its MIME filter before
     * launching. Books are picked one at a time, while audio and video allow multiple selection.
     * The mode is set to ADD_NEW_CONTENT before either launch. If the view model has no launcher,
     * the dialog still closes and nothing is opened.
     */
    fun openFilePicker() {
        val dialog: ImportBookDialog = ImportBookDialog(activity)

        val intent: Intent = Intent()
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("*/*")
        viewModel.mode = ContentAddMode.ADD_NEW_CONTENT

        val bookMimeTypes: Array<String> = arrayOf(
            "application/pdf",  // PDF
            "application/epub+zip",  // EPUB
            "application/octet-stream" // unknown files
        )
        dialog.setTextListener(ImportBookDialog.TextContentListener {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, bookMimeTypes)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            val contentLauncher = viewModel.primaryContent
            if (contentLauncher != null) contentLauncher.launch(intent)
            dialog.dismiss()
        })

        val audioMimeTypes: Array<String> = arrayOf(
            "audio/mp3",
            "audio/mp4",
            "audio/mpeg",
            "video/mp4",
            "video/x-matroska"
        )
        dialog.setAudioListener(ImportBookDialog.AudioContentListener {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, audioMimeTypes)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            val contentLauncher = viewModel.primaryContent
            if (contentLauncher != null) contentLauncher.launch(intent)
            dialog.dismiss()
        })

        dialog.show()
    }

    /**
     * Asks for all-files access on API 30 and above, and for READ_EXTERNAL_STORAGE on older
     * versions. A grant only refreshes caches and the store, so the user must pick add-content
     * again to reach the picker. A denial does nothing.
     */
    fun requestFilePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionUtils.showAllFilesAccessDialog(
                activity,
                true,
                object : PermissionUtils.PermissionCallback {
                    override fun onPermissionsGranted(permission: List<String>) {
                        // The callback alone is not trusted on this path; the storage check is
                        // repeated before anything is refreshed.
                        if (FileUtils.hasStoragePermission(activity)) {
                            afterPermissionGranted()
                        }
                    }

                    override fun onPermissionsDenied(
                        permission: List<String>,
                        permanent: Boolean
                    ) {
                    }
                })
        } else {
            val permissions: MutableList<PermissionItem?> = ArrayList<PermissionItem?>()
            permissions.add(PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, true))
            PermissionUtils.requestPermissions(
                activity,
                permissions,
                object : PermissionUtils.PermissionCallback {
                    override fun onPermissionsGranted(permission: List<String>) {
                        afterPermissionGranted()
                    }

                    override fun onPermissionsDenied(
                        permission: List<String>,
                        permanent: Boolean
                    ) {
                    }
                })
        }
    }

    /**
     * Clears the cached directories and listings so the next reads see storage that was unreadable
     * before, then asks the store to update with 0 and with whether the activity is
     * ShelvesActivity.
     */
    private fun afterPermissionGranted() {
        PlayerApp.clearCachedDirs()
        GitLibrary.clearAllCaches()
        ContentItem.clearCacheDir()
        ContentStoreProvider.getInstance().getStore().update(0, activity is ShelvesActivity)
    }

    /**
     * Stores the word for rows that bind later, and posts a SearchRequest carrying it through
     * SearchNotifier with code 2.
     */
    fun searchWord(word: String) {
        this.searchWord = word
        SearchNotifier.getInstance().post(2, SearchRequest(null, "0", word))
    }

    /**
     * Shelves "1" and "2" are shown on this screen, so their content opens here; any other shelf
     * is opened in ShelvesActivity. The openLastProduct extra is removed once it is read, so the
     * last product opens only on the first call after launch.
     */
    suspend fun openShelfContent(contentItem: GitContent) {
        val fromShelfDir: File = File(PlayerApp.getLibraryDir(), contentItem.shelfId)
        if (!fromShelfDir.exists()) return
        GitLibrary.moveFilesAsync(contentItem.contentId.toString(), fromShelfDir, fromShelfDir)

        if (contentItem.shelfId == "1" || contentItem.shelfId == "2") {
            if (activity.intent.getBooleanExtra("openLastProduct", false)) {
                activity.intent?.removeExtra("openLastProduct")
                openProductIfPresent(contentItem)
            }
        } else {
            val shelvesIntent: Intent = Intent(activity, ShelvesActivity::class.java)
            shelvesIntent.putExtra("shelfId", contentItem.shelfId)
            if (activity.intent.getBooleanExtra("openLastProduct", false)) {
                activity.intent?.removeExtra("openLastProduct")
                shelvesIntent.putExtra("contentId", contentItem.contentId)
                shelvesIntent.putExtra("openLastProduct", true)
            }
            activity.startActivity(shelvesIntent)
        }
    }

    /**
     * Chooses the product to open. lastReadProduct is used when it is non-zero; otherwise the
     * first file that is bought or subscriptable is used; otherwise the value stays 0 and the
     * result is false. For example, lastReadProduct 0 with files [not bought, bought id 42] opens
     * 42. The result is also false when GitLibrary has no product with that id.
     */
    fun openProductIfPresent(contentItem: GitContent): Boolean {
        var productId: Long? = 0L
        val lastReadProductID = contentItem.lastReadProduct
        if (lastReadProductID != 0L) productId = contentItem.lastReadProduct
        else if (contentItem.files != null) {
            productId = contentItem.files!!.stream()
                .filter { isAccessible(it) }
                .findFirst()
                .map { getProductIdKey(it) }
                .orElse(productId)
        }

        if (productId == null || productId != 0L) {
            val product: GitProduct = GitLibrary.getProductById(
                contentItem.contentId,
                productId!!
            ) ?: return false

            val waiting = PlayerApp.createProgressHandler(activity)
            product.openWaiting(activity, waiting)
            return true
        } else {
            return false
        }
    }

    /**
     * Copying, when needed, finishes before createContent, so the content is built from local
     * paths. A null result stops the work with no refresh.
     */
    private suspend fun attachContent(
        files: MutableList<MediaItem2>,
        targetShelfId: String,
        bookName: String,
        selectedImage: Bitmap,
        imageType: Int,
        lastReadUri: String,
        lastReadProductIDkey: Double
    ) {
        // files without a local path are copied into app storage first
        if (StringUtils.isNullOrEmpty(files.get(0).filePath)) {
            PlayerApp.createProgressHandler(activity)?.start()
            copyImportFiles(files)
            PlayerApp.createProgressHandler(activity)?.stop()
        }

        val newItem: GitContent? = GitLibrary.createContent(
            targetShelfId, bookName, files, selectedImage, imageType, lastReadUri,
            lastReadProductIDkey
        )

        if (newItem == null) return

        val contents = GitLibrary.listContents(
            File(PlayerApp.getLibraryDir(), targetShelfId)
        )
        // A first item changes the row's view type from an empty layout to a filled one in
        // getItemViewType, so the whole list is rebound; later items leave the row type as it is.
        if (contents.size == 1) notifyDataSetChanged()

        // Clearing data and clip data keeps the same shared files from being imported again when
        // the intent is read later.
        val photoIntent: Intent? = activity.intent
        photoIntent?.setData(null)
        photoIntent?.setClipData(null)
    }

    /**
     * Routes incoming files. If every item has a resolved name, the first one is opened as
     * existing content. Otherwise only the first unresolved item decides the path: an Ava file is
     * opened through HomeActivity, and anything else gets a cover dialog whose confirm attaches
     * all unresolved items to the shelf at selectedPosition. Each early exit stops the progress
     * handler.
     */
    suspend fun processIntent(intent: Intent) {
        PlayerApp.createProgressHandler(activity).start()
        val uris: MutableList<Uri> = parseIntentUris(intent)
        if (uris.isEmpty()) {
            PlayerApp.createProgressHandler(activity).stop()
            return
        }

        val lastReadProgress: Double = intent.getDoubleExtra("lastReadProgress", 0.0)
        val lastReadUri: String = intent.getStringExtra("lastReadUri") ?: ""

        // Removed from the intent after reading, so a later pass over the same intent gets the
        // defaults 0.0 and "".
        intent.removeExtra("lastReadProgress")
        intent.removeExtra("lastReadUri")

        val mediaItems: List<MediaItem2> = FileUtils.resolveUris(activity, uris)
        if (mediaItems.isEmpty()) {
            PlayerApp.createProgressHandler(activity).stop()
            return
        }

        val missingMediaItems: MutableList<MediaItem2> = ArrayList<MediaItem2>()
        for (item2: MediaItem2 in mediaItems) {
            if (!item2.hasResolvedName()) {
                missingMediaItems.add(item2)
            }
        }

        if (missingMediaItems.isEmpty()) {
            val content: GitContent? = mediaItems.first().resolveName()
            if (content != null) openShelfContent(content)
            PlayerApp.createProgressHandler(activity).stop()
            return
        }

        val firstItem: MediaItem2 = missingMediaItems.first()
        val firstContent = firstItem.filePath
        if (ContentPermissions.isAvaFile(firstContent)) {
            val file: FileBook = FileBook(firstContent, null)
            try {
                // Looks up the content id using the file's length as the product id, and the same
                // length is sent on as productId. Any failure shows the exception message, or a
                // generic error when the message is null.
                val contentId: Int = ContentApi.awaitProduct(file.length)
                val avaIntent: Intent = Intent(activity, HomeActivity::class.java)
                avaIntent.putExtra("contentId", contentId)
                avaIntent.putExtra("productId", file.length)
                avaIntent.putExtra("productPath", file.path)
                // CLEAR_TOP reuses a HomeActivity already in the back stack and removes the
                // activities above it.
                avaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(avaIntent)
            } catch (e: Exception) {
                PlayerApp.showLongToast(
                    e.message ?: PlayerApp.getAppContext().getString(R.string.player_err_unknown)
                )
            }
        } else {
            val product: GitProduct = GitProduct.FACTORY.fromFile(
                0, firstItem
            )
            val productName: String = product.name
            val productUri: String = product.uri
            val productFile: File? = product.findLocalFile()
            val productPath: String = productFile?.absolutePath ?: ""

            val dialog: CoverDialog = CoverDialog(
                activity, productName, productUri, productPath, 0
            )
            // However the dialog closes, the activity intent's data and clip are cleared so the
            // same files aren't offered again.
            dialog.setOnDismissListener { dialog1: DialogInterface? ->
                (onDialogDismissed(
                    this@ShelfAdapter,
                    dialog1
                ))
            }
            dialog.onConfirmListener = (object : CoverDialog.OnConfirmListener {
                override fun onConfirm(bookName: String, rawCoverImage: Bitmap, imageType: Int) {
                    // Shelves may have been deleted since the menu set selectedPosition, so an
                    // index past the end drops the import.
                    if (selectedPosition >= shelves.size)
                        return

                    val targetShelfId: String = shelves[selectedPosition].id
                    CoroutineScope(Dispatchers.Main).launch {
                        attachContent(
                            missingMediaItems, targetShelfId, bookName, rawCoverImage,
                            imageType, lastReadUri, lastReadProgress
                        )
                    }
                    dialog.dismiss()

                }
            })
            dialog.show()
        }

        PlayerApp.createProgressHandler(activity).stop()
    }

    /**
     * Adds picked files as extra products to the content whose id is viewModel.index. It stops
     * when that content can't be loaded or the index is not negative. Files whose path matches an
     * existing product are skipped: with a.mp3 already present, picking a.mp3 and b.mp3 adds only
     * b.mp3. If none are new, a toast is shown.
     */
    private suspend fun openIntentContent(intent: Intent) {
        val index: Int = viewModel.index
        val item: GitContent = GitLibrary.getContentById(index) ?: return
        if (index >= 0) return

        PlayerApp.createProgressHandler(activity).start()
        val uris: MutableList<Uri> = parseIntentUris(intent)
        if (uris.isEmpty()) {
            PlayerApp.createProgressHandler(activity).stop()
            return
        }

        val mediaItems: List<MediaItem2> = FileUtils.resolveUris(activity, uris)
        if (mediaItems.isEmpty()) {
            PlayerApp.createProgressHandler(activity).stop()
            return
        }

        val newMediaItems: MutableList<MediaItem2> = ArrayList<MediaItem2>()
        for (media: MediaItem2 in mediaItems) {
            var isExist: Boolean = false
            val itemFiles = item.files
            if (itemFiles != null) for (file: GitProduct in itemFiles) {
                if (file.path == media.filePath) {
                    isExist = true
                }
            }
            if (!isExist) newMediaItems.add(media)
        }

        if (newMediaItems.isEmpty()) {
            PlayerApp.createProgressHandler(activity).stop()
            PlayerApp.showLongToast(activity.getString(R.string.public_err_new_product_not_founded))
            return
        }

        for (media: MediaItem2 in newMediaItems) {
            val product: GitProduct = GitProduct.FACTORY.fromFile(index, media)
            GitLibrary.addProduct(item.getFile(), product)
        }

        // Caches are cleared before notifyDataSetChanged so the rebinding rows list the updated
        // content.
        GitLibrary.clearAllCaches()

        notifyDataSetChanged()
        PlayerApp.createProgressHandler(activity).stop()
    }

    override fun getItemCount(): Int {
        return shelves.size
    }

    /**
     * Lists the shelf directory on every call. Shelf "2" gets the desk layout when it has contents
     * and the personal-library prompt when empty; every other shelf gets the normal or empty
     * layout. For example, shelf "5" with no contents gives TYPE_EMPTY_STATE.
     */
    override fun getItemViewType(position: Int): Int {
        val shelf: GitShelf? = shelves.get(position)
        val shelfDir: File = File(PlayerApp.getLibraryDir(), shelf!!.id)
        val contents = GitLibrary.listContents(shelfDir).toMutableList()
        if (shelf.id == "2") return if (contents.size > 0) TYPE_DESK else TYPE_EMPTY_PERSONAL_LIBRARY
        return if (contents.size > 0) TYPE_NORMAL else TYPE_EMPTY_STATE
    }

    /**
     * Each view type from getItemViewType maps to one binding and holder; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_NORMAL -> {
                val binding2 = RowShelfBinding.inflate(inflater, parent, false)
                ShelfTitleHolder(binding2)
            }
            TYPE_DESK -> {
                val binding = DeskRowBinding.inflate(inflater, parent, false)
                ShelfRecyclerHolder(binding)
            }
            TYPE_EMPTY_PERSONAL_LIBRARY -> {
                val binding = EmptyDeskRowBinding.inflate(inflater, parent, false)
                PersonalLibraryHolder(binding)
            }
            TYPE_EMPTY_STATE -> {
                val binding = EmptyShelfRowBinding.inflate(inflater, parent, false)
                EmptyShelfHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: ShelfViewHolder, position: Int) {
        holder.bind(shelves.get(position))
    }

    /**
     * Row for a non-empty, non-desk shelf: a tappable title that opens the shelf menu, plus a
     * horizontal list of its contents.
     */
    inner class ShelfTitleHolder(private val binding: RowShelfBinding) : ShelfViewHolder(binding) {
        private var lastShelfId: String? = null
        private fun selectShelfTitle(v: View) {
            // Reads the holder's position when tapped, not at bind time, so the menu acts on the
            // row's current index after earlier removals.
            showShelfMenu(this.position)
        }

        override fun bind(shelf: GitShelf) {
            binding.topDivider.visibility = if (position == 0) View.VISIBLE else View.GONE
            var adapter: RecyclerView.Adapter<*>? = null
            // A new nested adapter is built when the shelf id differs from lastShelfId or no
            // adapter is attached; otherwise the existing adapter is only told to redraw.
            if (this.lastShelfId != shelf.id || binding.rvDefaultShelf.getAdapter() == null) {
                binding.txtShelfTitle.setText(shelf.getLabel(activity))
                PlayerApp.setDescription(
                    binding.lytShelfTitle,
                    shelf.getLabel(activity)
                )

                binding.lytShelfTitle.setOnClickListener(View.OnClickListener { v: View ->
                    this@ShelfTitleHolder.selectShelfTitle(
                        v
                    )
                })

                val shelfDir: File = File(PlayerApp.getLibraryDir(), shelf.id)
                val contents = GitLibrary.listContents(shelfDir).toMutableList()
                binding.rvDefaultShelf.layoutManager = LinearLayoutManager(
                    activity,
                    RecyclerView.HORIZONTAL,
                    !PreferenceStore.getInstance().isEnglishLanguage
                )
                adapter = ShelfContentAdapter(
                    activity,
                    0,
                    shelf,
                    contents,
                    searchWord
                )
                binding.rvDefaultShelf.setAdapter(adapter)
                binding.rvDefaultShelf.setHasFixedSize(true)
                binding.rvDefaultShelf.setShelfId(shelf.id)

                ArabicText.applyDefaultFontToView(binding.root)
            } else {
                adapter = binding.rvDefaultShelf.getAdapter()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Row for shelf "2" when it has contents. It builds a new nested adapter on every bind,
     * passing 1 where the normal row passes 0.
     */
    inner class ShelfRecyclerHolder(private val binding: DeskRowBinding) : ShelfViewHolder(binding) {
        private var lastShelfId: String? = null

        private fun showFullDeskDialog(v: View) {
            val dialog: MessageDialog = MessageDialog(
                activity,
                activity.getString(R.string.public_lbl_desk_is_full),
                activity.getString(R.string.public_lbl_desk_is_full_guide)
            )
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.public_lbl_confirm)
            ) { view: View ->
                dismissFullDeskDialog(
                    dialog,
                    view
                )
            }
            dialog.show()
        }

        private fun dismissFullDeskDialog(dialog: MessageDialog, view: View) = dialog.dismiss()

        override fun bind(shelf: GitShelf) {
            this.lastShelfId = shelf.id
            val shelfDir: File = File(PlayerApp.getLibraryDir(), shelf.id)
            val contents = GitLibrary.listContents(shelfDir).toMutableList()

            binding.rvDesk.layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.HORIZONTAL,
                !PreferenceStore.getInstance().isEnglishLanguage
            )
            binding.rvDesk.setAdapter(
                ShelfContentAdapter(
                    activity,
                    1,
                    shelf,
                    contents,
                    searchWord
                )
            )
            binding.rvDesk.setShelfId(shelf.id)
            PlayerApp.setDescription(binding.container, activity.getString(R.string.desk_shelf_label))

            // Tapping the capacity warning only explains the full desk; it changes no data.
            binding.lytCapacityWarning.setOnClickListener(View.OnClickListener { v: View ->
                this@ShelfRecyclerHolder.showFullDeskDialog(
                    v
                )
            })

            ArabicText.applyDefaultFontToView(binding.root)
        }
    }

    /**
     * Row for a shelf with no contents. The default empty message is shown only for shelf "1", and
     * the title still opens the shelf menu.
     */
    inner class EmptyShelfHolder(private val binding: EmptyShelfRowBinding) :
        ShelfViewHolder(binding) {

        private fun selectEmptyShelf(holder: EmptyShelfHolder, v: View) {
            showShelfMenu(holder.position)
        }

        override fun bind(shelf: GitShelf) {
            binding.topDivider.visibility =
                if (position == 0) View.VISIBLE else View.GONE

            binding.shelfTitleLayout.setOnClickListener(View.OnClickListener { v: View ->
                this@EmptyShelfHolder.selectEmptyShelf(
                    this@EmptyShelfHolder,
                    v
                )
            })
            binding.emptyDefaultText.visibility =
                if (shelf.id != "1") View.GONE else View.VISIBLE
            binding.shelfTitleText.setText(shelf.getLabel(activity))

            ArabicText.applyDefaultFontToView(binding.root)
        }
    }

    /**
     * Row for shelf "2" when empty. The button that opens ShelvesActivity is hidden when the row
     * is already inside ShelvesActivity.
     */
    inner class PersonalLibraryHolder(private val binding: EmptyDeskRowBinding) :
        ShelfViewHolder(binding) {

        private fun openPersonalLibrary(v: View) {
            activity.startActivity(
                Intent(
                    activity, ShelvesActivity::class.java
                )
            )
        }

        override fun bind(shelf: GitShelf) {
            binding.btnPersonalLibrary.visibility =
                if (activity is ShelvesActivity) View.GONE else View.VISIBLE
            binding.btnPersonalLibrary.setOnClickListener(View.OnClickListener { v: View ->
                this@PersonalLibraryHolder.openPersonalLibrary(
                    v
                )
            })

            ArabicText.applyDefaultFontToView(binding.root)
            ArabicText.applyFontToView(
                binding.personalLibraryText,
                "IRANSansX-Medium.ttf"
            )
        }
    }

    /**
     * Row view types used by getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_DESK = 1

        private const val TYPE_EMPTY_STATE = 2

        private const val TYPE_EMPTY_PERSONAL_LIBRARY = 3

        private fun refreshAfterRemove(adapter: ShelfAdapter, position: Int) {
            adapter.notifyItemRangeChanged(position, adapter.shelves.size)
        }

        /**
         * An empty name is ignored and the dialog stays open. Otherwise the name is saved to
         * storage, and the stored copy replaces the list entry so the row rebinds with the new
         * label.
         */
        private fun saveShelfName(
            binding: ShelfNameDialogBinding,
            shelf: GitShelf?,
            adapter: ShelfAdapter,
            position: Int,
            dialog: AppDialog,
            v: View
        ) {
            val newName: String = binding.edtEditName.text.toString()
            if (newName.length > 0) {
                shelf?.name = newName

                GitLibrary.saveShelf(shelf!!)

                adapter.shelves.set(position, shelf)
                adapter.notifyItemChanged(position)

                dialog.dismiss()
            }
        }

        private fun dismissRenameDialog(dialog: AppDialog, view: View) {
            dialog.dismiss()
        }

        private fun cancelRenameDialog(dialog: AppDialog, view: View) {
            dialog.dismiss()
        }

        private fun dismissDialog(dialog: Dialog, view: View?) {
            dialog.dismiss()
        }

        private fun toggleCheckBox(binding: DeleteLocalCategoryBinding, view: View?) {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
        }

        /**
         * With children and the checkbox unchecked, each content in the shelf directory is deleted
         * and then the shelf. With the checkbox checked, the move dialog opens instead. With no
         * children, the shelf is deleted at once. The confirm dialog closes in every case.
         */
        private fun onDeleteConfirmed(
            children: List<*>, binding: DeleteLocalCategoryBinding,
            adapter: ShelfAdapter, position: Int, dialog: Dialog, shelf: GitShelf, view: View
        ) {
            if (!children.isEmpty()) {
                if (!binding.checkBox.isChecked) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val shelfDir: File = File(PlayerApp.getLibraryDir(), shelf.id)
                        val contents = GitLibrary.listContents(shelfDir)
                        for (content: GitContent in contents) {
                            GitLibrary.deleteContent(content)
                        }
                        adapter.deleteShelf(position)
                    }
                } else {
                    adapter.showMoveShelfDialog(position)
                }
            } else adapter.deleteShelf(position)

            dialog.dismiss()
        }

        private fun cancelDialog(dialog: Dialog, view: View?) {
            dialog.dismiss()
        }

        /**
         * Stores the target shelf before the picker opens, because processIntent reads
         * selectedPosition only when the picked files come back.
         */
        private fun onSetDefaultAction(
            mAdapter: ShelfAdapter,
            position: Int,
            dialog: Dialog,
            view: View?
        ) {
            mAdapter.selectedPosition = position

            if (FileUtils.hasStoragePermission(mAdapter.activity)) mAdapter.openFilePicker()
            else mAdapter.requestFilePermission()
            dialog.dismiss()
        }

        private fun onRenameClicked(
            mAdapter: ShelfAdapter,
            position: Int,
            dialog: Dialog,
            view: View?
        ) {
            // The menu closes after the rename dialog is built, so the two dialogs overlap
            // briefly.
            mAdapter.showRenameDialog(position)
            dialog.dismiss()
        }

        private fun onDeleteClicked(
            mAdapter: ShelfAdapter,
            position: Int,
            dialog: Dialog,
            view: View?
        ) {
            mAdapter.showDeleteShelfDialog(position)
            dialog.dismiss()
        }

        private fun dismissShelfMenu(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * Runs on every close of the cover dialog, confirmed or not, and clears the data and clip
         * data that processIntent read.
         */
        private fun onDialogDismissed(adapter: ShelfAdapter, dialog1: DialogInterface?) {
            val intent: Intent? = adapter.activity.getIntent()
            if (intent != null) {
                intent.setData(null)
                intent.setClipData(null)
            }
        }

        /**
         * A product counts as openable when it is bought or subscriptable.
         */
        private fun isAccessible(product: GitProduct): Boolean {
            return product.isBought || product.isSubscriptable
        }

        private fun getProductIdKey(product: GitProduct): Long? {
            return product.id
        }

        /**
         * Launched in its own main-thread scope, so nothing cancels it when the activity or
         * adapter is destroyed.
         */
        private fun handleIncomingIntent(adapter: ShelfAdapter, intent: Intent?) {
            if (intent == null) return
            CoroutineScope(Dispatchers.Main).launch {
                adapter.processIntent(intent)
            }
        }

        private fun handleOpenIntent(adapter: ShelfAdapter, intent: Intent?) {
            if (intent == null) return
            CoroutineScope(Dispatchers.Main).launch {
                adapter.openIntentContent(intent)
            }
        }

    }
}
