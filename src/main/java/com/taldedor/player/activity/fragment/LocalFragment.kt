/*
 * Builds the home screen of the local library: a header with the user, book count and reading
 * average, a list of shelves, a news banner and an auto-scrolling comment pager. Almost every path
 * ends in loadAll, which initialises the repository, syncs when flags ask for it, rebuilds each
 * section and switches between the waiting, main and error layouts. Launch-intent extras (gift
 * code, content id, product, import) are read once and removed, so later reloads do not act on
 * them again. Event listeners, the shelf picker and activity results feed back into loadAll,
 * updateHeader or the adapter. A shared main-thread handler runs a delayed background sync of all
 * shelves.
 */
package com.taldedor.player.activity.fragment

import adapters.GraffitiPagerAdapter
import adapters.ShelfAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager
import api.ApiCallback
import api.ApiClient
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.FavoriteActivity
import com.taldedor.player.activity.LoginActivity
import com.taldedor.player.activity.NotificationActivity
import com.taldedor.player.activity.ProfileActivity
import com.taldedor.player.activity.ReceiveGiftActivity
import com.taldedor.player.activity.ShelvesActivity
import com.taldedor.player.activity.ShopContentDetailActivity
import com.taldedor.player.data_access.structure.Comment2
import com.taldedor.player.data_access.structure.ContentAddMode
import com.taldedor.player.data_access.structure.ContentViewModel
import com.taldedor.player.data_access.structure.GiftData
import com.taldedor.player.data_access.structure.GitContent
import com.taldedor.player.data_access.structure.GitShelf
import com.taldedor.player.data_access.structure.MediaFormat
import com.taldedor.player.data_access.structure.Message2
import com.taldedor.player.data_access.structure.ReadingState
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.FileUtils
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.utils.UserUtils
import com.taldedor.player.utils.ui.CircleTransform
import com.taldedor.player.utils.ui.FixedDurationScroller
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.signature.StringSignature
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.ui.binding.FragmentLocalBinding
import app.dialog.MessageDialog
import app.dialog.ReceiveGiftDialog
import app.dialog.ShelfCategoryDialog
import events.EventCenter
import events.EventHandler
import events.SyncEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.sync.GitRepoCache
import app.sync.repoInit
import app.sync.NotificationDao
import app.sync.ProductRepository
import res.R
import java.io.File
import java.lang.reflect.Field
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LocalFragment : Fragment(), View.OnClickListener {
    /**
     * Reading outcome for the content the user just returned from; onResume casts the second value
     * of GitRepoCache.GitLibrary.getSyncState to this type and shows a different dialog for each
     * of the last three states.
     */
    enum class ReadState {
        NO_STATE,
        READ_MORE_THAN_TWENTY_PERCENT,
        READ_COMPLETELY,
        ABANDONED
    }

    companion object {
        /**
         * Shared by every instance; loadGraffiti and onCreateView read stored timestamps from it.
         */
        val settingsInstance: PreferenceStore = PreferenceStore.getInstance()
        /**
         * Both the handler and the runnable live in the companion, so every fragment instance
         * shares at most one pending sync request.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        private val refreshRunnable = Runnable { runPeriodicSync() }

        /**
         * Cancels any pending run before posting, so each call restarts the 30 minute countdown
         * rather than stacking extra runs. The runnable fires once and does not post itself again.
         */
        fun scheduleCleanup() {
            mainHandler.removeCallbacks(refreshRunnable)
            mainHandler.postDelayed(refreshRunnable, 1800000) // 30 min interval
        }

        private fun runPeriodicSync() {
            // The scope is not tied to any lifecycle, so the sync still runs after the fragment is
            // gone. The false argument is the same flag loadAll passes as addBoughtBooks.
            CoroutineScope(Dispatchers.Main).launch {
                GitRepoCache.GitLibrary.syncAllShelves(false)
            }
        }

        @JvmStatic
        fun newInstance(): LocalFragment = LocalFragment()
    }

    /**
     * Only valid after onCreateView; every method that touches it assumes the view exists.
     */
    lateinit var binding: FragmentLocalBinding
    /**
     * Holds the result of the last manual sync so syncNow can show its message on failure.
     */
    private var syncResult: GitRepoCache.SyncResult? = null
    /**
     * Set to null at the start of each loadAll and rebuilt by loadShelves, so a null value means a
     * load is running or has failed; onResume relies on this.
     */
    var adapter: ShelfAdapter? = null
    private lateinit var requestRefreshLauncher: ActivityResultLauncher<Intent>
    private var banner: Message2? = null
    private var graffitiAdapter: GraffitiPagerAdapter? = null
    var giftDialog: ReceiveGiftDialog? = null
    private val shelves: MutableList<GitShelf> = ArrayList()
    private val graffitiItems = ArrayList<Comment2>()
    /**
     * Set when the last delayed sync is more than three days old, or by the sync button; loadAll
     * clears it only after a sync that reports success, so a failed sync is retried on the next
     * load.
     */
    private var needsSync = false
    /**
     * Filled from the "gift_id" extra; loadAll opens the gift dialog again on every reload while
     * this is non-empty, and searchContent empties it after the server accepts a code.
     */
    var pendingGiftCode = ""
    /**
     * Makes the next sync in loadAll include bought books; set from an intent extra, event 0 or
     * the sync button.
     */
    private var addBoughtBooks = false
    /**
     * One-shot flag from the "importContent" extra; loadAll passes the activity intent to the
     * adapter once and then clears it.
     */
    private var importContent = false
    /**
     * For event 0 the screen is reloaded in the view's lifecycle scope; when no view exists the
     * LiveData value is null and nothing happens. Returning true is the handler's result for every
     * event.
     */
    private val connectivityListener = EventHandler { e, _ ->
        if (e == 0) viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { loadAll() }
        true
    }
    /**
     * Event 0 turns on addBoughtBooks before reloading so the sync inside loadAll takes in bought
     * books, event 1 only reloads, and event 2 refreshes the header without touching the shelf
     * list.
     */
    private val eventListener = EventHandler { e, _ ->
        if (e == 0) {
            addBoughtBooks = true
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { loadAll() }
        }
        if (e == 1) viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { loadAll() }
        if (e == 2) updateHeader()
        true
    }


// ═══════════════════════════════════════════════════════════════════════════
// Lifecycle
// ═══════════════════════════════════════════════════════════════════════════


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here and removed in onDetach, so the listeners only fire while the fragment
        // is attached; the view-scope guard inside them still covers the time before a view
        // exists.
        EventCenter.getInstance().register(eventListener, 0, 1, 2)
        val conn = SyncEvents.getInstance()
        conn?.register(connectivityListener, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers have to be registered before the fragment is started, which is why all
        // three are created in onCreate and not when they are first used.
        requestRefreshLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onRefreshResult(result)
        }


        // The view model is scoped to the activity, so the launchers stored on it outlive this
        // fragment; onDestroy unregisters them for that reason.
        val viewModel = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)

        // The result handler is chosen by vm.mode when the result comes back, not by which caller
        // started the launch.
        viewModel.primaryContent = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleAddResult(viewModel, result)
        }

        viewModel.secondaryContent = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleAddToExistingResult(viewModel, result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The three-day check only runs for a logged-in user who is online and who did not open
        // the app with shared data or clip data. Example: lastDelayedSync set four days ago gives
        // an age of about 345,600,000 ms, above the 259,200,000 ms limit, so needsSync becomes
        // true. A value of 0 means it was never set and never triggers.
        val isGuest = UserUtils.isLoggedOut()
        if (!isGuest && UrlHelper.isNetworkAvailable()) {
            if (activity?.intent?.data == null && activity?.intent?.clipData == null) {
                if (settingsInstance.lastDelayedSync > 0 &&
                    System.currentTimeMillis() - settingsInstance.lastDelayedSync > TimeUnit.DAYS.toMillis(3)
                ) needsSync = true
            }
        }
        binding = FragmentLocalBinding.inflate(inflater, container, false)
        // Main and error layouts stay hidden until loadAll decides which one to show.
        binding.mainView.visibility = View.GONE
        binding.lytError.visibility = View.GONE
        val frameAnimation = binding.imgLoading.background as AnimationDrawable
        frameAnimation.start()
        // The view5 mirroring has to follow the current language direction each time the view is
        // built.
        updateRotation()
        binding.btnRefresh.setOnClickListener(this)
        binding.btnFavorites.setOnClickListener(this)
        binding.btnGetGift.setOnClickListener(this)
        binding.btnSync.setOnClickListener(this)
        binding.lytAllShelfs.setOnClickListener(this)
        binding.imgBanner.setOnClickListener(this)
        binding.imgUserAvatar.setOnClickListener(this)
        binding.btnMenu.setOnClickListener(this)
        binding.btnAddContent.setOnClickListener(this)
        // Pull-to-refresh goes through the same path as the sync button.
        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh(it) }
        ArabicText.applyDefaultFontToView(binding.root)
        ArabicText.applyFontToView(binding.txtUserName, "IRANSansX-Medium.ttf")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each extra is read and then removed from the activity intent, so a reload or a recreated
        // fragment does not handle the same gift, bought-books or import request twice.
        val intent = activity?.intent
        pendingGiftCode = intent?.getStringExtra("gift_id") ?: ""
        intent?.removeExtra("gift_id")
        addBoughtBooks = intent?.getBooleanExtra("addBoughtBooks", false) == true
        intent?.removeExtra("addBoughtBooks")
        importContent = intent?.getBooleanExtra("importContent", false) == true
        intent?.removeExtra("importContent")
        // The first load starts only after the extras are read, because loadAll uses
        // pendingGiftCode, addBoughtBooks and importContent.
        viewLifecycleOwner.lifecycleScope.launch { loadAll() }
    }

    override fun onResume() {
        super.onResume()
        if (!UserUtils.isLoggedOut()) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The half-second wait gives a running loadAll time to build the adapter; if the
                // adapter is still null the feedback check is skipped, and the extra is not
                // removed yet.
                delay(500)
                if (adapter == null) return@launch
                // A missing extra gives -1; the id goes to getSyncState, whose pair supplies the
                // content and its reading state.
                val syncReq = activity?.intent?.getIntExtra("feedBackContentId", -1) ?: -1
                activity?.intent?.removeExtra("feedBackContentId")
                val readState = GitRepoCache.GitLibrary.getSyncState(syncReq)
                val currentContent = readState.first as GitContent?
                val state = readState.second as ReadState?
                if (currentContent != null) {
                    // The last-use time is recorded for any returned content, whatever its state.
                    GitRepoCache.GitLibrary.recordLastUseTime()
                    when (state) {
                        // More than twenty percent read: the content is asked to show its comment
                        // request.
                        ReadState.READ_MORE_THAN_TWENTY_PERCENT -> currentContent.showRequestComment(activity, true)
                        ReadState.READ_COMPLETELY -> {
                            // Fully read: asks whether to move the content to another shelf, and
                            // on yes opens the shelf picker.
                            val msg3 = StringUtils.replaceKeyValues(
                                getString(R.string.player_lbl_fully_read_book),
                                currentContent.title
                            )
                            val dlg2 = MessageDialog(
                                activity,
                                getString(R.string.public_lbl_full_reading),
                                msg3
                            )
                            dlg2.setButton(
                                -1,
                                getString(R.string.public_lbl_yes)
                            ) {
                                showShelfPicker(currentContent)
                                dlg2.dismiss()
                            }
                            dlg2.setButton(
                                -3,
                                getString(R.string.public_lbl_no)
                            ) { dlg2.dismiss() }
                            dlg2.show()
                        }
                        ReadState.ABANDONED -> {
                            // Abandoned: offers the same shelf move with different wording. The
                            // read time and save below run right away, without waiting for the
                            // user's answer.
                            val dlgAbandoned = MessageDialog(
                                activity,
                                getString(R.string.player_lbl_join_category),
                                StringUtils.replaceKeyValues(
                                    getString(R.string.player_lbl_move_unread_book),
                                    currentContent.title
                                )
                            )
                            dlgAbandoned.setButton(
                                -1,
                                getString(R.string.public_lbl_yes)
                            ) {
                                showShelfPicker(currentContent)
                                dlgAbandoned.dismiss()
                            }
                            dlgAbandoned.setButton(
                                -3,
                                getString(R.string.public_lbl_no)
                            ) { dlgAbandoned.dismiss() }
                            dlgAbandoned.show()
                            // The content keeps its existing lastUpdateTime when saved again,
                            // while lastReadTime is set to now.
                            currentContent.lastReadTime = Calendar.getInstance().timeInMillis
                            GitRepoCache.GitLibrary.saveContentToShelfAsync(
                                currentContent.shelfId,
                                currentContent,
                                false,
                                currentContent.lastUpdateTime
                            )
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistering clears the launchers held by the activity-scoped view model, which would
        // otherwise still point at this destroyed fragment.
        val vm = ViewModelProvider(requireActivity()).get(ContentViewModel::class.java)
        vm.secondaryContent?.unregister()
        vm.primaryContent?.unregister()
        requestRefreshLauncher.unregister()
        super.onDestroy()
    }


    override fun onPause() {
        // A sync that is still waiting on the shared handler is cancelled and run immediately, so
        // leaving the screen does not drop it.
        if (mainHandler.hasCallbacks(refreshRunnable)) {
            mainHandler.removeCallbacks(refreshRunnable)
            refreshRunnable.run()
        }
        super.onPause()
    }

    override fun onDetach() {
        // Pairs with the registrations in onAttach.
        EventCenter.getInstance().unregister(eventListener)
        val conn = SyncEvents.getInstance()
        conn?.unregister(connectivityListener)
        super.onDetach()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // the side menu belongs to the activity
            R.id.btnMenu -> (activity as? View.OnClickListener)?.onClick(view)
            R.id.btnRefresh -> {
                // Runs the reload on a main-thread scope that is not tied to the view, unlike the
                // listener paths.
                CoroutineScope(Dispatchers.Main).async { loadAll() }.start()
            }
            R.id.btn_add_content -> {
                // The adapter is pointed at position 0 before the picker or permission request
                // starts, so the picked file is handled for the first shelf in the list.
                adapter?.selectedPosition = 0
                // The cast throws if the host is not a FragmentActivity.
                val fragmentActivity = activity as FragmentActivity
                if (FileUtils.hasStoragePermission(fragmentActivity)) {
                    adapter?.openFilePicker()
                } else {
                    adapter?.requestFilePermission()
                }
            }
            R.id.btn_get_gift -> {
                if (UserUtils.isLoggedOut()) {
                    showGiftLogin()
                    return
                }
                // The pending code from the launch intent, if any, is passed in so the dialog can
                // show it.
                showGiftDialog(pendingGiftCode)
            }
            R.id.btnFavorites -> {
                if (UserUtils.isLoggedOut()) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                    return
                }
                startActivity(Intent(activity, FavoriteActivity::class.java))
            }
            R.id.lytAllShelfs -> {
                requestRefreshLauncher.launch(Intent(activity, ShelvesActivity::class.java))
            }
            R.id.btnSync -> {
                if (UserUtils.isLoggedOut()) {
                    val loginIntent = Intent(activity, LoginActivity::class.java)
                    loginIntent.putExtra("description", getString(R.string.player_msg_login_description_sync))
                    startActivity(loginIntent)
                    return
                }
                // When git-backed reading state already exists, a manual sync runs directly;
                // otherwise both flags are set and a full loadAll does the first sync, bought
                // books included.
                val readingState = ReadingState.loadInstance()
                if (readingState != null && readingState.gitInitialized) {
                    syncNow()
                    return
                }
                needsSync = true
                addBoughtBooks = true
                CoroutineScope(Dispatchers.Main).launch { loadAll() }
            }
            R.id.imgBanner -> {
                // Does nothing when loadBanner found no public message.
                val message = banner ?: return
                val intent = Intent(context, NotificationActivity::class.java)
                intent.putExtra("isFromNotification", false)
                // Only a positive message id asks the notification screen to open that message;
                // otherwise it opens without a selected message.
                if (message.id > 0) {
                    intent.putExtra("open_notification", message.id)
                    intent.putExtra("isFromHome", true)
                }
                startActivity(intent)
            }
            R.id.imgUserAvatar -> {
                if (UserUtils.isLoggedOut()) {
                    startActivity(Intent(context, LoginActivity::class.java))
                    return
                }
                startActivity(Intent(context, ProfileActivity::class.java))
            }
        }
    }


// ═══════════════════════════════════════════════════════════════════════════
// Main controller
// ═══════════════════════════════════════════════════════════════════════════


    private fun refreshAdapter() {
        // Redraws the current shelf list without rebuilding it from the repository; does nothing
        // while a load has set the adapter to null.
        adapter?.notifyDataSetChanged()
    }

    private fun applyProductIntent(content: GitContent) {
        // Both the "productId" and "productPath" extras must be present. They are removed after a
        // product is added or when the path is null, but the early returns keep them when no
        // bought file matches or no local product can be created.
        if (activity?.intent?.hasExtra("productId") == true &&
            activity?.intent?.hasExtra("productPath") == true
        ) {
            val pubId = activity?.intent?.getLongExtra("productId", 0)
            val publicationPath = activity?.intent?.getStringExtra("productPath")
            if (publicationPath != null) {
                // Takes the first file of the content whose id equals the requested product id and
                // which is marked bought.
                val pub = content.files?.firstOrNull { gp -> pubId != null && gp.id == pubId && gp.isBought } ?: return
                val pc = pub.createLocalProduct() ?: return
                pc.contentPath = publicationPath
                val repo = ProductRepository()
                // When the repository already has a product with this id, that product is saved
                // once more before the new local product with the launch path is added.
                val scrap = repo.getProduct(pc.id)
                if (scrap != null) repo.saveProduct(scrap)
                repo.addProduct(pc)
            }
            activity?.intent?.removeExtra("productId")
            activity?.intent?.removeExtra("productPath")
        }
    }

    suspend fun loadAll() {
        // Listeners and click paths can call this while the fragment is detached; isAdded guards
        // every binding access below.
        if (!isAdded) return
        binding.lytError.visibility = View.GONE
        binding.mainView.visibility = View.GONE
        binding.lytWaiting.visibility = View.VISIBLE
        // Dropping the adapter marks the screen as loading, so onResume and refreshAdapter skip
        // their work until loadShelves builds a new one.
        adapter = null
        try {
            GitRepoCache.GitLibrary.repoInit()
            if (needsSync || addBoughtBooks) {
                val result = GitRepoCache.GitLibrary.syncAllShelves(addBoughtBooks)
                // Only the exact message "success" clears the sync flags; any other result leaves
                // them set so the next load syncs again.
                if (result.message == "success") {
                    needsSync = false
                    addBoughtBooks = false
                }
            }

            // Handle pending gift dialog
            if (StringUtils.isNotEmpty(pendingGiftCode)) {
                // A logged-out user is sent to log in instead, and the code stays pending, so the
                // dialog opens on the reload after login.
                if (UserUtils.isLoggedOut()) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    showGiftDialog(pendingGiftCode)
                }
            }
            updateHeader()
            // Throws when neither shelf "1" nor "2" exists, which sends the whole load to the
            // error branch below.
            loadShelves()
            if (activity?.intent?.hasExtra("contentId") == true) {
                // The content is opened in a separate coroutine, so its network calls do not hold
                // up the rest of the load; its exceptions carry user-facing messages and are shown
                // in a notice dialog.
                lifecycleScope.launch {
                    val intent = activity?.intent ?: return@launch
                    try {
                        val request = intent.getIntExtra("contentId", 0)
                        openContentById(request)
                    } catch (e: Exception) {
                        showNotice(e.message ?: "")
                    }
                }
            }

            loadGraffiti()
            loadBanner()
            // Sync and add buttons are enabled again only when every earlier step succeeded; the
            // error branch dims and disables them.
            binding.btnSync.alpha = 1.0f
            binding.btnAddContent.alpha = 1.0f
            binding.btnSync.isClickable = true
            binding.btnAddContent.isClickable = true
            binding.mainView.visibility = View.VISIBLE
            if (importContent && activity?.intent != null) {
                importContent = false
                adapter?.processIntent(activity?.intent!!)
            }
        } catch (e: Exception) {
            // Any failure clears the repository caches and shows the exception's message, or a
            // generic error when it has none.
            GitRepoCache.GitLibrary.clearAllCaches()
            binding.btnSync.alpha = 0.5f
            binding.btnAddContent.alpha = 0.5f
            binding.btnSync.isClickable = false
            binding.btnAddContent.isClickable = false
            binding.txtError.text = e.message ?: getString(R.string.player_err_unknown)
            binding.lytError.visibility = View.VISIBLE
        }
        // The waiting layout is hidden on both success and error paths.
        binding.lytWaiting.visibility = View.GONE
    }

    /**
     * Refreshes the shelf list after a short delay
     */
    fun scheduleRefresh() {
        // The handler uses the calling thread's looper; the 800 ms delay gives the shelves
        // screen's changes time to reach the adapter.
        val handler = Handler()
        handler.postDelayed({ refreshAdapter() }, 800)
    }

    private suspend fun openContentById(requestId: Int) {
        // A content that is already downloaded is saved to its shelf and opened directly, before
        // any id check or network request.
        val content = GitRepoCache.GitLibrary.getContentById(requestId)
        if (content?.isDownloaded == true) {
            activity?.intent?.removeExtra("contentId")
            GitRepoCache.GitLibrary.saveContentToShelfAsync(content.shelfId, content, true, 0)
            adapter?.openShelfContent(content)
            return
        }
        // Negative ids fail only after the local lookup, so they cannot reach the server.
        if (requestId < 0) {
            throw Exception(getString(R.string.public_msg_book_not_found))
        }
        if (!UrlHelper.isNetworkAvailable()) {
            throw Exception(getString(R.string.public_err_connection))
        }
        val remoteContent = ApiClient.fetchContent(requestId)
        ApiClient.fetchProducts(remoteContent)
        // Open the content directly when any of its products is owned or free
        for (product in remoteContent.products) {
            // A product is skipped only when its limit is not reached and both prices are
            // non-zero. Example: price 5.0 with priceAfterDiscount 0.0 fails the last test, so the
            // content is added to shelf "1" and opened at once.
            if (!product.isLimitReached && product.price != 0.0 && product.priceAfterDiscount != 0.0) continue
            activity?.intent?.removeExtra("contentId")
            val gitContent = GitContent.createFromShopContent("1", remoteContent)
            applyProductIntent(gitContent)
            GitRepoCache.GitLibrary.saveContentToShelfAsync(gitContent.shelfId, gitContent, true, 0)
            updateHeader()
            adapter?.openShelfContent(gitContent)
            return
        }
        // For a logged-out user the "contentId" extra is kept, so the same request runs again
        // after login.
        if (UserUtils.isLoggedOut()) {
            val loginIntent = Intent(activity, LoginActivity::class.java)
            loginIntent.putExtra("description", getString(R.string.player_msg_login_description_check))
            startActivity(loginIntent)
            return
        }
        activity?.intent?.removeExtra("contentId")
        openRemoteContent(requestId)
    }

    private fun openRemoteContent(requestId: Int) {
        // Opens the shop detail page for the id and passes on the launch "referrer" extra when
        // there is one.
        val intent = Intent(context, ShopContentDetailActivity::class.java)
        intent.putExtra("contentId", requestId)
        val refName = activity?.intent?.getStringExtra("referrer")
        if (refName != null) {
            intent.putExtra("referrer", refName)
        }
        activity?.startActivity(intent)
    }

    private fun loadShelves() {
        shelves.clear()
        val all = GitRepoCache.GitLibrary.listShelves()
        // Only the shelves with ids "1" and "2" appear on this screen; the full list is reached
        // through lytAllShelfs.
        val categories = all.filter { s -> s.id == "1" || s.id == "2" }
        shelves.addAll(categories)
        if (shelves.isEmpty()) throw Exception(getString(R.string.player_err_unknown))
        // The cast throws when the host is another activity type; inside loadAll that exception is
        // caught and shown as the error layout.
        val activity = activity as AvaaActivity
        adapter = ShelfAdapter(activity, shelves)
        val manager = LinearLayoutManager(context)
        binding.rvShelves.layoutManager = manager
        binding.rvShelves.adapter = adapter
    }

    private fun loadBanner() {
        // The banner area starts hidden and is shown only after an image is actually set.
        binding.lytNewsletters.visibility = View.GONE
        val message = NotificationDao().getLatestPublic()
        banner = message
        if (message != null && StringUtils.isNotEmpty(message.imageUrl)) {
            val url = message.imageUrl
            val file = message.imageFile
            // The image comes from the local file when it exists, otherwise Glide downloads the
            // URL and the callback decodes the downloaded file. Nothing is shown when the message
            // has no imageFile.
            if (file != null) {
                if (file.exists()) {
                    binding.imgBanner.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
                    binding.lytNewsletters.visibility = View.VISIBLE
                    return
                }
                Glide.with(context).load(url).downloadOnly(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, glideAnimation: GlideAnimation<in File>?) {
                        binding.imgBanner.setImageBitmap(BitmapFactory.decodeFile(resource.absolutePath))
                        binding.lytNewsletters.visibility = View.VISIBLE
                    }
                })
            }
        }
    }

    /**
     * Shows the user's avatar and name, the book count and the reading average
     */
    fun updateHeader() {
        // Event 2 and sync paths can call this while detached, hence the isAdded check.
        if (!isAdded) return
        val placeholder = VectorDrawableCompat.create(
            resources, R.drawable.ic_avatar_unknown, activity?.theme
        )
        // The count of products in the repository is formatted into the label and its digits
        // localized.
        val bookCount = GitRepoCache.GitLibrary.countProducts()
        binding.txtContentCount.text = ArabicText.localizeDigits(
            StringUtils.formatResource(R.string.lbl_book_count, bookCount)
        )
        showReadingTime()
        if (UserUtils.isLoggedOut()) {
            binding.imgUserAvatar.setImageDrawable(placeholder)
            binding.txtUserName.text = getString(R.string.player_lbl_guest_user)
        } else {
            // The load uses the application context, so it does not depend on this fragment's
            // lifecycle. On error it keeps the avatar already shown, or the placeholder when there
            // is none.
            val builder = Glide.with(PlayerApp.getAppContext())
                .load(UserUtils.getLogoLink()).asBitmap()
                .error(binding.imgUserAvatar.drawable ?: placeholder)
                .transform(CircleTransform(activity))
            // Keying the cache on the avatar update date makes Glide fetch the image again
            // whenever that date changes.
            if (StringUtils.isNotEmpty(UserUtils.getAvatarUpdateDate()))
                builder.signature(StringSignature(UserUtils.getAvatarUpdateDate()))
            builder.into(binding.imgUserAvatar)
            binding.txtUserName.text = ArabicText.shapeText(UserUtils.getDisplayName())
        }
    }


// ═══════════════════════════════════════════════════════════════════════════
// Reading time calculation
// ═══════════════════════════════════════════════════════════════════════════


    private fun showReadingTime() {
        // Shows average reading minutes per thirty-day period, switching to hours above 1000.
        // Example: 90 hours of total reading (324,000,000 ms, i.e. 5400 minutes) over 45 days
        // gives 1.5 periods, 5400 / 1.5 = 3600, which is above 1000, so 3600 / 60 = 60 with the
        // hours label.
        var stringRes = R.string.public_lbl_minute
        val readingState = ReadingState.loadInstance()
        var time = 0
        val readTime = readingState?.totalReadTime ?: 0L
        // With no reading time, or an elapsed value of zero or less, the label shows 0 minutes.
        if (readTime > 0) {
            // A missing start time counts as 0, so the elapsed time is measured from the epoch and
            // the average comes out very small.
            val days = daysSince(readingState?.startReadTime ?: 0L)
            if (days > 0) {
                time = (readTime / 1000 / 60 / days).toInt()
                if (time > 1000) {
                    time /= 60
                    stringRes = R.string.player_lbl_hours
                }
            }
        }
        binding.txtAvgOfStudy.text = ArabicText.localizeDigits(
            StringUtils.formatResource(R.string.lbl_user_read_time_avg, time, getString(stringRes))
        )
    }

    private fun daysSince(timeMillis: Long): Double {
        // Returns the time since timeMillis in units of thirty days, rounded half-up to three
        // decimals; a start 15 days ago gives 0.500, and a start in the future gives a negative
        // value.
        val bdThirtyDays = BigDecimal(TimeUnit.DAYS.toMillis(30))
        val now = Calendar.getInstance().getTimeInMillis()
        val bdNow = BigDecimal(now)
        val bdDiff = bdNow - BigDecimal(timeMillis)
        return bdDiff.divide(bdThirtyDays, 3, RoundingMode.HALF_UP).toDouble()
    }


// ═══════════════════════════════════════════════════════════════════════════
// Sync
// ═══════════════════════════════════════════════════════════════════════════


    private fun onRefresh(layout: RefreshLayout) {
        // Pull-to-refresh reuses the sync button's login and sync rules, and the spinner is closed
        // after one second whatever the sync does.
        onClick(binding.btnSync)
        binding.swipeRefreshLayout.finishRefresh(1000)
    }

    private fun syncNow() {
        // Without a network only a connection error is shown and the layouts stay unchanged.
        if (!UrlHelper.isNetworkAvailable()) {
            UrlHelper.showConnectionError(context, null, R.string.sync_required_internet)
            return
        }
        binding.mainView.visibility = View.GONE
        binding.lytWaiting.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            syncResult = GitRepoCache.GitLibrary.syncAllShelves(true)
            // On success the header and the shelf list are rebuilt from the synced repository; any
            // other result shows its message as a long toast. The main layout is shown again
            // either way.
            if (syncResult?.message.equals("success")) {
                updateHeader()
                loadShelves()
            } else PlayerApp.showLongToast(syncResult?.message!!)
            binding.mainView.visibility = View.VISIBLE
            binding.lytWaiting.visibility = View.GONE
        }
    }


// ═══════════════════════════════════════════════════════════════════════════
// Activity results
// ═══════════════════════════════════════════════════════════════════════════


    private fun onRefreshResult(result: ActivityResult) {
        // The shelves screen asks for a refresh by returning RESULT_OK with a true "REFRESH"
        // extra; any other result is ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                val refresh = data.getBooleanExtra("REFRESH", false)
                if (refresh) scheduleRefresh()
            }
        }
    }

    private fun handleAddResult(vm: ContentViewModel, result: ActivityResult)   {
        if (result.resultCode == Activity.RESULT_OK) {
            // Only the add-to-existing mode uses the secondary filter; every other mode, including
            // unknown ones, goes to the primary filter. The result data is passed on even when it
            // is null.
            when (vm.mode) {
                ContentAddMode.ADD_NEW_CONTENT -> {
                    vm.primaryFilter?.invoke(result.data)
                }

                ContentAddMode.ADD_TO_EXISTING_CONTENT -> {
                    vm.secondaryFilter?.invoke(result.data)
                    return
                }

                else -> vm.primaryFilter?.invoke(result.data)
            }
        }
    }

    private fun handleAddToExistingResult(vm: ContentViewModel, result: ActivityResult) {
        // Cancelled results and results without data never reach vm.state.
        if (result.resultCode != Activity.RESULT_OK || result.data == null) return
        vm.state?.accept(result.data!!)
    }


// ═══════════════════════════════════════════════════════════════════════════
// Gift
// ═══════════════════════════════════════════════════════════════════════════


    private fun handleGiftCode(code: String) {
        // Empty codes are ignored, and a logged-out user is sent to the gift login screen before
        // any server call.
        if (StringUtils.isNullOrEmpty(code)) return
        if (UserUtils.isLoggedOut()) {
            showGiftLogin()
            return
        }
        searchContent(code)
    }

    private fun showGiftDialog(code: String) {
        // Each call creates a new dialog and replaces the one held in giftDialog, which
        // searchContent later dismisses.
        val activity = requireActivity() as AvaaActivity
        giftDialog = ReceiveGiftDialog(activity, code)
        giftDialog!!.setListener { giftCode ->
            handleGiftCode(giftCode)
        }
        giftDialog?.show()
    }

    private fun showGiftLogin() {
        // The description extra gives the login screen gift-specific wording.
        val loginIntent = Intent(activity, LoginActivity::class.java)
        loginIntent.putExtra("description", getString(R.string.player_msg_login_description_gift))
        startActivity(loginIntent)
    }

    private fun openReceiveGift(contentId: Int, productId: Long) {
        val giftIntent = Intent(activity, ReceiveGiftActivity::class.java)
        giftIntent.putExtra("contentId", contentId)
        giftIntent.putExtra("productId", productId)
        activity?.startActivity(giftIntent)
    }

    suspend fun receiveGift(data: GiftData) {
        // The content comes from the local repository, or is built from the shop data on shelf "1"
        // when it is not stored yet.
        var content = GitRepoCache.GitLibrary.getContentById(data.contentId)
        if (content == null) {
            content = GitContent.createFromShopContent("1", ApiClient.fetchContent(data.contentId))
        }
        // All gift details from the server are copied onto the content's file whose id matches the
        // gifted product; when no file matches, nothing is marked as a gift.
        val product = content.files?.firstOrNull { gp -> gp.id == data.productId }
        if (product != null) {
            product.isGift = true
            product.giftSenderId = data.senderId
            product.giftSenderName = data.senderName
            product.giftMessage = data.message
            product.giftSenderAvatar = data.senderAvatar
            product.giftState = data.state
            product.giftPhysicalAddress = data.address
            product.giftConsignmentCode = data.consignmentCode
            product.giftTrackingInfoEmail = data.trackingInfoLink
        }
        // A gifted product in the TEXT_PRINTED format is only cached under the "temp" shelf
        // instead of being saved to a real shelf; every other case, including no matching product,
        // saves to the content's own shelf.
        if (product != null && product.format == MediaFormat.TEXT_PRINTED.code) {
            content.shelfId = "temp"
            GitRepoCache.GitLibrary.cacheContent(content)
        } else {
            GitRepoCache.GitLibrary.saveContentToShelfAsync(content.shelfId, content, true, 0)
        }
        openReceiveGift(content.contentId, data.productId)
    }

    private fun searchContent(code: String) {
        // Callbacks hop onto the fragment's lifecycle scope before touching any UI.
        ApiClient.receiveGift(activity, code, object : ApiCallback {
            override fun onError(code: Int, message: String) {
                lifecycleScope.launch { showNotice(message) }
            }

            override fun onSuccess(json: JSONObject) {
                lifecycleScope.launch {
                    giftDialog?.dismiss()
                    // Clearing the pending code here stops loadAll from opening the gift dialog
                    // again after this success.
                    pendingGiftCode = ""
                    try {
                        receiveGift(GiftData.fromJson(json))
                    } catch (e: Exception) {
                        showNotice(e.message ?: "")
                    }
                }
            }
        })
    }

    private fun showNotice(message: String) {
        // A detached fragment drops the message instead of building a dialog.
        if (activity == null) return
        val dialog = MessageDialog(activity, getString(R.string.public_lbl_notice), message)
        dialog.setButton(-1, getString(R.string.public_lbl_close)) { dialog.dismiss() }
        dialog.show()
    }


// ═══════════════════════════════════════════════════════════════════════════
// Content addition / shelf movement
// ═══════════════════════════════════════════════════════════════════════════


    private fun updateRotation() {
        // Mirrors view5 horizontally for right-to-left languages.
        binding.view5.rotationY =
            if (PreferenceStore.getInstance().isRtlLanguage) 180f else 0f
    }

    private fun showShelfPicker(content: GitContent) {
        // Shelf "2" is left out of the choices; the index the dialog returns refers to this
        // filtered list.
        val allShelves = GitRepoCache.GitLibrary.listShelves().filter { s -> s.id != "2" }
        val activity = activity ?: return
        val dialog = ShelfCategoryDialog(
            activity as AvaaActivity,
            allShelves,
            "archive"
        )
        dialog.setOnConfirmListener { selectedIndex ->
            val shelf = allShelves[selectedIndex]
            // Saves the content to the chosen shelf, then redraws the current list without a full
            // reload.
            lifecycleScope.launch {
                GitRepoCache.GitLibrary.saveContentToShelfAsync(shelf.id, content, false, 0)
                refreshAdapter()
            }
            dialog.dismiss()
        }
        dialog.show()
    }


// ═══════════════════════════════════════════════════════════════════════════
// Graffiti pager
// ═══════════════════════════════════════════════════════════════════════════


    private fun loadGraffiti() {
        // Clears the item list and hides the section, which showGraffiti reveals again when items
        // arrive.
        graffitiItems.clear()
        binding.lytGraffiti.visibility = View.GONE
        val cached = ApiClient.getCachedList("", 5)
        val now = Calendar.getInstance()
        val lastUpdate = settingsInstance.lastGraffitiDate
        // lastUpdate becomes the stored date plus 24 hours. Calendar.before returns false for a
        // null argument, so a missing date always triggers a fresh request.
        lastUpdate?.add(Calendar.HOUR, 24)
        // Use the cached wall for a day before asking the server again
        if (now.before(lastUpdate) && cached != null) {
            cached.optJSONArray("data")?.let { showGraffiti(it) }
            return
        }
        // When offline and the cache is stale or missing, the section simply stays hidden; request
        // errors are ignored too.
        if (UrlHelper.isNetworkAvailable()) {
            ApiClient.requestList(null, "", 5, object : ApiCallback {
                override fun onError(code: Int, message: String) {}

                override fun onSuccess(json: JSONObject) {
                    lifecycleScope.launch { json.optJSONArray("data")?.let { showGraffiti(it) } }
                }
            })
        }
    }

    /**
     * Builds the auto-scrolling pager from a JSON array of comments; an empty array gives an empty
     * adapter.
     */
    fun showGraffiti(arr: JSONArray) {
        val viewList = ArrayList<Comment2>()
        val len = arr.length()
        if (len > 0) {
            binding.lytGraffiti.visibility = View.VISIBLE
            var i = 0
            while (i < len) {
                viewList.add(Comment2.fromJson(arr.getJSONObject(i)))
                ++i
            }
        }
        graffitiAdapter = GraffitiPagerAdapter(context, viewList)
        val slidingInterpolator: Interpolator =
            PathInterpolatorCompat.create(0.19f, 0.91f, 0.2f, 1f)
        val pager = binding.viewPagerGraffiti
        // Right-to-left languages use direction 0 and start on the last page, so the wall scrolls
        // from the reading side.
        pager.setDirection(if (!PreferenceStore.getInstance().isRtlLanguage) 1 else 0)
        pager.adapter = graffitiAdapter
        pager.currentItem = if (PreferenceStore.getInstance().isRtlLanguage) graffitiAdapter!!.count - 1 else 0
        // Each page stays for 8 seconds, touching stops the scroll, and paging wraps around.
        pager.setInterval(8000)
        pager.visibility = View.VISIBLE
        pager.setStopScrollWhenTouch(true)
        pager.setCycle(true)
        pager.startAutoScroll()

        // Swap the pager's private scroller to control the swipe speed
        try {
            // If the private field cannot be replaced, the whole graffiti section is hidden rather
            // than shown with the default scroller.
            val mScroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val scroller = FixedDurationScroller(
                binding.viewPagerGraffiti.context, slidingInterpolator
            )
            mScroller[binding.viewPagerGraffiti] = scroller
            binding.lytGraffiti.visibility = View.VISIBLE
        } catch (e: Exception) {
            binding.lytGraffiti.visibility = View.GONE
        }
        val indicator = binding.graffitiPageIndicator
        indicator.setSlideMode(4)
        indicator.setIndicatorStyle(4)
        // Dots are 8 dp high; the width pair is 8 dp and 16 dp.
        indicator.setSliderHeight(ScreenUtils.dpToPxApp(8).toFloat())
        indicator.setSliderWidth(
            ScreenUtils.dpToPxApp(8).toFloat(),
            (ScreenUtils.dpToPxApp(8) * 2).toFloat()
        )
        val currentActivity = activity
        // Colors are only set while the fragment has an activity.
        if (currentActivity != null) {
            val color1: Int = ContextCompat.getColor(currentActivity, R.color.pattern_on_back)
            val color2: Int = ContextCompat.getColor(currentActivity as AvaaActivity, R.color.app_color)
            indicator.setSliderColor(color1, color2)
        }
        indicator.setupWithViewPager(binding.viewPagerGraffiti)
        // Lets the user swipe on the indicator itself to change pages.
        indicator.setOnTouchListener(createSwipeListener())
    }

    /**
     * Turns a horizontal drag on the indicator into a page change. The threshold is a fifth of the
     * view width, using integer division. Example: width 500 gives 100 px; lifting the finger 150
     * px to the right of the start goes to the previous page, 150 px to the left goes to the next,
     * and a 60 px move counts as a click.
     */
    private fun createSwipeListener(): View.OnTouchListener {
        return object : View.OnTouchListener {
            private var mStartX = 0f
            private var diff = 0f
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                val action = motionEvent.action
                when (action) {
                    MotionEvent.ACTION_UP -> {
                        diff = motionEvent.rawX - mStartX
                        if (diff > 0 && diff > view.measuredWidth / 5)
                            binding.viewPagerGraffiti.setCurrentItem(binding.viewPagerGraffiti.currentItem - 1, true)
                        else if (diff < 0 && -diff > view.measuredWidth / 5)
                            binding.viewPagerGraffiti.setCurrentItem(binding.viewPagerGraffiti.currentItem + 1, true)
                        else
                            view.performClick()
                        return true
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // Only the down position is stored; move events are not handled and return
                        // false.
                        mStartX = motionEvent.rawX
                        return true
                    }
                }
                return false
            }
        }
    }
}
