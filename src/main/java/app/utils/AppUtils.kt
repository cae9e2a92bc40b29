/*
 * Forwards pixel conversion and deeplink JSON parsing to ViewUtils and adds no logic of its own.
 */
package app.utils

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import org.json.JSONObject

object AppUtils {

    fun dpToPx(dp: Int): Int = ViewUtils.dpToPx(dp)

    fun jsonObjectToDeeplinkModel(json: JSONObject): DeeplinkModel? = ViewUtils.jsonObjectToDeeplinkModel(json)
}
