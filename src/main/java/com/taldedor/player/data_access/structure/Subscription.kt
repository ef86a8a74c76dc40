/*
 * Holds a user's subscription period and remaining minutes, with one process-wide instance kept in
 * the companion object. fetch requests the subscription through ContentApi when the network is
 * available; offline, it hands back the cached instance instead. loadInstance fills the cache from
 * that callback, and reset clears the cache and notifies BasketEventBus. fromJson builds an
 * instance from the server's fields, and getRemainingText turns remainMinutes into an amount with
 * a day, hour or minute label.
 */
package com.taldedor.player.data_access.structure

import api.ContentApi
import androidx.fragment.app.FragmentActivity
import app.resources.StringResources
import com.taldedor.player.utils.StringUtils
import com.taldedor.player.utils.UrlHelper
import events.BasketEventBus
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import kotlin.math.ceil

class Subscription(
    var subscriptionStartDate: String = "",
    var subscriptionEndDate: String = "",
    var currentDate: String = "",
    var isActive: Boolean = false,
    var remainMinutes: Long = 0
) {

    companion object {
        /**
         * Volatile so the unsynchronised checks in loadInstance see a value written by another
         * thread.
         */
        @Volatile
        internal var instance: Subscription? = null

        @JvmStatic
        fun current(): Subscription? = instance

        // Remaining subscription time as an amount and its unit label (days, hours or minutes)
        fun getRemainingText(activity: FragmentActivity?): Pair<Int, String> {
            // With no activity no string resource can be loaded, so a fixed day label with 0 is
            // returned.
            if (activity == null) return Pair(
                0, "روز"
            )
            instance?.apply {
                // Both dates must be present, though the amount itself comes only from
                // remainMinutes.
                if (!StringUtils.isNullOrEmpty(subscriptionStartDate) && !StringUtils.isNullOrEmpty(subscriptionEndDate)) {
                    try {
                        val remainTime = remainMinutes
                        if (remainTime.toInt() == 0) {
                            return Pair(
                                0, activity.getString(
                                    StringResources.public_lbl_day
                                )
                            )
                        }
                        // Days are rounded up, e.g. 2000 minutes is 1.39, so 2 days; exactly 1440
                        // minutes gives 1, which falls through to hours and shows 24 hours.
                        val remainDays = ceil((remainTime / 1440.0)).toInt()
                        if (remainDays > 1) {
                            return Pair(
                                remainDays,
                                activity.getString(StringResources.public_lbl_day)
                            )
                        } else {
                            // Hours are rounded up, e.g. 90 minutes shows 2 hours, while 60
                            // minutes gives 1 and is shown as 60 minutes.
                            val remainHours = ceil((remainTime / 60.0)).toInt()
                            if (remainHours > 1) {
                                return Pair(
                                    remainHours,
                                    activity.getString(StringResources.player_lbl_hours)
                                )
                            } else {
                                val remainMinutes = ceil((remainTime * 1.0)).toInt()
                                return Pair(
                                    remainMinutes,
                                    activity.getString(StringResources.player_lbl_minute)
                                )
                            }
                        }
                    } catch (e: ParseException) {
                        // falls through to the default label
                    }
                }
            }
            return Pair(
                0, activity.getString(
                    StringResources.public_lbl_day
                )
            )
        }

        // Without a network connection the cached subscription is handed back
        fun fetch(callback: (Result<Subscription?>) -> Unit) {
            if (UrlHelper.isNetworkAvailable()) ContentApi.getSubscription(SubscriptionCallback(callback))
            else callback(Result.success(instance))
        }

        @JvmStatic
        fun reset() {
            instance = null
            // Listeners are told with code 2 only after the cache is cleared.
            BasketEventBus.getInstance().post(2, null)
        }

        fun loadInstance(): Subscription? {
            if (instance == null) {
                // Double-checked so only one fetch starts; if its callback runs only after the
                // request completes, this call returns null and a later call sees the stored
                // value.
                synchronized(this) {
                    if (instance == null) fetch {
                        instance = it.getOrNull()
                    }
                }
            }
            return instance
        }

        @Throws(JSONException::class)
        fun fromJson(jsonObject: JSONObject): Subscription {
            val b = Subscription()
            // Each key is optional and a missing one keeps its default: empty string, false or 0;
            // a present key of the wrong type throws JSONException.
            if (jsonObject.has("start_date")) b.subscriptionStartDate = jsonObject.getString("start_date")
            if (jsonObject.has("finish_date")) b.subscriptionEndDate = jsonObject.getString("finish_date")
            if (jsonObject.has("is_active")) b.isActive = jsonObject.getBoolean("is_active")
            if (jsonObject.has("current_date")) b.currentDate = jsonObject.getString("current_date")
            if (jsonObject.has("remain_minutes")) b.remainMinutes =
                jsonObject.getLong("remain_minutes")
            return b
        }
    }
}
