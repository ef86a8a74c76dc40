/*
 * Offers ways to share either a catalog item or a product's file, and onCreate picks the layout by
 * whether info is present. With info, one button sends a plain text link through a chooser and the
 * other opens ShareActivity with a ShareItem built from the cover images addImages collected. A
 * signed-out user is sent to LoginActivity instead. Without info, the product's local file is sent
 * through a FileProvider URI, or a Drive link is fetched after authorization and sent as text.
 */
package app.dialog

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.content.FileProvider
import app.drive.GoogleDriveManager
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.AdvanceShareBinding
import app.ui.binding.ShareFileLinkBinding
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.LoginActivity
import com.taldedor.player.activity.ShareActivity
import com.taldedor.player.data_access.structure.ContentImage
import com.taldedor.player.data_access.structure.ContentItem
import com.taldedor.player.data_access.structure.GitProduct
import com.taldedor.player.data_access.structure.MediaSlot
import com.taldedor.player.data_access.structure.ShareItem
import com.taldedor.player.data_access.structure.ShopContent
import com.taldedor.player.receivers.ShareIntentReceiver
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A non-null info selects the item-sharing layout, while product feeds the file and link buttons.
 * onDone is run only by shareLink.
 */
class ShareDialog(
    private val activity: AvaaActivity,
    private val info: ShopContent?,
    private val product: GitProduct? = null,
    private val onDone: Runnable? = null
) : AppDialog(activity, StyleResources.dialog) {

    /**
     * Filled by addImages with the front cover first and then the back cover, so index 0 is the
     * front cover whenever it has a link.
     */
    private val images = ArrayList<ContentImage>()

    private fun shareItem() {
        val info = info ?: return

        // Sharing as an item needs an account, so a signed-out user is sent to login with an
        // explanatory message and the dialog stays open.
        if (UserUtils.isLoggedOut()) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("description", activity.getString(StringResources.player_msg_login_description_earn_money))
            activity.startActivity(intent)
            return
        }

        var coverPathStr = ""
        // secondLink holds the extra-large cover link: the front one, or the back one when only
        // that exists. With no images the cover path stays empty.
        if (images.isNotEmpty()) {
            coverPathStr = images[0].secondLink.toString()
        }
        val cleanDesc = StringUtils.stripHtml(info.description)!!
        // Collapses runs of spaces to one and trims every char up to ' ', control characters
        // included; "a   b\n" becomes "a b".
        val desc = Regex(" +").replace(cleanDesc, " ").trim { it <= ' ' }

        // true unless some active option has a positive price
        var isFree = true
        if (info.products != null) {
            for (option in info.products) {
                // For options (salable, 0.0) and (not salable, 12.0) none qualifies, so the item
                // stays free. A null product list also counts as free.
                if (option.isSalable && option.price > 0.0) {
                    isFree = false
                    break
                }
            }
        }

        val shareItem =
            ShareItem(info.contentId.toLong(), UserUtils.getUserId(), coverPathStr, info.title.orEmpty(), desc, isFree)
        val intent = Intent(activity, ShareActivity::class.java)
        intent.putExtra("shareItem", shareItem)
        activity.startActivity(intent)
        dismiss()
    }

    private fun addImages() {
        val tmp = ArrayList<ContentImage>()

        // Add Front Cover
        if (StringUtils.isNotEmpty(info?.largeCoverLink)) {
            val front = ContentImage()
            // A readable cached cover file is preferred, as a file: URI, and the remote large
            // cover link is the fallback. The back cover below has no such cache check.
            val file = info?.let { ContentItem.helper.buildCacheFile(it.contentId, false, true, true) }
            if (file != null && file.exists() && file.canRead())
                front.firstLink = file.toURI().toString()
            else
                front.firstLink = info?.largeCoverLink
            front.secondLink = info?.getXlargeCoverLink(false)
            front.type = MediaSlot.Main
            tmp.add(front)
        }

        // Add Back Cover
        if (StringUtils.isNotEmpty(info?.largeBackCoverLink)) {
            val back = ContentImage()
            back.firstLink = info?.largeBackCoverLink
            back.secondLink = info?.getXlargeBackCoverLink(false)
            back.type = MediaSlot.Main
            tmp.add(back)
        }

        images.addAll(tmp)
    }

    private fun shareFile() {
        try {
            val file = product?.findLocalFile() ?: return

            // Create a URI using FileProvider
            val fileUri = FileProvider.getUriForFile(
                activity, activity.getPackageName() + ".provider", file
            )

            // Create the intent to share the file
            val intent = Intent(Intent.ACTION_SEND)
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setType("*/*")
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            activity.startActivity(intent)

            dismiss()
        } catch (e: Exception) {
            // getUriForFile throws when the FileProvider has no matching authority or path. That,
            // or a failed startActivity, ends here as a toast, and the dialog stays open.
            e.printStackTrace()
            PlayerApp.showLongToast(e.message ?: activity.getString(StringResources.player_err_unknown))
        }
    }

    private fun shareLink() {
        if (product == null) return

        // The link comes from Drive, so without a network only a connection error is shown.
        if (!UrlHelper.isNetworkAvailable()) {
            UrlHelper.showConnectionError(activity, messageResId = StringResources.product_share_link_required_internet)
            return
        }

        val driveManager = GoogleDriveManager(activity)
        // Everything after this runs only once authorization hands back a token, which removeFile
        // uses below.
        driveManager.startAuthorization { token: String ->
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    PlayerApp.createProgressHandler(activity).start()
                    var p = driveManager.fetchProductList(product)
                    // An empty result means no link. If driveAccountId differs from the manager's
                    // access token, onDone takes over. Otherwise the Drive file is removed and the
                    // list is fetched once more, and a second empty result ends silently.
                    if (p.isEmpty()) {
                        if (product.driveAccountId != driveManager.getAccessToken()) {
                            onDone?.run()
                            return@launch
                        }
                        driveManager.removeFile(token, product.driveFileId)
                        p = driveManager.fetchProductList(product)
                        if (p.isEmpty()) return@launch
                    }
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.setType("text/plain")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    intent.putExtra(Intent.EXTRA_TEXT, p)
                    activity.startActivity(intent)
                } catch (err: Exception) {
                    PlayerApp.showLongToast(err.message ?: activity.getString(StringResources.player_err_unknown))
                } finally {
                    // Runs on every exit, both early returns included, so the dialog always closes
                    // and the progress indicator stops.
                    dismiss()
                    PlayerApp.createProgressHandler(activity).stop()
                }
            }
        }
    }

    private fun shareText() {
        var description: String = StringUtils.stripHtml(info?.description) ?: ""
        // Runs of two or more apostrophes become one space. The text is then trimmed and cut at 50
        // chars, so a 60-char description becomes its first 50 chars plus "...", 53 in all.
        description = Regex("''+").replace(description, " ")
        description = description.trim { it <= ' ' }
        if (description.length > 50) description = description.substring(0, 50) + "..."

        val sendIntent = Intent(Intent.ACTION_SEND)

        val officialSite = PlayerApp.getAppContext()
            .getString(StringResources.public_url_official_site)
        // The scheme is dropped, and "b/" plus contentId is appended directly, with no separator
        // added.
        val website = officialSite.replace("https://", "")

        // set the type
        sendIntent.setType("text/plain")
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        val text = StringUtils.getReplacedString(StringResources.share_link_lbl, info?.title.orEmpty())
        // The body is the share label with the title, a colon, a newline, the link, a blank line
        // and then the short description. Locale.US keeps the format independent of the device
        // locale.
        val linkText = String.format(Locale.US, "%s:\n%s\n\n%s", text, "$website" + "b/" + info?.contentId, description)

        // build the body of the message to be shared
        sendIntent.putExtra(Intent.EXTRA_TEXT, linkText)

        // start a chooser dialog to send the message
        val receiver = Intent(activity, ShareIntentReceiver::class.java)
        receiver.setType(sendIntent.getType())
        // From API 22 the chooser fires this broadcast, carrying contentId, after the user picks a
        // target.
        receiver.putExtra("contentId", info?.contentId)
        // FLAG_IMMUTABLE exists from API 23. With a fixed request code of 0, FLAG_UPDATE_CURRENT
        // makes each later share replace the extras of the existing pending intent.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
        val pendingIntent = PendingIntent.getBroadcast(activity, 0, receiver, flags)
        val shareIntent: Intent
        if (Build.VERSION.SDK_INT >= 22) {
            shareIntent =
                Intent.createChooser(sendIntent, activity.getString(StringResources.share_with), pendingIntent.intentSender)
        } else {
            shareIntent = Intent.createChooser(sendIntent, activity.getString(StringResources.share_with))
        }
        try {
            activity.startActivity(shareIntent)
            dismiss()
        } catch (ignored: Exception) {
            PlayerApp.showConfirmDialog(activity, activity.getString(StringResources.public_lbl_error), "برنامه مناسبی یافت نشد")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(DrawableIds.bg_dialog)
        if (info != null) {
            setContentView(LayoutRes.dlg_share_type)
            // Both layouts must contain lytMain, since the binding is made from it and the !!
            // throws otherwise.
            val lytMain = window?.findViewById<View>(ViewIds.lytMain)!!
            val binding = AdvanceShareBinding.bind(lytMain)
            addImages()
            binding.simpleShareButton.setOnClickListener { v: View? -> shareText() }
            binding.advanceShareButton.setOnClickListener { v: View? -> shareItem() }
            binding.closeIcon.setOnClickListener { v: View? -> dismiss() }
        } else {
            setContentView(LayoutRes.dlg_share_book_file_type)
            val lytMain = window?.findViewById<View>(ViewIds.lytMain)!!
            val binding = ShareFileLinkBinding.bind(lytMain)
            // Each button is enabled only when its source exists: a local file for the file share,
            // a non-empty driveFileId for the link. With product null both stay disabled, and each
            // description follows its button's state.
            binding.shareFileButton.setEnabled(product?.findLocalFile() != null)
            binding.shareLinkButton.setEnabled(!product?.driveFileId.isNullOrEmpty())
            binding.shareFileDescription.setText(
                if (binding.shareFileButton.isEnabled())
                    getContext().getString(StringResources.public_lbl_share_file_description)
                else
                    getContext().getString(StringResources.public_lbl_share_file_disabled_description)
            )
            binding.shareLinkDescription.setText(
                if (binding.shareLinkButton.isEnabled())
                    getContext().getString(StringResources.public_lbl_share_link_description)
                else
                    getContext().getString(StringResources.public_lbl_share_link_disabled_description)
            )
            binding.shareFileButton.setOnClickListener { shareFile() }
            binding.shareLinkButton.setOnClickListener { shareLink() }
            binding.closeIcon.setOnClickListener { dismiss() }
        }
    }

    override fun show() {
        super.show()
        // Applied after super.show(), once the content view and its title view exist.
        ArabicText.applyFontToView(findViewById(ViewIds.txtTitle), "IRANSansX-Medium.ttf")
    }
}
