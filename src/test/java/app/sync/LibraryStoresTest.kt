package app.sync

import android.graphics.Bitmap
import android.net.Uri
import app.sync.GitRepoCache.GitLibrary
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
import org.robolectric.RobolectricTestRunner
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
        val file = File(PlayerApp.getStorageRoot(), "notes.txt")
        file.parentFile?.mkdirs()
        file.writeText("Some notes.")
        val cover = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888)
        return runBlocking {
            GitLibrary.createContent("1", "Notes", listOf(MediaItem2(file.path, file.name, Uri.EMPTY)), cover, 0, "", 0.0)
        }!!
    }

    @Test
    fun aChapterMarkIsKeptWithTheProductUntilToggledOff() {
        val content = importNotes()
        val product = content.files!![0]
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
        ContentStores.getInstance().register(shelf, 1)
        assertTrue(GitLibrary.deleteContent(content))
        assertEquals(content.contentId, heard.single().content!!.contentId)

        ContentStores.getInstance().unregister(shelf)
        GitLibrary.deleteContent(content)
        assertEquals(1, heard.size)
    }
}
