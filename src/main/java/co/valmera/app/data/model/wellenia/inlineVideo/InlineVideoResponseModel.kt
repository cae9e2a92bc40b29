/*
 * Keeps the inline video card's payload as an untyped Gson JsonObject instead of a model.
 */
package co.valmera.app.data.model.wellenia.inlineVideo

import com.google.gson.JsonObject

/**
 * The inline video card's data, kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class InlineVideoResponseModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
