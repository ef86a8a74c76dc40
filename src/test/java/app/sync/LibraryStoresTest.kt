/*
 * Exercises the library's own stores through GitLibrary: bookmarks kept with a product, delete
 * notices passed to shelves registered with ContentStores, and the notes tab of
 * LocalContentDetailActivity saving edits and deletions. Before each test repoInit runs on the
 * main thread until done, and each test imports a one-line text file with a 4x6 cover onto shelf 1
 * through importNotes.
 */
package app.sync

import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import android.widget.ListView
import app.resources.ViewIds
import app.sync.GitRepoCache.GitLibrary
import com.taldedor.player.activity.LocalContentDetailActivity
import com.taldedor.player.activity.fragment.LocalContentAnnotationTabFragment
import com.taldedor.player.data_access.structure.Highlight2
import com.taldedor.player.PlayerApp
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.SearchRequest
import com.taldedor.player.utils.MediaItem2
import events.EventHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.TestBackend
import store.ContentStores
import java.io.File

/** The library's own stores: annotation files beside each product, and the change notices the shelves follow. */
@RunWith(RobolectricTestRunner::class)
class LibraryStoresTest {
    @get:Rule
    val backend = TestBackend()

    /** The library is set up as the library tab does on its first load. */
    @Before
    fun initLibrary() {
        // on the main thread as the tab runs it: the server's answers come back through the main looper
        val setup = MainScope().launch { GitLibrary.repoInit() }
        TestBackend.idleUntil("the library is set up") { setup.isCompleted }
    }

    /** A text file imported onto shelf 1, as the shelf's import does. */
    private fun importNotes(): GitContent {
        // The file is written under the storage root, with its folder made first, and its path
        // given to createContent.
        val file = File(PlayerApp.getStorageRoot(), "notes.txt")
        file.parentFile?.mkdirs()
        file.writeText("Some notes.")
        val cover = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888)
        // runBlocking waits for createContent; the !! fails the test at once if no content comes
        // back.
        return runBlocking {
            GitLibrary.createContent("1", "Notes", listOf(MediaItem2(file.path, file.name, Uri.EMPTY)), cover, 0, "", 0.0)
        }!!
    }

    @Test
    fun aChapterMarkIsKeptWithTheProductUntilToggledOff() {
        val content = importNotes()
        val product = content.files!![0]
        // A bookmark at 30 of 100 is added; the same call again removes it. Both checks read the
        // product back through getProductById, so what is checked is what was stored.
        product.toggleBookmark(30, 100)
        val marks = GitLibrary.getProductById(content.contentId, product.id)!!.loadAnnotations()
        assertEquals(listOf(30), marks.map { it.time })

        product.toggleBookmark(30, 100)
        assertTrue(GitLibrary.getProductById(content.contentId, product.id)!!.loadAnnotations().isEmpty())
    }

    @Test
    fun shelvesHearOfADeletedContent() {
        val content = importNotes()
        val heard = ArrayList<SearchRequest>()
        val shelf = EventHandler { _, data -> heard.add(data as SearchRequest) }
        // Registered for shelf 1, the shelf the content was imported onto.
        ContentStores.getInstance().register(shelf, 1)
        assertTrue(GitLibrary.deleteContent(content))
        // single() requires exactly one notice, and it must name the deleted content.
        assertEquals(content.contentId, heard.single().content!!.contentId)

        ContentStores.getInstance().unregister(shelf)
        // After unregister a second delete must not reach the handler, so heard keeps its one
        // entry.
        GitLibrary.deleteContent(content)
        assertEquals(1, heard.size)
    }

    /** In the notes tab, a note edited to two lines is saved as typed, and a note marked for deletion is gone once the tab closes. */
    @Test
    fun anEditedNoteIsKeptAsTypedAndADeletedOneIsGone() {
        val content = importNotes()
        val product = GitLibrary.getProductById(content.contentId, content.files!![0].id)!!
        for ((minute, text) in listOf(1 to "Keep me", 2 to "Drop me"))
            // Two page annotations, at minutes 1 and 2, each of the same position out of 100.
            product.addPageAnnotation(Highlight2().also { it.end = 5; it.text = text }, minute, 100)
        // Both are read when the activity is built, so they are set beforehand; tab 2 is the notes
        // tab, the fragment found below by pageType 2.
        LocalContentDetailActivity.setCurrentProduct(product)
        LocalContentDetailActivity.setInitialTab(2)
        val notes = Robolectric.buildActivity(LocalContentDetailActivity::class.java).setup().get()
        val list = notes.supportFragmentManager.fragments.filterIsInstance<LocalContentAnnotationTabFragment>()
            .single { it.arguments?.getInt("pageType") == 2 }.requireView().findViewById<ListView>(ViewIds.lstAnnotations)
        // The ListView only makes its row views once laid out; without this childCount would be 0.
        TestBackend.layOut(list)
        // The one row that shows the given text; single() fails if none or several do.
        fun row(text: String) = (0 until list.childCount).map { list.getChildAt(it) }.single { TestBackend.withText(it, text) != null }

        row("Keep me").findViewById<android.view.View>(ViewIds.imgEdit).performClick()
        val edit = ShadowDialog.getLatestDialog()
        // A newline and a trailing space, so the check shows the text is saved exactly as typed.
        edit.findViewById<EditText>(ViewIds.edtText).setText("Two lines:\nsize = small ")
        edit.findViewById<android.view.View>(ViewIds.btnConfirm).performClick()
        row("Drop me").findViewById<android.view.View>(ViewIds.imgDelete).performClick()
        // The deletion takes effect when the tab closes, so the stored annotations are read only
        // after finish.
        notes.finish()

        assertEquals(listOf("Two lines:\nsize = small "), AnnotationRepository.loadAnnotations(content.contentId, product.id).map { it.text })
    }
}
