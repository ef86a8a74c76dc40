/*
 * Shows the shop's subject categories as an expandable tree and opens a product list when a leaf
 * is tapped. loadData is the single entry point for fetching, and canLoad guards it so that
 * overlapping requests are dropped. When no shop id is stored it first fetches and stores shop and
 * currency settings, then fetches the subjects. loadSubjectList inserts an "all" entry under
 * categories that have children, and showTree rebuilds the tree and adapter from scratch and swaps
 * them into the container. Both requests share the loading indicator from createLoader, and either
 * error callback shows lytError.
 */
package com.taldedor.player.activity.fragment

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.activity.AvaaActivity
import com.taldedor.player.activity.ShopListSubjectActivity
import com.taldedor.player.data_access.structure.Category2
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.ScreenUtils
import com.taldedor.player.utils.UrlHelper
import com.taldedor.player.widget.SubjectViewHolder
import com.taldedor.player.widget.TreeAdapter
import com.taldedor.player.widget.TreeNode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.resources.LayoutRes
import app.resources.StringResources
import app.resources.StyleResources
import app.resources.ViewIds
import app.ui.binding.SubjectsFragmentBinding
import api.ApiCallback
import api.ApiClient
import parser.LayoutParser
import org.json.JSONException
import org.json.JSONObject

class SubjectsFragment : Fragment() {

    private lateinit var binding: SubjectsFragmentBinding
    private var subjects: List<Category2>? = null
    private var treeAdapter: TreeAdapter? = null
    private lateinit var rootNode: TreeNode
    /**
     * False while a request chain runs; every error callback, a parse failure and the end of a
     * successful subject load set it back to true, so a refresh or retry during a load is ignored.
     */
    private var canLoad = true

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return SubjectsFragment()
        }
    }

    /**
     * Leaves, which include the inserted "all" entries, open their product list; tapping a parent
     * collapses its expanded siblings so only one branch at that level stays open.
     */
    private fun handleNodeClick(node: TreeNode, value: Any?) {
        if (value is Category2) {
            if (node.isLeaf) {
                openSubject(value)
            } else {
                collapseSiblings(node)
            }
        }
    }

    private fun onRefresh(layout: RefreshLayout) {
        loadData()
        // Ends the pull-to-refresh indicator after 1000 ms, whether or not the request has
        // finished.
        binding.swipeRefreshLayout.finishRefresh(1000)
    }

    private fun onRefreshClick(view: View) {
        loadData()
    }

    private fun onRetryClick(view: View) {
        // With no network and an attached activity a dialog is shown; otherwise, including when
        // the activity is already gone, loading is attempted.
        if (!UrlHelper.isNetworkAvailable() && activity != null) {
            (activity as AvaaActivity).showConnectionErrorDialog()
        } else {
            loadData()
        }
    }

    fun collapseSiblings(node: TreeNode) {
        node.tree.children.forEach { child ->
            if (child !== node && child.isExpanded) {
                treeAdapter!!.collapse(child)
            }
        }
    }

    private fun openSubject(subject: Category2) {
        val i = Intent(context, ShopListSubjectActivity::class.java)
        // An "all" entry is recognised by its localized name and titled with its parentName; since
        // it carries the parent's id, the list opens for the whole parent category.
        i.putExtra(
            "content_list_title",
            if (getString(StringResources.public_lbl_all) == subject.name) subject.parentName else subject.name
        )
        i.putExtra("id", subject.id.toString())
        startActivity(i)
    }

    /**
     * Depth-first: each node receives its own subtree before being attached to parent, keeping the
     * source order.
     */
    private fun buildTree(parent: TreeNode, children: List<Category2>) {
        children.forEach { item ->
            val node = TreeNode(item)
            if (item.children != null && item.children.size > 0)
                buildTree(node, item.children)
            parent.addChild(node)
        }
    }

    private fun loadData() {
        if (canLoad) {
            // On the shop path this stays false through the nested loadSubjectList call, so the
            // whole chain counts as one load.
            canLoad = false
            // With no stored shop id, the shop is fetched first. On success it stores shop
            // and currency settings, then goes on to loadSubjectList.
            if (PreferenceStore.getInstance().shopId == "") {
                ApiClient.fetchShopInfo(createLoader(), object : ApiCallback {
                    override fun onError(code: Int, message: String) {
                        canLoad = true
                        binding.lytError.visibility = View.VISIBLE
                    }

                    override fun onSuccess(jsonObject: JSONObject) {
                        try {
                            val jsonShop = jsonObject.getJSONObject("data")
                                .getJSONObject("shop")
                            val pref = PreferenceStore.getInstance()
                            pref.shopId = jsonShop.getString("id")
                            val currency =
                                jsonShop.getJSONObject("currency")
                            pref.currency = currency.getString("name")
                            pref.currencyId = currency.getInt("id")
                            pref.currencyRoundDigits = currency.getInt("round_digits")
                            loadSubjectList()
                        } catch (e: JSONException) {
                            canLoad = true
                            PlayerApp.logException("", e.message, e.fillInStackTrace())
                        }
                    }
                })
            } else loadSubjectList()
        }
    }

    private fun loadSubjectList() {
        binding.txtEmpty.visibility = View.GONE
        ApiClient.fetchSubjects(createLoader(), object : ApiCallback {
            override fun onError(code: Int, message: String) {
                canLoad = true
                binding.lytError.visibility = View.VISIBLE
            }

            override fun onSuccess(jsonObject: JSONObject) {
                try {
                    val dataArray =
                        jsonObject.getJSONObject("data")
                            .getJSONArray("subjects")
                    subjects = LayoutParser.parseCategories(dataArray)
                    // Prepend an "all" entry to every category (and sub-category) that has children
                    (subjects as ArrayList<Category2>?)!!
                        .forEach { item ->
                            if (item.children != null && item.children.size > 0) {
                                item.children.forEach { childItem ->
                                    if (childItem.children != null && childItem.children.size > 0) {
                                        val childAllItem = Category2()
                                        childAllItem.id = childItem.id
                                        childAllItem.name =
                                            PlayerApp.getAppContext().getString(StringResources.public_lbl_all)
                                        childAllItem.parentName = childItem.name
                                        childItem.children.add(0, childAllItem)
                                    }
                                }
                                val allItem = Category2()
                                allItem.id = item.id
                                allItem.name = PlayerApp.getAppContext().getString(StringResources.public_lbl_all)
                                allItem.parentName = item.name
                                item.children.add(0, allItem)
                            }
                        }
                    showTree()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                canLoad = true
            }
        })
    }

    fun createLoader(): StartStopControl {
        return object : StartStopControl {
            override fun start() {
                binding.imgLoading.visibility = View.VISIBLE
                // The loading image's background must be an AnimationDrawable or this cast throws;
                // stop only hides the view.
                val animation = binding.imgLoading.background as AnimationDrawable
                animation.start()
            }

            override fun stop() {
                binding.imgLoading.visibility = View.GONE
            }
        }
    }

    protected fun showTree() {
        // Returns when the fragment is detached, since the adapter needs a context; the parsed
        // subjects are kept but nothing is shown until the next load.
        if (context == null) return

        // Each call starts from a new root and adapter, so expansion state is lost, and
        // removeAllViews below drops the previous tree view.
        rootNode = TreeNode.createRoot()
        buildTree(rootNode, subjects!!)
        treeAdapter = TreeAdapter(context, rootNode)
        treeAdapter!!.registerHolder(SubjectViewHolder::class.java)
        treeAdapter!!.setStyle(StyleResources.TreeNodeStyleCustom)
        treeAdapter!!.setNodeClickListener { node, value -> handleNodeClick(node, value) }

        val rootView: ViewGroup = treeAdapter!!.view
        // Pads 60 dp at the top and 70 dp at the bottom; with clipToPadding off, rows still draw
        // inside that padding while scrolling instead of being cut at its edge.
        rootView.setPadding(0, ScreenUtils.dpToPxApp(60), 0, ScreenUtils.dpToPxApp(70))
        rootView.clipToPadding = false

        binding.subjectContainer.removeAllViews()
        binding.subjectContainer.addView(rootView)

        binding.lytError.visibility = View.GONE
        binding.lytConnectionError.visibility = View.GONE
        // The refresh layout first becomes visible here; onCreateView keeps it hidden until a
        // subject load succeeds.
        if (binding.swipeRefreshLayout.visibility != View.VISIBLE)
            binding.swipeRefreshLayout.visibility = View.VISIBLE
        binding.swipeRefreshLayout.setEnableRefresh(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SubjectsFragmentBinding.inflate(inflater, container, false)

        binding.txtEmpty.visibility = View.GONE
        binding.swipeRefreshLayout.setOnRefreshListener { layout -> onRefresh(layout) }
        binding.btnRefresh.setOnClickListener { view -> onRefreshClick(view) }

        binding.imgLoading.setVisibility(View.GONE)

        val lytConnectionError = binding.lytConnectionError
        // Inflated into lytConnectionError once per view creation; its retry button goes through
        // onRetryClick.
        val layout = layoutInflater.inflate(LayoutRes.lyt_connection_err, lytConnectionError, false)
        lytConnectionError.addView(layout)
        layout.findViewById<View>(ViewIds.btnRetry)!!
            .setOnClickListener { v -> onRetryClick(v) }

        // Without network the refresh layout is hidden and pull-to-refresh disabled, leaving only
        // the retry button.
        if (!UrlHelper.isNetworkAvailable()) {
            binding.lytConnectionError.visibility = View.VISIBLE
            binding.swipeRefreshLayout.visibility = View.GONE
            binding.swipeRefreshLayout.setEnableRefresh(false)
        } else {
            binding.lytError.visibility = View.GONE
            binding.swipeRefreshLayout.visibility = View.GONE
            loadData()
        }
        ArabicText.applyFontToView(binding.root, "IRANSansX-Regular.ttf")
        return binding.root
    }

}
