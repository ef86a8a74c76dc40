package com.taldedor.player.utils.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DetailDialog
import app.resources.ViewIds
import app.sync.GitRepoCache.GitLibrary
import app.sync.repoInit
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.SettingsActivity
import com.taldedor.player.data_access.structure.TransportMethod
import com.taldedor.player.utils.MediaItem2
import com.taldedor.player.utils.ScreenUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import java.io.File

/** The bottom sheets and snapping lists that the screens show: a sheet open while the screen turns, and how the lists scroll and rest. */
@RunWith(RobolectricTestRunner::class)
class BottomSheetsTest {
    @get:Rule
    val backend = TestBackend()

    private fun transports(count: Int) = ArrayList((1..count).map { TransportMethod(it, "", "Way $it", "", 10.0, 10.0, 10.0, 0.0) })

    /** When the screen turns, the chapters sheet comes back with its chapters; the discount code and transport sheets, whose callers' listeners are gone, close. */
    @Test
    fun sheetsOpenWhileTheScreenTurns() {
        val setup = MainScope().launch { GitLibrary.repoInit() }
        TestBackend.idleUntil("the library is set up") { setup.isCompleted }
        val file = File(PlayerApp.getStorageRoot(), "notes.txt").also { it.parentFile?.mkdirs(); it.writeText("Some notes.") }
        val content = runBlocking {
            GitLibrary.createContent("1", "Notes", listOf(MediaItem2(file.path, file.name, Uri.EMPTY)), Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888), 0, "", 0.0)
        }!!
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        ChaptersBottomSheet.create(screen.get(), content.files!![0]).show(screen.get().supportFragmentManager, "bottom_sheet_download")
        DiscountCodeBottomSheet(screen.get(), false).show(screen.get().supportFragmentManager, "discount_code")
        TransportMethodsBottomSheet(screen.get(), transports(1), 0).show(screen.get().supportFragmentManager, "transport")
        shadowOf(Looper.getMainLooper()).idle()

        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val sheets = screen.get().supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>()
        assertEquals(listOf("bottom_sheet_download"), sheets.map { it.tag })
        assertEquals(1, (sheets[0] as ChaptersBottomSheet).adapter!!.itemCount)
    }

    /** Two transport methods that fit side by side rest: the list does not keep snapping toward a center that it cannot reach. */
    @Test
    fun twoTransportMethodsThatFitRest() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val sheet = TransportMethodsBottomSheet(screen, transports(2), 0)
        sheet.show(screen.supportFragmentManager, "transport")
        screen.supportFragmentManager.executePendingTransactions()
        val list = sheet.requireView().findViewById<SnappingRecyclerView>(ViewIds.rvTransportMethods)
        var scrolls = 0
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) scrolls++
            }
        })
        // one task at a time: each frame that a scroll asks for moves the app's clock on
        val main = shadowOf(Looper.getMainLooper())
        repeat(60) { if (!main.isIdle) main.runOneTask() }
        assertEquals(0, scrolls)
    }

    /** The note dialog's colour palette scrolled to its end and back: only the end colours get half the width to reach the center, the others keep their own margins. */
    @Test
    fun aPaletteScrolledToItsEndAndBackKeepsItsColoursMargins() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val dialog = DetailDialog(screen).apply { setEditable(true); setShowList(true) }
        dialog.show()
        val root = dialog.window!!.decorView
        val palette = dialog.findViewById<SnappingRecyclerView>(ViewIds.rvColorPallet)
        TestBackend.layOut(root)
        val margin = ScreenUtils.dpToPx(screen, 3f)
        val last = palette.adapter!!.itemCount - 1
        for (step in (1..2 * last).map { palette.width / 2 } + (1..2 * last).map { -palette.width / 2 }) {
            palette.scrollBy(step, 0)
            TestBackend.layOut(root)
            for (i in 0 until palette.childCount) {
                val colour = palette.getChildAt(i)
                val position = palette.getChildAdapterPosition(colour)
                val lp = colour.layoutParams as ViewGroup.MarginLayoutParams
                if (position != 0) assertEquals("start of $position", margin, lp.marginStart)
                if (position != last) assertEquals("end of $position", margin, lp.marginEnd)
            }
        }
    }
}
