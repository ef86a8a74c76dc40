/*
 * Shows the user's shelves in a RecyclerView filled from GitRepoCache.manager, and lets the user
 * create a shelf in a dialog, search through a sliding search bar, and import a book through the
 * ShelfAdapter. refreshShelves rebuilds the list and adapter together, then reads intent extras to
 * scroll to a shelf or reopen a content item; onNewIntent handles the same reopen request when the
 * activity is already running. Typed search text reaches the adapter through SearchWatcher after
 * an 800 ms delay. onCreate registers two activity-result launchers on ContentViewModel and a
 * store event listener, and onDestroy unregisters all three. Pressing back returns resultIntent
 * with RESULT_OK, and it carries REFRESH once toggleSearch has run.
 */
package com.taldedor.player.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.taldedor.player.PreferenceStore
import adapters.ShelfAdapter
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds
import app.sync.GitRepoCache
import app.ui.binding.BookshelfBinding
import app.ui.binding.ShelfNameDialogBinding
import com.taldedor.player.data_access.structure.ContentAddMode
import com.taldedor.player.data_access.structure.ContentViewModel
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.FileUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import androidx.activity.result.contract.ActivityResultContracts
import events.ContentStoreProvider
import events.EventHandler
import androidx.core.view.animation.PathInterpolatorCompat
import java.util.Random

class ShelvesActivity : DrawerActivity() {

    private lateinit var binding: BookshelfBinding
    /**
     * This is the same list instance the adapter holds, because refreshShelves builds both
     * together; that is what lets addShelf change it directly and then only notify the adapter.
     */
    private lateinit var shelvesList: MutableList<GitShelf>
    /**
     * Replaced on every refresh, and null until the first one; getAdapter and the event listener
     * read whichever instance is current.
     */
    private var adapter: ShelfAdapter? = null
    private lateinit var inputMethodManager: InputMethodManager
    /**
     * Reassigned on each search-button click; it shows the keyboard only once the search bar has
     * finished sliding in.
     */
    private lateinit var keyboardCallback: YoYo.AnimatorCallback
    /**
     * Cubic bezier easing with control points (0.19, 0.91) and (0.2, 1.0), so motion starts fast
     * and settles slowly; every slide animation here shares it.
     */
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.19f, 0.91f, 0.2f, 1.0f)

    private val resultIntent = Intent()

    /**
     * Kept as one instance so that removing it before adding it leaves exactly one watcher
     * attached, however often search is opened.
     */
    private val searchWatcher = SearchWatcher(this)

    private fun showCreateShelfDialog() {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawableResource(DrawableIds.bg_dialog)
        // The window feature has to be requested before setContentView, because Android rejects
        // features requested after content is set.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(LayoutRes.dlg_shelf_name)
        dialog.setCanceledOnTouchOutside(true)
        // The binding looks up its root inside the content set just above, so this must come after
        // setContentView.
        val view = ShelfNameDialogBinding.bind(
            dialog.window!!.findViewById<View>(ViewIds.lytDialog)!!
        )

        view.edtEditName.requestFocus()
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view.edtEditName, InputMethodManager.SHOW_IMPLICIT)

        view.txtTitle.text = getString(StringResources.player_lbl_add_new_category)
        view.btnApply.text = getString(StringResources.player_lbl_create)

        // The new shelf's id is a random non-negative int below Int.MAX_VALUE, turned into text,
        // and its name is taken as typed. It is saved through the manager first and then inserted
        // locally, so it appears without reloading the list.
        view.btnApply.setOnClickListener {
            val shelf = GitShelf(
                (Random().nextInt(Int.MAX_VALUE)).toString(),
                view.edtEditName.text.toString(),
                arrayListOf()
            )
            GitRepoCache.manager.saveShelf(shelf)
            addShelf(shelf)
            dialog.dismiss()
        }
        view.btnCancel.setOnClickListener { dialog.dismiss() }
        view.imgDismiss.setOnClickListener { dialog.dismiss() }

        ArabicText.applyFontToView(view.txtTitle, "IRANSansX-Medium.ttf")
        ArabicText.applyFontToView(view.txtSubTitle, "IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(view.btnApply, "IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(view.edtEditName, "IRANSansX-Regular.ttf")
        ArabicText.applyFontToView(view.btnCancel, "IRANSansX-Regular.ttf")
        // Keeps the keyboard visible when the dialog window appears, together with the
        // showSoftInput call above.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog.show()

    }

    /**
     * Each call creates a new ShelfAdapter, so any state held by the previous adapter, such as an
     * active search word, is dropped.
     */
    private fun refreshShelves() {
        shelvesList = GitRepoCache.manager.listShelves().toMutableList()

        adapter = ShelfAdapter(this, shelvesList)

        binding.shelvesList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ShelvesActivity.adapter
        }

        // -1 means no shelf matched; for example, a shelfId equal to the third shelf's id gives
        // position 2 and a smooth scroll to it.
        var position = -1

        // The shelfId extra is never removed, so every later refresh (after hideSearch or after
        // store event 0) scrolls back to that shelf.
        if (intent.hasExtra("shelfId")) {
            val gotoShelfId = intent.getStringExtra("shelfId")
            for (i in 0 until shelvesList.size) {
                if (shelvesList[i].id == gotoShelfId) {
                    position = i
                    break
                }
            }

            if (position >= 0) {
                binding.shelvesList.smoothScrollToPosition(position)
            }
        }

        // Both extras are removed before the lookup so later refreshes do not reopen the same
        // item; a contentId of -1 means no id was supplied.
        if (intent.getBooleanExtra("openLastProduct", false)) {
            intent?.removeExtra("openLastProduct")
            val contentId = intent.getIntExtra("contentId", -1)
            intent?.removeExtra("contentId")
            if (contentId != -1) {
                GitRepoCache.manager.getContentById(contentId)?.let {
                    adapter?.openProductIfPresent(it)
                }
            }
        }
    }

    /**
     * Slide directions here are the same whatever the language direction, unlike when search
     * opens; the layout is set to GONE right after its animation starts.
     */
    private fun hideSearch() {
        binding.searchEditText.setText("")
        adapter?.searchWord("")

        YoYo.with(Techniques.SlideOutLeft)
            .duration(300)
            .interpolate(interpolator)
            .playOn(binding.searchLayout)

        YoYo.with(Techniques.SlideInRight)
            .duration(300)
            .interpolate(interpolator)
            .playOn(binding.buttonLayout)

        inputMethodManager.hideSoftInputFromWindow(
            binding.searchLayout.windowToken, 0
        )

        binding.searchLayout.visibility = View.GONE

        // Posted so that bringToFront runs on a later main-thread pass, after the visibility
        // changes in this method.
        binding.searchLayout.post {
            binding.buttonLayout.bringToFront()
        }

        binding.buttonLayout.visibility = View.VISIBLE

        // Rebuilding the list here clears the filter on the adapter and creates a new one.
        refreshShelves()
    }

    /**
     * When search is hidden, this only schedules a notifyDataSetChanged 800 ms later and does not
     * show the search bar; both branches mark the result for refresh.
     */
    fun toggleSearch() {
        if (binding.searchLayout.visibility == View.VISIBLE) {
            hideSearch()
        } else {
            val handler = Handler()
            handler.postDelayed({
                adapter?.notifyDataSetChanged()
            }, 800)
        }
        resultIntent.putExtra("REFRESH", true)
    }

    fun addShelf(shelf: GitShelf) {
        // Inserts at index 1 and leaves the first entry in place; the list must already hold at
        // least one shelf, because add(1, …) on an empty list throws IndexOutOfBoundsException.
        shelvesList.add(1, shelf)
        with(binding.shelvesList.adapter as ShelfAdapter) {
            notifyItemInserted(1)
        }
    }

    /**
     * The first back press closes an open search; the next one finishes the activity with
     * resultIntent.
     */
    override fun onBackPressed() {
        if (binding.searchLayout.visibility == View.VISIBLE) {
            hideSearch()
        } else {
            setResult(Activity.RESULT_OK, resultIntent)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.activity_shelves)

        // Binding needs the content view set above.
        binding = BookshelfBinding.bind(
            this.window.findViewById<View>(ViewIds.mainView)!!
        )

        inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        super.refreshAccountInfo()

        // The launchers must be registered during onCreate, because registerForActivityResult is
        // rejected once the activity is STARTED; the ViewModel keeps them, along with the mode and
        // callbacks they dispatch to.
        with(ViewModelProvider(this)[ContentViewModel::class.java]) {
            primaryContent =
                this@ShelvesActivity.registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    if (it.resultCode == RESULT_OK) {
                        // ADD_TO_EXISTING_CONTENT uses secondaryFilter, and every other mode uses
                        // primaryFilter; results that are not RESULT_OK are ignored.
                        if (mode == ContentAddMode.ADD_NEW_CONTENT) {
                            primaryFilter?.invoke(it.data)
                        } else if (mode == ContentAddMode.ADD_TO_EXISTING_CONTENT) {
                            val fil = secondaryFilter
                            if (fil != null) {
                                fil(it.data)
                            }
                        } else {
                            primaryFilter?.invoke(it.data)
                        }
                    }
                }
            secondaryContent =
                this@ShelvesActivity.registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) {
                    // Only a successful result that carries data is passed on to state.
                    if (it.resultCode == RESULT_OK && it.data != null) {
                        state?.accept(it.data!!)
                    }
                }
        }

        if (PreferenceStore.getInstance().isEnglishLanguage) {
            // Mirrors the back arrow when the language is English.
            binding.backToLocalButton.rotation = 180f
        }

        refreshShelves()

        binding.menuButton.setOnClickListener(this::onClick)

        binding.addShelfButton.setOnClickListener {
            showCreateShelfDialog()
        }

        binding.importBookButton.setOnClickListener {
            // Points the adapter at the first position before it either asks for storage
            // permission or opens the picker.
            adapter?.selectedPosition = 0

            if (!FileUtils.hasStoragePermission(this)) {
                adapter?.requestFilePermission()
            } else {
                adapter?.openFilePicker()
            }
        }

        binding.backToLocalButton.setOnClickListener { onBackPressed() }

        // <editor-fold desc="SearchButton">
        binding.searchButton.setOnClickListener {
            // The keyboard is requested only when the slide-in animation ends, through
            // keyboardCallback, so it does not appear while the bar is still moving.
            binding.searchEditText.requestFocus()
            keyboardCallback = YoYo.AnimatorCallback {
                inputMethodManager.showSoftInput(
                    binding.searchEditText,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }

            // For right-to-left languages the slide directions are mirrored.
            if (PreferenceStore.getInstance().isRtlLanguage) {
                YoYo.with(Techniques.SlideOutRight)
                    .duration(250)
                    .interpolate(interpolator)
                    .playOn(binding.buttonLayout)

                YoYo.with(Techniques.SlideInLeft)
                    .duration(250)
                    .interpolate(interpolator)
                    .onEnd(keyboardCallback)
                    .playOn(binding.searchLayout)
            } else {
                YoYo.with(Techniques.SlideOutLeft)
                    .duration(250)
                    .interpolate(interpolator)
                    .playOn(binding.buttonLayout)

                YoYo.with(Techniques.SlideInRight)
                    .duration(250)
                    .interpolate(interpolator)
                    .onEnd(keyboardCallback)
                    .playOn(binding.searchLayout)
            }
            // The bars swap visibility at once while their animations run.
            binding.buttonLayout.visibility = View.GONE
            binding.buttonLayout.post {
                binding.searchLayout.bringToFront()
            }

            binding.searchLayout.visibility = View.VISIBLE
            binding.searchEditText.removeTextChangedListener(searchWatcher)
            binding.searchEditText.addTextChangedListener(searchWatcher)
        }
        // </editor-fold>

        ContentStoreProvider.instance.getStore()?.register(eventListener, 0)

        ArabicText.applyDefaultFontToActivity(this)

        binding.searchEditText.typeface =
            ArabicText.loadTypeface("IRANYekanMobileMedium.ttf")
    }

    /**
     * Launchers held by the ViewModel are unregistered here, since a ViewModel can outlive this
     * activity instance across configuration changes.
     */
    override fun onDestroy() {
        with(ViewModelProvider(this)[ContentViewModel::class.java]) {
            primaryContent?.unregister()
            secondaryContent?.unregister()
        }

        // Passes the same listener instance that onCreate registered; that property is initialized
        // when the activity is constructed, so it already exists by onCreate.
        ContentStoreProvider.instance.getStore()?.unregister(eventListener)

        super.onDestroy()
    }

    // Event 0 reloads the shelves; a true payload also opens the file picker.
    private val eventListener = EventHandler { type: Int, data: Any? ->
        when (type) {
            0 -> {
                refreshShelves()
                if (data == true) adapter?.openFilePicker()

            }
            else -> {
                // do nothing
            }
        }

        // Returns true for every event type, including the ones it ignores.
        true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so that later calls to refreshShelves read this intent's
        // extras, such as shelfId.
        setIntent(intent)

        // Unlike refreshShelves, this reopens the item only when the action is ACTION_VIEW.
        if (intent?.action == Intent.ACTION_VIEW &&
            intent.getBooleanExtra("openLastProduct", false)
        ) {
            val contentId = intent.getIntExtra("contentId", -1)
            intent.removeExtra("openLastProduct")
            intent.removeExtra("contentId")
            if (contentId != -1) {
                GitRepoCache.manager.getContentById(contentId)?.let {
                    adapter?.openProductIfPresent(it)
                }
            }
        }
    }

    companion object {
        /**
         * Returns the activity's current adapter, or null before the first refresh.
         */
        fun getAdapter(activity: ShelvesActivity): ShelfAdapter? {
            return activity.adapter
        }
    }

    class SearchWatcher(private val activity: ShelvesActivity) : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int, count: Int, after: Int) { }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int, before: Int, count: Int) {
            // Callbacks that were already posted are not cancelled, so each text change leads to
            // its own filter call 800 ms later.
            Handler(Looper.getMainLooper()).postDelayed({
                applyFilter(activity, s) }, 800)
        }

        override fun afterTextChanged(s: Editable?) { }
        companion object {
            private fun applyFilter(activity: ShelvesActivity, s: CharSequence?) {
                // A null s becomes the text "null", because Kotlin's toString on a null reference
                // returns that string.
                getAdapter(activity)?.searchWord(s.toString())
            }
        }

    }


}
