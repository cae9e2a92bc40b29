/*
 * Turns text into deeplink and content models. Two functions deserialize JSON with Gson and one
 * splits a comma-separated string. Each returns null instead of throwing, and any caught exception
 * is passed to ErrorLogger.
 */
package app.test.downloads

import android.net.Uri
import app.utils.ErrorLogger
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.Gson

/**
 * A new Gson instance is built on each call. Malformed JSON throws, and that exception is logged
 * and turned into null.
 */
fun parseDeeplink(json: String?): DeeplinkModel? = try {
    Gson().fromJson(json, DeeplinkModel::class.java)
} catch (e: Exception) {
    ErrorLogger.log(e)
    null
}

fun parseContent(json: String?): ContentBaseModel? = try {
    Gson().fromJson(json, ContentBaseModel::class.java)
} catch (e: Exception) {
    ErrorLogger.log(e)
    null
}

// Reads a comma separated "screen,paramOne,paramTwo" value
fun parseDeeplinkParams(raw: String?): DeeplinkModel? {
    raw?.let {
        try {
            val split = raw.split(",").toTypedArray()
            if (split.isNotEmpty()) {
                // The field count decides which properties are set. For example, "video,42,7"
                // gives screen "video", paramOne "42" and paramTwo "7". With two fields, only
                // paramOne is URI-decoded. Four or more fields give null.
                return when (split.size) {
                    1 -> {
                        DeeplinkModel().apply { screen = split[0] }
                    }
                    2 -> {
                        DeeplinkModel().apply {
                            screen = split[0]
                            paramOne = Uri.decode(split[1])
                        }
                    }
                    3 -> {
                        DeeplinkModel().apply {
                            screen = split[0]
                            paramOne = split[1]
                            paramTwo = split[2]
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
    // Reached for null input, for four or more fields, and after a caught exception.
    return null
}
