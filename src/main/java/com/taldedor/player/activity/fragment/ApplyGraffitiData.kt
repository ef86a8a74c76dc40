/*
 * Stamps the last graffiti date even for a null response, then shows the response's "data" array
 * when it is present.
 */
package com.taldedor.player.activity.fragment

import java.util.Calendar
import org.json.JSONObject

private suspend fun applyGraffitiData(json: JSONObject?, fragment: LocalFragment) {
    LocalFragment.settingsInstance.setLastGraffitiDate(Calendar.getInstance())
    if (json == null) return
    val graffitiList = json.optJSONArray("data") ?: return
    fragment.showGraffiti(graffitiList)
}
