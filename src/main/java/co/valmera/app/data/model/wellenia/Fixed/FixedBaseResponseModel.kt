/*
 * Leaves the fixed card's payload as a raw Gson JsonObject rather than a typed model.
 */
package co.valmera.app.data.model.wellenia.Fixed

import com.google.gson.JsonObject

/**
 * The fixed card's data, kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class FixedBaseResponseModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
