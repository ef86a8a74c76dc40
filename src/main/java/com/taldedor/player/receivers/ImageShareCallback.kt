/*
 * Upload callback that ignores both the success response and any error.
 */
package com.taldedor.player.receivers

import api.ApiCallback
import org.json.JSONObject

class ImageShareCallback : ApiCallback {
    override fun onSuccess(json: JSONObject?) = Unit

    override fun onError(errorCode: Int, message: String?) = Unit
}
