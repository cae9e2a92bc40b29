/*
 * Keeps the credit offer card's payload as an untyped Gson JsonObject with a nullable newPosition.
 */
package co.valmera.app.data.model.wellenia.ezcred

import com.google.gson.JsonObject

/**
 * The credit offer card's data, kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class EzCredCardResposeModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
