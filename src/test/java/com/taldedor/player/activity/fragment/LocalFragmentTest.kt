package com.taldedor.player.activity.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.utils.ArabicText
import app.resources.ViewIds
import com.taldedor.player.PreferenceStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.sync.GitRepoCache
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.HomeActivity
import com.taldedor.player.activity.ReceiveGiftActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.taldedor.player.data_access.structure.ContentViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.TestBackend
import java.io.File
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.utils.UserUtils
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.treewalk.TreeWalk

/** The library tab: a book's cover menu and products, a picked file imported onto a shelf; for a user who has just logged in, the user's repository from the server with the books on it. */
@RunWith(RobolectricTestRunner::class)
class LocalFragmentTest {
    @get:Rule
    val backend = TestBackend()

    /** A PDF picked through the library's add button, named in the cover dialog, lands on the default shelf, and the tab shows it and counts it. */
    @Test
    fun aPickedPdfIsImportedOntoAShelfThatTheTabShows() {
        val home = TestBackend.pickIntoLibrary(TestBackend.downloadedPdf("guide.pdf"))
        var guide: Int? = null
        TestBackend.idleUntil("the book is on a shelf") {
            guide = GitRepoCache.manager.listShelves().flatMap { it.children }.firstOrNull { GitRepoCache.manager.getContentById(it)?.files?.any { f -> f.name.startsWith("guide") } == true }?.toInt()
            guide != null
        }
        val tab = home.supportFragmentManager.fragments.filterIsInstance<LocalFragment>().first().requireView()
        TestBackend.idleUntil("the tab shows the book and counts it") {
            TestBackend.layOut(home.window.decorView)
            ArabicText.toAsciiDigits(tab.findViewById<TextView>(ViewIds.txt_content_count).text.toString()) == "Books: " + GitRepoCache.manager.countProducts() &&
                views(tab.findViewById(ViewIds.rvShelves)).any { shelf -> ((shelf as? RecyclerView)?.adapter as? adapters.ShelfContentAdapter)?.visibleContents?.any { it.contentId == guide } == true }
        }
    }

    /** A guest's library holds the server's free book; a long press on its cover opens the book's menu, a tap its products under the book's name, whose download finishes; Delete in its menu removes it. */
    @Test
    fun aBookCoverOpensItsMenuOnALongPressAndItsProductsOnATapWhoseDownloadFinishesAndItsMenuDeletesIt() {
        PreferenceStore.getInstance().setLoginSkipped(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val library = home.supportFragmentManager.fragments.filterIsInstance<LocalFragment>().first()
        var cover: View? = null
        TestBackend.idleUntil("the free book's cover is on its shelf") {
            TestBackend.layOut(home.window.decorView)
            cover = library.requireView().findViewById(ViewIds.imgBookCover)
            cover?.isShown == true && GitRepoCache.manager.getContentById(102) != null
        }
        fun touch(action: Int) = cover!!.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5f, 5f, 0))
        touch(MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        touch(MotionEvent.ACTION_UP)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.actionShowInStore) != null)
        ShadowDialog.getLatestDialog().dismiss()

        // a tap on the free book's cover (another test may have put books beside it; each tap waits out the double-tap time of the app's clock)
        fun bookOf(c: View): Int? {
            var row = c
            while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
            val list = row.parent as androidx.recyclerview.widget.RecyclerView
            return (list.adapter as? adapters.ShelfContentAdapter)?.visibleContents?.getOrNull(list.getChildAdapterPosition(row))?.contentId
        }
        shadowOf(Looper.getMainLooper()).idle()
        TestBackend.layOut(home.window.decorView)
        cover = views(library.requireView()).first { it.id == ViewIds.imgBookCover && bookOf(it) == 102 }
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val products = home.supportFragmentManager.findFragmentByTag("bottom_sheet_choice_book") as androidx.fragment.app.DialogFragment
        val sheet = products.dialog!!.window!!.decorView
        TestBackend.layOut(sheet)
        assertEquals("The Second Tide", sheet.findViewById<android.widget.TextView>(ViewIds.txtDialogTitle).text.toString())
        assertTrue(sheet.findViewById<View>(ViewIds.btnUpDownload).isShown)

        // its download finishes on the row, which redraws while the file comes
        sheet.findViewById<View>(ViewIds.btnUpDownload).performClick()
        TestBackend.layOut(sheet)
        sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvProductFormats).itemAnimator!!.endAnimations()
        TestBackend.idleUntil("the downloaded file is on the row") {
            TestBackend.layOut(sheet)
            !sheet.findViewById<View>(ViewIds.btnUpDownload).isShown
        }

        // the store book is deleted from its menu without Google Drive
        products.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        touch(MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        touch(MotionEvent.ACTION_UP)
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.actionDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.btnApply).performClick()
        TestBackend.idleUntil("the book is gone from the library") { GitRepoCache.manager.getContentById(102) == null }
        shadowOf(Looper.getMainLooper()).idle()
        // the Drive path's sign-in leaves its answer handler with the screen's content model
        assertTrue(androidx.lifecycle.ViewModelProvider(home).get(ContentViewModel::class.java).state == null)
    }

    @Test
    fun theUsersRepositoryIsClonedWithTheFreeBookOnItsShelfAndTheSyncButtonMergesAnotherDevicesShelfAndPushesANewShelf() {
        backend.logIn("09120000001")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("addBoughtBooks", true)).setup().get()
        TestBackend.idleUntil("the user's repository is cloned with the free book in it") {
            UserUtils.getGitRemoteUrl().isNotEmpty() && File(PlayerApp.getRepositoryDir(), ".git").isDirectory && File(PlayerApp.getLibraryDir(), "1/102").isDirectory
        }
        val remote = java.net.URI(UserUtils.getGitRemoteUrl())
        home.findViewById<View>(ViewIds.btnSync).performClick()
        TestBackend.idleUntil("the library is on the server") { Git.open(File(remote)).use { it.repository.resolve("master") != null } }
        TestBackend.libraryLoaded(home)
        // another device of the user's then pushes a shelf of its own
        val other = java.nio.file.Files.createTempDirectory("other-device").toFile()
        Git.cloneRepository().setURI(remote.toString()).setDirectory(other).call().use {
            File(other, "library/888").mkdirs()
            File(other, "library/888/meta.properties").writeText("name=Essays\nchildren=[]\n")
            val meta = File(other, "library/meta.properties")
            meta.writeText(meta.readText().replace(Regex("children=\\[(\\d+), ?(\\d+)"), "children=[$1, $2, 888"))
            it.add().addFilepattern(".").call()
            it.commit().setMessage("Essays").call()
            it.push().call()
        }
        GitRepoCache.manager.saveShelf(GitShelf("777", "Poetry", arrayListOf()))
        home.findViewById<View>(ViewIds.btnSync).performClick()
        TestBackend.idleUntil("both shelves are on the server and here") {
            Git.open(File(remote)).use { val head = it.repository.resolve("master"); head != null && listOf("777", "888").all { id -> TreeWalk.forPath(it.repository, "library/$id/meta.properties", it.repository.parseCommit(head).tree) != null } }
                && GitRepoCache.manager.listShelves().map { it.id }.containsAll(listOf("777", "888"))
        }
    }

    /** A gift link opens Home with its code in the gift dialog; taking the gift shows it under its book's name. */
    @Test
    fun aGiftLinksCodeIsReceived() {
        val code = backend.gift(1001, 101)
        backend.logIn("09120000002")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("gift_id", code)).setup().get()
        var dialog: android.app.Dialog? = null
        TestBackend.idleUntil("the gift dialog holds the code") {
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(ViewIds.edtGiftCode) != null }
            dialog != null
        }
        dialog!!.findViewById<View>(ViewIds.btnGetGift).performClick()
        var shown: Intent? = null
        TestBackend.idleUntil("the received gift is shown with its book") {
            shown = shown ?: generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull {
                it.component?.className == ReceiveGiftActivity::class.java.name && it.getIntExtra("contentId", 0) == 101
            }
            shown != null
        }
        // the recipient's library ends its sync before the next test logs another user in
        TestBackend.libraryLoaded(home)
        TestBackend.idleUntil("the received book is in the library") { GitRepoCache.manager.getContentById(101) != null }
        val gift = Robolectric.buildActivity(ReceiveGiftActivity::class.java, shown).setup().get()
        TestBackend.idleUntil("the gift names its book") {
            TestBackend.layOut(gift.window.decorView)
            TestBackend.withText(gift.window.decorView, "The Quiet Harbour") != null
        }
    }

    /** The view and every view under it. */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
