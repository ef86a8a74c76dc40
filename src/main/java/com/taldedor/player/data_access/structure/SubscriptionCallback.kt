/*
 * Parses a subscription API response and stores it as the shared Subscription.instance. It then
 * posts event 2 on the basket event bus and reports the outcome to the supplied callback as a
 * Result.
 */
package com.taldedor.player.data_access.structure

import api.ApiCallback
import com.taldedor.player.PlayerApp
import events.BasketEventBus
import org.json.JSONException
import org.json.JSONObject

class SubscriptionCallback(private val callback: (Result<Subscription?>) -> Unit) : ApiCallback {

    override fun onSuccess(jsonObject: JSONObject) {
        try {
            val data = jsonObject.getJSONObject("data")
            val subscriptions = data.getJSONObject("subscriptions")
            // The shared instance is replaced before the bus post and the callback run, so
            // anything reacting to either reads the new value.
            Subscription.instance = Subscription.fromJson(subscriptions)
            BasketEventBus.getInstance().post(2, null)
            callback(Result.success(Subscription.instance))
        } catch (e: JSONException) {
            e.printStackTrace()
            // A missing data or subscriptions key, or a parse failure inside fromJson, ends here,
            // and the shared instance keeps its previous value.
            callback(Result.failure(e))
        }
    }

    override fun onError(errorCode: Int, message: String) {
        PlayerApp.log(
            "SAMPLE_PLAYER_APP", message
        )
        // The error code is dropped; only the message reaches the log and the failure.
        callback(Result.failure(Exception(message)))
    }
}
