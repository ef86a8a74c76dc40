package com.taldedor.player.activity.fragment

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldedor.player.PlayerApp
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.data_access.structure.Filter2
import com.taldedor.player.data_access.structure.SearchModel
import com.taldedor.player.data_access.structure.SearchOrder
import com.taldedor.player.data_access.structure.SearchType
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.dialog.FilterDialog
import app.dialog.OrderDialog
import adapters.ShopSearchAdapter
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.ViewIds
import app.ui.binding.SocialSearchBinding
import api.ApiCallback
import api.ApiClient
import api.ContentApi
import parser.LayoutParser
import events.EventHandler
import events.FilterCache
import events.TabEventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchFragment : Fragment(), View.OnClickListener, ApiCallback {
    private lateinit var binding: SocialSearchBinding
    private var endReached = false
    private var page = 0
    private val tabViews: Array<TextView?> = arrayOfNulls(SearchType.values().size)
    private var searchType = SearchType.include_contents
    private var searchParams = ""
    private var filters = ArrayList<Filter2>()
    private var sortOrders = ArrayList<SearchOrder>()
    /**
     * Starting from the default type's ordinal keeps the highlighted tab in step with searchType.
     */
    private var selectedTab: Int = searchType.ordinal
    private lateinit var results: ArrayList<SearchModel>
    private var adapter: ShopSearchAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private lateinit var inputMethodManager: InputMethodManager
    private val handler = Handler()
    private var canLoadMore = false
    private var tabIndex = 0

    private val searchRunnable = Runnable { runDelayedSearch() }
    private var searchGeneration = 0
    private var animatorCallback: YoYo.AnimatorCallback? = null

    companion object {

        /**
         * Creates a [SearchFragment] for the given tab index.
         *
         * Constructs a fragment instance and stores the tab identifier in the
         * fragment arguments under the "tabIndex" key.
         *
         * @param tabIndex Index of the main tab this fragment represents.
         * @return A new [SearchFragment] configured with the tab index.
         */
        @JvmStatic
        fun newInstance(tabIndex: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("tabIndex", tabIndex)
            val fragment: Fragment = SearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabIndex = requireArguments().getInt("tabIndex", 0)
    }

    override fun onDetach() {
        TabEventBus.getInstance().unregister(eventHandler)
        super.onDetach()
    }

    /**
     * Creates and returns the fragment's root view.
     * 
     * Inflates the view binding, initializes tab items and their click listeners, attaches a connection-error inflated layout with a retry button, applies the custom font to the layout, and prepares the animator callback.
     * 
     * @return The root [View] of the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SocialSearchBinding.inflate(inflater, container, false)

        setAnimatorListeners()

        // Tab positions follow SearchType ordinal order, because selectTab maps the index back
        // with SearchType.values().
        tabViews[0] = binding.btnContent
        tabViews[1] = binding.btnBrands
        tabViews[2] = binding.btnPublishers
        tabViews[3] = binding.btnSubjects
        tabViews[4] = binding.btnTags

        tabViews[selectedTab]?.isSelected = true
        tabViews[selectedTab]?.setTextColor(PlayerApp.getAppContext().resources.getColor(ColorRes.White))

        for (tabView in tabViews) {
            tabView?.setOnClickListener(this)
        }
        binding.btnFilters.setOnClickListener(this)
        binding.btnSort.setOnClickListener(this)
        binding.btnClearText.setOnClickListener(this)

        // The error layout is inflated unattached, then added by hand, and its retry button is
        // wired before the font pass.
        val lytConnection = layoutInflater.inflate(LayoutRes.lyt_connection_err, binding.lytConnection, false)
        binding.lytConnection.addView(lytConnection)
        val btnRetry = lytConnection.findViewById<View>(ViewIds.btnRetry)
        btnRetry!!.setOnClickListener { retryConnection(it) }

        // The font is applied after all child views, including the connection-error layout, are in
        // place.
        ArabicText.applyFontToView(binding.root, "IRANSansX-Regular.ttf")

        return binding.root
    }

    /**
     * Initializes UI elements and kicks off the initial data load after the view has been created.
     *
     * Performs element setup and fetches the default search results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setElementValues()
        // The initial call has an empty query, so it only shows the type prompt, or the connection
        // layout when offline.
        search(true, "")
    }

    /**
     * Creates a ReaderCallbacks implementation that manages a loading indicator.
     * 
     * The returned listener toggles a loading ImageView:
     * - start: shows the loading image if no search results exist and starts its drawable animation.
     * - stop: hides the loading image.
     * 
     * @return A ReaderCallbacks instance bound to this fragment's loading ImageView.
     */
    fun createLoadingListener(): StartStopControl {
        return object : StartStopControl {
            /**
             * Shows the loading indicator and starts its drawable animation when there are no search results.
             *
             * If results is empty, makes binding.imgLoading visible and starts the AnimationDrawable bound to it.
             */
            override fun start() {
                // The loading image appears only while the list is empty, so loading further pages
                // does not cover shown results.
                if (results.size == 0) {
                    binding.imgLoading.visibility = View.VISIBLE
                    (binding.imgLoading.drawable as AnimationDrawable).start()
                }
            }

            /**
             * Hides the loading indicator by setting the loading ImageView's visibility to GONE.
             */
            override fun stop() {
                binding.imgLoading.visibility = View.GONE
            }
        }
    }

    /**
     * Resets the RecyclerView adapter and clears the current results list.
     *
     * Clears the in-memory `results` collection and sets the RecyclerView adapter to null so the UI displays no items until new data arrives.
     */
    private fun clearResults() {
        results.clear()
        adapter = null
        binding.rcyMainSearch.adapter = null
    }

    /**
     * Update the UI: set the first tab label(s), configure the search hint and empty-state visuals, and display or create the results RecyclerView.
     *
     * If there are no results, displays the empty-state (image and text); otherwise hides the empty state and sets or updates the RecyclerView adapter and layout.
     */
    private fun updateResultView() {
        // The first tab's label switches to its filtered form whenever filter params are set, on
        // every tab.
        tabViews[0]?.text = PlayerApp.getAppContext()?.getString(if (hasSearchParams()) StringResources.shop_lbl_filtered_contents else StringResources.shop_lbl_contents)
        val filtered = if (hasSearchParams() && selectedTab == 0) PlayerApp.getAppContext().getString(StringResources.shop_lbl_filtered_contents) else ""
        // ContextCompat.getColor returns a packed ARGB Int, which is written into the font tag as
        // its decimal value.
        val c = "<font color='" + ContextCompat.getColor(PlayerApp.getAppContext(), ColorRes.red) + "'> " + filtered + "</font>"
        binding.edtSearch.hint = StringUtils.getReplacedString(StringResources.first_search_lbl, c)
        ArabicText.applyFontToView(binding.edtSearch, "IRANSansX-Regular.ttf")

        for (tabView in tabViews) {
            tabView?.isClickable = true
        }

        if (results.size == 0) {
            binding.lytEmpty.visibility = View.VISIBLE
            // An empty query shows the type prompt, while a non-empty query with no results shows
            // the not-found message.
            val isTypeEmpty = binding.edtSearch.text.toString() == ""
            val image = if (isTypeEmpty) DrawableIds.ic_type else DrawableIds.ic_empty
            binding.imgEmpty.setImageResource(image)
            val text = if (isTypeEmpty) StringUtils.getReplacedString(StringResources.search_type_lbl, c) else PlayerApp.getAppContext().getString(StringResources.search_not_found_lbl)
            binding.txtEmpty.text = text
            ArabicText.applyFontToView(binding.txtEmpty, "IRANSansX-Regular.ttf")
            return
        } else {
            binding.lytEmpty.visibility = View.GONE

            // An existing adapter is only notified, because new docs were appended to results.
            // Otherwise a new adapter is built over results with the current type and query.
            adapter?.let {
                it.notifyDataSetChanged()
            }?: {
                // The adapter keeps the search type and query it was created with. This is why
                // clearResults and selectTab drop it, so the next results get a fresh adapter.
                adapter = ShopSearchAdapter(context, results, searchType, binding.edtSearch.text.toString())
                // A first page shorter than 20 is already the end, so the new adapter is told not
                // to expect more.
                if (results.size < 20)
                    adapter!!.endReached = true
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                binding.rcyMainSearch.setHasFixedSize(false)
                binding.rcyMainSearch.layoutManager = layoutManager

                binding.rcyMainSearch.adapter = adapter
            }()
        }
    }

    private fun setAnimatorListeners() {
        animatorCallback = YoYo.AnimatorCallback { showKeyboard(it) }
    }

    private fun setElementValues() {
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                binding.btnClearText.visibility = if (editable.length > 0) View.VISIBLE else View.GONE
                binding.viewLine.visibility = if (selectedTab == 0 && editable.length > 0) View.VISIBLE else View.GONE
                // This debounces typing. Each edit cancels the pending search, so a search runs
                // only after 1000 ms with no further edits.
                handler.removeCallbacks(searchRunnable)
                handler.postDelayed(searchRunnable, 1000)
            }
        })

        // The layout request supplies the filter and sort options. Until it answers, filters and
        // sortOrders stay empty.
        ApiClient.fetchSearchLayout(0, 20, null, object : ApiCallback {
            override fun onSuccess(result: JSONObject) {
                try {
                    val response = result.getJSONObject("data")
                    val filters = response.getJSONArray("filters")
                    this@SearchFragment.filters = LayoutParser.parseFilters(filters)
                    FilterCache.getInstance().put(4, this@SearchFragment.filters)

                    val layout = response.getJSONObject("layout")
                    if (layout.has("search_params"))
                        searchParams = layout.getString("search_params")

                    if (layout.has("search_filters")) {
                        val strSearchFilters = layout.getString("search_filters")
                        try {
                            val sFilters = JSONArray(strSearchFilters)
                            // The list from "filters" is replaced only after search_filters parses
                            // as a JSON array. Invalid JSON keeps the earlier list, but a failure
                            // midway leaves a partial list.
                            this@SearchFragment.filters.clear()
                            val count = sFilters.length()
                            for (i in 0 until count) {
                                val filter = Filter2.fromJson(sFilters.getJSONObject(i))
                                this@SearchFragment.filters.add(filter)
                            }
                        } catch (e: JSONException) {
                            // A bad search_filters value is logged and does not stop search_orders
                            // from being read.
                            PlayerApp.logException("LOGIN_CODE_FRAGMENT", e.message, e.fillInStackTrace())
                        }
                    }
                    if (layout.has("search_orders")) {
                        val strSortOrders = layout.getString("search_orders")
                        if (StringUtils.isNotEmpty(strSortOrders)) {
                            // A TypeToken carries the generic element type, so Gson builds
                            // SearchOrder objects and not untyped maps.
                            val listType = object : TypeToken<ArrayList<SearchOrder>>() { }.type
                            val gson = Gson()
                            sortOrders = gson.fromJson(strSortOrders, listType)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onError(errorCode: Int, message: String) {}
        })

        binding.rcyMainSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastItem = layoutManager!!.findLastVisibleItemPosition()
                val currentItemCount = layoutManager!!.itemCount
                // canLoadMore is false from the moment a request is sent until requestCompleted or
                // onError. This keeps repeated scroll events at the last item from sending the
                // same page twice.
                if (canLoadMore && currentItemCount - 1 == lastItem) {
                    if (!endReached) {
                        search(false, binding.edtSearch.text.toString())
                    }
                }
            }
        })
    }

    private fun refreshSearch() {
        search(true, binding.edtSearch.text.toString())
    }

    override fun onClick(view: View) {
        if (view.id == binding.btnClearText.id) {
            binding.edtSearch.setText("")
            binding.viewLine.visibility = View.GONE
            return
        } else if (view.id == binding.btnFilters.id) {
            // Choosing filters replaces searchParams and restarts the search from the first page.
            val filterDlg = FilterDialog(activity, filters)
            filterDlg.setCallback { sp ->
                searchParams = sp as String
                search(true, binding.edtSearch.text.toString())
            }
            filterDlg.show()
            return
        } else if (view.id == binding.btnSort.id) {
            val orderDlg = OrderDialog(activity, sortOrders)
            // The sort dialog restarts the search whenever it is dismissed, whether or not the
            // choice changed.
            orderDlg.setDismissAction { refreshSearch() }
            orderDlg.show()
            return
        }
        // Any other clicked view with a tag is treated as a tab. Its tag must parse to an Int
        // index into tabViews, or toInt throws.
        if (view.tag != null)
            selectTab(view.tag.toString().toInt())
    }

    /**
     * Switches to the tab at the given position and triggers a new search for that tab.
     *
     * This clears existing results and UI, updates the selected tab state and its visuals,
     * shows/hides the sort and filter buttons and input line as appropriate, sets the
     * current [searchType], and initiates a fresh search using the current query.
     *
     * @param selection Index of the tab to select (matches [SearchType] ordinal values).
     */
    private fun selectTab(selection: Int) {
        // Old results are dropped before switching, so items of the previous type never mix with
        // the new type's.
        results.clear()
        binding.rcyMainSearch.adapter = null
        adapter = null
        tabViews[selectedTab]?.setSelected(false)
        tabViews[selectedTab]?.setTextColor(
            ContextCompat.getColor(
                PlayerApp.getAppContext(),
                ColorRes.color_text_gray_dark_1
            )
        )

        selectedTab = selection
        tabViews[selectedTab]?.setSelected(true)
        tabViews[selectedTab]?.setTextColor(
            ContextCompat.getColor(
                PlayerApp.getAppContext(),
                ColorRes.White
            )
        )

        // Filter and sort buttons appear only on the first tab, and only when the layout request
        // returned options for them.
        binding.btnFilters.visibility = if (filters.size > 0 && selectedTab == 0) View.VISIBLE else View.GONE
        binding.btnSort.visibility = if (sortOrders.size > 0 && selectedTab == 0) View.VISIBLE else View.GONE
        binding.viewLine.visibility = if (selectedTab == 0 && binding.edtSearch.getText().length > 0) View.VISIBLE else View.GONE
        searchType = SearchType.values()[selectedTab]
        search(true, binding.edtSearch.getText().toString())
    }

    /**
     * Whether search parameters are currently set on this fragment.
     *
     * @return `true` if the searchParams string is non-empty, `false` otherwise.
     */
    private fun hasSearchParams(): Boolean {
        return StringUtils.isNotEmpty(searchParams)
    }

    override fun onError(errorCode: Int, message: String) {
        PlayerApp.showShortToast(message)
        // After an error, paging is allowed again, so scrolling to the end retries the same page;
        // endReached is left unchanged.
        canLoadMore = true
        if (results.size == 0) {
            binding.lytEmpty.visibility = View.VISIBLE
            binding.imgEmpty.setImageResource(DrawableIds.ic_empty)
            binding.txtEmpty.visibility = View.VISIBLE
            binding.txtEmpty.text =
                PlayerApp.getAppContext().getString(StringResources.search_not_found_lbl)
        }
        for (tabView in tabViews) {
            tabView?.isClickable = true
        }
    }

    /**
     * Handles a successful search API response: appends parsed results, updates paging and endReached state, logs parsing errors, and refreshes the result UI.
     * @param result JSONObject containing the API response; expected to include a "data" object keyed by the search type name without its "include_" prefix, holding a "docs" array.
     */
    override fun onSuccess(result: JSONObject) {
        // The page counter advances on every completed response, even when parsing then fails, so
        // the next scroll request asks for the following page.
        page++
        canLoadMore = true
        try {
            // The response key is the search type's name without the "include_" prefix, so
            // include_contents reads data.contents.docs; a type whose name lacks the prefix is
            // used unchanged.
            val key = searchType.name.replace("include_", "")
            val docArray = result.getJSONObject("data").getJSONObject(key)
                .getJSONArray("docs")
            // Pages hold 20 items, so a shorter page is the last one. The row at index
            // results.size, just past the current items, is removed before the new docs are
            // appended.
            if (docArray.length() < 20) {
                endReached = true
                adapter?.let {
                    it.endReached = true
                    it.notifyItemRemoved(results.size)
                }
            }
            val gson = Gson()
            val size = docArray.length()
            for (i in 0 until size) {
                val item = docArray.getJSONObject(i)
                results.add(gson.fromJson(item.toString(), SearchModel::class.java))
            }
        } catch (e: JSONException) {
            PlayerApp.logException("LOGIN_CODE_FRAGMENT", e.message, e.fillInStackTrace())
        }
        updateResultView()
    }

    /**
     * Runs a search using the current query and search parameters.
     * 
     * Uses the EditText text as the query and invokes search with a reset flag of `true`.
     */
    private fun runDelayedSearch() {
        search(true, binding.edtSearch.text.toString())
    }

    /**
     * Initiates a search with the provided search text and optionally resets paging state.
     * @param clear If true, resets pagination and the end-reached flag, clears current results, and tints the filter button by whether search parameters are set.
     * @param searchText The text to search content with; when empty, only the result view is refreshed.
     */
    private fun search(clear: Boolean, searchText: String) {
        val connected = UrlHelper.isNetworkAvailable()
        // Without a network, the connection layout is shown and nothing is reset. Current results,
        // page and endReached stay as they were.
        if (!connected) {
            binding.lytConnection.visibility = View.VISIBLE
            return
        }
        // A fresh search restarts at page 0. The filter button turns red while filter params are
        // set and gray otherwise.
        if (clear) {
            searchGeneration++
            endReached = false
            page = 0
            clearResults()
            (activity as AvaaActivity?)?.tintDrawable(
                binding.btnFilters.drawable,
                if (hasSearchParams()) ColorRes.red else ColorRes.gray_normal
            )
        }
        binding.lytConnection.visibility = View.GONE
        binding.lytEmpty.visibility = View.GONE
        for (tabView in tabViews) tabView?.isClickable = false
        // Paging and the tab buttons stay locked until a response or error arrives. For an empty
        // query, updateResultView unlocks the tabs right away.
        canLoadMore = false
        var params = ""
        // Sort parameters apply only on the first tab. Only the first checked order with non-empty
        // request params is used.
        if (sortOrders.size > 0 && selectedTab == 0) {
            val checked = sortOrders.find { it.isChecked && StringUtils.isNotEmpty(it.getRequestParams()) }
            checked?.let { params = it.getRequestParams() }
        }
        // An empty query never reaches the server. The view just shows the prompt to type.
        if (StringUtils.isNotEmpty(searchText)){
        val loadingListener = createLoadingListener()
        val generation = searchGeneration
        ContentApi.searchContent(
            loadingListener, searchText, searchParams, params, page, 20, searchType, object : ApiCallback {
                override fun onSuccess(result: JSONObject) {
                    if (generation == searchGeneration) this@SearchFragment.onSuccess(result)
                }

                override fun onError(errorCode: Int, message: String) {
                    if (generation == searchGeneration) this@SearchFragment.onError(errorCode, message)
                }
            })}
        else
            updateResultView()
    }

    /**
     * Retries connecting after a connection error and shows a connection-error dialog if the network is still unavailable.
     *
     * @param view The retry view (button) that was clicked; when a connection is available the connection-error layout is hidden.
     */
    private fun retryConnection(view: View?) {
        val connected = UrlHelper.isNetworkAvailable()
        if (!connected && activity != null) {
            (activity as AvaaActivity).showConnectionErrorDialog()
            return
        }
        binding.lytConnection.visibility = View.GONE
        refreshSearch()
    }

    private lateinit var eventHandler: EventHandler

    /**
     * results is set here, before any view exists, so the loading listener and error handling can
     * read it.
     */
    init {
        results = ArrayList()
        // Focuses the search field and shows the keyboard when this fragment's tab is selected
        this.eventHandler = EventHandler {
            i, o ->
            if (i == 0) {
                val index =(o as? Int)
                // Every tab fragment gets event 0. Only the one whose tabIndex matches the payload
                // focuses its field and shows the keyboard.
                if (index != null && index == this@SearchFragment.tabIndex) {
                    binding.edtSearch.requestFocus()
                    val manager = activity?.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    manager.showSoftInput(
                        binding.edtSearch, InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }
            true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This registration pairs with the unregister in onDetach, so a detached fragment stops
        // reacting to tab events.
        TabEventBus.getInstance().register(this@SearchFragment.eventHandler, 0)
    }

    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.19f, 0.91f, 0.2f, 1f)

    /**
     * Shows the soft keyboard for the fragment's search EditText.
     * 
     * @param animator The animator that triggered this callback (not used).
     */
    private fun showKeyboard(animator: Animator) {
        inputMethodManager.showSoftInput(binding.edtSearch, InputMethodManager.SHOW_IMPLICIT)
    }
}
