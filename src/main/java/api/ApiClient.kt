package api

import android.app.Activity
import android.content.Context

import app.sync.RequestCache

import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.NameValuePair
import com.taldedor.player.data_access.structure.ShopContent
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.UserUtils

import kotlinx.coroutines.CompletableDeferred

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * Shop configuration, layouts, gifts and the library wall, on top of the HTTP core
 * com.taldedor.player.ApiClient; the suspend functions wait for the answer and return it parsed.
 */
object ApiClient {

    private val listCache = RequestCache()

    private fun get(progressControl: StartStopControl?, version: String, resource: String, callback: ApiCallback?) {
        val endpoints: MutableList<String> = ArrayList()
        endpoints.add(version)
        endpoints.add(resource)
        try {
            com.taldedor.player.ApiClient.get(progressControl, endpoints, null, callback)
        } catch (ex: JSONException) {
            PlayerApp.logException("APICLIENT", ex.message, ex.fillInStackTrace())
        }
    }

    /** The shop (data.shop: id and currency); without a stored shop the server names its default. */
    @JvmStatic
    fun fetchShopInfo(progressControl: StartStopControl?, callback: ApiCallback?) {
        val shopId = PreferenceStore.getInstance().shopId
        get(progressControl, "2", if (!shopId.isNullOrEmpty()) "shop?id=$shopId" else "shop", callback)
    }

    /** The subject tree of the shop (data.subjects). */
    @JvmStatic
    fun fetchSubjects(progressControl: StartStopControl?, callback: ApiCallback?) {
        get(progressControl, "2", "shop?id=" + PreferenceStore.getInstance().shopId + "&subjects=json", callback)
    }

    /** The home layout of a shop tab: data.filters and data.layout with its sections. */
    @JvmStatic
    fun getLayout(shopTab: Int, size: Int, progressControl: StartStopControl?, callback: ApiCallback?) {
        get(progressControl, "1", "layout?shop_id=" + PreferenceStore.getInstance().shopId + "&tab=" + shopTab + "&top=" + size, callback)
    }

    /** The layout of the search tab: its filters, search params and sort orders. */
    @JvmStatic
    fun fetchSearchLayout(page: Int, size: Int, progressControl: StartStopControl?, callback: ApiCallback?) {
        get(progressControl, "1", "layout?shop_id=" + PreferenceStore.getInstance().shopId + "&search=1&skip=" + (page * size) + "&top=" + size, callback)
    }

    /** A received gift; the callback gets the gift object itself. */
    @JvmStatic
    fun receiveGift(context: Context?, code: String, callback: ApiCallback?) {
        get((context as? Activity)?.let { PlayerApp.createProgressHandler(it) }, "3", "gift?code=$code", object : ApiCallback {
            override fun onSuccess(response: JSONObject) {
                callback?.onSuccess(response.getJSONObject("data"))
            }

            override fun onError(code: Int, message: String) {
                callback?.onError(code, message)
            }
        })
    }

    private fun listResource(type: String, top: Int): String =
        "graffiti?top=" + top + if (!type.isNullOrEmpty()) "&type=$type" else ""

    /** The wall of the library screen; a successful answer is kept for getCachedList. */
    @JvmStatic
    fun requestList(progressControl: StartStopControl?, type: String, top: Int, callback: ApiCallback?) {
        get(progressControl, "1", listResource(type, top), object : ApiCallback {
            override fun onSuccess(response: JSONObject) {
                val url = listUrl(type, top)
                if (listCache.saveEntry(NameValuePair("", url)))
                    listCache.writeCacheFile(url, response.toString())
                PreferenceStore.getInstance().setLastGraffitiDate(Calendar.getInstance())
                callback?.onSuccess(response)
            }

            override fun onError(code: Int, message: String) {
                callback?.onError(code, message)
            }
        })
    }

    /** The last wall answer kept by requestList, or null. */
    @JvmStatic
    fun getCachedList(type: String, top: Int): JSONObject? {
        val url = listUrl(type, top)
        if (!listCache.isFileCached(url))
            return null
        return try {
            JSONObject(listCache.readCachedContent(url))
        } catch (ex: Exception) {
            null
        }
    }

    private fun listUrl(type: String, top: Int): String {
        val endpoints: MutableList<String> = ArrayList()
        endpoints.add("1")
        endpoints.add(listResource(type, top))
        return com.taldedor.player.ApiClient.buildUrl(endpoints).toString()
    }

    /** The catalogue content with its products. */
    suspend fun fetchContent(contentId: Int): ShopContent {
        val result = CompletableDeferred<ShopContent>()
        ContentApi.fetchContentById(null, contentId, object : ApiCallback {
            override fun onSuccess(response: JSONObject) {
                try {
                    result.complete(ShopContent.fromJson(response.getJSONObject("data")))
                } catch (ex: JSONException) {
                    result.completeExceptionally(ex)
                }
            }

            override fun onError(code: Int, message: String) {
                result.completeExceptionally(Exception(message))
            }
        })
        return result.await()
    }

    /** Merges the user's own state of the content's products into it; nothing when logged out. */
    suspend fun fetchProducts(content: ShopContent) {
        if (UserUtils.isLoggedOut())
            return
        val result = CompletableDeferred<Unit>()
        ContentApi.listMyContent(null, content.contentId, object : ApiCallback {
            override fun onSuccess(response: JSONObject) {
                try {
                    content.parseJson(JSONObject(response.getString("data")))
                    result.complete(Unit)
                } catch (ex: JSONException) {
                    result.completeExceptionally(ex)
                }
            }

            override fun onError(code: Int, message: String) {
                result.completeExceptionally(Exception(message))
            }
        })
        result.await()
    }
}
