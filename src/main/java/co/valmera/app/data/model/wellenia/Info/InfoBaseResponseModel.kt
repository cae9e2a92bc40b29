/*
 * Leaves the info card's payload as an untyped Gson JsonObject for later reading.
 */
package co.valmera.app.data.model.wellenia.Info

import com.google.gson.JsonObject

/**
 * The info card's data, kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class InfoBaseResponseModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
