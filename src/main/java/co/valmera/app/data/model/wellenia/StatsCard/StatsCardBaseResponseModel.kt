/*
 * Keeps the stats card payload as an untyped Gson JsonObject rather than a dedicated model.
 */
package co.valmera.app.data.model.wellenia.StatsCard

import com.google.gson.JsonObject

/**
 * The stats card's data, kept as JSON. newPosition, when set, is where the card moves to in the list.
 */
class StatsCardBaseResponseModel {
    var data: JsonObject? = null
    var newPosition: Int? = null
}
