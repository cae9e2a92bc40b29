/*
 * Loads the videostore seed and serves routes over the server's seeded JSON arrays, and each route
 * except media passes the access-token header to userFor. Content is filtered by course, folder,
 * name and lock, then paged with drop(offset).take(limit), where offset defaults to 0 and limit to
 * 20. When no folderId is given, only items without one match. Events are copied, tagged with the
 * caller's id and appended. Paths starting with media/ in content and receipts get baseUrl
 * prefixed, so they reach the media route.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Course content (folders paged and searched), course events, store events, course detail, the
 * courses page of a profile, and the media files content and receipts point at.
 */
fun registerVideostoreRoutes(server: StandInServer) {
    server.loadSeed("seed-videostore.json")

    server.route("GET", "v2/course/content/get") { request ->
        server.userFor(request.header("x-access-token"))
        val folderId = request.query["folderId"]?.toIntOrNull()
        val courseId = request.query["courseId"]?.toIntOrNull()
        val search = request.query["search"]?.takeIf { it.isNotBlank() }
        val freeOnly = request.query["freeContent"] == "1"
        val limit = request.query["limit"]?.toIntOrNull() ?: 20
        val offset = request.query["offset"]?.toIntOrNull() ?: 0
        val items = server.array("courseContent").map { it.asJsonObject }
            .filter { courseId == null || it.int("courseId") == courseId }
            .filter { it.int("folderId") == folderId }
            .filter { search == null || it.get("name").asString.contains(search, ignoreCase = true) }
            .filter { !freeOnly || it.int("locked") != 1 }
        val page = JsonArray().apply { items.drop(offset).take(limit).forEach { add(server.withMediaUrls(it, "url")) } }
        JsonObject().apply { add("batchContentModel", JsonObject().apply { add("contentList", page) }) }
    }

    server.route("POST", "v2/event/{courseId}") { request ->
        val user = server.userFor(request.header("x-access-token"))
        server.array("courseEvents").add(request.bodyObject.deepCopy().apply {
            addProperty("courseId", request.pathParams.getValue("courseId").toInt())
            addProperty("userId", user.get("id").asInt)
        })
        JsonObject().apply { addProperty("message", "Event recorded") }
    }

    server.route("POST", "v2/course/storeEvent/track") { request ->
        val user = server.userFor(request.header("x-access-token"))
        server.array("storeEvents").add(request.bodyObject.deepCopy().apply { addProperty("userId", user.get("id").asInt) })
        JsonObject().apply { addProperty("message", "Event recorded") }
    }

    server.route("GET", "v2/course/{courseId}") { request ->
        server.userFor(request.header("x-access-token"))
        val id = request.pathParams.getValue("courseId").toIntOrNull()
        val course = server.array("courses").map { it.asJsonObject }.firstOrNull { it.int("id") == id }
            ?: throw StandInServer.Failure(404, "No such course")
        JsonObject().apply { add("courseData", JsonObject().apply { add("courseDetailModel", course) }) }
    }

    server.route("GET", "v2/profiles/users/data") { request ->
        server.userFor(request.header("x-access-token"))
        val userId = request.query["userId"]?.toIntOrNull()
        if (request.query["tabCategoryId"]?.toIntOrNull() != server.state.get("profileCoursesTabCategory").asInt) {
            throw StandInServer.Failure(404, "No such profile tab")
        }
        val courses = server.array("courses").map { it.asJsonObject }
        val bought = JsonArray()
        server.array("courseEnrolments").map { it.asJsonObject }.filter { it.int("userId") == userId }.forEach { enrolment ->
            val course = courses.first { it.int("id") == enrolment.int("courseId") }
            bought.add(server.withMediaUrls(JsonObject().apply {
                addProperty("id", course.int("id"))
                addProperty("name", course.get("name").asString)
                add("buyDate", enrolment.get("buyDate"))
                add("expiresAt", enrolment.get("expiresAt"))
                add("hasPermission", enrolment.get("hasPermission"))
                add("receiptUrl", enrolment.get("receiptUrl"))
            }, "receiptUrl"))
        }
        JsonObject().apply {
            add("data", JsonObject().apply { add("responseData", JsonObject().apply { add("courses", bought) }) })
        }
    }

    // the files content and receipts point at; a small body stands for each
    server.route("GET", "media/{name}") { request -> JsonPrimitive("file ${request.pathParams.getValue("name")}") }
}

private fun JsonObject.int(name: String): Int? = get(name)?.takeIf { !it.isJsonNull }?.asInt

/** A copy of [item] whose relative media fields are made absolute on this server. */
private fun StandInServer.withMediaUrls(item: JsonObject, vararg fields: String): JsonObject = item.deepCopy().apply {
    fields.forEach { field ->
        val value: JsonElement? = get(field)
        if (value != null && value.isJsonPrimitive && value.asString.startsWith("media/")) addProperty(field, baseUrl + value.asString)
    }
}
