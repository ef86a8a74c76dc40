/*
 * Wraps the user-facing server calls (profile, login, device and push registration, attribution,
 * support, notifications and charging) as companion functions. Each one builds a list of path
 * segments and, for writes, a JSON body, then hands them to ApiClient with a progress control and
 * an ApiCallback. chargeWithPurchase differs: it suspends until RequestCallback completes a
 * CompletableDeferred. buildChargeUrlIntent sends nothing and returns an Intent. Several calls
 * read viewerId or shopId from PreferenceStore at call time. Most JSON errors while building
 * bodies are caught and logged under the USERSERVICE tag rather than reported to the callback.
 */
package api

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.taldedor.player.ApiClient
import com.taldedor.player.PlayerApp
import com.taldedor.player.PreferenceStore
import com.taldedor.player.utils.EncryptionUtils
import com.taldedor.player.utils.LimitedStack
import com.taldedor.player.utils.StartStopControl

import kotlinx.coroutines.CompletableDeferred

import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.util.Date

import net.gotev.uploadservice.UploadStatusDelegate

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import util.Purchase

abstract class UserApi : ServiceBase() {

    companion object {
        /** The callers that held UserApi as an object reach the same calls through this. */
        val instance get() = this

        /**
         * Sends the edited profile as a PUT wrapped as {"data": {...}}. The nullable strings go
         * through JSONObject.put, which drops a key whose value is null, so a null nickname leaves
         * "nickname" out of the body. iban_number instead maps null to JSONObject.NULL, so that
         * key is always present and a missing IBAN goes out as an explicit JSON null. Gender is
         * always sent; birth_date and attributes are sent only when non-null.
         */
        fun updateUserProfile(
            activity: Activity?,
            firstName: String?,
            lastName: String?,
            nickname: String?,
            gender: Int,
            birthDate: Date?,
            email: String?,
            mobile: String?,
            ibanNumber: String?,
            attributes: JSONObject?,
            callback: ApiCallback?
        ) {
            val endpoints = LimitedStack()
            endpoints.add("1")
            endpoints.add("user")
            try {
                val props = JSONObject().apply {
                    put("first_name", firstName)
                    put("last_name", lastName)
                    put("nickname", nickname)
                    put("gender", gender)
                    if (birthDate != null)
                        // The date goes out as a string formatted by PlayerApp.timestampFormat,
                        // not as epoch milliseconds.
                        put("birth_date", PlayerApp.timestampFormat.format(birthDate))
                    put("email", email)
                    put("mobile", mobile)
                    put("iban_number", ibanNumber ?: JSONObject.NULL)
                    if (attributes != null) put("attributes", attributes)
                }

                val dataObject = JSONObject().apply {
                    put("data", props)
                }
                val progressHandler = PlayerApp.createProgressHandler(activity)
                ApiClient.put(
                    progressHandler,
                    endpoints,
                    dataObject,
                    null,
                    callback
                )
            } catch (ex: JSONException) {
                // A JSON failure while filling the body is thrown before ApiClient.put is reached,
                // so nothing is sent and callback is never handed on for this attempt.
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }

        }

        /**
         * Asks for the credit balance by putting get_credit=1 into the last path segment; the
         * reply goes to callback.
         */
        @JvmStatic
        fun fetchCredit(
            progressControl: StartStopControl?,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("3")
            endpoints.add("user?get_credit=1")
            try {
                ApiClient.get(
                    progressControl,
                    endpoints,
                    null,
                    callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }


        /**
         * Uses the same "user" segment as fetchProfile but under the first segment "3", with a
         * caller-supplied progress control.
         */
        @JvmStatic
        fun fetchUser(
            progressControl: StartStopControl?,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("3")
            endpoints.add("user")
            try {
                ApiClient.get(
                    progressControl,
                    endpoints,
                    null,
                    callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /** The user's profile (names, contacts, validation flags, IBAN, custom fields). */
        @JvmStatic
        fun fetchProfile(progressControl: StartStopControl?, callback: ApiCallback?) {
            // Builds the segment list inline and has no JSONException catch, so whatever
            // ApiClient.get throws reaches the caller.
            ApiClient.get(progressControl, mutableListOf("1", "user"), null, callback)
        }

        /**
         * Reports the device once per install; an answer may name the content the install was
         * referred for (data, encrypted).
         */
        @JvmStatic
        fun checkDevice(deviceInfo: String?, userName: String?, callback: ApiCallback?) {
            // The userName parameter is what goes out as device_id, next to the stored viewerId
            // under viewer_id.
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add("device")
            val dataObject = JSONObject()
            try {
                dataObject.put("device_info", deviceInfo)
                dataObject.put("device_id", userName)
                dataObject.put("viewer_id", PreferenceStore.getInstance().viewerId)
                ApiClient.post(null, endpoints, dataObject, null, callback)
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Uploads the file at path under the field name "file" with method PUT to the same "user"
         * segment fetchUser reads; progress and outcome go to delegate rather than an ApiCallback.
         */
        fun uploadFile(path: String?, delegate: UploadStatusDelegate?) {
            val endpoints = LimitedStack()
            endpoints.add("3")
            endpoints.add("user")
            try {
                ApiClient.upload(
                    "file",
                    path,
                    endpoints,
                    null,
                    null,
                    "PUT",
                    delegate
                )
            } catch (e: MalformedURLException) {
                // A bad URL or a missing file is only printed here, not passed to logException or
                // to the delegate by this code.
                e.printStackTrace()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }

        /**
         * Starts a login by POSTing the username with terms_accepted fixed to true, choosing how
         * the one-time code is delivered. challengeAction is matched by exact value: 1 asks for
         * SMS, 2 for a code the user sends, 4 for email. Any other value, such as 0, 3 or 5, adds
         * no delivery flag.
         */
        @JvmStatic
        fun requestLogin(
            activity: Activity?,
            username: String?,
            challengeAction: Int,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add("login")
            val dataObject = JSONObject()
            try {

                dataObject.put("username", username)
                dataObject.put("viewer_id", PreferenceStore.getInstance().viewerId)
                dataObject.put("terms_accepted", true)

                when (challengeAction) {
                    1 -> dataObject.put("send_code_via_sms", true)
                    2 -> dataObject.put("get_code_to_be_sent_by_user", true)
                    4 -> dataObject.put("send_code_via_email", true)
                    else -> Unit
                }

                // The JSON content type is set explicitly only here; every other POST in this
                // companion passes null headers.
                val headers = HashMap<String, String?>()
                headers["Content-Type"] = "application/json"
                ApiClient.post(
                    PlayerApp.createProgressHandler(activity), endpoints, dataObject, headers, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Runs the username step as a GET, with username and viewerId concatenated straight into
         * the query string; unlike requestLogin, no progress handler is created and no body is
         * posted.
         */
        @JvmStatic
        fun loginWithUsername(
            activity: Activity?,
            username: String,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add(
                "login?username=" + username + "&viewer_id=" + PreferenceStore.getInstance().viewerId
            )
            try {
                ApiClient.get(
                    null, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Completes login with the activation code as a GET. The query parameters go in this
         * order: username, code, viewerId, push token and deviceId. For example, username u and
         * code 123 give a segment starting "login?username=u&activation_code=123&viewer_id=". A
         * progress handler built from the activity is passed along.
         */
        @JvmStatic
        fun loginWithCode(
            activity: Activity?,
            code: String,
            username: String,
            pushToken: String,
            deviceId: String,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add(
                "login?username=" + username + "&activation_code=" + code +
                        "&viewer_id=" + PreferenceStore.getInstance().viewerId +
                        "&push_token=" + pushToken + "&device_id=" + deviceId
            )
            try {
                ApiClient.get(
                    PlayerApp.createProgressHandler(activity), endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Updates only the push token on the login resource via PUT with no progress control; a
         * null token is dropped by JSONObject.put, leaving an empty body.
         */
        @JvmStatic
        fun registerPushToken(pushToken: String?, callback: ApiCallback?) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add("login")
            val dataObject = JSONObject()
            try {
                dataObject.put("push_token", pushToken)
                ApiClient.put(
                    null, endpoints, dataObject, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Sends a fingerprint and deviceId under the segments "2", "attribution", "attribution".
         * The pair is serialized to a JSON string and passed through EncryptionUtils.encryptHc128.
         * The returned value becomes the only "data" field of the PUT body.
         */
        fun sendAttribution(fingerPrint: String?, deviceId: String?, callback: ApiCallback?) {
            val endpoints: MutableList<String> = java.util.ArrayList()
            endpoints.add("2")
            endpoints.add("attribution")
            endpoints.add("attribution")
            val body = JSONObject()
            val data = JSONObject()
            try {
                data.put("finger_print", fingerPrint)
                data.put("device_id", deviceId)
                body.put("data",
                    EncryptionUtils.encryptHc128(data.toString())
                )
                ApiClient.put(null, endpoints, body, null, callback)
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            } catch (ex: UnsupportedEncodingException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }


        /**
         * Reads the transaction history through the transactions=1 query on the user segment.
         */
        @JvmStatic
        fun fetchTransactions(
            progressControl: StartStopControl?,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("user?transactions=1")
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * viewerId is read from PreferenceStore at call time and sent in the query.
         */
        @JvmStatic
        fun fetchPrivacyPolicy(
            progressControl: StartStopControl?, callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add("privacy?viewer_id=" + PreferenceStore.getInstance().viewerId)
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Plain GET of the contact_subject list; unlike contactSupport, no viewer_id is added.
         */
        fun fetchContactSubjects(
            progressControl: StartStopControl?, callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("contact_subject")
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Same shape as fetchPrivacyPolicy but under the first segment "1" and the terms resource.
         */
        @JvmStatic
        fun fetchTerms(
            progressControl: StartStopControl?, callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("terms?viewer_id=" + PreferenceStore.getInstance().viewerId)
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * POSTs a support message, with viewerId in the query and subject, name, email, mobile and
         * content in the body; any null among these is left out of the body by JSONObject.put.
         */
        fun contactSupport(
            progressControl: StartStopControl?,
            subjectId: String?,
            name: String?,
            email: String?,
            mobile: String?,
            content: String?,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add(
                "contact?viewer_id=" + PreferenceStore.getInstance().viewerId
            )
            try {
                val dataObject = JSONObject()
                dataObject.put("subject_id", subjectId)
                dataObject.put("name", name)
                dataObject.put("email", email)
                dataObject.put("mobile", mobile)
                dataObject.put("content", content)
                ApiClient.post(
                    progressControl, endpoints, dataObject, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Suspends until the server answers a charge backed by a store purchase. The body holds
         * gate_id, price and shopId, plus a nested data object with the purchase's sku, token,
         * original JSON and signature. RequestCallback turns the reply into the deferred: success
         * or error code 453 resumes with true, and any other error makes await throw, so a caller
         * never receives false. There is no try/catch, so a JSONException while building the body
         * also propagates to the caller.
         */
        suspend fun chargeWithPurchase(
            progressControl: StartStopControl?,
            gateId: Int,
            purchase: Purchase,
            price: Double
        ): Boolean {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("html/charge")
            val dataObject = JSONObject()
            dataObject.put("gate_id", gateId)
            dataObject.put("price", price)
            dataObject.put("shop_id", PreferenceStore.getInstance().shopId)

            val dataJson = JSONObject()
            dataJson.put("sku", purchase.sku)
            dataJson.put("purchase_token", purchase.token)
            dataJson.put("original_json",purchase.originalJson)
            dataJson.put("signature", purchase.signature)
            dataObject.put("data", dataJson)
            // await suspends the coroutine, not the thread, until RequestCallback completes this
            // deferred; if no reply ever arrives, the call stays suspended.
            val result = CompletableDeferred<Boolean>()
            ApiClient.post(
                progressControl, endpoints, dataObject, null, RequestCallback(result)
            )
            return result.await()
        }

        /**
         * Starts a bank-gate charge on the same html/charge path as chargeWithPurchase, but the
         * nested data carries only bankId. sell_group_id is added only for positive ids: 0 or -1
         * leave it out, while 12 adds sell_group_id 12.
         */
        @JvmStatic
        fun startCharge(
            progressControl: StartStopControl?,
            gateId: Int,
            bankId: Int,
            price: Double,
            sellGroupId: Long,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("html/charge")
            try {
                val dataObject = JSONObject()
                dataObject.put("gate_id", gateId)
                dataObject.put("price", price)
                if (sellGroupId > 0L) dataObject.put("sell_group_id", sellGroupId)
                dataObject.put("shop_id", PreferenceStore.getInstance().shopId)
                dataObject.put("data", JSONObject().put("bankId", bankId))
                ApiClient.post(
                    progressControl, endpoints, dataObject, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Builds an ACTION_VIEW intent for the charge page instead of calling the server. The
         * query is assembled by hand, and ApiClient.buildUrl turns the segments into the URL.
         * Price uses Kotlin's Double formatting, so 10 becomes "price=10.0". With sellGroupId 7
         * the link ends "&sell_group_id=7"; with 0 or below it ends at the price.
         */
        @JvmStatic
        fun buildChargeUrlIntent(
            gateId: Int,
            price: Double,
            sellGroupId: Long
        ): Intent {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            var link = "html/charge?shop_id=" + PreferenceStore.getInstance().shopId + "&gate_id=" + gateId +
                    "&price=" + price
            if (sellGroupId > 0) link += "&sell_group_id=$sellGroupId"
            endpoints.add(link)
            val url = ApiClient.buildUrl(endpoints)
            return Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
        }

        /**
         * GET that passes the gate id in the query of the gate_initialize segment.
         */
        @JvmStatic
        fun initializeGate(
            progressControl: StartStopControl?,
            gateId: Int,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("gate_initialize?id=$gateId")
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * POSTs a single charge code; a null code is dropped from the body by JSONObject.put.
         */
        @JvmStatic
        fun submitChargeCode(
            progressControl: StartStopControl?,
            code: String?,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("charge_code")
            try {
                val dataObject = JSONObject()
                dataObject.put("charge_code", code)
                ApiClient.post(
                    progressControl, endpoints, dataObject, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Asks for a gate with viewerId and shopId in the query and adds a third segment chosen by
         * sellGroupId. Below 0, it is "&price=" plus the price, so -1 and 9.99 give "&price=9.99".
         * Exactly 0 adds an empty segment. Above 0, it adds "&sellgroup_id=" plus the id, spelled
         * differently from startCharge's sell_group_id. The price is sent only in the negative
         * branch.
         */
        @JvmStatic
        fun fetchGate(
            progressControl: StartStopControl?,
            sellGroupId: Long,
            price: Double,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("3")
            endpoints.add("gate?viewer_id=" + PreferenceStore.getInstance().viewerId +
                    "&shop_id=" + PreferenceStore.getInstance().shopId)
            if (sellGroupId < 0L) {
                endpoints.add("&price=$price")
            } else {
                endpoints.add(if (sellGroupId > 0L) "&sellgroup_id=$sellGroupId" else "")
            }
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * GET of the full gate list with no query parameters.
         */
        @JvmStatic
        fun fetchGateList(
            progressControl: StartStopControl?, callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("1")
            endpoints.add("gate")
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Both startId and the stored viewerId go into the notification query.
         */
        @JvmStatic
        fun fetchNotifications(
            progressControl: StartStopControl?,
            startId: Int,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("3")
            endpoints.add(
                "notification?start_id=" + startId +
                        "&viewer_id=" + PreferenceStore.getInstance().viewerId
            )
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Marks notifications read via PUT, with mark_as_read 1 and the ids as a JSON array. Each
         * id is narrowed with toInt, so a Long above Int.MAX_VALUE wraps and a Double such as 3.7
         * becomes 3. An empty list sends an empty ids array.
         */
        @JvmStatic
        fun markNotificationsRead(
            progressControl: StartStopControl?,
            readIds: ArrayList<out Number>,
            callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add("notification")
            val dataObject = JSONObject()
            try {
                dataObject.put("mark_as_read", 1)
                val ids = JSONArray()
                for (id in readIds) {
                    ids.put(id.toInt())
                }
                dataObject.put("ids", ids)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                ApiClient.put(
                    progressControl, endpoints, dataObject, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Requests the attribution report with all five flags fixed to true in one GET; the caller
         * cannot choose among them.
         */
        fun fetchReport(
            progressControl: StartStopControl?, callback: ApiCallback?
        ) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add("attribution")
            endpoints.add(
                "report?daily_install=true&revenue=true&unpaid_revenue=true" +
                        "&daily_revenue=true&install=true"
            )
            try {
                ApiClient.get(
                    progressControl, endpoints, null, callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Shares the "2", "attribution" prefix with sendAttribution and fetchReport, ending in the
         * agreement segment.
         */
        @JvmStatic
        fun fetchAgreement(progressControl: StartStopControl?, callback: ApiCallback?) {
            val endpoints: MutableList<String> = ArrayList()
            endpoints.add("2")
            endpoints.add("attribution")
            endpoints.add("agreement")
            try {
                ApiClient.get(
                    progressControl,
                    endpoints,
                    null,
                    callback
                )
            } catch (ex: JSONException) {
                PlayerApp.logException("USERSERVICE", ex.message, ex.fillInStackTrace())
            }
        }

        /**
         * Bridges the ApiCallback replies to the coroutine in chargeWithPurchase. Each reply
         * completes the deferred with true or with an exception. A second reply has no effect,
         * because complete and completeExceptionally do nothing once the deferred is done.
         */
        class RequestCallback internal constructor(
            private val result: CompletableDeferred<Boolean>
        ) : ApiCallback {
            override fun onSuccess(jsonObject: JSONObject) {
                result.complete(true)
            }

            override fun onError(code: Int, message: String) {
                // error code 453 also counts as a completed charge
                if (code == 453) {
                    result.complete(true)
                    return
                }
                // The server message becomes the exception text that await rethrows in
                // chargeWithPurchase.
                result.completeExceptionally(Exception(message))
            }
        }
    }
}
