/*
 * Turns each shop, basket, review, gift, activation and library request into a path of two
 * segments, a version ("1", "2" or "3") and a resource with its query string. It hands that path
 * to the HTTP core com.taldedor.player.ApiClient through get, send or a multipart upload. The
 * callback functions return at once and report later through ApiCallback. The suspend functions at
 * the end wrap the same get and send in a CompletableDeferred and either resume with the answer's
 * data or throw with the server's message. A JSONException raised while sending is logged under
 * CONTENTSERVICE and is not passed to the callback.
 */
package api

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Pair

import callback.ResultConsumer

import com.taldedor.player.ApiClient
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.data_access.structure.ContentPermissions
import com.taldedor.player.data_access.structure.SearchType
import com.taldedor.player.data_access.structure.ShopContent
import com.taldedor.player.utils.EncryptionUtils
import com.taldedor.player.utils.StartStopControl
import com.taldedor.player.utils.UserUtils

import app.sync.ProductRepository

import kotlinx.coroutines.CompletableDeferred

import java.net.MalformedURLException
import java.net.URLEncoder

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The shop, basket, review and library calls. Each builds its path the way UserApi does
 * (version segment, then the resource with its query) and hands the answer to the callback
 * through ApiClient; the await functions suspend until the answer arrives and return its "data".
 */
object ContentApi {

    /** Result of a call that hands back a parsed object instead of the raw answer. */
    interface ResultListener {
        /**
         * Receives the parsed result; openReviewDialog passes a ShopContent here.
         */
        fun onSuccess(result: Any?)

        /**
         * Gets the message from the server or from a parse error, which may be null.
         */
        fun onError(errorMessage: String?)
    }

    // The list queries all carry the shop and the page window.
    private fun listQuery(page: Int, size: Int): String =
        "content?shop_id=" + PreferenceStore.getInstance().shopId + "&skip=" + (page * size) + "&top=" + size

    /**
     * Places the version and the resource as two path segments. A JSONException from the core is
     * logged, not rethrown, and the callback is not told about it.
     */
    private fun get(progressControl: StartStopControl?, version: String, resource: String, callback: ApiCallback?) {
        val endpoints: MutableList<String> = ArrayList()
        endpoints.add(version)
        endpoints.add(resource)
        try {
            ApiClient.get(progressControl, endpoints, null, callback)
        } catch (ex: JSONException) {
            PlayerApp.logException("CONTENTSERVICE", ex.message, ex.fillInStackTrace())
        }
    }

    /**
     * POST and PUT send dataObject as the body. Any other method string is sent as a DELETE
     * without a body, and dataObject is then ignored.
     */
    private fun send(
        progressControl: StartStopControl?,
        method: String,
        version: String,
        resource: String,
        dataObject: JSONObject?,
        callback: ApiCallback?
    ) {
        val endpoints: MutableList<String> = ArrayList()
        endpoints.add(version)
        endpoints.add(resource)
        try {
            when (method) {
                "POST" -> ApiClient.post(progressControl, endpoints, dataObject, null, callback)
                "PUT" -> ApiClient.put(progressControl, endpoints, dataObject, null, callback)
                else -> ApiClient.deleteWithoutBody(progressControl, endpoints, null, callback)
            }
        } catch (ex: JSONException) {
            PlayerApp.logException("CONTENTSERVICE", ex.message, ex.fillInStackTrace())
        }
    }

    // ------------------------------------------------------------------ shop

    @JvmStatic
    fun fetchFormats(progressControl: StartStopControl?, callback: ApiCallback?) {
        get(progressControl, "1", "format", callback)
    }

    /**
     * A public catalogue list on version 1. Page and size become skip=page*size and top=size, so
     * page 2 of 20 asks for skip=40&top=20, and listFilter appends the optional filters.
     */
    @JvmStatic
    fun listContent(
        progressControl: StartStopControl?,
        page: Int,
        size: Int,
        requestParams: String?,
        searchText: String?,
        query: String?,
        order: Int,
        contentType: Int,
        callback: ApiCallback?
    ) {
        get(progressControl, "1", listQuery(page, size) + listFilter(requestParams, searchText, query, order, contentType.toLong()), callback)
    }

    /**
     * The same list read with the user's ticket, for kinds that belong to the user (favorites,
     * last visited, cloud); the zero and empty arguments add nothing to the query.
     */
    @JvmStatic
    fun listMyContentFiltered(
        progressControl: StartStopControl?,
        page: Int,
        size: Int,
        requestParams: String?,
        ownerId: Long,
        searchText: String?,
        query: String?,
        order: Int,
        contentType: Long,
        formatIds: String?,
        callback: ApiCallback?
    ) {
        // The owner and format filters come after the shared ones, and formatIds is sent exactly
        // as given, without encoding.
        var resource = listQuery(page, size) + listFilter(requestParams, searchText, query, order, contentType)
        if (ownerId > 0L) resource += "&owner_id=$ownerId"
        if (!formatIds.isNullOrEmpty()) resource += "&format_ids=$formatIds"
        get(progressControl, "3", resource, callback)
    }

    /**
     * Each part is appended only when it is set. requestParams and query are raw "key=value"
     * fragments sent without encoding, while searchText is URL-encoded as UTF-8. For example,
     * requestParams "a=1", search text "x y" and order 3 give "&a=1&search=x+y&order=3".
     */
    private fun listFilter(requestParams: String?, searchText: String?, query: String?, order: Int, contentType: Long): String {
        var filter = ""
        if (!requestParams.isNullOrEmpty()) filter += "&$requestParams"
        if (!searchText.isNullOrEmpty()) filter += "&search=" + URLEncoder.encode(searchText, "UTF-8")
        if (!query.isNullOrEmpty()) filter += "&$query"
        if (order > 0) filter += "&order=$order"
        if (contentType > 0L) filter += "&type_id=$contentType"
        return filter
    }

    /**
     * Unlike listFilter, the kind lists always send search, encoding a null search as an empty
     * value, and they put the ids into the query without encoding.
     */
    @JvmStatic
    fun listContentBySubject(
        progressControl: StartStopControl?, page: Int, size: Int, subjectIds: String?, search: String?, callback: ApiCallback?
    ) {
        get(progressControl, "1", listQuery(page, size) + "&kind=subject&subject_ids=" + subjectIds + "&search=" + URLEncoder.encode(search ?: "", "UTF-8"), callback)
    }

    /**
     * A tag list is selected by a single content_tag_id taken as given.
     */
    @JvmStatic
    fun listContentByTag(
        progressControl: StartStopControl?, page: Int, size: Int, tagId: String?, search: String?, callback: ApiCallback?
    ) {
        get(progressControl, "1", listQuery(page, size) + "&kind=content_tag&content_tag_id=" + tagId + "&search=" + URLEncoder.encode(search ?: "", "UTF-8"), callback)
    }

    /**
     * personIds is sent as one raw string, so a caller lists several ids in it in whatever form
     * the server accepts.
     */
    @JvmStatic
    fun listContentByPerson(
        progressControl: StartStopControl?, page: Int, size: Int, personIds: String?, search: String?, callback: ApiCallback?
    ) {
        get(progressControl, "1", listQuery(page, size) + "&kind=person_contents&person_ids=" + personIds + "&search=" + URLEncoder.encode(search ?: "", "UTF-8"), callback)
    }

    /**
     * Reads the group's contents with the same page window and search handling as the other kind
     * lists.
     */
    @JvmStatic
    fun fetchContentByGroup(
        progressControl: StartStopControl?, groupId: String?, page: Int, size: Int, search: String?, callback: ApiCallback?
    ) {
        get(progressControl, "1", listQuery(page, size) + "&kind=group&group_id=" + groupId + "&search=" + URLEncoder.encode(search ?: "", "UTF-8"), callback)
    }

    /**
     * Always reads the first window of 20 items (skip=0&top=20) for the given kind and content id.
     */
    @JvmStatic
    fun fetchContentByKind(progressControl: StartStopControl?, contentId: String?, kind: String, callback: ApiCallback?) {
        get(progressControl, "1", listQuery(0, 20) + "&kind=" + kind + "&content_id=" + contentId, callback)
    }

    /** The page layout of one subject, tag, group or person; only the id that is set is sent. */
    @JvmStatic
    fun listShopPage(
        progressControl: StartStopControl?, subjectId: Int, tagId: Int, groupId: Int, personId: Int, callback: ApiCallback?
    ) {
        // Each positive id is appended in this fixed order, and nothing stops more than one of
        // them from being sent together.
        var resource = "layout?shop_id=" + PreferenceStore.getInstance().shopId
        if (subjectId > 0) resource += "&subject_id=$subjectId"
        if (tagId > 0) resource += "&tag_id=$tagId"
        if (groupId > 0) resource += "&group_id=$groupId"
        if (personId > 0) resource += "&person_id=$personId"
        get(progressControl, "1", resource, callback)
    }

    /**
     * Subjects are read on version 3, while tags and persons below are read on version 1.
     */
    @JvmStatic
    fun fetchSubject(progressControl: StartStopControl?, subjectId: String?, callback: ApiCallback?) {
        get(progressControl, "3", "subject?id=$subjectId", callback)
    }

    @JvmStatic
    fun fetchTag(progressControl: StartStopControl?, tagId: String?, callback: ApiCallback?) {
        get(progressControl, "1", "tag?id=$tagId", callback)
    }

    @JvmStatic
    fun fetchPerson(progressControl: StartStopControl?, personId: String?, callback: ApiCallback?) {
        get(progressControl, "1", "person?id=$personId", callback)
    }

    @JvmStatic
    fun listContentGroup(progressControl: StartStopControl?, groupId: String?, callback: ApiCallback?) {
        get(progressControl, "1", "group?id=$groupId", callback)
    }

    @JvmStatic
    fun searchContent(
        progressControl: StartStopControl?,
        text: String,
        searchParams: String?,
        orderParams: String?,
        page: Int,
        size: Int,
        type: SearchType,
        callback: ApiCallback?
    ) {
        // The text is always encoded and sent, even when it is empty. type is the enum constant's
        // name, for example include_contents. searchParams and orderParams follow without
        // encoding.
        var resource = "search?q=" + URLEncoder.encode(text, "UTF-8") + "&type=" + type.name + "&skip=" + (page * size) + "&top=" + size
        if (!searchParams.isNullOrEmpty()) resource += "&$searchParams"
        if (!orderParams.isNullOrEmpty()) resource += "&$orderParams"
        get(progressControl, "1", resource, callback)
    }

    // ------------------------------------------------------------------ content and products

    @JvmStatic
    fun fetchContentById(progressControl: StartStopControl?, contentId: Int, callback: ApiCallback?) {
        get(progressControl, "1", "content?id=$contentId", callback)
    }

    /** The user's own state of a content (ownership, rate, review, favorite). */
    @JvmStatic
    fun listMyContent(progressControl: StartStopControl?, contentId: Int, callback: ApiCallback?) {
        get(progressControl, "3", "content?id=$contentId", callback)
    }

    /**
     * Reads a product by id from the public catalogue.
     */
    @JvmStatic
    fun fetchProduct(progressControl: StartStopControl?, productId: Long, callback: ApiCallback?) {
        get(progressControl, "1", "product?id=$productId", callback)
    }

    /**
     * Asks for the same product?id resource on version 1 as fetchProduct, so both receive the same
     * answer.
     */
    @JvmStatic
    fun getContentByProductId(progressControl: StartStopControl?, productId: Long, callback: ApiCallback?) {
        get(progressControl, "1", "product?id=$productId", callback)
    }

    /** Products of side-loaded files, looked up by the numbers the files carry. */
    @JvmStatic
    fun fetchAbnProduct(progressControl: StartStopControl?, abns: List<Long>, callback: ApiCallback?) {
        get(progressControl, "1", "product?abn=" + abns.joinToString(","), callback)
    }

    @JvmStatic
    fun setFavorite(progressControl: StartStopControl?, contentId: Int, favorite: Boolean, callback: ApiCallback?) {
        // The body carries the wanted state in "value" rather than a request to toggle it.
        val dataObject = JSONObject()
        dataObject.put("content_id", contentId)
        dataObject.put("value", favorite)
        send(progressControl, "PUT", "3", "favorite", dataObject, callback)
    }

    @JvmStatic
    fun sendCampaignAttribution(progressControl: StartStopControl?, contentId: Int, referrer: String?, callback: ApiCallback?) {
        val dataObject = JSONObject()
        dataObject.put("content_id", contentId)
        // org.json's put removes the key when the value is null, so a null referrer means no
        // referrer field is sent.
        dataObject.put("referrer", referrer)
        send(progressControl, "POST", "3", "visit", dataObject, callback)
    }

    /**
     * Reports a share of a content through another app; an image or a file of the share travels
     * as a multipart upload.
     */
    @JvmStatic
    fun uploadAttribution(
        progressControl: StartStopControl?,
        contentId: Long,
        referrer: String?,
        text: String?,
        packageName: String?,
        mimeType: String?,
        fileUri: Uri?,
        callback: ApiCallback?
    ) {
        // Without a file, the share goes as a JSON POST with the same fields; null strings there
        // are left out of the body.
        if (fileUri == null) {
            val dataObject = JSONObject()
            dataObject.put("content_id", contentId)
            dataObject.put("referrer", referrer)
            dataObject.put("text", text)
            dataObject.put("package_name", packageName)
            dataObject.put("mime_type", mimeType)
            send(progressControl, "POST", "2", "attribution/share", dataObject, callback)
            return
        }
        val endpoints: MutableList<String> = ArrayList()
        endpoints.add("2")
        endpoints.add("attribution/share")
        // Multipart fields are strings, so the id is converted and each null value becomes an
        // empty string instead of being left out.
        val params = ArrayList<Pair<String, String>>()
        params.add(Pair("content_id", contentId.toString()))
        params.add(Pair("referrer", referrer ?: ""))
        params.add(Pair("text", text ?: ""))
        params.add(Pair("package_name", packageName ?: ""))
        params.add(Pair("mime_type", mimeType ?: ""))
        try {
            ApiClient.uploadWithParams("file", params, fileUri.toString(), endpoints, null, null, "POST",
                object : UploadStatusDelegate {
                    // Progress and cancellation are not passed on, so a cancelled upload leaves
                    // the caller with no answer.
                    override fun onProgress(context: Context, uploadInfo: UploadInfo) = Unit

                    override fun onError(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse?, exception: Exception?) {
                        // Without a server response the code falls back to 500, and the message
                        // comes from the exception or is empty.
                        callback?.onError(serverResponse?.httpCode ?: 500, exception?.message ?: "")
                    }

                    override fun onCompleted(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
                        try {
                            // A body that is not JSON turns into onError with the upload's HTTP
                            // code, even when that code signalled success.
                            callback?.onSuccess(JSONObject(serverResponse.bodyAsString))
                        } catch (ex: JSONException) {
                            PlayerApp.logException("CONTENTSERVICE", ex.message, ex.fillInStackTrace())
                            callback?.onError(serverResponse.httpCode, ex.message ?: "")
                        }
                    }

                    override fun onCancelled(context: Context, uploadInfo: UploadInfo) = Unit
                })
        } catch (e: MalformedURLException) {
            // A malformed URL is only printed; the callback hears nothing.
            e.printStackTrace()
        }
    }

    // ------------------------------------------------------------------ reviews and rates

    @JvmStatic
    fun fetchReviews(
        progressControl: StartStopControl?,
        contentId: Int,
        page: Int,
        size: Int,
        withChildren: Boolean,
        withProducts: Boolean,
        callback: ApiCallback?
    ) {
        get(progressControl, "1", "review?content_id=" + contentId + "&skip=" + (page * size) + "&top=" + size +
                "&children=" + withChildren + "&products=" + withProducts, callback)
    }

    /**
     * Reads one review by its id, with its replies when withChildren is true.
     */
    @JvmStatic
    fun listReviews(progressControl: StartStopControl?, commentId: Int, withChildren: Boolean, callback: ApiCallback?) {
        get(progressControl, "1", "review?id=$commentId&children=$withChildren", callback)
    }

    /** Sends a review of a content, or with a positive parent id a reply to that review. */
    @JvmStatic
    fun fetchShopThenBasket(progressControl: StartStopControl?, contentId: Int, comment: String?, parentId: Int, callback: ApiCallback?) {
        // A null comment is dropped from the body by put, and a parent id of 0 or less is left
        // out.
        val dataObject = JSONObject()
        dataObject.put("content_id", contentId)
        dataObject.put("comment", comment)
        if (parentId > 0) dataObject.put("parent_id", parentId)
        send(progressControl, "POST", "3", "review", dataObject, callback)
    }

    /** The overall rate of a content and, for each pair (product id, rate), the rate of a product. */
    @JvmStatic
    fun submitRates(progressControl: StartStopControl?, contentId: Int, rate: Int, productRates: List<*>?, callback: ApiCallback?) {
        // products is always sent, and it is empty when productRates is null. Each element must be
        // an android.util.Pair, or the cast throws ClassCastException.
        val dataObject = JSONObject()
        dataObject.put("content_id", contentId)
        dataObject.put("rate", rate)
        val products = JSONArray()
        if (productRates != null) {
            for (item in productRates) {
                val pair = item as Pair<*, *>
                products.put(JSONObject().put("id", pair.first).put("rate", pair.second))
            }
        }
        dataObject.put("products", products)
        send(progressControl, "POST", "3", "rate", dataObject, callback)
    }

    /**
     * Loads the content a review is written for, with the user's own rates and review merged in
     * when logged in. Without a book the id is the content's: the review dialog's only caller
     * (a library book's "Write a review") hands it the content id under its productId name.
     */
    @JvmStatic
    fun openReviewDialog(
        activity: Activity?,
        book: ContentPermissions?,
        productId: Int,
        progressControl: StartStopControl?,
        listener: ResultListener
    ) {
        // The content is read first. When the user is logged in, a second call merges the user's
        // own state into it before the listener hears back. A parse failure in that merge is only
        // logged and the content still goes out, but a failed second request reports an error.
        val contentCallback = object : ApiCallback {
            override fun onSuccess(response: JSONObject) {
                try {
                    val content = ShopContent.fromJson(response.getJSONObject("data"))
                    if (UserUtils.isLoggedOut()) {
                        listener.onSuccess(content)
                        return
                    }
                    listMyContent(progressControl, content.contentId, object : ApiCallback {
                        override fun onSuccess(response: JSONObject) {
                            try {
                                content.parseJson(JSONObject(response.getString("data")))
                            } catch (ex: JSONException) {
                                PlayerApp.logException("CONTENTSERVICE", ex.message, ex.fillInStackTrace())
                            }
                            listener.onSuccess(content)
                        }

                        override fun onError(code: Int, message: String) {
                            listener.onError(message)
                        }
                    })
                } catch (ex: JSONException) {
                    listener.onError(ex.message)
                }
            }

            override fun onError(code: Int, message: String) {
                listener.onError(message)
            }
        }
        // A book with a positive content id takes precedence over productId.
        if (book != null && book.contentId > 0) {
            fetchContentById(progressControl, book.contentId, contentCallback)
            return
        }
        fetchContentById(progressControl, productId, contentCallback)
    }

    // ------------------------------------------------------------------ basket

    @JvmStatic
    fun fetchBasketCount(progressControl: StartStopControl?, callback: ApiCallback?) {
        get(progressControl, "3", "basket/count", callback)
    }

    /**
     * Reads one invoice of the user's basket by its id.
     */
    @JvmStatic
    fun fetchBasketView(progressControl: StartStopControl?, invoiceId: Long, callback: ApiCallback?) {
        get(progressControl, "3", "basket?id=$invoiceId", callback)
    }

    /**
     * The same basket read with gift=1 added to the query.
     */
    @JvmStatic
    fun fetchBasketWithGifts(progressControl: StartStopControl?, invoiceId: Long, callback: ApiCallback?) {
        get(progressControl, "3", "basket?id=$invoiceId&gift=1", callback)
    }

    /** Adds one unit of a product; invoice 0 is the current basket. */
    @JvmStatic
    fun addBasketItem(progressControl: StartStopControl?, invoiceId: Long, productId: Long, referrer: String?, callback: ApiCallback?) {
        val dataObject = JSONObject()
        dataObject.put("invoice_id", invoiceId)
        dataObject.put("product_id", productId)
        // A null referrer removes the key, so the body then holds only the invoice and the
        // product.
        dataObject.put("referrer", referrer)
        send(progressControl, "POST", "3", "basket/item", dataObject, callback)
    }

    /** Removes one unit of a product; product 0 empties the basket. */
    @JvmStatic
    fun addToBasket(progressControl: StartStopControl?, invoiceId: Long, productId: Long, callback: ApiCallback?) {
        // The ids travel in the query string, and the DELETE has no body.
        send(progressControl, "DELETE", "3", "basket/item?invoice_id=$invoiceId&product_id=$productId", null, callback)
    }

    /** Removes a product with all its units. */
    @JvmStatic
    fun queryBasketItem(progressControl: StartStopControl?, invoiceId: Long, productId: Long, count: Int, callback: ApiCallback?) {
        // count is sent alongside all=1 in the same query.
        send(progressControl, "DELETE", "3", "basket/item?invoice_id=$invoiceId&product_id=$productId&count=$count&all=1", null, callback)
    }

    /**
     * Every basket update is a PUT that carries the invoice id plus only the fields its caller put
     * in, so each setter changes just its own fields.
     */
    private fun updateBasket(progressControl: StartStopControl?, invoiceId: Long, dataObject: JSONObject, callback: ApiCallback?) {
        dataObject.put("id", invoiceId)
        send(progressControl, "PUT", "3", "basket", dataObject, callback)
    }

    /** An empty code removes the discount. */
    @JvmStatic
    fun applyDiscountToBasket(progressControl: StartStopControl?, invoiceId: Long, discountCode: String?, callback: ApiCallback?) {
        // A null code is sent as an empty string rather than being left out, which gives the same
        // result as an empty code.
        updateBasket(progressControl, invoiceId, JSONObject().put("discount_code", discountCode ?: ""), callback)
    }

    @JvmStatic
    fun setTransportMethod(progressControl: StartStopControl?, invoiceId: Long, methodId: Int, callback: ApiCallback?) {
        updateBasket(progressControl, invoiceId, JSONObject().put("transport_method_id", methodId), callback)
    }

    @JvmStatic
    fun saveBasket(
        progressControl: StartStopControl?,
        invoiceId: Long,
        recipient: String?,
        phone: String?,
        provinceId: Int,
        cityId: Int,
        postalCode: String?,
        address: String?,
        description: String?,
        callback: ApiCallback?
    ) {
        // Null strings are dropped by put, so those fields are simply not sent in this update.
        val dataObject = JSONObject()
        dataObject.put("recipient", recipient)
        dataObject.put("phone", phone)
        dataObject.put("province_id", provinceId)
        dataObject.put("city_id", cityId)
        dataObject.put("postal_code", postalCode)
        dataObject.put("address", address)
        dataObject.put("description", description)
        updateBasket(progressControl, invoiceId, dataObject, callback)
    }

    /** The whole list of gift recipients, which replaces the one on the invoice. */
    @JvmStatic
    fun setGiftRecipients(progressControl: StartStopControl?, invoiceId: Long, recipients: JSONArray, callback: ApiCallback?) {
        // The array goes in as one value under gift_recipients.
        updateBasket(progressControl, invoiceId, JSONObject().put("gift_recipients", recipients), callback)
    }

    @JvmStatic
    fun setGiftMessage(progressControl: StartStopControl?, invoiceId: Long, message: String?, callback: ApiCallback?) {
        // A null message removes the key, so the PUT then carries only the invoice id.
        updateBasket(progressControl, invoiceId, JSONObject().put("gift_message", message), callback)
    }

    /** Redeems a book code into the basket. */
    @JvmStatic
    fun removeBasketSerial(progressControl: StartStopControl?, invoiceId: Long, code: String?, callback: ApiCallback?) {
        // Posts the code together with the invoice it is redeemed into.
        val dataObject = JSONObject()
        dataObject.put("invoice_id", invoiceId)
        dataObject.put("code", code)
        send(progressControl, "POST", "3", "basket/serial", dataObject, callback)
    }

    @JvmStatic
    fun fetchProvinces(progressControl: StartStopControl?, callback: ApiCallback?) {
        get(progressControl, "1", "province", callback)
    }

    @JvmStatic
    fun fetchCities(progressControl: StartStopControl?, provinceId: Int, callback: ApiCallback?) {
        get(progressControl, "1", "city?province_id=$provinceId", callback)
    }

    /** Pays the invoice from the user's credit (or settles a zero total). */
    @JvmStatic
    fun sellProduct(progressControl: StartStopControl?, invoiceId: Long, callback: ApiCallback?) {
        // The body holds only the invoice id.
        send(progressControl, "POST", "3", "basket/pay", JSONObject().put("id", invoiceId), callback)
    }

    /** Buys one product directly from the user's credit (a free product, a subscription plan). */
    @JvmStatic
    fun sellProductInternal(progressControl: StartStopControl?, productId: Long, discountCode: String?, callback: ApiCallback?) {
        val dataObject = JSONObject()
        dataObject.put("product_id", productId)
        // A null discount code removes the key, so the product is bought without a code.
        dataObject.put("discount_code", discountCode)
        send(progressControl, "POST", "3", "product/buy", dataObject, callback)
    }

    /** The user's subscription: its start and finish, whether it is active, the minutes it has left. */
    @JvmStatic
    fun getSubscription(callback: ApiCallback?) {
        get(null, "3", "subscription", callback)
    }

    /** The subscription plans, priced with the discount code when one is given. */
    @JvmStatic
    fun checkDiscount(progressControl: StartStopControl?, discountCode: String?, callback: ApiCallback?) {
        get(progressControl, "1", "subscription/plans?discount_code=" + (discountCode ?: ""), callback)
    }

    /**
     * The user's orders, paged with skip and top like the content lists.
     */
    @JvmStatic
    fun listSellGroups(progressControl: StartStopControl?, page: Int, size: Int, callback: ApiCallback?) {
        get(progressControl, "3", "order?skip=" + (page * size) + "&top=" + size, callback)
    }

    // ------------------------------------------------------------------ gifts

    /** Adds a product to the separate gift basket; the answer's data.id is that basket's invoice. */
    @JvmStatic
    fun addGiftBasketItem(
        progressControl: StartStopControl?,
        invoiceId: Long,
        gift: Boolean,
        productId: Long,
        referrer: String?,
        callback: ApiCallback?
    ) {
        val dataObject = JSONObject()
        dataObject.put("invoice_id", invoiceId)
        // is_gift is always sent, and referrer is dropped when it is null.
        dataObject.put("is_gift", gift)
        dataObject.put("product_id", productId)
        dataObject.put("referrer", referrer)
        send(progressControl, "POST", "3", "gift/basket", dataObject, callback)
    }

    @JvmStatic
    fun sendGiftMessage(progressControl: StartStopControl?, invoiceId: String?, name: String?, mobile: String?, callback: ApiCallback?) {
        val dataObject = JSONObject()
        // Here the invoice id is a string, unlike the Long ids of the basket calls.
        dataObject.put("invoice_id", invoiceId)
        dataObject.put("name", name)
        dataObject.put("mobile", mobile)
        send(progressControl, "POST", "3", "gift/sms", dataObject, callback)
    }

    // ------------------------------------------------------------------ keys

    @JvmStatic
    fun activateProduct(productId: Long, sessionKey: String, referrer: String?, progressControl: StartStopControl?, callback: ApiCallback?) {
        // Posts to the activation resource with product_id, the session key and the referrer,
        // which is left out when null.
        val dataObject = JSONObject()
        dataObject.put("product_id", productId)
        dataObject.put("session_key", sessionKey)
        dataObject.put("referrer", referrer)
        send(progressControl, "POST", "3", "activation", dataObject, callback)
    }

    /** Activation of a side-loaded file, named by the number the file carries. */
    @JvmStatic
    fun activateAbn(
        context: Context?,
        abn: Long,
        sessionKey: String,
        referrer: String?,
        progressControl: StartStopControl?,
        callback: ApiCallback?
    ) {
        // Uses the same activation resource as activateProduct, keyed by abn instead of
        // product_id.
        val dataObject = JSONObject()
        dataObject.put("abn", abn)
        dataObject.put("session_key", sessionKey)
        dataObject.put("referrer", referrer)
        send(progressControl, "POST", "3", "activation", dataObject, callback)
    }

    /**
     * Settles a product that needs no activation: a file the user imported (no store id) that is
     * not an own-format container is read without a content key, so it is marked unprotected
     * (the all-zero key) and reported ready. Every other product reports false, and the caller
     * then asks the server for its key.
     */
    @JvmStatic
    fun syncLocalProduct(product: ContentPermissions, progressControl: StartStopControl?, callback: ResultConsumer<Boolean>?) {
        // Only a product with no positive store id that is not marked isAvaFileSource is settled
        // here. Its key is stored as Permanent and saved through ProductRepository before the
        // callback gets true.
        if (product.id <= 0L && !product.isAvaFileSource) {
            product.encryptedKey = EncryptionUtils.encryptEcbString("00000000000000000000000000000000")
            product.keyStorage = ContentPermissions.KeyStorage.Permanent
            ProductRepository().saveProduct(product)
            callback?.accept(true)
        } else {
            callback?.accept(false)
        }
    }

    // ------------------------------------------------------------------ library

    /** Waits for a GET and returns the answer's data, or throws with the server's message. */
    private suspend fun awaitData(version: String, resource: String, method: String = "GET"): Any {
        // A GET goes through get; any other method goes through send with an empty JSON body,
        // which a DELETE does not send.
        val result = CompletableDeferred<Any>()
        val callback = object : ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // An answer without "data" resolves to an empty JSONObject instead of failing.
                result.complete(if (response.has("data")) response.get("data") else JSONObject())
            }

            override fun onError(code: Int, message: String) {
                // The server's message becomes the exception's message, and the status code is
                // dropped.
                result.completeExceptionally(Exception(message))
            }
        }
        if (method == "GET") get(null, version, resource, callback)
        else send(null, method, version, resource, JSONObject(), callback)
        return result.await()
    }

    /**
     * Accepts an already parsed array, or any value whose text is a JSON array, such as a string
     * holding "[1,2]".
     */
    private fun asArray(data: Any): JSONArray = if (data is JSONArray) data else JSONArray(data.toString())

    /**
     * Returns a JSONObject unchanged; any other value is parsed from its text and throws
     * JSONException when that text is not an object.
     */
    private fun asObject(data: Any): JSONObject = if (data is JSONObject) data else JSONObject(data.toString())

    /** Items bought since the given purchase date, newest first, each with its content id. */
    suspend fun awaitPurchasedItems(skip: Int, top: Int, since: String, format: String): JSONArray =
        asArray(awaitData("3", "purchase?skip=$skip&top=$top&since=$since&format=$format"))

    /** Full contents with the user's own state. */
    suspend fun awaitMyContentIds(contentIds: List<Int>): JSONArray =
        asArray(awaitData("3", "content?ids=" + contentIds.joinToString(",")))

    /**
     * Reads the same ids on version 1, without the user's own state.
     */
    suspend fun awaitContentIds(contentIds: List<Int>): JSONArray =
        asArray(awaitData("1", "content?ids=" + contentIds.joinToString(",")))

    /** The shelf each content of the library belongs on: [{content_id, shelfName}]. */
    suspend fun awaitGitAsync(): JSONArray = asArray(awaitData("3", "git/shelves"))

    /** The credentials of the user's library repository. */
    suspend fun awaitGitList(): JSONObject = asObject(awaitData("3", "git"))

    /** Creates (or repairs) the user's library repository. */
    suspend fun awaitGitId() {
        // Posts an empty body, and the answer's data is discarded.
        awaitData("3", "git", "POST")
    }

    /** The content of a side-loaded file, named by the number the file carries. */
    suspend fun awaitProduct(abn: Long): Int {
        // Only the first match is used. An empty result throws with the localized book-not-found
        // message, which the caller receives as the exception message.
        val items = asArray(awaitData("1", "product?abn=$abn"))
        if (items.length() == 0)
            throw Exception(PlayerApp.getAppContext().getString(app.resources.StringResources.public_msg_book_not_found))
        return items.getJSONObject(0).getInt("content_id")
    }
}
