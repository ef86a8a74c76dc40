/*
 * Tests the shelves screen of a guest's library. Each test marks the login as skipped and runs
 * GitLibrary.repoInit in a main-thread coroutine until it completes. It then builds
 * ShelvesActivity over that library. One test drives the add, rename and delete dialogs and checks
 * GitLibrary.listShelves after each step. The other opens the search row, waits until a word
 * empties the first shelf, and then checks what two back presses do.
 */
package com.taldedor.player.activity

import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.sync.GitRepoCache.GitLibrary
import app.sync.repoInit
import com.taldedor.player.PreferenceStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import adapters.ShelfContentAdapter
import com.taldedor.player.utils.ui.ShelfRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.TestBackend

/** Shelves are made, renamed and deleted from the shelves screen, as a guest's library keeps them. */
@RunWith(RobolectricTestRunner::class)
class ShelvesActivityTest {
    @get:Rule
    val backend = TestBackend()

    /**
     * Returns the dialog Robolectric recorded last, so each call has to come after the click that
     * opens the dialog it means.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** A guest's library set up as the library tab sets it up, and the shelves screen over it. */
    private fun guestsShelves(): ShelvesActivity {
        PreferenceStore.getInstance().setLoginSkipped(true)
        // repoInit runs on the main looper, so the coroutine only advances while idleUntil idles
        // that looper; the screen is built once the job has completed.
        val setup = MainScope().launch { GitLibrary.repoInit() }
        TestBackend.idleUntil("the library is set up") { setup.isCompleted }
        return Robolectric.buildActivity(ShelvesActivity::class.java).setup().get()
    }

    @Test
    fun aShelfIsMadeRenamedAndDeleted() {
        val screen = guestsShelves()
        val list = screen.findViewById<RecyclerView>(ViewIds.lstShelves)
        // The rows bind after setup, so the test waits for at least one before it clicks anything.
        TestBackend.idleUntil("the shelves are listed") { (list.adapter?.itemCount ?: 0) > 0 }

        screen.findViewById<View>(ViewIds.btnAddShelf).performClick()
        dialog().findViewById<EditText>(ViewIds.edtEditName).setText("Poetry")
        dialog().findViewById<View>(ViewIds.btnApply).performClick()
        assertTrue(GitLibrary.listShelves().any { it.name == "Poetry" })

        // the new shelf is the second row; its title opens the shelf's menu
        fun shelfMenu() {
            // A fixed measure and layout makes the RecyclerView bind its rows; without it,
            // findViewHolderForAdapterPosition returns null and the !! throws.
            list.measure(0, 0)
            list.layout(0, 0, 720, 4000)
            list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ViewIds.lytShelfTitle).performClick()
        }
        shelfMenu()
        dialog().findViewById<View>(ViewIds.actionEditName).performClick()
        dialog().findViewById<EditText>(ViewIds.edtEditName).setText("Verse")
        dialog().findViewById<View>(ViewIds.btnApply).performClick()
        assertTrue(GitLibrary.listShelves().any { it.name == "Verse" })

        shelfMenu()
        dialog().findViewById<View>(ViewIds.actionDeleteShelf).performClick()
        // Confirms the deletion in the dialog the delete action opened; the test then waits, since
        // the shelf leaves the list only later.
        dialog().findViewById<View>(ViewIds.btn_apply).performClick()
        TestBackend.idleUntil("the shelf is gone") { GitLibrary.listShelves().none { it.name == "Verse" } }
    }

    /** The search row stays hidden until asked for; a word filters the books on the shelves, and back closes the search, then the screen. */
    @Test
    fun aSearchWordFiltersTheShelvedBooks() {
        val screen = guestsShelves()
        val list = screen.findViewById<RecyclerView>(ViewIds.lstShelves)
        fun firstShelf(): ShelfContentAdapter? {
            // Lays out the whole window on each poll so the first row and its inner shelf list are
            // bound; until then this returns null, which the wait counts as not yet.
            TestBackend.layOut(screen.window.decorView)
            return list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ShelfRecyclerView>(ViewIds.rvDefaultShelf)?.adapter as ShelfContentAdapter?
        }
        TestBackend.idleUntil("the free book is on the first shelf") { firstShelf()?.visibleContents?.any { it.contentId == 102 } == true }
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.lytSearch).visibility)

        screen.findViewById<View>(ViewIds.btnSearch).performClick()
        screen.findViewById<EditText>(ViewIds.editTextSearch).setText("zzz")
        // Moves the main looper's clock 900 ms on, so tasks that the text change posted with a
        // delay get to run.
        ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS)
        TestBackend.idleUntil("the shelf shows no book") { firstShelf()!!.visibleContents.isEmpty() }

        // The first back press only closes the search row; the second finishes the screen.
        screen.onBackPressed()
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.lytSearch).visibility)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
