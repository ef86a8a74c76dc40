/*
 * Parses the "data" object of a gift response into GiftData, then, on the main thread, passes it
 * to the fragment and dismisses the gift dialog.
 */
package com.taldedor.player.activity.fragment

import com.taldedor.player.data_access.structure.GiftData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

private fun handleGiftResponse(fragment: LocalFragment, json: JSONObject?) {
    // This reset happens before the data check, so a response without data still resets it.
    fragment.pendingGiftCode = ""
    val data = json?.optJSONObject("data") ?: return
    val giftData = GiftData.fromJson(data)
    CoroutineScope(Dispatchers.Main).launch {
        fragment.receiveGift(giftData)
        fragment.giftDialog?.dismiss()
    }.start()
}
