/*
 * Keeps the empty resource payload as a raw Gson JsonObject, left for the reader to interpret.
 */
package co.valmera.app.data.model.wellenia.EmptyResource

import com.google.gson.JsonObject

/**
 * The empty resource card's data, kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class EmptyResourceBaseResponseModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
