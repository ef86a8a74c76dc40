/*
 * Shows the contents of one shelf in a RecyclerView, either as compact cover rows or as larger
 * desk cards, chosen by the viewType given to the constructor and returned for every position.
 * Each holder binds a GitContent and puts a gesture detector on its cover: a double tap opens the
 * last read or first owned product, a long press opens the context menu, and a single tap opens
 * the product bottom sheet. The menu leads to dialogs that move, delete, reorder, rename, re-cover
 * or pin contents. These write through GitRepoCache.manager and then either notify this adapter or
 * ask the host activity and its LocalFragment instances to refresh. allContents keeps the full
 * list and visibleContents the rows on screen; the filter swaps in a description match, and
 * filterActive tells later moves and deletes to force a full refresh.
 */
package adapters

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Icon
import android.os.Build
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiCallback
import api.ContentApi
import app.dialog.AppDialog
import app.dialog.CoverDialog
import app.dialog.DeleteContentDialog
import app.dialog.MessageDialog
import app.dialog.ShareDialog
import app.dialog.ShelfCategoryDialog
import app.drive.GoogleDriveManager
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.MipmapRes
import app.resources.StringResources
import app.resources.ViewIds
import app.ui.binding.AlbumManagementDialogBinding
import app.ui.binding.DeskItemBinding
import app.ui.binding.DlgContentContextMenuBinding
import app.ui.binding.ProductNameDialogBinding
import app.ui.binding.RowContentItemBinding
import app.ui.binding.ShelfNameDialogBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.HomeActivity
import com.taldedor.player.activity.ReceiveGiftActivity
import com.taldedor.player.activity.ShelvesActivity
import com.taldedor.player.activity.ShopContentDetailActivity
import com.taldedor.player.activity.fragment.LocalFragment
import com.taldedor.player.data_access.structure.Highlight2
import com.taldedor.player.data_access.structure.ContentPermissions
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.data_access.structure.copyProduct
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.GitProductsBottomSheet
import com.taldedor.player.PreferenceStore
import app.sync.GitRepoCache
import app.sync.moveSingleFile
import app.sync.DownloadDao
import app.sync.ProductRepository
import info.androidhive.fontawesome.FontTextView
import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import parser.ContentParser
import com.taldedor.player.utils.FileUtils
import viewholder.BaseHolder

/**
 * viewType stays fixed for the adapter's life: 0 builds BookHolder, 1 builds DeskHolder, and any
 * other value throws when the first holder is created. A non-empty searchWord is run through the
 * filter during construction.
 */
class ShelfContentAdapter(private val activity: AvaaActivity,
                          private var viewType: Int,
                          private val shelf: GitShelf,
                          private var allContents: MutableList<GitContent>,
                          searchWord: String
) : RecyclerView.Adapter<BaseHolder>(), Filterable {
   /**
    * Written by performFiltering: true while a non-empty search is applied. The transfer, move and
    * delete handlers read it to decide on refreshAll and then reset it to false.
    */
   var filterActive = false

   /**
    * Binds the compact row; its padding depends on the row's place in visibleContents, and its
    * icons and fade depend on the content's files.
    */
   inner class BookHolder(private val binding: RowContentItemBinding) : BaseHolder(binding, activity) {
      override fun bind(shelf: GitShelf, content: GitContent) {
         super.bind(shelf, content)
         // Side padding in dp: 8 between rows and 14 on the outer side of the first and last rows,
         // so a list with one row gets 14 on both sides.
         var leftSize = 8
         var rightSize = 8
         // wider padding at both ends of the row
         if (position == 0) {
            leftSize = 14
         }
         // Measured against visibleContents, so while a filter is applied the wide end padding
         // goes to the last filtered row.
         if (position == visibleContents.size - 1) {
            rightSize = 14
         }

         // change side for RTL language
         if (PreferenceStore.getInstance().isRtlLanguage) {
            // Swapping the two values moves the wide padding to the other side, so in RTL it sits
            // at the visual start of the list.
            val temp = leftSize
            leftSize = rightSize
            rightSize = temp
         }
         binding.root.setPadding(ScreenUtils.dpToPx(activity, leftSize.toFloat()), 0, ScreenUtils.dpToPx(activity, rightSize.toFloat()), 0)
         PlayerApp.setDescription(binding.container, content.description)

         // The gift badge shows when at least one file of the content is a gift.
         binding.giftIcon.visibility=
            if (content.files?.firstOrNull { it.isGift } == null) View.GONE
            else View.VISIBLE

         // "#.#" keeps at most one fraction digit and drops a trailing zero, so a rate of 3.86
         // shows as 3.9 and 4.0 shows as 4.
         val df = DecimalFormat("#.#")
         val formattedRate = df.format(content.rate)
         binding.rateText.text = if (PreferenceStore.getInstance().isRtlLanguage) ArabicText.toPersianDigits(formattedRate) else formattedRate

         // A new detector is built on every bind, so its callbacks hold the content bound now; the
         // long press reads absoluteAdapterPosition when it fires, not when it is bound.
         val detector = GestureDetector(
            PlayerApp.getAppContext(),
            object : GestureDetector.SimpleOnGestureListener() {
               override fun onDoubleTap(e: MotionEvent): Boolean {
                  startDownload(content)
                  return true
               }

               override fun onLongPress(e: MotionEvent) {
                  showContentMenu(content, absoluteAdapterPosition)
               }

               override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                  openProductSheet(content)
                  return true
               }

               override fun onSingleTapUp(e: MotionEvent): Boolean {
                  return true
               }
            })

         // Returning true consumes every touch on the cover, so the detector receives the whole
         // down/up sequence it needs to tell single taps, double taps and long presses apart.
         binding.bookCover.setOnTouchListener { v: View?, event: MotionEvent ->
            detector.onTouchEvent(event)
            true
         }

         ContentItem.helper.loadContentImage(content, binding.bookCover)
         // The small icon appears when any file is subscriptable; it is 13.8 dp square, 12 dp from
         // the top, with a negative 8 dp margin so it overlaps its neighbour.
         if (content.files?.firstOrNull { it.isSubscriptable } != null) {
            binding.avatarIcon.visibility = View.VISIBLE
            val layoutParams = LinearLayout.LayoutParams(
               ScreenUtils.dpToPx(activity, 13.8f),
               ScreenUtils.dpToPx(activity, 13.8f))
            // The negative margin goes on the start side for RTL and on the end side otherwise.
            if (PreferenceStore.getInstance().isRtlLanguage) {
               layoutParams.marginStart = ScreenUtils.dpToPx(activity, -8f)
            } else {
               layoutParams.marginEnd = ScreenUtils.dpToPx(activity, -8f)
            }
            layoutParams.topMargin = ScreenUtils.dpToPx(activity, 12f)
            binding.avatarIcon.layoutParams = layoutParams
         } else {
            binding.avatarIcon.visibility = View.GONE
         }

         val products = content.files
         var productsAreDownloaded = false
         // Only contents with a negative id and a non-null file list are checked. One product with
         // a local file or a downloadable source is enough to count as available.
         if (content.contentId < 0 && products != null) {
            for (p in products) {
               if (p.findLocalFile() != null || p.hasDownloadable) {
                  productsAreDownloaded = true
                  break
               }
            }
         }
         // Worked cases: negative id with no available product gives 0.4 alpha; a positive id, or
         // a null file list, always gives full alpha.
         binding.root.alpha =
            if (content.contentId < 0 && products != null && !productsAreDownloaded) 0.4f
            else 1f
         bindTypeIcon(binding.audioTypeIcon, content.isAudioContent, content.hasBoughtAudio)
         bindTypeIcon(binding.pdfTypeIcon, content.hasPlainFormats, content.hasBoughtPlainFormats)
         bindTypeIcon(binding.printTypeIcon, content.isPrintedText, content.hasBoughtPrintedText)
         bindTypeIcon(binding.videoTypeIcon, content.isVideoContent, content.hasBoughtVideo)
         binding.videoTypeIcon.setVisibility(if (content.isVideoContent) View.VISIBLE else View.GONE)
         // Applied last so the font also covers the text set above.
         ArabicText.applyFontToView(binding.root, "IRANSansX-Regular.ttf")
      }

      /**
       * The format icon shows only when the content has that format; a format not bought is
       * drawn faded.
       */
      private fun bindTypeIcon(icon: FontTextView, hasFormat: Boolean, bought: Boolean) {
         icon.visibility = if (hasFormat) View.VISIBLE else View.GONE
         icon.alpha = if (bought) 1f else 0.4f
      }
   }

   /**
    * Binds the larger card, which also shows reading progress and colored labels taken from the
    * last read product's annotations.
    */
   inner class DeskHolder(private val binding: DeskItemBinding) : BaseHolder(binding, activity) {
      override fun bind(shelf: GitShelf, content: GitContent) {
         // Fixed 14 dp on both sides, whatever the row position or text direction.
         binding.root.setPadding(ScreenUtils.dpToPx(activity, 14f), 0, ScreenUtils.dpToPx(activity, 14f), 0)
         binding.iconGift.visibility=
            if (content.files?.firstOrNull { it.isGift } != null) View.VISIBLE
            else View.GONE
         binding.iconFaratar.visibility =
            if (content.files?.firstOrNull { it.isSubscriptable } != null) View.VISIBLE else View.GONE

         // Labels of the content this recycled row showed before are dropped first.
         binding.lytLabels.removeAllViews()
         binding.lytLabels.visibility = View.GONE
         // A lastReadProduct of 0 resets the bar to 0, so a recycled card does not keep the
         // previous content's progress.
         if (content.lastReadProduct == 0L) {
            binding.readProgress.progress = 0
         } else {
            val product = GitRepoCache.manager.getProductById(content.contentId, content.lastReadProduct)
            if (product != null) {
               // The product's progress is scaled by 100 and truncated: 0.537 sets the bar to 53.
               binding.readProgress.progress = (100 * product.progress).toInt()
               // Labels
               val labels: MutableList<Highlight2> = ArrayList()
               // Only highlights with an empty range and a non-transparent color become labels;
               // they are then thinned to at most ten by pickEvenlySpacedHighlights.
               for (highlight in product.loadAnnotations()) {
                  if (highlight.isRangeEmpty() && highlight.color != Color.TRANSPARENT) {
                     labels.add(highlight)
                  }
               }
               val pick = pickEvenlySpacedHighlights(labels)
               if (pick.isNotEmpty()) {
                  binding.lytLabels.visibility = View.VISIBLE
                  for (item in pick) {
                     addLabelView(binding, item)
                  }
                  // A tap on the label strip opens the annotation editor of the last read product.
                  binding.lytLabels.setOnClickListener { openProduct(product) }
               } else {
                  binding.lytLabels.visibility = View.GONE
               }
            }
         }

         PlayerApp.setDescription(binding.deskItemLayout, content.description)

         val detector = GestureDetector(
            PlayerApp.getAppContext(),
            object : GestureDetector.SimpleOnGestureListener() {
               override fun onDoubleTap(e: MotionEvent): Boolean {
                  startDownload(content)
                  return true
               }

               override fun onLongPress(e: MotionEvent) {
                  showContentMenu(content, absoluteAdapterPosition)
               }

               override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                  openProductSheet(content)
                  return true
               }

               override fun onSingleTapUp(e: MotionEvent): Boolean {
                  return true
               }
            })

         binding.imgBookCoverDesk.setOnTouchListener { v: View?, event: MotionEvent ->
            detector.onTouchEvent(event)
            true
         }

         ContentItem.helper.loadContentImage(content, binding.imgBookCoverDesk)

         val products = content.files
         var productsAreDownloaded = false
         // Same availability test as BookHolder: a negative id with a non-null file list whose
         // products have no local file and no downloadable source.
         if (content.contentId < 0 && products != null) {
            for (p in products) {
               if (p.findLocalFile() != null || p.hasDownloadable) {
                  productsAreDownloaded = true
                  break
               }
            }
            // The early return skips the shared tail below, so the rotation and font steps are
            // repeated here for the faded case.
            if (!productsAreDownloaded) {
               binding.root.alpha = 0.4f
               // Cover and sign are turned by the same coverRotation value so they stay aligned.
               binding.imgBookCoverDesk.rotation = content.coverRotation.toFloat()
               binding.imgSign.rotation = content.coverRotation.toFloat()
               ArabicText.applyFontToView(binding.root, "IRANSansX-Regular.ttf")
               return
            }
         }
         binding.root.alpha = 1f
         binding.imgBookCoverDesk.rotation = content.coverRotation.toFloat()
         binding.imgSign.rotation = content.coverRotation.toFloat()
         ArabicText.applyFontToView(binding.root, "IRANSansX-Regular.ttf")
      }

      /**
       * Uses the same annotation editor and arguments as the context menu's notes action.
       */
      private fun openProduct(product: GitProduct) {
         product.openAnnotationEditor(activity, 2, null)
      }

      /**
       * Label size is a fraction of the strip's layoutParams width and height, so those must be
       * fixed pixel sizes for the products to be meaningful. Example: strip 60 px wide and
       * signWidth 0.5 give a 30 px wide label.
       */
      private fun addLabelView(binding: DeskItemBinding, item: Highlight2) {
         val containerWidth = binding.lytLabels.layoutParams.width
         val containerHeight = binding.lytLabels.layoutParams.height

         // Create the label view
         val labelView = CardView(activity)
         val lp = LinearLayout.LayoutParams(
            (containerWidth * item.signWidth).toInt(),
            (containerHeight * item.signHeight).toInt()
         )
         labelView.layoutParams = lp
         labelView.cardElevation = 15f
         // The LinearLayout params are copied into RelativeLayout params so the right-align rule
         // can be added; these then replace the params set just above.
         val relativeLayout = RelativeLayout.LayoutParams(lp)
         relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT) // Align to the parent's right
         labelView.layoutParams = relativeLayout
         val lpi = labelView.layoutParams as ViewGroup.MarginLayoutParams
         // The top margin follows the highlight's progress but never goes below 10 dp. Example:
         // strip height 200 px and progress 0.3 give 60 px, unless 10 dp converts to more pixels.
         lpi.topMargin = max(
            ScreenUtils.dpToPxApp(10),
            (item.progress * containerHeight).toInt()
         )
         labelView.setBackgroundColor(item.color)
         binding.lytLabels.addView(labelView)
      }
   }

   /**
    * Starts as the same list object as allContents; publishResults may replace it with a filtered
    * copy, after which edits to one list no longer show in the other.
    */
   var visibleContents: MutableList<GitContent>

   /**
    * visibleContents is set before filtering because the filter's result is delivered later, and
    * getItemCount needs a list in the meantime.
    */
   init {
      visibleContents = allContents
      if (searchWord.length > 0) {
         filter.filter(searchWord)
      }
   }

   /**
    * Bindings are inflated without the parent, so the root's layout_width and layout_height
    * attributes are not applied by the RecyclerView.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
      val inflater = LayoutInflater.from(parent.context)
      return when (viewType) {
         0 -> {
            val binding = RowContentItemBinding.inflate(inflater)
            BookHolder(binding)
         }
         1 -> {
            val binding = DeskItemBinding.inflate(inflater)
            DeskHolder(binding)
         }
         else -> throw IllegalArgumentException("Invalid view type")
      }
   }

   fun bindItem(holder: BaseHolder, i: Int) {
      val content = visibleContents[i]
      holder.bind(shelf, content)
   }

   override fun getItemCount(): Int = visibleContents.size

   /**
    * The item id is simply the row position.
    */
   override fun getItemId(i: Int): Long = i.toLong()

   override fun getFilter(): Filter {
      return object : Filter() {
         /**
          * Runs on the Filter's worker thread. A null or empty constraint restores allContents and
          * clears filterActive; otherwise descriptions are matched case-insensitively, so "ab"
          * matches "Lab notes". The result is always a new MutableList, never allContents itself.
          */
         override fun performFiltering(constraint: CharSequence?): FilterResults {
            val searchWord: String? = constraint?.toString()?.lowercase(Locale.ROOT)
            val results = FilterResults()
            val contents = if (searchWord.isNullOrEmpty()) {
               filterActive = false
               allContents
            } else {
               filterActive = true
               allContents.filter { it.description.contains(searchWord, ignoreCase = true) }
            }
            results.values = contents.toMutableList()
            return results
         }

         override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The cast is unchecked; if values is not a list, the full allContents is shown
            // instead.
            val visible = if (results.values is MutableList<*>) results.values as MutableList<GitContent> else null
            visibleContents = visible ?: allContents
            notifyDataSetChanged()
         }
      }
   }

   /**
    * Chooses the product to open: the lastReadProduct when it is non-zero, otherwise the first
    * file that is bought or subscriptable, otherwise 0, meaning nothing to open. Returns true only
    * when openWaiting was reached.
    */
   private fun startDownload(content: GitContent): Boolean {
      val contentId = when {
         content.lastReadProduct != 0L -> content.lastReadProduct
         else -> content.files?.firstOrNull { file -> file.isBought || file.isSubscriptable }?.id ?: 0L
      }

      if (contentId != 0L) {
         val product = GitRepoCache.manager.getProductById(content.contentId, contentId)
         if (product == null) {
            return false
         }

         // A product with a negative id and no local file cannot open. The notice says "file not
         // found" when the product has no drive id, and "drive file does not exist" when it has
         // one.
         if (contentId < 0L && product.findLocalFile() == null) {
            val builder = MessageDialog(
               activity,
               activity.getString(StringResources.public_lbl_notice),
               if (StringUtils.isNullOrEmpty(product.driveFileId))
                  activity.getString(StringResources.public_err_file_not_found)
               else
                  activity.getString(StringResources.player_err_google_drive_file_not_exists)
            )
            builder.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(StringResources.payment_lbl_close)) {
               builder.dismiss()
            }
            builder.show()
            return false
         }
         // openWaiting receives a new progress handler made for this activity.
         product.openWaiting(activity, PlayerApp.createProgressHandler(activity))
         return true
      } else {
         return false
      }
   }

   override fun onBindViewHolder(holder: BaseHolder, i: Int) {
      bindItem(holder, i)
   }

   /**
    * Every row reports the constructor's viewType, so all rows share one layout.
    */
   override fun getItemViewType(i: Int): Int = viewType

   /**
    * With notify false, row i is removed from visibleContents and the same object is removed from
    * allContents, then the removal is animated. With notify true, the rows from i on are only
    * rebound. In both cases every LocalFragment header is updated.
    */
   fun updateItemAt(i: Int, notify: Boolean) {
      if (!notify) {
         allContents.remove(visibleContents.removeAt(i))
         notifyItemRemoved(i)
      }
      if (notify) notifyItemRangeChanged(i, itemCount)
      activity.supportFragmentManager.fragments.forEach { if (it is LocalFragment) it.updateHeader() }
   }

   /**
    * The content always goes to the front of allContents and row 0 is notified. visibleContents is
    * pointed back at allContents, so any filtered view gives way to the full list.
    */
   fun addContent(content: GitContent, i: Int) {
      allContents.add(0, content)
      notifyItemInserted(0)
      visibleContents = allContents
      activity.supportFragmentManager.fragments.forEach { if (it is LocalFragment) it.updateHeader() }
   }

   /**
    * Brings the content to the given row: a content already listed moves there with its new data,
    * any other is added.
    */
   fun moveToPosition(content: GitContent, position: Int) {
      // Matching is by contentId, not by object, so a reloaded copy replaces the old entry.
      // Example: from 5 to 0 removes index 5, inserts at 0, then notifies both the move and a
      // rebind of row 0.
      val from = visibleContents.indexOfFirst { it.contentId == content.contentId }
      if (from < 0) {
         addContent(content, position)
         return
      }
      visibleContents.removeAt(from)
      visibleContents.add(position, content)
      notifyItemMoved(from, position)
      notifyItemChanged(position)
   }

   fun reloadItem(i: Int) {
      // The content is fetched again from the cache by id; if it is gone, the old object stays,
      // but row i is still rebound.
      val content = GitRepoCache.manager.getContentById(visibleContents[i].contentId)
      if (content != null)
         visibleContents[i] = content
      notifyItemChanged(i)
   }

   /**
    * Builds the long-press menu. Which actions show depends on login state, a negative content id,
    * shelf "2", gift files and the API level; each action closes the menu.
    */
   private fun showContentMenu(content: GitContent, position: Int) {
      val dialog = AppDialog(activity)
      val binding = DlgContentContextMenuBinding.inflate(activity.layoutInflater)
      // This shelf's folder under the library directory; move actions use it as the source.
      val curShelfFolder = File(PlayerApp.getLibraryDir().path, shelf.id)

      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.window?.setBackgroundDrawableResource(DrawableIds.bg_dialog)
      dialog.setCanceledOnTouchOutside(true)
      val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      binding.root.setLayoutParams(params)
      dialog.setContentView(binding.root)
      dialog.show()

      binding.lytActionEditComment.visibility =
         if (UserUtils.isLoggedOut()) View.GONE
         else View.VISIBLE
      // The shelf list is read once, when the menu opens, and used later by the transfer action.
      val shelfList = GitRepoCache.manager.listShelves()
      // For a negative id, sorting is offered only for audio or video with at least one file;
      // comment, introduction and store actions are hidden and cover editing is shown.
      if (content.contentId < 0) {
         val files = content.files
         if (files != null) {
            binding.lytActionSortProducts.visibility =
               if (files.size > 0 && (content.isVideoContent || content.isAudioContent)) View.VISIBLE
               else View.GONE
         }
         binding.lytActionGift.visibility = View.GONE
         binding.lytActionEditComment.visibility = View.GONE
         binding.lytActionIntroduction.visibility = View.GONE
         binding.lytActionShowInStore.visibility = View.GONE
         binding.lytActionEditBook.visibility = View.VISIBLE
      }

      // On shelf "2" the transfer-to-desk and delete actions are hidden, and the transfer action
      // is relabelled with player_lbl_remove_from_desk.
      if (shelf.id == "2") {
         binding.lytActionTransferToDesk.visibility = View.GONE
         binding.lytActionDelete.visibility = View.GONE
         binding.actionTransfer.text = activity.getString(StringResources.player_lbl_remove_from_desk)
      }
      binding.actionTransfer.setOnClickListener {
         dialog.dismiss()
         // The shelf picker leaves out shelf "2" and the content's own shelf, so with fewer than
         // three shelves it could be empty; outside shelf "2", a create-shelf prompt opens
         // instead.
         if (shelfList.size < 3 && shelf.id != "2") {
            showDeleteCategoryDialog(curShelfFolder, position)
         } else {
            showMoveToShelfDialog(content, curShelfFolder)
         }
      }
      binding.actionShowInStore.setOnClickListener {
         dialog.dismiss()
         val intent = Intent(activity, ShopContentDetailActivity::class.java)
         intent.putExtra("contentId", content.contentId)
         activity.startActivity(intent)
      }
      binding.lytActionGift.visibility =
         if (content.files?.firstOrNull { it.isGift } != null) View.VISIBLE
         else View.GONE
      binding.lytActionGift.setOnClickListener {
         val intent = Intent(activity, ReceiveGiftActivity::class.java)
         intent.putExtra("contentId", content.contentId)
         activity.startActivity(intent)
         dialog.dismiss()
      }

      //Create Shortcut
      binding.lytActionCreateShortcut.visibility =
         if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) View.GONE
         else View.VISIBLE
      binding.lytActionCreateShortcut.setOnClickListener {
         CoroutineScope(Dispatchers.Main).launch {
            // Without a cached cover bitmap, the app's launcher icon is used for the shortcut.
            val bitmap = ContentItem.helper.decodeCachedBitmap(content.contentId, false, true, true)
            val shortcutIcon = bitmap?.let { createShortcutIcon(activity, it) } ?: Icon.createWithResource(activity, MipmapRes.ic_launcher)
            // The shortcut id is the content id as a string, so each content has at most one
            // shortcut; the pinned-shortcut check below looks for that id.
            val shortcut =
               ShortcutInfo.Builder(PlayerApp.getAppContext(), content.contentId.toString())
                  .setShortLabel(content.description)
                  // Set the icon for the shortcut
                  .setIcon(shortcutIcon)
                  .setIntent(Intent(PlayerApp.getAppContext(), HomeActivity::class.java).apply {
                     action = Intent.ACTION_VIEW
                     putExtra("contentId", content.contentId)
                     putExtra("openLastProduct", true)
                     // These flags start HomeActivity in a cleared task that stays out of the
                     // recents list.
                     addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK) //Disable Recents
                  })
                  .build()
            val shortcutManager = ContextCompat.getSystemService(PlayerApp.getAppContext(), ShortcutManager::class.java)
            if (shortcutManager == null) return@launch

            val shortcuts = shortcutManager.pinnedShortcuts
            val hasCreated = shortcuts.any { it.id == content.contentId.toString() }
            // When pinning is supported and no pinned shortcut has this id, the launcher is asked
            // to pin it. Otherwise updateShortcuts refreshes the label, icon and intent of a
            // shortcut with that id.
            if (shortcutManager.isRequestPinShortcutSupported && !hasCreated) {
               val intentBack = shortcutManager.createShortcutResultIntent(shortcut)
               shortcutManager.requestPinShortcut(shortcut, PendingIntent.getBroadcast(PlayerApp.getAppContext(), 0, intentBack, PendingIntent.FLAG_IMMUTABLE).intentSender)
            } else {
               // Enable the shortcut
               shortcutManager.updateShortcuts(listOf(shortcut))
            }
            dialog.dismiss()
         }
      }

      binding.lytActionSortProducts.setOnClickListener {
         dialog.dismiss()
         showProductList(content)
      }

      binding.actionTransferToDesk.setOnClickListener {
         dialog.dismiss()
         val cm = GitRepoCache.manager
         val shelfContents = cm.listContents(PlayerApp.getLibraryTwoDir())
         // Ten or more contents in the library-two folder block the transfer and show a notice
         // instead.
         if (shelfContents.size >= 10) {
            val builder = MessageDialog(
               activity,
               activity.getString(StringResources.public_lbl_desk_is_full),
               activity.getString(StringResources.public_lbl_remove_from_desk)
            )
            builder.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(StringResources.public_lbl_confirm)) {
               builder.dismiss()
            }
            builder.show()
         } else {
            CoroutineScope(Dispatchers.Main).launch {
               PlayerApp.createProgressHandler(activity).start()
               // The count is read before the move, so 1 means the source shelf is left empty.
               val count = cm.listContents(File(PlayerApp.getLibraryDir(), shelf.id)).size
               cm.moveFilesAsync(content.contentId.toString(), curShelfFolder, PlayerApp.getLibraryTwoDir())
               // No row-level notification is sent for the move. A full refresh runs when the
               // destination now holds exactly one content, the source is emptied, or a filter is
               // active.
               if (cm.listContents(PlayerApp.getLibraryTwoDir()).size == 1 || count == 1 || filterActive) {
                  refreshAll()
                  filterActive = false
               }
               // Cleanup is scheduled only when the user is logged in and a network is available.
               if (!UserUtils.isLoggedOut() && UrlHelper.isNetworkAvailable()) LocalFragment.scheduleCleanup()
               PlayerApp.createProgressHandler(activity).stop()
            }
         }
      }

      binding.actionNotes.setOnClickListener {
         // The product comes from resolveContentId; if the cache has no such product, the menu
         // just closes.
         val product = GitRepoCache.manager.getProductById(content.contentId, resolveContentId(content))
         if (product != null) {
            product.openAnnotationEditor(activity, 2, null)
         }
         dialog.dismiss()
      }

      binding.actionEditComment.setOnClickListener {
         content.showRequestComment(activity)
         dialog.dismiss()
      }

      binding.actionEditBook.setOnClickListener {
         editCover(content)
         dialog.dismiss()
      }

      binding.actionDelete.setOnClickListener {
         dialog.dismiss()
         confirmDelete(content)
      }

      //Product Detail
      binding.actionIntroduction.setOnClickListener {
         // The menu closes at once; the ShareDialog opens later from the callback, and on error
         // the message, or else the status code, is shown as a toast.
         ContentApi.fetchContentById(null, content.contentId, object : ApiCallback {
            override fun onSuccess(response: JSONObject?) {
               val jsonContent = response?.getJSONObject("data")
               val content = ContentParser.parseShopContent(jsonContent)
               ShareDialog(activity, content).show()
            }

            override fun onError(status: Int, message: String?) {
               PlayerApp.showLongToast(message ?: status.toString())
            }
         })
         dialog.dismiss()
      }

      binding.imgCancel.setOnClickListener {
         dialog.dismiss()
      }
      // The title gets the medium font, and the remaining views get the default font.
      ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
      ArabicText.applyDefaultFontToView(binding.root)
   }

   /**
    * Deletion order: Drive files (network needed), local product files, the permissions' local
    * file records, downloaded chapters and per-product folders, and finally the content in the
    * cache.
    */
   private fun confirmDelete(content: GitContent) {
      val deleteDialog = DeleteContentDialog(activity, content)
      deleteDialog.deleteContentListener = (object : DeleteContentDialog.DeleteOptionsListener {
         override fun onOptionsConfirmed(deleteProductFiles: Boolean, deleteDriveFiles: Boolean) {
            if (deleteDriveFiles) {
               // Without a network the handler returns here, before any local step, so choosing
               // Drive deletion while offline deletes nothing.
               if (!UrlHelper.isNetworkAvailable()) {
                  UrlHelper.showConnectionError(activity, messageResId = StringResources.product_delete_required_internet)
                  return
               }
               val googleDriveManager = GoogleDriveManager(activity)
               // Google Drive work runs in the authorization callback with the token it supplies,
               // and failures show as a toast.
               googleDriveManager.startAuthorization { token: String ->
                  CoroutineScope(Dispatchers.Main).launch {
                     try {
                        val products = content.files ?: emptyList()
                        for (file in products) {
                           if (file.driveFileId.isNotEmpty())
                              googleDriveManager.createFolder(token, file.driveFileId)
                        }
                     } catch (e: Exception) {
                        PlayerApp.showLongToast(e.message)
                     }
                  }
               }
            }
            if (deleteProductFiles) {
               content.files?.forEach {
                  val file = it.findLocalFile()
                  if (file != null) FileUtils.deleteFile(file)
               }
            }
            // Every product of the content is cast to ContentPermissions; the flag passed is true
            // only for positive content ids.
            ProductRepository().getProductsByContent(content.contentId)!!.forEach { product ->
               (product as ContentPermissions).clearLocalFile(content.contentId > 0)
            }
            content.files?.forEach {
               // Each lazy chapter row is removed by product id and file number, then the
               // product's item folder is deleted.
               for (sync in it.lazyChapters) DownloadDao().deleteChapter(it.id, sync.fileNumber)
               val dir = PlayerApp.getItemDir(it.id, false)
               FileUtils.deleteFile(dir!!)
            }
            val cm = GitRepoCache.manager
            cm.deleteContent(content)
            // The adapter gets no row notification here. A full refresh runs when the shelf folder
            // is now empty or a filter is active.
            if (cm.listContents(File(PlayerApp.getLibraryDir(), shelf.id)).size == 0 || filterActive) {
               refreshAll()
               filterActive = false
            }
            if (!UserUtils.isLoggedOut() && UrlHelper.isNetworkAvailable())
                  LocalFragment.scheduleCleanup()
            deleteDialog.dismiss()
         }
      })
      deleteDialog.show()
   }

   companion object {
      // Comparator class to sort the data
      var ProductsComparator: Comparator<GitProduct> = object : Comparator<GitProduct> {
         override fun compare(product1: GitProduct, product2: GitProduct): Int {
            val name1 = if (StringUtils.isNotEmpty(product1.path)) FileUtils.getDisplayName(File(product1.path)) else product1.name
            val name2 = if (StringUtils.isNotEmpty(product2.path)) FileUtils.getDisplayName(File(product2.path)) else product2.name
            // Pad numeric strings with leading zeros so they sort correctly
            val paddedName1 = if (TextUtils.isDigitsOnly(name1!!)) name1.padStart(10, '0') else name1
            val paddedName2 = if (TextUtils.isDigitsOnly(name2!!)) name2.padStart(10, '0') else name2
            return compareValues(paddedName1, paddedName2)
         }
      }
   }

   /**
    * The dialog opens with the description, the first file's uri and local path (empty strings
    * when missing) and the current cover color.
    */
   private fun editCover(content: GitContent) {
      val dialog = CoverDialog(
         activity,
         content.description,
         content.files?.firstOrNull()?.uri ?: "",
         content.files?.firstOrNull()?.findLocalFile()?.absolutePath ?: "",
         content.coverColor)
      dialog.onConfirmListener = (object : CoverDialog.OnConfirmListener {
         override fun onConfirm(bookName: String, rawCoverImage: Bitmap, coverColor: Int) {
            CoroutineScope(Dispatchers.Main).launch {
               // On confirm, the cover bitmap is stored under the content id before the name and
               // color are saved, and then every row is rebound.
               ContentItem.helper.storeBitmap(rawCoverImage, content.contentId, false, true)
               content.description = bookName
               content.coverColor = coverColor
               GitRepoCache.manager.saveContentToShelfAsync(content.shelfId, content)
               notifyDataSetChanged()
               dialog.dismiss()
            }
         }
      })
      dialog.show()
   }

   /**
    * A list of ten or fewer is returned as is. Otherwise it steps by size / 10 (integer division)
    * from index 0: 25 highlights give a step of 2 and indices 0, 2, …, 18; the modulo keeps the
    * index within the list.
    */
   private fun pickEvenlySpacedHighlights(list: List<Highlight2>): List<Highlight2> {
      val pickCount = 10
      val pick = ArrayList<Highlight2>()
      if (pickCount >= list.size) return list
      val dist = list.size / pickCount
      var index = 0
      for (i in 0 until pickCount) {
         pick.add(list[index])
         index = (index + dist) % list.size
      }
      return pick
   }

   private fun openProductSheet(content: GitContent) {
      // The sheet is shown only while the activity is neither finishing nor destroyed, so no
      // fragment is added to an activity that is going away.
      if (!activity.isFinishing && !activity.isDestroyed) {
         GitProductsBottomSheet.create(shelf, content)
            .show(activity.supportFragmentManager, "bottom_sheet_choice_book")
      }
   }

   /**
    * Works on copies of the products, so moves, deletes and renames change only this dialog's list
    * until Apply writes them back. No dialog opens when the content has no files.
    */
   private fun showProductList(content: GitContent) {
      val files = content.files?.map { it.copyProduct() }?.toMutableList() ?: return
      if (files.isEmpty()) return
      val dlg = AppDialog(activity)
      val binding = AlbumManagementDialogBinding.inflate(activity.getLayoutInflater())
      dlg.window?.setBackgroundDrawableResource(DrawableIds.bg_dialog)
      dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dlg.setContentView(binding.root)
      dlg.setCanceledOnTouchOutside(true)
      dlg.window?.setLayout(ScreenUtils.dpToPx(activity, 320f), WindowManager.LayoutParams.WRAP_CONTENT)
      dlg.show()

      // Called by the product adapter with the newly selected position: Up is disabled at the
      // first row and Down at the last.
      fun updateButtons(position: Int) {
         binding.btnMoveUp.alpha = if (position > 0) 1f else 0.5f
         binding.btnMoveUp.isEnabled = position > 0
         binding.btnMoveDown.alpha = if (position < files.size - 1) 1f else 0.5f
         binding.btnMoveDown.isEnabled = position < files.size - 1
      }

      val productAdapter = ProductListAdapter(files) { selectedPosition ->
         updateButtons(selectedPosition)
      }

      // Move buttons follow the selection, delete needs more than one product
      fun refreshButtons() {
         binding.btnMoveUp.alpha = if (productAdapter.getSelectedPosition() > 0) 1f else 0.5f
         binding.btnMoveUp.isEnabled = productAdapter.getSelectedPosition() > 0
         binding.btnMoveDown.alpha = if (productAdapter.getSelectedPosition() < files.size - 1) 1f else 0.5f
         binding.btnMoveDown.isEnabled = productAdapter.getSelectedPosition() < files.size - 1
         binding.btnDelete.isEnabled = productAdapter.itemCount > 1
         binding.btnDelete.alpha = if (productAdapter.itemCount > 1) 1f else 0.5f
      }

      fun notifyCurrentChanged() {
         productAdapter.notifyItemChanged(productAdapter.getSelectedPosition())
      }

      fun sortProducts() {
         // sortedWith returns a new sorted list, which is handed to the product adapter.
         productAdapter.updateProducts(files.sortedWith(ProductsComparator))
      }

      with(binding) {
         rvChapters.layoutManager = LinearLayoutManager(activity)
         rvChapters.adapter = productAdapter
         refreshButtons()
         btnMoveUp.setOnClickListener {
            productAdapter.moveUp()
         }
         btnMoveDown.setOnClickListener {
            productAdapter.moveDown()
         }
         btnDelete.setOnClickListener {
            productAdapter.removeSelected()
            refreshButtons()
         }
         btnEditName.setOnClickListener {
            // Renames the copy at the selected position, then rebinds only that row.
            showRenameDialog(files[productAdapter.getSelectedPosition()], onDone = { notifyCurrentChanged() })
         }
         btnSortAlpha.setOnClickListener {
            sortProducts()
         }
         btnCancel.setOnClickListener {
            dlg.dismiss()
         }
         btnApply.setOnClickListener {
            activity.lifecycleScope.launch(Dispatchers.Main) {
               try {
                  PlayerApp.createProgressHandler(activity).start()
                  // children takes the ids in the dialog's order, then the edited copies replace
                  // the content's files and the content is saved in this shelf's folder.
                  content.children = files.map { it.id }
                  content.files = files.toMutableList()
                  GitRepoCache.manager.saveContentAsync(File(PlayerApp.getLibraryDir(), shelf.id), content, true)
                  // content.files holds its own copy made by toMutableList, so clearing the
                  // working list here leaves the saved files intact.
                  files.clear()
                  dlg.dismiss()
                  PlayerApp.createProgressHandler(activity).stop()
               } catch (e: Exception) {
                  // On failure the progress indicator is stopped and a toast shows a fixed message
                  // followed by the exception text.
                  PlayerApp.createProgressHandler(activity).stop()
                  PlayerApp.showLongToast("\u062e\u0637\u0627 \u062f\u0631 \u0630\u062e\u06cc\u0631\u0647 \u062a\u063a\u06cc\u06cc\u0631\u0627\u062a: " + e.message)
               }
            }
         }
         imgClose.setOnClickListener { dlg.dismiss() }
      }
   }

   /**
    * The product name changes only on Apply, which then runs onDone; Cancel and dismiss leave it
    * unchanged.
    */
   private fun showRenameDialog(product: GitProduct, onDone: () -> Unit) {
      val binding = ProductNameDialogBinding.inflate(activity.getLayoutInflater())
      val renameDialog = AppDialog(activity)
      renameDialog.window?.setBackgroundDrawableResource(DrawableIds.bg_dialog)
      renameDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
      renameDialog.setContentView(binding.root)
      renameDialog.setCanceledOnTouchOutside(true)
      val params = WindowManager.LayoutParams().apply {
         width = ScreenUtils.dpToPx(activity, 280f)
         height = WindowManager.LayoutParams.WRAP_CONTENT
      }
      renameDialog.window?.attributes = params
      // Show keyboard.
      val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(binding.edtEditName, InputMethodManager.SHOW_IMPLICIT)
      // The window's soft input mode keeps the keyboard visible when the dialog appears.
      renameDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
      binding.edtEditName.setText(product.name)
      // The cursor is placed after the existing name so typing appends to it.
      binding.edtEditName.setSelection(binding.edtEditName.text.length)
      binding.edtEditName.requestFocus()
      binding.btnApply.setOnClickListener {
         product.name = binding.edtEditName.text.toString()
         renameDialog.dismiss()
         onDone()
      }
      binding.btnCancel.setOnClickListener { renameDialog.dismiss() }
      binding.imgDismiss.setOnClickListener { renameDialog.dismiss() }
      ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
      renameDialog.show()
   }

   /**
    * Creates a shelf from the typed name, saves it, adds it to ShelvesActivity when that is the
    * host, then moves the content into the new shelf's folder.
    */
   private fun onCreateCategoryClick(
      caller: ShelfContentAdapter,
      binding: ShelfNameDialogBinding,
      content: GitContent,
      srcPath: File,
      dialog: AppDialog,
   ) {
      CoroutineScope(Dispatchers.Main).launch {
         dialog.dismiss()
         PlayerApp.createProgressHandler(activity).start()
         val shelfTitle = binding.edtEditName.text.toString()
         val newShelf = GitShelf(name = shelfTitle, children = ArrayList())
         val cm = GitRepoCache.manager
         cm.saveShelf(newShelf)
         if (activity is ShelvesActivity) activity.addShelf(newShelf)
         // Counted before the move, so 1 means the content was the source shelf's only item.
         val count = cm.listContents(File(PlayerApp.getLibraryDir(), caller.shelf.id)).size
         val dstPath = File(PlayerApp.getLibraryDir(), newShelf.id)
         cm.moveFilesAsync(content.contentId.toString(), srcPath, dstPath)
         // The source shelf held only this content
         if (count == 1) caller.refreshAll()
         PlayerApp.createProgressHandler(activity).stop()
      }
   }

   /**
    * Uses the dlg_delete_local_category layout to ask whether to create a new shelf. Confirm reads
    * the content at the captured position from visibleContents when tapped and opens
    * showNewCategoryDialog.
    */
   private fun showDeleteCategoryDialog(srcPath: File, position: Int) {
      val dialog = AppDialog(activity)
      dialog.window!!.setBackgroundDrawableResource(DrawableIds.bg_dialog)
      dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
      dialog.setContentView(LayoutRes.dlg_delete_local_category)
      dialog.setCanceledOnTouchOutside(true)
      val btnApply = dialog.findViewById<TextView>(ViewIds.btn_apply)!!
      btnApply.background = ResourcesCompat.getDrawable(activity.resources, DrawableIds.ripple_app_color_bg, null)
      btnApply.text = activity.getString(StringResources.public_lbl_confirm)
      val btnCancel = dialog.findViewById<TextView>(ViewIds.btnCancel)!!
      val txtBody = dialog.findViewById<TextView>(ViewIds.txt_sub_title)!!
      val txtTitle = dialog.findViewById<TextView>(ViewIds.txtTitle)!!
      txtTitle.text = activity.getString(StringResources.player_lbl_add_new_category)
      txtBody.text = activity.getString(StringResources.ask_create_shelf_lable)
      val imgDismiss = dialog.findViewById<FontTextView>(ViewIds.imgDismiss)!!
      imgDismiss.setOnClickListener { dialog.dismiss() }
      btnCancel.setOnClickListener { dialog.dismiss() }
      btnApply.setOnClickListener {
         val content = visibleContents.get(position)
         showNewCategoryDialog(content, srcPath)
         dialog.dismiss()
      }
      ArabicText.applyFontToView(txtTitle, "IRANSansX-Medium.ttf")
      dialog.show()
   }

   /**
    * Offers every shelf except "2" and the content's own shelf. The picker's positions index this
    * filtered list, and -1 just closes the dialog.
    */
   private fun showMoveToShelfDialog(content: GitContent, srcPath: File) {
      val allShelves = GitRepoCache.manager.listShelves()
      val shelves: MutableList<GitShelf> = ArrayList()
      for (item in allShelves) {
         if (item.id != "2" && item.id != content.shelfId) {
            shelves.add(item)
         }
      }
      // Counted before the move, so 1 means the current shelf will be left empty.
      val count = GitRepoCache.manager.listContents(File(PlayerApp.getLibraryDir(), shelf.id)).size
      val dialog = ShelfCategoryDialog(activity, shelves, "")
      dialog.setOnConfirmListener(object : ShelfCategoryDialog.OnConfirmListener {
         override fun onConfirm(position: Int) {
            if (position == -1) {
               dialog.dismiss()
               return
            }
            
            CoroutineScope(Dispatchers.Main).launch {
               PlayerApp.createProgressHandler(activity).start()
               val newShelf = shelves[position]
               val dstPath = File(PlayerApp.getLibraryDir(), newShelf.id)
               // moveSingleFile returns the moved content, which is then used for the comment
               // request below.
               val newContent = GitRepoCache.manager.moveSingleFile(srcPath, dstPath, content.contentId.toString())!!
               // Same refresh rule as the desk transfer: a destination that now holds one content,
               // an emptied source, or an active filter.
               if (GitRepoCache.manager.listContents(dstPath).size == 1 || count == 1 || filterActive) {
                  refreshAll()
                  filterActive = false
               }
               dialog.dismiss()
               if (!UserUtils.isLoggedOut()) LocalFragment.scheduleCleanup()
               // A content taken off the desk asks again for a comment
               if (shelf.id == "2" && newContent.contentId > 0 && !newContent.isCommentRequested)
                  newContent.showRequestComment(activity)
               PlayerApp.createProgressHandler(activity).stop()
            }
         }
      })
      dialog.show()
   }

   /**
    * Asks for a new shelf name; Create hands the binding, content, source folder and this dialog
    * to onCreateCategoryClick.
    */
   private fun showNewCategoryDialog(content: GitContent, srcPath: File) {
      val binding = ShelfNameDialogBinding.inflate(activity.getLayoutInflater())
      binding.txtTitle.text = activity.getString(StringResources.player_lbl_add_new_category)
      binding.btnApply.text = activity.getString(StringResources.player_lbl_create)
      val dialog = AppDialog(activity)
      dialog.window?.setBackgroundDrawableResource(DrawableIds.bg_dialog)
      dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
      dialog.setContentView(binding.root)
      dialog.setCanceledOnTouchOutside(true)
      val params = WindowManager.LayoutParams().apply {
         width = ScreenUtils.dpToPx(activity, 320f)
         height = WindowManager.LayoutParams.WRAP_CONTENT
      }
      dialog.window?.attributes = params
      binding.edtEditName.requestFocus()
      val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.showSoftInput(binding.edtEditName, InputMethodManager.SHOW_IMPLICIT)
      dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
      binding.btnApply.setOnClickListener {
         onCreateCategoryClick(this, binding, content, srcPath, dialog)
      }
      // Cleanup is scheduled as soon as the dialog is built, when the user is logged in and
      // online, whatever the user chooses next.
      if (!UserUtils.isLoggedOut() && UrlHelper.isNetworkAvailable())
         LocalFragment.scheduleCleanup()
      binding.btnCancel.setOnClickListener { dialog.dismiss() }
      binding.imgDismiss.setOnClickListener { dialog.dismiss() }
      ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf")
      dialog.show()
   }

   /**
    * Center-crops the cover into a square the size of a launcher icon. Example: size 192 and a
    * 400×300 cover give a scale of 0.64, a 256×192 image, and a shift of (−32, 0), so 32 px are
    * trimmed from each side.
    */
   private fun createShortcutIcon(context: Context, original: Bitmap): Icon {
      val size = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size)
      val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(output)
      val scale = size.toFloat() / min(original.width, original.height)
      val matrix = Matrix().apply {
         postScale(scale, scale)
         postTranslate(
            (size - original.width * scale) / 2,
            (size - original.height * scale) / 2
         )
      }
      canvas.drawBitmap(original, matrix, null)
      return Icon.createWithBitmap(output)
   }

   /**
    * Used after moves and deletes: it calls toggleSearch when the host is a ShelvesActivity and
    * schedules a refresh on every LocalFragment.
    */
   private fun refreshAll() {
      if (activity is ShelvesActivity) (activity as ShelvesActivity).toggleSearch()
      activity.supportFragmentManager.fragments.forEach { if (it is LocalFragment) it.scheduleRefresh() }
   }

   /**
    * Unlike startDownload, a lastReadProduct of zero or below is ignored, and the first child id,
    * or else 0, is used.
    */
   private fun resolveContentId(content: GitContent): Long {
      return if (content.lastReadProduct > 0)
         content.lastReadProduct
      else content.children.firstOrNull() ?: 0
   }

}
