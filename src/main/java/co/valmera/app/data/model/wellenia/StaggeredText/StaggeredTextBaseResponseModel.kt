/*
 * Keeps the staggered text payload as an untyped Gson JsonObject; omitted fields stay null.
 */
package co.valmera.app.data.model.wellenia.StaggeredText

import com.google.gson.JsonObject

/**
 * The staggered text card's data, kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class StaggeredTextBaseResponseModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
