package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The dashboard's other card types and its category sheets. The cards join the home tab's card list
 * (answered by the wellenia routes' `dynamicCard` query from their data). A sheet's deeplink names
 * `v1/dashboard/categories/{kind}` (course: pick one; subject: pick several): GET lists the kind's
 * items with the user's choice marked (isSelected 1/0); PUT saves `{"categoryId"}` or
 * `{"subCategoryList": [{id, parentId}]}` as the user's choice.
 */
fun registerDashboardRoutes(server: StandInServer) {
    server.loadSeed("seed-dashboard.json")
    server.array("homeCards").addAll(server.array("dashboardCards"))
    val cardData = server.state.getAsJsonObject("cardData")
    server.state.getAsJsonObject("dashboardCardData").entrySet().forEach { (key, value) -> cardData.add(key, value) }

    server.route("GET", "v1/dashboard/categories/{kind}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val kind = request.pathParams["kind"].orEmpty()
        val chosen = server.choices(user.get("id").asString).getAsJsonArray(kind)?.map { it.asInt }.orEmpty()
        val items = JsonArray()
        server.categories(kind).forEach { item ->
            items.add(item.deepCopy().apply { addProperty("isSelected", if (get("id").asInt in chosen) 1 else 0) })
        }
        JsonObject().apply { add("data", items) }
    }

    server.route("PUT", "v1/dashboard/categories/{kind}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        val kind = request.pathParams["kind"].orEmpty()
        val known = server.categories(kind).map { it.get("id").asInt }
        val body = request.bodyObject
        val ids = body.getAsJsonArray("subCategoryList")?.map { it.asJsonObject.get("id").asInt }
            ?: listOfNotNull(body.get("categoryId")?.asInt)
        if (ids.isEmpty() && kind == "course") throw StandInServer.Failure(400, "Pick a category")
        ids.firstOrNull { it !in known }?.let { throw StandInServer.Failure(404, "No $kind $it") }
        server.choices(user.get("id").asString).add(kind, JsonArray().apply { ids.forEach { add(it) } })
        JsonObject().apply { addProperty("message", "Your choice is saved") }
    }
}

private fun StandInServer.categories(kind: String): List<JsonObject> =
    state.getAsJsonObject("dashboardCategories").getAsJsonArray(kind)?.map { it.asJsonObject }
        ?: throw StandInServer.Failure(404, "No such category list")

/** The user's saved choices by kind (created empty for a user without any). */
private fun StandInServer.choices(userId: String): JsonObject {
    val all = state.getAsJsonObject("dashboardChoices")
    return all.getAsJsonObject(userId) ?: JsonObject().also { all.add(userId, it) }
}
