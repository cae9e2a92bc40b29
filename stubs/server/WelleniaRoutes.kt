/*
 * Loads the Wellenia seed and registers graph queries, each passing the token variable to userFor.
 * homeCards lists a tab's cards, marked as loading. At startup, one handler is registered for each
 * distinct query name among the seeded cards, and it returns the cardData entry for the requested
 * cacheKey. scheduleItems returns a tab's items and leaves out data when there are none.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The dashboard cards (graph queries on /cams/graph-api). `homeCards(tab: "…")` lists a tab's
 * cards, each with its type, cache key and the query of its data; each card's own query answers
 * the card named by the request's `cacheKey` parameter, when that card is one of that query's.
 * `scheduleItems(tab: "…")` lists a schedule tab's items. Every query needs a signed-in token.
 */
fun registerWelleniaRoutes(server: StandInServer) {
    server.loadSeed("seed-wellenia.json")

    server.graphQuery("homeCards") { request, variables ->
        server.userFor(variables.get("token")?.takeIf { it.isJsonPrimitive }?.asString)
        val tab = argument(request, "tab")
        val cards = JsonArray()
        server.array("homeCards").map { it.asJsonObject }.filter { it.get("tab")?.asString == tab }.forEach { card ->
            cards.add(JsonObject().apply {
                add("type", card.get("type"))
                add("cacheKey", card.get("cacheKey"))
                add("query", card.get("query"))
                addProperty("isLoading", true)
                addProperty("hasError", false)
            })
        }
        JsonObject().apply {
            add("data", JsonObject().apply { add("withAuth", JsonObject().apply { add("cards", cards) }) })
        }
    }

    server.array("homeCards").map { StandInServer.graphQueryName(it.asJsonObject.get("query").asString) }.toSet().forEach { name ->
        server.graphQuery(name) { request, variables ->
            server.userFor(variables.get("token")?.takeIf { it.isJsonPrimitive }?.asString)
            val cacheKey = request.query["cacheKey"]
            if (cacheKey.isNullOrEmpty()) throw StandInServer.Failure(400, "cacheKey is missing")
            server.array("homeCards").map { it.asJsonObject }.firstOrNull {
                it.get("cacheKey").asString == cacheKey && StandInServer.graphQueryName(it.get("query").asString) == name
            } ?: throw StandInServer.Failure(404, "No $name card $cacheKey")
            val data = server.state.getAsJsonObject("cardData").get(cacheKey)
                ?: throw StandInServer.Failure(404, "The card $cacheKey has no data")
            JsonObject().apply {
                add("data", data)
                add("newPosition", null)
            }
        }
    }

    server.graphQuery("scheduleItems") { request, variables ->
        server.userFor(variables.get("token")?.takeIf { it.isJsonPrimitive }?.asString)
        val items = server.state.getAsJsonObject("scheduleItems").getAsJsonArray(argument(request, "tab"))
            ?: throw StandInServer.Failure(404, "No such schedule tab")
        // A tab without items answers no list.
        JsonObject().apply { if (items.size() > 0) add("data", items) }
    }
}

/** The string argument `name: "value"` of the request's graph query. */
private fun argument(request: StandInServer.Request, name: String): String? {
    val query = request.bodyObject.get("query")?.asString ?: return null
    return Regex("""$name\s*:\s*"([^"]*)"""").find(query)?.groupValues?.get(1)
}
