/*
 * Lists the user's orders in pages of five, fetched through ContentApi.listSellGroups. loadOrders
 * requests the current page, appends the parsed Order objects to the shared orders list and calls
 * showOrders. On the first data showOrders creates the RecyclerView adapter and the paging scroll
 * listener; after that it only notifies the adapter. The readyToLoad flag blocks a new request
 * while one is in flight, page counts successful responses, and noMoreData stops paging once the
 * server returns an empty page. The loadOrders(true) call in onCreate resets all three and clears
 * the list.
 */
package com.taldedor.player.activity

import adapters.OrderAdapter
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiCallback
import api.ContentApi
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.Order
import com.taldedor.player.utils.ArabicText
import com.taldedor.player.utils.StartStopControl
import app.ui.binding.OrdersBinding
import org.json.JSONException
import org.json.JSONObject

class OrderActivity : AvaaActivity(), AbsListView.OnScrollListener {

    private lateinit var binding: OrdersBinding

    private var adapter: OrderAdapter? = null
    private var page: Int = 0
    private var noMoreData: Boolean = false
    /**
     * Owned by the activity and handed to OrderAdapter, so new pages reach the screen by being
     * appended here and followed by notifyDataSetChanged.
     */
    private val orders = ArrayList<Order>()
    private var readyToLoad: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (PreferenceStore.getInstance().isRtlLanguage) {
            binding.backButton.rotation = 180f
        }

        binding.homeButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)

        ArabicText.applyDefaultFontToActivity(this)
        ArabicText.applyFontToView(binding.titleText,"IRANYekanMobileMedium.ttf")

        loadOrders(true)
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount % 5 == 0
            && !noMoreData && readyToLoad
        ) {
            loadOrders(false)
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    private class PagingScrollListener(
        private val manager: LinearLayoutManager,
        private val activity: OrderActivity
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalItemCount = manager.itemCount
            val lastVisibleItem = manager.findLastVisibleItemPosition()
            // Fires when the last item is visible: with 10 items loaded and position 9 showing,
            // the next page is requested. readyToLoad and noMoreData prevent duplicate or endless
            // requests.
            if (activity.readyToLoad && totalItemCount - 1 == lastVisibleItem && !activity.noMoreData) {
                activity.loadOrders(false)
            }
        }
    }

    private fun createLoadingCallback(): StartStopControl {
        return object : StartStopControl {
            /**
             * Shows the loading image and starts its frame animation; the view's background must
             * be an AnimationDrawable, or the cast throws.
             */
            override fun start() {
                binding.loadingImage.visibility = View.VISIBLE
                val frameAnimation = binding.loadingImage.background as AnimationDrawable
                frameAnimation.start()
            }

            override fun stop() {
                binding.loadingImage.visibility = View.GONE
            }
        }
    }

    private fun showOrders() {
        if (orders.size > 0) {
            // The adapter, layout manager and scroll listener are attached only once; later pages
            // only refresh the existing adapter.
            if (adapter == null) {
                adapter = OrderAdapter(this@OrderActivity, this.orders)
                val manager = LinearLayoutManager(this@OrderActivity, LinearLayoutManager.VERTICAL, false)
                binding.ordersList.layoutManager = manager
                binding.ordersList.adapter = adapter
                binding.ordersList.addOnScrollListener(
                    PagingScrollListener(
                        manager,
                        this@OrderActivity
                    )
                )
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun clearOrders() {
        this.orders.clear()
    }

    private fun loadOrders(reset: Boolean) {
        // Resetting first means the request below asks for page 0 and fills an empty list.
        if (reset) {
            this.noMoreData = false
            this.page = 0
            clearOrders()
        }

        // Cleared before the request and restored in both onSuccess and onError, so scroll events
        // in between cannot start a second load.
        this.readyToLoad = false
        ContentApi.listSellGroups(createLoadingCallback(), this.page, 5,object : ApiCallback {
            override fun onSuccess(jsonObject: JSONObject) {
                // page advances on every success, before parsing, so a response that fails to
                // parse still moves paging on to the next page.
                this@OrderActivity.page++
                readyToLoad = true
                try {
                    val jsonArray = jsonObject.getJSONArray("data")
                    // An empty data array marks the end of the list; after this, no scroll event
                    // triggers a load.
                    if (jsonArray.length() == 0) {
                        this@OrderActivity.noMoreData = true
                    } else {
                        for (i in 0 until jsonArray.length()) {
                            orders.add(Order.fromJson(jsonArray.getJSONObject(i)))
                        }
                        showOrders()
                    }
                } catch (ex: JSONException) {
                    PlayerApp.logException("AVA_ACTIVITY", ex.message, ex.fillInStackTrace())
                }
            }

            override fun onError(err: Int, msg: String) {
                PlayerApp.showLongToast(msg)
                readyToLoad = true
                // A 401 response opens LoginActivity after the error toast, and the loaded list is
                // left as it was.
                if (err == 401) {
                    val intent = Intent(this@OrderActivity, LoginActivity::class.java)
                    startActivity(intent)
                }
            }
        })
    }

}
