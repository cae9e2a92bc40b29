/*
 * Keeps the share card's payload untyped as a Gson JsonObject, with a nullable newPosition
 * alongside.
 */
package co.valmera.app.data.model.wellenia.ShareCard

import com.google.gson.JsonObject

/**
 * The share card's data (POST /cams/graph-api), kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class ShareCardBaseResponseModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
